package com.lzy.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

// Stand-in for ImagePicker, this app's fork (not served on Maven Central): only the members this app calls
// (only the crop shape Style is used; cropping itself is done by ImageGridActivity).
public class CropImageView extends ImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
