/*
 * Shows a grid of KmBean items in a dialog, reports the tapped one through an optional listener,
 * then closes. The constructor only stores the context, list and display. onStart inflates the
 * layout, binds a fresh AskQuestionKmAdapter to the list and sizes the window, and repeats this on
 * every start. A selection travels from the adapter's own click callback to
 * OnSettingKmButtonClickedListener. The cancel image closes the dialog without reporting anything.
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
import com.zy.live.adapter.AskQuestionKmAdapter;
import com.zy.live.bean.KmBean;

import java.util.List;

public class SettingsKmDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private List<KmBean> list;
    private Display display;
    private int mLayoutResId;

    public static SettingsKmDialog newInstance(Context context, List<KmBean> list, Display display) {
        return new SettingsKmDialog(context,list,display);
    }

    public SettingsKmDialog(Context context, List<KmBean> list, Display display) {
        super(context, R.style.WinDialog);
        this.mContext = context;
        mLayoutResId = R.layout.dialog_setting_km_view;
        this.list = list;
        this.display = display;
    }

    @Override
    protected void onStart() {
        super.onStart();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(mLayoutResId, null);

        final GridView dialogKM01GV = (GridView) view.findViewById(R.id.dialogKM01GV);
        final ImageView dialogKMCannelImgBtn = (ImageView) view.findViewById(R.id.setttingsNjCannelImgBtn);


        AskQuestionKmAdapter adapter = new AskQuestionKmAdapter(mContext ,list);
        dialogKM01GV.setAdapter(adapter);
        // The listener field is read at click time, so it can be set before or after show. With
        // none set, a tap still dismisses the dialog.
        adapter.setOnKmDialogClickListener(new AskQuestionKmAdapter.OnKmDialogClickListener() {
            @Override
            public void onClick(KmBean kmBean) {
                if(mSettingKmButtonClickedListener!=null)
                {
                    mSettingKmButtonClickedListener.onSettingKmButtonClicked(kmBean);
                }
                dismiss();
            }
        });

        dialogKMCannelImgBtn.setOnClickListener(this);
        setContentView(view);//必须有这核心一次行代码，否则不显示弹出来的界面
        // 调整dialog背景大小
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Only the width changes, to 95% of the display (1080 gives 1026). Height stays whatever
        // the style and layout produce.
        layoutParams.width = (int) (display.getWidth() * 0.95);
        getWindow().setAttributes(layoutParams);

    }

    /**
     * Only the cancel image registers this listener, so a click here just closes the dialog with
     * no selection reported.
     */
    @Override
    public void onClick(View view) {
        dismiss();
    }





    private OnSettingKmButtonClickedListener mSettingKmButtonClickedListener;
    /**
     * 科目选择监听接口
     */
    public interface OnSettingKmButtonClickedListener {
        void onSettingKmButtonClicked(KmBean kmBean);
    }

    /**
     * 设置科目选择监听
     */
    public SettingsKmDialog setSettingKmButtonClickedListener(OnSettingKmButtonClickedListener listener) {
        // Returns this so the call can be chained after newInstance.
        mSettingKmButtonClickedListener = listener;
        return this;
    }

}
