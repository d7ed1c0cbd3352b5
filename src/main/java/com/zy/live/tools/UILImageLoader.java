package com.zy.live.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 图片选择器用的图片加载：交给 Universal-Image-Loader（本地路径按 file:// 加载）。
 */
public class UILImageLoader implements com.lzy.imagepicker.loader.ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height, boolean flag) {
        ImageLoader loader = ImageLoader.getInstance();
        // Does nothing at all until the shared loader is initialized, or when no path is given.
        if (!loader.isInited() || path == null) {
            return;
        }
        String uri = path.contains("://") ? path : "file://" + path;
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // A zero or negative width or height sends no target size.
        ImageSize size = width > 0 && height > 0 ? new ImageSize(width, height) : null;
        loader.displayImage(uri, new ImageViewAware(imageView), options, size, null, null);
    }
}
