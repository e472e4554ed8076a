/*
 * Keeps EtSgryqx records in the local database: getList reads a JSON array with Gson, and
 * addOrUpdate stores the result through EtSgryqxDao. The overloaded lookups filter by zuserSgy,
 * then applying, then zRole. The QX_TYPE given to the constructor fixes both the JSON key that is
 * read and the applying flag written onto each parsed record. So what getList produces depends on
 * which constructor built the instance.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.EtSgryqxDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.alrebex.cooperate.model.EtSgryqx;
import com.alrebex.cooperate.model.gson.common.Role;
import com.google.gson.Gson;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EtSgryqxMgr extends BaseMgr<EtSgryqx> {
    /**
     * Each constant carries the JSON key its list arrives under; getList marks SQ and XMSQ records
     * as applying "1" and YL and XMYL records as "0".
     */
    public enum QX_TYPE {
        YL("sgryqxList"),
        SQ("sgryqxsqList"),
        XMYL("xmjlqxList"),
        XMSQ("xmjlqxsqList");
        private final String mType;

        QX_TYPE(String type) {
            this.mType = type;
        }

        public String getType() {
            return mType;
        }
    }

    /**
     * Only the two-argument constructor sets this. With the one-argument constructor it stays null
     * and jsonKey is left as BaseMgr set it, so getList writes no applying value.
     */
    private QX_TYPE mPType;

    public EtSgryqxMgr(Context ctx) {
        super(ctx);
        dao = new EtSgryqxDao(ctx);
    }

    /**
     * type must be non-null, because getType is called on it straight away to set jsonKey.
     */
    public EtSgryqxMgr(Context ctx, QX_TYPE type) {
        super(ctx);
        mPType = type;
        jsonKey = mPType.getType();
        dao = new EtSgryqxDao(ctx);
    }

    @Override
    public EtSgryqx findById(String id) {
        return dao.findById(id);
    }

    /**
     * Only zuserSgy is passed here, through the DAO's findListByKeyOrKey; the overloads below add
     * applying and then zRole as further key/value pairs.
     */
    public List<EtSgryqx> findListByUserSgy(String usersgy) {
        return dao.findListByKeyOrKey("zuserSgy", usersgy);
    }


    public List<EtSgryqx> findListByUserSgy(String usersgy, String isApply) {
        return dao.findListByKeyValues("zuserSgy", usersgy, "applying", isApply);
    }

    public List<EtSgryqx> findListByUserSgy(String usersgy, String isApply, String role) {
        return dao.findListByKeyValues("zuserSgy", usersgy, "applying", isApply, "zRole", role);
    }

    /**
     * Both zuserSgy and applying must match. With isEngOrMgr true, zRole must equal
     * Role.SERVICE_MANAGER's code; otherwise zRole must not be in that code, so the two branches
     * split the rows between them.
     */
    public List<EtSgryqx> queryByUserSgy(String zuserSgy, String isApply, boolean isEngOrMgr) {
        try {
            QueryBuilder builder = dao.queryBuilder();
            Where where = builder.where();
            where.eq("zuserSgy", zuserSgy).and().eq("applying", isApply);
            if (isEngOrMgr) {
                where.and().eq("zRole", Role.SERVICE_MANAGER.code);

            } else {
                where.and().notIn("zRole", Role.SERVICE_MANAGER.code);
            }

            // Grouping by zmansionNo gives one row per zmansionNo value under SQLite's rules for
            // grouped queries.
            builder.groupBy("zmansionNo");
            return builder.query();
        } catch (SQLException e) {
            // A SQLException is only printed, and control falls through to the empty list, so
            // callers cannot tell a failed query from one with no matches.
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    @Override
    public void addOrUpdate(Context context, JSONObject jsonObject) {
        dao.addOrUpdate(getList(jsonObject));
    }

    @Override
    public List<EtSgryqx> getList(JSONObject jsonObject) {
        List<EtSgryqx> etSgryqxes = new ArrayList<>();
        try {
            JSONArray sgdwArrays = jsonObject.getJSONArray(jsonKey);
            Gson gson = new Gson();
            for (int i = 0; i < sgdwArrays.length(); i++) {
                JSONObject obj = sgdwArrays.getJSONObject(i);
                EtSgryqx etSgryqx = gson.fromJson(obj.toString(), EtSgryqx.class);

                // For example, an SQ instance turns each parsed item's applying into "1" and a YL
                // instance into "0", whatever the JSON held; with a null type the parsed value is
                // kept.
                if (mPType == QX_TYPE.SQ || mPType == QX_TYPE.XMSQ)
                    etSgryqx.setApplying("1");
                else if (mPType == QX_TYPE.YL || mPType == QX_TYPE.XMYL)
                    etSgryqx.setApplying("0");
                etSgryqxes.add(etSgryqx);
            }
        } catch (JSONException | Error e) {
            e.printStackTrace();
        }
        return etSgryqxes;
    }
}
