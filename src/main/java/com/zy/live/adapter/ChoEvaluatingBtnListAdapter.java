/*
 * Shows AlreadyEvaluateSubBean items as StateButtons that act as a single-choice group, with the
 * choice stored in each bean's click flag rather than in the views. refresh paints a button
 * selected or unselected from that flag and disables it when KM_TYPE is "0". A tap changes the
 * flags, redraws every row through notifyDataSetChanged, and then reports the position to the
 * registered listener. The listener must be set before any button is tapped, since the handler
 * calls it without a check.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.trinea.android.common.util.StringUtils;

import com.zy.live.R;
import com.zy.live.bean.AlreadyEvaluateSubBean;
import com.zy.live.widget.StateButton;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ChoEvaluatingBtnListAdapter extends BaseAdapter {
	private Context mContext;
	private List<AlreadyEvaluateSubBean> list;

	public ChoEvaluatingBtnListAdapter(Context mContext,
			List<AlreadyEvaluateSubBean> list) {
		super();
		this.mContext = mContext;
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_cho_evaluating_way_btn, parent, false);
			x.view().inject(vh, convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.refresh(convertView, position);
		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.choEvaluatingWay_SBtn)
		private StateButton choEvaluatingWay_SBtn;

		public void refresh(View v, final int position) {
			final AlreadyEvaluateSubBean bean = list.get(position);
			choEvaluatingWay_SBtn.setText(list.get(position).getKM_NAME());
			// KM_TYPE of "0" disables the button; any other value enables it explicitly, so a
			// recycled, previously disabled button becomes active again.
			if (StringUtils.isEquals(bean.getKM_TYPE(), "0")) {
				choEvaluatingWay_SBtn.setEnabled(false);
			} else {
				choEvaluatingWay_SBtn.setEnabled(true);
			}
			Resources resou = mContext.getResources();
			// Selected: yellow text and border on white. Unselected: ordinary text on seal_bg with
			// a seal_bg border, so the border blends into the fill.
			if (bean.isClick()) {
				choEvaluatingWay_SBtn.setNormalTextColor(resou
						.getColor(R.color.choEvaluate_yellow_btn));
				choEvaluatingWay_SBtn.setNormalBackgroundColor(resou
						.getColor(R.color.white));
				choEvaluatingWay_SBtn.setNormalStrokeColor(resou
						.getColor(R.color.choEvaluate_yellow_btn));
			} else {
				choEvaluatingWay_SBtn.setNormalTextColor(resou
						.getColor(R.color.app_tv_ordinary_color));
				choEvaluatingWay_SBtn.setNormalBackgroundColor(resou
						.getColor(R.color.seal_bg));
				choEvaluatingWay_SBtn.setNormalStrokeColor(resou
						.getColor(R.color.seal_bg));
			}
			choEvaluatingWay_SBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Example with A, B and C, where B is selected: tapping A sets A and clears B
					// and C because their KM_IDs differ; tapping A again clears it and leaves
					// nothing selected.
					if (bean.isClick() == false) {
						bean.setClick(true);
						for (AlreadyEvaluateSubBean b : list) {
							// Only items whose KM_ID differs are cleared, so another item with the
							// same KM_ID as the tapped one keeps its flag.
							if (!StringUtils.isEquals(b.getKM_ID(),
									bean.getKM_ID())) {
								b.setClick(false);
							}
						}
						// Only the flags have changed, so this redraw is what lets refresh repaint
						// every button from them.
						notifyDataSetChanged();
					} else {
						bean.setClick(false);
						notifyDataSetChanged();
					}
					// Called in both branches after the flags are updated; the listener receives
					// only the position and can read that bean's click flag to tell selection from
					// clearing.
					choEvaluatingBtnListClickListener.OnClickItem(position);
				}
			});

		}
	}

	public interface ChoEvaluatingBtnListClickListener {
		void OnClickItem(int position);
	}

	private ChoEvaluatingBtnListClickListener choEvaluatingBtnListClickListener;

	public void setChoEvaluatingBtnListClickListener(
			ChoEvaluatingBtnListClickListener choEvaluatingBtnListClickListener) {
		this.choEvaluatingBtnListClickListener = choEvaluatingBtnListClickListener;
	}
}
