/*
 * Manages the hd_co_etbylb table (JSON key et_bylb) and answers three linked queries with raw SQL.
 * findByTypeZFB lists hd_co_etzfbgc rows that have at least one matching non-deleted hd_co_etbylb
 * row. findByTypeAndZfbIdZFX lists hd_co_etfxgc rows under one zzfbid. The two Bylx methods list
 * hd_co_etbylb rows under one zfxid. Each raw query appends SQL to a StringBuilder, adds bound
 * arguments in the same order as the '?' placeholders, maps result columns by index into a model,
 * and on SQLException prints the trace and returns the list as filled so far.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alrebex.common.database.dao.EtBylbDao;
import com.j256.ormlite.dao.RawRowMapper;
import com.alrebex.cooperate.model.EtBylbModel;
import com.alrebex.cooperate.model.EtFxgcModel;
import com.alrebex.cooperate.model.EtZfbgcModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 报验类别数据管理器
 */
public class EtBylbMgr extends BaseMgr<EtBylbModel> {
    /**
     * Sets the BaseMgr fields jsonKey and dao; every query in this class goes through this dao.
     */
    public EtBylbMgr(Context context) {
        super(context);
        jsonKey = "et_bylb";
        dao = new EtBylbDao(context);
    }

    @Override
    public EtBylbModel findById(String id) {
        // Single records are keyed by the zjypbid column, not a generic id.
        return dao.findByKeyValues("zjypbid", id);
    }

    /**
     * type 为 "1" 时取全部未删除的报验类别对应的分部工程，
     * 其他值时只取报验品种为 03 或在当前位置配置为 03 的分部工程
     */
    public List<EtZfbgcModel> findByTypeZFB(String type, String zprojNo, String zinstalNo, String zmansionNo, String zunitNo) {

        // The result list; on an SQLException it is returned as filled so far.
        List<EtZfbgcModel> models = new ArrayList<>();
        // 查询参数以绑定方式传入，null 按字符串 "null" 比较
        List<String> args = new ArrayList<>();

        StringBuilder sb = new StringBuilder(" select DISTINCT zfb.* FROM hd_co_etzfbgc zfb  ");

        // TextUtils.isEmpty is true for both null and "", so these three location codes always
        // bind as "" when blank; zprojNo is not normalized here.
        if(TextUtils.isEmpty(zinstalNo)) {
            zinstalNo = "";
        }

        if(TextUtils.isEmpty(zmansionNo)) {
            zmansionNo = "";
        }

        if(TextUtils.isEmpty(zunitNo)) {
            zunitNo = "";
        }

        // type must be non-null, because equals is called on it. For "1" the subquery keeps every
        // non-deleted bylb row and the left join adds no filter. DISTINCT collapses repeats: two
        // bylb rows sharing zzfbid A join zfb row A twice but return it once.
        if(type.equals("1")) {
            sb.append("  INNER join    ");
            sb.append(" (select eb.* FROM hd_co_etbylb eb");
            sb.append("  left join hd_co_inspection_configure c on eb.zjypbid = c.zjypbid where  eb.zdelflg = '')");
            sb.append("   b on zfb.zzfbid = b.zzfbid  ");
        } else {
            sb.append("  INNER join    ");
            sb.append(" (select eb.* FROM hd_co_etbylb eb");

            // A bylb row qualifies if its own zjyppz is '03', or if a configure row joined on
            // zjypbid has zjyppz '03' and matches all four location codes exactly.
            sb.append("  left join hd_co_inspection_configure c on eb.zjypbid = c.zjypbid where  eb.zdelflg = '' " +
                    "and (eb.zjyppz = '03' OR (c.zjyppz = '03' AND c.zinstal_no = ? AND c.zproj_no = ? AND c.zmansion_no = ? AND c.zunit_no = ?)) ");
            sb.append(")   b on zfb.zzfbid = b.zzfbid  ");
            // The order must match the placeholders: zinstal_no, zproj_no, zmansion_no, zunit_no.
            args.add(zinstalNo);
            args.add(String.valueOf(zprojNo));
            args.add(zmansionNo);
            args.add(zunitNo);
        }

        sb.append("   order by zfb.znum asc,zfb.zzfbid asc ");

        try {
            // strings holds column names and strings1 the row values. The indexes assume the
            // column order that zfb.* returns, so changing the table layout shifts every field.
            // znum must hold an integer string for parseInt.
            for (Iterator iterator = dao.getDao().queryRaw(sb.toString(), new RawRowMapper<Object>() {
                @Override
                public Object mapRow(String[] strings, String[] strings1) throws SQLException {
                    EtZfbgcModel etZfbgcModel = new EtZfbgcModel();
                    etZfbgcModel.setCat_id(strings1[0]);
                    etZfbgcModel.setCat_txt(strings1[1]);
                    etZfbgcModel.setZdelflg(strings1[2]);
                    etZfbgcModel.setZnum(Integer.parseInt(strings1[3]));

                    etZfbgcModel.setZzfbid(strings1[4]);
                    etZfbgcModel.setZzfbid_t(strings1[5]);
                    return etZfbgcModel;
                }
            }, args.toArray(new String[0])).iterator(); iterator.hasNext();) {
                // The mapper is typed Object, so each row is cast back to the model here.
                models.add((EtZfbgcModel) iterator.next());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return models;
    }

    /**
     * Uses the same bylb subquery as findByTypeZFB, but joins hd_co_etfxgc on zfxid and keeps only
     * rows whose bylb zzfbid equals zfbId. The result is ordered by znum, then zfxid.
     */
    public List<EtFxgcModel> findByTypeAndZfbIdZFX(String type, String zfbId, String zprojNo, String zinstalNo, String zmansionNo, String zunitNo) {

        List<EtFxgcModel> models = new ArrayList<>();
        // 查询参数以绑定方式传入，null 按字符串 "null" 比较
        List<String> args = new ArrayList<>();

        if(TextUtils.isEmpty(zinstalNo)) {
            zinstalNo = "";
        }

        if(TextUtils.isEmpty(zmansionNo)) {
            zmansionNo = "";
        }

        if(TextUtils.isEmpty(zunitNo)) {
            zunitNo = "";
        }

        StringBuilder sb = new StringBuilder(" select DISTINCT zfx.* FROM hd_co_etfxgc zfx  ");

        if(type.equals("1")) {
            sb.append("  INNER join    ");
            sb.append(" (select eb.* FROM hd_co_etbylb eb");

            sb.append("  left join hd_co_inspection_configure c on eb.zjypbid = c.zjypbid where  eb.zdelflg = '')");
            sb.append("   b on zfx.zfxid = b.zfxid   ");
            sb.append(" where b.zzfbid = ?");
            // In this branch zfbId is the only bound argument.
            args.add(String.valueOf(zfbId));
        } else {
            sb.append("  INNER join    ");
            sb.append(" (select eb.* FROM hd_co_etbylb eb");
            sb.append("  left join hd_co_inspection_configure c on eb.zjypbid = c.zjypbid where  eb.zdelflg = '' " +
                    "and (eb.zjyppz = '03' OR (c.zjyppz = '03' AND c.zinstal_no = ? AND c.zproj_no = ? AND c.zmansion_no = ? AND c.zunit_no = ?)) ");
            sb.append(")   b on zfx.zfxid = b.zfxid   ");
            sb.append(" where b.zzfbid = ?");
            // zfbId is added last because its placeholder sits in the outer WHERE, after the four
            // inside the subquery.
            args.add(zinstalNo);
            args.add(String.valueOf(zprojNo));
            args.add(zmansionNo);
            args.add(zunitNo);
            args.add(String.valueOf(zfbId));
        }

        sb.append("   order by zfx.znum asc,zfx.zfxid asc");

        try {
            for (Iterator iterator = dao.getDao().queryRaw(sb.toString(), new RawRowMapper<Object>() {
                @Override
                public Object mapRow(String[] strings, String[] strings1) throws SQLException {
                    // The indexes follow the zfx.* column order: zdelflg, zfxid, zfxid_t, znum,
                    // zzfbid, zzfbid_t.
                    EtFxgcModel etFxgcModel = new EtFxgcModel();
                    etFxgcModel.setZdelflg(strings1[0]);
                    etFxgcModel.setZfxid(strings1[1]);
                    etFxgcModel.setZfxid_t(strings1[2]);
                    etFxgcModel.setZnum(Integer.parseInt(strings1[3]));
                    etFxgcModel.setZzfbid(strings1[4]);
                    etFxgcModel.setZzfbid_t(strings1[5]);
                    return etFxgcModel;
                }
            }, args.toArray(new String[0])).iterator(); iterator.hasNext();) {
                models.add((EtFxgcModel) iterator.next());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return models;
    }

    /***
     * 获取报验类别数据
     */
    public List<EtBylbModel> findByTypeAndZfbIdAndZfxIdBylx(String type,String zfxid){
        // Uses the ORMLite query builder instead of raw SQL and never consults
        // hd_co_inspection_configure. Type "1" accepts zjyppz 01, 02 or 03. Other types accept
        // only 03 and group by zzfbid, which yields one row per zzfbid.
        List<EtBylbModel> listArr =new ArrayList<>();
        try {
            if(type.equals("1")) {
                listArr.addAll(dao.queryBuilder().where().eq("zdelflg", "").and().in("zjyppz","01","02","03").and().eq("zfxid",zfxid).query());
            } else {
                listArr.addAll(dao.queryBuilder().groupBy("zzfbid").where().eq("zdelflg", "").and().eq("zjyppz","03").and().eq("zfxid",zfxid).query());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return listArr;
    }

    /**
     * A raw-SQL variant of the query above. Type "1" keeps all non-deleted rows for zfxid whatever
     * their zjyppz. Other types add the '03' test, either on the row itself or through a configure
     * row for the given location.
     */
    public List<EtBylbModel> findByTypeAndZfbIdAndZfxIdBylx2(String type,String zfxid, String zprojNo, String zinstalNo, String zmansionNo, String zunitNo) {
        List<EtBylbModel> models = new ArrayList<>();
        // 查询参数以绑定方式传入，null 按字符串 "null" 比较
        List<String> args = new ArrayList<>();

        StringBuilder sb = new StringBuilder(" select DISTINCT b.* FROM hd_co_etbylb b");

        if(TextUtils.isEmpty(zinstalNo)) {
            zinstalNo = "";
        }

        if(TextUtils.isEmpty(zmansionNo)) {
            zmansionNo = "";
        }

        if(TextUtils.isEmpty(zunitNo)) {
            zunitNo = "";
        }

        if(type.equals("1")) {
            sb.append("  left join hd_co_inspection_configure c on b.zjypbid = c.zjypbid where  b.zdelflg = '' and b.zfxid =  ?");
            args.add(String.valueOf(zfxid));
        } else {
            sb.append("  left join hd_co_inspection_configure c on b.zjypbid = c.zjypbid where  b.zdelflg = '' and b.zfxid =  ? " +
                    "and (b.zjyppz = '03' OR (c.zjyppz = '03' AND c.zinstal_no = ? AND c.zproj_no = ? AND c.zmansion_no = ? AND c.zunit_no = ?)) ");
            // zfxid goes first because b.zfxid = ? comes before the location placeholders in the
            // SQL.
            args.add(String.valueOf(zfxid));
            args.add(zinstalNo);
            args.add(String.valueOf(zprojNo));
            args.add(zmansionNo);
            args.add(zunitNo);
        }

        sb.append("   order by b.znum asc,b.zjypbid asc");

        try {
            for (Iterator iterator = dao.getDao().queryRaw(sb.toString(), new RawRowMapper<Object>() {
                @Override
                public Object mapRow(String[] strings, String[] strings1) throws SQLException {
                    // The thirteen b.* columns are mapped by fixed index, from cat_id at 0 to
                    // zzfbid_t at 12.
                    EtBylbModel etBylbModel = new EtBylbModel();
                    etBylbModel.setCat_id(strings1[0]);
                    etBylbModel.setZdb(strings1[1]);
                    etBylbModel.setZdelflg(strings1[2]);
                    etBylbModel.setZfxid(strings1[3]);
                    etBylbModel.setZfxid_t(strings1[4]);
                    etBylbModel.setZjypbid(strings1[5]);
                    etBylbModel.setZjypbid_t(strings1[6]);
                    etBylbModel.setZjyppz(strings1[7]);
                    etBylbModel.setZjyppz_t(strings1[8]);
                    etBylbModel.setZnum(Integer.parseInt(strings1[9]));
                    etBylbModel.setZwm(strings1[10]);
                    etBylbModel.setZzfbid(strings1[11]);
                    etBylbModel.setZzfbid_t(strings1[12]);
                    return etBylbModel;
                }
            }, args.toArray(new String[0])).iterator(); iterator.hasNext();) {
                models.add((EtBylbModel) iterator.next());
            }
        } catch (SQLException e) {
            // The message is logged under the tag "sql" before the stack trace is printed.
            Log.d("sql", "findByTypeAndZfbIdAndZfxIdBylx: " + e.getMessage());
            e.printStackTrace();
        }

        return models;
    }
}
