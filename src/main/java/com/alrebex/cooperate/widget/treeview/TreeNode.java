/*
 * Mutable tree node holding ids, label, icon resource, expanded and checked flags, a parent link,
 * a child list and the source object. Depth is computed on each call by walking parent links.
 * Collapsing a node collapses every descendant, while expanding changes only the node itself.
 * TreeHelper builds and links these nodes, and the adapters read them to draw rows.
 */
package com.alrebex.cooperate.widget.treeview;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {
	/**
	 * 节点图标
	 */
	private int icon;
	/**
	 * 树的编号
	 */
	private String id;

	/**
	 * 父结点的id
	 */
	private String pid = "0";
	/**
	 * 树的名称
	 */
	private String label;

	private boolean expanded = false;
	private boolean checked = false;

	/**
	 * 父结点
	 */
	private TreeNode parent;
	/**
	 * 所有子节点
	 */
	private List<TreeNode> children = new ArrayList<TreeNode>();

	// 数据
	private Object data;

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String name) {
		this.label = name;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public List<TreeNode> getChildren() {
		return children;
	}

	/**
	 * Stores the given list itself, so later changes to it show up here.
	 */
	public void setChildren(List<TreeNode> children) {
		this.children = children;
	}

	public TreeNode getParent() {
		return parent;
	}

	public void setParent(TreeNode parent) {
		this.parent = parent;
	}

	/**
	 * 是否为根节点
	 */
	public boolean isRoot() {
		// A node with no parent and a null or empty pid is neither a root nor anyone's child.
		return parent == null && !TextUtils.isEmpty(pid);
	}
	
	public void setSpacing(int i){
		
	}

	/**
	 * 判断父节点是否展开
	 */
	public boolean isParentExpanded() {
		// Roots return false here, so callers check isRoot separately.
		if (parent == null)
			return false;
		return parent.isExpanded();
	}

	/**
	 * 是否是叶子
	 */
	public boolean isLeaf() {
		return children.size() == 0;
	}

	/**
	 * 获取level
	 */
	public int getDepth() {
		// Example: a root is 0, its child 1, its grandchild 2.
		return parent == null ? 0 : parent.getDepth() + 1;
	}

	/**
	 * 赋值isExpand,收起时子节点一并收起
	 */
	public void setExpanded(boolean isExpand) {
		this.expanded = isExpand;
		if (!isExpand) {
			for (TreeNode treeNode : children) {
				treeNode.setExpanded(isExpand);
			}
		}
	}
	
	/**
	 * Unlike setExpanded, this never touches the children.
	 */
	public void setExpandedOnly(boolean isExpand){
		this.expanded = isExpand;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean isChecked) {
		this.checked = isChecked;
	}

	/**
	 * checked is unboxed, so it must not be null.
	 */
	public TreeNode(String id, String pid, String label,Boolean checked) {
		super();
		this.id = id;
		this.pid = pid;
		this.label = label;
		this.checked=checked;
	}

	public TreeNode() {
		super();
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

}
