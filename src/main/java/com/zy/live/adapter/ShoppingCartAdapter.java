/*
 * Lists cart entries with a check box, class type, subject, name and a price stored in cents. Rows
 * are recycled through an xUtils-injected ViewHolder. refresh copies the bean into the views and
 * wires the check box so that a tap reports the row index and the new checked state to the
 * registered listener. The adapter does not write IS_CHECKED back into the bean, so a changed
 * state survives rebinding only if the listener updates the data.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zy.live.R;
import com.zy.live.bean.ShoppingCartBean;
import com.zy.live.tools.PubTools;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.List;

/**
 * 购物车列表: 勾选框 (IS_CHECKED == 1), 课程类型, 科目, 名称, 价格 (OBJECT_PRICE 以分为单位)。
 * 勾选变化通过 OnShoppingsCartListener 交给页面处理。
 */
public class ShoppingCartAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShoppingCartBean> list;
    /**
     * Null until setOnShoppingsCartListener is called. Taps before that only toggle the box on
     * screen.
     */
    private OnShoppingsCartListener onShoppingsCartListener;

    public ShoppingCartAdapter(Context context, List<ShoppingCartBean> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shopping_cart_adapter, parent, false);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.refresh(position);
        return convertView;
    }

    public class ViewHolder {
        @ViewInject(R.id.shoppingCartItemCBox)
        private CheckBox shoppingCartItemCBox;
        @ViewInject(R.id.shoppingCartItemTypeTv)
        private TextView shoppingCartItemTypeTv;
        @ViewInject(R.id.shoppingCartItemKmTv)
        private TextView shoppingCartItemKmTv;
        @ViewInject(R.id.shoppingCartItemNameTv)
        private TextView shoppingCartItemNameTv;
        @ViewInject(R.id.shoppingCartItemPriceTv)
        private TextView shoppingCartItemPriceTv;

        public void refresh(final int position) {
            ShoppingCartBean bean = list.get(position);
            // The callback is tied to clicks, not to check changes, so this programmatic
            // setChecked on rebinding never reports back to the listener.
            shoppingCartItemCBox.setChecked(bean.getIS_CHECKED() == 1);
            shoppingCartItemCBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onShoppingsCartListener != null) {
                        // By the time onClick fires, the box has already toggled, so isChecked is
                        // the new state the user chose.
                        onShoppingsCartListener.setIsCheckedCart(position, ((CheckBox) v).isChecked());
                    }
                }
            });
            // Null or empty names become "", so a recycled row does not keep an older row's text.
            shoppingCartItemTypeTv.setText(TextUtils.isEmpty(bean.getCLASS_TYPE_NAME()) ? "" : bean.getCLASS_TYPE_NAME());
            shoppingCartItemKmTv.setText(TextUtils.isEmpty(bean.getKM_NAME()) ? "" : bean.getKM_NAME());
            shoppingCartItemNameTv.setText(bean.getOBJECT_NAME());
            double money = bean.getOBJECT_PRICE();
            // A price of 1999 cents reaches doubleToString as 19.99. Zero bypasses the helper and
            // shows "0.00".
            shoppingCartItemPriceTv.setText(money == 0 ? "0.00" : PubTools.doubleToString(money / 100));
        }
    }

    public void setOnShoppingsCartListener(OnShoppingsCartListener onShoppingsCartListener) {
        this.onShoppingsCartListener = onShoppingsCartListener;
    }

    public interface OnShoppingsCartListener {
        void setIsCheckedCart(int index, boolean ischecked);
    }
}
