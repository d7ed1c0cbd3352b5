/*
 * Presents a dialog anchored to the bottom of the screen with upload, picture and question entries
 * plus two cancel views. onStart inflates the layout, routes all five clickable views to this
 * class's onClick and sets the window to full screen width at the bottom. onClick notifies the
 * optional OnHomeTabClickedListener for the three entries, and each handled id dismisses, so any
 * choice closes the sheet.
 */
package com.zy.live.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zy.live.R;
import com.zy.live.im.server.utils.CommonUtils;

/**
 * 首页中dialog
 */

public class HomeTabDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private int mLayoutResId;
    /**
     * Optional; when it is null the three entries only dismiss.
     */
    private OnHomeTabClickedListener mOnHomeTabClickedListener;

    public static HomeTabDialog newInstance(Context context) {
        return new HomeTabDialog(context);
    }

    public HomeTabDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
        this.mContext = context;
        this.mLayoutResId = R.layout.dialog_bottom_fun_view;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Inflated on each onStart, so every showing gets a new view wired to this.
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(mLayoutResId, null);

        LinearLayout dialogBottomUploadLLayout = view.findViewById(R.id.dialogBottomUploadLLayout);
        LinearLayout dialogBottomTakeLLayout = view.findViewById(R.id.dialogBottomTakeLLayout);
        LinearLayout dialogBottomQuestionLLayout = view.findViewById(R.id.dialogBottomQuestionLLayout);
        // Typed as View because only its click is needed.
        View dialogCannelLLayout = view.findViewById(R.id.dialogCannelLLayout);
        ImageView dialogBottomFunCannelImg = view.findViewById(R.id.dialogBottomFunCannelImg);

        dialogBottomUploadLLayout.setOnClickListener(this);
        dialogBottomTakeLLayout.setOnClickListener(this);
        dialogBottomQuestionLLayout.setOnClickListener(this);
        dialogBottomFunCannelImg.setOnClickListener(this);
        dialogCannelLLayout.setOnClickListener(this);

        setContentView(view);

        WindowManager.LayoutParams mParams = this.getWindow().getAttributes();

        // Width comes from CommonUtils, not from a Display, making the sheet span the screen;
        // height keeps whatever the window attributes already hold.
        mParams.width = CommonUtils.getScreenWidth(mContext);

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setAttributes(mParams);

    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id; for the three entries the listener runs before dismiss, so it is
        // called while the dialog is still showing.
        switch (v.getId()) {
            case R.id.dialogBottomUploadLLayout:
                if (mOnHomeTabClickedListener != null) {
                    mOnHomeTabClickedListener.upload();
                }
                dismiss();
                break;
            case R.id.dialogBottomTakeLLayout:
                if (mOnHomeTabClickedListener != null) {
                    mOnHomeTabClickedListener.picture();
                }
                dismiss();
                break;
            case R.id.dialogBottomQuestionLLayout:
                if (mOnHomeTabClickedListener != null) {
                    mOnHomeTabClickedListener.question();
                }
                dismiss();
                break;
            case R.id.dialogBottomFunCannelImg:
                dismiss();
                break;
            case R.id.dialogCannelLLayout:
                dismiss();
                break;
            // Ids not handled above are ignored.
            default:
                break;
        }
    }

    /**
     * Returns this so it can be chained, e.g.
     * newInstance(ctx).setOnHomeTabClickedListener(l).show().
     */
    public HomeTabDialog setOnHomeTabClickedListener(OnHomeTabClickedListener onHomeTabClickedListener) {
        this.mOnHomeTabClickedListener = onHomeTabClickedListener;
        return this;
    }

    public interface OnHomeTabClickedListener {

        /**
         * 上传
         */
        void upload();

        /**
         * 图片选择
         */
        void picture();

        /**
         * 提问
         */
        void question();

    }
}
