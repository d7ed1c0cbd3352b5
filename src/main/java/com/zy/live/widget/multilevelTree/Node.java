/*
 * Holds one entry of a tree built from flat id and parent-id pairs, with a parent link, a child
 * list and display flags for expansion, checking and an icon. Its links are filled in from
 * outside, and depth and leaf status are read from those links rather than stored.
 */
package com.zy.live.widget.multilevelTree;

import java.util.ArrayList;
import java.util.List;

/**
 * 多级树的节点。T 为 id 类型，B 为父 id 类型；level 由父节点推算，根为 0。
 */
public class Node<T, B> {

    private T id;
    private B pId;
    private String name;
    private boolean isExpand = false;
    private boolean isChecked = false;
    /**
     * -1 stands for no icon; the adapter sets it to -1 on every leaf.
     */
    private int icon = -1;
    private Node parent;
    private List<Node> children = new ArrayList<>();

    public Node() {
    }

    public Node(T id, B pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public T getId() {
        return id;
    }

    public void setId(T id) {
        this.id = id;
    }

    public B getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        // Walks up the parent chain on each call: a node whose parent's parent is a root is at
        // level 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        // The list itself is returned, so callers add and clear children through it.
        return children;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.size() == 0;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /** Collapsing a node also collapses its subtree. */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        if (!isExpand) {
            for (Node child : children) {
                child.setExpand(false);
            }
        }
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
