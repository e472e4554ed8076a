/*
 * Exercises the app's local storage directly, with no screens: ORMLite tables filled from JSON
 * replies by Mgr classes, greenDAO's task table through TaskManager, and DatabaseHelper's upgrade
 * steps. Every test uses RuntimeEnvironment's application as its Context. Counts are read before
 * anything is written and later compared against those readings, so the checks do not depend on
 * rows already in a table. The upgrade test builds its own helper on a separate file name, so the
 * usual database is left untouched.
 */
package com.alrebex.cooperate.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alrebex.common.database.dao.GzmyjFloorDao;
import com.alrebex.common.database.greendao.bean.TaskBean;
import com.alrebex.common.database.greendao.manager.impl.TaskManager;
import com.alrebex.common.database.util.DatabaseHelper;
import com.alrebex.cooperate.model.ZspsQaCommonlyOption;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two local databases: an ORMLite table filled from a server reply through its Mgr, and greenDAO's task table. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

    @Test
    public void mgrStoresServerRowsAndUpdatesByKey() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        MajorMgr mgr = new MajorMgr(ctx);
        // Only the difference from this reading is asserted, because the table may already hold
        // rows.
        int before = mgr.findAll().size();
        mgr.addOrUpdate(ctx, new JSONObject("{\"data\":[{\"zmajor\":\"T01\",\"zmajorTxt\":\"土建\"},"
                + "{\"zmajor\":\"T02\",\"zmajorTxt\":\"安装\"}]}"));
        assertEquals("安装", mgr.findById("T02").getZmajorTxt());
        // T02 arrives a second time with a new text; the row is updated by its key, not added, so
        // the total grows by 2 (T01, T02), not 3.
        mgr.addOrUpdate(ctx, new JSONObject("{\"data\":[{\"zmajor\":\"T02\",\"zmajorTxt\":\"机电\"}]}"));
        assertEquals(before + 2, mgr.findAll().size());
        assertEquals("机电", mgr.findById("T02").getZmajorTxt());
    }

    private static TaskBean task(String businessId, String businessType, int taskType, String content, String date) {
        TaskBean t = new TaskBean();
        t.setId("T" + businessId);
        t.setBusinessId(businessId);
        t.setBusinessType(businessType);
        t.setTaskType(taskType);
        t.setContent(content);
        t.setUpdateDate(date);
        return t;
    }

    @Test
    public void taskTableReplacesByBusinessIdAndSearchesByCategory() {
        TaskManager tasks = TaskManager.getInstance();
        long todo = tasks.getTodoTaskSum(), done = tasks.getDoneTaskSum();
        tasks.insertOrReplace(Arrays.asList(
                task("L1", "4", 1, "工作函 一号楼渗漏Q", "2026-12-01 10:00:00"),
                task("L2", "4", 1, "工作函 二号楼渗漏Q", "2026-12-02 10:00:00"),
                task("V1", "5", 1, "签证申请 渗漏Q变更", "2026-12-03 10:00:00"),
                task("L3", "4", 2, "工作函 已办渗漏Q", "2026-12-04 10:00:00")));
        tasks.insertOrReplace(Arrays.asList(task("L1", "4", 1, "工作函 一号楼渗漏Q(改)", "2026-12-05 10:00:00")));
        assertEquals(todo + 3, tasks.getTodoTaskSum());
        assertEquals(done + 1, tasks.getDoneTaskSum());

        // Finds L1 and L2 but not V1 (another category) or L3 (taskType 2); L1 comes first and
        // shows its replaced content, whose date is the later of the two.
        List<TaskBean> letters = tasks.queryByText(1, "工作函", null, "渗漏Q");
        assertEquals(2, letters.size());
        assertEquals("工作函 一号楼渗漏Q(改)", letters.get(0).getContent());
        // The "工程签证" category with the subtype "签证申请" matches only V1.
        assertEquals(1, tasks.queryByText(1, "工程签证", "签证申请", "渗漏Q").size());
        // An empty search text returns null, not an empty list.
        assertNull(tasks.queryByText(1, "工作函", null, ""));
    }

    @Test
    public void oldDatabaseGetsEveryLaterUpgradeStep() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The name is changed only while this second helper is built and is restored right after,
        // so the shared helper from getHelper keeps its usual file.
        DatabaseHelper.getHelper(ctx);
        String name = DatabaseHelper.DATABASE_NAME;
        DatabaseHelper.DATABASE_NAME = "upgrade-test.db";
        DatabaseHelper helper = new DatabaseHelper(ctx);
        DatabaseHelper.DATABASE_NAME = name;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // As stored by version 13: without the columns and tables that steps 13 to 38 add.
            db.execSQL("DROP TABLE hd_co_user_building");
            // Rebuilds the table with only its older columns, so the upgrade must add zinstalNo
            // and zprojNo.
            db.execSQL("CREATE TABLE hd_co_user_building (zuserSgy VARCHAR, zmansionNo VARCHAR, id INTEGER PRIMARY KEY AUTOINCREMENT)");
            db.execSQL("ALTER TABLE hd_co_users DROP COLUMN zrole");
            db.execSQL("DROP TABLE hd_co_user_major");
            db.execSQL("DROP TABLE hd_co_et_delivery_goodsbill");
            // Runs every step from 13 up to the current version on this old layout; the queries
            // after it throw if any column or table is still missing.
            helper.onUpgrade(db, helper.getConnectionSource(), 13, DatabaseHelper.DATABASE_VERSION);
            db.rawQuery("SELECT zinstalNo, zprojNo FROM hd_co_user_building", null).close();
            db.rawQuery("SELECT zmajorTxt FROM hd_co_user_major", null).close();
            db.rawQuery("SELECT * FROM hd_co_et_delivery_goodsbill", null).close();
        } finally {
            // Closed in finally, so the separate database is closed even when a query fails.
            helper.close();
        }
    }

    @Test
    public void deletedTaskMarksOnlyItsOwnId() {
        TaskManager tasks = TaskManager.getInstance();
        // "1001" is a prefix of the deleted id, yet stays unmarked, so ids are compared whole.
        tasks.deleteById("10012");
        assertTrue(tasks.alreadyDeleted("10012"));
        assertFalse(tasks.alreadyDeleted("1001"));
    }

    @Test
    public void commonOptionIsFoundByItsOwnKey() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ZspsQaCommonlyOptionMgr mgr = new ZspsQaCommonlyOptionMgr(ctx);
        // Both options share forgKey T01; only one comes back for T0102, so the lookup goes by
        // ownKey.
        mgr.addOrUpdate(ctx, new JSONObject("{\"optionList\":[{\"forgKey\":\"T01\",\"ownKey\":\"T0101\",\"optionValue\":\"客厅\"},"
                + "{\"forgKey\":\"T01\",\"ownKey\":\"T0102\",\"optionValue\":\"主卧\"}]}"));
        List<ZspsQaCommonlyOption> options = mgr.findByOwnKey("T0102");
        assertEquals(1, options.size());
        assertEquals("主卧", options.get(0).getOptionValue());
    }

    @Test
    public void acceptanceQuestionsAreSavedFromTheirArray() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        AcceptanceQuestionMgr mgr = new AcceptanceQuestionMgr(ctx);
        int before = mgr.findAll().size();
        // The rows are read from the "questjson" array, not from "data".
        mgr.addOrUpdate(ctx, new JSONObject("{\"questjson\":[{\"id\":\"AQ01\",\"remarks\":\"墙面空鼓\"},"
                + "{\"id\":\"AQ02\",\"remarks\":\"地面开裂\"}]}"), true);
        assertEquals(before + 2, mgr.findAll().size());
        assertEquals("地面开裂", mgr.findById("AQ02").getRemarks());
    }

    @Test
    public void gzmyjFloorDaoWorksOnTheFloorTable() {
        // Only the table the DAO is bound to is checked.
        assertEquals("hd_co_lc_gzmyj_floor", new GzmyjFloorDao(RuntimeEnvironment.getApplication()).getDao().getTableName());
    }
}
