/*
 * Adapts an untyped list to rows inflated from item_mine_order, recycling each row through a
 * ViewHolder stored as its tag. refresh receives the row and position but binds no data, so every
 * row shows the layout as inflated. A CardCoucherItemClickListener can be stored through its
 * setter for taps carrying a view and position.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zy.live.R;

import java.util.List;

import org.xutils.x;

public class CardCoucherAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Raw List: any element type is accepted, and getItem returns elements exactly as stored.
	 */
	private List orderList;

	public CardCoucherAdapter(Context mContext, List orderList) {
		super();
		this.mContext = mContext;
		this.orderList = orderList;
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_mine_order, parent, false);
			// The holder has no annotated fields, so injection finds nothing to fill here.
			x.view().inject(vh, convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// refresh gets the row view as well as the position.
		vh.refresh(convertView, position);
		return convertView;
	}

	public class ViewHolder {
		public void refresh(final View v, final int position) {
		}
	}

	public interface CardCoucherItemClickListener {
		/**
		 * Receives the tapped view and its row position.
		 */
		void OnClickItem(View v, int position);
	}

	private CardCoucherItemClickListener CardCoucherItemClickListener;

	public void setCardCoucherItemClickListener(
			CardCoucherItemClickListener CardCoucherItemClickListener) {
		this.CardCoucherItemClickListener = CardCoucherItemClickListener;
	}

}
