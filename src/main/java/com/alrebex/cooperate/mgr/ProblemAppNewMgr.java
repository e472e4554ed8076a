/*
 * Queries and deletes locally cached problem points. Most queries also filter on registerSgdwid
 * equal to the unit ID from SpMgr.getZsgdwid, and on a status code: "-1" for entries newly added
 * on the phone, "0" awaiting re-check, "1" re-check passed and "2" awaiting rectification. Scope
 * comes from a room, unit, building or project number; the project-level methods then narrow by
 * the user's buildings or by role through UserUtil. The delete methods build a list with these
 * queries and pass it to dao.del.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;
import android.text.TextUtils;

import com.alrebex.common.database.dao.ProblemAppNewDao;
import com.alrebex.cooperate.model.ProblemAppNew;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 任动作现场人员查询到的问题点 操作的数据模块
 */
public class ProblemAppNewMgr extends BaseMgr<ProblemAppNew> {

    public ProblemAppNewMgr(Context context) {
        super(context);
        jsonKey = "shList";
        dao = new ProblemAppNewDao(context);
    }

    @Override
    public ProblemAppNew findById(String id) {
        return dao.findById(id);
    }

    public long getNums() {
        return dao.getNums();
    }

    /**
     * 删除本地所有缓存
     */
    public boolean deleteAllProblems() {
        // Removes every cached problem regardless of project, status or unit.
        return dao.delAll();
    }

    /**
     * 删除当前项目下的所有但不属于自己问题
     *
     * @param zproj_no 项目NO
     */
    public boolean deleteProblemByProjectIdExceptAdded(String zproj_no, User mCurUser) {
        List<ProblemAppNew> problemsTemp = new ArrayList<>();
        // The DAO query is given the column, the project number and the current unit ID; which
        // rows it leaves out is decided inside ProblemAppNewDao.
        List<ProblemAppNew> problems = ((ProblemAppNewDao) dao).findAllExceptAdded("zproj_no", zproj_no, SpMgr.getZsgdwid());

        for (ProblemAppNew problem : problems) {
            //判断是否是当前用户的楼座
            if (mCurUser != null && mCurUser.getZmansionnos().contains(problem.getZmansionNo())) {
                problemsTemp.add(problem);
            }
        }
        return dao.del(problemsTemp);
    }

    /**
     * 删除区域下 所有的 以及动作可操作的问题
     *
     * @param zmansion_no 楼座NO
     */
    public boolean deleteProblemByBuildingIdExceptAdded(String zmansion_no) {
        // Unlike the project version, this does not narrow by the user's buildings: every row the
        // DAO query returns for the building is deleted.
        List<ProblemAppNew> problemsTemp = ((ProblemAppNewDao) dao).findAllExceptAdded("zmansion_no", zmansion_no, SpMgr.getZsgdwid());
        return dao.del(problemsTemp);


    }

    /**
     * 根据问题ID 删除 问题
     *
     * @param problemId 问题ID
     */
    public boolean deleteProblemById(String problemId) {

        // Fetched as a list by the "id" column, so every row with that id is deleted, and an
        // unknown id gives an empty list.
        List<ProblemAppNew> list = dao.findListByKeyValue("id", problemId);

        return dao.del(list);
    }

    /**
     * 根据房间NO 获取 需要现场状态为2（待整改） 的问题列表
     *
     * @param roomId 房间NO
     */
    public List<ProblemAppNew> listToEditOfRoom(String roomId) {
        return dao.findListByKeyValues("zfj_no", roomId, "status", "2", "registerSgdwid", SpMgr.getZsgdwid());
    }

    /**
     * 根据房间NO 获取 需要现场状态为0（待复查） 的问题列表
     *
     * @param roomId 房间NO
     */
    public List<ProblemAppNew> listToCheckOfRoom(String roomId) {
        return dao.findListByKeyValues("zfj_no", roomId, "status", "0", "registerSgdwid", SpMgr.getZsgdwid());
    }

    /**
     * 根据单元NO 获取 需要现场状态为0（待复查） 的问题列表
     *
     * @param unitId 单元NO
     */
    public List<ProblemAppNew> listToCheckOfUnit(String unitId) {
        return dao.findListByKeyValues("zunit_no", unitId, "status", "0", "registerSgdwid", SpMgr.getZsgdwid());
    }

    /**
     * 根据房间NO 获取 需要现场状态为1（复查通过） 的问题列表
     *
     * @param roomId 房间NO
     */
    public List<ProblemAppNew> listCheckedOfRoom(String roomId) {
        return dao.findListByKeyValues("zfj_no", roomId, "status", "1", "registerSgdwid", SpMgr.getZsgdwid());
    }

    /**
     * 根据单元NO 获取 需要现场状态为1（复查通过） 的问题列表
     *
     * @param unitId 单元NO
     */
    public List<ProblemAppNew> listCheckedOfUnit(String unitId) {
        return dao.findListByKeyValues("zunit_no", unitId, "status", "1", "registerSgdwid", SpMgr.getZsgdwid());
    }

    /**
     * 根据用户 获取 需要现场状态为2（待整改） 的问题列表
     * 两个角色可以获得数据，如果是交付负责人 返回 该项目下的所有待整改
     * 如果是施工队负责人 返回 该楼座下的所有的待整改
     */
    public List<ProblemAppNew> listToEditOfProject(User user) {
        List<ProblemAppNew> problemsTemp = new ArrayList<>();
        //交付负责人
        if (UserUtil.getRoles().contains(Role.PARTY_B_MANAGER)) {
            List<ProblemAppNew> problems;
            // Results for each project are appended, so a user with two projects gets both
            // projects' lists concatenated.
            for (String zprojNo : user.getZprojNos()) {
                problems = dao.findListByKeyValues("zproj_no", zprojNo, "status", "2", "registerSgdwid", SpMgr.getZsgdwid());
                problemsTemp.addAll(problems);
            }
            //施工负责人
        } else if (UserUtil.getRoles().contains(Role.CONSTRUCTION_CREW)) {
            List<ProblemAppNew> problems;
            for (String zmansionNo : user.getZmansionnos()) {
                problems = dao.findListByKeyValues("zmansion_no", zmansionNo, "status", "2", "registerSgdwid", SpMgr.getZsgdwid());
                problemsTemp.addAll(problems);
            }
        }
        return problemsTemp;
    }

    /**
     * 手机端新上报，根据房间NO 获取 需要现场状态为-1 (-1 表主机手机端新增的 ）的问题列表
     *
     * @param roomId 房间NO
     */
    public List<ProblemAppNew> listAddedOfRoom(String roomId) {
        return dao.findListByKeyValues("zfj_no", roomId, "status", "-1", "registerSgdwid", SpMgr.getZsgdwid());
    }

    /**
     * 手机端新上报，根据单元NO 获取 需要现场状态为-1 (-1 表主机手机端新增的 ）的问题列表
     *
     * @param unitId 单元NO
     */
    public List<ProblemAppNew> listAddedOfUnit(String unitId) {
        return dao.findListByKeyValues("zunit_no", unitId, "status", "-1", "registerSgdwid", SpMgr.getZsgdwid());
    }

    /**
     * 手机端新上报，根据项目NO 获取 需要现场状态为-1 (-1 表主机手机端新增的 ）的问题列表
     */
    public List<ProblemAppNew> listAddedOfProject(ArrayList<String> zprojNos, User user) {
        List<ProblemAppNew> problemsTemp = new ArrayList<>();
        List<ProblemAppNew> problems = new ArrayList<>();
        // Collects over the project numbers passed in, not the user's own projects, before
        // narrowing by the user's buildings.
        for (String zprojNo : zprojNos) {
            problems.addAll(dao.findListByKeyValues("zproj_no", zprojNo, "status", "-1", "registerSgdwid", SpMgr.getZsgdwid()));
        }
        for (ProblemAppNew problem : problems) {
            //判断是否是当前用户的楼座
            if (user != null && user.getZmansionnos().contains(problem.getZmansionNo())) {
                problemsTemp.add(problem);
            }
        }
        return problemsTemp;
    }

    /**
     * 删除当前用户在某项目下需要现场状态为2（待整改）的问题
     *
     * @param user 当前用户
     */
    public boolean deleteToEditOfProject(User user) {
        // Deletes exactly what listToEditOfProject returns for this user, so the same role rules
        // decide the scope.
        return dao.del(listToEditOfProject(user));
    }


    public List<ProblemAppNew> findByBuildingId(String bid) {
        return dao.findListByKeyValues("zmansion_no", bid, "registerSgdwid", SpMgr.getZsgdwid());
    }

    public List<ProblemAppNew> findByRoomId(String zfjNo) {
        return dao.findListByKeyValues("zfj_no", zfjNo, "registerSgdwid", SpMgr.getZsgdwid());
    }

    /**
     * 获取部位的问题个数
     *
     * @param position 部位
     * @param zfjNo    房间NO
     */
    public int getNumPositionOfRoom(String position, String zfjNo) {
        // An empty or null position returns 0 without querying.
        if (TextUtils.isEmpty(position) || TextUtils.isEmpty(position)) {
            return 0;
        }
        // 部位不为空
        List<ProblemAppNew> listTemp = findListByKeyValue("position", position, "zfj_no", zfjNo, "status", "-1", "registerSgdwid", SpMgr.getZsgdwid());

        return listTemp.size();
    }

    /**
     * 获取楼栋下 needUpload 为0 的问题
     *
     * @param bid 楼栋NO
     */
    public List<ProblemAppNew> findLoadingProblemByBuildingId(String bid) {
        // Besides building and unit, this filters on needUpload equal to "0" and ignores status.
        return dao.findListByKeyValues("zmansion_no", bid, "registerSgdwid", SpMgr.getZsgdwid(), "needUpload", "0");
    }

}
