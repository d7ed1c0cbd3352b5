/*
 * Shows ShoppingCartBean items as rows with a class-type label, a subject initial, a name and a
 * price. It uses the same pattern as the other list adapters here: reuse or inflate a row, inject
 * the holder, then refresh it from the bean at that position. Empty labels fall back to fixed
 * texts. The name is drawn after five invisible characters, and the price is OBJECT_PRICE divided
 * by 100.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.zy.live.R;
import com.zy.live.bean.ShoppingCartBean;
import com.zy.live.tools.PubTools;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PlayShoppingCartDetailsAdapter extends BaseAdapter{

    private Context context;
    private List<ShoppingCartBean> list;

    public PlayShoppingCartDetailsAdapter(Context context, List<ShoppingCartBean> list) {
        this.context = context;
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
        ViewHolder viewHolder = null;
        // A row is inflated only when there is no view to reuse; the holder is kept in the view's
        // tag for later calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_play_shopping_cart_details, parent, false);
            x.view().inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.refresh(position);
        return convertView;
    }

    public class ViewHolder {
        /**
         * 课程标签
         **/
        @ViewInject(R.id.playScDetailsTypeItemTv)
        private TextView playScDetailsTypeItemTv;

        /**
         * 科目标签
         **/
        @ViewInject(R.id.playScDetailsKmItemTv)
        private TextView playScDetailsKmItemTv;
        @ViewInject(R.id.playScDetailsNameItemTv)
        private TextView playScDetailsNameItemTv;
        @ViewInject(R.id.playScDetailsPriceItemTv)
        private TextView playScDetailsPriceItemTv;

        public void refresh(int position) {
            ShoppingCartBean shoppingCartBean = list.get(position);

            /**课程标签**/
            if (ObjectUtils.isEmpty(shoppingCartBean.getCLASS_TYPE_NAME())){
                // ObjectUtils.isEmpty is true for null or empty text, so the fixed placeholder
                // covers both cases.
                playScDetailsTypeItemTv.setText("暂无");
            }else {
                // At most the first two characters are shown, so a shorter name is shown whole.
                playScDetailsTypeItemTv.setText(shoppingCartBean.getCLASS_TYPE_NAME().substring(0,
                        Math.min(2, shoppingCartBean.getCLASS_TYPE_NAME().length())));
            }

            /**科目标签**/
            if (TextUtils.isEmpty(shoppingCartBean.getKM_NAME())){
                // TextUtils.isEmpty is true for null or empty text, so the substring below runs
                // only on a name with at least one character.
                playScDetailsKmItemTv.setText("无");
            }else {
                playScDetailsKmItemTv.setText(shoppingCartBean.getKM_NAME().substring(0, 1));
            }

            // Five placeholder characters are put before OBJECT_NAME and covered by a color-0,
            // fully transparent span from index 0 to 5, which leaves blank width in front of the
            // name.
            SpannableStringBuilder builder = new SpannableStringBuilder("缩缩缩缩缩" + shoppingCartBean.getOBJECT_NAME());
            ForegroundColorSpan redSpan = new ForegroundColorSpan(0);
            builder.setSpan(redSpan, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            playScDetailsNameItemTv.setText(builder);
            // OBJECT_PRICE is widened to double; zero is shown as "0.00", and any other value is
            // divided by 100, e.g. 250 becomes 2.5 before doubleToString formats it.
            Double money =  (double) shoppingCartBean.getOBJECT_PRICE();
            if (money == 0) {
                playScDetailsPriceItemTv.setText("0.00");
            } else {
                playScDetailsPriceItemTv.setText(PubTools.doubleToString(money/100));
            }
        }
    }
}
