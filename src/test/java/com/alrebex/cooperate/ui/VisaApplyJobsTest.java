/*
 * Tests visa applications stored in the Store's "visas" table. visa() seeds one document through
 * M3DocFixture with a three-step chain and fixed contract and project fields, and returns the
 * stored JsonObject. The tests open the worktable tile by number through JobTest's open, often on
 * another phone for another user. They act through the list, editor and detail screens and check
 * toasts and the status and _handler fields of the held objects. These objects are expected to
 * show the server's changes in place.
 */
package com.alrebex.cooperate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alrebex.cooperate.host.JobTest;
import com.alrebex.cooperate.ui.editvisaapply.DraftEditVisaApplyActivity;
import com.alrebex.cooperate.ui.editvisaapply.NewEditVisaApplyActivity;
import com.alrebex.cooperate.ui.editvisaapply.NoPassEditVisaApplyActivity;
import com.alrebex.cooperate.util.WorkDataConverter;
import com.alrebex.stubserver.Store;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

/** Visa applications (签证申请) browsed, written (from checked work items) and reviewed. */
public class VisaApplyJobsTest extends JobTest {
    private static final String TABLE = "visas";
    /**
     * The chain passed to M3DocFixture.add for every seeded visa: author, party B manager, party A
     * manager.
     */
    private static final String[][] CHAIN = {M3DocFixture.AUTHOR, M3DocFixture.PARTY_B_MANAGER, M3DocFixture.PARTY_A_MANAGER};
    /**
     * Assigned before each test so the helpers and assertions all read the host's current
     * stub-server store.
     */
    private Store st;

    @Before
    public void setUp() {
        st = host.server.store;
    }

    /**
     * Derives the title, project name and content from name. For example, visa("走廊吊顶", ...) stores
     * the title 现场签证-走廊吊顶, gcName 走廊吊顶 and content 走廊吊顶签证. All seeded visas share contract HT001,
     * project P001 and the same start and end dates.
     */
    private JsonObject visa(String name, String status, int seq, String date) {
        return M3DocFixture.add(st, TABLE, "现场签证-" + name, status, seq, CHAIN, date, "contractId", "HT001",
                "contractName", "阳光花园一期精装修工程施工合同", "projectId", "P001", "projectName", "阳光花园", "zhtzl", "01", "gcName", name,
                "visacontant", name + "签证", "datecommenced", "2024-03-01", "enddata", "2024-03-10", "workscategory", "2", "visaType", "2",
                "evidencesobj", "", "confirm", "false");
    }

    @Test
    public void browseTheThreeTabs() throws Exception {
        visa("走廊吊顶", "2", 1, "2024-03-05 10:00:00");
        visa("大堂墙面", "3", 2, "2024-03-06 10:00:00");
        visa("电梯厅地面", "4", 3, "2024-03-04 10:00:00");
        // Statuses 2, 3 and 4 each fall into a different tab, so each tab counts one; tile 3 is
        // expected to open the visa list.
        open("13800000002", false, 3);
        assertEquals(VisaApplyActivity.class, host.current().getClass());
        String s = shown();
        assertTrue(s, s.contains("待办(1)") && s.contains("进行中(1)") && s.contains("已结束(1)"));
        assertTrue(s, s.contains("现场签证-走廊吊顶") && s.contains("已驳回") && s.contains("现场签证-大堂墙面") && s.contains("现场签证-电梯厅地面"));
        // On this tab, row 0 is the status 4 visa; its detail shows the content and the end date
        // and offers neither a withdraw nor a review button.
        host.tap("activity_applycompleted_xsegment_sent");
        host.row("common_fragment_visa_listview", 0);
        assertEquals(VisaApplyDetailActivity.class, host.current().getClass());
        s = shown();
        assertTrue(s, s.contains("电梯厅地面签证") && s.contains("2024-03-10"));
        assertFalse(s, s.contains("撤回") || s.contains("审核"));
    }

    @Test
    public void fromTwoCheckedWorkItemsThroughTheDraftAndTheReturnedOneDeleted() throws Exception {
        // Setting WI0001 to status 2 puts it among the items the "待签证" filter lists. After
        // submitting, both WI0001 and WI0003 are expected at status 3.
        st.find("workItems", "id", "WI0001").addProperty("status", 2);
        JsonObject gone = visa("走廊吊顶", "2", 1, "2024-03-05 10:00:00");
        open("13800000002", false, 7);
        host.tap("activity_workitem_contract_spinner");
        host.tapText("单个合同");
        host.row("activity_selectagreement_lv", 0);
        host.tap("activity_workitem_status_spinner");
        host.tapText("待签证");
        host.row("activity_workitem_xlv", 0);
        host.tapIn("adapter_exchild_workitem_panel", "待签证: 1栋大堂吊顶标高调整");
        host.tapIn("adapter_exchild_workitem_panel", "待签证: 1栋入户门更换");
        host.tap("common_header_right_tv");
        assertEquals(NewEditVisaApplyActivity.class, host.current().getClass());
        host.type("activity_editvisaapply_projectname_spinner", "1栋公共区域改造");
        // Saving from the header stores the visa under the typed project name with status "-1".
        host.tap("common_header_right_iv");
        assertEquals("保存草稿成功", host.newToast());
        JsonObject sent = st.find(TABLE, "gcName", "1栋公共区域改造");
        assertEquals("-1", Store.s(sent, "status"));

        host.row("fragment_worktable_gridview", 3);
        host.tap("activity_applycompleted_addbutton");
        // With a draft saved, the add button on the list reached from tile 3 opens the draft
        // editor, which still lists both checked work items.
        assertEquals(DraftEditVisaApplyActivity.class, host.current().getClass());
        String s = shown();
        assertTrue(s, s.contains("1栋大堂吊顶标高调整") && s.contains("1栋入户门更换"));
        host.tap("activity_editvisaapply_projectstartdate_spinner");
        host.tapText("确认");
        host.tap("activity_editvisaapply_projectcompleteddate_spinner");
        host.tapText("确认");
        host.tap("activity_editvisaapply_projecttype_spinner");
        host.tapText("装修");
        host.tap("activity_editvisaapply_visatype_spinner");
        host.tapText("设计变更");
        host.tapText("确定");
        host.tap("common_visabottombar_single_btn");
        // Submitting before the content is filled in is refused with a toast, and nothing is sent.
        assertEquals("请输入签证内容及理由", host.newToast());
        host.type("activity_editvisaapply_contentmatters_et", "1栋大堂吊顶与入户门按设计变更调整");
        host.tap("common_widget_camerabar_takephoto_btn");
        host.tap("dialog_selectphoto_camera");
        host.allow();
        host.camera();
        // The fixed wait gives the captured photo time to be attached before the second submit.
        host.step("wait 3000");
        host.tap("common_visabottombar_single_btn");
        host.step("wait 2000");
        assertEquals("提交成功", host.newToast());
        assertEquals("3", Store.s(sent, "status"));
        // The stored category must be the code WorkDataConverter gives for the chosen type, and
        // one photo file must be attached.
        assertEquals(WorkDataConverter.typeNameToCode("装修"), Store.s(sent, "workscategory"));
        assertEquals(1, sent.getAsJsonArray("files").size());
        assertEquals("3", Store.s(st.find("workItems", "id", "WI0001"), "status"));
        assertEquals("3", Store.s(st.find("workItems", "id", "WI0003"), "status"));

        // Row 0 is now the seeded returned visa, which opens in the returned-visa editor; deleting
        // it removes its record from the store.
        host.row("common_fragment_visa_listview", 0);
        assertEquals(NoPassEditVisaApplyActivity.class, host.current().getClass());
        host.tap("common_visabottombar_delete_btn");
        host.tap("dialog_common_hint_ok_btn");
        assertEquals("删除成功", host.newToast());
        assertNull(st.find(TABLE, "id", Store.s(gone, "id")));
    }

    @Test
    public void passHandOverReturnAndRevoke() throws Exception {
        JsonObject revoke = visa("电梯厅地面", "3", 2, "2024-03-04 10:00:00");
        JsonObject review = visa("大堂墙面", "3", 2, "2024-03-06 10:00:00");
        // The first reviewer passes the newer visa, which moves it to the next handler, U2002.
        open("13800000001", false, 3);
        host.row("common_fragment_visa_listview", 0);
        host.tap("activity_visaapplydetail_review_btn");
        host.tap("dialog_review_pass_radiobutton");
        host.tap("dialog_review_ok_btn");
        assertEquals("审核成功", host.newToast());
        assertEquals("U2002", Store.s(review, "_handler"));

        // On a second phone the next user hands the visa over with a reason and a chosen person,
        // so U2003 becomes its handler.
        open("13900000002", true, 3);
        host.row("common_fragment_visa_listview", 0);
        host.tap("common_header_right_iv");
        host.type("activity_turntodo_reason_edittext", "请黄伟代为审核");
        host.tapText("黄伟");
        host.step("wait 3000");
        host.tap("activity_turntodo_ok_btn");
        assertEquals("U2003", Store.s(review, "_handler"));

        open("13900000003", true, 3);
        host.row("common_fragment_visa_listview", 0);
        host.tap("activity_visaapplydetail_review_btn");
        host.tap("dialog_review_nopass_no_radiobtn");
        host.tap("dialog_review_ok_btn");
        // A rejection without an opinion is refused with a toast; once one is typed, the visa
        // returns with status "2".
        assertEquals("请输入审核意见", host.newToast());
        host.type("dialog_verify_edittext", "请补充现场照片");
        host.tap("dialog_review_ok_btn");
        assertEquals("驳回成功", host.newToast());
        assertEquals("2", Store.s(review, "status"));

        open("13800000002", true, 3);
        host.tap("activity_applycompleted_xsegment_done");
        host.row("common_fragment_visa_listview", 0);
        host.tap("activity_visaapplydetail_review_btn");
        host.type("dialog_common_edittext_edittext", "工程名称写错");
        host.tap("dialog_common_edittext_ok_btn");
        assertEquals("撤回成功", host.newToast());
        // The author withdraws the other seeded visa from the done tab with a reason, which sets
        // its status to "7".
        assertEquals("7", Store.s(revoke, "status"));
    }

    /** The author withdraws while the manager has the visa open; the pass fails with the reason and the screen stays. */
    @Test
    public void passAfterTheAuthorWithdrewShowsTheReasonAndStays() throws Exception {
        JsonObject review = visa("大堂墙面", "3", 2, "2024-03-06 10:00:00");
        open("13800000001", false, 3);
        host.row("common_fragment_visa_listview", 0);
        // The withdrawal is sent directly to the server as the author while the reviewer's detail
        // screen stays open with data loaded before it.
        submit("13800000002", "/m3/visak/withdraw.do", "{\"id\":\"" + Store.s(review, "id") + "\",\"description\":\"工程名称写错\"}");
        host.tap("activity_visaapplydetail_review_btn");
        host.tap("dialog_review_pass_radiobutton");
        host.tap("dialog_review_ok_btn");
        assertEquals("单据当前状态不可审批", host.newToast());
        assertEquals(VisaApplyDetailActivity.class, host.current().getClass());
    }
}
