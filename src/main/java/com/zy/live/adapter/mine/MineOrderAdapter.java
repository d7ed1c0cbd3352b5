/*
 * Binds a list of MineOrderBean rows. Each row shows the order code, a one-character KM_NAME
 * badge, the object name, the price and a payment state, with up to two action buttons.
 * ViewHolder.refresh chooses texts, colors and button visibility from PAY_STATUS, ORDER_STATUS,
 * ORDER_TYPE and ISCOMMENT. The row body and both buttons report to one MineOrderItemClickListener
 * with the row position, so the receiver tells the actions apart by the view it is handed.
 */
package com.zy.live.adapter.mine;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;

import com.zy.live.R;
import com.zy.live.bean.MineOrderBean;
import com.zy.live.tools.PubTools;
import com.zy.live.widget.StateButton;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MineOrderAdapter extends BaseAdapter
{
    private Context mContext;
    private List<MineOrderBean> orderList;

    public MineOrderAdapter(Context mContext, List<MineOrderBean> orderList)
    {
        this.mContext = mContext;
        this.orderList = orderList;
    }

    @Override
    public int getCount()
    {
        return orderList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mine_order, parent, false);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.refresh(convertView, position);
        return convertView;
    }

    public class ViewHolder
    {
        @ViewInject(R.id.mineOrderKmItemTv)
        private TextView mineOrderKmItemTv;
        @ViewInject(R.id.mineOrderSerialNumTV)
        private TextView mineOrderSerialNumTV;
        @ViewInject(R.id.mineOrderPayStateTV)
        private TextView mineOrderPayStateTV;
        @ViewInject(R.id.mineOrderTitleItemTv)
        private TextView mineOrderTitleItemTv;
        @ViewInject(R.id.mineOrderPirceTV)
        private TextView mineOrderPirceTV;

        @ViewInject(R.id.mineOrderFirstSBtn)
        private StateButton mineOrderFirstSBtn;
        @ViewInject(R.id.mineOrderSecondSBtn)
        private StateButton mineOrderSecondSBtn;

        @ViewInject(R.id.mineOrderLLayout)
        private LinearLayout mineOrderLLayout;

        public void refresh(View itemView, final int position)
        {
            final MineOrderBean bean = orderList.get(position);
            Resources res = mContext.getResources();

            // Clicks call the listener without a null check, so setMineOrderItemClickListener is
            // expected to have run before rows can be tapped.
            mineOrderLLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mineOrderItemClickListener.OnClickItem(v, position);
                }
            });

            // Shows only the first character of KM_NAME; when the name is empty or missing, the
            // badge keeps whatever text the recycled view had.
            if (!StringUtils.isEmpty(bean.getKM_NAME()))
            {
                mineOrderKmItemTv.setText(bean.getKM_NAME().substring(0, 1));
            }
            mineOrderSerialNumTV.setText(bean.getORDER_CODE());

            // There are three display cases: PAY_STATUS "0" with ORDER_STATUS "X", PAY_STATUS "0"
            // with any other order status, and any PAY_STATUS other than "0". Each case sets both
            // buttons' visibility and re-enables the second button, since a recycled view may
            // carry another case's values.
            if (bean.getPAY_STATUS().equals("0"))
            {

                if (bean.getORDER_STATUS().equals("X"))
                {
                    mineOrderPayStateTV.setText(res.getText(R.string.order_details_tv_4));
                    mineOrderPayStateTV.setTextColor(res.getColor(R.color.app_hint_color));
                    mineOrderFirstSBtn.setVisibility(View.GONE);
                    // Only the second button remains, shown in gray but still enabled and labelled
                    // mine_order_tv_7.
                    mineOrderSecondSBtn.setVisibility(View.VISIBLE);
                    mineOrderSecondSBtn.setNormalTextColor(res.getColor(R.color.app_gray_color));
                    mineOrderSecondSBtn.setBackground(res.getDrawable(R.drawable.selector_coruse_study_play_gray_bg));
                    mineOrderSecondSBtn.setEnabled(true);
                    mineOrderSecondSBtn.setText(res.getText(R.string.mine_order_tv_7));
                } else
                {
                    mineOrderPayStateTV.setText(res.getText(R.string.order_details_tv_2));
                    mineOrderPayStateTV.setTextColor(res.getColor(R.color.app_orange_color));
                    // Both buttons are shown. The first button's handler is attached only here,
                    // the one case where that button is visible.
                    mineOrderFirstSBtn.setVisibility(View.VISIBLE);
                    mineOrderSecondSBtn.setVisibility(View.VISIBLE);
                    mineOrderSecondSBtn.setNormalTextColor(res.getColor(R.color.app_orange_color));
                    mineOrderSecondSBtn.setNormalStrokeColor(res.getColor(R.color.app_orange_color));
                    mineOrderSecondSBtn.setEnabled(true);
                    mineOrderSecondSBtn.setText(res.getText(R.string.mine_order_tv_7));
                    mineOrderFirstSBtn.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            mineOrderItemClickListener.OnClickItem(v, position);
                        }
                    });
                }
            } else
            {
                mineOrderFirstSBtn.setVisibility(View.GONE);
                mineOrderSecondSBtn.setVisibility(View.VISIBLE);
                mineOrderSecondSBtn.setBackground(res.getDrawable(R.drawable.selector_coruse_study_play_gray_bg));
                mineOrderSecondSBtn.setNormalTextColor(res.getColor(R.color.app_gray_color));
                // Enabled first so that only the ISCOMMENT check below can disable it; this clears
                // a disabled state left by a recycled row.
                mineOrderSecondSBtn.setEnabled(true);
                // ORDER_TYPE "1" labels the button mine_order_tv_8 and "2" labels it
                // mine_order_tv_9; other types set no label here.
                if (bean.getORDER_TYPE().equals("1"))
                {
                    mineOrderSecondSBtn.setText(res.getText(R.string.mine_order_tv_8));
                } else if (bean.getORDER_TYPE().equals("2"))
                {
                    mineOrderSecondSBtn.setText(res.getText(R.string.mine_order_tv_9));

                    //判断是否已经评论
                    if (!TextUtils.isEmpty(bean.getISCOMMENT()) && bean.getISCOMMENT().equals("1"))//true
                    {
                        // Only an ISCOMMENT of exactly "1" disables the button; an empty or any
                        // other value leaves it enabled.
                        mineOrderSecondSBtn.setEnabled(false);
                    }
                }
                mineOrderPayStateTV.setText(res.getText(R.string.order_details_tv_3));
                mineOrderPayStateTV.setTextColor(res.getColor(R.color.app_hint_color));
            }

            // Attached in every case, because the second button is visible in all three.
            mineOrderSecondSBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mineOrderItemClickListener.OnClickItem(v, position);
                }
            });

            mineOrderTitleItemTv.setText(bean.getOBJECT_NAME());
            // ORDER_PRICE is converted to a double and divided by 100 (for example, 1990 becomes
            // 19.9), then formatted by PubTools.doubleToString and prefixed with ￥.
            mineOrderPirceTV.setText("￥" + PubTools.doubleToString(Double.valueOf(bean.getORDER_PRICE()) / 100));

        }
    }

    /**
     * Single receiver for row and button clicks; it stays null until set.
     */
    private MineOrderItemClickListener mineOrderItemClickListener;

    public interface MineOrderItemClickListener
    {
        void OnClickItem(View v, int position);
    }

    public void setMineOrderItemClickListener(MineOrderItemClickListener mineOrderItemClickListener)
    {
        this.mineOrderItemClickListener = mineOrderItemClickListener;
    }
}
