/*
 * Queries and deletes inspection item rows by project, phase, building, unit, floor, room,
 * partition, zfxid and zjypbid, with zxthtbh as an optional filter. The location query methods
 * match empty location parts as empty strings, so items with no unit or floor are stored and found
 * with blank values. Delete methods first remove an item's question types through the
 * CiQuestionTypeMgr built in the constructor, keyed by the item's network_id, and then remove the
 * item. The two counting helpers return a row count plus one. Apart from findById, the methods
 * catch SQLException, log it and return whatever they hold.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alrebex.common.database.dao.CiItemInspectionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.alrebex.cooperate.model.CiItemInspectionModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CiItemInspectionMgr extends BaseMgr<CiItemInspectionModel> {

    /**
     * Used to remove an item's question types before the item itself is deleted.
     */
    private final CiQuestionTypeMgr mCiQuestionTypeMgr;

    public CiItemInspectionMgr(Context ctx) {
        super(ctx);
        dao = new CiItemInspectionDao(ctx);
        mCiQuestionTypeMgr = new CiQuestionTypeMgr(ctx);
    }
    
    /** 根据Id查询信息 */
    @Override
    public CiItemInspectionModel findById(String id) {
       // The id is matched against network_id.
       return dao.findByKeyValues("network_id", id);
    }
    
    /**	根据检查项pbid查询信息（按zfcnum升序） */
    public List<CiItemInspectionModel> findListByKeyValueWithOrder(String key, String value) {
    	List<CiItemInspectionModel> list = new ArrayList<CiItemInspectionModel>();
    	try {
    		// Despite the parameter names, key is compared with zjypbid and value with zxthtbh. A
    		// null value drops the zxthtbh condition and returns every item under that zjypbid.
    		// Results are sorted by zfcnum in ascending order.
    		if (value != null) {
        		list.addAll(
            			dao.queryBuilder()
            			.orderBy("zfcnum", true)
            			.where().eq("zjypbid", key).and().eq("zxthtbh", value)
            			.query());
    		} else {
    			list.addAll(
    	    			dao.queryBuilder()
    	    			.orderBy("zfcnum", true)
    	    			.where().eq("zjypbid", key)
    	    			.query());
    		}
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	return list;
    }
    
    /**	查询分区/分项/焦研项下的检查项 */
    public List<CiItemInspectionModel> findListByKeyValueWithOrder(String projectid, String phaseid, String buildid, String unitid, 
    		String floorid, String partitionid, String zFenxiang,
    		String zJiaoYanXiang, String lc, String fjid, String Zxthtbh) {
    	
    	List<CiItemInspectionModel> list = new ArrayList<CiItemInspectionModel>();
    	try {
    		
    		// Project, phase, zzfbid, zfxid and zjypbid are always required to match exactly.
    		Where<CiItemInspectionModel, String> where = dao.queryBuilder().
    				where().eq("zproj_no", projectid).and().eq("zinstal_no", phaseid).and().eq("zzfbid", partitionid).
    				and().eq("zfxid", zFenxiang).and().eq("zjypbid", zJiaoYanXiang);
    		// Only null skips the zxthtbh filter; an empty string is still added as zxthtbh = "".
    		if(Zxthtbh!=null) {
    			where.and().eq("zxthtbh", Zxthtbh);
    		}

    		// 空值按空字符串匹配
    		if(TextUtils.isEmpty(buildid)) {
    			where.and().eq("zmansion_no", "");
			} else {
				where.and().eq("zmansion_no", buildid);
			}

    		if(TextUtils.isEmpty(unitid)) {
    			where.and().eq("zunit_no", "");
			} else {
				where.and().eq("zunit_no", unitid);
			}

			// Floor, zlc and room use the same empty-means-blank rule. A query with floorid, lc
			// and fjid all empty returns only items stored with blank zbwid, zlc and zfj_no, not
			// the items of every floor.
			if(!TextUtils.isEmpty(floorid)) {
				where.and().eq("zbwid", floorid);
			} else {
				where.and().eq("zbwid", "");
			}

			if(TextUtils.isEmpty(lc)) {
				where.and().eq("zlc", "");
			} else {
				where.and().eq("zlc", lc);
			}

			if(TextUtils.isEmpty(fjid)) {
				where.and().eq("zfj_no", "");
			} else {
				where.and().eq("zfj_no", fjid);
			}
    		
    		// Matches are added to the list created above, so a failed query returns an empty
    		// list.
    		list.addAll(where.query());

		} catch (SQLException e) {
			e.printStackTrace();
		}
    	return list;
    }
    /**查询底板墙面下的检查项**/
    public List<CiItemInspectionModel> findListByKeyValueWithOrder2(String projectid, String phaseid, String buildid, String unitid,
                                                                   String partitionid, String zFenxiang,
                                                                   String zJiaoYanXiang, String Zjcbw, String Zdb, String Zwm, String Zxthtbh) {

        List<CiItemInspectionModel> list = new ArrayList<CiItemInspectionModel>();
        try {
            Where<CiItemInspectionModel, String> where = dao.queryBuilder().
                    where().eq("zproj_no", projectid).and().eq("zinstal_no", phaseid).and().eq("zzfbid", partitionid).
                    and().eq("zfxid", zFenxiang).and().eq("zjypbid", zJiaoYanXiang);
            if(Zxthtbh!=null) {
                where.and().eq("zxthtbh", Zxthtbh);
            }

            where.and().like("zjcbw",Zjcbw+"%");
            // 底板
            if (Zjcbw.contains("底板")) {
                // When Zjcbw contains 底板, the zdb column is filtered and zwm is ignored; otherwise
                // only zwm is filtered. A null, empty or single-space value matches "".
                if (TextUtils.isEmpty(Zdb)||Zdb.equals(" ")) {
                    where.and().eq("zdb", "");
                } else {
                    where.and().eq("zdb", Zdb);
                }
            }
            // 墙面
            else {
                if (TextUtils.isEmpty(Zwm)||Zwm.equals(" "))
                    where.and().eq("zwm", "");
                else
                    where.and().eq("zwm", Zwm);
            }

            // 空值按空字符串匹配
            if(TextUtils.isEmpty(buildid)) {
                where.and().eq("zmansion_no", "");
            } else {
                where.and().eq("zmansion_no", buildid);
            }

            if(TextUtils.isEmpty(unitid)) {
                where.and().eq("zunit_no", "");
            } else {
                where.and().eq("zunit_no", unitid);
            }
            // Logs the generated SQL at debug level before the query runs.
            Log.d("1222","findListByKeyValueWithOrder2: "+where.getStatement());

            list.addAll(where.query());

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
    /**总表问题查询**/
    public List<CiItemInspectionModel> findListByKeyValueWithOrder3(String projectid, String phaseid, String buildid, String unitid,
                                                                    String zFenxiang, String zJiaoYanXiang, String dropDownFBIID, String problemState,
                                                                    String sgdwid) {

        List<CiItemInspectionModel> list = new ArrayList<CiItemInspectionModel>();
        try {
            // Picks one of four query shapes by checking projectid, zFenxiang and problemState for
            // a non-empty value, in that order; every shape sorts by zdate_ts_tjsj descending.
            Where<CiItemInspectionModel, String> where=null;
            // 项目 非必填
            if (!TextUtils.isEmpty(projectid)) {
                where = dao.queryBuilder()
                        .orderBy("zdate_ts_tjsj", false)
                        .where().eq("zproj_no", projectid).and().eq("zinstal_no", phaseid);
                // 楼栋
                if (TextUtils.isEmpty(buildid)) {
                    where.and().eq("zmansion_no", "");
                } else {
                    where.and().eq("zmansion_no", buildid);
                }
                // 单元
                if (TextUtils.isEmpty(unitid)) {
                    where.and().eq("zunit_no", "");
                } else {
                    where.and().eq("zunit_no", unitid);
                }
                // 分部
                if (!TextUtils.isEmpty(zFenxiang)) {
                    where.and().eq("zzfbid", zFenxiang);
                }
                // 分项
                if (!TextUtils.isEmpty(zJiaoYanXiang)) {
                    where.and().eq("zfxid", zJiaoYanXiang);
                }
                // 检查项pbid
                if (!TextUtils.isEmpty(dropDownFBIID)) {
                    where.and().eq("zjypbid", dropDownFBIID);
                }
                // 检查项状态
                if (!TextUtils.isEmpty(problemState)) {
                    where.and().eq("zjypzt", problemState);
                }
                // 施工单位
                if (!TextUtils.isEmpty(sgdwid)) {
                    where.and().eq("zsgdwid", sgdwid);
                }
            } else if (!TextUtils.isEmpty(zFenxiang)) {
                where = dao.queryBuilder().orderBy("zdate_ts_tjsj", false).where().eq("zzfbid", zFenxiang);
                // 检查项状态
                if (!TextUtils.isEmpty(problemState)) {
                    where.and().eq("zjypzt", problemState);
                }
                // 分项
                if (TextUtils.isEmpty(zJiaoYanXiang)) {
                    where.and().eq("zfxid", "");
                }else {
                    where.and().eq("zfxid", zJiaoYanXiang);
                }
                // 检查项pbid
                if (TextUtils.isEmpty(dropDownFBIID)) {
                    where.and().eq("zjypbid", "");
                }else {
                    where.and().eq("zjypbid", dropDownFBIID);
                }

                // 施工单位
                if (!TextUtils.isEmpty(sgdwid)) {
                    where.and().eq("zsgdwid", sgdwid);
                }
            }
            else if(!TextUtils.isEmpty(problemState)) {
                // In this branch zsgdwid is always added to the query, while the other branches
                // add it only when sgdwid is non-empty.
                list.addAll(dao.queryBuilder().orderBy("zdate_ts_tjsj", false)
                        .where().eq("zjypzt", problemState)
                        .and().eq("zsgdwid", sgdwid)
                        .query());
                // Returns early because where stays null in this branch.
                return list;
            }
            else{
                // With none of the three filters set, every row is returned, newest first,
                // straight from the DAO without being copied.
                return  dao.queryBuilder().orderBy("zdate_ts_tjsj", false).query();
            }

            // Only the first two branches reach this line, and both set where. In the project
            // branch, empty building and unit match "" and the other filters are optional. In the
            // zFenxiang branch, empty zfxid and zjypbid match "".
            list.addAll(where.query());

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**修改的检查项最大序号**/
    public int findZcfnumByKeyValueWithOrder(String zJiaoYanXiang) {
        List<CiItemInspectionModel> list = new ArrayList<CiItemInspectionModel>();
        try {
            list.addAll(
                    dao.queryBuilder()
                            .where().eq("zjypbid", zJiaoYanXiang)
                            .query());

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Counts the rows with this zjypbid and adds one, so three rows give 4. After a
        // SQLException the count starts at zero and the result is 1.
        int i = list.size();
        i = i+1;
        return  i;
    }

    /**	查询父节点下子节点数量（用于给插入时确定Id的末端值） */
    public int findSizeByValueWithOrder(String network_id_p) {
    	List<CiItemInspectionModel> list = new ArrayList<CiItemInspectionModel>();
    	try {
    		list.addAll(
        			dao.queryBuilder().where().eq("network_id_p", network_id_p)
        			.query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	// Counts the children under network_id_p and adds one, so a parent with no children gives
    	// 1 and one with two children gives 3.
    	int i = list.size();
    	i = i+1;
    	return  i;
    }
    
    public int deleteByValueWithOrder(CiItemInspectionModel t) {
    	int r = 0;
		try {
			// Deletes the given row through the underlying ORMLite Dao and returns the number of
			// rows removed, or 0 on failure. This method does not delete the item's question
			// types.
			r = dao.getDao().delete(t);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	return  r;
    }
    
    /**	删除某单元下某报验类型的检查项及其问题类型（合同为空时不按合同筛选，与查询底表的请求一致） */
    public void deleteListByUnitWithOrder(String zjypbid, String projectid, String phaseid, String buildid, String unitid, String zxthtbh) {
    	try {
    		// Values are bound through SelectArg. Unlike in the query methods, building and unit
    		// are not turned into empty strings here, so callers must pass the stored values.
    		Where<CiItemInspectionModel, String> where = dao.queryBuilder().where().eq("zjypbid", new SelectArg(zjypbid))
    				.and().eq("zproj_no", new SelectArg(projectid)).and().eq("zinstal_no", new SelectArg(phaseid))
    				.and().eq("zmansion_no", new SelectArg(buildid)).and().eq("zunit_no", new SelectArg(unitid));
    		if (!TextUtils.isEmpty(zxthtbh)) {
    			where.and().eq("zxthtbh", new SelectArg(zxthtbh));
    		}
    		// For each match, the question types are deleted first and then the item, one row at a
    		// time. A SQLException partway through leaves the earlier deletions in place.
    		for (CiItemInspectionModel t : where.query()) {
    			mCiQuestionTypeMgr.deleteListByKeyValueWithOrder("network_id", t.getNetwork_id());
    			dao.getDao().delete(t);
    		}
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }

    /**	根据指定字段删除检查项及其问题类型 */
    public boolean deleteListByKeyValueWithOrder(String key, String value) {
    	List<CiItemInspectionModel> list = new ArrayList<CiItemInspectionModel>();
    	try {
    		list.addAll(dao.queryBuilder().where().eq(key, value).query());
    		// When nothing matches, no deletes run and the method returns false.
    		if (list.size()!=0) {
        		for (CiItemInspectionModel t : list) {
        			mCiQuestionTypeMgr.deleteListByKeyValueWithOrder("network_id", t.getNetwork_id());
    			}
        		
        		DeleteBuilder<CiItemInspectionModel, String> deleteBuilder = dao.deleteBuilder();
    			deleteBuilder.where().eq(key, value);
    			// Deletes all items with the same key and value in one statement once their
    			// question types are gone; true if at least one item row was removed.
    			return deleteBuilder.delete() > 0;
    		}
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	return false;
    }
}
