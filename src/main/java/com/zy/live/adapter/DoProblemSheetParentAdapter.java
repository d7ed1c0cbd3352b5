/*
 * Lists answer-sheet groups, with each row showing its group name and a grid of that group's
 * questions. Each row works out where its group starts in the whole sheet, so a tap on a cell
 * becomes one global question index posted on the event bus; without isClick, taps do nothing.
 * TYPE is only passed on to each grid's child adapter.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy.live.R;
import com.zy.live.bean.DoProblemSheetBean;
import com.zy.live.pub.PubEvents;
import com.zy.live.widget.MyGridView;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡: 每个分组 (ROOM) 一行, 行内用 DoProblemSheetChildAdapter 显示题号网格。
 * isClick 为 true 时点题号发 DoProblemRefreshEvent(题目在整张卡中的下标, 从 0 开始)。
 */
public class DoProblemSheetParentAdapter extends BaseAdapter {
    private Context mContext;
    private List<DoProblemSheetBean> list;
    /**
     * 题号可否点击跳转
     */
    private boolean isClick;
    /**
     * 加载方式, 传给题号适配器
     */
    private String TYPE;

    public DoProblemSheetParentAdapter(Context context, List<DoProblemSheetBean> list, boolean isClick, String TYPE) {
        this.mContext = context;
        this.list = list;
        this.isClick = isClick;
        this.TYPE = TYPE;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_do_problem_sheet_parent_adapter, parent, false);
            // Binds the holder's annotated views from this row layout; the holder is kept as the
            // tag, so recycled rows skip inflation and injection.
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.refresh(position);
        return convertView;
    }

    public class ViewHolder {
        /**
         * 分组名
         */
        @ViewInject(R.id.doProblemSheetParent_TV)
        private TextView doProblemSheetParent_TV;
        /**
         * 题号网格
         */
        @ViewInject(R.id.doProblemSheetParent_GView)
        private MyGridView doProblemSheetParent_GView;

        public void refresh(int position) {
            DoProblemSheetBean bean = list.get(position);
            doProblemSheetParent_TV.setText(bean.getROOM());
            List<DoProblemSheetBean.SheetChild> children = bean.getLIST();
            // A group with no question list shows an empty grid and adds nothing to later offsets.
            if (children == null) {
                children = new ArrayList<>();
            }
            // 本组第一题在整张答题卡中的下标
            int first = 0;
            // Sums the sizes of all earlier groups, so the cost grows with the row position.
            // Example: groups of 5, 3 and 4 questions give row 2 a start of 8, and tapping its
            // third cell (i = 2) posts 10.
            for (int i = 0; i < position; i++) {
                if (list.get(i).getLIST() != null) {
                    first += list.get(i).getLIST().size();
                }
            }
            // Copied into a final local so the click listener can capture it.
            final int offset = first;
            doProblemSheetParent_GView.setAdapter(new DoProblemSheetChildAdapter(mContext, children, TYPE));
            if (isClick) {
                doProblemSheetParent_GView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                        EventBus.getDefault().post(new PubEvents.DoProblemRefreshEvent(offset + i));
                    }
                });
            } else {
                // Clears any listener so the grid ignores taps.
                doProblemSheetParent_GView.setOnItemClickListener(null);
            }
        }
    }
}
