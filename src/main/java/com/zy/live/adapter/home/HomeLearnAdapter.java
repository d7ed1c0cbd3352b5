/*
 * Binds one continued-learning course card per LearnBean, in the horizontal (0) or vertical (1)
 * arrangement chosen at construction. Card width and margins follow that mode and the list size.
 * The type label is coloured by CLASS_TYPE, the type and subject names are shortened, and the
 * progress percentage drives both a text and a ProgressBar.
 */
package com.zy.live.adapter.home;

import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zy.live.R;
import com.zy.live.entity.LearnBean;
import com.zy.live.im.server.utils.CommonUtils;

import java.util.List;

public class HomeLearnAdapter extends BaseQuickAdapter<LearnBean,BaseViewHolder> {

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * Fixed at construction; convert handles only the values 0 and 1.
     */
    private int landscape = 0; //0 横向， 1 纵向

    public HomeLearnAdapter(List<LearnBean> data, ImageLoader imageLoader, DisplayImageOptions options,int landscape) {
        super(R.layout.item_home_learn_adapter,data);
        this.imageLoader = imageLoader;
        this.options = options;
        this.landscape = landscape;
    }

    @Override
    protected void convert(BaseViewHolder helper, LearnBean item) {
        CardView cardView = helper.getView(R.id.homeLearnCardView);
        LinearLayout.LayoutParams params = null;
        if(landscape == 0){
            // A single card fills the width; with two or more, each card is 90% of the screen
            // width. Example: on a 1080 px screen each card is 972 px wide, and the first card
            // with 30 px margins on both sides ends at 1032 px, so 48 px of the next card shows.
            if(getData().size() <= 1){
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            }else{
                params = new LinearLayout.LayoutParams((int) (CommonUtils.getScreenWidth(mContext)*0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            //设置item之间的间隔
            if(helper.getLayoutPosition() == 0){
                // In a horizontal row only the first card has a left margin; later cards use a
                // left margin of 0 and rely on the previous card's 30 px right margin.
                params.setMargins(30,30,30,30);
            }else{
                params.setMargins(0,30,30,30);
            }
        }else if(landscape == 1){
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            //设置item之间的间隔
            if(helper.getLayoutPosition() == 0){
                // In vertical mode only the first card has a top margin; later cards rely on the
                // previous card's bottom margin.
                params.setMargins(30,30,30,30);
            }else{
                params.setMargins(30,0,30,30);
            }
        }
        cardView.setLayoutParams(params);

        // Types "1", "2" and "3" get literal ARGB colours and other types set none; a null
        // CLASS_TYPE throws in this switch.
        switch (item.getCLASS_TYPE()){
            case "1":
                helper.setBackgroundColor(R.id.homeLearnTypeAprItemTv,0xffffae00);
                break;
            case "2":
                helper.setBackgroundColor(R.id.homeLearnTypeAprItemTv,0xffff580f);
                break;
            case "3":
                helper.setBackgroundColor(R.id.homeLearnTypeAprItemTv,0xff31cb8f);
                break;
            default:
                break;

        }
        // At most the first two characters of a type name are shown, so a shorter one is shown whole.
        if(TextUtils.isEmpty(item.getCLASS_TYPE_NAME())){
            helper.setText(R.id.homeLearnTypeAprItemTv,"暂无");
        }else{
            helper.setText(R.id.homeLearnTypeAprItemTv,item.getCLASS_TYPE_NAME().substring(0,Math.min(2,item.getCLASS_TYPE_NAME().length())));
        }
        if(TextUtils.isEmpty(item.getKM_NAME())){
            helper.setText(R.id.homeLearnKmAprItemTv,"无");
        }else{
            helper.setText(R.id.homeLearnKmAprItemTv,item.getKM_NAME().substring(0,1));
        }
        helper.setText(R.id.homeLearnNameAprItemTv,item.getTC_NAME());
        helper.setText(R.id.homeLearnStageAprItemTv,item.getPLAN_NAME());

        // SPEED_VALUE is treated as a whole-number percentage: it is shown with a "%" suffix and
        // parsed with Integer.parseInt below, so a value such as "45.5" throws
        // NumberFormatException.
        helper.setText(R.id.homeLearnSpeedItemTv,item.getSPEED_VALUE()+"%");
        // The start and end dates are shown as given, joined by " - ".
        helper.setText(R.id.homeLearnTimeItemTv,item.getBGN_DATE()+" - "+item.getEND_DATE());
        ProgressBar progressBar = helper.getView(R.id.homeLearnStageAprItemPb);
        progressBar.setProgress(Integer.parseInt(item.getSPEED_VALUE()));
    }
}
