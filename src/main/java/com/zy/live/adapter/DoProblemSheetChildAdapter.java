/*
 * Colours each question number in an answer-sheet grid by its answer status. getView inflates or
 * reuses a row and calls refresh, which sets the number from getITEM_ORDER and then either applies
 * the shared status rules in setText or a gray hint style. The adapter-wide TYPE decides which
 * path runs: only "24" turns on a per-item check of ITEM_TYPE and IS_DP, and every other TYPE
 * sends each item straight to setText.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;

import com.zy.live.R;
import com.zy.live.bean.DoProblemSheetBean;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DoProblemSheetChildAdapter extends BaseAdapter {
    private List<DoProblemSheetBean.SheetChild> list;
    private Context mContext;
    /**
     * 加载方式，为"24"时按题型区分显示
     * */
    private String TYPE;
    public DoProblemSheetChildAdapter(Context mContext, List<DoProblemSheetBean.SheetChild> list, String TYPE) {
        this.mContext = mContext;
        this.list = list;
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
        ViewHolder mViewHolder;
        // Inflate and inject once for a new row. A reused row returns its cached ViewHolder from
        // the tag.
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
        // Always rebinds, so a reused row shows the number and status of the item now at this
        // position.
        mViewHolder.refresh(convertView,position);
        return convertView;
    }

    public class ViewHolder {
        /**
         * 题目序号
         */
        @ViewInject(R.id.doProblemSheetChild_TV)
        private TextView doProblemSheetChild_TV;

        public void refresh(View view,int position) {
            DoProblemSheetBean.SheetChild sheetChild = list.get(position);
            doProblemSheetChild_TV.setText(sheetChild.getITEM_ORDER());
            // The flag becomes 0 only when TYPE equals "24". Any other TYPE, including one whose
            // hash matches the case label, leaves it at -1. TYPE must be non-null because hashCode
            // is called on it.
            int hashCode =-1;
            switch(TYPE.hashCode()){
                case 1602:
                    if(TYPE.equals("24")){
                        hashCode=0;
                    }
                    break;
                default:
                    break;
            }
            if(hashCode!=0){
                setText(sheetChild);
            }else {
                String ITEM_TYPE = sheetChild.getITEM_TYPE();
                // ITEM_TYPE must be non-null here, since switching on a null String throws. Item
                // types "1" to "4" always go to setText, and other types are decided by IS_DP.
                switch (ITEM_TYPE) {
                    case    "1":
                    case    "2":
                    case    "3":
                    case    "4":
                        setText(sheetChild);
                        break;
                    default:
                        // For other item types, only IS_DP "0" gets the gray circle with hint
                        // text. An empty IS_DP or any other value uses setText. For example,
                        // ITEM_TYPE "5" with IS_DP "0" is gray, while with IS_DP "1" it follows
                        // IS_T and IF_RIGHT.
                        if(StringUtils.isEmpty(sheetChild.getIS_DP())){
                            setText(sheetChild);
                        } else if(sheetChild.getIS_DP().equals("0")) {

                            doProblemSheetChild_TV.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_do_problem_circle_gray));
                            doProblemSheetChild_TV.setTextColor(mContext.getResources().getColor(R.color.app_hint_color));
                        }else {
                            setText(sheetChild);
                        }
                        break;
                }
        }
        }
        /**
         * IS_T takes priority: when it is non-empty, "1" gives the blue circle and blue text, and
         * any other value gives the gray circle with hint text.
         */
        public void setText(DoProblemSheetBean.SheetChild sheetChild){
            if(StringUtils.isEquals(sheetChild.getIS_T(),"")||StringUtils.isEmpty(sheetChild.getIS_T())){
                // IS_T is empty here, so IF_RIGHT decides. Empty gives the red circle, "1" gives
                // blue, "2" gives red, and any other value changes neither background nor text
                // color.
                if(StringUtils.isEquals(sheetChild.getIF_RIGHT(),"")||StringUtils.isEmpty(sheetChild.getIF_RIGHT())){
                    doProblemSheetChild_TV.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_do_problem_circle_red));
                    doProblemSheetChild_TV.setTextColor(mContext.getResources().getColor(R.color.app_red_color));
                }else {
                    if(sheetChild.getIF_RIGHT().equals("1")){
                        doProblemSheetChild_TV.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_do_problem_circle));
                        doProblemSheetChild_TV.setTextColor(mContext.getResources().getColor(R.color.app_blue_color));
                    } else if(sheetChild.getIF_RIGHT().equals("2")){
                        doProblemSheetChild_TV.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_do_problem_circle_red));
                        doProblemSheetChild_TV.setTextColor(mContext.getResources().getColor(R.color.app_red_color));
                    }
                }

            }else {
                if (sheetChild.getIS_T().equals("1")) {
                    doProblemSheetChild_TV.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_do_problem_circle));
                    doProblemSheetChild_TV.setTextColor(mContext.getResources().getColor(R.color.app_blue_color));
                } else {
                    doProblemSheetChild_TV.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_do_problem_circle_gray));
                    doProblemSheetChild_TV.setTextColor(mContext.getResources().getColor(R.color.app_hint_color));
                }
            }
        }
    }
}
