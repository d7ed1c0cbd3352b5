/*
 * Binds each class record to one row of the class list: the picture is handed to the global image
 * loader by URL, five text views get the record's fields, and three row regions are registered as
 * child-click targets. Clicks on those regions go to the hosting page's child-click listener, not
 * to the row's own click.
 */
package com.zy.live.adapter.course;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zy.live.R;
import com.zy.live.bean.ClassInfoBean;

import java.util.List;

/**
 * 我的班级列表: 班级图标, 班级名, 班级类型, 套餐名, 科目, 老师人数;
 * 行内三个入口 (老师成员 / 群消息 / 班级详情) 作为子控件点击交给页面处理。
 */
public class ClassListAdapter extends BaseQuickAdapter<ClassInfoBean, BaseViewHolder> {

    public ClassListAdapter(List<ClassInfoBean> data) {
        super(R.layout.item_class_list_adapter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassInfoBean item) {
        ImageLoader.getInstance().displayImage(item.getCLASS_PIC(), (ImageView) helper.getView(R.id.classListItemImg));
        helper.setText(R.id.classListNameItemTv, item.getCLASS_NAME());
        helper.setText(R.id.classListTypeItemTv, item.getCLASS_TYPE_NAME());
        helper.setText(R.id.classListTcItemTv, item.getTC_NAME());
        helper.setText(R.id.classListKmItemTv, item.getKM_NAME());
        helper.setText(R.id.classListTeaNumItemTv, item.getTEA_NUM());
        // Only ids registered here reach the page's child-click listener, which tells the three
        // regions apart by view id; a region left unregistered produces no callback.
        helper.addOnClickListener(R.id.classListTeaItemLLayout);
        helper.addOnClickListener(R.id.classListMessageItemLLayout);
        helper.addOnClickListener(R.id.classListDetailsItemLLayout);
    }
}
