/*
 * Renders a list of evaluation reports, one row per ReportListBean. Each row has an unread marker,
 * a title built from the stored nickname and bean fields, the report date, a type tag and a status
 * cell. getView inflates or recycles a row, and ViewHolder.refresh rebinds all of it, reading the
 * nickname from the SharedPreferences passed in. Row taps go to the optional
 * MineEvaluateListListener along with the tapped bean.
 */
package com.zy.live.adapter.mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zy.live.R;
import com.zy.live.bean.ReportListBean;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MineEvaluateAdapter extends BaseAdapter
{
    private Context mContext;
    private List<ReportListBean> reportBeanList;
    /**
     * Overwritten by each bind, so outside refresh it only holds the bean of the row bound most
     * recently.
     */
    private ReportListBean bean;
    private SharedPreferences sp;

    public MineEvaluateAdapter(Context mContext, List<ReportListBean> reportBeanList, SharedPreferences sp)
    {
        this.mContext = mContext;
        this.reportBeanList = reportBeanList;
        this.sp = sp;
    }

    @Override
    public int getCount()
    {
        return reportBeanList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return reportBeanList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mine_evaluate_list, parent, false);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.refresh(convertView, position);
        return convertView;
    }

    public class ViewHolder
    {
        @ViewInject(R.id.mineEvaluateListRemindRedImg)
        private ImageView mineEvaluateListRemindRedImg;

        @ViewInject(R.id.mineEvaluateListTV)
        private TextView mineEvaluateListTV;

        @ViewInject(R.id.mineEvaluateListSourceTV)
        private TextView mineEvaluateListSourceTV;

        @ViewInject(R.id.mineEvaluateListTimeTV)
        private TextView mineEvaluateListTimeTV;

        @ViewInject(R.id.mineEvaluateListTagTV)
        private TextView mineEvaluateListTagTV;

        /**
         * The status view's text colors from the holder's first bind, captured once before any
         * recolor, so a recycled row that switches back to a score shows its original color.
         */
        private ColorStateList defaultSourceColors;


        public void refresh(View itemView, final int position)
        {
            bean = reportBeanList.get(position);
            if (defaultSourceColors == null)
            {
                defaultSourceColors = mineEvaluateListSourceTV.getTextColors();
            }
            // IF_READ "0" shows the marker; any other value hides it, which also clears a marker
            // left on a recycled view.
            if (bean.getIF_READ().equals("0"))
            {
                mineEvaluateListRemindRedImg.setVisibility(View.VISIBLE);
            } else
            {
                mineEvaluateListRemindRedImg.setVisibility(View.GONE);
            }
            String EVALUATION_TYPE = "";

            // EVALUATION_TYPE "1" selects mine_evaluate_tv_2 and every other value falls to
            // mine_evaluate_tv_1; the same text is also used inside the title.
            if (bean.getEVALUATION_TYPE().equals("1"))
            {
                EVALUATION_TYPE = mContext.getResources().getString(R.string.mine_evaluate_tv_2);
                mineEvaluateListTagTV.setText(R.string.mine_evaluate_tv_2);
            } else
            {
                EVALUATION_TYPE = mContext.getResources().getString(R.string.mine_evaluate_tv_1);
                mineEvaluateListTagTV.setText(R.string.mine_evaluate_tv_1);
            }

            String loginnickname = sp.getString("loginnickname", "");
            // The title joins the nickname, the literal 的, NJ_NAME, KM_NAME, the type text and the
            // literal 报告 with no separators; if no nickname is stored, the title starts at 的.
            mineEvaluateListTV.setText(loginnickname + "的" + bean.getNJ_NAME() + bean.getKM_NAME() + EVALUATION_TYPE + "报告");
            mineEvaluateListTimeTV.setText(bean.getEVALUATION_DATE());
            // Status D shows the score with the 分 suffix in the default color, so SCORE 85 gives
            // 85分. C, E and any other status show a fixed string in app_blue_color.
            switch (bean.getEVALUATION_STATUS())
            {
                case "D":
                    mineEvaluateListSourceTV.setText(bean.getSCORE() + "分");
                    mineEvaluateListSourceTV.setTextColor(defaultSourceColors);
                    break;
                case "C":
                    mineEvaluateListSourceTV.setText(R.string.mine_evaluate_tv_3);
                    mineEvaluateListSourceTV.setTextColor(mContext.getResources().getColor(R.color.app_blue_color));
                    break;
                case "E":
                    mineEvaluateListSourceTV.setText(R.string.mine_evaluate_tv_4);
                    mineEvaluateListSourceTV.setTextColor(mContext.getResources().getColor(R.color.app_blue_color));
                    break;
                default:
                    mineEvaluateListSourceTV.setText(R.string.mine_evaluate_tv_5);
                    mineEvaluateListSourceTV.setTextColor(mContext.getResources().getColor(R.color.app_blue_color));
                    break;
            }

            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Reads the bean again from the list by the captured position instead of using
                    // the shared bean field, which may belong to another row by the time of the
                    // tap; taps are ignored while no listener is set.
                    if (mineEvaluateListListener != null)
                        mineEvaluateListListener.onClick(v, reportBeanList.get(position));
                }
            });
        }
    }

    public interface MineEvaluateListListener
    {
        public void onClick(View v, ReportListBean bean);
    }

    private MineEvaluateListListener mineEvaluateListListener;

    public MineEvaluateListListener getMineEvaluateListListener()
    {
        return mineEvaluateListListener;
    }

    public void setMineEvaluateListListener(MineEvaluateListListener mineEvaluateListListener)
    {
        this.mineEvaluateListListener = mineEvaluateListListener;
    }
}
