/*
 * Builds its screen in code: a bar with back, a "current/total" counter and delete over a
 * ViewPager whose pages are plain fitted ImageViews, so images here can't be pinched or zoomed as
 * in the public ImagePicker preview, which pages through zoomable photo views.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

// Stand-in for ImagePicker, this app's fork (not served on Maven Central): only the members this app calls.
// Pages through the images in EXTRA_IMAGE_ITEMS from EXTRA_SELECTED_IMAGE_POSITION; a delete button
// (unless extra_is_show_del is false) removes the image shown. Leaving (back) returns
// ImagePicker.RESULT_CODE_BACK with the remaining list under EXTRA_IMAGE_ITEMS.
public class ImagePreviewDelActivity extends Activity {
    private ArrayList<ImageItem> items;
    private ViewPager pager;
    private TextView title;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
        if (items == null) items = new ArrayList<>();
        int position = getIntent().getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);

        TextView back = new TextView(this);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        title = new TextView(this);
        TextView delete = new TextView(this);
        delete.setText("删除");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askDelete();
            }
        });
        delete.setVisibility(getIntent().getBooleanExtra(ImagePicker.EXTRA_IS_SHOW_DEL, true) ? View.VISIBLE : View.GONE);

        pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView view = new ImageView(ImagePreviewDelActivity.this);
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                int size = Math.max(getResources().getDisplayMetrics().widthPixels, 1);
                PickerViews.show(ImagePreviewDelActivity.this, items.get(position).path, view, size);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(PickerViews.titleBar(this, back, title, delete));
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        if (position >= 0 && position < items.size()) pager.setCurrentItem(position, false);
        updateTitle();
    }

    private void updateTitle() {
        title.setText(items.isEmpty() ? "0/0" : (pager.getCurrentItem() + 1) + "/" + items.size());
    }

    private void askDelete() {
        if (items.isEmpty()) return;
        new AlertDialog.Builder(this)
                .setMessage("要删除这张照片吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        items.remove(pager.getCurrentItem());
                        if (items.isEmpty()) {
                            onBackPressed();
                            return;
                        }
                        pager.getAdapter().notifyDataSetChanged();
                        updateTitle();
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_BACK, data);
        finish();
    }
}
