/*
 * Drives the material-acceptance screens as the material user and checks the stub server's
 * matAcptApplies records after each step. Before each test, open logs in and opens
 * DataCheckActivity from its tile, so every test starts from the stored records and their to-do
 * counts. The status values asserted show how records move: a saved draft reads 100 and becomes
 * 200 on submit, a sent report gives 400, an exit applied from the edit screen gives 902, and an
 * exit from the detail screen gives 800. The photo helper wraps the camera flow and grants the
 * permission only when told it is the first shot.
 */
package com.alrebex.cooperate.ui.datacheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alrebex.cooperate.host.JobTest;
import com.alrebex.stubserver.Store;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

/** Material acceptance, the material man 赵强 from the worktable tile 材料验收. */
public class DataCheckJobsTest extends JobTest {

    /**
     * Runs before each test and fails if the tile opens any screen other than DataCheckActivity.
     */
    @Before
    public void open() throws Exception {
        in("13800000004");
        tile("材料验收");
        assertEquals(DataCheckActivity.class, host.current().getClass());
    }

    /**
     * Looks the record up in the store again on every call, so each assert reads its current
     * fields.
     */
    private JsonObject record(String id) {
        return host.server.store.find("matAcptApplies", "id", id);
    }

    /**
     * Pass first as true only for the first camera use in a test, because allow answers the
     * permission prompt that appears then.
     */
    private void photo(String button, boolean first) throws Exception {
        host.tap(button).tap("dialog_selectphoto_camera");
        if (first) host.allow();
        host.camera();
    }

    /** The three tabs (DataCheckSubFragment) and the list with its project, category and status filters. */
    @Test
    public void browseRecords() {
        // The to-do tab counts three stored records before anything is added; registerRecord
        // expects a badge of 4 after it saves one more draft.
        shows("待办(3)");
        shows("#adapter_datacheck_title_tv 瓷砖 第2批");
        shows("#adapter_datacheck_status_tv 退回修改");
        // The list screen shows a toast asking for a project as soon as it opens, so the filters
        // are filled next.
        host.tap("common_header_right_tv");
        assertEquals(DataCheckListActivity.class, host.current().getClass());
        assertEquals("请选择项目", host.newToast());
        host.tapText("请选择").tapText("阳光花园").tapText("请选择").tapText("瓷砖").tapText("请选择").tapText("待报验");
        host.tap("activity_datachecklist_status_search_btn");
        // With the default start date the filtered search finds nothing; clearing the start date
        // then brings up the one matching record.
        shows("#common_widget_empty_view_tv 暂无数据");
        host.tap("activity_datachecklist_starttime_tv").tapText("清除").tap("activity_datachecklist_status_search_btn");
        shows("#swipe_target list, 1 rows");
        shows("#adapter_datatable_state_tv 待报验");
    }

    /** The list's start-date picker, open when the screen turns (the system recreates it), closes; picked again, the date shows. */
    @Test
    public void datePickerAfterRotation() throws Exception {
        // rotate recreates the activity while the date picker is open; the screen dump must show
        // no DatePickerDialog in the new instance.
        host.tap("common_header_right_tv").tap("activity_datachecklist_starttime_tv").rotate();
        assertFalse(host.screen(), host.screen().contains("DatePickerDialog"));
        host.tap("activity_datachecklist_starttime_tv").date("2026-12-01");
        shows("#activity_datachecklist_starttime_tv 2026-12-01");
    }

    /** A new record: project and category go to EditDataCheckActivity; saved as a draft (a to-do: the badge counts it), reopened from the to-do tab, submitted. */
    @Test
    public void registerRecord() throws Exception {
        // Adding asks only for the category, because the project arrives preset as 阳光花园.
        host.tap("activity_datacheck_add_btn").tapText("瓷砖");
        assertEquals(EditDataCheckActivity.class, host.current().getClass());
        shows("#activity_editdatacheck_project_tv 阳光花园");
        shows("#activity_editdatacheck_datatype_spinner 瓷砖");
        // Saving without an entry time is refused; the time picker's 确认 then accepts its default.
        host.tap("activity_editdatacheck_save_btn");
        assertEquals("请选择进场时间", host.newToast());
        host.tap("activity_editdatacheck_time_spinner").tapText("确认");
        host.tap("multiitem_attr_select_spinner").tapText("马可波罗").type("multiitem_attr_text_et", "800x800mm 抛釉砖");
        host.tap("activity_editdatacheck_save_btn");
        // Kept as a live store reference, so the status assert after submit reads the updated
        // record.
        JsonObject draft = host.server.store.find("matAcptApplies", "batch", "3");
        assertEquals("100", Store.s(draft, "status"));
        // Logging in again rebuilds the worktable, so the badge is recounted: three stored to-dos
        // plus the draft give 4.
        in("13800000004");
        assertEquals(4, tileItem("材料验收").getBadgeCount());
        tile("材料验收");

        host.tapText("瓷砖 第3批");
        assertEquals(EditDataCheckActivity.class, host.current().getClass());
        shows("#multiitem_attr_select_spinner 马可波罗");
        // Submitting checks more than saving does: with no production date it is refused by toast.
        host.type("multiitem_attr_number_et", "1200").tap("activity_editdatacheck_submit_btn");
        assertEquals("生产日期不能为空", host.newToast());
        host.tapText("生产日期：").tapText("确认");
        // Both photos go to the same attribute, and only the first one needs the permission grant.
        photo("multiitem_attr_photo_takephoto_btn", true);
        photo("multiitem_attr_photo_takephoto_btn", false);
        host.tap("activity_editdatacheck_submit_btn");
        assertEquals("提交成功", host.newToast());
        assertEquals("200", Store.s(draft, "status"));
        // In this record the fifth matAttrs entry holds the photos, so its attaIds count equals
        // the two photos taken.
        assertEquals(2, draft.getAsJsonArray("matAttrs").get(4).getAsJsonObject().getAsJsonArray("attaIds").size());
    }

    /** The inspection report of 瓷砖 第1批 (status 300): dates, result, two photos. */
    @Test
    public void submitReport() throws Exception {
        // 瓷砖 第1批 opens the report editor, EditDataCheckReportActivity, not the record editor.
        host.tapText("瓷砖 第1批");
        assertEquals(EditDataCheckReportActivity.class, host.current().getClass());
        // An empty submit is refused for the missing 送检时间 first; the send time, result and sign
        // time are then filled in.
        host.tap("activity_addcheckreport_submit_btn");
        assertEquals("请选择送检时间", host.newToast());
        host.tap("activity_addcheckreport_time_tv").tapText("确认");
        host.tap("activity_addcheckreport_result_tv").tapText("合格");
        host.tap("activity_addcheckreport_sign_time_tv").tapText("确认");
        photo("activity_addcheckreport_phont_iv", true);
        photo("activity_addcheckreport_phont_iv", false);
        host.tap("activity_addcheckreport_submit_btn");
        assertEquals("400", Store.s(record("DC0001"), "status"));
        // Both report photos are stored in the record's reportAttaList.
        assertEquals(2, record("DC0001").getAsJsonArray("reportAttaList").size());
    }

    /** 瓷砖 第1批 exited after its report was sent opens from 已结束 (a record that is no report any more, with report photos). */
    @Test
    public void exitedRecordWithReportOpens() throws Exception {
        // Same report flow as submitReport but with one photo; the record then reopens from the
        // 进行中 tab.
        host.tapText("瓷砖 第1批").tap("activity_addcheckreport_time_tv").tapText("确认");
        host.tap("activity_addcheckreport_result_tv").tapText("合格").tap("activity_addcheckreport_sign_time_tv").tapText("确认");
        photo("activity_addcheckreport_phont_iv", true);
        host.tap("activity_addcheckreport_submit_btn").tapText("进行中(1)").tapText("瓷砖 第1批");
        host.tap("activity_datacheckdetail_exit_btn").tap("dialog_common_hint_ok_btn");
        // The exit from the detail screen stores 800, and the record then moves to the 已结束 tab.
        assertEquals("800", Store.s(record("DC0001"), "status"));
        host.tapText("已结束(1)").tapText("瓷砖 第1批");
        assertEquals(DataCheckDetailActivity.class, host.current().getClass());
        shows("#activity_datacheckdetail_report_result_tv 合格");
    }

    /**
     * The returned 防水涂料 (no contract yet, use site, report photo) is resubmitted; the rejected 瓷砖 第2批 applies for
     * exit (取消 first closes the dialog) and exits; 关联合同 then links HT001 to the 防水涂料, which shows it when reopened.
     */
    @Test
    public void returnedRecordAndExit() throws Exception {
        // The returned record opens in BackEditDataCheckActivity, whose 使用部位 picker refuses to
        // open until a contract is chosen.
        host.tapText("防水涂料 第1批");
        assertEquals(BackEditDataCheckActivity.class, host.current().getClass());
        host.tapIn("multiitem_attr_select_spinner", "使用部位：");
        assertEquals("请先选择合同！", host.newToast());
        host.tapIn("multiitem_attr_select_spinner", "合同：").row("activity_selectagreement_lv", 2);
        host.tapIn("multiitem_attr_select_spinner", "使用部位：");
        shows("#tv_unit 1栋"); // the picker opens expanded to the buildings (expand level 2)
        // Two buildings are checked; the spinner joins their names with a comma.
        host.tapIn("id_treeNode_check", "1栋").tapIn("id_treeNode_check", "2栋").tap("tv_confirm");
        shows("#multiitem_attr_select_spinner 1栋,2栋");
        photo("multiitem_attr_photo_takephoto_btn", true);
        host.tap("activity_editdatacheck_submit_btn");
        assertEquals("200", Store.s(record("DC0002"), "status"));
        // For this record the fifth matAttrs entry is the use-site attribute, so its attaIds hold
        // building ids, not photo ids.
        assertEquals("[\"B00101\",\"B00102\"]", record("DC0002").getAsJsonArray("matAttrs").get(4).getAsJsonObject().get("attaIds").toString());

        // 取消 closes the exit dialog without acting, shown by its question text leaving the screen.
        host.tapText("瓷砖 第2批").tap("activity_editdatacheck_exit_btn").tap("dialog_common_hint_cancel_btn");
        assertFalse(shown().contains("请确认材料是否已退场？"));
        // A confirmed exit from the edit screen stores 902; the record then lists under 进行中, where
        // the detail screen's exit finishes it at 800.
        host.tap("activity_editdatacheck_exit_btn").tap("dialog_common_hint_ok_btn");
        assertEquals("902", Store.s(record("DC0003"), "status"));
        host.tapText("进行中(2)").tapText("瓷砖 第2批");
        assertEquals(DataCheckDetailActivity.class, host.current().getClass());
        host.tap("activity_datacheckdetail_exit_btn").tap("dialog_common_hint_ok_btn");
        assertEquals("800", Store.s(record("DC0003"), "status"));

        // The header action links a contract: row 0 is HT001, stored as the only attaId of the
        // fourth matAttrs entry.
        host.tapText("防水涂料 第1批").tap("common_header_right_tv").row("activity_selectagreement_lv", 0).tap("dialog_common_hint_ok_btn");
        assertEquals("合同关联成功！", host.newToast());
        assertEquals("[\"HT001\"]", record("DC0002").getAsJsonArray("matAttrs").get(3).getAsJsonObject().get("attaIds").toString());
        // Going back and reopening shows that the edit screen displays the linked contract's name.
        host.back().tapText("防水涂料 第1批");
        shows("#multiitem_attr_select_spinner 阳光花园一期精装修工程施工合同");
    }
}
