/*
 * Shows a tree in a ListView from a flat list of nodes that refer to their parent by id. Each data
 * change appends to the full node list and relinks every node by matching parent id against id. It
 * then expands the new nodes shallower than a given level and recomputes the visible rows. That is
 * a depth-first walk from the roots that descends only into expanded nodes. A row tap toggles that
 * node and repeats the walk, and getView lets the subclass build the row before setting its left
 * padding from the node's depth.
 */
package com.zy.live.widget.multilevelTree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多级树 ListView 适配器：由扁平的 (id, pId) 节点建树，只显示展开的节点，点击有子节点的行展开/收起。
 * Subclasses render a row in {@link #getConvertView}; the row is indented by level here.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ListView mTree;
    /** every node, in the order given */
    protected List<Node> mAllNodes = new ArrayList<>();
    /** the rows shown: roots and the children of expanded nodes, depth first */
    protected List<Node> mNodes = new ArrayList<>();
    /**
     * collapseIcon is set on expanded nodes and expandIcon on collapsed ones; leaves get -1.
     */
    private final int collapseIcon;
    private final int expandIcon;

    public TreeListViewAdapter(ListView tree, Context context, List<Node> datas,
                               int defaultExpandLevel, int collapseIcon, int expandIcon) {
        this.mTree = tree;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.collapseIcon = collapseIcon;
        this.expandIcon = expandIcon;
        addDataAll(datas, defaultExpandLevel);
        // Registering here replaces any item click listener already set on the list.
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                expandOrCollapse(position);
            }
        });
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

    /** Appends nodes (linked to the present ones by id / pId) and rebuilds the visible rows. */
    public void addDataAll(List<Node> nodes, int defaultExpandLevel) {
        if (nodes != null) {
            mAllNodes.addAll(nodes);
        }
        // The tree is relinked before levels are read, since getLevel depends on parent links that
        // may run between old and new nodes.
        buildTree();
        if (nodes != null) {
            for (Node n : nodes) {
                // Only the nodes just added are expanded. With level 1, the new roots open and
                // their children stay closed; with 0, nothing opens.
                if (n.getLevel() < defaultExpandLevel) {
                    n.setExpand(true);
                }
            }
        }
        refresh();
    }

    /** Replaces every node with nodes and rebuilds the visible rows. */
    public void setDataAll(List<Node> nodes, int defaultExpandLevel) {
        mAllNodes.clear();
        addDataAll(nodes, defaultExpandLevel);
    }

    public void expandOrCollapse(int position) {
        // Positions outside the visible rows are ignored, and tapping a leaf changes nothing.
        if (position < 0 || position >= mNodes.size()) {
            return;
        }
        Node n = mNodes.get(position);
        if (!n.isLeaf()) {
            // Collapsing also collapses the whole subtree, so reopening the node shows only one
            // level again.
            n.setExpand(!n.isExpand());
            refresh();
        }
    }

    private void buildTree() {
        for (Node n : mAllNodes) {
            // Links are reset first, so rebuilding after each data change never adds a child
            // twice.
            n.setParent(null);
            n.getChildren().clear();
        }
        for (Node child : mAllNodes) {
            if (child.getpId() == null) {
                continue;
            }
            // Ids are compared as strings, so an Integer id 5 matches a String parent id "5". The
            // first match in list order wins, and a node whose parent id matches nothing stays a
            // root.
            String pid = child.getpId().toString();
            for (Node parent : mAllNodes) {
                if (parent != child && parent.getId() != null && pid.equals(parent.getId().toString())) {
                    child.setParent(parent);
                    parent.getChildren().add(child);
                    break;
                }
            }
        }
    }

    private void refresh() {
        mNodes.clear();
        // Roots appear in the order they were given, each followed by its visible descendants.
        for (Node n : mAllNodes) {
            if (n.isRoot()) {
                addVisible(n);
            }
        }
        notifyDataSetChanged();
    }

    private void addVisible(Node n) {
        if (n.isLeaf()) {
            n.setIcon(-1);
        } else {
            n.setIcon(n.isExpand() ? collapseIcon : expandIcon);
        }
        mNodes.add(n);
        if (n.isExpand()) {
            for (Object child : n.getChildren()) {
                addVisible((Node) child);
            }
        }
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        // The indent is 20 dp per level: level 2 at density 2.0 gives 80 px. It overwrites any
        // left padding the subclass set.
        int indent = (int) (node.getLevel() * 20 * mContext.getResources().getDisplayMetrics().density);
        convertView.setPadding(indent, convertView.getPaddingTop(), convertView.getPaddingRight(), convertView.getPaddingBottom());
        return convertView;
    }
}
