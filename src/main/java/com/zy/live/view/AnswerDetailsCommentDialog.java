/*
 * Builds a comment dialog that inflates and wires its view each time onStart runs. It offers three
 * labels, of which one is selected at a time, and a send button. The chosen label is held as "1",
 * "2" or "3" in a one-element array that all the click handlers share. Send passes the current
 * value to the registered AnswerDetailsCommentClickListener. Callers create the dialog, register
 * the listener, then show it, and its width is set to 95% of the supplied Display's width.
 */
package com.zy.live.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.live.R;

/**
 * 我的-关注-回答详情-评论Dialog
 */

public class AnswerDetailsCommentDialog extends Dialog {

    private Context mContext;
    /**
     * Used only to size the window width in onStart.
     */
    private Display display;
    /**
     * Receives the selected label code on send; the send handler calls it without a null check, so
     * it has to be registered, here or through the setter, before the send button is tapped.
     */
    public AnswerDetailsCommentClickListener answerDetailsCommentClickListener;

    public static AnswerDetailsCommentDialog getInstance(Context context, Display display) {
        return new AnswerDetailsCommentDialog(context, display);
    }

    public AnswerDetailsCommentDialog(Context context, Display display) {
        super(context, R.style.WinDialog);
        this.mContext = context;
        this.display = display;

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Inflating here rather than in the constructor means every onStart builds a new view, so
        // each showing starts again with the stored code reset to "1".
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = mLayoutInflater.inflate(R.layout.dialog_answer_details_comment, null);

        ImageView closeImg = layout.findViewById(R.id.answerDetailsDialog_close_img);
        LinearLayout answerDetailsDialog_Label01Layout = layout.findViewById(R.id.answerDetailsDialog_Label01Layout);
        LinearLayout answerDetailsDialog_Label02Layout = layout.findViewById(R.id.answerDetailsDialog_Label02Layout);
        LinearLayout answerDetailsDialog_Label03Layout = layout.findViewById(R.id.answerDetailsDialog_Label03Layout);
        TextView sendTv = layout.findViewById(R.id.answerDetailsDialog_send_tv);

        // An array instead of a plain String because the anonymous listeners need an effectively
        // final reference whose content they can still change; "1" is the default code before any
        // label is tapped.
        String[] COMMENT_TYPE = new String[1];
        COMMENT_TYPE[0] = "1";

        closeImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnswerDetailsCommentDialog.this.dismiss();
            }

        });
        answerDetailsDialog_Label01Layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each label handler paints its own label red and the other two white, so exactly
                // one looks selected, then records its code; e.g. tapping the second label sets
                // COMMENT_TYPE[0] to "2".
                answerDetailsDialog_Label01Layout.setBackground(mContext.getResources().getDrawable(R.drawable.shape_comment_label_red_bg));
                answerDetailsDialog_Label02Layout.setBackground(mContext.getResources().getDrawable(R.drawable.shape_comment_label_white_bg));
                answerDetailsDialog_Label03Layout.setBackground(mContext.getResources().getDrawable(R.drawable.shape_comment_label_white_bg));
                COMMENT_TYPE[0] = "1";
            }

        });
        answerDetailsDialog_Label02Layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                answerDetailsDialog_Label01Layout.setBackground(mContext.getResources().getDrawable(R.drawable.shape_comment_label_white_bg));
                answerDetailsDialog_Label02Layout.setBackground(mContext.getResources().getDrawable(R.drawable.shape_comment_label_red_bg));
                answerDetailsDialog_Label03Layout.setBackground(mContext.getResources().getDrawable(R.drawable.shape_comment_label_white_bg));
                COMMENT_TYPE[0] = "2";
            }

        });
        answerDetailsDialog_Label03Layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                answerDetailsDialog_Label01Layout.setBackground(mContext.getResources().getDrawable(R.drawable.shape_comment_label_white_bg));
                answerDetailsDialog_Label02Layout.setBackground(mContext.getResources().getDrawable(R.drawable.shape_comment_label_white_bg));
                answerDetailsDialog_Label03Layout.setBackground(mContext.getResources().getDrawable(R.drawable.shape_comment_label_red_bg));
                COMMENT_TYPE[0] = "3";
            }

        });
        sendTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends whichever code was stored last; the dialog is not dismissed here, so
                // closing is left to the listener or the close image.
                answerDetailsCommentClickListener.sendBtnClick(COMMENT_TYPE[0]);
            }

        });

        setContentView(layout);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 95% of the display width, truncated to an int; e.g. a 1080-pixel-wide display gives
        // 1026.
        lp.width = (int) (display.getWidth() * 0.95);
        lp.height = lp.height;
        getWindow().setAttributes(lp);
    }

    /**
     * Callback for the send button; commentType is always one of "1", "2" or "3".
     */
    public interface AnswerDetailsCommentClickListener {

        void sendBtnClick(String commentType);

    }

    public void setAnswerDetailsCommentClickListener(AnswerDetailsCommentClickListener answerDetailsCommentClickListener) {
        this.answerDetailsCommentClickListener = answerDetailsCommentClickListener;
    }

}
