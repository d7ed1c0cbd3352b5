/*
 * Renders grade choices as buttons, highlighting those whose bean reports isCho. Rows are recycled
 * through an xUtils-injected ViewHolder. refresh sets the label and colours and installs a handler
 * that passes the tapped bean to the listener registered with setOnNjDialogClickListener. The
 * adapter never changes isCho itself, so the highlight moves only when the beans change and the
 * adapter is refreshed.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.zy.live.R;
import com.zy.live.bean.NjBean;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.List;

/**
 * 设置年级页面的年级网格; 选中的年级 (NjBean.isCho) 高亮, 点击回调所点年级。
 */
public class SettingNjAdapter extends BaseAdapter {
    private Context mContext;
    private List<NjBean> list;
    /**
     * Null until a listener is registered, and taps before then do nothing.
     */
    private OnNjDialogClickListener onNjDialogClickListener;

    public SettingNjAdapter(Context context, List<NjBean> list) {
        this.mContext = context;
        this.list = list;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_setting_nj_adapter, parent, false);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.refresh(position);
        return convertView;
    }

    public class ViewHolder {
        @ViewInject(R.id.settingNjItemBtn)
        private Button settingNjItemBtn;

        public void refresh(final int position) {
            NjBean bean = list.get(position);
            Resources res = mContext.getResources();
            settingNjItemBtn.setText(bean.getNJ_NAME());
            // Both branches set the background and the text colour, so a recycled button never
            // carries another grade's highlight.
            if (bean.isCho()) {
                settingNjItemBtn.setBackgroundColor(res.getColor(R.color.app_orange_color));
                settingNjItemBtn.setTextColor(res.getColor(R.color.white));
            } else {
                settingNjItemBtn.setBackgroundColor(res.getColor(R.color.seal_bg));
                settingNjItemBtn.setTextColor(res.getColor(R.color.app_tv_ordinary_color));
            }
            settingNjItemBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onNjDialogClickListener != null) {
                        // The bean is looked up at tap time by the captured position, so the
                        // listener gets whatever sits at that index when tapped.
                        onNjDialogClickListener.onClick(list.get(position));
                    }
                }
            });
        }
    }

    /**
     * May be called before or after the grid is shown, because each tap reads this field at the
     * moment it fires.
     */
    public void setOnNjDialogClickListener(OnNjDialogClickListener onNjDialogClickListener) {
        this.onNjDialogClickListener = onNjDialogClickListener;
    }

    public interface OnNjDialogClickListener {
        void onClick(NjBean njBean);
    }
}
