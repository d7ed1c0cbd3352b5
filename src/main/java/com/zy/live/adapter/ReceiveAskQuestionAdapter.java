/*
 * Shows question entries as rows with a subject, a time, an optional description, a source label,
 * a voice grid and an image grid. refresh fills a row from its bean and rebuilds the voice and
 * image lists from comma-separated strings, giving each grid a new child adapter. The
 * isShowReceive flag, set at construction, shows or hides the receive button on every row. Clicks
 * on the question area and on the receive button both go to one ReceiveAskQuestionClickListener
 * with the clicked view and the position, so the caller tells the two apart by the view.
 */
package com.zy.live.adapter;

import android.content.Context;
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
import com.zy.live.bean.AnswerDetailsImgBean;
import com.zy.live.bean.AskQuestionVoiceBean;
import com.zy.live.bean.ReceiveAskQuestionBean;
import com.zy.live.widget.AnswerDetailsLinearLayout;
import com.zy.live.widget.StateButton;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ReceiveAskQuestionAdapter extends BaseAdapter {
    //全局上下文
    private Context mContext;

    private List<ReceiveAskQuestionBean.AnsList> list;
    //是否显示收录按钮
    private boolean isShowReceive;

    /**
     * The loader and the display options are only passed on to each row's image grid adapter.
     */
    private ImageLoader imageLoader;
    //显示图片
    private DisplayImageOptions options;

    public ReceiveAskQuestionAdapter(Context mContext, List<ReceiveAskQuestionBean.AnsList> list, ImageLoader imageLoader, DisplayImageOptions options, boolean isShowReceive) {
        this.mContext = mContext;
        this.list = list;
        this.imageLoader = imageLoader;
        this.options = options;
        this.isShowReceive = isShowReceive;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated only when there is no view to reuse; the injected holder is kept in
        // the view's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_receive_ask_question, parent, false);
            x.view().inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.refresh(convertView, position);
        return convertView;
    }

    public class ViewHolder {

        /**
         * 题目布局
         **/
        @ViewInject(R.id.receiceAskQuestion_ADLLayout)
        private AnswerDetailsLinearLayout receiceAskQuestion_ADLLayout;//题目布局
        @ViewInject(R.id.receiveAskQuestionKmTV)
        private TextView receiveAskQuestionKmTV; //科目标签
        @ViewInject(R.id.receiveAskQuestionTimeTV)
        private TextView receiveAskQuestionTimeTV;//时间标签
        @ViewInject(R.id.receiveAskQuestionContentMsgTV)
        private TextView receiveAskQuestionContentMsgTV;//题目描述
        @ViewInject(R.id.answerAskQuestionVoiceGView)
        private GridView answerAskQuestionVoiceGView;//语音
        /**
         * Replaced by a new adapter on each refresh, together with the voice list below it.
         */
        private AnswerDetailsVoiceAdapter voiceAdapter; //语音适配器
        private List<AskQuestionVoiceBean> voice;       //语音数据
        @ViewInject(R.id.answerAskQuestionImgGView)
        private GridView answerAskQuestionImgGView;  //图片
        private AnswerDetailsImgAdapter adapter;    //图片适配器
        private ArrayList<AnswerDetailsImgBean> imgList;  //图片数据
        @ViewInject(R.id.receiveAskQuestion_type_tv)
        private TextView receiveAskQuestion_type_tv;//来源
        /**
         * 收录按钮
         **/
        @ViewInject(R.id.receiveAskQuestionLLayout)
        private StateButton receiveAskQuestionLLayout;

        public void refresh(View view, final int position) {
            // Every field shown by this method is set or hidden from this bean, except the source
            // label, which is left alone for SOURCE_TYPE values outside 1 to 4.
            ReceiveAskQuestionBean.AnsList ansList = list.get(position);
            /**科目**/
            receiveAskQuestionKmTV.setText(ansList.getKM());
            /**时间**/
            receiveAskQuestionTimeTV.setText(ansList.getT_CREATE_DATE());

            /***题目描述**/
            if (StringUtils.isEmpty(ansList.getP_CONTENT())) {
                receiveAskQuestionContentMsgTV.setVisibility(View.GONE);
            } else {
                receiveAskQuestionContentMsgTV.setVisibility(View.VISIBLE);
                receiveAskQuestionContentMsgTV.setText(ansList.getP_CONTENT());
            }

            /**收录按钮**/
            if (isShowReceive) {
                // The state depends only on the adapter-wide flag, so every row shows the button
                // the same way.
                receiveAskQuestionLLayout.setVisibility(View.VISIBLE);//显示
            } else {
                receiveAskQuestionLLayout.setVisibility(View.GONE);//隐藏
            }

            // Both handlers report the position captured here and read the listener field at click
            // time, so setReceiveAskQuestionClickListener must have been called before a click.
            receiceAskQuestion_ADLLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    receiveAskQuestionClickListener.OnClickItem(v, position);
                }
            });

            receiveAskQuestionLLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    receiveAskQuestionClickListener.OnClickItem(v, position);
                }
            });

            /**显示标签**/
            if (ansList.getSOURCE_TYPE() != null) {
                // SOURCE_TYPE is parsed as an int, so it must be numeric text; 2, 3 and 4 show a
                // source label from string resources, 1 hides the label, and any other value
                // leaves the label as the reused row last had it.
                switch (Integer.parseInt(ansList.getSOURCE_TYPE())) {
                    case 2:
                        receiveAskQuestion_type_tv.setVisibility(View.VISIBLE);
                        receiveAskQuestion_type_tv.setText(R.string.stu_mine_answer__14_tv);
                        break;
                    case 3:
                        receiveAskQuestion_type_tv.setVisibility(View.VISIBLE);
                        receiveAskQuestion_type_tv.setText(R.string.stu_mine_answer__13_tv);
                        break;
                    case 4:
                        receiveAskQuestion_type_tv.setVisibility(View.VISIBLE);
                        receiveAskQuestion_type_tv.setText(R.string.stu_mine_answer__12_tv);
                        break;
                    case 1:
                        receiveAskQuestion_type_tv.setVisibility(View.GONE);
                        break;
                }
            }

            /** 语音 **/
            voice = new ArrayList<AskQuestionVoiceBean>();
            // VOICE must be non-null, and an empty string hides the grid. Each comma-separated
            // entry is "path#seconds"; an entry without '#' makes index 1 throw, and the catch
            // keeps the whole entry as the path with "0" seconds, e.g. "a.amr#12,b.amr" gives
            // (a.amr, 12) and (b.amr, 0).
            if (!ansList.getVOICE().equals("")) {
                answerAskQuestionVoiceGView.setVisibility(View.VISIBLE);
                String tempStrings[] = ansList.getVOICE().split(",");
                for (String str : tempStrings) {
                    AskQuestionVoiceBean askQuestionBean = new AskQuestionVoiceBean();
                    try {
                        askQuestionBean.setPath(str.split("#")[0]);
                        askQuestionBean.setSecond(str.split("#")[1]);
                        voice.add(askQuestionBean);
                    } catch (Exception e) {
                        askQuestionBean.setPath(str);
                        askQuestionBean.setSecond("0");
                        voice.add(askQuestionBean);
                    }
                }
                // A new voice adapter is built on each refresh so the grid shows only this row's
                // clips.
                voiceAdapter = new AnswerDetailsVoiceAdapter(mContext, voice, false, false);
                answerAskQuestionVoiceGView.setAdapter(voiceAdapter);
            } else {
                answerAskQuestionVoiceGView.setVisibility(View.GONE);
            }

            /** 图片 **/
            imgList = new ArrayList<AnswerDetailsImgBean>();
            // PIC follows the same rule as VOICE: it must be non-null, an empty string hides the
            // grid, and otherwise each comma-separated entry becomes one image path.
            if (!ansList.getPIC().equals("")) {
                answerAskQuestionImgGView.setVisibility(View.VISIBLE);
                String temp[] = ansList.getPIC().split(",");
                for (String str : temp) {
                    AnswerDetailsImgBean bean = new AnswerDetailsImgBean();
                    bean.setPath(str);
                    imgList.add(bean);
                }
                adapter = new AnswerDetailsImgAdapter(mContext, imgList, imageLoader, options, false);
                answerAskQuestionImgGView.setAdapter(adapter);
            } else {
                answerAskQuestionImgGView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Set by the caller; row click handlers read this field when a click happens, so replacing it
     * also takes effect for rows already shown.
     */
    private ReceiveAskQuestionClickListener receiveAskQuestionClickListener;


    /**
     * Gets the clicked view, either the question area or the receive button, together with the row
     * position.
     */
    public interface ReceiveAskQuestionClickListener {
        //条目子项被点击
        void OnClickItem(View view, int position);

    }

    public void setReceiveAskQuestionClickListener(ReceiveAskQuestionClickListener receiveAskQuestionClickListener) {
        this.receiveAskQuestionClickListener = receiveAskQuestionClickListener;
    }
}
