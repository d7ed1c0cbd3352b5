/*
 * Binds a list of BannerListBean items into quick-adapter rows, each a card whose image is loaded
 * from the item's BANNER_PIC through the ImageLoader passed in at construction.
 */
package com.zy.live.adapter.selectedDiscount;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zy.live.R;
import com.zy.live.bean.BannerListBean;

import java.util.List;

public class SelectedDiscountAdapter extends BaseQuickAdapter<BannerListBean, BaseViewHolder> {

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public SelectedDiscountAdapter(Context context, List mList, ImageLoader imageLoader, DisplayImageOptions options) {
        super(R.layout.item_home_selected_discount_adapter, mList);
        this.imageLoader = imageLoader;
        this.options = options;
    }

    @Override
    protected void convert(BaseViewHolder helper, BannerListBean item) {
        CardView cardView = helper.getView(R.id.homeSPCardView);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // New params are set on every bind so a recycled card never keeps the margins of its last
        // position. Only row 0 gets a 30-pixel top margin, so rows are spaced by one 30-pixel
        // bottom margin: row 1 sits 30 below row 0, not 60.
        if (helper.getLayoutPosition() == 0)
            layoutParams.setMargins(30, 30, 30, 30);
        else
            layoutParams.setMargins(30, 0, 30, 30);
        cardView.setLayoutParams(layoutParams);
        imageLoader.displayImage(item.getBANNER_PIC(), (ImageView) helper.getView(R.id.imageView));
    }
}
