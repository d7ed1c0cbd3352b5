/*
 * Binds wrong-answer entries into a RecyclerView, showing subject, source, creation date and a
 * question body given as HTML. onCreateViewHolder inflates a row, and the holder looks up its four
 * text views once. onBindViewHolder then fills them from the bean at the given position, and
 * getItemCount reads the list size.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zy.live.R;
import com.zy.live.bean.WrongTopicListBean;

import java.util.List;

/**
 * 错题列表: 科目, 来源, 时间, 题干 (ITEM_NAME 为 HTML)。点击由 RecyclerViewFinal 交给页面处理。
 */
public class WrongTopicListAdapter extends RecyclerView.Adapter<WrongTopicListAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference. The RecyclerView reflects changes only after the owner calls a notify
     * method.
     */
    private List<WrongTopicListBean> list;

    public WrongTopicListAdapter(Context context, List<WrongTopicListBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_wrong_topic_list_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WrongTopicListBean bean = list.get(position);
        holder.wrongTopicItemKmTV.setText(bean.getKM_NAME());
        holder.wrongTopicItemSourceTV.setText(bean.getERROR_SOURCE());
        holder.wrongTopicItemDateTV.setText(bean.getCREATE_DATE());
        // Html.fromHtml turns the markup into styled text. A null or empty body becomes "", so a
        // reused holder is cleared rather than keeping the old question.
        holder.wrongTopicItemNameTV.setText(TextUtils.isEmpty(bean.getITEM_NAME()) ? "" : Html.fromHtml(bean.getITEM_NAME()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView wrongTopicItemKmTV;
        TextView wrongTopicItemSourceTV;
        TextView wrongTopicItemDateTV;
        TextView wrongTopicItemNameTV;

        public ViewHolder(View itemView) {
            super(itemView);
            // Views are found once per holder here, so each later bind only sets text.
            wrongTopicItemKmTV = (TextView) itemView.findViewById(R.id.wrongTopicItemKmTV);
            wrongTopicItemSourceTV = (TextView) itemView.findViewById(R.id.wrongTopicItemSourceTV);
            wrongTopicItemDateTV = (TextView) itemView.findViewById(R.id.wrongTopicItemDateTV);
            wrongTopicItemNameTV = (TextView) itemView.findViewById(R.id.wrongTopicItemNameTV);
        }
    }
}
