/*
 * A popup built on BaseCustomPopup that offers two text options and reports which one was tapped.
 * initAttributes sets the content layout at full width and wrapped height, enables focus and
 * outside touches, and dims the background to 0.5. initViews wires the two options to call
 * OnAskQuestionClickedListener with 1 or 2 and then dismiss.
 */
package com.zy.live.view;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zy.live.R;
import com.zyyoona7.lib.BaseCustomPopup;

/**
 * 我的回答详情标题处弹出附加内容
 */

public class MineAskQuestionDialog extends BaseCustomPopup {


    private Context mContext;
    private int mLayoutResId;
    private OnAskQuestionClickedListener mAskQuestionClickedListener;
    private Display display;

    public MineAskQuestionDialog(Context context, Display display) {
        super(context);
        this.mContext = context;
        this.display = display;
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.dialog_mine_ask_question_title, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f);
    }

    @Override
    protected void initViews(View view) {
        TextView answerTv = getView(R.id.mineAskQuestionDialogAnswerTV);
        TextView collectionTv = getView(R.id.mineAskQuestionDialogCollectionTV);
        answerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called without a null check, so the listener must be set before the popup is
                // shown; 1 identifies the answer option.
                mAskQuestionClickedListener.onAskQuestionClicked(1);
                dismiss();
            }
        });
        collectionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 2 identifies the collection option.
                mAskQuestionClickedListener.onAskQuestionClicked(2);
                dismiss();
            }
        });
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public MineAskQuestionDialog setAskQuestionClickedListener(OnAskQuestionClickedListener askQuestionClickedListener) {
        this.mAskQuestionClickedListener = askQuestionClickedListener;
        return this;
    }

    public interface OnAskQuestionClickedListener {
        /**
         * 点击item回调
         */
        void onAskQuestionClicked(int which);
    }
}
