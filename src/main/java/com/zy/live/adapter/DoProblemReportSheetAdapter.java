/*
 * Row adapter for a report answer sheet. It inflates the sheet-child row layout, caches the
 * injected text view in a ViewHolder kept in the row tag, and passes each row and its position to
 * the holder's refresh.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy.live.R;
import com.zy.live.bean.DoProblemReportBean;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DoProblemReportSheetAdapter extends BaseAdapter {
    private List<DoProblemReportBean> list;
    private Context mContext;

    @Override
    public int getCount() {
        // A null list counts as zero rows, so with no list set the adapter reports nothing to
        // draw.
        return list == null ? 0 : list.size();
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
        ViewHolder mViewHolder;
        // A new row is inflated and injected once. A reused row supplies its cached ViewHolder
        // through its tag.
        if(convertView == null){
            //初始化
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_do_problem_sheet_child,parent,false);
            //通过viewUtil 获取每个item的具体id
            x.view().inject(mViewHolder,convertView);
            //设置缓存
            convertView.setTag(mViewHolder);
        }else{
            //如果已经存在 则取出缓存的ViewHolder
            mViewHolder = (ViewHolder)convertView.getTag();
        }
        mViewHolder.refresh(convertView,position);
        return convertView;
    }

    public class ViewHolder {

        @ViewInject(R.id.doProblemSheetChild_TV)
        private TextView doProblemSheetChild_TV;

        public void refresh(View view,int position) {
        }
    }
}
