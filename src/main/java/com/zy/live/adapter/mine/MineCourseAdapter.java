/*
 * Binds MineCourseBean items into item_mine_course rows through BaseQuickAdapter, which calls
 * convert once per visible row with a recycled BaseViewHolder. convert styles the type label from
 * OBJECT_TYPE and, for type "20", from CLASS_TYPE. It then shortens the label and subject texts,
 * prefixes the title with transparent filler characters, chooses between a single date and a date
 * range, and sets the status text from IS_OVER.
 */
package com.zy.live.adapter.mine;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zy.live.R;
import com.zy.live.bean.MineCourseBean;

import java.util.List;

public class MineCourseAdapter extends BaseQuickAdapter<MineCourseBean, BaseViewHolder> {

    public MineCourseAdapter(Context context, List<MineCourseBean> list) {
        // The list is handed to BaseQuickAdapter, which holds it. Only the layout id and list
        // reach the superclass; row binding uses the superclass's own mContext.
        super(R.layout.item_mine_course, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineCourseBean item) {
        Resources resources = mContext.getResources();
        // Sets only the label's background and text color; any OBJECT_TYPE other than "1", "13",
        // "3" and "20" leaves whatever styling the recycled row already had.
        switch (item.getOBJECT_TYPE()) {
            case "1": {
                helper.setBackgroundRes(R.id.mineCourseTypeItemTv, R.drawable.shape_label_class_type_blue);
                helper.setTextColor(R.id.mineCourseTypeItemTv, resources.getColor(R.color.label_class_type_blue_color));
            }
            break;
            case "13": {
                helper.setBackgroundRes(R.id.mineCourseTypeItemTv, R.drawable.shape_label_class_type_blue_fill);
                helper.setTextColor(R.id.mineCourseTypeItemTv, resources.getColor(R.color.white));
            }
            break;
            case "3": {
                helper.setBackgroundRes(R.id.mineCourseTypeItemTv, R.drawable.shape_label_class_type_red);
                helper.setTextColor(R.id.mineCourseTypeItemTv, resources.getColor(R.color.label_class_type_red_color));
            }
            break;
            case "20": {//班级
                // Class items pick the fill color from CLASS_TYPE; the text color is white for all
                // three, and an unlisted CLASS_TYPE keeps the row's earlier background.
                switch (item.getCLASS_TYPE()) {
                    case "1":
                        helper.setBackgroundRes(R.id.mineCourseTypeItemTv, R.drawable.shape_label_class_type_yellow_fill);
                        break;
                    case "2":
                        helper.setBackgroundRes(R.id.mineCourseTypeItemTv, R.drawable.shape_label_class_type_red_fill);
                        break;
                    case "3":
                        helper.setBackgroundRes(R.id.mineCourseTypeItemTv, R.drawable.shape_label_class_type_green_fill);
                        break;
                }
                helper.setTextColor(R.id.mineCourseTypeItemTv, resources.getColor(R.color.white));
            }
            break;
        }
        // Shows the first two characters of CLASS_TYPE_NAME. A one-character name is shown
        // whole, and null or empty gets the literal fallback.
        if (ObjectUtils.isEmpty(item.getCLASS_TYPE_NAME())) {
            helper.setText(R.id.mineCourseTypeItemTv, "暂无");
        } else {
            helper.setText(R.id.mineCourseTypeItemTv, item.getCLASS_TYPE_NAME().substring(0, Math.min(2, item.getCLASS_TYPE_NAME().length())));
        }

        if (TextUtils.isEmpty(item.getKM_NAME())) {
            helper.setText(R.id.mineCourseKmItemTv, "无");
        } else {
            // Shows only the first character of KM_NAME; null or empty gets the literal fallback
            // instead.
            helper.setText(R.id.mineCourseKmItemTv, item.getKM_NAME().substring(0, 1));
        }
        // Five filler characters are prepended and painted transparent, so the title starts
        // indented by their width. For example, a title of "Math" becomes a 9-character string
        // whose span covers 0 to 5, leaving "Math" visible.
        SpannableStringBuilder builder = new SpannableStringBuilder("缩缩缩缩缩" + item.getOBJECT_NAME());
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
        // INCLUSIVE_EXCLUSIVE means text inserted at the very start would also turn transparent,
        // but text appended after index 5 would not.
        builder.setSpan(foregroundColorSpan, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.mineCourseTitleItemTv, builder);
        // Types "1" and "3" show only EFF_DATE; every other type shows a range, e.g. EFF_DATE
        // "2020-01-01" and EXP_DATE "2020-06-30" give "2020-01-01 - 2020-06-30".
        switch (item.getOBJECT_TYPE()) {
            case "1":
            case "3":
                helper.setText(R.id.mineCourseTimeItemTv, item.getEFF_DATE());
                break;
            default:
                helper.setText(R.id.mineCourseTimeItemTv, item.getEFF_DATE() + " - " + item.getEXP_DATE());

        }
        // Only "1" and "0" set the status text; any other IS_OVER value leaves the recycled row's
        // previous status in place.
        if (item.getIS_OVER().equals("1")) {
            helper.setText(R.id.mineCourseStatusItemTv, "未结束");
        } else if (item.getIS_OVER().equals("0")) {
            helper.setText(R.id.mineCourseStatusItemTv, "结束");
        }
    }
}
