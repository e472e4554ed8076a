/*
 * Tests completion applications kept in the stub server's completes table. apply() seeds rows
 * through M3DocFixture.add with a fixed contract, work letter and work item and the four-member
 * chain CHAIN. open(...) logs in, and the tests drive the list, edit and detail screens and then
 * check status, _handler and appFiles in the store. setUp must run before any seeding so st points
 * at the host's store. review() is the shared step that passes or returns the first to-do entry.
 */
package com.alrebex.cooperate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.host.JobTest;
import com.alrebex.cooperate.ui.editcompletedapply.DraftEditCompletedApplyActivity;
import com.alrebex.cooperate.ui.editcompletedapply.NewEditCompletedApplyActivity;
import com.alrebex.cooperate.ui.editcompletedapply.NoPassEditCompletedApplyActivity;
import com.alrebex.cooperate.ui.workitem.ToCompletedActivity;
import com.alrebex.stubserver.Store;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

/** Completion applications (完工申请) browsed, written (also from a work item) and reviewed. */
public class CompletedApplyJobsTest extends JobTest {
    private static final String TABLE = "completes";
    /**
     * Listed as author, party-B manager, party-A engineer, party-A manager;
     * passHandOverPassReturnAndRevoke moves the handler from U2001 to U2002 in this order.
     */
    private static final String[][] CHAIN = {M3DocFixture.AUTHOR, M3DocFixture.PARTY_B_MANAGER, M3DocFixture.PARTY_A_ENGINEER,
            M3DocFixture.PARTY_A_MANAGER};
    private Store st;

    @Before
    public void setUp() {
        st = host.server.store;
    }

    /**
     * The title becomes 完工申请-item and remarks becomes item plus 已完工, e.g. apply("电梯厅地面", ...) is
     * found on the detail screen by 电梯厅地面已完工.
     */
    private JsonObject apply(String item, String status, int seq, String date) {
        return M3DocFixture.add(st, TABLE, "完工申请-" + item, status, seq, CHAIN, date, "contractId", "HT001",
                "contractName", "阳光花园一期精装修工程施工合同", "projectId", "P001", "projectName", "阳光花园", "workLetterId", "WL0003",
                "workLetterName", "GZLXD20240220001", "workItemId", "WI0001", "workItemName", item, "remarks", item + "已完工");
    }

    /**
     * Works on whatever row is first in the current tab; a no-pass with a null opinion leaves the
     * dialog open with a toast, so the caller types and taps OK again.
     */
    private void review(boolean pass, String opinion) {
        host.row("common_fragment_visa_listview", 0);
        host.tap("activity_completedapplydetail_apply_btn");
        host.tap(pass ? "dialog_review_pass_radiobutton" : "dialog_review_nopass_no_radiobtn");
        if (opinion != null) host.type("dialog_verify_edittext", opinion);
        host.tap("dialog_review_ok_btn");
    }

    @Test
    public void browseTheThreeTabs() throws Exception {
        apply("走廊吊顶", "7", 1, "2024-03-05 10:00:00");
        apply("大堂墙面", "1", 3, "2024-03-06 10:00:00");
        apply("电梯厅地面", "4", 4, "2024-03-04 10:00:00");
        open("13800000002", false, 2);
        assertEquals(CompletedApplyActivity.class, host.current().getClass());
        String s = shown();
        assertTrue(s, s.contains("待办(1)") && s.contains("进行中(1)") && s.contains("已结束(1)"));
        assertTrue(s, s.contains("完工申请-走廊吊顶") && s.contains("完工申请-大堂墙面") && s.contains("完工申请-电梯厅地面"));
        host.tap("activity_applycompleted_xsegment_sent");
        host.row("common_fragment_visa_listview", 0);
        assertEquals(CompletedApplyDetailActivity.class, host.current().getClass());
        s = shown();
        assertTrue(s, s.contains("电梯厅地面已完工") && s.contains("GZLXD20240220001"));
        // A finished application opened from the sent tab offers neither revoke nor review.
        assertFalse(s, s.contains("撤回") || s.contains("审核"));
    }

    /** The to-do tab first holds one page; after a review refreshes it with a second page, that page loads. */
    @Test
    public void todoTabLoadsItsSecondPageAfterARefresh() throws Exception {
        // The first row is seeded before the screen opens and the eleven later rows (days 10 to
        // 20) after it, so they only show up once the review refreshes the list.
        apply("走廊吊顶", "3", 2, "2024-03-05 10:00:00");
        open("13800000001", false, 2);
        for (int i = 10; i < 21; i++) apply("大堂墙面" + i, "3", 2, "2024-03-" + i + " 10:00:00");
        review(true, null);
        // the load-more footer at the list's end (the test's screen lays out only the first rows), as the user taps it
        ListView list = (ListView) host.view("common_fragment_visa_listview");
        TextView more = (TextView) ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
        assertEquals("查看更多", more.getText().toString());
        assertEquals(View.VISIBLE, more.getVisibility());
        // Clicking the footer asks for the next page, and settle lets that load finish before the
        // row count is read.
        more.performClick();
        host.settle();
        assertTrue(shown(), shown().contains("common_fragment_visa_listview list, 13 rows"));
    }

    @Test
    public void submitOneAndStartAnotherFromAWorkItemAndTheReturnedOnesDeletedAndStopped() throws Exception {
        // An evidence for WI0002 puts that work item under 待完工 in the work item list used later.
        M3DocFixture.add(st, "evidences", "原始凭证-2栋卫生间增加挡水条", "3", 2, new String[][]{M3DocFixture.AUTHOR,
                M3DocFixture.PARTY_B_MANAGER}, "2024-03-07 10:00:00", "workItemId", "WI0002", "workItemName", "2栋卫生间增加挡水条",
                "workload", "20米", "remarks", "2栋卫生间加挡水条");
        // Status 2 opens NoPassEditCompletedApplyActivity for deleting, and status 7 offers the
        // stop button.
        JsonObject gone = apply("走廊吊顶", "2", 1, "2024-03-05 10:00:00");
        JsonObject stop = apply("电梯厅地面", "7", 1, "2024-03-04 10:00:00");
        open("13800000002", false, 2);
        host.tap("activity_applycompleted_addbutton");
        host.tap("activity_editcompletedapply_agreement_spinner");
        host.row("activity_selectagreement_lv", 0);
        host.tap("activity_editcompletedapply_workletter_spinner");
        host.tap("adapter_selectworkletter_fromnativenote_radiobtn");
        host.tap("activity_editcompletedapply_workitem_spinner");
        host.tapText("1栋大堂吊顶标高调整");
        host.tap("common_visabottombar_single_btn");
        // Submitting before the completion text is filled is refused.
        assertEquals("请填写完工说明", host.newToast());
        host.type("activity_edit_completedapply_completedcontent_et", "1栋大堂吊顶标高调整已完工，请验收");
        host.tap("common_widget_camerabar_takephoto_btn");
        host.tap("dialog_selectphoto_camera");
        host.allow();
        host.camera();
        // The wait gives the photo time to be attached before submitting; the assertion below
        // expects exactly one file.
        host.step("wait 3000");
        host.tap("common_visabottombar_single_btn");
        host.step("wait 2000");
        assertEquals("提交成功", host.newToast());
        JsonObject sent = st.find(TABLE, "remarks", "1栋大堂吊顶标高调整已完工，请验收");
        assertEquals("3", Store.s(sent, "status"));
        assertEquals(1, sent.getAsJsonArray("appFiles").size());
        // Submitting also moves WI0001 to status 1.
        assertEquals("1", Store.s(st.find("workItems", "id", "WI0001"), "status"));
        host.tap("activity_applycompleted_xsegment_done").row("common_fragment_visa_listview", 0);
        assertTrue(shown(), shown().contains("appphoto_gridview list, 1 rows") && shown().contains("附件：暂无"));
        host.back().tap("activity_applycompleted_xsegment_todo");

        host.row("common_fragment_visa_listview", 0);
        assertEquals(NoPassEditCompletedApplyActivity.class, host.current().getClass());
        host.tap("common_visabottombar_delete_btn");
        host.tap("dialog_common_hint_ok_btn");
        // After deletion the row is gone from the store, so the next first to-do row is the
        // stopped one.
        assertNull(st.find(TABLE, "id", Store.s(gone, "id")));
        host.row("common_fragment_visa_listview", 0);
        host.tap("common_visabottombar_stop_btn");
        host.type("dialog_common_edittext_edittext", "不再申请");
        host.tap("dialog_common_edittext_ok_btn");
        // Stopping with a reason sets status 8.
        assertEquals("8", Store.s(stop, "status"));

        host.back();
        host.row("fragment_worktable_gridview", 7);
        host.row("activity_workitem_xlv", 0);
        host.tapText("待完工: 2栋卫生间增加挡水条");
        assertEquals(ToCompletedActivity.class, host.current().getClass());
        // Starting from the work item carries its workload (20米) into the new form.
        host.tap("common_header_right_tv");
        assertEquals(NewEditCompletedApplyActivity.class, host.current().getClass());
        assertTrue(shown(), shown().contains("20米"));
        host.type("activity_edit_completedapply_completedcontent_et", "2栋卫生间挡水条已安装完毕");
        host.tap("common_widget_camerabar_takephoto_btn");
        host.tap("dialog_selectphoto_camera");
        host.camera();
        host.step("wait 3000");
        host.tap("common_header_right_iv");
        host.step("wait 2000");
        assertEquals("草稿保存成功", host.newToast());
        JsonObject draft = st.find(TABLE, "workItemId", "WI0002");
        // A draft is stored with status -1 and confirm true.
        assertEquals("-1", Store.s(draft, "status"));
        assertEquals("true", Store.s(draft, "confirm"));
        assertEquals(1, draft.getAsJsonArray("appFiles").size());
        host.back();
        host.back();
        host.row("fragment_worktable_gridview", 2);
        host.tap("activity_applycompleted_addbutton");
        // With a draft present, the add button reopens it instead of a blank form.
        assertEquals(DraftEditCompletedApplyActivity.class, host.current().getClass());
        assertTrue(shown(), shown().contains("2栋卫生间挡水条已安装完毕"));
    }

    /** A draft the server refuses (no contract chosen yet) keeps the screen and what was typed. */
    @Test
    public void aRefusedDraftKeepsTheScreen() throws Exception {
        open("13800000002", false, 2);
        host.tap("activity_applycompleted_addbutton");
        host.type("activity_edit_completedapply_completedcontent_et", "1栋大堂吊顶已完工");
        host.tap("common_header_right_iv");
        host.step("wait 2000");
        // The server's refusal comes back as a toast while the form and its text stay in place.
        assertEquals("请选择合同", host.newToast());
        assertEquals(NewEditCompletedApplyActivity.class, host.current().getClass());
        assertTrue(shown(), shown().contains("1栋大堂吊顶已完工"));
    }

    @Test
    public void passHandOverPassReturnAndRevoke() throws Exception {
        // WI0001 is set to status 1 first so the final pass can be seen moving it to 2.
        st.find("workItems", "id", "WI0001").addProperty("status", 1);
        JsonObject revoke = apply("电梯厅地面", "3", 2, "2024-03-03 10:00:00");
        JsonObject back = apply("走廊吊顶", "1", 4, "2024-03-04 10:00:00");
        JsonObject done = apply("1栋大堂吊顶标高调整", "3", 2, "2024-03-06 10:00:00");
        open("13800000001", false, 2);
        review(true, null);
        // After the party-B manager passes, the handler becomes U2001.
        assertEquals("U2001", Store.s(done, "_handler"));

        open("13900000001", true, 2);
        host.row("common_fragment_visa_listview", 0);
        host.tap("common_header_right_iv");
        host.type("activity_turntodo_reason_edittext", "请黄伟代为审核");
        host.tapText("黄伟");
        host.step("wait 3000");
        host.tap("activity_turntodo_ok_btn");
        // Handing over to 黄伟 with a reason changes the handler to U2003, who then passes it on to
        // U2002.
        assertEquals("U2003", Store.s(done, "_handler"));

        open("13900000003", true, 2);
        review(true, null);
        assertEquals("U2002", Store.s(done, "_handler"));

        open("13900000002", true, 2);
        review(true, null);
        // The last approver's pass sets status 4.
        assertEquals("4", Store.s(done, "status"));
        assertEquals("2", Store.s(st.find("workItems", "id", "WI0001"), "status"));
        review(false, null);
        assertEquals("请输入审核意见", host.newToast());
        host.type("dialog_verify_edittext", "完工资料不全");
        host.tap("dialog_review_ok_btn");
        // Returning with an opinion sets status 2.
        assertEquals("2", Store.s(back, "status"));

        open("13800000002", true, 2);
        host.tap("activity_applycompleted_xsegment_done");
        host.row("common_fragment_visa_listview", 0);
        host.tap("activity_completedapplydetail_apply_btn");
        host.type("dialog_common_edittext_edittext", "工作事项选错");
        host.tap("dialog_common_edittext_ok_btn");
        assertEquals("撤回成功", host.newToast());
        // The author's revoke from the done tab sets status 7.
        assertEquals("7", Store.s(revoke, "status"));
    }
}
