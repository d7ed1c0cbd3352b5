/*
 * Shows a list of image paths as ImageViews, loading each through the shared ImageLoader with the
 * given options. getView reuses rows through a tagged ViewHolder whose refresh binds one bean.
 * When the adapter is built with isClick true, each image forwards taps, with its bean and
 * position, to the listener set through setOnAnswerDetailsImgClickListener.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zy.live.R;
import com.zy.live.bean.AnswerDetailsImgBean;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AnswerDetailsImgAdapter extends BaseAdapter {

    private Context mContext;
    private List<AnswerDetailsImgBean> list;
    private ImageLoader imageLoader ;
    private DisplayImageOptions options;
    private OnAnswerDetailsImgClickListener onAnswerDetailsImgClickListener;
    /**
     * Set only in the constructor. When it is false, no click listener is attached, so taps on
     * images are ignored whatever listener is set later.
     */
    private boolean isClick=false;

    public AnswerDetailsImgAdapter(Context mContext, List<AnswerDetailsImgBean> list, ImageLoader imageLoader, DisplayImageOptions options, boolean isClick) {
        this.mContext = mContext;
        this.list = list;
        this.imageLoader = imageLoader;
        this.options = options;
        this.isClick = isClick;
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_answer_details_img, parent, false);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.refresh(position);

        return convertView;
    }

    public class ViewHolder {
        @ViewInject(R.id.answerDetailsItem_img)
        private ImageView answerDetailsItem_img;

        public void refresh(int position) {
            AnswerDetailsImgBean bean = list.get(position);
            imageLoader.displayImage(bean.getPath(), answerDetailsItem_img, options);
            // The listener field is read at tap time, so a listener registered after binding still
            // receives clicks; while it is null, a tap does nothing.
            if(isClick){
                answerDetailsItem_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onAnswerDetailsImgClickListener != null) {
                            // position is the parameter captured when the row was bound, and
                            // list.get is called again at tap time for that same index.
                            onAnswerDetailsImgClickListener.onClick(v,list.get(position),position);
                        }
                    }
                });
            }
        }
    }

    /**
     * Receives the tapped view, its bean and its adapter position.
     */
    public interface OnAnswerDetailsImgClickListener {
        void onClick(View v,AnswerDetailsImgBean bean,int position);
    }

    public void setOnAnswerDetailsImgClickListener(OnAnswerDetailsImgClickListener onAnswerDetailsImgClickListener) {
        this.onAnswerDetailsImgClickListener = onAnswerDetailsImgClickListener;
    }
}
