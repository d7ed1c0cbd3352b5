/*
 * Shows grade entries as buttons, one per row, and reports the tapped grade to an
 * OnNjDialogClickListener. getView inflates or recycles a row, and refresh sets the button text
 * and its click handler. The listener must be set before any button is tapped, because the handler
 * calls it without a check.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.zy.live.R;
import com.zy.live.bean.NjBean;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NjDialogAdapter extends BaseAdapter {

    private Context context;
    private List<NjBean> list;

    /**
     * The list is kept by reference. Both the counts and the lookups at tap time use its current
     * contents.
     */
    public NjDialogAdapter(Context context,List<NjBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;

        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_nj_tag, viewGroup, false);
            x.view().inject(viewHolder, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.refresh(i);


        return view;
    }


    public class ViewHolder {

        @ViewInject(R.id.NJTagItemBtn)
        private Button NJTagItemBtn;

        /**
         * position is final so the click handler can use it to look the entry up when the button
         * is tapped.
         */
        public void refresh(final int position) {

            NjBean bean = list.get(position);
            NJTagItemBtn.setText(bean.getNJ_NAME());
            NJTagItemBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The entry is read from the list by position at tap time. If the list changed
                    // after binding, the grade reported is whichever one is now at that position.
                    onNjDialogClickListener.onClick(list.get(position));

                }
            });
        }
    }

    /**
     * The listener is read on every tap, so replacing it also affects rows that are already bound.
     */
    private OnNjDialogClickListener onNjDialogClickListener;

    public interface OnNjDialogClickListener{
        void onClick(NjBean bean);
    }

    public OnNjDialogClickListener getOnNjDialogClickListener() {
        return onNjDialogClickListener;
    }

    public void setOnNjDialogClickListener(OnNjDialogClickListener onNjDialogClickListener) {
        this.onNjDialogClickListener = onNjDialogClickListener;
    }
}
