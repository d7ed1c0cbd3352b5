/*
 * Shows GetKnowladgeVersionBean items as StateButtons labelled with TEXTBOOK_NAME that act as a
 * single-choice group. The choice lives in each bean's click flag, which refresh turns into
 * selected or unselected colours on every bind. A tap on an unselected button selects it and
 * clears items with a different TEXTBOOK_ID; a tap on the selected button clears it. Either way
 * the list is redrawn, and no callback is made, so the caller reads the choice from the beans.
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
import com.zy.live.bean.GetKnowladgeVersionBean;
import com.zy.live.widget.StateButton;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ChoEvaluatingBtnVersionAdapter extends BaseAdapter {
	private Context mContext;
	private List<GetKnowladgeVersionBean> list;

	public ChoEvaluatingBtnVersionAdapter(Context mContext,
			List<GetKnowladgeVersionBean> list) {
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
			final GetKnowladgeVersionBean bean = list.get(position);
			choEvaluatingWay_SBtn.setText(list.get(position).getTEXTBOOK_NAME());
			Resources resou = mContext.getResources();
			// Selected buttons get yellow text and border on white; the others get ordinary text
			// on seal_bg with a matching border.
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
					// Example: versions X and Y with Y selected; tapping X selects X and clears Y,
					// and tapping X again leaves none selected.
					if (bean.isClick() == false) {
						bean.setClick(true);
						for (GetKnowladgeVersionBean b : list) {
							// Clearing compares TEXTBOOK_IDs, so another item sharing the tapped
							// item's id keeps its flag.
							if (!StringUtils.isEquals(b.getTEXTBOOK_ID(),
									bean.getTEXTBOOK_ID())) {
								b.setClick(false);
							}
						}
						// The redraw lets refresh repaint every button from the updated flags.
						notifyDataSetChanged();
					} else {
						bean.setClick(false);
						notifyDataSetChanged();
					}

				}
			});

		}
	}
}
