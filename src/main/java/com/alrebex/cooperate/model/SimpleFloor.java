/*
 * In-memory floor model with no ORMLite mapping. It groups a floor's name, number, selection flag,
 * FloorStatus, its FloorRoomMap list and several problem counters for use together.
 */
package com.alrebex.cooperate.model;

import java.util.ArrayList;
import java.util.List;

public class SimpleFloor {
	private String floorName;
	private boolean isChecked;
	private String lcno;
	private List<FloorRoomMap> roomList;
	private FloorStatus status;
	/**
	 * The counters are independent ints defaulting to 0. The class does not keep leftProblems at
	 * or below problemNum.
	 */
	private int leftProblems;  //剩余问题点数
	private int problemNum;  //问题点数
	private int countsBelongtoUser;//归属于该用户的问题点数

	private int unitProbblemCount; // 单体清单项问题个数


	public SimpleFloor() {
	}

	public int getCountsBelongtoUser() {
		return countsBelongtoUser;
	}

	public void setCountsBelongtoUser(int countsBelongtoUser) {
		this.countsBelongtoUser = countsBelongtoUser;
	}

	public int getLeftProblems() {
		return leftProblems;
	}

	public void setLeftProblems(int leftProblems) {
		this.leftProblems = leftProblems;
	}

	public int getProblemNum() {
		return problemNum;
	}

	public void setProblemNum(int problemNum) {
		this.problemNum = problemNum;
	}

	public String getFloorName() {
		return floorName;
	}

	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}

	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * The parameter shadows the field, so the assignment needs this.
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getLcno() {
		return lcno;
	}

	public void setLcno(String lcno) {
		this.lcno = lcno;
	}

	public FloorStatus getStatus() {
		return status;
	}

	public void setStatus(FloorStatus status) {
		this.status = status;
	}

	/**
	 * The list is created lazily, so callers never receive null and can add to it directly. The
	 * returned list is the field itself, so additions stay on the floor. After setRoomList(null),
	 * the next call creates a fresh empty list.
	 */
	public List<FloorRoomMap> getRoomList() {
		if (roomList == null) {
			roomList = new ArrayList<FloorRoomMap>();
		}
		return roomList;
	}


	public int getUnitProbblemCount() {
		return unitProbblemCount;
	}

	public void setUnitProbblemCount(int unitProbblemCount) {
		this.unitProbblemCount = unitProbblemCount;
	}


	public void setRoomList(List<FloorRoomMap> roomList) {
		this.roomList = roomList;
	}
}
