/*
 * Returns the text of a QR code read from an image. On start, it decodes an image given by the
 * intent's data uri or, failing that, by a file path extra, and the pick button lets the user
 * choose another image through a content picker. Every source ends in decode. On success it
 * returns the text to the caller and finishes; on failure it shows a toast and stays open for
 * another try.
 */
package com.zy.live.zxing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zy.live.R;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

/**
 * QR code "scanner" for a device without a camera: it reads the QR code from an image file, either handed in
 * (intent data uri, or extra "imagePath") or picked by the user, and returns its text
 * as setResult(RESULT_CODE, extra "result").
 */
@ContentView(R.layout.activity_capture)
public class CaptureActivity extends BaseActivity {
    /** The caller checks this result code. */
    public static final int RESULT_CODE = 3;
    /**
     * Intent extra holding a file path, used only when the intent carries no data uri.
     */
    public static final String EXTRA_IMAGE_PATH = "imagePath";
    /**
     * Request code that identifies the picker's result in onActivityResult.
     */
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // xUtils sets the layout from @ContentView and wires the @Event click handler.
        x.view().inject(this);
        setTitle(R.string.capture_title);
        Uri image = getIntent().getData();
        String path = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        if (image == null && !TextUtils.isEmpty(path)) {
            image = Uri.fromFile(new File(path));
        }
        // With no image given, the screen waits for the pick button.
        if (image != null) {
            decode(image);
        }
    }

    @Event(R.id.capturePickBtn)
    private void onPickClick(View v) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // If no app can pick an image, a toast is shown instead of starting the picker.
        if (pick.resolveActivity(getPackageManager()) == null) {
            NToast.shortToast(mContext, R.string.capture_no_picker);
            return;
        }
        startActivityForResult(pick, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a uri, is ignored and the screen stays open.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            decode(data.getData());
        }
    }

    private void decode(Uri image) {
        String text = readQrCode(image);
        if (text == null) {
            NToast.shortToast(mContext, R.string.capture_fail);
            return;
        }
        setResult(RESULT_CODE, new Intent().putExtra("result", text));
        finish();
    }

    /** The text of the QR code in the image, or null. */
    private String readQrCode(Uri image) {
        Bitmap bitmap;
        // A uri that cannot be opened or read gives null, and decodeStream also gives null for
        // data that is not an image.
        try (InputStream in = getContentResolver().openInputStream(image)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, copied out before the bitmap is recycled: a 1000 × 800 image
        // needs 800,000 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // TRY_HARDER spends more time searching for the code, and the character set hint says how
        // to read its bytes as text.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            // Any ReaderException, such as no code being found, gives null.
            return new QRCodeReader().decode(binary, hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
