/*
 * Binds answer-thread entries to chat-style rows. getView inflates item_answer_chat only when
 * there is no row to reuse, injects its child views into a ViewHolder through xUtils, keeps the
 * holder in the view's tag, and always finishes with ViewHolder.refresh for the position. refresh
 * shows either a centred system-message line or a left or right bubble, with the side chosen by
 * showAvaver from perType and the entry's T_TYPE. It then fills optional text, voice clips and
 * images from comma-separated strings. When an entry is not loading, image taps rebuild a preview
 * list from every picture in the shared list and open ImagePreviewDelActivity, and single-clip
 * taps start playback through AudioPlayManager and animate the voice icon.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import java.util.Iterator;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AnswerDetailsAdapter2 extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so the preview built on an image tap reads the list as it is at tap time,
     * not as it was when the row was bound.
     */
    private List<AnswerDetailsBean.AnsList> list;
    private OnAnswerDetaialsClickListener onAnswerDetaialsClickListener;
    /**
     * Chooses the side of each entry's bubble. With perType 2, entries whose T_TYPE is 3, 5 or 6
     * go left and all others go right; any other perType swaps the sides. The playback callbacks
     * instead test perType against 1, 5 and 6.
     */
    private int perType;
    /**
     * Shared with AnswerDetailsImgAdapter for multi-image rows, and used here directly for avatars
     * and single images, always together with options.
     */
    private ImageLoader imageLoader ;
    private DisplayImageOptions options;

    public AnswerDetailsAdapter2(Context mContext, List<AnswerDetailsBean.AnsList> list, int perType, ImageLoader imageLoader, DisplayImageOptions options) {
        this.mContext = mContext;
        this.list = list;
        this.perType = perType;
        this.imageLoader = imageLoader;
        this.options = options;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as IDs, so an ID does not follow its entry when list gains or loses
        // items.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means no row can be reused. In that case one is inflated against
        // parent without attaching it, xUtils fills the @ViewInject fields of a new holder, and
        // the holder is stored in the tag so reused rows skip both steps.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_answer_chat, parent, false);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A reused row keeps the same holder, so refresh is where the row's content is set for the
        // new position.
        holder.refresh(position);

        return convertView;
    }

    /**
     * Inner, not static, so it reads list, perType, imageLoader and options from the adapter. It
     * holds one row's injected views plus the nested voice and image adapters that refresh
     * rebuilds.
     */
    public class ViewHolder {
        @ViewInject(R.id.answerChat_time_tv)
        private TextView answerChat_time_tv;
        @ViewInject(R.id.rc_left)
        private AsyncImageView rc_left;
        @ViewInject(R.id.rc_right)
        private AsyncImageView rc_right;
        @ViewInject(R.id.answerChat_title_left)
        private TextView answerChat_title_left;
        @ViewInject(R.id.answerChat_title_right)
        private TextView answerChat_title_right;
        @ViewInject(R.id.answerChat_time_left)
        private TextView answerChat_time_left;
        @ViewInject(R.id.answerChat_time_right)
        private TextView answerChat_time_right;
        @ViewInject(R.id.answerChat_title_left_LLayout)
        private LinearLayout answerChat_title_left_LLayout;
        @ViewInject(R.id.answerChat_title_right_LLayout)
        private LinearLayout answerChat_title_right_LLayout;
        @ViewInject(R.id.rc_sent_status)
        private TextView rc_sent_status;
        @ViewInject(R.id.aanswerChat_Voice_Img)
        private ImageView aanswerChat_Voice_Img;
        @ViewInject(R.id.answerChat_Voice_GView)
        private LinearListView answerChat_Voice_GView;
        @ViewInject(R.id.answerChat_img_GView)
        private LinearListView answerChat_img_GView;
        @ViewInject(R.id.answerChat_single_img)
        private ImageView answerChat_single_img;
        @ViewInject(R.id.answerChat_loading)
        private ProgressBar answerChat_loading;

        /**
         * Replaced on each bind that has several clips or pictures, together with the lists that
         * back them.
         */
        private AnswerDetailsVoiceAdapter voiceAdapter;
        private AnswerDetailsImgAdapter imgAdapter;
        private List<AnswerDetailsImgBean> imgList;
        private List<AskQuestionVoiceBean> voice;
        @ViewInject(R.id.answerChat_FLayout)
        private FrameLayout answerChat_FLayout;
        @ViewInject(R.id.answerChat_singleVoice_RLayout)
        private RelativeLayout answerChat_singleVoice_RLayout;
        @ViewInject(R.id.answerChat_VoiceTime_TV)
        private TextView answerChat_VoiceTime_TV;

        /**
         * Binds one entry in a fixed order: loading spinner, then either the system line or a
         * bubble, then text, voice and pictures.
         */
        public void refresh(int position) {
            AnswerDetailsBean.AnsList ansList = list.get(position);
            // While an entry is loading, the spinner shows and the single-voice and image click
            // listeners further down are not attached, so taps on that entry do nothing.
            if (ansList.isShowLoading()) {
                answerChat_loading.setVisibility(View.VISIBLE);
            } else {
                answerChat_loading.setVisibility(View.GONE);
            }

            // A system message shows only the centred text and hides both avatars and the bubble
            // frame, so no voice or image handling runs for it.
            if (ansList.isIS_SYSTEM_MSG()) {
                answerChat_time_tv.setVisibility(View.VISIBLE);
                answerChat_time_tv.setText(ansList.getSYSTEM_MSG());
                rc_left.setVisibility(View.GONE);
                rc_right.setVisibility(View.GONE);
                answerChat_FLayout.setVisibility(View.GONE);
            } else {
                answerChat_time_tv.setVisibility(View.GONE);
                // For example, perType 2 with T_TYPE 5 gives showType 1, the left bubble. perType
                // 1 with T_TYPE 5 gives showType 2, the right bubble. T_TYPE 4 lands on the
                // opposite side in each case.
                if (perType == 2) {
                    if (ansList.getT_TYPE() == 3 || ansList.getT_TYPE() == 5 || ansList.getT_TYPE() == 6) {
                        showAvaver(1, ansList);
                    } else {
                        showAvaver(2, ansList);
                    }
                } else {
                    if (ansList.getT_TYPE() == 3 || ansList.getT_TYPE() == 5 || ansList.getT_TYPE() == 6) {
                        showAvaver(2, ansList);
                    } else {
                        showAvaver(1, ansList);
                    }
                }
                // Only an exactly empty P_CONTENT hides the text line; any other value is written
                // into it.
                if (StringUtils.isEquals(ansList.getP_CONTENT(), "")) {
                    rc_sent_status.setVisibility(View.GONE);
                } else {
                    rc_sent_status.setText(ansList.getP_CONTENT());
                }
                // A new list on every bind, so clips from an entry shown earlier in this row never
                // reach the new voice adapter.
                voice = new ArrayList<>();
                if (ansList.getIS_VOICE() == 1) {
                    // VOICE holds comma-separated entries of the form path#seconds. For example,
                    // "a.amr#3,b.amr#5" gives two clips of 3 and 5 seconds.
                    String[] strs = ansList.getVOICE().split(",");
                    // A single voice clip gets its own player row, except in the first item
                    if (strs.length != 1 || position == 0) {
                        for (int i = 0; i < strs.length; i++) {
                            AskQuestionVoiceBean bean = new AskQuestionVoiceBean();
                            // An entry without '#' has no index 1 after the split, so the
                            // exception lands in the catch. The catch keeps the whole entry as
                            // both paths and uses "0" seconds, so "c.amr" becomes path c.amr with
                            // second 0.
                            try {
                                bean.setPath(strs[i].split("#")[0]);
                                bean.setNewPath(strs[i].split("#")[0]);
                                bean.setSecond(strs[i].split("#")[1]);
                                voice.add(bean);
                            } catch (Exception e) {
                                bean.setPath(strs[i]);
                                bean.setNewPath(strs[i]);
                                bean.setSecond("0");
                                voice.add(bean);
                            }
                        }
                        // The voice adapter gets true as its last constructor argument only for
                        // entries that are not loading.
                        if (!ansList.isShowLoading()) {
                            voiceAdapter = new AnswerDetailsVoiceAdapter(mContext, voice, false, true);
                        } else {
                            voiceAdapter = new AnswerDetailsVoiceAdapter(mContext, voice, false, false);
                        }
                        answerChat_Voice_GView.setAdapter(voiceAdapter);
                    } else {
                        // Single-clip branch: the text line is hidden, the dedicated player row is
                        // shown, and the duration comes from the part after '#', so "x.amr#7"
                        // displays "7s".
                        rc_sent_status.setVisibility(View.GONE);
                        answerChat_singleVoice_RLayout.setVisibility(View.VISIBLE);
                        try {
                            final String strPath = strs[0];
                            final String path = strPath.split("#")[0];
                            String second = strPath.split("#")[1];
                            // Writes the parsed path back onto the shared entry, so the entry in
                            // list carries the path without its seconds suffix.
                            ansList.setVoicePath(path);
                            answerChat_VoiceTime_TV.setText(second + "s");
                            if (!ansList.isShowLoading()) {
                                // Attached only when the entry is not loading; path is final so
                                // the anonymous listener can capture it.
                                answerChat_singleVoice_RLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Uri uri = Uri.parse(path);
                                        // Each tap starts playback of this clip's URI, and the
                                        // three callbacks below drive the frame animation of the
                                        // voice icon.
                                        AudioPlayManager.getInstance().startPlay(mContext, uri, new IAudioPlayListener() {
                                            @Override
                                            public void onStart(Uri playUri) {
                                                // Picks the animation list by side. With perType 1,
                                                // 5 or 6, T_TYPE 3, 5 or 6 uses the right-hand list
                                                // and every other T_TYPE the left; for any other
                                                // perType the mapping is reversed. onStop and
                                                // onComplete repeat the same choice.
                                                if (perType == 1 || perType == 5 || perType == 6) {
                                                    if (ansList.getT_TYPE() == 3 || ansList.getT_TYPE() == 5 || ansList.getT_TYPE() == 6) {
                                                        aanswerChat_Voice_Img.setBackgroundResource(R.drawable.audio_animation_right_list);
                                                    } else {
                                                        aanswerChat_Voice_Img.setBackgroundResource(R.drawable.audio_animation_left_list);
                                                    }
                                                } else {
                                                    if (ansList.getT_TYPE() == 3 || ansList.getT_TYPE() == 5 || ansList.getT_TYPE() == 6) {
                                                        aanswerChat_Voice_Img.setBackgroundResource(R.drawable.audio_animation_left_list);
                                                    } else {
                                                        aanswerChat_Voice_Img.setBackgroundResource(R.drawable.audio_animation_right_list);
                                                    }
                                                }
                                                // The background is started only when it is an
                                                // AnimationDrawable, so a resource that is not a
                                                // frame animation is left unchanged.
                                                if (aanswerChat_Voice_Img != null) {
                                                    if (aanswerChat_Voice_Img.getBackground() instanceof AnimationDrawable) {
                                                        AnimationDrawable frameAnim = (AnimationDrawable) aanswerChat_Voice_Img.getBackground();
                                                        frameAnim.start();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onStop(Uri playUri) {
                                                if (perType == 1 || perType == 5 || perType == 6) {
                                                    if (ansList.getT_TYPE() == 3 || ansList.getT_TYPE() == 5 || ansList.getT_TYPE() == 6) {
                                                        aanswerChat_Voice_Img.setBackgroundResource(R.drawable.audio_animation_right_list);
                                                    } else {
                                                        aanswerChat_Voice_Img.setBackgroundResource(R.drawable.audio_animation_left_list);
                                                    }
                                                } else {
                                                    if (ansList.getT_TYPE() == 3 || ansList.getT_TYPE() == 5 || ansList.getT_TYPE() == 6) {
                                                        aanswerChat_Voice_Img.setBackgroundResource(R.drawable.audio_animation_left_list);
                                                    } else {
                                                        aanswerChat_Voice_Img.setBackgroundResource(R.drawable.audio_animation_right_list);
                                                    }
                                                }
                                                if (aanswerChat_Voice_Img != null) {
                                                    if (aanswerChat_Voice_Img.getBackground() instanceof AnimationDrawable) {
                                                        AnimationDrawable frameAnim = (AnimationDrawable) aanswerChat_Voice_Img.getBackground();
                                                        // Stopping alone would leave whatever frame was
                                                        // showing; selectDrawable(0) returns the icon to its
                                                        // first frame so an idle clip looks as it did before
                                                        // playback.
                                                        frameAnim.stop();
                                                        frameAnim.selectDrawable(0);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onComplete(Uri playUri) {
                                                if (perType == 1 || perType == 5 || perType == 6) {
                                                    if (ansList.getT_TYPE() == 3 || ansList.getT_TYPE() == 5 || ansList.getT_TYPE() == 6) {
                                                        aanswerChat_Voice_Img.setBackgroundResource(R.drawable.audio_animation_right_list);
                                                    } else {
                                                        aanswerChat_Voice_Img.setBackgroundResource(R.drawable.audio_animation_left_list);
                                                    }
                                                } else {
                                                    if (ansList.getT_TYPE() == 3 || ansList.getT_TYPE() == 5 || ansList.getT_TYPE() == 6) {
                                                        aanswerChat_Voice_Img.setBackgroundResource(R.drawable.audio_animation_left_list);
                                                    } else {
                                                        aanswerChat_Voice_Img.setBackgroundResource(R.drawable.audio_animation_right_list);
                                                    }
                                                }
                                                if (aanswerChat_Voice_Img != null) {
                                                    if (aanswerChat_Voice_Img.getBackground() instanceof AnimationDrawable) {
                                                        AnimationDrawable frameAnim = (AnimationDrawable) aanswerChat_Voice_Img.getBackground();
                                                        frameAnim.stop();
                                                        frameAnim.selectDrawable(0);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Reached when the single entry has no '#' part. The raw entry becomes
                            // the voice path and the duration shows "0" without the "s" suffix.
                            // The exception is thrown before the click listener is set, so in this
                            // case the row gets no listener.
                            ansList.setVoicePath(strs[0]);
                            answerChat_VoiceTime_TV.setText("0");
                        }
                    }
                }
                imgList = new ArrayList<>();
                if (ansList.getIS_PIC() == 1) {
                    // PIC is a comma-separated list of image URIs. Exactly one entry uses the
                    // large single ImageView, and two or more go to the LinearListView through
                    // AnswerDetailsImgAdapter.
                    final String[] imgPath = ansList.getPIC().split(",");
                    if (imgPath.length == 1) {//只有单张图片
                        answerChat_single_img.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(imgPath[0], answerChat_single_img, options);
                        if (!ansList.isShowLoading()) {
                            answerChat_single_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    /**
                                     * 图片浏览，不带删除按钮,点击图片只有一张图片的
                                     */
                                    String path = imgPath[0];
                                    // itemIndex counts every image across all entries, and
                                    // selectPosition keeps the index of the tapped path; a path
                                    // that appears more than once selects its last occurrence. For
                                    // example, entries with PIC "p1,p2" and "p3" give previewItems
                                    // p1, p2, p3, and tapping p3 selects 2.
                                    int selectPosition = 0;
                                    int itemIndex = 0;
                                    List<ImageItem> previewItems = new ArrayList<ImageItem>();
                                    // Walks the whole adapter list, not only this entry, so the
                                    // preview covers every picture in the thread, in list order.
                                    for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                                        AnswerDetailsBean.AnsList ans_List = (AnswerDetailsBean.AnsList) iterator.next();
                                        if (ans_List.getIS_PIC() == 1) {
                                            final String[] imges = ans_List.getPIC().split(",");
                                            for (String str : imges) {
                                                ImageItem item = new ImageItem();
                                                item.setName(str);
                                                item.setPath(str);
                                                previewItems.add(item);
                                                if (path.equals(str)) {
                                                    selectPosition = itemIndex;
                                                }
                                                itemIndex++;
                                            }
                                        }
                                    }
                                    // Opens the image-picker preview with all collected items,
                                    // starting at selectPosition, with its delete button turned
                                    // off through extra_is_show_del.
                                    Intent intentPreview = new Intent(mContext, ImagePreviewDelActivity.class);
                                    intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) previewItems);
                                    intentPreview.putExtra("selected_image_position", selectPosition);
                                    intentPreview.putExtra("extra_from_items", true);
                                    intentPreview.putExtra("extra_is_show_del", false);
                                    mContext.startActivity(intentPreview);
                                }
                            });
                        }
                    } else {
                        for (int i = 0; i < imgPath.length; i++) {
                            String img = imgPath[i];
                            AnswerDetailsImgBean imgBean = new AnswerDetailsImgBean();
                            imgBean.setPath(img);
                            imgList.add(imgBean);
                        }
                        // Passing true makes AnswerDetailsImgAdapter attach per-image click
                        // listeners. Those clicks do nothing until a listener is set, and none is
                        // set while the entry is loading.
                        imgAdapter = new AnswerDetailsImgAdapter(mContext, imgList, imageLoader, options, true);
                        answerChat_img_GView.setAdapter(imgAdapter);
                        if (!ansList.isShowLoading()) {
                            imgAdapter.setOnAnswerDetailsImgClickListener(new AnswerDetailsImgAdapter.OnAnswerDetailsImgClickListener() {
                                @Override
                                public void onClick(View view, AnswerDetailsImgBean bean, int position) {
                                    // Builds the same collection as the single-image handler,
                                    // matched on this bean's path. The position supplied by the
                                    // image adapter is not used, so the selected index comes from
                                    // the path match across all entries.
                                    String path = bean.getPath();
                                    int selectPosition = 0;
                                    int itemIndex = 0;
                                    List<ImageItem> previewItems = new ArrayList<ImageItem>();
                                    for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                                        AnswerDetailsBean.AnsList ans_List = (AnswerDetailsBean.AnsList) iterator.next();
                                        if (ans_List.getIS_PIC() == 1) {
                                            final String[] imges = ans_List.getPIC().split(",");
                                            for (String str : imges) {
                                                ImageItem item = new ImageItem();
                                                item.setName(str);
                                                item.setPath(str);
                                                previewItems.add(item);
                                                if (path.equals(str)) {
                                                    selectPosition = itemIndex;
                                                }
                                                itemIndex++;
                                            }
                                        }
                                    }
                                    Intent intentPreview = new Intent(mContext, ImagePreviewDelActivity.class);
                                    intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) previewItems);
                                    intentPreview.putExtra("selected_image_position", selectPosition);
                                    intentPreview.putExtra("extra_from_items", true);
                                    intentPreview.putExtra("extra_is_show_del", false);
                                    mContext.startActivity(intentPreview);
                                }
                            });
                        }
                    }

                }
            }
        }

        /**
         * showType 1 draws the left bubble with the left avatar, name and time, and hides the
         * right ones; any other value does the mirror image. Each branch also sets the voice
         * icon's idle animation list to the matching side. refresh calls this before the voice
         * handling, and the playback callbacks later replace this background.
         */
        public void showAvaver(int showType, AnswerDetailsBean.AnsList ansList) {
            if (showType == 1) {
                answerChat_FLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rc_ic_bubble_left));
                rc_left.setVisibility(View.VISIBLE);
                answerChat_title_left_LLayout.setVisibility(View.VISIBLE);
                imageLoader.displayImage(ansList.getU_PIC(), rc_left, options);
                answerChat_title_left.setText(ansList.getU_NAME());
                answerChat_time_left.setText(ansList.getT_CREATE_DATE());

                rc_right.setVisibility(View.GONE);
                answerChat_title_right_LLayout.setVisibility(View.GONE);
                aanswerChat_Voice_Img.setBackgroundResource(R.drawable.audio_animation_left_list);
            } else {
                answerChat_FLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rc_ic_bubble_right));

                rc_left.setVisibility(View.GONE);
                answerChat_title_left_LLayout.setVisibility(View.GONE);

                rc_right.setVisibility(View.VISIBLE);
                answerChat_title_right_LLayout.setVisibility(View.VISIBLE);
                imageLoader.displayImage(ansList.getU_PIC(), rc_right, options);
                answerChat_title_right.setText(ansList.getU_NAME());
                answerChat_time_right.setText(ansList.getT_CREATE_DATE());
                aanswerChat_Voice_Img.setBackgroundResource(R.drawable.audio_animation_right_list);
            }
        }
    }

    public interface OnAnswerDetaialsClickListener {
        void onClick(KmBean kmBean);
    }

    /**
     * Stores a single listener, replacing any earlier one.
     */
    public void setOnKmDialogClickListener(OnAnswerDetaialsClickListener onAnswerDetaialsClickListener) {
        this.onAnswerDetaialsClickListener = onAnswerDetaialsClickListener;
    }
}
