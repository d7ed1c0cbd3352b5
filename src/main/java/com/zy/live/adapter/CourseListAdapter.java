/*
 * Binds course entries to RecyclerView rows. Each row shows a colored class-type badge, a
 * one-character subject badge, a title, an enrolment count, a price and a group of service tags.
 * onCreateViewHolder inflates a row and hands the current item-click listener to the new
 * MyViewHolder, which looks up its views once and forwards taps with the holder's position.
 * onBindViewHolder passes each holder and position to refresh, which reads the CourseListBean from
 * the shared list and rewrites every view.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zy.live.R;
import com.zy.live.bean.CourseListBean;
import com.zy.live.tools.PubTools;
import com.zy.live.widget.taggroup.Tag;
import com.zy.live.widget.taggroup.TagGroup;

import java.util.ArrayList;
import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.MyViewHolder>{
    private List<CourseListBean> list;
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Read only in onCreateViewHolder, so it must be set before rows are created. Holders built
     * earlier keep whatever listener, or null, they were given.
     */
    private OnItemClickListener onItemClickListener;
    private DisplayImageOptions options;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            LearnListTypeItemTv = (TextView) itemView.findViewById(R.id.LearnListTypeItemTv);
            LearnListKmItemTv = (TextView) itemView.findViewById(R.id.LearnListKmItemTv);
            LearnListTitleItemTv = (TextView) itemView.findViewById(R.id.LearnListTitleItemTv);
            LearnListRenItemTv = (TextView) itemView.findViewById(R.id.LearnListRenItemTv);
            LearnListPriceItemTv = (TextView) itemView.findViewById(R.id.LearnListPriceItemTv);
            LearnListItemTcv = (TagGroup) itemView.findViewById(R.id.LearnListItemTcv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null here means no listener was set when this holder was created, and the
                    // tap is ignored.
                    if (listener != null) {
                        listener.onItemClick(itemView, getPosition());
                    }
                }
            });
        }
        /**
         * Public fields filled once in the constructor, so binding avoids repeated findViewById
         * lookups.
         */
        public TextView LearnListTypeItemTv;
        public TextView LearnListKmItemTv;
        public TextView LearnListTitleItemTv;
        public TextView LearnListRenItemTv;
        public TextView LearnListPriceItemTv;
        public TagGroup LearnListItemTcv;
    }

    public CourseListAdapter(Context context, List<CourseListBean> list, ImageLoader imageLoader,DisplayImageOptions options) {
        this.context = context;
        this.list = list;
        this.imageLoader = imageLoader;
        this.options=options;
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(
                context).
                inflate(R.layout.item_learn_class_list,parent,
                        false),onItemClickListener);
    }




    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        refresh(holder, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Every view is set on each call, fallbacks included, because holders are recycled between
     * positions. The position must lie within the list.
     */
    public void refresh(final MyViewHolder holder, int position) {

        CourseListBean bean=list.get(position);

        Resources res = context.getResources();
        String classType = bean.getCLASS_TYPE();
        // Only class types "1", "2" and "3" set a background color. Other values clear the
        // color, and a null type throws in the string switch.
        switch (classType) {
            case "1":
                holder.LearnListTypeItemTv.setBackgroundColor(
                        res.getColor(R.color.label_class_type_yellow_color));
                break;
            case "2":
                holder.LearnListTypeItemTv.setBackgroundColor(
                        res.getColor(R.color.label_class_type_red_color));
                break;
            case "3":
                holder.LearnListTypeItemTv.setBackgroundColor(
                        res.getColor(R.color.label_class_type_green_color));
                break;
            default:
                holder.LearnListTypeItemTv.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        //班级级别名称（前两位）
        if (ObjectUtils.isEmpty(bean.getCLASS_TYPE_NAME())){
            holder.LearnListTypeItemTv.setText("暂无");
        }else {
            // At most the first two characters are shown, so a shorter name is shown whole.
            holder.LearnListTypeItemTv.setText(bean.getCLASS_TYPE_NAME().substring(0,
                    Math.min(2, bean.getCLASS_TYPE_NAME().length())));
        }

        // Only the first character of the subject name is shown, so a name of several characters
        // keeps just its first. A null or empty name shows the fallback instead.
        if (TextUtils.isEmpty(bean.getKM_NAME())){
            holder.LearnListKmItemTv.setText("无");
        }else {
            holder.LearnListKmItemTv.setText(bean.getKM_NAME().substring(0,1));
        }



        //在标题前加占位符
        SpannableStringBuilder spannableString = new SpannableStringBuilder("缩缩缩缩缩" + bean.getTC_NAME());
        // The span covers indices 0 to 5, exactly the five placeholder characters, painting them
        // transparent. The title therefore starts after blank space five characters wide, and the
        // placeholder count must stay equal to the span end.
        spannableString.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 5,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.LearnListTitleItemTv.setText(spannableString);
        holder.LearnListRenItemTv.setText(bean.getENROL_NUM());

        // TC_PRICE is parsed from text and divided by 100 before formatting, e.g. "1250" gives
        // 12.5. A non-numeric value throws NumberFormatException.
        holder.LearnListPriceItemTv.setText(PubTools.doubleToString(Double.valueOf(Double.valueOf(bean.getTC_PRICE())/100)));

        // Tags come from the comma-separated string, one per piece: "a,b" gives two tags. An empty
        // string hides the group, so a recycled row does not show its previous tags.
        if (!TextUtils.isEmpty(bean.getSERVICE_CONT())){
            holder.LearnListItemTcv.setVisibility(View.VISIBLE);
            List<Tag> tags = new ArrayList<Tag>();
            // String.split drops trailing empty pieces, so "a,b," also gives two tags. An empty
            // piece in the middle, as in "a,,b", becomes an empty tag.
            String [] split = bean.getSERVICE_CONT().split(",");
            for (int i = 0; i <split.length ; i++) {
                Tag tag = new Tag();
                tag.setType(0);
                tag.setTagText(split[i]);
                tags.add(tag);
            }
            // A new tag list is built on each bind. The group is made visible first, which undoes
            // a GONE left by an earlier row.
            holder.LearnListItemTcv.setTags(tags);
        } else {
            holder.LearnListItemTcv.setVisibility(View.GONE);
        }
    }


}
