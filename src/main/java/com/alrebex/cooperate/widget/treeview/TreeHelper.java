/*
 * Turns annotated user objects into linked TreeNode lists and keeps their flags consistent.
 * buildNodes reads each object's marked fields by reflection and links parent and child by
 * matching pid to id. flattenVisible orders the nodes depth-first from the roots and applies the
 * default expansion, and collectVisible keeps the rows to display. The check helpers push a
 * checked state down to all descendants and back up through the ancestors, so a parent ends up
 * checked only when all its children are.
 */
package com.alrebex.cooperate.widget.treeview;

import com.alrebex.cooperate.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class TreeHelper
{
	/**
	 * 将用户数据转换为按树序排列的节点列表
	 */
	public static <T> List<TreeNode> flattenVisible(List<T> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException
	{
		// 将用户数据转换为树形数据
		List<TreeNode> treeNodes = buildNodes(datas);
		// 拿到根节点
		List<TreeNode> rootNodes = collectRoots(treeNodes);
		// 遍历
		List<TreeNode> result = new ArrayList<TreeNode>();
		for (TreeNode node : rootNodes)
		{
			// Roots start at level 1. With defaultExpandLevel 2, roots and their children start
			// expanded; with 0, nothing does. Nodes that are neither roots nor linked to a parent
			// are left out.
			addVisibleRecursive(result, node, defaultExpandLevel, 1);
		}

		return result;
	}
	
	/**
	 * Keeps, in input order, the roots and every node whose direct parent is expanded, refreshing
	 * each kept node's icon because expansion may have changed.
	 */
	public static List<TreeNode> collectVisible(List<TreeNode> visibleNodes){
		List<TreeNode> result=new ArrayList<>();
		for (TreeNode node:visibleNodes){
			if (node.isRoot()||node.isParentExpanded()){
				setIconFor(node);
				result.add(node);
			}
		}
		return result;
	}
	
	/**
	 * 把一个节点上的所有树全部添加
	 */
	private static void addVisibleRecursive(List<TreeNode> result, TreeNode curNode,
			int defaultExpandLevel, int currentLevel)
	{
		result.add(curNode);
		// Sets only this node's flag; setExpanded(true) does not cascade to children.
		if (defaultExpandLevel >= currentLevel)
			curNode.setExpanded(true);// 默认展开到指定层级
		if (curNode.isLeaf())
			return;// 叶子节点被添加之后则返回

		for (int i = 0; i < curNode.getChildren().size(); i++)
		{
			addVisibleRecursive(result, curNode.getChildren().get(i), defaultExpandLevel, currentLevel + 1);
		}
	}
	
	/**
	 * 遍历传入的List，转化为加入属性后的List
	 */
	private static <T> List<TreeNode> buildNodes(List<T> datas)
			throws IllegalArgumentException, IllegalAccessException
	{
		// 定义返回值
		List<TreeNode> treeNodes = new ArrayList<TreeNode>();
		
		// Null data yields an empty list, and null elements are skipped below.
		if (datas==null){
			return treeNodes;
		}

		// 转换数据
		for (int i = 0; i < datas.size(); i++)
		{
			T data = datas.get(i);
			if (data==null){
				continue;
			}
			Class<? extends Object> clazz = data.getClass();
			// getDeclaredFields covers only the runtime class, so marked fields in a superclass
			// are not read.
			Field[] declaredFields = clazz.getDeclaredFields();
			// Without a pid field the pid stays "-1", a non-empty value, so the node becomes a
			// root unless some node has that id.
			String id = "-1";
			String pid = "-1";
			String labelName = null;
			boolean selected = false;
			boolean checkFound = false;
			for (Field field : declaredFields)
			{
				if (field.getAnnotation(TreeNodeId.class) != null)
				{
					field.setAccessible(true);
					// Id and pid are taken as text, so int ids compare as the nodes do; the label
					// field must hold a String, or the cast throws ClassCastException.
					id = Objects.toString(field.get(data), null);
				}
				if (field.getAnnotation(TreeNodePid.class) != null)
				{
					field.setAccessible(true);
					pid = Objects.toString(field.get(data), null);
				}
				if (field.getAnnotation(TreeNodeLabel.class) != null)
				{
					field.setAccessible(true);
					labelName = (String)field.get(data);
				}
				if (field.getAnnotation(TreeNodeCheck.class) != null)
				{
					field.setAccessible(true);
					// The check field must hold a non-null Boolean for this cast and unboxing.
					selected = (Boolean)field.get(data);
					checkFound = true;
				}
				// The scan stops once id, pid, label and check are found.
				if (!id.equals("-1") && !pid.equals("-1") && labelName != null && checkFound)
				{
					break;
				}
			}
			TreeNode node=new TreeNode(id, pid, labelName,selected);
			node.setData(data);
			treeNodes.add(node);
		}
		// Compares each pair once. Example: for A (id 1, pid 0) and B (id 2, pid 1), B's pid
		// equals A's id, so B joins A's children and gets A as its parent.
		for (int i = 0; i < treeNodes.size(); i++)
		{
			TreeNode n = treeNodes.get(i);
			for (int j = i + 1; j < treeNodes.size(); j++)
			{
				TreeNode m = treeNodes.get(j);
				if (m.getPid().equals(n.getId()))
				{
					n.getChildren().add(m);
					m.setParent(n);// 包含一对多的关系,n指向m,m指向n
				} else if (m.getId().equals(n.getPid()))
				{
					m.getChildren().add(n);
					n.setParent(m);// 包含一对多的关系,n指向m,m指向n
				}
			}
		}

		/*
		 * 设置树枝对应的节点图标
		 */
		for (TreeNode n : treeNodes)
		{
			// These icons reflect no expansion yet; collectVisible sets them again once the flags
			// are applied.
			setIconFor(n);
		}
		return treeNodes;
	}

	/**
	 * 把根节点筛选出来
	 */
	private static List<TreeNode> collectRoots(List<TreeNode> nodes)
	{
		// A root with children is checked only if all its direct children are checked; a leaf root
		// keeps its own value.
		List<TreeNode> roots = new ArrayList<TreeNode>();
		for (TreeNode n : nodes)
		{
			if (n.isRoot())
			{
				if (n.getChildren().size() > 0){
					boolean bool = true;
					for(TreeNode tree:n.getChildren()){
						if (!tree.isChecked()){
							bool = false;
							break;
						}
					}
					if(bool){
						n.setChecked(true);
					}else{
						n.setChecked(false);
					}
					
				}
					roots.add(n);
			}
		}
		return roots;
	}
	
	/**
	 * 获取某个级数的选中节点
	 */
	public static List<TreeNode> getCheckedAtDepth(List<TreeNode> nodes,int level){
		// Returns the nodes of the given list that are checked and sit at depth level, where roots
		// have depth 0.
		List<TreeNode> list = new ArrayList<>();
		for(TreeNode tree:nodes){
			if(tree.isChecked() && tree.getDepth() == level){
				list.add(tree);
			}
		}
		return list;
	}

	/**
	 * 设置节点的图标
	 */
	private static void setIconFor(TreeNode n)
	{
		// Expanded branches get the down icon, collapsed branches the right icon, and leaves get
		// -1.
		if (n.getChildren().size()>0&&n.isExpanded())
		{
			n.setIcon(R.drawable.common_shrink_down);
		} else if (n.getChildren().size()>0&&!n.isExpanded())
		{
			n.setIcon(R.drawable.common_shrink_right);
		} else
		{
			n.setIcon(-1);
		}
	}
	/**
	 * 选中一个节点,如果是树枝，则其所有子节点全部要选中,并更新父节点
	 */
	public static void checkNode(TreeNode node,boolean selected){
		// Descendants are set before ancestors are recomputed, so each parent sees the new child
		// states.
		node.setChecked(selected);
		checkChildren(node, selected);
		updateParentCheck(node);
	}
	/**
	 * 设置节点及所有子节点
	 */
	public static void checkChildren(TreeNode node,boolean selected){
		// Sets the node and, depth-first, every descendant to the same value.
		node.setChecked(selected);
		/**
		 * 若选择为叶子,直接选中,此时要去判断其父是否全选中
		 * 若选择为树枝，会一直循环到叶子节点
		 */
		if(!node.isLeaf()){
			for(TreeNode tree:node.getChildren()){
				checkChildren(tree, selected);
			}
		}		
	}
	
	/**
	 * 用于判断父级节点按钮是否需要选中
	 */
	public static void updateParentCheck(TreeNode node){
		// Example: a parent whose child A is checked and child B is unchecked becomes unchecked,
		// and it becomes checked once B is checked. The climb repeats up to a root.
		if(!node.isRoot()){
			TreeNode parent = node.getParent();
			boolean bool = true;
			for(TreeNode tree:parent.getChildren()){
				if (!tree.isChecked()){
					bool = false;
					break;
				}
			}
			if(bool){
				parent.setChecked(true);
			}else{
				parent.setChecked(false);
			}
			updateParentCheck(parent);
		}
		return;
	}

}
