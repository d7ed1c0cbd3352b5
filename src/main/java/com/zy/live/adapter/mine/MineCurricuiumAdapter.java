/*
 * Adapts a list of MineOrderBean records into item_mine_curricuium rows for a ListView-style
 * widget. getView inflates and injects a ViewHolder only for rows the widget does not recycle, and
 * stores it as the row's tag. refresh then writes the first subject character, a title indented by
 * transparent filler characters, and the effective date.
 */
package com.zy.live.adapter.mine;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy.live.R;
import com.zy.live.bean.MineOrderBean;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MineCurricuiumAdapter extends BaseAdapter {
    private Context context;
    private List<MineOrderBean> list;

    /**
     * Keeps the given list by reference, so changes made to it elsewhere show up the next time the
     * widget asks for rows.
     */
    public MineCurricuiumAdapter(Context context, List<MineOrderBean> list) {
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
        // Returns the position as the id, tying ids to list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh row is inflated and injected; a recycled row brings back the holder stored
        // in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_curricuium, parent, false);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.refresh(position);
        return convertView;
    }

    /**
     * Inner class so refresh can index the adapter's list directly.
     */
    public class ViewHolder {
        @ViewInject(R.id.myCurricuiumTitleItemTv)
        private TextView myCurricuiumTitleItemTv;
        @ViewInject(R.id.myCurricuiumKmItemTv)
        private TextView myCurricuiumKmItemTv;
        @ViewInject(R.id.mineCurricuiumTimeItemTv)
        private TextView mineCurricuiumTimeItemTv;

        public void refresh(int position) {
            MineOrderBean bean = list.get(position);
            // KM_NAME must hold at least one character here; there is no empty-name fallback, and
            // substring(0, 1) throws on an empty string.
            myCurricuiumKmItemTv.setText(bean.getKM_NAME().substring(0, 1));
            // Two filler characters are prepended and the span from 0 to 2 makes them transparent,
            // so the title is indented by their width. A name "Art" becomes a 5-character string
            // whose last three characters are visible.
            SpannableStringBuilder builder = new SpannableStringBuilder("缩缩" + bean.getOBJECT_NAME());
            //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
            builder.setSpan(foregroundColorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            myCurricuiumTitleItemTv.setText(builder);
            // Only EFF_DATE is shown; no end date is joined to it.
            mineCurricuiumTimeItemTv.setText(bean.getEFF_DATE());
        }
    }
}
