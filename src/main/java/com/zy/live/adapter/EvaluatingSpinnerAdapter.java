/*
 * Feeds a spinner from a list of strings while reporting one item fewer than the list holds.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 科目 / 试卷类型下拉列表。调用方把提示项 ("请选择…") 加在列表末尾并默认选中它,
 * 所以下拉列表里不显示最后一项。
 */
public class EvaluatingSpinnerAdapter extends ArrayAdapter<String> {

    public EvaluatingSpinnerAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // Four strings report three. An empty list stays at zero rather than going to minus one.
        return count > 0 ? count - 1 : 0;
    }
}
