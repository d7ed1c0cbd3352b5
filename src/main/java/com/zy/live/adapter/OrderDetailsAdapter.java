/*
 * Lists the courses of one order, one row each, showing the title, the subject letter and the unit
 * price. getView inflates or recycles a row, and refresh fills it from the course at that
 * position. order_type is set once in the constructor and decides whether the subject letter is
 * shown at all.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.live.R;
import com.zy.live.bean.OrderDetailsBean;
import com.zy.live.tools.PubTools;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class OrderDetailsAdapter extends BaseAdapter{

    private Context mContext;
    private List<OrderDetailsBean.CourseList> orderList;
    /**
     * This must not be null, because refresh calls equals on it for every row. The value "1"
     * blanks the subject letter.
     */
    private String order_type;


    public OrderDetailsAdapter(Context mContext,List<OrderDetailsBean.CourseList> orderList,String order_type) {
        this.mContext = mContext;
        this.orderList = orderList;
        this.order_type = order_type;

    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int i) {
        return orderList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_order_details, viewGroup, false);
            x.view().inject(viewHolder, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.refresh(view, i);
        return view;
    }

    public class ViewHolder {

        @ViewInject(R.id.orderDetailsTitleItemTv)//标题
                private TextView orderDetailsTitleItemTv;

        @ViewInject(R.id.orderDetailsKmItemTv)//科目
                private TextView orderDetailsKmItemTv;

        @ViewInject(R.id.orderDetailsKmItemRLayout)//圆布局
                private RelativeLayout orderDetailsKmItemRLayout;

        @ViewInject(R.id.orderDetailsManyTV)//价格
                private TextView orderDetailsManyTV;



        public void refresh(View view, int position) {
            OrderDetailsBean.CourseList list = orderList.get(position);
            // The subject text is set in every branch, so a recycled row never keeps the letter
            // from the course it showed before.
            if(order_type.equals("1")){
                orderDetailsKmItemTv.setText("");
            }else{
                // Any failure while taking the first character, such as a null or empty KM_NAME,
                // leaves the subject blank instead of stopping the bind.
                try {
                    orderDetailsKmItemTv.setText(list.getKM_NAME().substring(0, 1));
                }
                catch (Exception e){
                    orderDetailsKmItemTv.setText( "" );
                }
            }
            orderDetailsTitleItemTv.setText(list.getOBJECT_NAME());
            // SINGLE_PRICE is in hundredths. For example, 9900 gives 99.0, which PubTools then
            // turns into the text shown.
            orderDetailsManyTV.setText(PubTools.doubleToString(Double.valueOf(list.getSINGLE_PRICE()/100.0)));
        }
    }


}
