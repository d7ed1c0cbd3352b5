/*
 * Shows the user's questions as rows. getView inflates or recycles a row, and its ViewHolder's
 * refresh fills in the subject, time, text, status label, source tag, voice grid and image grid
 * from the entry at that position. roleType is fixed in the constructor and decides how the
 * asker's name and grade appear and which detail screen a tap on the row opens. Each refresh
 * builds new child adapters for the voice and image grids from comma-separated strings in the
 * entry. A tap may change the entry's IS_MINE before the detail screen starts.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zy.live.R;
import com.zy.live.activity.answer.AnswerDetailsActivity;
import com.zy.live.activity.answer.AnswerDetailsCounselorActivity;
import com.zy.live.activity.answer.AnswerDetailsTubeActivity;
import com.zy.live.bean.AnswerDetailsImgBean;
import com.zy.live.bean.AskQuestionVoiceBean;
import com.zy.live.bean.MineAnswerBean;
import com.zy.live.widget.AnswerDetailsLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MineAnswerAdapter extends BaseAdapter {

    private Context mContext;
    private List<MineAnswerBean.AnsList> list;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Role code. Role 1 shows the name with the grade. On a tap, roles 1 and 2 open the common
     * detail screen, 5 and 6 each open their own screen, and any other value opens nothing.
     */
    private int roleType = 1;

    public MineAnswerAdapter(Context mContext, List<MineAnswerBean.AnsList> list, ImageLoader imageLoader, DisplayImageOptions options, int roleType) {
        this.mContext = mContext;
        this.list = list;
        this.imageLoader = imageLoader;
        this.options = options;
        this.roleType = roleType;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Recycled rows reuse the holder kept in the tag, so refresh sets every view it touches on
        // each pass, including whether the view is shown or hidden.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_mine_answer, viewGroup, false);
            x.view().inject(viewHolder, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.refresh(view, i);
        return view;
    }

    public class ViewHolder {
        @ViewInject(R.id.mineAnswerKmTV)
        private TextView mineAnswerKmTV;

        @ViewInject(R.id.mineAnswerTimeTV)
        private TextView mineAnswerTimeTV;

        @ViewInject(R.id.mineAnswerContentMsgTV)
        private TextView mineAnswerContentMsgTV;

        @ViewInject(R.id.mineAnswer_GView)
        private GridView mineAnswer_GView;

        @ViewInject(R.id.mineAnswer_ISPart_TV)
        private TextView mineAnswer_ISPart_TV;

        @ViewInject(R.id.mineAnswer_LLayout)
        private AnswerDetailsLinearLayout mineAnswer_LLayout;

        @ViewInject(R.id.mineAnswerAskStateTV)
        private TextView mineAnswerAskStateTV;

        @ViewInject(R.id.mineAnswerNickNameTV)
        private TextView mineAnswerNickNameTV;

        @ViewInject(R.id.mineAnswerNjTV)
        private TextView mineAnswerNjTV;

        @ViewInject(R.id.answerAskQuestionVoiceGView)
        private GridView answerAskQuestionVoiceGView;

        @ViewInject(R.id.mineAnswer_type_tv)
        private TextView mineAnswer_type_tv;

        /**
         * Grid data kept per holder. Both lists and both adapters are replaced on every refresh,
         * so a recycled row never shows the grids of the entry it held before.
         */
        private ArrayList<AnswerDetailsImgBean> imgList;
        private AnswerDetailsImgAdapter adapter;
        private List<AskQuestionVoiceBean> voice;
        private AnswerDetailsVoiceAdapter voiceAdapter;
        /**
         * Holds the status text colour from the layout. It is filled lazily on the first refresh
         * of this holder.
         */
        private ColorStateList askStateDefaultColors;

        public void refresh(View view, int position) {

            // The entry is final because the click listener below reads it, and may change it,
            // when the row is tapped later.
            final MineAnswerBean.AnsList bean = list.get(position);
            mineAnswerKmTV.setText(bean.getKM());
            mineAnswerTimeTV.setText(bean.getT_CREATE_DATE());

            //文字内容

            if (StringUtils.isEmpty(bean.getP_CONTENT())) {
                // Empty or missing text, as judged by StringUtils.isEmpty, hides the text view
                // rather than leaving a blank gap.
                mineAnswerContentMsgTV.setVisibility(View.GONE);
            } else {
                mineAnswerContentMsgTV.setVisibility(View.VISIBLE);
                mineAnswerContentMsgTV.setText(bean.getP_CONTENT());
            }

            // An IF_U of 1 shows a fixed label from resources. Any other value hides it.
            if (bean.getIF_U() == 1) {
                mineAnswer_ISPart_TV.setText(mContext.getResources().getString(R.string.stu_mine_answer__15_tv));
                mineAnswer_ISPart_TV.setVisibility(View.VISIBLE);
            } else {
                mineAnswer_ISPart_TV.setVisibility(View.GONE);
            }
            // roleType is compared as text, which matches only the int 1. Role 1 gets the name
            // followed by " |" and then the grade name. Every other role gets the name alone and
            // an empty grade field.
            if (StringUtils.isEquals(String.valueOf(roleType), "1")) {
                mineAnswerNickNameTV.setText(bean.getU_NAME() + " |");
                mineAnswerNjTV.setText(bean.getNJ_NAME());
            } else {
                mineAnswerNickNameTV.setText(bean.getU_NAME());
                mineAnswerNjTV.setText("");
            }
            //问题状态
            if (askStateDefaultColors == null) {
                // This is captured before any status colour has been applied, so it holds the
                // layout's colour. The reset that follows stops a recycled row that showed status
                // 2 or 4 from carrying that colour over to a different status.
                askStateDefaultColors = mineAnswerAskStateTV.getTextColors();
            }
            mineAnswerAskStateTV.setTextColor(askStateDefaultColors);
            if (bean.getP_STATUS().equals("1")) {
                // Statuses 1 to 5 each pick a label, and only 2 and 4 also set their own text
                // colour; the others keep the layout's colour. Any other status, including an
                // unknown one, changes no label, and a null status throws.
                mineAnswerAskStateTV.setText(R.string.stu_mine_answer__7_tv);

            } else if (bean.getP_STATUS().equals("2")) {
                mineAnswerAskStateTV.setText(R.string.stu_mine_answer__8_tv);
                mineAnswerAskStateTV.setTextColor(mContext.getResources().getColor(R.color.app_orange_color));
            } else if (bean.getP_STATUS().equals("3")) {
                mineAnswerAskStateTV.setText(R.string.stu_mine_answer__9_tv);

            } else if (bean.getP_STATUS().equals("4")) {
                mineAnswerAskStateTV.setText(R.string.stu_mine_answer__10_tv);
                mineAnswerAskStateTV.setTextColor(mContext.getResources().getColor(R.color.app_hint_color));
            } else if (bean.getP_STATUS().equals("5")) {
                mineAnswerAskStateTV.setText(R.string.stu_mine_answer__11_tv);

            }
            //根据来源类型显示或隐藏标签
            mineAnswer_type_tv.setVisibility(View.GONE);
            if (bean.getSOURCE_TYPE() != null) {
                // When SOURCE_TYPE is present it must be numeric, otherwise parseInt throws
                // NumberFormatException. Type 1 hides the tag, and 2 to 4 each show their own
                // label. Other numbers and null hide the tag.
                switch (Integer.parseInt(bean.getSOURCE_TYPE())) {
                    case 1:
                        mineAnswer_type_tv.setVisibility(View.GONE);

                        break;
                    case 2:
                        mineAnswer_type_tv.setVisibility(View.VISIBLE);
                        mineAnswer_type_tv.setText(R.string.stu_mine_answer__14_tv);

                        break;
                    case 3:
                        mineAnswer_type_tv.setVisibility(View.VISIBLE);

                        mineAnswer_type_tv.setText(R.string.stu_mine_answer__13_tv);
                        break;
                    case 4:
                        mineAnswer_type_tv.setVisibility(View.VISIBLE);

                        mineAnswer_type_tv.setText(R.string.stu_mine_answer__12_tv);
                        break;
                }
            }

            mineAnswer_LLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The default is "1". An IS_MINE of 2 sends "2", an IS_MINE of 0 sends "1",
                    // and any other value also sends "1".
                    String isMineState = "1";//0是别人的，1是我的 2追问
                    if (bean.getIS_MINE() == 2) {
                        isMineState = "2";
                    } else if (bean.getIS_MINE() == 0) {
                        isMineState = "1";
                        // Marks the entry as the user's own. As a result the IS_MINE extra below
                        // is sent as "1", and later taps on this same entry no longer see 0.
                        bean.setIS_MINE(1);
                    }

                    // Every branch sends the same extras and differs only in the screen it opens.
                    // A roleType other than 1, 2, 5 or 6 leaves the tap with no effect.
                    if (roleType == 1||roleType == 2) {
                        mContext.startActivity(new Intent(mContext, AnswerDetailsActivity.class)
                                .putExtra("ID_P", bean.getP_ID())
                                .putExtra("TYPE", isMineState)
                                .putExtra("RECODE_TYPE", bean.getRECODE_TYPE())
                                .putExtra("SOURCE_TYPE", bean.getSOURCE_TYPE())
                                .putExtra("IS_Tea", "0")
                                .putExtra("ROLETYPE", roleType)
                                .putExtra("IS_MINE", String.valueOf(bean.getIS_MINE())));
                    }
                    else if(roleType==5){
                        mContext.startActivity(new Intent(mContext, AnswerDetailsCounselorActivity.class)
                                .putExtra("ID_P", bean.getP_ID())
                                .putExtra("TYPE", isMineState)
                                .putExtra("RECODE_TYPE", bean.getRECODE_TYPE())
                                .putExtra("SOURCE_TYPE", bean.getSOURCE_TYPE())
                                .putExtra("IS_Tea", "0")
                            .putExtra("ROLETYPE", roleType)
                            .putExtra("IS_MINE", String.valueOf(bean.getIS_MINE())));
                    }else if(roleType==6){
                        mContext.startActivity(new Intent(mContext, AnswerDetailsTubeActivity.class)
                                .putExtra("ID_P",bean.getP_ID())
                                .putExtra("TYPE", isMineState)
                                .putExtra("RECODE_TYPE", bean.getRECODE_TYPE())
                                .putExtra("SOURCE_TYPE", bean.getSOURCE_TYPE())
                                .putExtra("IS_Tea", "0")
                                .putExtra("ROLETYPE", roleType)
                                .putExtra("IS_MINE", String.valueOf(bean.getIS_MINE())));
                    }


                }
            });
            // VOICE must not be null, because equals is called on it. An empty string hides the
            // voice grid. Otherwise each comma-separated piece is read as "path#seconds".
            voice = new ArrayList<AskQuestionVoiceBean>();
            if (!bean.getVOICE().equals("")) {
                answerAskQuestionVoiceGView.setVisibility(View.VISIBLE);
                String[] voiceStr = bean.getVOICE().split(",");
                for (String str : voiceStr) {
                    AskQuestionVoiceBean voiceBean = new AskQuestionVoiceBean();
                    try {
                        // Take "a.mp3#12,b.mp3" as an example. The first piece gives path a.mp3
                        // and 12 seconds. The second piece has no '#', so index 1 throws, and the
                        // catch keeps the whole piece as the path with "0" seconds.
                        voiceBean.setPath(str.split("#")[0]);
                        voiceBean.setSecond(str.split("#")[1]);
                        voice.add(voiceBean);
                    } catch (Exception e) {
                        voiceBean.setPath(str);
                        voiceBean.setSecond("0");
                        voice.add(voiceBean);
                    }

                }
                // A new adapter is attached on every bind, so the list built just above is the
                // only source for this row's voice grid.
                voiceAdapter = new AnswerDetailsVoiceAdapter(mContext, voice, false, false);
                answerAskQuestionVoiceGView.setAdapter(voiceAdapter);
            } else {
                answerAskQuestionVoiceGView.setVisibility(View.GONE);
            }
            // PIC is handled like VOICE but without durations. It must not be null, an empty
            // string hides the grid, and each comma-separated piece becomes one image path.
            imgList = new ArrayList<AnswerDetailsImgBean>();
            if (!bean.getPIC().equals("")) {
                mineAnswer_GView.setVisibility(View.VISIBLE);
                for (String str : bean.getPIC().split(",")) {
                    AnswerDetailsImgBean imgBean = new AnswerDetailsImgBean();
                    imgBean.setPath(str);
                    imgList.add(imgBean);
                }
                // Images in the grid load through the same loader and options that were passed
                // into this adapter.
                adapter = new AnswerDetailsImgAdapter(mContext, imgList, imageLoader, options, false);
                mineAnswer_GView.setAdapter(adapter);
            } else {
                mineAnswer_GView.setVisibility(View.GONE);
            }

        }
    }
}
