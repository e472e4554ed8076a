/*
 * Data access for Problem rows, adding room counts and per-room problem lists that are all
 * restricted to one zsgdwid. The two count methods group problems by zfj_no and return the number
 * of groups, so they count distinct rooms rather than problems. All three added query methods
 * treat status "0" as a wildcard: the counts drop the status condition, while the list returns
 * status "2" and "3" problems together. Every method catches SQLException and returns what it has
 * gathered, so a failure shows up as 0 or a short list rather than an exception.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.j256.ormlite.stmt.Where;
import com.alrebex.cooperate.model.Problem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 问题表
 */
public class ProblemDao extends BaseDao<Problem> {

    public ProblemDao(Context context) {
        super(context);
    }

    public void updateBuilder() {
        myDaoOpe.updateBuilder();
    }

    /**
     * Counts the distinct rooms in building zmansionNO. For example, problems in rooms A, A and B
     * form two groups, so 2 is returned. Any status other than "0" adds an exact status match.
     */
    public int getRoomNumOfBuilding(String zmansionNO, String status, String sgdwId){
        int result=0;
		try {
            if("0".equals(status)) {
                List<Problem> problems = myDaoOpe.queryBuilder().groupBy("zfj_no").where().eq("zmansion_no", zmansionNO).and()
                        .eq("zsgdwid",sgdwId)
                        .query();
                result = problems.size();
            }
            else{

                List<Problem> problems = myDaoOpe.queryBuilder().groupBy("zfj_no").where().eq("zmansion_no", zmansionNO).and()
                        .eq("status", status).and()
                        .eq("zsgdwid",sgdwId)
                        .query();
                result = problems.size();
            }
		} catch (SQLException e) {
			e.printStackTrace();
		}
        return result;
    }

    /**
     * Works like getRoomNumOfBuilding but is scoped by zunit_no. An SQLException leaves the result
     * at 0, which cannot be told apart from a unit with no problems.
     */
    public int getRoomNumOfUnit(String zunitNO, String status, String sgdwId){
        int result=0;
        try {
            if("0".equals(status)) {
                List<Problem> problems = myDaoOpe.queryBuilder().groupBy("zfj_no").where().eq("zunit_no", zunitNO).and()
                        .eq("zsgdwid",sgdwId)
                        .query();
                result = problems.size();
            }
            else{

                List<Problem> problems = myDaoOpe.queryBuilder().groupBy("zfj_no").where().eq("zunit_no", zunitNO).and()
                        .eq("status", status).and()
                        .eq("zsgdwid",sgdwId)
                        .query();
                result = problems.size();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A zcjlx of 1 restricts source_code to FHYS or YSZD, 2 restricts it to GZYJ or SGPT, and any
     * other value applies no source filter. Status "2" rows are sorted by checkDate ascending;
     * every other explicit status is sorted by rectify_time descending.
     */
    public List<Problem> getOrderedProblemsOfRoom(String zfjNO, String status, String zsgdwid, int zcjlx) {
        List<Problem> problems = new ArrayList<>();
        try {
            Where<Problem, Long> where = null;
            List<Problem> templist;
            // Status "0" runs two queries and concatenates the results: status 2 problems with the
            // oldest check first, then status 3 problems with the latest rectification first. The
            // combined list is therefore not sorted as a whole.
            if ("0".equals(status)) {
                where = myDaoOpe.queryBuilder().orderBy("checkDate", true).where().eq("zfj_no", zfjNO).and().
                        eq("status", "2").and().eq("zsgdwid",zsgdwid);
                if(zcjlx == 1){
                    where = where.and().in("source_code", Problem.SOURCE_CODE.FHYS.code, Problem.SOURCE_CODE.YSZD.code);
                }else if(zcjlx == 2){
                    where = where.and().in("source_code", Problem.SOURCE_CODE.GZYJ.code,Problem.SOURCE_CODE.SGPT.code);
                }
                templist = where.query();
                problems.addAll(templist);
                where = myDaoOpe.queryBuilder().orderBy("rectify_time", false).where().eq("zfj_no", zfjNO).and().
                        eq("status", "3").and().eq("zsgdwid",zsgdwid);
                if(zcjlx == 1){
                    where = where.and().in("source_code", Problem.SOURCE_CODE.FHYS.code, Problem.SOURCE_CODE.YSZD.code);
                }else if(zcjlx == 2){
                    where = where.and().in("source_code", Problem.SOURCE_CODE.GZYJ.code,Problem.SOURCE_CODE.SGPT.code);
                }
                // The first batch is already in problems, so if this second query throws, the
                // status 2 rows are still returned.
                templist = where.query();
                problems.addAll(templist);
            } else if ("2".equals(status)) {
                where = myDaoOpe.queryBuilder().orderBy("checkDate", true).where().eq("zfj_no", zfjNO).and().
                        eq("status", status).and().eq("zsgdwid",zsgdwid);
                if(zcjlx == 1){
                    where = where.and().in("source_code", Problem.SOURCE_CODE.FHYS.code, Problem.SOURCE_CODE.YSZD.code);
                }else if(zcjlx == 2){
                    where = where.and().in("source_code", Problem.SOURCE_CODE.GZYJ.code,Problem.SOURCE_CODE.SGPT.code);
                }
                templist = where.query();
                problems.addAll(templist);
            } else {
                where = myDaoOpe.queryBuilder().orderBy("rectify_time", false).where().eq("zfj_no", zfjNO).and().
                        eq("status", status).and().eq("zsgdwid",zsgdwid);
                if(zcjlx == 1){
                    where = where.and().in("source_code", Problem.SOURCE_CODE.FHYS.code, Problem.SOURCE_CODE.YSZD.code);
                }else if(zcjlx == 2){
                    where = where.and().in("source_code", Problem.SOURCE_CODE.GZYJ.code,Problem.SOURCE_CODE.SGPT.code);
                }
                templist = where.query();
                problems.addAll(templist);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return problems;
    }

}
