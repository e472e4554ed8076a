/*
 * Plain holder, with no ORMLite mapping, for three String ids that describe one uploaded
 * attachment.
 */
package com.alrebex.cooperate.model;

public class UploadFileModel {

	/**
	 *  ZLC_PL_DT_ATTACH 问题点附件关系表
	 */
	private String plAttachid;

	public String getPlAttachid() {
		return plAttachid;
	}

	public void setPlAttachid(String plAttachid) {
		this.plAttachid = plAttachid;
	}

	/**
	 * ZM_ATTACH 附件表
	 */
	private String id;


	/**
	 * The id is held as a String and is not generated or checked here.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * ZM_EXT_OBJ 附件与ZM表关系表 ExtObjKey
	 */

	private String extObjKey;


	public String getExtObjKey() {
		return extObjKey;
	}

	public void setExtObjKey(String extObjKey) {
		this.extObjKey = extObjKey;
	}
	
}
