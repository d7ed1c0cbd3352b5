/*
 * Fills each recommended-course card with its subject initial, name, sign-up count, price and
 * service tags. convert runs for each bound row and sets the card margins so that the spacing
 * stays even: only the first card gets a top margin.
 */
package com.zy.live.adapter.personalTailor;

import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zy.live.R;
import com.zy.live.bean.PersonalTailorBean;
import com.zy.live.tools.PubTools;
import com.zy.live.widget.taggroup.Tag;
import com.zy.live.widget.taggroup.TagGroup;

import java.util.ArrayList;
import java.util.List;

public class PersonalTailorCompleteAdapter extends BaseQuickAdapter<PersonalTailorBean, BaseViewHolder> {

    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    public PersonalTailorCompleteAdapter(List<PersonalTailorBean> list, ImageLoader imageLoader, DisplayImageOptions options) {
        super(R.layout.item_personal_tailor_diacrisis_complete_adapter, list);
        this.imageLoader = imageLoader;
        this.options = options;
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonalTailorBean item) {
        CardView ptItemCardView = helper.getView(R.id.ptItemCardView);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels. The first card gets 30 on all sides and later cards get 0 on top,
        // so each gap between cards is the 30-pixel bottom margin of the card above.
        if (helper.getLayoutPosition() == 0){
            params.setMargins(30, 30, 30, 30);
        }else{
            params.setMargins(30, 0, 30, 30);
        }
        ptItemCardView.setLayoutParams(params);

        // Shows only the first character of KM_NAME, or "无" when it is null or empty.
        if (TextUtils.isEmpty(item.getKM_NAME())) {
            helper.setText(R.id.ptKmAprItemTv,"无");
        }else{
            helper.setText(R.id.ptKmAprItemTv,item.getKM_NAME().substring(0, 1));
        }
        helper.setText(R.id.ptNameAprItemTv, item.getTC_NAME());
        helper.setText(R.id.ptSignItemTcv, item.getPAY_COUNT());
        // TC_PRICE must be a numeric string, since Double.valueOf throws otherwise. It is divided
        // by 100 before formatting, so "1999" becomes 19.99.
        double price = Double.valueOf(item.getTC_PRICE());
        helper.setText(R.id.ptPriceItemTv, PubTools.doubleToString(price / 100));
        TagGroup ptTagItemTcv = helper.getView(R.id.ptTagItemTcv);
        String text = "";
        String[] split;
        // SERVICE_CONT is split on commas into one tag each, so "a,b" gives two tags. A null or
        // empty value shows a single "暂无" tag, and split drops trailing empty parts.
        if (!TextUtils.isEmpty(item.getSERVICE_CONT())){
            text = item.getSERVICE_CONT();
        }else{
            text = "暂无";
        }
        List<Tag> tags = new ArrayList<>();
        split = text.split(",");
        for(int i = 0; i < split.length; i++ ){
            Tag tag = new Tag();
            tag.setType(0);
            tag.setTagText(split[i]);
            tags.add(tag);
        }
        ptTagItemTcv.setTags(tags);
    }
}
