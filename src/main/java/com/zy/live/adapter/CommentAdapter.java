/*
 * Binds course comments to rows that show the time, author name, avatar, comment text and a type
 * label. getView inflates a row only when no recycled view is passed in, binds the ViewHolder's
 * @ViewInject fields through xUtils and stores the holder in the view's tag. refresh then reads
 * the CommentBean at that position from the shared list and fills every field. It loads the avatar
 * URL through the passed ImageLoader with the passed display options.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zy.live.R;
import com.zy.live.bean.CommentBean;
import com.zy.live.widget.CircleImageView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CommentAdapter extends BaseAdapter {
    /**
     * Held by reference and read on every bind. It must not be null, and its size must match what
     * the list view was last told through notifyDataSetChanged.
     */
    private List<CommentBean> list;
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public CommentAdapter(Context context, List<CommentBean> list,
                          ImageLoader imageLoader, DisplayImageOptions options) {
        this.context = context;
        this.list = list;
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
        // Positions serve as ids, so an id is only stable while the list order is unchanged.
        return position;
    }

    /**
     * An inner, non-static class, so each holder reads the adapter's list, context, loader and
     * options. One holder lives in each inflated row's tag and is refilled whenever that row is
     * reused.
     */
    public class ViewHolder {
        @ViewInject(R.id.commentTimeTv)
        private TextView commentTimeTv;

        @ViewInject(R.id.commentNameTv)
        private TextView commentNameTv;

        @ViewInject(R.id.commentAvatarImg)
        private CircleImageView evaluateAvatarImg;

        @ViewInject(R.id.commentContentTv)
        private TextView evaluateContentTv;

        @ViewInject(R.id.commentLabelTv)
        private TextView commentLabelTv;

        public void refresh(int position) {
            // Every view is written on each call, so nothing from the comment the row showed
            // before is left behind.
            final CommentBean bean = list.get(position);

            String time = bean.getCOMMENT_DATE();
            commentTimeTv.setText(time);
            commentNameTv.setText(bean.getSNAME());
            imageLoader.displayImage(bean.getPIC(),
                    evaluateAvatarImg, options);
            evaluateContentTv.setText(bean.getCOMMENT_CONT());

            // Types "1", "2" and "3" each set their own label text and background. Any other type
            // clears the label text and background. A null type throws.
            if (bean.getCOMMENT_TYPE().equals("1")){
                commentLabelTv.setText(R.string.course_detail_tv_12);
                commentLabelTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_label_orange_bg));
            }else if (bean.getCOMMENT_TYPE().equals("2")){
                commentLabelTv.setText(R.string.course_detail_tv_13);
                commentLabelTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_label_green_bg));
            }else if (bean.getCOMMENT_TYPE().equals("3")){
                commentLabelTv.setText(R.string.course_detail_tv_14);
                commentLabelTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_label_yellow_bg));
            }else {
                commentLabelTv.setText("");
                commentLabelTv.setBackgroundDrawable(null);
            }

        }

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_comment, parent, false);
            // Binds the annotated fields of the new holder to views inside this row; refresh
            // relies on them being non-null.
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            // This cast holds because this method sets the tag on every row it inflates.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.refresh(position);
        return convertView;
    }

}
