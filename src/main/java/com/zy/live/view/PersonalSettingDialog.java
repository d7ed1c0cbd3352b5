/*
 * Shows an edit dialog with a title from the caller, a hint text and an input field limited to
 * contentLength characters. onStart builds the view fresh each time. The confirm button hands the
 * field's text to the OnSetBtnClickListener and then dismisses, while cancel only dismisses. The
 * window is sized to 95% by 90% of the given Display.
 */
package com.zy.live.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zy.live.R;

/**
 * 我的-个人资料-编辑Dialog
 */

public class PersonalSettingDialog extends Dialog {

    private Context mContext;
    /**
     * content is shown as the field's hint, not as prefilled text.
     */
    private String title, content;//标题需要变化，设置参数
    /**
     * Maximum number of characters the field accepts, enforced through an
     * InputFilter.LengthFilter.
     */
    private int contentLength;
    private OnSetBtnClickListener setOnBtnClickListener;
    private Display display;

    public static PersonalSettingDialog newInstance(Context context, String title, String content, int contentLength, Display display) {
        return new PersonalSettingDialog(context, title, content, contentLength, display);
    }

    public PersonalSettingDialog(@NonNull Context context, String title, String content, int contentLength, Display display) {
        super(context, R.style.WinDialog);
        this.mContext = context;
        this.title = title;
        this.content = content;
        this.display = display;
        this.contentLength = contentLength;

    }

    @Override
    protected void onStart() {
        super.onStart();
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = mLayoutInflater.inflate(R.layout.dialog_personal_setting, null);

        TextView personalSettingDialogTitleTV = layout.findViewById(R.id.personalSettingDialogTitleTV);
        final EditText personalSettingDialogContentET = layout.findViewById(R.id.personalSettingDialogContentET);
        TextView personalSettingDialogCancleTV = layout.findViewById(R.id.personalSettingDialogCancleTV);
        TextView personalSettingDialogDetermineTV = layout.findViewById(R.id.personalSettingDialogDetermineTV);
        personalSettingDialogTitleTV.setText(title);
        personalSettingDialogContentET.setHint(content);
        // setFilters replaces any filters declared in the layout; e.g. with contentLength 10,
        // typing stops at 10 characters and longer pasted text is cut to 10.
        personalSettingDialogContentET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(contentLength)});
        personalSettingDialogCancleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        personalSettingDialogDetermineTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, confirm does nothing, not even dismiss, so the
                // dialog stays open.
                if (setOnBtnClickListener != null) {
                    // The text is passed unchanged and may be empty; dismiss follows only after
                    // the listener returns.
                    setOnBtnClickListener.OnClickPersonalStting(v, personalSettingDialogContentET.getText().toString());
                    dismiss();
                }
            }
        });

        setContentView(layout);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.95);
        lp.height = (int) (display.getHeight() * 0.9);
        getWindow().setAttributes(lp);
    }

    public interface OnSetBtnClickListener {
        void OnClickPersonalStting(View v, String content);
    }

    /**
     * Registers the confirm listener and returns this so it can be chained after newInstance.
     */
    public PersonalSettingDialog OnSetBtnClickListener(OnSetBtnClickListener setOnBtnClickListener) {
        this.setOnBtnClickListener = setOnBtnClickListener;
        return this;
    }
}
