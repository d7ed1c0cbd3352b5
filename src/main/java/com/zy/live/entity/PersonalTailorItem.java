/*
 * One section of the personal tailor page for a multi-type adapter. The type is fixed at
 * construction, and each constructor fills either a list or a boolean flag; the field it does not
 * set stays null or false.
 */
package com.zy.live.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 私人定制页的一个区块：类型（见 PersonalTailorAdapter 的常量）、数据列表或开关。
 */
public class PersonalTailorItem implements MultiItemEntity {

    private final int itemType;
    private Object data;
    private boolean flag;

    public PersonalTailorItem(int itemType) {
        this.itemType = itemType;
    }

    public PersonalTailorItem(int itemType, List<?> data) {
        this.itemType = itemType;
        this.data = data;
    }

    /**
     * For sections that need only a boolean; data stays null here, and flag stays false in the
     * other two constructors.
     */
    public PersonalTailorItem(int itemType, boolean flag) {
        this.itemType = itemType;
        this.flag = flag;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public Object getData() {
        return data;
    }

    public boolean isFlag() {
        return flag;
    }
}
