/*
 * Binds one vertical "guess you like" course card per GuessLikeBean. Each bind sets the card's
 * margins by its position, colours the type label by CLASS_TYPE, shortens the type and subject
 * names, and shows the name and paid count. It also shows a price converted from hundredths and
 * fills a TagGroup from the comma-separated service text.
 */
package com.zy.live.adapter.home;

import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zy.live.R;
import com.zy.live.entity.GuessLikeBean;
import com.zy.live.tools.PubTools;
import com.zy.live.widget.taggroup.Tag;
import com.zy.live.widget.taggroup.TagGroup;

import java.util.ArrayList;
import java.util.List;

public class HomeGuessLikeAdapter extends BaseQuickAdapter<GuessLikeBean,BaseViewHolder> {

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public HomeGuessLikeAdapter(List<GuessLikeBean> data, ImageLoader imageLoader, DisplayImageOptions options) {
        super(R.layout.item_home_guess_like_adapter,data);
        this.imageLoader = imageLoader;
        this.options = options;
    }

    @Override
    protected void convert(BaseViewHolder helper, GuessLikeBean item) {
        CardView cardView = helper.getView(R.id.homeGuessLikeItemCardView);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the first card gets a top margin; later cards use a top margin of 0 and rely on the
        // previous card's 30 px bottom margin, which gives an even 30 px gap.
        if(helper.getLayoutPosition() == 0){
            params.setMargins(30,30,30,30);
        }else{
            params.setMargins(30,0,30,30);
        }
        cardView.setLayoutParams(params);
        Resources resources = mContext.getResources();
        // A null CLASS_TYPE throws in this String switch; types other than "1", "2" and "3" set no
        // background colour here.
        switch (item.getCLASS_TYPE()){
            case "1":
                helper.setBackgroundColor(R.id.homeGleTypeAprItemTv,resources.getColor(R.color.label_class_type_yellow_color));
                break;
            case "2":
                helper.setBackgroundColor(R.id.homeGleTypeAprItemTv,resources.getColor(R.color.label_class_type_red_color));
                break;
            case "3":
                helper.setBackgroundColor(R.id.homeGleTypeAprItemTv,resources.getColor(R.color.label_class_type_green_color));
                break;
            default:
                break;

        }
        // The label shows at most the first two characters of the type name and the first character
        // of the subject name.
        if(TextUtils.isEmpty(item.getCLASS_TYPE_NAME())){
            helper.setText(R.id.homeGleTypeAprItemTv,"暂无");
        }else{
            helper.setText(R.id.homeGleTypeAprItemTv,item.getCLASS_TYPE_NAME().substring(0,Math.min(2,item.getCLASS_TYPE_NAME().length())));
        }
        if(TextUtils.isEmpty(item.getKM_NAME())){
            helper.setText(R.id.homeGleKmAprItemTv,"无");
        }else{
            // Only the first character of the subject name is shown.
            helper.setText(R.id.homeGleKmAprItemTv,item.getKM_NAME().substring(0,1));
        }
        helper.setText(R.id.homeGleNameAprItemTv,item.getTC_NAME());
        helper.setText(R.id.homeGleSignItemTcv,item.getPAY_COUNT());
        // TC_PRICE is parsed as a double and divided by 100 before formatting, so "1990" becomes
        // 19.9; a non-numeric string throws NumberFormatException.
        helper.setText(R.id.homeGlePriceItemTv,PubTools.doubleToString(Double.valueOf((Double.valueOf(item.getTC_PRICE()) / 100))));

        TagGroup tagGroup = (TagGroup) helper.getView(R.id.homeGleTagItemTcv);
        // An empty service text still produces a single "暂无" tag.
        String tagStr = "暂无";
        if(!TextUtils.isEmpty(item.getSERVICE_CONT())){
            tagStr = item.getSERVICE_CONT();
        }
        List<Tag> tags = new ArrayList<Tag>();
        // String.split drops trailing empty parts, so "a,b," yields two tags, while "a,,b" yields
        // three, one of them empty.
        String tagStrAttay[] = tagStr.split(",");
        for (int i=0;i<tagStrAttay.length;i++){
            Tag tag = new Tag();
            tag.setType(0);
            tag.setTagText(tagStrAttay[i]);
            tags.add(tag);
        }
        tagGroup.setTags(tags);
    }
}
