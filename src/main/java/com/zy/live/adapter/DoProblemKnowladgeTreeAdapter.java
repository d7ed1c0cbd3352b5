/*
 * Renders a knowledge-point tree whose rows are styled by depth, and lets a tap on a row's
 * selector image report that node as selected. getConvertView builds or reuses a row, styles it
 * for levels 0 to 2, and wires the image to check the node, call the registered listener, then
 * uncheck it again. Checking goes through setCheckedThis, which marks the subtree with
 * setChildCheckedThis and updates ancestors with setNodeParentCheckedThis. It also clears the
 * subtrees of other nodes whose pId is "1" and refreshes the list.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;

import com.zy.live.R;
import com.zy.live.widget.multilevelTree.Node;
import com.zy.live.widget.multilevelTree.TreeListViewAdapter;

import java.util.List;

public class DoProblemKnowladgeTreeAdapter extends TreeListViewAdapter {
    /**
     * The same list handed to the superclass; it is scanned for nodes whose pId is "1" when other
     * branches are cleared.
     */
    private List<Node> datas;
    public DoProblemKnowladgeTreeClickListener doProblemKnowladgeTreeClickListener;


    public DoProblemKnowladgeTreeAdapter(ListView mTree, Context context, List<Node> datas,
                                         int defaultExpandLevel, int collpaseIcon, int expandIcon) {
        super(mTree, context, datas, defaultExpandLevel, collpaseIcon, expandIcon);
        this.datas = datas;
    }

    @Override
    public View getConvertView(final Node node, final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_cho_knowladge, parent, false);
            holder = new ViewHolder();
            holder.cb = (CheckBox) convertView.findViewById(R.id.itemChoKnowladge_CB);
            holder.label = (TextView) convertView.findViewById(R.id.itemChoKnowladge_TV);
            holder.icon = (ImageView) convertView.findViewById(R.id.itemChoKnowladge_Img);
            holder.RLayout = (RelativeLayout) convertView.findViewById(R.id.itemChoKnowladge_RLayout);
            holder.choImg = (ImageView) convertView.findViewById(R.id.itemChoKnowladge_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /**
         选中当前节点，通知回调后再取消选中
         */
        holder.choImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is called with no null check, so
                // setDoProblemKnowladgeTreeClickListener must be called before any tap. Checked
                // marks exist only during the callback: the node is checked, the listener runs and
                // can read the marks, then the node is unchecked. The list is refreshed after each
                // step.
                setCheckedThis(node, true);
                doProblemKnowladgeTreeClickListener.onItemClick();

                setCheckedThis(node, false);
            }
        });



        Resources res = mContext.getResources();

        int level = node.getLevel();

        holder.cb.setVisibility(View.GONE);

        // Only levels 0, 1 and 2 set background, text size, color and selector visibility; a
        // deeper node leaves these as the reused row last had them. Level 0 rows hide the selector
        // image, so a top node cannot be chosen by tapping it.
        if (level == 0) {
            holder.RLayout.setBackgroundColor(res.getColor(R.color.white));
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            holder.label.setTextColor(res.getColor(R.color.app_tv_color));
            holder.choImg.setVisibility(View.GONE);
        } else if (level == 1) {
            holder.RLayout.setBackgroundColor(res.getColor(R.color.choKnowladge_gray_bg));
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.label.setTextColor(res.getColor(R.color.app_tv_ordinary_color));
            holder.choImg.setVisibility(View.VISIBLE);
        } else if (level == 2) {
            holder.RLayout.setBackgroundColor(res.getColor(R.color.choKnowladge_gray_bg));
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.label.setTextColor(res.getColor(R.color.app_hint_color));
            holder.choImg.setVisibility(View.VISIBLE);
        }
        holder.cb.setButtonDrawable(mContext.getResources().getDrawable((R.drawable.checkbox_style)));

        // An icon of -1 makes the image INVISIBLE rather than GONE, so it still takes its space in
        // the row.
        if (node.getIcon() == -1) {
            holder.icon.setVisibility(View.INVISIBLE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(node.getIcon());
        }
        holder.label.setText(node.getName());

        return convertView;
    }

    private final class ViewHolder {
        CheckBox cb;
        TextView label;
        ImageView icon;
        RelativeLayout RLayout;
        ImageView choImg;
    }

    /**
     * 设置自身的选中状态
     *
     * @param node
     * @param checked
     */
    private void setCheckedThis(Node node, boolean checked) {
        // The node and its subtree are set first, so the parent pass sees this node's new state
        // when it tests the siblings. For a node with no parent, the other pId "1" subtrees are
        // cleared here, because setNodeParentCheckedThis is never reached.
        node.setChecked(checked);
        setChildCheckedThis(node, checked);
        if (node.getParent() != null) {
            setNodeParentCheckedThis(node.getParent(), checked);
        } else {
            for (Node otherNode : datas) {
                if (StringUtils.isEquals(otherNode.getpId().toString(), "1") && !StringUtils.isEquals(otherNode.getId().toString(), node.getId().toString())) {
                    setChildCheckedThis(otherNode, false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 设置子集合的选中状态
     *
     * @param node
     * @param checked
     * @param <T>
     * @param <B>
     */
    public <T, B> void setChildCheckedThis(Node<T, B> node, boolean checked) {
        // Depth first: each node gets the flag, then each child is visited, so the whole subtree
        // ends in the same state. A leaf just gets the flag.
        if (!node.isLeaf()) {
            node.setChecked(checked);
            for (Node child : node.getChildren()) {
                setChildCheckedThis(child, checked);
            }
        } else {
            node.setChecked(checked);
        }
    }

    /**
     * 设置父集合的选中状态
     *
     * @param node
     * @param checked
     */
    private void setNodeParentCheckedThis(Node node, boolean checked) {
        List<Node> children = node.getChildren();
        if (checked) {
            // Checking marks the parent only when no child is unchecked. For example, a parent
            // with children A and B becomes checked after A only if B is already checked. The walk
            // continues upward either way.
            boolean hasUnchecked = false;
            for (Node child : children) {
                if (!child.isChecked()) {
                    hasUnchecked = true;
                }
            }
            if (!hasUnchecked) {
                node.setChecked(checked);
            }
            if (node.getParent() != null) {
                setNodeParentCheckedThis(node.getParent(), checked);
            } else {
                // At the top ancestor, every other node in datas with pId "1" has its subtree
                // unchecked, so those branches lose their marks.
                for (Node otherNode : datas) {
                    if (StringUtils.isEquals(otherNode.getpId().toString(), "1") && !StringUtils.isEquals(otherNode.getId().toString(), node.getId().toString())) {
                        setChildCheckedThis(otherNode, false);
                    }
                }
            }
        } else {
            // Unchecking clears the parent as soon as any child is unchecked. Since the node just
            // cleared is such a child, each ancestor up to the top is cleared.
            boolean hasUnchecked = false;
            for (Node child : children) {
                if (!child.isChecked()) {
                    hasUnchecked = true;
                }
            }
            if (hasUnchecked) {
                node.setChecked(checked);
            }
            if (node.getParent() != null) {
                setNodeParentCheckedThis(node.getParent(), checked);
            } else {
                for (Node otherNode : datas) {
                    if (StringUtils.isEquals(otherNode.getpId().toString(), "1") && !StringUtils.isEquals(otherNode.getId().toString(), node.getId().toString())) {
                        setChildCheckedThis(otherNode, false);
                    }
                }
            }
        }
    }

    public void setDoProblemKnowladgeTreeClickListener(DoProblemKnowladgeTreeClickListener doProblemKnowladgeTreeClickListener) {
        this.doProblemKnowladgeTreeClickListener = doProblemKnowladgeTreeClickListener;
    }

    // 回调
    public interface DoProblemKnowladgeTreeClickListener {
        void onItemClick();
    }
}
