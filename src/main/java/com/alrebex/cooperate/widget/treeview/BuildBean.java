/*
 * Serializable record whose id, parent id and name fields carry the markers TreeHelper.buildNodes
 * reads by reflection to build TreeNode objects.
 */
package com.alrebex.cooperate.widget.treeview;

import java.io.Serializable;

public class BuildBean implements Serializable {
	//非必须字段
	private String desc;
	private long length;
	@TreeNodeId
	private final int _id;
	@TreeNodePid
	private final int parentId;
	@TreeNodeLabel
	private final String name;

	public BuildBean(int id, int parentId, String name) {
		super();
		this._id = id;
		this.parentId = parentId;
		this.name = name;
	}

	
}
