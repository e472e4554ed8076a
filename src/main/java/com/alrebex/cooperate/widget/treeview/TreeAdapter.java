/*
 * Abstract ListView adapter for an expandable, checkable tree. visibleNodes holds every node in
 * tree order, and allNodes holds the displayed rows, rebuilt from it after each expansion change.
 * Row clicks toggle expansion and then notify the node listener. Taps on a row's icon view check
 * or uncheck the node's subtree and update its ancestors. Subclasses build row views in
 * createItemView.
 */
package com.alrebex.cooperate.widget.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.alrebex.sdk.camera.utils.CollectionUtil;

import java.util.List;

public abstract class TreeAdapter<T> extends BaseAdapter {
	/**
	 * Called after a row click, once expansion has been toggled.
	 */
	private OnNodeClickListener listener;

	public void setOnNodeClickListener(OnNodeClickListener listener) {
		this.listener = listener;
	}

	public interface OnNodeClickListener {
		void onClick(TreeNode treeNode, int pos);
	}

	protected Context context;
	protected List<TreeNode> visibleNodes;
	protected List<TreeNode> allNodes;
	protected LayoutInflater inflater;
	/**
	 * Deepest depth among all nodes, fixed at construction.
	 */
	private int maxDepth = 0;
	/**
	 * Id of the ImageView inside each row whose tap toggles the node's checked state.
	 */
	private final int expandIconId;

	public TreeAdapter(ListView mTree, Context context, List<T> datas,
					   int defaultExpandLevel, int expandIconId)
			throws IllegalArgumentException, IllegalAccessException {
		this.context = context;
		visibleNodes = TreeHelper.flattenVisible(datas, defaultExpandLevel);
		// Must follow flattenVisible, which sets the default expanded flags this filter reads.
		allNodes = TreeHelper.collectVisible(visibleNodes);
		this.inflater = LayoutInflater.from(context);
		this.expandIconId = expandIconId;
		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				// Toggling first does not disturb the lookup below: only rows after the clicked
				// one change, so index arg2 still holds the clicked node.
				toggleNode(arg2);
				// 回调方法
				if (listener != null)
					listener.onClick(allNodes.get(arg2), arg2);
			}
		});

		for (TreeNode n : visibleNodes) {
			if (n.getDepth() > maxDepth) {
				maxDepth = n.getDepth();
			}
		}
	}

	public List<TreeNode> getAllNodes() {
		return allNodes;
	}

	/**
	 * 展开与收缩
	 */
	public void toggleNode(int position) {
		// position indexes the displayed rows; a leaf has nothing to expand, so the list stays
		// unchanged.
		TreeNode n = allNodes.get(position);
		if (n == null)
			return;
		if (n.isLeaf())
			return;
		n.setExpanded(!n.isExpanded());
		allNodes = TreeHelper.collectVisible(visibleNodes);
		notifyDataSetChanged();// 刷新视图
	}

	/**
	 * 通过id展开起止两个节点
	 */
	public void checkBetween(String start,String end){
		// Expands whichever of the two id matches is a branch; ancestors are left untouched, and
		// an id that matches no node is skipped.
		if (CollectionUtil.isEmpty(visibleNodes)){
			return;
		}
		TreeNode s=null,e=null;
		for (TreeNode n:visibleNodes){
			if (n.getId().equals(start)){
				s = n;
			}
			if (n.getId().equals(end)){
				e = n;
			}
			// Ends the scan once both ids have matched; if start equals end, one node fills both.
			if (s!=null&&e!=null){
				break;
			}
		}

		if (s!=null&&!s.isLeaf()){
			s.setExpanded(true);
		}
		if (e!=null&&!e.isLeaf()){
			e.setExpanded(true);
		}

		allNodes = TreeHelper.collectVisible(visibleNodes);
		notifyDataSetChanged();// 刷新视图

	}

	/**
	 * Returns the displayed row of the first node with this id, or 0 (the first row's index) when
	 * nothing matches.
	 */
	public int indexOfId(String id){
		if (CollectionUtil.isEmpty(allNodes)){
			return 0;
		}

		for (TreeNode n:allNodes){
			if (n.getId().equals(id)){
				return allNodes.indexOf(n);
			}
		}

		return 0;

	}

	@Override
	public int getCount() {
		return allNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return allNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 记录缩进的级数
		final TreeNode node = allNodes.get(position);

		// createItemView may reuse convertView, and the result must be a ViewGroup holding an
		// ImageView with expandIconId for the cast below. Each row is then indented 60 px per
		// depth level, so a depth-2 node starts 120 px in.
		convertView = createItemView(node, position, convertView, parent);
		// 设置内边距
		convertView.setPadding(node.getDepth() * 60, 3, 3, 3);
		ImageView select = (ImageView) (((ViewGroup) convertView).findViewById(expandIconId));
		select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checking or unchecking applies to the whole subtree and then recomputes every
				// ancestor.
				boolean isChecked = !node.isChecked();
				TreeHelper.checkNode(node, isChecked);
				notifyDataSetChanged();// 刷新视图
			}
		});

		// Roots (depth 0) hide the icon, so they can't be checked through it.
		if (node.getDepth()==0){
			select.setVisibility(View.GONE);
		}else {
			select.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public abstract View createItemView(TreeNode treeNode, int position,
										View convertView, ViewGroup parent);

	/**
	 * 获取最大层级的选中节点
	 */
	public List<TreeNode> getMaxDepthNodes() {
		return getNodesAtDepth(maxDepth);
	}

	/**
	 * 获取指定层级选中的节点
	 */
	public List<TreeNode> getNodesAtDepth(int depth) {
		// Searches visibleNodes, which also holds nodes hidden under collapsed parents.
		return TreeHelper.getCheckedAtDepth(visibleNodes, depth);

	}

}
