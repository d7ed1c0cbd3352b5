/*
 * Lists payment records with a name, a payment type, an order date and an amount. The amount
 * arrives as a string in cents. refresh parses it, divides it by 100 and formats it through
 * PubTools. Rows are recycled through an xUtils-injected ViewHolder, as in the other list
 * adapters.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zy.live.R;
import com.zy.live.bean.RechargeDetailsBean;
import com.zy.live.tools.PubTools;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.List;

/**
 * 充值记录列表: 名称, 支付方式, 时间, 金额 (PAY_PRICE 以分为单位)。
 */
public class RechargeDetailsAdapter extends BaseAdapter {
    private Context mContext;
    private List<RechargeDetailsBean> list;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * The list is kept by reference. The image loader and options are stored as given.
     */
    public RechargeDetailsAdapter(Context context, List<RechargeDetailsBean> list, ImageLoader imageLoader, DisplayImageOptions options) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recharge_details_adapter, parent, false);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.refresh(position);
        return convertView;
    }

    public class ViewHolder {
        @ViewInject(R.id.rechargeDetailsItemNameTV)
        private TextView rechargeDetailsItemNameTV;
        @ViewInject(R.id.rechargeDetailsItemTypeTV)
        private TextView rechargeDetailsItemTypeTV;
        @ViewInject(R.id.rechargeDetailsItemDateTV)
        private TextView rechargeDetailsItemDateTV;
        @ViewInject(R.id.rechargeDetailsItemPriceTV)
        private TextView rechargeDetailsItemPriceTV;

        public void refresh(int position) {
            RechargeDetailsBean bean = list.get(position);
            rechargeDetailsItemNameTV.setText(bean.getPAY_NAME());
            rechargeDetailsItemTypeTV.setText(bean.getPAY_TYPE_NAME());
            rechargeDetailsItemDateTV.setText(bean.getORDER_DATE());
            // Starts at zero, so a null or empty price shows as "0.00".
            double price = 0;
            if (!TextUtils.isEmpty(bean.getPAY_PRICE())) {
                // Text that does not parse, such as "abc", is caught and treated as zero, so the
                // row still renders.
                try {
                    price = Double.parseDouble(bean.getPAY_PRICE());
                } catch (NumberFormatException e) {
                    price = 0;
                }
            }
            // Converts cents to units: "1250" parses to 1250.0 and reaches PubTools.doubleToString
            // as 12.5. A zero price skips the helper and shows "0.00" directly.
            rechargeDetailsItemPriceTV.setText(price == 0 ? "0.00" : PubTools.doubleToString(price / 100));
        }
    }
}
