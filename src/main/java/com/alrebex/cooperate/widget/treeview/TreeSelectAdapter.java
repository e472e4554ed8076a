/*
 * Abstract ListView adapter for picking one node from an expandable tree. allNodes holds every
 * node in tree order, and visibleNodes holds the displayed rows, rebuilt from it after each
 * expansion change. A row click toggles expansion and, for rows at the deepest depth, calls the
 * leaf listener. Tapping the icon view of an unchecked row clears every check, checks only that
 * node and calls the select listener. Subclasses build row views in createItemView.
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

public abstract class TreeSelectAdapter<T> extends BaseAdapter {
	/**
	 * 选项单选
	 */
	public static final String SINGLE_TYPE_ALL = "singleType_all";
	/**
	 * 同一层级单选
	 */
	public static final String SINGLE_TYPE_INSIDE = "singleType_inside";
	private OnLeafClickListener leafListener;
	private OnNodeSelectListener selectListener;
	protected Context context;
	protected List<TreeNode> allNodes;
	protected List<TreeNode> visibleNodes;
	protected LayoutInflater inflater;
	/**
	 * Deepest depth over all nodes at construction; only rows at this depth reach the leaf
	 * listener, so shallower leaves do not.
	 */
	private int maxDepth = 0;
	/**
	 * When false, getView leaves the icon's visibility as createItemView set it, and every
	 * leaf-listener call is followed by clearing all checks.
	 */
	protected boolean showIndicator = true;// 默认显示icon
	private final int iconViewId;

	public TreeSelectAdapter(ListView mTree, Context context, List<T> datas,
							 int defaultExpandLevel, int iconViewId, int singleLevel,
							 String singleType) throws IllegalArgumentException,
			IllegalAccessException {
		this.context = context;

		allNodes = TreeHelper.flattenVisible(datas, defaultExpandLevel);
		// Must follow flattenVisible, whose default expansion decides which rows pass this filter.
		visibleNodes = TreeHelper.collectVisible(allNodes);
		this.inflater = LayoutInflater.from(context);
		this.iconViewId = iconViewId;
		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
									long arg3) {
				// Toggling first leaves pos pointing at the clicked node, since only rows after it
				// change.
				toggleNode(pos);
				// 回调方法
				if (leafListener != null
						&& visibleNodes.get(pos).getDepth() == maxDepth) {
					leafListener.onClick(visibleNodes.get(pos), pos);
					if (!showIndicator) {//若不显示icon,全部取消选中
						for (TreeNode node : allNodes) {
							node.setChecked(false);
						}
					}
				}
			}
		});

		for (TreeNode n : allNodes) {
			if (n.getDepth() > maxDepth) {
				maxDepth = n.getDepth();
			}
		}
	}

	/**
	 * 设置节点是否显示icon
	 */
	public TreeSelectAdapter(ListView mTree, Context context, List<T> datas,
							 int defaultExpandLevel, int iconViewId, int singleLevel,
							 String singleType, boolean showIndicator)
			throws IllegalArgumentException, IllegalAccessException {
		this(mTree, context, datas, defaultExpandLevel, iconViewId,
				singleLevel, singleType);
		// Assigned after the chained constructor; the click listener reads the field at click
		// time, so it sees this value.
		this.showIndicator = showIndicator;
	}

	/**
	 * 叶子点击监听
	 */
	public void setOnLeafClickListener(OnLeafClickListener listener) {
		this.leafListener = listener;
	}

	/**
	 * 选项监听
	 */
	public void setOnNodeSelectListener(OnNodeSelectListener listener) {
		this.selectListener = listener;
	}

	public interface OnLeafClickListener {
		void onClick(TreeNode treeNode, int pos);
	}

	public interface OnNodeSelectListener {
		void onClick(TreeNode treeNode, int pos);
	}

	public List<TreeNode> getVisibleNodes() {
		return visibleNodes;
	}

	/**
	 * 展开与收缩
	 */
	public void toggleNode(int position) {
		// position indexes the displayed rows; a leaf has nothing to expand, so the list stays as
		// it is.
		TreeNode n = visibleNodes.get(position);
		if (n == null)
			return;
		if (n.isLeaf())
			return;
		n.setExpanded(!n.isExpanded());
		visibleNodes = TreeHelper.collectVisible(allNodes);
		notifyDataSetChanged();// 刷新视图
	}

	/**
	 * 通过id展开起止两个节点
	 */
	public void checkBetween(String start,String end){
		// Expands whichever of the two id matches is a branch; ancestors are left untouched, and
		// an id that matches no node is skipped.
		if (CollectionUtil.isEmpty(allNodes)){
			return;
		}
		TreeNode s=null,e=null;
		for (TreeNode n:allNodes){
			if (n.getId().equals(start)){
				s = n;
			}
			if (n.getId().equals(end)){
				e = n;
			}
			if (s!=null && e!=null){
				break;
			}
		}

		if (s!=null && !s.isLeaf()){
			s.setExpanded(true);
		}
		if (e!=null&& !e.isLeaf()){
			e.setExpanded(true);
		}



		visibleNodes = TreeHelper.collectVisible(allNodes);
		notifyDataSetChanged();// 刷新视图

	}

	/**
	 * Returns the displayed row of the first node with this id, or 0 (the first row's index) when
	 * nothing matches.
	 */
	public int indexOfId(String id){
		if (CollectionUtil.isEmpty(visibleNodes)){
			return 0;
		}

		for (TreeNode n:visibleNodes){
			if (n.getId().equals(id)){
				return visibleNodes.indexOf(n);
			}
		}

		return 0;

	}

	@Override
	public int getCount() {
		return visibleNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return visibleNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 记录缩进的级数
		final TreeNode node = visibleNodes.get(position);

		// The returned view must be a ViewGroup holding an ImageView with iconViewId for the
		// lookup below. Rows are indented 60 px per depth level, with zero padding elsewhere.
		convertView = createItemView(node, position, convertView, parent);
		// 设置内边距
		convertView.setPadding(node.getDepth() * 60, 0, 0, 0);
		ImageView mIcon = (ImageView) (((ViewGroup) convertView)
				.findViewById(iconViewId));
		mIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping an already checked node does nothing, so a pick can't be undone by
				// tapping it again.
				if (!node.isChecked()) {
					selectNode(node, position);
				}
			}
		});
		if (showIndicator) {
			// Roots hide the icon, so they can't be picked through it.
			if (node.getDepth() == 0) {
				mIcon.setVisibility(View.GONE);
			} else {
				mIcon.setVisibility(View.VISIBLE);
			}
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
	 * Reads allNodes, so checked nodes under collapsed parents are included.
	 */
	public List<TreeNode> getNodesAtDepth(int depth) {
		return TreeHelper.getCheckedAtDepth(allNodes, depth);
	}

	/**
	 * 选中
	 */
	private void selectNode(TreeNode treeNode, int pos) {
		// Clears every node first, so after this call exactly one node, the tapped one, is
		// checked; pos is its displayed row.
		for (TreeNode n : allNodes) {
			n.setChecked(false);
		}
		treeNode.setChecked(true);
		notifyDataSetChanged();
		if (selectListener != null)
			selectListener.onClick(treeNode, pos);
	}
}
