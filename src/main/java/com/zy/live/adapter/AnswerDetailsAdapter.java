/*
 * Renders a conversation of answer messages as chat bubbles in a RecyclerView, with all binding
 * done by ViewHolder.refresh. The side of each bubble comes from perType together with the
 * message's TAG, and showAvaver applies it to the avatar, name, time, bubble background and voice
 * icon. Each message may carry text, one or several voice clips encoded as comma-separated
 * "path#seconds" entries, and one or several comma-separated image paths. A single clip or image
 * gets its own view and click handler, while several are handed to child adapters. Tapping an
 * image opens a preview over every image of every message in the list, starting at the tapped one.
 * While a message's loading flag is set its spinner shows and its clicks are disabled.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;

import com.linearlistview.LinearListView;
import com.lqr.audio.AudioPlayManager;
import com.lqr.audio.IAudioPlayListener;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zy.live.R;
import com.zy.live.bean.AnswerDetailsBean;
import com.zy.live.bean.AnswerDetailsImgBean;
import com.zy.live.bean.AskQuestionVoiceBean;
import com.zy.live.bean.KmBean;

import io.rong.imkit.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class AnswerDetailsAdapter extends RecyclerView.Adapter<AnswerDetailsAdapter.ViewHolder> {
    private Context mContext;
    private List<AnswerDetailsBean.AnsList> list;
    /**
     * Viewer role: 1 is the teacher case in refresh, and any other value takes the student branch;
     * it decides, together with each message's TAG, which side a bubble is drawn on.
     */
    private int perType;
    /**
     * Stored by setOnKmDialogClickListener.
     */
    private OnAnswerDetaialsClickListener onAnswerDetaialsClickListener;
    /**
     * One loader and one set of display options are shared by the avatars, the single image view
     * and the multi-image child adapter.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public AnswerDetailsAdapter(Context mContext, List<AnswerDetailsBean.AnsList> list,
                                int perType, ImageLoader imageLoader,
                                DisplayImageOptions options) {
        this.mContext = mContext;
        this.list = list;
        this.perType = perType;
        this.imageLoader = imageLoader;
        this.options = options;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout holding both the left and the right variants; refresh
        // and showAvaver pick the visible parts by toggling visibility.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_answer_chat, parent,
                false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(AnswerDetailsAdapter.ViewHolder holder, int position) {
        // Rows are recycled, so refresh must reset every view it might have changed for an earlier
        // message, which is why it hides or clears voice and image views before deciding what to
        // show.
        holder.refresh(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to the base class, so all rows share one view type and one layout.
        return super.getItemViewType(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout answerChat_FLayout;
        private AsyncImageView rc_left;
        private LinearLayout answerChat_title_left_LLayout;
        private TextView answerChat_title_left;
        private TextView answerChat_time_left;
        private AsyncImageView rc_right;
        private LinearLayout answerChat_title_right_LLayout;
        private TextView answerChat_title_right;
        private TextView answerChat_time_right;
        private TextView rc_sent_status;
        private ImageView answerChat_single_img;
        private TextView answerChat_VoiceTime_TV;
        private LinearListView answerChat_img_GView;
        private RelativeLayout answerChat_singleVoice_RLayout;
        private LinearListView answerChat_Voice_GView;
        private ImageView aanswerChat_Voice_Img;
        private ProgressBar answerChat_loading;

        /**
         * Rebuilt on every refresh of this holder; it backs the multi-image adapter for the
         * message currently bound.
         */
        private List<AnswerDetailsImgBean> imgList;
        private AnswerDetailsImgAdapter imgAdapter;

        /**
         * Rebuilt on every refresh; it holds the parsed clips when a message is shown with the
         * voice list instead of the single player.
         */
        private List<AskQuestionVoiceBean> voice;
        private AnswerDetailsVoiceAdapter voiceAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            answerChat_FLayout = (FrameLayout) itemView.findViewById(R.id.answerChat_FLayout);
            rc_left = (AsyncImageView) itemView
                    .findViewById(R.id.rc_left);
            answerChat_title_left_LLayout =
                    (LinearLayout) itemView.findViewById(R.id.answerChat_title_left_LLayout);
            answerChat_title_left =
                    (TextView) itemView.findViewById(R.id.answerChat_title_left);
            answerChat_time_left =
                    (TextView) itemView.findViewById(R.id.answerChat_time_left);
            rc_right = (AsyncImageView) itemView
                    .findViewById(R.id.rc_right);
            answerChat_title_right_LLayout =
                    (LinearLayout) itemView.findViewById(R.id.answerChat_title_right_LLayout);
            answerChat_title_right =
                    (TextView) itemView.findViewById(R.id.answerChat_title_right);
            answerChat_time_right =
                    (TextView) itemView.findViewById(R.id.answerChat_time_right);
            rc_sent_status = (TextView) itemView.findViewById(R.id.rc_sent_status);

            answerChat_Voice_GView =
                    (LinearListView) itemView.findViewById(R.id.answerChat_Voice_GView);
            answerChat_singleVoice_RLayout =
                    (RelativeLayout) itemView.findViewById(R.id.answerChat_singleVoice_RLayout);
            aanswerChat_Voice_Img = (ImageView) itemView.findViewById(R.id.aanswerChat_Voice_Img);
            answerChat_VoiceTime_TV =
                    (TextView) itemView.findViewById(R.id.answerChat_VoiceTime_TV);

            answerChat_img_GView =
                    (LinearListView) itemView.findViewById(R.id.answerChat_img_GView);
            answerChat_single_img =
                    (ImageView) itemView.findViewById(R.id.answerChat_single_img);

            answerChat_loading = (ProgressBar) itemView.findViewById(R.id.answerChat_loading);
        }

        public void refresh(int index) {
            final AnswerDetailsBean.AnsList bean = list.get(index);

            // Mapping to showAvaver (1 = left, 2 = right): for a teacher viewer, TAG 1 goes right
            // and the rest go left; for a student viewer it is mirrored, so a TAG 1 message is
            // drawn on the left.
            if (perType == 1) { //老师
                if (bean.getTAG() == 1) //自动回答
                {
                    showAvaver(2, bean);
                } else {
                    showAvaver(1, bean);
                }
            } else { //学生
                if (bean.getTAG() == 1) //自动回答
                {
                    showAvaver(1, bean);
                } else {
                    showAvaver(2, bean);
                }
            }

            // The click listeners are cleared here because a recycled view may still hold
            // listeners from an earlier bind. The branches below attach new ones only when the
            // loading flag is false.
            if (bean.isShowLoading()) { //显示loading
                answerChat_loading.setVisibility(View.VISIBLE);
                answerChat_singleVoice_RLayout.setOnClickListener(null);
                answerChat_single_img.setOnClickListener(null);
            } else {
                answerChat_loading.setVisibility(View.GONE);
            }

            // A message whose content equals the empty string gets no text line; otherwise the
            // text view is shown and filled.
            if (StringUtils.isEquals(bean.getP_CONTENT(), "")) { //没有文本信息
                rc_sent_status.setVisibility(View.GONE);
            } else {
                rc_sent_status.setVisibility(View.VISIBLE);
                rc_sent_status.setText(bean.getP_CONTENT());
            }

            // Voice views are reset before parsing, so a message without voice does not show the
            // clips of a row this holder displayed earlier.
            voice = new ArrayList<AskQuestionVoiceBean>();
            answerChat_Voice_GView.setAdapter(null);
            answerChat_singleVoice_RLayout.setVisibility(View.GONE);
            if (bean.getIS_VOICE() == 1) { //有语音信息

                // VOICE is a comma-separated list of "path#seconds" entries.
                String[] mVoice = bean.getVOICE().split(",");

                // The single-clip player is used only when there is exactly one entry and the row
                // is not the first; the first row, or any row with several entries, uses the voice
                // list adapter. For example, "a.amr#5" at position 3 shows the single player with
                // "5s", but at position 0 it becomes a one-item list.
                if (mVoice.length == 1 && index != 0) {
                    // In the single-clip layout the text line is hidden, even if the message has
                    // text.
                    rc_sent_status.setVisibility(View.GONE);

                    answerChat_singleVoice_RLayout.setVisibility(View.VISIBLE);

                    try {
                        // The entry is split on '#', with the path first and the seconds second;
                        // an entry without '#' makes index [1] throw, and the catch below then
                        // keeps the whole entry as the path and shows "0".
                        final String strPath = mVoice[0].split("#")[0];
                        String strTime = mVoice[0].split("#")[1];
                        // The parsed path is also stored on the message bean.
                        bean.setVoicePath(strPath);
                        answerChat_VoiceTime_TV.setText(strTime + "s");

                        if (!bean.isShowLoading()) {
                            // Clicking starts playback through the shared AudioPlayManager
                            // instance; the three callbacks below only switch and animate the
                            // voice icon.
                            answerChat_singleVoice_RLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Uri uri = Uri.parse(strPath);
                                    AudioPlayManager.getInstance().startPlay(mContext, uri, new IAudioPlayListener() {
                                        @Override
                                        public void onStart(Uri playUri) {
                                            // Uses the same role and TAG mapping as the bubble
                                            // side, so the right-hand animation is picked exactly
                                            // when the bubble is on the right.
                                            if (perType == 1) { //老师
                                                if (bean.getTAG() == 1) //自动回答
                                                {
                                                    aanswerChat_Voice_Img
                                                            .setBackgroundResource(R.drawable.audio_animation_right_list);
                                                } else {
                                                    aanswerChat_Voice_Img
                                                            .setBackgroundResource(R.drawable.audio_animation_left_list);
                                                }
                                            } else { //学生
                                                if (bean.getTAG() == 1) //自动回答
                                                {
                                                    aanswerChat_Voice_Img
                                                            .setBackgroundResource(R.drawable.audio_animation_left_list);
                                                } else {
                                                    aanswerChat_Voice_Img
                                                            .setBackgroundResource(R.drawable.audio_animation_right_list);
                                                }
                                            }

                                            // setBackgroundResource has just installed a fresh
                                            // drawable, so the frame animation is started on that
                                            // new instance.
                                            if (aanswerChat_Voice_Img != null && aanswerChat_Voice_Img.getBackground() instanceof AnimationDrawable) {
                                                AnimationDrawable drawable = (AnimationDrawable) aanswerChat_Voice_Img.getBackground();
                                                drawable.start();
                                            }
                                        }

                                        @Override
                                        public void onStop(Uri playUri) {
                                            if (perType == 1) { //老师
                                                if (bean.getTAG() == 1) //自动回答
                                                {
                                                    aanswerChat_Voice_Img
                                                            .setBackgroundResource(R.drawable.audio_animation_right_list);
                                                } else {
                                                    aanswerChat_Voice_Img
                                                            .setBackgroundResource(R.drawable.audio_animation_left_list);
                                                }
                                            } else { //学生
                                                if (bean.getTAG() == 1) //自动回答
                                                {
                                                    aanswerChat_Voice_Img
                                                            .setBackgroundResource(R.drawable.audio_animation_left_list);
                                                } else {
                                                    aanswerChat_Voice_Img
                                                            .setBackgroundResource(R.drawable.audio_animation_right_list);
                                                }
                                            }

                                            // Stopping and selecting frame 0 returns the icon to
                                            // its resting frame instead of freezing it
                                            // mid-animation.
                                            if (aanswerChat_Voice_Img != null && aanswerChat_Voice_Img.getBackground() instanceof AnimationDrawable) {
                                                AnimationDrawable drawable = (AnimationDrawable) aanswerChat_Voice_Img.getBackground();
                                                drawable.stop();
                                                drawable.selectDrawable(0);
                                            }
                                        }

                                        @Override
                                        public void onComplete(Uri playUri) {
                                            if (perType == 1) { //老师
                                                if (bean.getTAG() == 1) //自动回答
                                                {
                                                    aanswerChat_Voice_Img
                                                            .setBackgroundResource(R.drawable.audio_animation_right_list);
                                                } else {
                                                    aanswerChat_Voice_Img
                                                            .setBackgroundResource(R.drawable.audio_animation_left_list);
                                                }
                                            } else { //学生
                                                if (bean.getTAG() == 1) //自动回答
                                                {
                                                    aanswerChat_Voice_Img
                                                            .setBackgroundResource(R.drawable.audio_animation_left_list);
                                                } else {
                                                    aanswerChat_Voice_Img
                                                            .setBackgroundResource(R.drawable.audio_animation_right_list);
                                                }
                                            }

                                            // Completion resets the icon the same way as a stop.
                                            if (aanswerChat_Voice_Img != null && aanswerChat_Voice_Img.getBackground() instanceof AnimationDrawable) {
                                                AnimationDrawable drawable = (AnimationDrawable) aanswerChat_Voice_Img.getBackground();
                                                drawable.stop();
                                                drawable.selectDrawable(0);
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Fallback for an entry that does not split into path and seconds; no
                        // click listener is attached on this path.
                        bean.setVoicePath(mVoice[0]);
                        answerChat_VoiceTime_TV.setText("0");
                    }
                } else {

                    // Each entry becomes one list item; an entry without '#' keeps the raw text as
                    // its path and "0" as its seconds, so no entry is dropped.
                    for (String path : mVoice) {
                        AskQuestionVoiceBean askVoice = new AskQuestionVoiceBean();
                        try {
                            askVoice.setPath(path.split("#")[0]);
                            askVoice.setNewPath(path.split("#")[0]);
                            askVoice.setSecond(path.split("#")[1]);
                            voice.add(askVoice);
                        } catch (Exception e) {
                            askVoice.setPath(path);
                            askVoice.setNewPath(path);
                            askVoice.setSecond("0");
                            voice.add(askVoice);
                        }
                    }

                    // The two constructions differ only in the last argument, which is true
                    // exactly when the message is not loading.
                    if (!bean.isShowLoading()) {
                        voiceAdapter = new AnswerDetailsVoiceAdapter(mContext, voice, false,
                                true);
                    } else {
                        voiceAdapter =
                                new AnswerDetailsVoiceAdapter(mContext, voice, false, false);
                    }
                    answerChat_Voice_GView.setAdapter(voiceAdapter);
                }
            }

            // Image views are reset before parsing, for the same recycling reason as the voice
            // views.
            imgList = new ArrayList<AnswerDetailsImgBean>();
            answerChat_img_GView.setAdapter(null);
            answerChat_single_img.setVisibility(View.GONE);
            if (bean.getIS_PIC() == 1) {//有图片信息
                // PIC is a comma-separated list of image paths; the array is final because the
                // click handler below reads it.
                final String[] imgPath = bean.getPIC().split(",");
                // A single path is drawn directly into the single ImageView. Unlike voice, this
                // case does not depend on the row position.
                if (imgPath.length == 1) {
                    answerChat_single_img.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(imgPath[0], answerChat_single_img, options);

                    if (!bean.isShowLoading()) {
                        answerChat_single_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Builds a flat list of the images of all messages in list order
                                // and finds where the tapped path sits in it. For example, with
                                // message A having "x,y" and message B having "z", tapping z gives
                                // [x, y, z] and index 2. If the same path appears twice, the last
                                // match wins.
                                String strPath = imgPath[0];
                                int index = 0;
                                List<ImageItem> list = new ArrayList<ImageItem>();
                                int itemIndex = 0;
                                // Every message is scanned, not only this row, so the preview can
                                // page through every image in the conversation.
                                for (AnswerDetailsBean.AnsList bean : AnswerDetailsAdapter.this.list) {
                                    if (bean.getIS_PIC() == 1) {//有图片信息
                                        String[] mImgPath = bean.getPIC().split(",");

                                        for (String path : mImgPath) {
                                            ImageItem item = new ImageItem();
                                            item.setName(path);
                                            item.setPath(path);
                                            list.add(item);
                                            if (strPath.equals(path)) {
                                                index = itemIndex;
                                            }
                                            itemIndex++;
                                        }
                                    }
                                }

                                // The string keys are the extras read by the image picker
                                // library's ImagePreviewDelActivity.
                                Intent intent = new Intent(mContext, ImagePreviewDelActivity.class);
                                // The cast holds because the list was created as an ArrayList,
                                // which lets putExtra take it as a Serializable.
                                intent.putExtra("extra_image_items",
                                        (ArrayList<ImageItem>) list);
                                intent.putExtra("selected_image_position", index);
                                intent.putExtra("extra_from_items", true);
                                intent.putExtra("extra_is_show_del", false);
                                mContext.startActivity(intent);
                            }
                        });

                    }


                } else {
                    // Each path becomes one bean for the child adapter, in the order given in PIC.
                    for (String path : imgPath) {//有图片信息
                        AnswerDetailsImgBean imgBean = new AnswerDetailsImgBean();
                        imgBean.setPath(path);
                        imgList.add(imgBean);
                    }

                    imgAdapter = new AnswerDetailsImgAdapter(mContext, imgList, imageLoader,
                            options, true);
                    answerChat_img_GView.setAdapter(imgAdapter);

                    if (!bean.isShowLoading()) {
                        // Attached only when the message is not loading. The handler builds the
                        // same flattened image list and matches on the tapped bean's path, so the
                        // preview position is counted over all messages, not only this row.
                        imgAdapter.setOnAnswerDetailsImgClickListener(new AnswerDetailsImgAdapter.OnAnswerDetailsImgClickListener() {
                            @Override
                            public void onClick(View v, AnswerDetailsImgBean bean, int position) {
                                String strPath = bean.getPath();
                                int index = 0;
                                List<ImageItem> list = new ArrayList<ImageItem>();
                                int itemIndex = 0;
                                for (AnswerDetailsBean.AnsList ansBean : AnswerDetailsAdapter.this.list) {
                                    if (ansBean.getIS_PIC() == 1) {//有图片信息
                                        String[] imgPath = ansBean.getPIC().split(",");

                                        for (String path : imgPath) {
                                            ImageItem item = new ImageItem();
                                            item.setName(path);
                                            item.setPath(path);
                                            list.add(item);
                                            if (strPath.equals(path)) {
                                                index = itemIndex;
                                            }
                                            itemIndex++;
                                        }
                                    }
                                }

                                Intent intent = new Intent(mContext, ImagePreviewDelActivity.class);
                                intent.putExtra("extra_image_items",
                                        (ArrayList<ImageItem>) list);
                                intent.putExtra("selected_image_position", index);
                                intent.putExtra("extra_from_items", true);
                                intent.putExtra("extra_is_show_del", false);
                                mContext.startActivity(intent);
                            }
                        });
                    }

                }

            }

        }

        /**
         * isLeft 1 selects the left layout, and any other value selects the right. Besides the
         * bubble, avatar, name and time, it resets the voice icon to that side's animation,
         * undoing any icon left by playback callbacks for an earlier message.
         */
        public void showAvaver(int isLeft, AnswerDetailsBean.AnsList message) {
            if (isLeft == 1) {
                answerChat_FLayout
                        .setBackground(mContext.getResources().getDrawable(R.drawable.rc_ic_bubble_left));
                rc_left.setVisibility(View.VISIBLE);
                answerChat_title_left_LLayout.setVisibility(View.VISIBLE);
                imageLoader.displayImage(message.getU_PIC(), rc_left,
                        options);
                answerChat_title_left.setText(message.getU_NAME());
                answerChat_time_left.setText(message.getT_CREATE_DATE());

                rc_right.setVisibility(View.GONE);
                answerChat_title_right_LLayout.setVisibility(View.GONE);

                aanswerChat_Voice_Img.setBackgroundResource(R.drawable.audio_animation_left_list);
            } else {
                answerChat_FLayout.setBackground(
                        mContext.getResources().getDrawable(R.drawable.rc_ic_bubble_right));
                rc_left.setVisibility(View.GONE);
                answerChat_title_left_LLayout.setVisibility(View.GONE);

                rc_right.setVisibility(View.VISIBLE);
                answerChat_title_right_LLayout.setVisibility(View.VISIBLE);
                imageLoader.displayImage(message.getU_PIC(), rc_right,
                        options);
                answerChat_title_right.setText(message.getU_NAME());
                answerChat_time_right.setText(message.getT_CREATE_DATE());

                aanswerChat_Voice_Img.setBackgroundResource(R.drawable.audio_animation_right_list);
            }

        }

    }

    /**
     * Only stores the listener, whose interface receives a KmBean.
     */
    public void setOnKmDialogClickListener(OnAnswerDetaialsClickListener onAnswerDetaialsClickListener) {
        this.onAnswerDetaialsClickListener = onAnswerDetaialsClickListener;
    }

    public interface OnAnswerDetaialsClickListener {
        void onClick(KmBean bean);
    }
}
