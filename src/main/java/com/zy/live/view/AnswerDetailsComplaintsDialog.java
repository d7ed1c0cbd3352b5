/*
 * Shows a complaint dialog with a text field, a close image and a send button, building and wiring
 * the view each time onStart runs. Sending passes the field's current text to the registered
 * AnswerDetailsComplaintsClickListener without dismissing, and the window is sized to 95% of the
 * display width and 38% of its height.
 */
package com.zy.live.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zy.live.R;

/**
 * 我的-回答详情-投诉Dialog
 */

public class AnswerDetailsComplaintsDialog extends Dialog {

    private Context mContext;
    private Display display;
    private AnswerDetailsComplaintsClickListener answerDetailsComplaintsClickListener;

    public static AnswerDetailsComplaintsDialog getInstance(Context context, Display display) {
        return new AnswerDetailsComplaintsDialog(context, display);
    }

    public AnswerDetailsComplaintsDialog(Context context, Display display) {
        super(context, R.style.WinDialog);
        this.mContext = context;
        this.display = display;

    }

    @Override
    protected void onStart() {
        super.onStart();
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A freshly inflated view on each onStart means text typed during an earlier showing is
        // not kept.
        View layout = mLayoutInflater.inflate(R.layout.dialog_answer_details_complaints, null);

        ImageView closeImg = layout.findViewById(R.id.dialogAnswerDetailsComplaints__close_img);
        final EditText dialogAnswerDetailsComplaints_Edit = layout.findViewById(R.id.dialogAnswerDetailsComplaints_Edit);
        TextView sendTv = layout.findViewById(R.id.dialogAnswerDetailsComplaints__send_tv);

        closeImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnswerDetailsComplaintsDialog.this.dismiss();
            }

        });
        sendTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is passed as typed, including an empty string, with no trimming or
                // length check; the listener is called without a null check, so it must be set
                // before sending.
                answerDetailsComplaintsClickListener.OnSendBtnClick(dialogAnswerDetailsComplaints_Edit.getText().toString());
            }

        });

        setContentView(layout);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.95);
        // E.g. on a 1080 x 1920 display the window becomes 1026 x 729 pixels (1920 * 0.38 = 729.6,
        // truncated).
        lp.height = (int) (display.getHeight() * 0.38);
        getWindow().setAttributes(lp);

    }

    public interface AnswerDetailsComplaintsClickListener {

        void OnSendBtnClick(String content);

    }

    public void setAnswerDetailsComplaintsClickListener(AnswerDetailsComplaintsClickListener answerDetailsComplaintsClickListener) {
        this.answerDetailsComplaintsClickListener = answerDetailsComplaintsClickListener;
    }

}
