/*
 * Describes a room stored by ORMLite in hd_co_room under the key zfjNo. It also carries transient,
 * unstored state used while inspecting the room: problem lists for several stages, a selection
 * flag, a villa flag and a RoomStatus. Each list is created lazily by its getter, and each setter
 * copies the given elements into the room's own list instead of keeping the caller's list.
 * isCheckingRoom derives a 0/1/2 state from the in-progress and submitted inspection lists.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 房间
 */
@DatabaseTable(tableName = "hd_co_room")
public class Room implements Serializable {

	private static final long serialVersionUID = 4344136537370806515L;
	@DatabaseField(columnName = "zfjNo", id = true)
	private String zfjNo;// 房间号

	@DatabaseField(columnName = "zfjName")
	private String zfjName;// 名称

	@DatabaseField(columnName = "zlcNo")
	private String zlcNo;// 楼层号

	@DatabaseField(columnName = "zhxNo")
	private String zhxNo;// 户型编号

	@DatabaseField(columnName = "zlc")
	private String zlc;// 楼层

	@DatabaseField(columnName = "zlcxh")
	private int zlcxh;// 楼层序号

	@DatabaseField(columnName = "zfjbh")
	private String zfjbh;// 房间编号

	@DatabaseField(columnName = "zunitNo")
	private String zunitNo;//楼栋编号

	public String getZunitNo() {
		return zunitNo;
	}

	public void setZunitNo(String zunitNo) {
		this.zunitNo =zunitNo ;
	}


	@DatabaseField(columnName = "zdelflg")
	private String zdelflg; // 删除标志 （ ''=预备中 ，‘S’=删除）

	/**
	 * Transient fields are skipped by Java serialization, and without DatabaseField they are not
	 * stored either. A deserialized or freshly loaded room therefore has null lists, false flags
	 * and a null roomStatus until they are set again.
	 */
	private transient boolean isVilla = false; // 是否别墅

	private transient List<Problem> checkingProblems;// 巡检问题(未提交)
	private transient List<Problem> checkedProblems;// 巡检问题(已提交)
	private transient List<Problem> checkingAgainProblems;// 复检问题(未提交)
	private transient List<ProblemAppNew> haveProblems;// 有问题的所有房间问题

	// 完工评价
	private transient List<Problem> commitingProblems;// 问题(未提交)

	// 新完工评价不再区分是否整改，统一在此保存
	private transient List<ProblemAppNew> commitingProblemsNew;// 问题(未提交)

	private transient RoomStatus roomStatus; // 交付标准状态，未检测为null

	public String getZfjNo() {
		return zfjNo;
	}

	public void setZfjNo(String zfjNo) {
		this.zfjNo = zfjNo;
	}

	public String getZfjName() {
		return zfjName;
	}

	public void setZfjName(String zfjName) {
		this.zfjName = zfjName;
	}

	public String getZlcNo() {
		return zlcNo;
	}

	public void setZlcNo(String zlcNo) {
		this.zlcNo = zlcNo;
	}

	public String getZhxNo() {
		return zhxNo;
	}

	public void setZhxNo(String zhxNo) {
		this.zhxNo = zhxNo;
	}

	public String getZlc() {
		return zlc;
	}

	public void setZlc(String zlc) {
		this.zlc = zlc;
	}

	public int getZlcxh() {
		return zlcxh;
	}

	public void setZlcxh(int zlcxh) {
		this.zlcxh = zlcxh;
	}

	public String getZfjbh() {
		return zfjbh;
	}

	public void setZfjbh(String zfjbh) {
		this.zfjbh = zfjbh;
	}

	public String getZdelflg() {
		return zdelflg;
	}

	public void setZdelflg(String zdelflg) {
		this.zdelflg = zdelflg;
	}

	public boolean isVilla() {
		return isVilla;
	}

	public void setVilla(boolean isVilla) {
		this.isVilla = isVilla;
	}

	// 是否被选中
	private transient boolean isChecked = false;

	// ------------------------------- 巡检 -------------------------------
	/**
	 * 巡检的时候，当前正常检测的问题
	 */
	public List<Problem> getCheckingProblems() {
		if (checkingProblems == null) {
			checkingProblems = new ArrayList<Problem>();
		}
		return checkingProblems;
	}

	/**
	 * Clears, then adds, so the room's list keeps its identity and later changes to the argument
	 * are not seen. Passing the room's own list empties it, since it is cleared before being
	 * copied. Passing null throws NullPointerException after the clear. The other list setters
	 * below behave the same way.
	 */
	public void setCheckingProblems(List<Problem> problems) {
		getCheckingProblems().clear();
		getCheckingProblems().addAll(problems);
	}

	/**
	 * 检测过的问题(提交) 用于显示红色的房间
	 */
	public List<Problem> getCheckedProblems() {
		if (checkedProblems == null) {
			checkedProblems = new ArrayList<Problem>();
		}
		return checkedProblems;
	}

	public void setCheckedProblems(List<Problem> checkedProblems) {
		getCheckedProblems().clear();
		getCheckedProblems().addAll(checkedProblems);
	}

	// ------------------------------- 复检 -------------------------------
	public List<Problem> getCheckingAgainProblems() {
		if (checkingAgainProblems == null) {
			checkingAgainProblems = new ArrayList<Problem>();
		}
		return checkingAgainProblems;
	}

	public void setCheckingAgainProblems(List<Problem> checkingAgainProblems) {
		getCheckingAgainProblems().clear();
		getCheckingAgainProblems().addAll(checkingAgainProblems);
	}

	public List<ProblemAppNew> getHaveProblems() {
		if (haveProblems == null) {
			haveProblems = new ArrayList<>();
		}
		return haveProblems;
	}

	public void setHaveProblems(List<ProblemAppNew> haveProblems) {
		getHaveProblems().clear();
		getHaveProblems().addAll(haveProblems);
	}
    // ----------------------------- 完工评价 ----------------------------
	/**
	 * 完工评价，需要整改的，正在检测的问题
	 */
	public List<Problem> getCommitingProblems() {
		if (commitingProblems == null) {
			commitingProblems = new ArrayList<>();
		}
		return commitingProblems;
	}

	public void setCommitingProblems(List<Problem> commitingProblems) {
		getCommitingProblems().clear();
		getCommitingProblems().addAll(commitingProblems);
	}

	/**
	 * 新完工评价 不用区分是否整改，都保存在此
	 */
	public List<ProblemAppNew> getCommitingProblemsNew() {
		if (commitingProblemsNew == null) {
			commitingProblemsNew = new ArrayList<>();
		}
		return commitingProblemsNew;
	}

	public void setCommitingProblemsNew(List<ProblemAppNew> commitingProblemsNew) {
		getCommitingProblemsNew().clear();
		getCommitingProblemsNew().addAll(commitingProblemsNew);
	}

	// --------------------------------------------------------------------

	/**
	 * 是否工检中
	 * 0 未检
	 * 1 检测中（即使有检测过的问题）
	 * 2 已检测
	 */
	public int isCheckingRoom() {
		// Reads the fields directly rather than through the getters, so it never creates lists.
		// In-progress problems take precedence over submitted ones: 2 checking and 5 checked
		// problems give 1, 0 checking and 3 checked give 2, and null or empty lists on both give
		// 0.
		if (checkingProblems != null && checkingProblems.size() > 0) {
			return 1;
		} else if (checkedProblems != null && checkedProblems.size() > 0) {
			return 2;
		}
		return 0;
	}

	public RoomStatus getRoomStatus() {
		return roomStatus;
	}

	public void setRoomStatus(RoomStatus roomStatus) {
		this.roomStatus = roomStatus;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
