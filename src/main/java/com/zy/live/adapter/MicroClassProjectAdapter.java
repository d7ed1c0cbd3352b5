/*
 * Binds a list of micro-class entries to list rows. getView inflates a row or reuses a recycled
 * one, then its ViewHolder's refresh fills the cover image, subject letter, title, count and price
 * from the entry at that position. The list, image loader and display options come in through the
 * constructor and are read again at each bind, so the rows reflect the list as it stands when the
 * list view redraws.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zy.live.R;
import com.zy.live.bean.MicroClassListBean;
import com.zy.live.tools.PubTools;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 微课
 */
public class MicroClassProjectAdapter extends BaseAdapter {

    private Context mContext;
    private List<MicroClassListBean> list;
    private ImageLoader imageLoade;
    private DisplayImageOptions options;

    /**
     * The list is kept by reference and is not copied, so getCount and refresh always see its
     * current contents.
     */
    public MicroClassProjectAdapter(Context mContext, List<MicroClassListBean> list, ImageLoader imageLoade, DisplayImageOptions options) {
        this.mContext = mContext;
        this.list = list;
        this.imageLoade = imageLoade;
        this.options = options;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A row is inflated and injected only when the list view has no recycled row to hand over.
        // Otherwise the holder saved in the tag is reused, so refresh must set every field it
        // shows.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_micro_class_project, viewGroup, false);
            // xUtils fills the holder's @ViewInject fields from the views in the row just
            // inflated, so this has to run before refresh uses them.
            x.view().inject(viewHolder, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.refresh(view, i);
        return view;
    }

    public class ViewHolder {

        @ViewInject(R.id.micoClassImg)
        private ImageView micoClassImg;

        @ViewInject(R.id.micoClassKmItemTv)
        private TextView micoClassKmItemTv;

        @ViewInject(R.id.micoClassTitleItemTv)
        private TextView micoClassTitleItemTv;

        @ViewInject(R.id.micoClassRenItemTv)
        private TextView micoClassRenItemTv;

        @ViewInject(R.id.micoClassPriceItemTv)
        private TextView micoClassPriceItemTv;


        public void refresh(View view, int position) {
            // The entry is fetched by position on each bind. KM_NAME must hold at least one
            // character, because only its first character is shown as the subject letter.
            MicroClassListBean bean = list.get(position);
            //加载大图
            imageLoade.displayImage(bean.getTC_PIC(), micoClassImg, options);
            //科目字
            micoClassKmItemTv.setText(bean.getKM_NAME().substring(0, 1));
            //标题
            SpannableStringBuilder spannableString = new SpannableStringBuilder("缩缩" + bean.getTC_NAME());
            // Two placeholder characters are put before the title and painted transparent. They
            // keep their width, so the visible title starts two characters in on its first line.
            // The span from 0 to 2 covers exactly those two characters.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
            spannableString.setSpan(colorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The price set next is stored in hundredths. For example, a TC_PRICE of 1250 becomes
            // 12.5 before PubTools turns it into text.
            micoClassTitleItemTv.setText(spannableString);
            //人数
            micoClassRenItemTv.setText(bean.getPAY_COUNT());
            //价格
            micoClassPriceItemTv.setText(PubTools.doubleToString(Double.valueOf(Double.valueOf(bean.getTC_PRICE())/100.0)));
        }
    }
}
