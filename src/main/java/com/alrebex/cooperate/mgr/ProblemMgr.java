/*
 * Manages locally stored inspection problems through a ProblemDao, with lookups by project,
 * building, unit or room, status filters, counts and deletes. Most list methods branch on the
 * current user's role from UserUtil: a PARTY_B_MANAGER gets the raw query result, a
 * CONSTRUCTION_CREW user gets it narrowed by filterProblem to their majors, and anyone with
 * neither role gets an empty list. Many queries also restrict to the construction unit id held by
 * SpMgr.getZsgdwid(). The review lists keep only problems whose source record, looked up in
 * ProblemAppNewMgr, was registered by that same unit. A status argument of "0" means no status
 * filter.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alrebex.common.database.dao.ProblemDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.alrebex.cooperate.model.MajorCheckItem;
import com.alrebex.cooperate.model.Problem;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.util.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProblemMgr extends BaseMgr<Problem> {

	/**
	 * Used by the review lists to find each problem's source record and compare its registering
	 * unit.
	 */
	ProblemAppNewMgr mProblemAppNewMgr;
	/**
	 * Used by filterProblem to map a problem's check item to a major.
	 */
	MajorCheckItemMgr mMajorCheckItemMgr;

	public ProblemMgr(Context context) {
		super(context);
		this.mProblemAppNewMgr = new ProblemAppNewMgr(context);
		this.mMajorCheckItemMgr = new MajorCheckItemMgr(context);
		// The dao is set here, so the casts to ProblemDao further down hold for every instance
		// built by this constructor.
		jsonKey = "fjList";
		dao = new ProblemDao(context);
	}

	@Override
	public Problem findById(String id) {
		return dao.findById(id);
	}

	public long getNums() {
		return dao.getNums();
	}

	public List<Problem> listToRectify(User user) {
		List<Problem> tempList = new ArrayList<Problem>();
		ArrayList<Problem> fList = new ArrayList<Problem>();
		// PARTY_B_MANAGER is checked first, so a user holding both roles takes the unfiltered
		// branch.
		if (UserUtil.getRoles().contains(Role.PARTY_B_MANAGER)) {
			// Runs one query per project number and appends the results, so the list is the union
			// over all the user's projects with status "2" and the user's unit id.
			for (String projNo : user.getZprojNos()) {
				tempList = dao.findListByKeyValues("zproj_no", projNo, "status",
						"2", "zsgdwid", user.getZsgdwid());
				fList.addAll(tempList);

			}
		} else if (UserUtil.getRoles().contains(Role.CONSTRUCTION_CREW)) {
			for (String mansionNo : user.getZmansionnos()) {
				tempList = dao
						.findListByKeyValues("zmansion_no", mansionNo, "status",
								"2", "zsgdwid",
								user.getZsgdwid());
				// Crew members only see problems in their own majors. The filter is applied per
				// building before merging.
				tempList = filterProblem(tempList, user);
				fList.addAll(tempList);
			}
		}
		return (List<Problem>) fList;
	}
	
	public boolean deleteToRectify(User user){
		// Deletes exactly what listToRectify would return for this user, role checks included.
		return dao.del(listToRectify(user));
	}

	public boolean updateProblem(Problem problem, Map<String,String> editState){
		// Any exception from the update is swallowed and reported as false, so callers cannot tell
		// the cause.
		try{
			dao.update(problem,null,editState);
		}catch(Exception e){
			return false;
		}
		return true;
	}
	/**
	 * Collects status "3" and fcstatus "0" problems from the SGPT source, per project or per
	 * building by role. It then keeps only those whose source record exists and was registered by
	 * the current unit.
	 */
	public List<Problem> listToReview(User user) {
		List<Problem> tempList = new ArrayList<Problem>();
		ArrayList<Problem> fList = new ArrayList<Problem>();
		if (UserUtil.getRoles().contains(Role.PARTY_B_MANAGER)) {
			for (String projNo : user.getZprojNos()) {
				tempList = dao.findListByKeyValues("zproj_no", projNo, "status",
						"3", "fcstatus", "0", "source_code",
						Problem.SOURCE_CODE.SGPT.code);
				fList.addAll(tempList);
			}
		} else if (UserUtil.getRoles().contains(Role.CONSTRUCTION_CREW)) {
			for (String mansionNo : user.getZmansionnos()) {
				tempList = dao
						.findListByKeyValues("zmansion_no", mansionNo, "status",
								"3", "fcstatus", "0","source_code",
								Problem.SOURCE_CODE.SGPT.code);
				fList.addAll(tempList);
			}
		}
		/*施工单位只能复查自身单位的整改问题，进行过滤*/
		List<Problem> problems = new ArrayList<>();
		for(Problem problem:fList){
			if(problem==null){
				continue;
			}
			// Problems whose source record is missing locally are dropped rather than kept.
			if(mProblemAppNewMgr.findById(problem.getSourceId())==null){
				continue;
			}
			// Compares against the unit id stored in SpMgr, not the user argument. For example, a
			// problem registered by unit U1 is dropped when SpMgr holds U2.
			if(!SpMgr.getZsgdwid().equals(mProblemAppNewMgr.findById(problem.getSourceId()).getRegisterSgdwid())){
				continue;
			}
			problems.add(problem);
		}
		return problems;
	}

	/**
	 * Same query and unit filter as listToReview, but for one unit number with no role check.
	 */
	public List<Problem> listToReviewByUnitid(String unitId) {
		List<Problem> tempList = new ArrayList<Problem>();
		ArrayList<Problem> fList = new ArrayList<Problem>();
		tempList = dao.findListByKeyValues("zunit_no", unitId, "status",
				"3", "fcstatus", "0", "source_code",
				Problem.SOURCE_CODE.SGPT.code);
		fList.addAll(tempList);
		/*施工单位只能复查自身单位的整改问题，进行过滤*/
		List<Problem> problems = new ArrayList<>();
		for(Problem problem:fList){
			if(problem==null){
				continue;
			}
			if(mProblemAppNewMgr.findById(problem.getSourceId())==null){
				continue;
			}
			if(!SpMgr.getZsgdwid().equals(mProblemAppNewMgr.findById(problem.getSourceId()).getRegisterSgdwid())){
				continue;
			}
			problems.add(problem);
		}
		return problems;
	}

	public List<Problem> listToRectifyByUnitId(String zunitNo,boolean isJustMe){
		Map<String,Object> conditionsAndvalues=new HashMap<>();
		conditionsAndvalues.put("zmansion_no",zunitNo);
		// With isJustMe false the only condition is the building column, so problems of all units
		// and statuses are returned.
		if(isJustMe){
			conditionsAndvalues.put("zsgdwid",SpMgr.getZsgdwid());
		}
		return dao.findListByMap(conditionsAndvalues);
	}

	/**
	 * Unlike the single-argument overload, this one does not restrict source_code and does not
	 * apply the registering-unit filter.
	 */
	public List<Problem> listToReviewByRoomid(String id,boolean isJustMe){
		Map<String,Object> conditionsAndvalues=new HashMap<>();
		conditionsAndvalues.put("zfj_no",id);
		conditionsAndvalues.put("status", "3");
		conditionsAndvalues.put("fcstatus", "0");
		if(isJustMe){
			conditionsAndvalues.put("zsgdwid",SpMgr.getZsgdwid());
		}
		return dao.findListByMap(conditionsAndvalues);
	}

	/**
	 * 获取复查的问题列表
	 */
	public List<Problem> listToReviewByRoomid(String id) {
		List<Problem> tempList = new ArrayList<Problem>();
		ArrayList<Problem> fList = new ArrayList<Problem>();
		// Only the SGPT source is queried here, and the result then passes the same
		// registering-unit filter as listToReview.
		tempList = dao.findListByKeyValues("zfj_no", id, "status",
				"3", "fcstatus", "0", "source_code",
				Problem.SOURCE_CODE.SGPT.code);
		Logger.d("tag",tempList.toString());
		fList.addAll(tempList);
		/*施工单位只能复查自身单位的整改问题，进行过滤*/
		List<Problem> problems = new ArrayList<>();
		for(Problem problem:fList){
			if(problem==null){
				continue;
			}
			if(mProblemAppNewMgr.findById(problem.getSourceId())==null){
				continue;
			}
			if(!SpMgr.getZsgdwid().equals(mProblemAppNewMgr.findById(problem.getSourceId()).getRegisterSgdwid())){
				continue;
			}
			problems.add(problem);
		}
		return problems;
	}

	/**
	 * 获取房间复查提交的问题列表
	 */
	public List<Problem> listToReviewByRoomidToCommit(String id) {
		List<Problem> fList = new ArrayList<Problem>();
		// Two queries, for editStatus "3" and then "2", are concatenated. Because editStatus
		// differs, no problem appears twice.
		fList.addAll(dao.findListByKeyValues("zfj_no", id, "status",
				"3", "editStatus","3",
				"fcstatus", "0", "source_code", Problem.SOURCE_CODE.SGPT.code));
		fList.addAll(dao.findListByKeyValues("zfj_no", id, "status",
				"3", "editStatus","2",
				"fcstatus", "0", "source_code", Problem.SOURCE_CODE.SGPT.code));
		/*施工单位只能复查自身单位的整改问题，进行过滤*/
		List<Problem> problems = new ArrayList<>();
		for(Problem problem:fList){
			if(problem==null){
				continue;
			}
			if(mProblemAppNewMgr.findById(problem.getSourceId())==null){
				continue;
			}
			if(!SpMgr.getZsgdwid().equals(mProblemAppNewMgr.findById(problem.getSourceId()).getRegisterSgdwid())){
				continue;
			}
			problems.add(problem);
		}
		return problems;
	}

	/**
	 * Unit-level version of listToReviewByRoomidToCommit, with the same two editStatus queries and
	 * the same registering-unit filter.
	 */
	public List<Problem> listToReviewByUnitidComit(String zunitNo) {
		List<Problem> fList = new ArrayList<Problem>();
		fList.addAll(dao.findListByKeyValues("zunit_no", zunitNo, "status",
				"3","editStatus","3",
				"fcstatus", "0", "source_code", Problem.SOURCE_CODE.SGPT.code));
		fList.addAll(dao.findListByKeyValues("zunit_no", zunitNo, "status",
				"3", "editStatus","2",
				"fcstatus", "0", "source_code", Problem.SOURCE_CODE.SGPT.code));
		/*施工单位只能复查自身单位的整改问题，进行过滤*/
		List<Problem> problems = new ArrayList<>();
		for(Problem problem:fList){
			if(problem==null){
				continue;
			}
			if(mProblemAppNewMgr.findById(problem.getSourceId())==null){
				continue;
			}
			if(!SpMgr.getZsgdwid().equals(mProblemAppNewMgr.findById(problem.getSourceId()).getRegisterSgdwid())){
				continue;
			}
			problems.add(problem);
		}
		return problems;
	}

	public boolean deleteToReview(User user){
		return dao.del(listToReview(user));
	}

	public List<Problem> findByBuildingId(String buildingNo) {
		// No unit or role filter: every stored problem of the building is returned.
		return dao.findListByKeyValues("zmansion_no", buildingNo);
	}

	public List<Problem> findByBuildingId(User user, String buildingNo) {
		List<Problem> fList = new ArrayList<Problem>();
		if (UserUtil.getRoles().contains(Role.PARTY_B_MANAGER)) {
			fList.addAll(dao.findListByKeyValues("zmansion_no", buildingNo, "zsgdwid", SpMgr.getZsgdwid()));
		} else if (UserUtil.getRoles().contains(Role.CONSTRUCTION_CREW)) {
			List<Problem> tempProblems = dao.findListByKeyValues(
					"zmansion_no", buildingNo,"zsgdwid", SpMgr.getZsgdwid());
			fList.addAll(filterProblem(tempProblems, user));
		}
		return fList;
	}

	public int getRoomNumOfBuilding(String buildingNo, String status) {
		// The cast relies on dao being the ProblemDao created in the constructor.
		return ((ProblemDao) dao).getRoomNumOfBuilding(buildingNo, status,SpMgr.getZsgdwid());
	}

	/**
	 * Counts distinct rooms, not problems. Problems are keyed by room number, so duplicates
	 * collapse.
	 */
	public int getRoomNumOfBuilding(User user, String buildingNo, String status) {
		HashMap<String, Problem> hashMap = new HashMap<String, Problem>();
		List<Problem> fList = new ArrayList<Problem>();
		if (UserUtil.getRoles().contains(Role.PARTY_B_MANAGER)) {
			if ("0".equals(status)) {
				fList.addAll(dao.findListByKeyValues("zmansion_no", buildingNo, "zsgdwid", SpMgr.getZsgdwid()));
			} else {
				fList.addAll(dao.findListByKeyValues("zmansion_no", buildingNo, "zsgdwid", SpMgr.getZsgdwid(), "status", status));
			}
		} else if (UserUtil.getRoles().contains(Role.CONSTRUCTION_CREW)) {
			List<Problem> tempProblems = new ArrayList<Problem>();
			if ("0".equals(status)) {
				tempProblems.addAll(dao.findListByKeyValues("zmansion_no", buildingNo, "zsgdwid", SpMgr.getZsgdwid()));
			} else {
				tempProblems.addAll(dao.findListByKeyValues("zmansion_no", buildingNo, "zsgdwid", SpMgr.getZsgdwid(), "status", status));
			}
			fList.addAll(filterProblem(tempProblems, user));
		}

		// Example: problems in rooms A, A, B and one with an empty room number give a map of two
		// entries, so the result is 2.
		for (Problem problem : fList) {
			if (!TextUtils.isEmpty(problem.getZfjNo()))
				hashMap.put(problem.getZfjNo(), problem);
		}
		return hashMap.size();
	}

	public int getRoomNumOfUnit(String unitNo, String status) {
		return ((ProblemDao) dao).getRoomNumOfUnit(unitNo, status,SpMgr.getZsgdwid());
	}

	/**
	 * Same distinct-room count as the building overload, but matching on the unit column.
	 */
	public int getRoomNumOfUnit(User user, String unitNo, String status) {
		HashMap<String, Problem> hashMap = new HashMap<String, Problem>();
		List<Problem> fList = new ArrayList<Problem>();
		if (UserUtil.getRoles().contains(Role.PARTY_B_MANAGER)) {
			if ("0".equals(status)) {
				fList.addAll(dao.findListByKeyValues("zunit_no", unitNo, "zsgdwid", SpMgr.getZsgdwid()));
			} else {
				fList.addAll(dao.findListByKeyValues("zunit_no", unitNo, "zsgdwid", SpMgr.getZsgdwid(), "status", status));
			}
		} else if (UserUtil.getRoles().contains(Role.CONSTRUCTION_CREW)) {
			List<Problem> tempProblems = new ArrayList<Problem>();
			if ("0".equals(status)) {
				tempProblems.addAll(dao.findListByKeyValues("zunit_no", unitNo, "zsgdwid", SpMgr.getZsgdwid()));
			} else {
				tempProblems.addAll(dao.findListByKeyValues("zunit_no", unitNo, "zsgdwid", SpMgr.getZsgdwid(), "status", status));
			}
			fList.addAll(filterProblem(tempProblems, user));
		}

		for (Problem problem : fList) {
			if (!TextUtils.isEmpty(problem.getZfjNo()))
				hashMap.put(problem.getZfjNo(), problem);
		}
		return hashMap.size();
	}
	
	/**
	 * Role-free variant: always restricted to the current unit id. Status "0" drops the status
	 * condition.
	 */
	public List<Problem> findProbemByBuildingId(String buildingNo, String status) {
		if ("0".equals(status)) {
			return dao.findListByKeyValues("zmansion_no", buildingNo, "zsgdwid", SpMgr.getZsgdwid());
		} else {
			return dao.findListByKeyValues("zmansion_no", buildingNo, "zsgdwid", SpMgr.getZsgdwid(), "status", status);
		}
	}

	public List<Problem> findProbemByBuildingId(User user, String buildingNo, String status) {
		List<Problem> fList = new ArrayList<Problem>();
		if (UserUtil.getRoles().contains(Role.PARTY_B_MANAGER)) {
			if ("0".equals(status)) {
				fList.addAll(dao.findListByKeyValues("zmansion_no", buildingNo, "zsgdwid", SpMgr.getZsgdwid()));
			} else {
				fList.addAll(dao.findListByKeyValues("zmansion_no", buildingNo, "zsgdwid", SpMgr.getZsgdwid(), "status", status));
			}
		} else if (UserUtil.getRoles().contains(Role.CONSTRUCTION_CREW)) {
			List<Problem> tempProblems = new ArrayList<Problem>();
			if ("0".equals(status)) {
				tempProblems.addAll(dao.findListByKeyValues("zmansion_no", buildingNo, "zsgdwid", SpMgr.getZsgdwid()));
			} else {
				tempProblems.addAll(dao.findListByKeyValues("zmansion_no", buildingNo, "zsgdwid", SpMgr.getZsgdwid(), "status", status));
			}
			fList.addAll(filterProblem(tempProblems, user));
		}
		return fList;
	}

	public List<Problem> findProbemByUnitId(String unitNo, String status) {
		if ("0".equals(status)) {
			return dao.findListByKeyValues("zunit_no", unitNo, "zsgdwid", SpMgr.getZsgdwid());
		} else {
			// Condition order differs from the other overloads but the same three columns are
			// matched.
			return dao.findListByKeyValues("zunit_no", unitNo, "status", status, "zsgdwid", SpMgr.getZsgdwid());
		}
	}

	public List<Problem> findProbemByUnitId(User user, String unitNo,
			String status) {
		List<Problem> fList = new ArrayList<Problem>();

		if (UserUtil.getRoles().contains(Role.PARTY_B_MANAGER)) {
			if ("0".equals(status)) {
				fList.addAll(dao.findListByKeyValues("zunit_no", unitNo, "zsgdwid", SpMgr.getZsgdwid()));
			} else {
				fList.addAll(dao.findListByKeyValues("zunit_no", unitNo, "zsgdwid", SpMgr.getZsgdwid(), "status", status));
			}
		} else if (UserUtil.getRoles().contains(Role.CONSTRUCTION_CREW)) {
			List<Problem> tempProblems = new ArrayList<Problem>();
			if ("0".equals(status)) {
				tempProblems.addAll(dao.findListByKeyValues("zunit_no", unitNo, "zsgdwid", SpMgr.getZsgdwid()));
			} else {
				tempProblems.addAll(dao.findListByKeyValues("zunit_no", unitNo, "zsgdwid", SpMgr.getZsgdwid(), "status", status));
			}
			fList.addAll(filterProblem(tempProblems, user));
		}

		return fList;
	}

	public List<Problem> findProbemByRoomId(String roomId, String status) {
		if ("0".equals(status)) {
			return dao.findListByKeyValues("zfj_no", roomId, "zsgdwid", SpMgr.getZsgdwid());
		} else {
			return dao.findListByKeyValues("zfj_no", roomId, "status", status, "zsgdwid", SpMgr.getZsgdwid());
		}
	}
 	/**
	 * 获取房间的问题列表
	 * @param roomId 房间ID
	 * @param status 问题状态（整改、复查 已验收）
	 * @param isJustMe 是否仅筛选自己的问题数据
	 */
	public List<Problem> findProbemByRoomId(String roomId, String status, boolean isJustMe) {
		Map<String,Object> conditionsAndvalues=new HashMap<>();
		conditionsAndvalues.put("zfj_no",roomId);
		// Status "0" leaves status out of the map, so all statuses are returned.
		if(!"0".equals(status)){
			conditionsAndvalues.put("status",status);
		}
		if(isJustMe){
			conditionsAndvalues.put("zsgdwid",SpMgr.getZsgdwid());
		}
		return dao.findListByMap(conditionsAndvalues);
	}

	public List<Problem> findProbemByRoomId(User user, String roomId, String status) {
		List<Problem> fList = new ArrayList<Problem>();
		if (UserUtil.getRoles().contains(Role.PARTY_B_MANAGER)) {
			if ("0".equals(status)) {
				fList.addAll(dao.findListByKeyValues("zfj_no", roomId, "zsgdwid", SpMgr.getZsgdwid()));
			} else {
				fList.addAll(dao.findListByKeyValues("zfj_no", roomId, "zsgdwid", SpMgr.getZsgdwid(), "status", status));
			}
		} else if (UserUtil.getRoles().contains(Role.CONSTRUCTION_CREW)) {
			List<Problem> tempProblems = new ArrayList<Problem>();

			if ("0".equals(status)) {
				tempProblems.addAll(dao.findListByKeyValues("zfj_no", roomId, "zsgdwid", SpMgr.getZsgdwid()));
			} else {
				tempProblems.addAll(dao.findListByKeyValues("zfj_no", roomId, "zsgdwid", SpMgr.getZsgdwid(), "status", status));
			}
			fList.addAll(filterProblem(tempProblems, user));
		}

		return fList;
	}

	public List<Problem> findOrderedProbemByRoomId(String roomId, String status,
			int orderStatus) {
		// Ordering is delegated to the ProblemDao query. orderStatus is passed through unchanged.
		return ((ProblemDao) dao).getOrderedProblemsOfRoom(roomId, status,
				SpMgr.getZsgdwid(), orderStatus);
	}

	public List<Problem> findOrderedProbemByRoomId(User user, String roomId,
			String status, int orderStatus) {
		List<Problem> fList = new ArrayList<Problem>();

		if (UserUtil.getRoles().contains(Role.PARTY_B_MANAGER)) {
			fList.addAll(((ProblemDao) dao).getOrderedProblemsOfRoom(roomId,
					status, SpMgr.getZsgdwid(), orderStatus));
		} else if (UserUtil.getRoles().contains(Role.CONSTRUCTION_CREW)) {
			// The crew filter runs after the DAO has ordered the rows. filterProblem appends in
			// input order, so that order is kept.
			List<Problem> tempProblems = ((ProblemDao) dao)
					.getOrderedProblemsOfRoom(roomId, status,
							SpMgr.getZsgdwid(), orderStatus);
			fList.addAll(filterProblem(tempProblems, user));
		}
		return fList;
	}

	public List<Problem> findLoadingProblemByBuildingId(User user,
			String buildingNo) {
		List<Problem> fList = new ArrayList<Problem>();

		if (UserUtil.getRoles().contains(Role.PARTY_B_MANAGER)) {
			// needUpload "0" is the only extra condition beyond building and unit.
			fList.addAll(dao.findListByKeyValues("zmansion_no", buildingNo, "zsgdwid", SpMgr.getZsgdwid(), "needUpload", "0"));
		} else if (UserUtil.getRoles().contains(Role.CONSTRUCTION_CREW)) {
			List<Problem> tempProblems = dao.findListByKeyValues(
					"zmansion_no", buildingNo, "zsgdwid", SpMgr.getZsgdwid(), "needUpload", "0");
			fList.addAll(filterProblem(tempProblems, user));
		}
		return fList;
	}

	public List<Problem> findLoadingProblemByBuildingId(String buildingNo) {
		return dao.findListByKeyValues("zmansion_no", buildingNo, "needUpload", "0");
	}

	/**
	 * editStatus "1" rows for the current unit only.
	 */
	public ArrayList<Problem> findListRectifyNeedUpload() {
		ArrayList<Problem> fList = new ArrayList<Problem>();

		fList.addAll(dao.findListByKeyValues("editStatus", "1", "zsgdwid", SpMgr.getZsgdwid()));

		return fList;
	}

	public ArrayList<Problem> findListReviewNeedUpload() {
		ArrayList<Problem> fList = new ArrayList<Problem>();

		// Concatenates editStatus "2" then "3" rows, so all "2" rows precede all "3" rows.
		fList.addAll(dao.findListByKeyValues("editStatus", "2", "zsgdwid", SpMgr.getZsgdwid()));
		fList.addAll(dao.findListByKeyValues("editStatus", "3", "zsgdwid", SpMgr.getZsgdwid()));
		return fList;
	}

	public boolean deleteAllProblems() {
		// Removes every stored problem regardless of unit.
		return dao.delAll();
	}

	public boolean deleteProblemById(String problemId) {
		// Goes through a key-value list lookup, so an unknown id passes an empty list to del.
		return dao.del(dao.findListByKeyValue("id", problemId));
	}

	public boolean deleteProblemByBuildingId(String buildingNo) {
		// A null or empty building number deletes nothing and returns false.
		if(TextUtils.isEmpty(buildingNo)){
			return false;
		}
		// Only the current unit's problems of the building are selected.
		List<Problem> problems = findListByKeyValue("zmansion_no", buildingNo, "zsgdwid", SpMgr.getZsgdwid());
		int problemCount = problems.size();
        List<List<Problem>> lists = new ArrayList<List<Problem>>();
        int start = 0;
        int end = 1000;
        // Lists larger than 1000 are split into sublists of up to 1000 and deleted one by one.
        // Example: 2500 rows give slices 0-1000, 1000-2000 and 2000-2500, and the loop exits once
        // start reaches 2500.
        if (problems.size() > 1000) {
            // delete in batches of at most 1000
            while (true) {
                // subList views the original list, so problems must not be modified while the
                // slices are in use.
                lists.add(problems.subList(start, end));
                int leftCount = problemCount - end;
                if (leftCount > 1000) {
                    start = end;
                    end += 1000;
                } else {
                    start = end;
                    end = problemCount;
                }
                if (start >= problemCount) {
                    break;
                }
            }
            for (int i = 0; i < lists.size(); i++) {
                dao.del(lists.get(i));
            }
            // In the batched path the results of the individual del calls are ignored and true is
            // returned.
            return true;
        } else {
			// Up to exactly 1000 rows are deleted in one call and its result is returned.
			return dao.del(problems);
		}
	}

	public void deleteProblemByBuildingIds(SparseArray<String> buildingNos) {
		// Only the values are used. The SparseArray keys are ignored.
		for (int i = 0; i < buildingNos.size(); i++) {
			deleteProblemByBuildingId(buildingNos.valueAt(i));
		}
	}

	/**
	 * 获取问题的编号，没有则为0 该问题是指对该房间所属单位接分项下的具体位置的问题，因此一般获取数量后需要加一
	 */
	public int getNumPositionOfRoom(String position, String fangjianNO) {
		// Returns 0 without querying when either argument is null or empty.
		if (TextUtils.isEmpty(position) || TextUtils.isEmpty(fangjianNO))
			return 0;
		return findListByKeyValue("position", position, "zfj_no", fangjianNO, "zsgdwid", SpMgr.getZsgdwid())
				.size();
	}

	/**
	 * 获取待整改的问题列表
	 * 
	 * @param fangjianNo
	 *            房间编号
	 * @param justMe
	 *            是否仅筛选自己的问题
	 * @param problems
	 *            问题的来源
	 */
	public List<Problem> getPendingRectifyProblemByRoom(String fangjianNo,boolean justMe,String problems) {
		// Conditions are chained with and() in a fixed order. Each optional clause adds its own
		// and() so the Where stays well-formed.
		QueryBuilder qb = dao.queryBuilder();
		Where where = qb.where();
		List<Problem> tempProblems = null;
		try {
			where.eq("zfj_no", fangjianNo);
			where.and();
			where.eq("status", "2");
			// With justMe false, problems of every unit in the room are included.
			if(justMe){
				where.and();
				where.eq("zsgdwid",SpMgr.getZsgdwid());
			}
			// FHYS widens to FHYS or YSZD sources and GZYJ to GZYJ or SGPT. Any other value adds
			// no source condition.
			if("FHYS".equals(problems)){
				where.and();
				where.in("source_code", "FHYS","YSZD");
			}else if("GZYJ".equals(problems)){
				where.and();
				where.in("source_code", "GZYJ","SGPT");
			}
			// On SQLException the error is printed and null is returned, not an empty list, so
			// callers must handle null.
			tempProblems = qb.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return tempProblems;
	}

	/**
	 * 获取待复查的问题列表
	 */
	public List<Problem> getPendingRecheckProblemsByRoom(String fangjianNo,boolean justMe,String problems){
		// Same builder pattern as getPendingRectifyProblemByRoom, but for status "3" with fcstatus
		// "0".
		QueryBuilder qb = dao.queryBuilder();
		Where where = qb.where();
		List<Problem> tempProblems = null;
		try {
			where.eq("zfj_no", fangjianNo);
			where.and();
			where.eq("status", "3");
			where.and();
			where.eq("fcstatus", "0");
			if(justMe){
				where.and();
				where.eq("zsgdwid",SpMgr.getZsgdwid());
			}
			if("FHYS".equals(problems)){
				where.and();
				where.in("source_code", "FHYS","YSZD");
			}else if("GZYJ".equals(problems)){
				where.and();
				where.in("source_code", "GZYJ","SGPT");
			}
			tempProblems = qb.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Null when the query threw a SQLException.
		return tempProblems;
	}

	/**
	 * Decides per problem whether the user may see it. GZYJ and YSZD problems are matched through
	 * their check item's major (looked up with "07" and "08" respectively). All other problems use
	 * their own major id.
	 */
	private List<Problem> filterProblem(List<Problem> problems, User user) {
		List<Problem> realFilterProblems = new ArrayList<Problem>();
		for (Problem problem : problems) {
			if (Problem.SOURCE_CODE.GZYJ.code.equals(problem.getSourceCode())) {
				// A GZYJ problem without a check item id is always dropped.
				if (TextUtils.isEmpty(problem.getCheckitemid()))
					continue;
				List<MajorCheckItem> majorCheckItems = mMajorCheckItemMgr.
						findAllByCheckItem(problem.getCheckitemid(), "07");
				// When no major is mapped for the check item the problem is kept, so unmapped
				// items stay visible to everyone.
				if (majorCheckItems.size() < 1) {
					realFilterProblems.add(problem);
					continue;
				}
				// Only the first mapped item's major is compared. Later entries do not matter.
				if (user.getMajors().contains(majorCheckItems.get(0).getZmajor())) {
					realFilterProblems.add(problem);
				}
				continue;
			}

			if (Problem.SOURCE_CODE.YSZD.code.equals(problem.getSourceCode())) {
				if (TextUtils.isEmpty(problem.getCheckitemid()))
					continue;
				List<MajorCheckItem> majorCheckItems = mMajorCheckItemMgr.
						findAllByCheckItem(problem.getCheckitemid(), "08");
				if (majorCheckItems.size() < 1) {
					realFilterProblems.add(problem);
					continue;
				}
				if (user.getMajors().contains(majorCheckItems.get(0).getZmajor())) {
					realFilterProblems.add(problem);
				}
				continue;
			}
			
			// Kept when its major is one of the user's, or when it has no major at all. The
			// contains check stops the same problem from being added twice.
			if (!TextUtils.isEmpty(problem.getMajorId()) && user.getMajors().contains(problem.getMajorId()) && !realFilterProblems.contains(problem))
				realFilterProblems.add(problem);
			if (TextUtils.isEmpty(problem.getMajorId()) && !realFilterProblems.contains(problem))
				realFilterProblems.add(problem);
		}
		return realFilterProblems;
	}

}
