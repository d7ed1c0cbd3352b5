/*
 * Shows course-plan entries in a RecyclerView where each row carries a SmoothCheckBox and a
 * clickable block. onBindViewHolder hands each row to MyViewHolder.refresh, which fills subject
 * initial, padded title, enrolment, price and service tags from the GetPlanBean at that position.
 * It also remembers the bound position. Both the row click and the checkbox change report that
 * position to the single OnRecyclerViewItemClickListener set on the adapter; the checkbox also
 * reports its checked state. setList swaps in new data only when it is non-empty.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zy.live.R;
import com.zy.live.bean.GetPlanBean;
import com.zy.live.tools.PubTools;
import com.zy.live.tools.SmoothCheckBox;
import com.zy.live.widget.taggroup.Tag;
import com.zy.live.widget.taggroup.TagGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 获课方案列表Adapter
 */
public class GetPlanListAdapter extends RecyclerView.Adapter<GetPlanListAdapter.MyViewHolder> {
    private Context context;
    private List<GetPlanBean> list;
    /**
     * May stay null; both callbacks check it before calling, so rows work without a listener.
     */
    private OnRecyclerViewItemClickListener listener;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public GetPlanListAdapter(Context context, List<GetPlanBean> list,
                              ImageLoader imageLoader, DisplayImageOptions options) {
        this.context = context;
        this.list = list;
        this.imageLoader = imageLoader;
        this.options = options;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.view_evaluating_get_plan_recyclerview, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.refresh(holder,position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * An empty list is ignored and the old rows stay, but notifyDataSetChanged still runs; a null
     * argument throws at size().
     */
    public void setList(List<GetPlanBean> getMyPlanBeanList) {
        if(getMyPlanBeanList.size()>0) {
            this.list = getMyPlanBeanList;
        }
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,SmoothCheckBox.OnCheckedChangeListener {
        /**
         * Position of the last bind, read by onClick and onCheckedChanged because the callbacks do
         * not receive it.
         */
        private int clickPosition;
        public SmoothCheckBox evaluateGetPlanScb;
        public LinearLayout EvaluateGetPlanInclude;
        public TextView LearnListKmItemTv,LearnListTitleItemTv,LearnListRenItemTv,LearnListPriceItemTv;
        public TagGroup LearnListItemTcv;

        public MyViewHolder(View itemView) {
            super(itemView);
            evaluateGetPlanScb = (SmoothCheckBox)itemView.findViewById(R.id.evaluateGetPlanScb);
            LearnListKmItemTv = (TextView)itemView.findViewById(R.id.LearnListKmItemTv);
            LearnListTitleItemTv = (TextView)itemView.findViewById(R.id.LearnListTitleItemTv);
            LearnListRenItemTv = (TextView)itemView.findViewById(R.id.LearnListRenItemTv);
            LearnListPriceItemTv = (TextView)itemView.findViewById(R.id.LearnListPriceItemTv);
            LearnListItemTcv = (TagGroup)itemView.findViewById(R.id.LearnListItemTcv);
            EvaluateGetPlanInclude = (LinearLayout)itemView.findViewById(R.id.EvaluateGetPlanInclude);
        }

        public void refresh(MyViewHolder holder, int position) {
            // Listeners are set on every bind so a recycled holder always reports through this
            // holder's clickPosition.
            EvaluateGetPlanInclude.setOnClickListener(this);
            evaluateGetPlanScb.setOnCheckedChangeListener(this);

            GetPlanBean bean = list.get(position);
            //默认不选中
            holder.evaluateGetPlanScb.setChecked(false);
            // Only the first character of KM_NAME is shown; an empty name throws
            // StringIndexOutOfBoundsException.
            holder.LearnListKmItemTv.setText(bean.getKM_NAME().substring(0,1));

            //前面五个字透明，作为占位空格
            SpannableStringBuilder builder = new SpannableStringBuilder("缩缩缩缩缩"+bean.getTC_NAME());
            ForegroundColorSpan transparentSpan = new ForegroundColorSpan(Color.TRANSPARENT);
            // The span covers indexes 0 to 4, exactly the five prefix characters; for TC_NAME
            // "Math" the text is "缩缩缩缩缩Math" and only "Math" is visible, pushed right by five
            // glyph widths.
            builder.setSpan(transparentSpan, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.LearnListTitleItemTv.setText(builder);

            holder.LearnListRenItemTv.setText(bean.getENROL_NUM() );
            // TC_PRICE is parsed as a double and divided by 100, so "12345" becomes 123.45 before
            // formatting; a non-numeric string throws NumberFormatException.
            holder.LearnListPriceItemTv.setText(PubTools.doubleToString(Double.valueOf(bean.getTC_PRICE()) / 100));
            List<Tag> tags =new ArrayList<>();
            // Each comma-separated piece becomes one type-0 tag: "a,b" gives two tags, and an
            // empty string gives one empty tag because split returns a single empty element.
            String[] servers =bean.getSERVICE_CONT().split(",");
            for (int i = 0; i < servers.length; i++){
                Tag tag =new Tag();
                tag.setType(0);
                tag.setTagText(servers[i]);
                tags.add( tag);
            }
            holder.LearnListItemTcv.setTags(tags);
            this.clickPosition = position;
        }

        @Override
        public void onClick(View v) {
            if(listener != null){
                // A row click always reports isSelected as false, so listeners tell it apart from
                // a checkbox change by the view or that flag.
                listener.onItemClick(v,clickPosition,false);
            }
        }

        @Override
        public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
            if(listener != null){
                listener.onItemClick(checkBox,clickPosition,isChecked);
            }
        }
    }

    public interface OnRecyclerViewItemClickListener{
        void onItemClick(View view, int position,boolean isSelected);
    }
}
