package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

// Stand-in for ImagePicker, this app's fork (not served on Maven Central): only the members this app calls.
// The picker: a grid of the images on the device (MediaStore, and the image files under the public
// Pictures and DCIM folders and the app's own Pictures folder), newest first, with a camera cell
// first when ImagePicker.isShowCamera(). Multi mode: tap to select up to getSelectLimit(), then the
// done button. Single mode: a tap picks the image; with isCrop() it is cut to getOutPutX() x
// getOutPutY() (centre, rectangle) into a new JPEG in the cache. The camera (also opened at once
// with the EXTRAS_TAKE_PICKERS extra) saves the photo it returns as a JPEG. The result is
// ImagePicker.RESULT_CODE_ITEMS with the ArrayList<ImageItem> under EXTRA_RESULT_ITEMS; every
// item's path is a file that exists.
public class ImageGridActivity extends Activity {
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";
    private static final int REQUEST_CAMERA = 1001;

    private final List<ImageItem> images = new ArrayList<>();
    private final List<ImageItem> selected = new ArrayList<>();
    private ImagePicker picker;
    private GridAdapter adapter;
    private TextView done;
    private boolean takeDirectly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picker = ImagePicker.getInstance();
        takeDirectly = getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false);

        TextView back = new TextView(this);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = new TextView(this);
        title.setText("图片");
        done = new TextView(this);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected.isEmpty()) deliver(new ArrayList<>(selected));
            }
        });
        done.setVisibility(picker.isMultiMode() ? View.VISIBLE : View.GONE);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setBackgroundColor(Color.BLACK);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = adapter.getItem(position);
                if (item == null) {
                    takePicture();
                } else if (!picker.isMultiMode()) {
                    ArrayList<ImageItem> one = new ArrayList<>();
                    one.add(item);
                    deliver(one);
                } else if (selected.contains(item)) {
                    selected.remove(item);
                    refresh();
                } else if (selected.size() >= picker.getSelectLimit()) {
                    Toast.makeText(ImageGridActivity.this, "最多选择" + picker.getSelectLimit() + "张图片",
                            Toast.LENGTH_SHORT).show();
                } else {
                    selected.add(item);
                    refresh();
                }
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(PickerViews.titleBar(this, back, title, done));
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        images.addAll(findImages());
        refresh();
        if (takeDirectly && savedInstanceState == null) takePicture();
    }

    private void refresh() {
        done.setText("完成(" + selected.size() + "/" + picker.getSelectLimit() + ")");
        adapter.notifyDataSetChanged();
    }

    private List<ImageItem> findImages() {
        Set<String> paths = new LinkedHashSet<>();
        try {
            Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    String p = c.getString(0);
                    if (p != null && new File(p).isFile()) paths.add(p);
                }
                c.close();
            }
        } catch (RuntimeException ignored) {
            // no media provider, or no permission to read it
        }
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), paths, 3);
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), paths, 3);
        scan(getExternalFilesDir(Environment.DIRECTORY_PICTURES), paths, 3);
        List<ImageItem> items = new ArrayList<>();
        for (String p : paths) {
            File f = new File(p);
            ImageItem item = new ImageItem();
            item.name = f.getName();
            item.path = f.getAbsolutePath();
            item.size = f.length();
            item.addTime = f.lastModified();
            item.mimeType = p.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
            items.add(item);
        }
        Collections.sort(items, new Comparator<ImageItem>() {
            @Override
            public int compare(ImageItem a, ImageItem b) {
                return Long.compare(b.addTime, a.addTime);
            }
        });
        return items;
    }

    private static void scan(File dir, Set<String> paths, int depth) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String n = f.getName().toLowerCase();
            if (f.isDirectory() && depth > 0) {
                scan(f, paths, depth - 1);
            } else if (f.isFile() && (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png")
                    || n.endsWith(".webp") || n.endsWith(".gif"))) {
                paths.add(f.getAbsolutePath());
            }
        }
    }

    private void takePicture() {
        // Unlike ImagePicker, which gives the camera a file through MediaStore.EXTRA_OUTPUT and
        // gets the full-size photo back, this stub passes no output file, so the camera returns
        // only a small thumbnail Bitmap under the "data" extra, and onActivityResult saves that
        // thumbnail.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) return;
        Object photo = resultCode == RESULT_OK && data != null && data.getExtras() != null
                ? data.getExtras().get("data") : null;
        if (photo instanceof Bitmap) {
            File dir = new File(getFilesDir(), "camera");
            dir.mkdirs();
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            try {
                save((Bitmap) photo, file);
                ArrayList<ImageItem> one = new ArrayList<>();
                one.add(item(file));
                deliver(one);
                return;
            } catch (IOException e) {
                Toast.makeText(this, "保存照片失败", Toast.LENGTH_SHORT).show();
            }
        }
        if (takeDirectly) finish();
    }

    private void deliver(ArrayList<ImageItem> items) {
        // The cut is made without asking the user. Only the output size is used. Style, focus
        // width and height, and saveRectangle, which shape the user's crop in ImagePicker, have no
        // effect here.
        if (!picker.isMultiMode() && picker.isCrop() && items.size() == 1) {
            try {
                File cropped = crop(items.get(0).path);
                items.set(0, item(cropped));
            } catch (IOException e) {
                Toast.makeText(this, "图片裁剪失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    /** The centre of the image, scaled to the output size, as a new JPEG in the cache. */
    private File crop(String path) throws IOException {
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) throw new IOException("not an image: " + path);
        int outX = picker.getOutPutX(), outY = picker.getOutPutY();
        float scale = Math.max((float) outX / src.getWidth(), (float) outY / src.getHeight());
        int w = Math.max(1, Math.min(src.getWidth(), Math.round(outX / scale)));
        int h = Math.max(1, Math.min(src.getHeight(), Math.round(outY / scale)));
        Bitmap part = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        Bitmap out = Bitmap.createScaledBitmap(part, outX, outY, true);
        File dir = new File(getCacheDir(), "cropTemp");
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        save(out, file);
        return file;
    }

    private static void save(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) throw new IOException("JPEG not written");
        } finally {
            out.close();
        }
    }

    private static ImageItem item(File file) {
        ImageItem item = new ImageItem();
        item.name = file.getName();
        item.path = file.getAbsolutePath();
        item.size = file.length();
        item.addTime = file.lastModified();
        item.mimeType = "image/jpeg";
        return item;
    }

    private class GridAdapter extends BaseAdapter {
        private int offset() {
            return picker.isShowCamera() ? 1 : 0;
        }

        @Override
        public int getCount() {
            return images.size() + offset();
        }

        /** null for the camera cell. */
        @Override
        public ImageItem getItem(int position) {
            return position < offset() ? null : images.get(position - offset());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : PickerViews.dp(ImageGridActivity.this, 120);
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ImageGridActivity.this);
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageItem item = getItem(position);
            if (item == null) {
                view.setScaleType(ImageView.ScaleType.CENTER);
                view.setImageResource(android.R.drawable.ic_menu_camera);
                view.setAlpha(1f);
            } else {
                PickerViews.show(ImageGridActivity.this, item.path, view, size);
                view.setAlpha(selected.contains(item) ? 0.5f : 1f);
            }
            return view;
        }
    }
}
