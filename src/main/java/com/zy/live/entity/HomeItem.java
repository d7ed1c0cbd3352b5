/*
 * One home-page section for a multi-type adapter. getItemType selects the row layout, and data
 * holds the section's list as an untyped Object that the adapter must cast back.
 */
package com.zy.live.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 首页的一个区块：类型（1 年级 2 功能按钮 3 精选优惠 4 学习 5 用户类型说明 6 猜你喜欢）及其数据列表。
 */
public class HomeItem implements MultiItemEntity {

    private final int itemType;
    private Object data;

    /**
     * Sections built this way have null data, so the adapter must handle that case.
     */
    public HomeItem(int itemType) {
        this.itemType = itemType;
    }

    public HomeItem(int itemType, List<?> data) {
        this.itemType = itemType;
        this.data = data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public Object getData() {
        return data;
    }
}
