/*
 * Binds the user's collected items to swipeable rows and hands taps back to the screen through
 * OnAdapterClickListener. getView inflates or recycles a row. Its holder's refresh shows the
 * subject's first character and a title, then sets two handlers: one for the row body and one for
 * the delete button revealed by swiping. setOnAdapterClickListener must be called before any row
 * is tapped, because both handlers call the listener without a check.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.zy.live.R;
import com.zy.live.bean.MineCollectionBean;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MineCollectionAdapter extends BaseAdapter {

    private Context context;
    private List<MineCollectionBean> list;
    private SharedPreferences sp;

    /**
     * The list is kept by reference, so getCount and refresh read its current contents on each
     * call.
     */
    public MineCollectionAdapter(Context context, List<MineCollectionBean> list, SharedPreferences sp) {
        this.context = context;
        this.list = list;
        this.sp = sp;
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
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A row is inflated and injected only when no recycled row is passed in. Otherwise the
        // holder saved in the tag is reused and refreshed for the new position.
        ViewHolder viewHolder = null;

        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_mine_collection, viewGroup, false);
            x.view().inject(viewHolder, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.refresh(i);

        return view;
    }

    public class ViewHolder {

        @ViewInject(R.id.imc_ContentItemLayout)
        private LinearLayout mContentItemLayout;

        @ViewInject(R.id.imc_TitleItemTv)
        private TextView mTitleItemTv;

        @ViewInject(R.id.imc_KmItemTv)
        private TextView mKmItemTv;

        @ViewInject(R.id.imc_ContentItemSLayout)
        private SwipeMenuLayout mContentItemSLayout;

        @ViewInject(R.id.imc_DelItemBtn)
        private Button mDelItemBtn;

        public void refresh(int position) {

            // The entry is final so that both click handlers capture this entry rather than the
            // position, and report the item exactly as it was bound.
            final MineCollectionBean bean = list.get(position);

            // Two placeholder characters lead the title and are painted transparent, so the first
            // line starts two characters in. KM_NAME must have at least one character for the
            // substring that follows.
            SpannableStringBuilder spannableString = new SpannableStringBuilder("缩缩" + bean.getOBJECT_NAME());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
            spannableString.setSpan(colorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            mKmItemTv.setText(bean.getKM_NAME().substring(0,1));
            mTitleItemTv.setText(spannableString);

            mContentItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The bound entry goes to the listener unchanged. What opening it does is up
                    // to the listener.
                    onAdapterClickListener.toClick(bean);

                }
            });


            mDelItemBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The row's SwipeMenuLayout is passed along with the entry, so the listener
                    // can act on the open swipe row as well as on the item.
                    onAdapterClickListener.delClick(mContentItemSLayout, bean);

                }
            });

        }
    }

    /**
     * This stays null until it is set. It is read on each tap, so a listener set later also
     * applies to rows that are already bound.
     */
    private OnAdapterClickListener onAdapterClickListener;

    public interface OnAdapterClickListener{
        void toClick(MineCollectionBean bean);
        void delClick(SwipeMenuLayout mContentItemSLayout, MineCollectionBean bean);
    }

    public void setOnAdapterClickListener(OnAdapterClickListener onAdapterClickListener) {
        this.onAdapterClickListener = onAdapterClickListener;
    }
}
