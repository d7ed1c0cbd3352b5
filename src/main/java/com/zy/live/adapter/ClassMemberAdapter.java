/*
 * Fills a list of class members, one row per UserInfoBean, showing the member's name and avatar
 * and hiding a hint label for role "3". getView takes the ViewHolder from a recycled row's tag, or
 * inflates a new row and lets xUtils bind the holder's @ViewInject fields. Either way, the
 * holder's refresh reads the bean at that position from the adapter's list and writes it into the
 * row.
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
import com.zy.live.bean.UserInfoBean;
import com.zy.live.widget.CircleImageView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 班级成员
 */

public class ClassMemberAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference, so it must not be null, and later edits to it show
     * after notifyDataSetChanged.
     */
    private List<UserInfoBean> list;
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public ClassMemberAdapter(Context context, List<UserInfoBean> list, ImageLoader imageLoader, DisplayImageOptions options) {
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
        // Ids are plain positions, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_class_member, parent, false);
            // Injection has to happen before refresh, which writes through the injected fields;
            // without it those fields stay null.
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.refresh( position);
        return convertView;
    }

    public class ViewHolder {
        @ViewInject(R.id.icm_AvatarItemImg)
        private CircleImageView mAvatarItemImg;

        @ViewInject(R.id.icm_NameHintItemTv)
        private TextView mNameHintItemTv;

        @ViewInject(R.id.icm_NameItemTv)
        private TextView mNameItemTv;



        public void refresh(int position) {
            UserInfoBean bean=list.get(position);

            mNameItemTv.setText(bean.getSNAME());
            // Both branches set the visibility, so a recycled row never keeps the previous
            // member's state. A null role id throws here.
            if (bean.getUSER_ROLE_ID().equals("3")){
                mNameHintItemTv.setVisibility(View.GONE);
            }else {
                mNameHintItemTv.setVisibility(View.VISIBLE);
            }

            imageLoader.displayImage(bean.getPIC(), mAvatarItemImg, options);


        }

    }
}
