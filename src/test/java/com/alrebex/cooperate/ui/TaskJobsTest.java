/*
 * End-to-end screen tests run on JobTest's host. Each test logs in a seeded user, drives screens
 * by view id names and visible text, and checks the current activity's class, the "id" extra it
 * received, toasts, and records in the stub server's Store. The areas covered are task lists and
 * search, scanned codes, pushes, the worktable, base-data sync into local tables, and push tags.
 * The helpers shape inputs: qr renders codes as PNG files, and push wraps a body in the nested
 * extra_json payload the push handling reads. Several tests expect Store records they hold to show
 * later changes, reading the same JsonObject after an action.
 */
package com.alrebex.cooperate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.alrebex.cooperate.host.JobTest;
import com.alrebex.cooperate.mgr.BuildingMgr;
import com.alrebex.cooperate.mgr.EtBylbMgr;
import com.alrebex.cooperate.mgr.EtSgdwlbMgr;
import com.alrebex.cooperate.mgr.FloorMgr;
import com.alrebex.cooperate.mgr.MajorCheckItemMgr;
import com.alrebex.cooperate.mgr.MajorMgr;
import com.alrebex.cooperate.mgr.MajorSgryMgr;
import com.alrebex.cooperate.mgr.PhasesMgr;
import com.alrebex.cooperate.mgr.ProjectMgr;
import com.alrebex.cooperate.mgr.RoomMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.mgr.UnitMgr;
import com.alrebex.cooperate.mgr.VillaFloorMgr;
import com.alrebex.cooperate.ui.datacheck.DataCheckActivity;
import com.alrebex.cooperate.ui.finishapply.ApplyNoteDetailActivity;
import com.alrebex.cooperate.widget.loopview.LoopView;
import com.alrebex.stubserver.Store;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Tasks, search, QR codes, pushes, worktable, base-data sync and push tags, from the launcher on. */
public class TaskJobsTest extends JobTest {

    /**
     * getStringExtra gives null when the current screen received no "id" extra, so a comparison
     * with an expected id then fails instead of throwing.
     */
    private String extraId() {
        return host.current().getIntent().getStringExtra("id");
    }

    @Test
    public void toDoAndDoneTasksOpenTheirScreens() throws Exception {
        // Each submission is made as a different user from the one who logs in below. The returned
        // values are later expected to equal the id extra of the matching detail screen.
        String note = submit("13800000002", "/m3/evidences/saveNew.do",
                "{\"operateType\":\"1\",\"contractId\":\"HT001\",\"workItemId\":\"WI0001\",\"remarks\":\"吊顶返工\"}");
        String visa = submit("13800000002", "/m3/visak/saveNew.do",
                "{\"operateType\":\"1\",\"contractId\":\"HT001\",\"projectId\":\"P001\",\"gcName\":\"挡水条\",\"visacontant\":\"增加挡水条\"}");
        String complete = submit("13800000002", "/m3/complete/saveNew.do",
                "{\"operateType\":\"1\",\"contractId\":\"HT001\",\"workItemId\":\"WI0002\",\"remarks\":\"已完工\"}");
        host.login("13800000001", PW).tap("home_tab_1");
        // The three saveNew submissions, one for each kind, add up to the 3 in the group label.
        assertTrue(host.texts().toString(), host.texts().contains("#adapter_simple_string_tv 工程签证(3)"));
        host.tap("fragment_tasktodo_warning_btn");
        assertEquals("暂不开放", host.newToast());

        // 工程签证 opens on its first kind, 原始记录; each kind routes to its own detail screen
        host.row("fragment_tasktodo_xlistview", 0);
        assertEquals(VisaNativeNoteDetailActivity.class, host.current().getClass());
        assertEquals(note, extraId());
        // back returns the host, so each step chains onto the previous one; each kind's label
        // shows the one document submitted for it.
        host.back().tapText("签证申请(1)").row("fragment_tasktodo_xlistview", 0);
        assertEquals(VisaApplyDetailActivity.class, host.current().getClass());
        assertEquals(visa, extraId());
        host.back().tapText("完工申请(1)").row("fragment_tasktodo_xlistview", 0);
        assertEquals(CompletedApplyDetailActivity.class, host.current().getClass());
        assertEquals(complete, extraId());

        // account approvals (local tables): the phone change opens its audit screen; agreed, it is a done task
        host.back().tapText("账号审批(*").row("fragment_tasktodo_xlistview", 0);
        assertEquals(AuditChangePhoneActivity.class, host.current().getClass());
        host.tap("btn_agree");
        assertEquals(MainActivity.class, host.current().getClass());
        // After agreeing, the approval record 7002 in the Store is expected to have a zspzt value
        // other than "100".
        assertNotEquals("100", Store.s(host.server.store.find("approvals", "id", "7002"), "zspzt"));
        // The touch lands three quarters across and halfway down the segment control; the next
        // assertion expects the agreed approval among the done tasks there.
        host.touch("fragment_task_seg", 0.75f, 0.5f).tapText("账号审批(*");
        assertTrue(host.texts().toString(), host.texts().contains("#adapter_visanote_title 账号审批:手机号变更-赵强-审批通过"));
        host.row("fragment_tasktodo_xlistview", 0);
        assertEquals(AuditChangePhoneDetailActivity.class, host.current().getClass());
    }

    @Test
    public void searchFindsToDoTasksByKeyword() {
        host.login("13800000003", PW).tap("home_tab_1").tap("common_hometitlebar_right_iv");
        assertEquals(TaskSearchActivity.class, host.current().getClass());
        // ime fires the editor action on the field, which the test expects to run the search.
        // Under the default task type, the keyword finds no to-do tasks.
        host.type("activity_task_search_clear_edittext", "卫生间").ime("activity_task_search_clear_edittext");
        assertTrue(host.texts().contains("#activity_task_search_todohint_tv 找到相关待办任务共0条"));
        // Switching the type spinner to the work-letter kind re-runs the search, and the same
        // keyword now finds one task.
        host.tap("activity_task_type_spinner").tapText("工作函");
        assertTrue(host.texts().toString(), host.texts().contains("#adapter_visanote_title 监理通知单-2栋卫生间防水闭水试验不合格"));
        assertTrue(host.texts().contains("#activity_task_search_todohint_tv 找到相关待办任务共1条"));
        host.row("activity_task_search_xlistview", 0);
        assertEquals(SupervisionNoticeLetterDetailActivity.class, host.current().getClass());
        assertEquals("WL0002", extraId());
    }

    @Test
    public void chosenToDoKindIsKeptBySearch() throws Exception {
        in("13800000001").tap("home_tab_1").tapText("工作函*").tap("common_hometitlebar_right_iv");
        // The kind chosen on the task tab carries over to the search screen's spinner.
        shows("#spinner_checkbox_text 工作函");
        host.back();
        shows("#adapter_simple_string_tv 工作函(0)");
        assertFalse(shown(), shown().contains("原始记录(0)"));
    }

    /**
     * Draws a 240 by 240 RGB image with one pixel per matrix cell, black where the QR bit is set
     * and white elsewhere. With null text there is no matrix, so the picture is plain white and
     * holds no code, as blank.png needs.
     */
    private static File qr(File dir, String name, String text) throws Exception {
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        BitMatrix m = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) img.setRGB(x, y, m != null && m.get(x, y) ? 0 : 0xFFFFFF);
        File f = new File(dir, name);
        ImageIO.write(img, "png", f);
        return f;
    }

    @Test
    public void scannedCodesOpenTheirDocuments() throws Exception {
        // A fresh temporary directory holds the generated pictures.
        File dir = java.nio.file.Files.createTempDirectory("qr").toFile();
        host.login("13800000003", PW).tap("common_hometitlebar_right_iv").allow();
        assertEquals(ZXingActivity.class, host.current().getClass());
        // This first scan gets the path of a rendered code image; the later scans get the code
        // text directly.
        host.scan(qr(dir, "notice.png", "type=1&id=WL0002").getPath());
        assertEquals(SupervisionNoticeLetterDetailActivity.class, host.current().getClass());
        assertEquals("WL0002", extraId());
        host.back().tap("common_hometitlebar_right_iv").scan("type=8&id=FA0001");
        assertEquals(ApplyNoteDetailActivity.class, host.current().getClass());
        assertEquals("FA0001", extraId());
        // a type holding "ht" opens the contract's H5 page
        host.back().tap("common_hometitlebar_right_iv").scan("type=ht&id=HT001").web();
        assertEquals(WebActivity.class, host.current().getClass());
        assertTrue(host.page().contains("阳光花园一期精装修工程施工合同"));
        // A code holding only a path opens the file viewer, whose "path" extra is that path
        // prefixed with the stub server's base URL.
        host.back().tap("common_hometitlebar_right_iv").scan("/ess/bill/DB0001.pdf");
        assertEquals(FileDisplayActivity.class, host.current().getClass());
        assertEquals(host.server.baseUrl() + "/ess/bill/DB0001.pdf", host.current().getIntent().getStringExtra("path"));
        // the album: a picture without a code leaves the scanner open, one of a letter opens it
        host.back().tap("common_hometitlebar_right_iv").tap("activity_zxing_album_btn").pick(qr(dir, "blank.png", null).getPath());
        assertEquals(ZXingActivity.class, host.current().getClass());
        // A letter code picked from the album routes the same way as a scanned one: type 0 with id
        // WL0001 opens the business-letter detail.
        host.tap("activity_zxing_album_btn").pick(qr(dir, "letter.png", "type=0&id=WL0001").getPath());
        assertEquals(ProjectBusinessLetterDetailActivity.class, host.current().getClass());
        assertEquals("WL0001", extraId());
    }

    /**
     * Builds the outer JSON whose extra_json is a string holding JSON with a fixed head and the
     * given body. Double quotes in the body are escaped so it fits inside that string. For
     * example, a body {"a":"b"} ends up inside extra_json as \"body\":{\"a\":\"b\"}.
     */
    private static String push(String body) {
        return "{\"extra_json\":\"{\\\"head\\\":{\\\"businessNo\\\":\\\"01_04\\\",\\\"pushType\\\":\\\"1\\\",\\\"messageType\\\":\\\"1\\\"},"
                + "\\\"body\\\":" + body.replace("\"", "\\\"") + "}\"}";
    }

    @Test
    public void pushOpensItsItemWhetherTheAppRunsOrNot() throws Exception {
        host.login("13800000003", PW);
        // Type 4 with status "7,1" and an id opens that letter's detail screen with the id as its
        // extra.
        host.push(push("{\"businessType\":\"4\",\"businessId\":\"WL0002\",\"businessStatus\":\"7,1\"}"));
        assertEquals(SupervisionNoticeLetterDetailActivity.class, host.current().getClass());
        assertEquals("WL0002", extraId());
        // An empty businessType keeps the main screen and shows a toast naming the empty field.
        host.back().push(push("{\"businessType\":\"\",\"businessId\":\"WL0002\",\"businessStatus\":\"7,1\"}"));
        assertEquals(MainActivity.class, host.current().getClass());
        assertEquals("businessType为空", ShadowToast.getTextOfLatestToast());
        // only code and type: the item's H5 page
        host.push("{\"extra_json\":\"{\\\"code\\\":\\\"HT002\\\",\\\"type\\\":\\\"ht\\\"}\"}").web();
        assertEquals(WebActivity.class, host.current().getClass());
        assertTrue(host.page().contains("阳光花园二期精装修工程施工合同"));
        // Two backs close every screen, so host.current() returns null and the next push arrives
        // with no activity running.
        host.back().back();
        assertEquals(null, host.current());
        // not running: the launch goes through the start screen's saved login
        host.push(push("{\"businessType\":\"11\",\"businessId\":\"\",\"businessStatus\":\"1\"}"));
        assertEquals(DataCheckActivity.class, host.current().getClass());
    }

    /** A work-letter push with status 10 (no "level1,level2") opens the letter list, as status 10 does for the other types. */
    @Test
    public void pushOfWorkLetterStatus10OpensTheList() throws Exception {
        host.login("13800000003", PW);
        host.push(push("{\"businessType\":\"4\",\"businessId\":\"\",\"businessStatus\":\"10\"}"));
        assertEquals(WorkLetterActivity.class, host.current().getClass());
    }

    @Test
    public void worktableShowsBannersAndBadges() throws Exception {
        host.login("13800000003", PW);
        // The shown texts keep screen order, so the badge 2 is expected directly after the
        // work-letter tile's title.
        assertTrue(shown(), shown().contains("#adapter_worktable_tv 工作函, #adapter_worktable_tip 2, #adapter_worktable_tv 签证原始记录, #adapter_worktable_tv"));
        assertEquals(2, ((android.view.ViewGroup) host.view("fragment_worktable_dot_panel")).getChildCount());
        assertTrue(((LoopView) host.view("fragment_worktable_loopview")).getAdapter().getCount() > 0);
        // the banner shown first has no link; the next one opens the browser
        int sent = host.externalIntents().size();
        host.row("fragment_worktable_loopview", 0);
        assertEquals(sent, host.externalIntents().size());
        host.row("fragment_worktable_loopview", 1);
        Intent browser = host.externalIntents().get(sent);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/quality-month", browser.getDataString());
        // the other tabs show their data too
        host.tap("home_tab_3");
        assertTrue(host.texts().contains("#name 华建装饰工程有限公司-王芳"));
        // 赵强's 材料验收 tasks badge that tile
        host.otherPhone().login("13800000004", PW);
        host.scroll("fragment_worktable_gridview", 11);
        assertTrue(shown(), shown().contains("#adapter_worktable_tv 材料验收, #adapter_worktable_tip 3"));
    }

    @Test
    public void baseDataIsSyncedIntoTheLocalTables() throws Exception {
        host.login("13800000002", PW);
        Context c = host.app;
        // Polls for up to 50 rounds of 100 ms sleep plus a settle, about five seconds, until the
        // local floor table has rows. If it never fills, the loop ends anyway and the assertions
        // below report what is missing.
        for (int i = 0; i < 50 && new FloorMgr(c).findAll().isEmpty(); i++) {
            Thread.sleep(100);
            host.settle();
        }
        Store st = host.server.store;
        // Some tables must match the Store's row counts exactly; the others are only required to
        // be non-empty.
        assertEquals(st.table("majors").size(), new MajorMgr(c).findAll().size());
        assertEquals(st.table("majorCheckItems").size(), new MajorCheckItemMgr(c).findAll().size());
        assertFalse(new VillaFloorMgr(c).findAll().isEmpty());
        assertFalse(new EtSgdwlbMgr(c).findAll().isEmpty());
        assertEquals(st.table("et_bylb").size(), new EtBylbMgr(c).findAll().size());
        assertFalse(new MajorSgryMgr(c).findAll().isEmpty());
        assertEquals("阳光花园", new ProjectMgr(c).findById("P001").getZprojName());
        assertFalse(new PhasesMgr(c).findAll().isEmpty());
        assertEquals("B00101", new BuildingMgr(c).findById("B00101").getZmansionNo());
        assertFalse(new UnitMgr(c).findAll().isEmpty());
        assertFalse(new FloorMgr(c).findAll().isEmpty());
        assertFalse(new RoomMgr(c).findAll().isEmpty());
        // The bucket saved in SpMgr must equal the bucket of the Store's first oss row.
        assertEquals(Store.s(st.table("oss").get(0), "bucket"), SpMgr.getBucket());
    }

    @Test
    public void pushTagsAndAliasAreSetAfterLogin() {
        host.login("13800000001", PW);
        // The push settings are read back from the app's own shared preferences file after login.
        android.content.SharedPreferences push = host.app.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
        assertEquals("U1001", push.getString("alias", null));
        Set<String> tags = push.getStringSet("tags", null);
        // The tag set must contain the user id, a contractor id and a building-and-role style tag;
        // the message shows the whole set when the assertion fails.
        assertTrue(String.valueOf(tags), tags.contains("U1001") && tags.contains("SG001") && tags.contains("B00101_02"));
    }
}
