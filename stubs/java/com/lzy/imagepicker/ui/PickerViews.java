package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.loader.ImageLoader;

// Part of the ImagePicker stand-in: the title bar and image loading shared by its two screens.
final class PickerViews {
    private PickerViews() {
    }

    static int dp(Activity a, int dp) {
        return (int) (dp * a.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A dark bar: back, title (weight 1), then the given action (may be null). */
    static LinearLayout titleBar(Activity a, TextView back, TextView title, TextView action) {
        LinearLayout bar = new LinearLayout(a);
        bar.setBackgroundColor(Color.rgb(0x30, 0x30, 0x30));
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(a, 12);
        bar.setPadding(pad, pad, pad, pad);
        for (TextView t : new TextView[]{back, title, action}) {
            if (t == null) continue;
            t.setTextColor(Color.WHITE);
            t.setTextSize(16);
            bar.addView(t, t == title
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        title.setGravity(Gravity.CENTER);
        return bar;
    }

    /** Shows a local image through the app's loader, or decodes it scaled down when none is set. */
    static void show(Activity a, String path, ImageView view, int size) {
        ImageLoader loader = ImagePicker.getInstance().getImageLoader();
        if (loader != null) {
            loader.displayImage(a, path, view, size, size, false);
            return;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        while (o.outWidth / (sample * 2) >= size && o.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        Bitmap b = BitmapFactory.decodeFile(path, o);
        view.setImageBitmap(b);
    }
}
