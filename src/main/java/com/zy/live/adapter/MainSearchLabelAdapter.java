/*
 * Supplies word buttons for either the hot-search or the search-history list, picked once by the
 * type given to the constructor. Every count, item and bound row reads the same list. getView
 * reuses a tagged ViewHolder injected by xUtils, and refresh sets the button text from
 * HOT_KEYWORD. It also attaches a click handler that passes the clicked view and row position to
 * the single MainSearchItemClickListener. That listener has to be set before any button is tapped.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zy.live.R;
import com.zy.live.bean.SearchHotWordBean;
import com.zy.live.widget.StateButton;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 首页搜索，热门搜索，历史搜索
 */
public class MainSearchLabelAdapter extends BaseAdapter {
    private Context mContext;
    private List<SearchHotWordBean> hotList;
    private List<SearchHotWordBean> historyList;
    /**
     * Shared by all holders and overwritten on each bind, so it only holds the most recently bound
     * entry.
     */
    private SearchHotWordBean searchHotWordBean;
    /**
     * Any value other than 1 selects historyList, so both lists must be non-null for the chosen
     * type.
     */
    private int type = 1;//1:热门，其他：历史

    private MainSearchItemClickListener MainSearchItemClickListener;
    public interface  MainSearchItemClickListener{
        void OnClickItem(View v,int position);
    }

    public MainSearchLabelAdapter(Context context, List<SearchHotWordBean> hotList,
                                  List<SearchHotWordBean> historyList, int type) {
        this.mContext = context;
        this.hotList = hotList;
        this.historyList = historyList;
        this.type = type;
    }

    @Override
    public int getCount() {
        // Stays tied to one list for the adapter's life because type has no setter.
        return type == 1 ? hotList.size() : historyList.size();
    }

    @Override
    public Object getItem(int position) {
        return type == 1 ? hotList.get(position) : historyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_btn,
                    viewGroup, false);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.refresh(convertView, position);
        return convertView;
    }

    public class ViewHolder {
        @ViewInject(R.id.searchWordBtn)
        private StateButton searchWordBtn;

        public void refresh(View view, final int position) {

            if (type == 1) {
                searchHotWordBean = hotList.get(position);
                searchWordBtn.setText(searchHotWordBean.getHOT_KEYWORD());
            } else {
                searchHotWordBean = historyList.get(position);
                searchWordBtn.setText(searchHotWordBean.getHOT_KEYWORD());
            }

            // A fresh handler is attached on each bind so a recycled button reports its current
            // position, captured through the final parameter.
            searchWordBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called without a null check, so a tap before setMainSearchItemClickListener
                    // throws NullPointerException.
                    MainSearchItemClickListener.OnClickItem(v,position);
                }
            });
        }
    }

    public void setMainSearchItemClickListener(MainSearchItemClickListener MainSearchItemClickListener) {
        this.MainSearchItemClickListener = MainSearchItemClickListener;
    }
}
