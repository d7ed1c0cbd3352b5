/*
 * Shows KmBean items as buttons labelled with each item's KM_NAME and reports a tapped item to one
 * registered listener. getView reuses rows through a tagged ViewHolder whose button is found by
 * xUtils injection, and refresh sets the label and a fresh click handler. A listener has to be
 * registered through setOnKmDialogClickListener before any button is tapped, since the handler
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
import com.zy.live.bean.KmBean;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AskQuestionKmAdapter extends BaseAdapter {
	private Context context;
	private List<KmBean> list;
	/**
	 * Single receiver of taps; a later call to the setter replaces it.
	 */
	private OnKmDialogClickListener onKmDialogClickListener;

	public AskQuestionKmAdapter(Context context, List<KmBean> list) {
		super();
		this.context = context;
		this.list = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_evaluating_edit_submit_sub_gridview, parent,
					false);
			// Injection fills KmTagItemBtn from this row, so it must run before refresh uses the
			// button.
			x.view().inject(vh, convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.refresh(position);
		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.editSubmitSubBtn)
		private Button KmTagItemBtn;

		public void refresh(final int position) {
			final KmBean bean = list.get(position);
			KmTagItemBtn.setText(bean.getKM_NAME());
			// The handler is replaced on every bind, so a recycled button reports the position it
			// currently shows.
			KmTagItemBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The item is read from the list at tap time rather than from the bean
					// captured at bind time; if the list changed since, the item now at that
					// position is reported.
					onKmDialogClickListener.onClick(list.get(position));
				}
			});
		}
	}

	public void setOnKmDialogClickListener(
			OnKmDialogClickListener _onKmDialogClickListener) {
		this.onKmDialogClickListener = _onKmDialogClickListener;
	}

	/**
	 * Callback that receives the tapped item itself, not its position.
	 */
	public interface OnKmDialogClickListener {
		public void onClick(KmBean itemText);
	}
}
