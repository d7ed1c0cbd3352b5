/*
 * Binds the home page's discount banners as image cards in a horizontal list. Each card's width
 * and margins depend on how many banners there are and on the card's position, and its picture is
 * loaded from BANNER_PIC through the shared ImageLoader.
 */
package com.zy.live.adapter.home;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zy.live.R;
import com.zy.live.bean.BannerListBean;
import com.zy.live.im.server.utils.CommonUtils;

import java.util.List;

public class HomeSelectedDiscountAdapter extends BaseQuickAdapter<BannerListBean,BaseViewHolder> {

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public HomeSelectedDiscountAdapter(List<BannerListBean> data, ImageLoader imageLoader, DisplayImageOptions options) {
        super(R.layout.item_home_selected_discount_adapter,data);
        this.imageLoader = imageLoader;
        this.options = options;
    }

    @Override
    protected void convert(BaseViewHolder helper, BannerListBean item) {
        CardView cardView = helper.getView(R.id.homeSPCardView);
        LinearLayout.LayoutParams params = null;
        int size = getData().size();
        // One banner fills the row width; with two or more, each banner is 90% of the screen
        // width, for example 972 px on a 1080 px screen, so the next card begins on screen.
        // HomeAdapter passes at most three banners.
        if(getData().size() <= 1){
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        }else{
            params = new LinearLayout.LayoutParams((int) (CommonUtils.getScreenWidth(mContext)*0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        //设置item之间的间隔
        if(helper.getLayoutPosition() == 0){
            // Only the first card has a left margin; later cards use a left margin of 0 and rely
            // on the previous card's 30 px right margin.
            params.setMargins(30,30,30,30);
        }else{
            params.setMargins(0,30,30,30);
        }
        cardView.setLayoutParams(params);
        imageLoader.displayImage(item.getBANNER_PIC(),(ImageView)helper.getView(R.id.imageView));

    }
}
