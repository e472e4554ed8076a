/*
 * Static helpers about the signed-in user. They turn role codes into Role values or display names,
 * fetch the current user's projects through UserMgr and ProjectMgr, and compare ids with the user
 * id kept in SpMgr. Role data comes from SpMgr strings, and project data from fresh manager
 * objects on each call.
 */
package com.alrebex.cooperate.util;

import android.content.Context;
import android.text.TextUtils;

import com.alrebex.cooperate.mgr.ProjectMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.model.gson.common.Role;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserUtil {
    private UserUtil() {}

    /**
     * Display names keyed by two-digit codes, a code set separate from the three-digit ones used
     * by getRoles and roleFromCode.
     */
    private final static Map<String, String> roleNames;

    static {
        roleNames = new HashMap<String, String>();
        roleNames.put("11", "工程部发起人/甲方工程师");
        roleNames.put("12", "甲方项目经理");
        roleNames.put("13", "甲方经理");
        roleNames.put("14", "甲方资料员");
        roleNames.put("21", "施工单位发起人/乙方施工员");
        roleNames.put("22", "乙方项目经理");
        roleNames.put("23", "乙方经理");
        roleNames.put("24", "乙方资料员");
    }

    /**
     * Tests the stored role string for each code as a substring, so one string can yield several
     * roles, and list order follows these checks rather than the string. Example: "500,100" gives
     * CONSTRUCTION_CREW then SERVICE_MANAGER.
     */
    public static List<Role> getRoles() {
        List<Role> roles = new ArrayList<Role>(2);
        String zrole = SpMgr.getZrole();
        if (zrole.contains("100")) {
            roles.add(Role.CONSTRUCTION_CREW);
        }
        if (zrole.contains("200")) {
            roles.add(Role.PARTY_B_MANAGER);
        }
        if (zrole.contains("300")) {
            roles.add(Role.DOCUMENTER);
        }
        if (zrole.contains("400")) {
            roles.add(Role.MATERIAL_MAN);
        }
        if (zrole.contains("500")) {
            roles.add(Role.SERVICE_MANAGER);
        }
        if (zrole.contains("900")) {
            roles.add(Role.FINANCE_MAN);
        }
        return roles;
    }

    /**
     * Exact match only; unknown codes give Role.NONE, while a null code throws
     * NullPointerException from the string switch.
     */
    public static Role roleFromCode(String code) {
        switch (code) {
            case "100":
                return Role.CONSTRUCTION_CREW;
            case "200":
                return Role.PARTY_B_MANAGER;
            case "300":
                return Role.DOCUMENTER;
            case "400":
                return Role.MATERIAL_MAN;
            case "500":
                return Role.SERVICE_MANAGER;
            case "900":
                return Role.FINANCE_MAN;
            default:
                return Role.NONE;
        }
    }

    /**
     * Builds new managers on each call, so the projects are looked up afresh for whoever is logged
     * in now.
     */
    public static List<Project> getProjects(Context context) {
        UserMgr userMgr = new UserMgr(context);
        ProjectMgr pm = new ProjectMgr(context);
        return pm.findCurUserProjects(userMgr.getCurrentLoginUser());
    }

    /**
     * Linear scan that returns the first project whose number matches; TextUtils.equals also
     * treats two nulls as equal.
     */
    public static String getProjectName(Context context, String projectNo) {
        List<Project> projects = getProjects(context);
        for (Project project : projects) {
            if (TextUtils.equals(project.getZprojNo(), projectNo)) {
                return project.getZprojName();
            }
        }
        // With no matching number (or no projects) the name is empty, as getRoleName gives for an
        // unknown role.
        return "";
    }

    /**
     * Numbers come in the order the projects are returned, with duplicates kept.
     */
    public static List<String> getProjectNos(Context context) {
        List<Project> projects = getProjects(context);
        List<String> ids = new ArrayList<>();
        for (Project project : projects) {
            ids.add(project.getZprojNo());
        }
        return ids;
    }

    /**
     * Unknown or null codes give an empty string rather than null.
     */
    public static String getRoleName(String role) {
        if (roleNames.get(role) != null) {
            return roleNames.get(role);
        } else {
            return "";
        }
    }

    public static User getCurrentUser(Context context) {
        UserMgr mgr = new UserMgr(context);
        return mgr.getCurrentLoginUser();
    }

    public static String getUserId() {
        return SpMgr.getUserId();
    }

    /**
     * Null-safe: a null id matches only when the stored id is also null.
     */
    public static boolean isCurrentUser(String id) {
        return TextUtils.equals(id, SpMgr.getUserId());
    }

    /**
     * True only for an exact match with the PARTY_B_MANAGER code.
     */
    public static boolean isPartyBManager(String code) {
        return Role.PARTY_B_MANAGER.code.equals(code);
    }
}
