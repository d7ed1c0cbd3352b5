package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

// Stand-in for ImagePicker, this app's fork (not served on Maven Central): only the members this app calls.
// The app supplies the loader; the picker's screens show their images through it.
public interface ImageLoader extends Serializable {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height, boolean flag);
}
