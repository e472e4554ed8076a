/*
 * Tests visa native notes stored in the Store's "evidences" table. note() seeds one through
 * M3DocFixture with an author, party B manager and party A engineer chain, tied to work letter
 * WL0003 and work item WI0001. The local open wraps JobTest's open with tile 1 and asserts that
 * the list screen appears. The tests cover browsing, writing a draft and submitting it with
 * photos, deleting and stopping returned notes, and the pass, handover, reject and withdraw steps.
 * They check toasts and fields of the held JsonObjects after each action.
 */
package com.alrebex.cooperate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alrebex.cooperate.host.JobTest;
import com.alrebex.cooperate.ui.editvisanativenote.DraftEditVisaNativeNoteActivity;
import com.alrebex.cooperate.ui.editvisanativenote.NoPassEditVisaNativeNoteActivity;
import com.alrebex.stubserver.Store;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

/** Visa native notes (签证原始记录) browsed, written and reviewed from the worktable. */
public class VisaNativeNoteJobsTest extends JobTest {
    private static final String TABLE = "evidences";
    /**
     * The approval chain given to M3DocFixture.add for every note seeded in this class.
     */
    private static final String[][] CHAIN = {M3DocFixture.AUTHOR, M3DocFixture.PARTY_B_MANAGER, M3DocFixture.PARTY_A_ENGINEER};
    private Store st;

    @Before
    public void setUp() {
        st = host.server.store;
    }

    /**
     * Derives the title, work item name and remarks from title. For example, note("大堂墙面", ...)
     * stores 原始凭证-大堂墙面 with remarks 大堂墙面说明 and workload 8米. These are the texts the browse test
     * looks for on the detail screen.
     */
    private JsonObject note(String title, String status, int seq, String date) {
        return M3DocFixture.add(st, TABLE, "原始凭证-" + title, status, seq, CHAIN, date, "contractId", "HT001",
                "contractName", "阳光花园一期精装修工程施工合同", "projectId", "P001", "projectName", "阳光花园", "workLetterId", "WL0003",
                "workLetterName", "GZLXD20240220001", "workItemId", "WI0001", "workItemName", title, "workload", "8米", "remarks", title + "说明");
    }

    /** Logs in (on a fresh phone when one is open) and opens the worktable tile "签证原始记录". */
    private void open(String mobile, boolean otherPhone) throws Exception {
        // Tile 1 is assumed to be the native-note tile; the assertion fails at once if it opens
        // any other screen.
        open(mobile, otherPhone, 1);
        assertEquals(VisaNativeNoteActivity.class, host.current().getClass());
    }

    @Test
    public void browseTheThreeTabs() throws Exception {
        note("走廊吊顶", "2", 1, "2024-03-05 10:00:00");
        note("大堂墙面", "3", 2, "2024-03-06 10:00:00");
        note("电梯厅地面", "4", 3, "2024-03-04 10:00:00");
        open("13800000002", false);
        String s = shown();
        // Statuses 2, 3 and 4 each fall into a different tab, so each tab counts one.
        assertTrue(s, s.contains("待办(1)") && s.contains("进行中(1)") && s.contains("已结束(1)"));
        assertTrue(s, s.contains("原始凭证-走廊吊顶") && s.contains("原始凭证-大堂墙面") && s.contains("原始凭证-电梯厅地面"));
        host.tap("activity_common_itemhomepage_xsegment_done");
        host.row("common_fragment_visa_listview", 0);
        assertEquals(VisaNativeNoteDetailActivity.class, host.current().getClass());
        s = shown();
        assertTrue(s, s.contains("大堂墙面说明") && s.contains("8米") && s.contains("GZLXD20240220001"));
        // The detail reached from this tab must show the remarks, workload and letter name but no
        // review button.
        assertFalse(s, s.contains("审核"));
    }

    @Test
    public void draftThenSubmitWithTwoPhotosAndTheReturnedOnesDeletedAndStopped() throws Exception {
        // A returned note (status 2) and one with status 7 are seeded; the end of the test deletes
        // the first and stops the second.
        JsonObject back = note("走廊吊顶", "2", 1, "2024-03-05 10:00:00");
        JsonObject stop = note("电梯厅地面", "7", 1, "2024-03-04 10:00:00");
        open("13800000002", false);
        host.tap("activity_common_itemhomepage_add_btn");
        host.tap("common_header_right_iv");
        // Saving a new note before a contract is chosen is refused with a toast.
        assertEquals("请选择合同", host.newToast());
        host.tap("activity_editvisanativenote_agreement_spinner");
        host.row("activity_selectagreement_lv", 0);
        host.tap("activity_editvisanativenote_workletter_spinner");
        host.tap("adapter_selectworkletter_fromnativenote_radiobtn");
        host.tap("activity_editvisanativenote_workitem_spinner");
        host.tap("common_header_right_tv");
        host.type("dialog_common_edittext_edittext", "大堂吊顶龙骨加固");
        host.tap("dialog_common_edittext_ok_btn");
        // A work item named in the dialog is created on the server at once, before the note is
        // saved.
        assertTrue(st.find("workItems", "name", "大堂吊顶龙骨加固") != null);
        host.tapText("大堂吊顶龙骨加固");
        host.type("activity_editapplyvisanativenote_workload_et", "12平方米");
        host.step("wait 3000");
        host.tap("common_header_right_iv");
        assertEquals("草稿保存成功", host.newToast());
        JsonObject draft = st.find(TABLE, "workItemName", "大堂吊顶龙骨加固");
        assertEquals("-1", Store.s(draft, "status"));
        // The draft is stored with status "-1" and linked to WL0003, the letter chosen with the
        // radio button.
        assertEquals("WL0003", Store.s(draft, "workLetterId"));

        host.tap("activity_common_itemhomepage_add_btn");
        assertEquals(DraftEditVisaNativeNoteActivity.class, host.current().getClass());
        // With a draft present, the add button opens the draft editor showing the saved workload.
        assertTrue(shown(), shown().contains("12平方米"));
        host.type("activity_editapplyvisanativenote_content_et", "大堂吊顶龙骨加固，增加吊杆");
        host.tap("common_widget_camerabar_takephoto_btn");
        host.tap("dialog_selectphoto_camera");
        host.allow();
        host.camera();
        // The first photo comes from the camera and the second from the album; both are expected
        // in appFiles and none in files.
        host.picture("nn1.jpg");
        host.tap("common_widget_camerabar_takephoto_btn");
        host.tap("dialog_selectphoto_album");
        host.allow();
        host.tap("fl_select_container");
        host.tap("hdcamera_gallery_confirm");
        host.tap("common_visabottombar_single_btn");
        host.step("wait 2000");
        assertEquals("提交成功", host.newToast());
        assertEquals("3", Store.s(draft, "status"));
        // After submitting, the draft moves to status 3 with U1001 as its handler.
        assertEquals("U1001", Store.s(draft, "_handler"));
        assertEquals(2, draft.getAsJsonArray("appFiles").size());
        assertEquals(0, draft.getAsJsonArray("files").size());

        host.row("common_fragment_visa_listview", 0);
        assertEquals(NoPassEditVisaNativeNoteActivity.class, host.current().getClass());
        host.tap("common_visabottombar_delete_btn");
        host.tap("dialog_common_hint_ok_btn");
        assertNull(st.find(TABLE, "id", Store.s(back, "id")));
        // After the returned note is deleted, row 0 is the seeded status 7 note; stopping it with
        // a reason sets status "8".
        host.row("common_fragment_visa_listview", 0);
        host.tap("common_visabottombar_stop_btn");
        host.type("dialog_common_edittext_edittext", "不再申请");
        host.tap("dialog_common_edittext_ok_btn");
        assertEquals("8", Store.s(stop, "status"));
    }

    @Test
    public void passHandOverReturnAndRevoke() throws Exception {
        JsonObject revoke = note("电梯厅地面", "3", 2, "2024-03-04 10:00:00");
        JsonObject review = note("大堂墙面", "3", 2, "2024-03-06 10:00:00");
        open("13800000001", false);
        host.row("common_fragment_visa_listview", 0);
        host.tap("activity_reviewvisanativenote_btn");
        host.tap("dialog_review_pass_radiobutton");
        host.tap("dialog_review_ok_btn");
        // Passing sets status "1" and hands the note to U2001.
        assertEquals("1", Store.s(review, "status"));
        assertEquals("U2001", Store.s(review, "_handler"));

        open("13900000001", true);
        host.row("common_fragment_visa_listview", 0);
        host.tap("common_header_right_iv");
        host.tap("activity_turntodo_ok_btn");
        // A handover without a reason is refused with a toast; with a reason and a chosen person,
        // U2003 becomes the handler.
        assertEquals("请填写原因", host.newToast());
        host.type("activity_turntodo_reason_edittext", "请黄伟代为审核");
        host.tapText("黄伟");
        host.step("wait 3000");
        host.tap("activity_turntodo_ok_btn");
        assertEquals("U2003", Store.s(review, "_handler"));

        open("13900000003", true);
        host.row("common_fragment_visa_listview", 0);
        host.tap("activity_reviewvisanativenote_btn");
        host.tap("dialog_review_nopass_no_radiobtn");
        host.tap("dialog_review_ok_btn");
        assertEquals("请输入审核意见", host.newToast());
        host.type("dialog_verify_edittext", "工程量与现场不符");
        host.tap("dialog_review_ok_btn");
        assertEquals("2", Store.s(review, "status"));
        // A rejection with an opinion sets status "2" and returns the note to U1002.
        assertEquals("U1002", Store.s(review, "_handler"));

        open("13800000002", true);
        host.tap("activity_common_itemhomepage_xsegment_done");
        host.row("common_fragment_visa_listview", 0);
        host.tap("activity_reviewvisanativenote_btn");
        host.type("dialog_common_edittext_edittext", "工程量写错");
        host.tap("dialog_common_edittext_ok_btn");
        assertEquals("撤回成功", host.newToast());
        // The author withdraws the other seeded note from the done tab with a reason, which sets
        // its status to "7".
        assertEquals("7", Store.s(revoke, "status"));
    }
}
