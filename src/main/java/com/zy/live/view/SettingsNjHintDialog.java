/*
 * Shows a two-choice prompt the user must answer. The ok area only closes it. The exit area first
 * calls the registered quit() and then closes it. setCancelable(false) in the constructor stops
 * the back key from dismissing it, leaving those two areas as the way out. The view is inflated
 * and wired in onStart, and the window width is set from the passed display.
 */
package com.zy.live.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zy.live.R;

/**
 * 提示对话框：确定仅关闭，退出时回调 quit()
 */
public class SettingsNjHintDialog extends Dialog {

    private Context mContext;
    private Display display;
    private int mLayoutResId;

    public static SettingsNjHintDialog newInstance(Context context,Display display) {
        return new SettingsNjHintDialog(context,display);
    }

    public SettingsNjHintDialog(Context context,Display display) {
        super(context, R.style.WinDialog);
        this.mContext = context;
        mLayoutResId = R.layout.dialog_settings_nj_hint_view;
        this.display = display;
        setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(mLayoutResId, null);

        RelativeLayout exitLayout = (RelativeLayout)view.findViewById(R.id.settingsNjHintExitLayout);
        RelativeLayout okLayout = (RelativeLayout)view.findViewById(R.id.settingsNjHintOkLayout);

        okLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // quit() runs before dismiss(), so the callback sees the dialog still showing.
                // With no listener set, exit acts exactly like ok.
                if(myOnClickedListener!=null)
                {
                    myOnClickedListener.quit();
                }
                dismiss();
            }
        });

        setContentView(view);//必须有这核心一次行代码，否则不显示弹出来的界面
        // 调整dialog背景大小
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Width is 80% of the display, e.g. 864 pixels on a 1080-wide display.
        layoutParams.width = (int) (display.getWidth() * 0.8);
        getWindow().setAttributes(layoutParams);

    }

    public interface OnClickedListener
    {
        void quit();
    }

    private OnClickedListener myOnClickedListener;

    /**
     * 设置退出按钮监听
     */
    public SettingsNjHintDialog setClickedListener(OnClickedListener onClickedListener) {
        myOnClickedListener = onClickedListener;
        return this;
    }

}
