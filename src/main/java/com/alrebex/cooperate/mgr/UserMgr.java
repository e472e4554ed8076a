/*
 * Stores the logged-in user after login and rebuilds that user's access data each time it is asked
 * for. saveUser unpacks the login response into SpMgr (token, id, name, phone, role and unit) and
 * into the user table. Depending on the roles in UserUtil.getRoles(), it also refreshes the
 * role-specific tables through EtHtXmjlMgr, EtLdXmjlMgr and EtLdSgyMgr. getCurrentLoginUser later
 * reloads the user by the saved id and fills its building, installation and project lists and its
 * zsgdwqx string from those same tables. For that reason saveUser must have run before the lists
 * are filled.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;
import android.text.TextUtils;

import com.alrebex.common.database.dao.UserDao;
import com.alrebex.cooperate.model.EtHtXmjl;
import com.alrebex.cooperate.model.EtLdSgy;
import com.alrebex.cooperate.model.EtLdXmjl;
import com.alrebex.cooperate.model.EtSgdwlb;
import com.alrebex.cooperate.model.MajorSgry;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.util.UserUtil;

import org.json.JSONObject;

/**
 * 用户表管理
 *
 */
public class UserMgr extends BaseMgr<User> {

    /**
     * Static, so the last user built by any UserMgr instance is shared. saveUser resets it to
     * null, and getCurrentLoginUser replaces it.
     */
    private static User mCurUser;

    public UserMgr(Context context) {
        super(context);
        jsonKey = "user";
        dao = new UserDao(context);
    }

    /**
     * 从登录返回结果获取用户实体并存储
     */
    public void saveUser(JSONObject json) {
        mCurUser = null;
        try {
            JSONObject data = json.getJSONObject("data");
            // The token and profile fields are written to SpMgr one at a time, before the user row
            // is saved.
            SpMgr.saveToken(data.getString("token"));
            // 获取用户信息
            JSONObject loginInfo = data.getJSONObject("loginData").getJSONObject("loginInfo");
            SpMgr.saveUserId(loginInfo.getString("zuserSgy"));
            SpMgr.saveUserName(loginInfo.getString("zname"));
            SpMgr.savePhone(loginInfo.getString("zmobileno"));
            // 保存登录角色用于获取权限
            SpMgr.saveZrole(loginInfo.getString("zrole"));
            SpMgr.saveZsgdwid(loginInfo.getString("zsgdwid"));
            SpMgr.saveZsgdwdesc(loginInfo.getString("zsgdwdesc"));
            User model = getModel(loginInfo);
            dao.addOrUpdate(model);

            // Role checks happen only after the user and role fields above have been saved. Each
            // matching role table is emptied for this user first and then refilled from loginData,
            // so stale rows do not survive a new login.
            if (UserUtil.getRoles().contains(Role.PARTY_B_MANAGER)) {
                // 保存乙方项目经理
                EtHtXmjlMgr etHtXmjlMgr = new EtHtXmjlMgr(context);
                etHtXmjlMgr.deleteCurEtHtXmjls();
                etHtXmjlMgr.addOrUpdate(context, data.optJSONObject("loginData"));

                // 保存乙方责任人
                EtLdXmjlMgr etLdXmjlMgr = new EtLdXmjlMgr(context);
                etLdXmjlMgr.deleteCurEtLdXmjls();
                etLdXmjlMgr.addOrUpdate(context, data.optJSONObject("loginData"));
            }
            if (UserUtil.getRoles().contains(Role.DOCUMENTER) || UserUtil.getRoles().contains(Role.CONSTRUCTION_CREW) || UserUtil.getRoles().contains(Role.MATERIAL_MAN)) {
                // 保存施工员,资料员,材料员管辖数据
                EtLdSgyMgr etLdSgyMgr = new EtLdSgyMgr(context);
                etLdSgyMgr.deleteCurEtLdSgys();
                etLdSgyMgr.addOrUpdate(context, data.optJSONObject("loginData"));
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            // On any failure, only the token and user id are cleared, so the app is left without a
            // logged-in user. The error is rethrown as a RuntimeException. Fields saved earlier,
            // such as userName, stay in place.
            SpMgr.saveToken("");
            SpMgr.saveUserId("");
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取当前登录用户
     */
    public User getCurrentLoginUser() {
        // The lookup uses the user id that saveUser stored in SpMgr. If no matching row exists,
        // the method returns null without touching any lists.
        mCurUser = dao.findByKeyValues("zuserSgy", SpMgr.getUserId());
        if (mCurUser == null) {
            return null;
        }
        // 用户快速设置
        mCurUser.getZprojNos().clear();
        mCurUser.getZinstalNos().clear();
        mCurUser.getZmansionnos().clear();
        mCurUser.getZhuangxiuBuild().clear();
        mCurUser.getZhutiBuild().clear();
        mCurUser.getLvhejinBuild().clear();
        if (UserUtil.getRoles().contains(Role.PARTY_B_MANAGER)) {
            // 工作权限设置
            EtLdXmjlMgr etLdXmjlMgr = new EtLdXmjlMgr(context);
            EtHtXmjlMgr etHtXmjlMgr = new EtHtXmjlMgr(context);
            mCurUser.getHtxmjls().clear();
            // For a Party B manager, the contract-manager rows drive everything: each contract's
            // leader rows add their building to one category list. Every category other than
            // ZhuangXiu and ZhuTi goes into the LvHeJin list.
            mCurUser.getHtxmjls().addAll(etHtXmjlMgr.getCurEtHtXmjlAll());

            String zsgdwqx = "";
            for (EtHtXmjl etHtXmjl : mCurUser.getHtxmjls()) {
                for (EtLdXmjl etLdXmjl : etLdXmjlMgr.getCurEtLdXmjlAllByHxm(etHtXmjl.getZhxm())) {
                    if (EtSgdwlb.SGDW.ZhuangXiu.id.equals(etHtXmjl.getCatId())) {
                        if (!mCurUser.getZhuangxiuBuild().contains(etLdXmjl.getZmansionNo())) {
                            mCurUser.getZhuangxiuBuild().add(etLdXmjl.getZmansionNo());
                        }
                    } else if (EtSgdwlb.SGDW.ZhuTi.id.equals(etHtXmjl.getCatId())) {
                        if (!mCurUser.getZhutiBuild().contains(etLdXmjl.getZmansionNo())) {
                            mCurUser.getZhutiBuild().add(etLdXmjl.getZmansionNo());
                        }
                    } else if (EtSgdwlb.SGDW.LvHeJin.id.equals(etHtXmjl.getCatId())) {
                        if (!mCurUser.getLvhejinBuild().contains(etLdXmjl.getZmansionNo())) {
                            mCurUser.getLvhejinBuild().add(etLdXmjl.getZmansionNo());
                        }
                    } else {
                        if (!mCurUser.getLvhejinBuild().contains(etLdXmjl.getZmansionNo())) {
                            mCurUser.getLvhejinBuild().add(etLdXmjl.getZmansionNo());
                        }
                    }
                    // Each add is guarded by contains(), so every building, installation and
                    // project number appears once in its list even when several rows share it.
                    if (!mCurUser.getZmansionnos().contains(etLdXmjl.getZmansionNo())) {
                        mCurUser.getZmansionnos().add(etLdXmjl.getZmansionNo());
                    }
                    if (!mCurUser.getZinstalNos().contains(etLdXmjl.getZinstalNo())) {
                        mCurUser.getZinstalNos().add(etLdXmjl.getZinstalNo());
                    }
                    if (!mCurUser.getZprojNos().contains(etLdXmjl.getZprojNo())) {
                        mCurUser.getZprojNos().add(etLdXmjl.getZprojNo());
                    }
                }
                // Appends one type per contract, not per leader row, with a leading comma. Two
                // contracts whose categories have types X and Y give ",X,Y". Contracts in the same
                // category add the same type twice.
                zsgdwqx += "," + EtSgdwlb.SGDW.getById(etHtXmjl.getCatId()).type;
            }
            mCurUser.setZsgdwqx(zsgdwqx);
        } else {
            // Users without the manager role start with an empty zsgdwqx, so the block below
            // builds it from their own rows if they hold one of the three crew roles.
            mCurUser.setZsgdwqx("");
        }

        // 工作权限设置
        if (UserUtil.getRoles().contains(Role.DOCUMENTER) || UserUtil.getRoles().contains(Role.MATERIAL_MAN) || UserUtil.getRoles().contains(Role.CONSTRUCTION_CREW)) {
            EtLdSgyMgr etLdSgyMgr = new EtLdSgyMgr(context);
            // 工作权限用项目编号
            for (EtLdSgy etLdSgy : etLdSgyMgr.getCurProjectAll()) {
                if (!mCurUser.getZprojNos().contains(etLdSgy.getZprojNo())) {
                    mCurUser.getZprojNos().add(etLdSgy.getZprojNo());
                }
            }
            // Runs when the manager branch produced nothing: for every user without the manager
            // role, or for a manager with no contract rows. In that case the building lists and
            // zsgdwqx are filled from the user's own EtLdSgy rows, using the same category rules.
            if (TextUtils.isEmpty(mCurUser.getZsgdwqx())) {
                // 当前用户分包单位为空时，独立设置
                String zsgdwqx = "";
                for (EtLdSgy etLdSgy : etLdSgyMgr.getCurEtLdSgyAll()) {
                    if (EtSgdwlb.SGDW.ZhuangXiu.id.equals(etLdSgy.getCatId())) {
                        if (!mCurUser.getZhuangxiuBuild().contains(etLdSgy.getZmansionNo())) {
                            mCurUser.getZhuangxiuBuild().add(etLdSgy.getZmansionNo());
                        }
                    } else if (EtSgdwlb.SGDW.ZhuTi.id.equals(etLdSgy.getCatId())) {
                        if (!mCurUser.getZhutiBuild().contains(etLdSgy.getZmansionNo())) {
                            mCurUser.getZhutiBuild().add(etLdSgy.getZmansionNo());
                        }
                    } else if (EtSgdwlb.SGDW.LvHeJin.id.equals(etLdSgy.getCatId())) {
                        if (!mCurUser.getLvhejinBuild().contains(etLdSgy.getZmansionNo())) {
                            mCurUser.getLvhejinBuild().add(etLdSgy.getZmansionNo());
                        }
                    } else {
                        if (!mCurUser.getLvhejinBuild().contains(etLdSgy.getZmansionNo())) {
                            mCurUser.getLvhejinBuild().add(etLdSgy.getZmansionNo());
                        }
                    }
                    if (!mCurUser.getZmansionnos().contains(etLdSgy.getZmansionNo())) {
                        mCurUser.getZmansionnos().add(etLdSgy.getZmansionNo());
                    }
                    if (!mCurUser.getZinstalNos().contains(etLdSgy.getZinstalNo())) {
                        mCurUser.getZinstalNos().add(etLdSgy.getZinstalNo());
                    }
                    // Same format as the manager case: one ",type" per EtLdSgy row.
                    zsgdwqx += "," + EtSgdwlb.SGDW.getById(etLdSgy.getCatId()).type;
                }
                mCurUser.setZsgdwqx(zsgdwqx);
            }

            // 不同专业的项目管辖权
            MajorSgryMgr majorSgryMgr = new MajorSgryMgr(context);
            for (MajorSgry majorSgry : majorSgryMgr.findCurAll()) {
                String zmajor = majorSgry.getZmajor();
                if (!TextUtils.isEmpty(zmajor)) {
                    // Skips empty zmajor values. Majors are appended without a contains() check,
                    // and this list is not among those cleared at the start.
                    mCurUser.getMajors().add(zmajor);
                }
            }
        }
        return mCurUser;
    }
}
