/*
 * Presents the NjBean list as a grid. A tap forwards the chosen item to the optional
 * OnSettingNjButtonClickedListener and closes the dialog. The cancel image closes it without a
 * choice. Nothing is built in the constructor: onStart inflates dialog_settings_nj_view, creates a
 * new NjDialogAdapter over the stored list and widens the window each time the dialog starts.
 */
package com.zy.live.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.zy.live.R;
import com.zy.live.adapter.NjDialogAdapter;
import com.zy.live.bean.NjBean;

import java.util.List;

/**
 * 选择年级对话框
 */
public class SettingsNjDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private List<NjBean> list;
    private Display display;
    private int mLayoutResId;

    public static SettingsNjDialog newInstance(Context context,List<NjBean> list,Display display) {
        return new SettingsNjDialog(context,list,display);
    }

    public SettingsNjDialog(Context context,List<NjBean> list,Display display) {
        super(context, R.style.WinDialog);
        this.mContext = context;
        mLayoutResId = R.layout.dialog_settings_nj_view;
        this.list = list;
        this.display = display;

    }

    @Override
    protected void onStart() {
        super.onStart();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(mLayoutResId, null);

        final GridView dialogNJGV = (GridView) view.findViewById(R.id.dialogNJGV);
        final ImageView dialogNJCannelImgBtn = (ImageView) view.findViewById(R.id.setttingsNjCannelImgBtn);


        NjDialogAdapter njDialogAdapter = new NjDialogAdapter(mContext,list);
        dialogNJGV.setAdapter(njDialogAdapter);
        // The callback always dismisses after reporting, whether or not a listener is registered.
        // A null listener therefore turns a tap into a plain close.
        njDialogAdapter.setOnNjDialogClickListener(new NjDialogAdapter.OnNjDialogClickListener() {
            @Override
            public void onClick(NjBean njBean) {

                if(mSettingNjButtonClickedListener!=null)
                {
                    mSettingNjButtonClickedListener.onSettingNjButtonClicked(njBean);
                }
                dismiss();
            }
        });

        dialogNJCannelImgBtn.setOnClickListener(this);
        setContentView(view);//必须有这核心一次行代码，否则不显示弹出来的界面
        // 调整dialog背景大小
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Width is 95% of the given display, e.g. 1026 pixels for 1080. Height is left to the
        // style and layout.
        layoutParams.width = (int) (display.getWidth() * 0.95);
        getWindow().setAttributes(layoutParams);

    }

    /**
     * This listener is attached only to the cancel image, so the dialog closes and no NjBean is
     * reported.
     */
    @Override
    public void onClick(View view) {
        dismiss();
    }





    private OnSettingNjButtonClickedListener mSettingNjButtonClickedListener;
    /**
     * 年级选择监听接口
     */
    public interface OnSettingNjButtonClickedListener {
        void onSettingNjButtonClicked(NjBean njBean);
    }
    /**
     * 设置年级选择监听
     */
    public SettingsNjDialog setSettingNjButtonClickedListener(OnSettingNjButtonClickedListener listener) {
        // A null argument switches reporting off. Returning this allows chaining after
        // newInstance.
        mSettingNjButtonClickedListener = listener;
        return this;
    }

}
