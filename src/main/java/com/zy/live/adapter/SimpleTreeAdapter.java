/*
 * Draws each row of a multi-level tree as a check box, an optional icon and a name, and keeps
 * check state consistent across the hierarchy. The visible rows and expansion come from
 * TreeListViewAdapter, while this class binds rows and handles check-box taps. A tap pushes the
 * new state down to every descendant and recomputes each ancestor from its direct children up to
 * the root. It then asks the list to redraw.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.live.R;
import com.zy.live.widget.multilevelTree.Node;
import com.zy.live.widget.multilevelTree.TreeListViewAdapter;

import java.util.List;

/**
 * 选择知识点的多级树: 每行一个勾选框, 勾选一个节点时连同其子节点一起勾选,
 * 父节点在其子节点全部勾选时勾选, 否则取消。点击行展开/收起由基类处理。
 */
public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {

    public SimpleTreeAdapter(ListView tree, Context context, List<Node> datas,
                             int defaultExpandLevel, int collapseIcon, int expandIcon) {
        super(tree, context, datas, defaultExpandLevel, collapseIcon, expandIcon);
    }

    @Override
    public View getConvertView(final Node node, int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_simple_tree_adapter, parent, false);
            holder = new ViewHolder();
            holder.cb = (CheckBox) convertView.findViewById(R.id.simpleTreeItemCB);
            holder.icon = (ImageView) convertView.findViewById(R.id.simpleTreeItemImg);
            holder.label = (TextView) convertView.findViewById(R.id.simpleTreeItemTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // State is restored from the node on every bind, because a recycled check box may still
        // show another node's state.
        holder.cb.setChecked(node.isChecked());
        holder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled when onClick fires, so its value is the state to
                // apply to the subtree.
                setChecked(node, ((CheckBox) v).isChecked());
            }
        });
        // An icon of -1 marks a node without one. INVISIBLE rather than GONE keeps the space
        // reserved, so the label stays in the same place as on rows that have an icon.
        if (node.getIcon() == -1) {
            holder.icon.setVisibility(View.INVISIBLE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(node.getIcon());
        }
        holder.label.setText(node.getName());
        return convertView;
    }

    /**
     * 勾选 / 取消一个节点及其全部子节点, 再更新各级父节点
     */
    private void setChecked(Node node, boolean checked) {
        setChildChecked(node, checked);
        Node parent = node.getParent();
        while (parent != null) {
            // An ancestor is checked only when all its direct children are. For example,
            // unchecking one of three checked leaves unchecks their parent, which in turn unchecks
            // the grandparent.
            boolean all = true;
            for (Object child : parent.getChildren()) {
                if (!((Node) child).isChecked()) {
                    all = false;
                    break;
                }
            }
            parent.setChecked(all);
            parent = parent.getParent();
        }
        // A single redraw after all nodes have changed, so every visible row rebinds from the
        // updated nodes.
        notifyDataSetChanged();
    }

    private void setChildChecked(Node node, boolean checked) {
        node.setChecked(checked);
        // Recursion visits the whole subtree, and its depth equals the subtree's height.
        for (Object child : node.getChildren()) {
            setChildChecked((Node) child, checked);
        }
    }

    private final class ViewHolder {
        CheckBox cb;
        ImageView icon;
        TextView label;
    }
}
