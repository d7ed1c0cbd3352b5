/*
 * Lists system messages, each with a type image loaded from the bean's T_PIC, a type name, the
 * message text, a send date and an unread dot. Rows are recycled through an xUtils-injected
 * ViewHolder. refresh sets every view from the bean and hands image loading to the Universal Image
 * Loader instance and options supplied to the constructor.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zy.live.R;
import com.zy.live.bean.SystemNotificationBean;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.List;

/**
 * 系统消息列表: 类型图标 (T_PIC), 类型名, 内容, 时间; IF_READ 为 "0" 时显示未读红点。
 */
public class SystemNotificationAdapter extends BaseAdapter {
    private Context mContext;
    private List<SystemNotificationBean> list;
    /**
     * A loader supplied by the caller. The adapter neither creates nor configures it.
     */
    private ImageLoader imageLoader;
    /**
     * Passed to every displayImage call, so these options govern what each row's image shows while
     * loading or after a failure.
     */
    private DisplayImageOptions options;

    public SystemNotificationAdapter(Context context, List<SystemNotificationBean> list, ImageLoader imageLoader, DisplayImageOptions options) {
        this.mContext = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_system_notification_adapter, parent, false);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.refresh(position);
        return convertView;
    }

    public class ViewHolder {
        @ViewInject(R.id.systemNotificationItemImg)
        private ImageView systemNotificationItemImg;
        @ViewInject(R.id.systemNotificationItemTypeTV)
        private TextView systemNotificationItemTypeTV;
        @ViewInject(R.id.systemNotificationItemContTV)
        private TextView systemNotificationItemContTV;
        @ViewInject(R.id.systemNotificationItemDateTV)
        private TextView systemNotificationItemDateTV;
        @ViewInject(R.id.systemNotificationItemDotView)
        private View systemNotificationItemDotView;

        public void refresh(int position) {
            SystemNotificationBean bean = list.get(position);
            // Called on every bind, recycled rows included, so the image view is always asked for
            // the current row's picture rather than keeping an earlier one.
            imageLoader.displayImage(bean.getT_PIC(), systemNotificationItemImg, options);
            systemNotificationItemTypeTV.setText(bean.getMESS_TYPE_NAME());
            systemNotificationItemContTV.setText(bean.getMESS_CONT());
            systemNotificationItemDateTV.setText(bean.getSEND_DATE());
            // Only the exact string "0" shows the dot. "1", null or any other value hides it with
            // GONE, which also removes its space from the layout.
            systemNotificationItemDotView.setVisibility("0".equals(bean.getIF_READ()) ? View.VISIBLE : View.GONE);
        }
    }
}
