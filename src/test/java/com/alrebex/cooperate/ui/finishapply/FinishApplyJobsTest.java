/*
 * Drives the final-acceptance screens without the JobTest base: each test starts a fresh Host and
 * stops it afterwards. Every test logs in through open, which taps worktable cell 9 and asserts
 * that FinishApplyActivity appeared, then acts and checks the stub server's finishApplies and
 * completionProblems records. Some tests switch users partway through with otherPhone and a second
 * open, so one flow can cover both the author's side and the reviewer's side. Screen text is
 * checked through shows, which fails with the whole text dump as its message.
 */
package com.alrebex.cooperate.ui.finishapply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrebex.cooperate.host.Host;
import com.alrebex.stubserver.Store;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Final-acceptance applications, from the worktable tile 竣工申请. */
@RunWith(RobolectricTestRunner.class)
public class FinishApplyJobsTest {
    /**
     * The single password used by every login in this class.
     */
    private static final String PW = "Abc@1234";
    private Host host;

    /**
     * A new host per test, so each test begins from a freshly launched app.
     */
    @Before
    public void setUp() throws Exception {
        host = Host.start(null).launch();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * settle lets the login finish before the grid is used; cell 9 is expected to lead to
     * FinishApplyActivity for every user logged in here.
     */
    private void open(String mobile) {
        host.login(mobile, PW).settle();
        host.row("fragment_worktable_gridview", 9);
        assertEquals(FinishApplyActivity.class, host.current().getClass());
    }

    private void shows(String line) {
        assertTrue(host.texts().toString(), host.texts().contains(line));
    }

    private JsonObject apply(String id) {
        return host.server.store.find("finishApplies", "id", id);
    }

    private JsonObject problem(String id) {
        return host.server.store.find("completionProblems", "id", id);
    }

    /** Both segments list what the server holds; the drawer filters the applies (server) and the cached problems. */
    @Test
    public void browseAppliesAndProblems() {
        // The apply list shows the stored applies, and 待办(2) is this user's to-do count.
        open("13800000002");
        shows("#adapter_applylist_steplabel_tv 待确认验收合格");
        shows("#view_rountlayout_bottom_tv 需扣罚");
        shows("待办(2)");
        // On the to-do segment the drawer filters applies and opens FilterApplyNoteListActivity
        // with the result.
        host.tap("activity_finishapply_headerbar_right_iv").tapText("待确认验收合格").tap("drawer_finishapply_ok_btn");
        assertEquals(FilterApplyNoteListActivity.class, host.current().getClass());
        shows("#adapter_applylist_checktype_tv 精装修竣工预验收");
        host.back().tap("activity_finishapply_headerbar_right_iv");
        // On the done segment the same drawer filters problems and opens
        // FilterQuestionListActivity: 待整改 gives 2 rows and 整改合格 gives none.
        host.tap("activity_workletter_xsegment_done").tap("activity_finishapply_headerbar_right_iv");
        host.tapText("待整改").tap("drawer_finishapply_ok_btn");
        assertEquals(FilterQuestionListActivity.class, host.current().getClass());
        shows("#activity_questionlist_toedit_rv list, 2 rows");
        shows("#adapter_questionlist_status_tv 1、待整改");
        host.back().tapText("整改合格").tap("drawer_finishapply_ok_btn");
        shows("#activity_questionlist_toedit_rv list, 0 rows");
    }

    /** A new application (contract, type, a free building, date, two photos); submitting early is refused. */
    @Test
    public void submitApplication() throws Exception {
        open("13800000002");
        // An empty form is refused first for its contract; after contract row 0 is chosen, the
        // building list shows 2栋.
        host.tap("fragment_applylist_add_btn").tap("activity_edit_finishapply_submit_btn");
        assertEquals("请选择合同", host.newToast());
        host.tap("activity_edit_finishapply_contract_spinner").row("activity_selectagreement_lv", 0);
        shows("#adapter_simpleexpandable_group_tv 2栋");
        host.tap("activity_edit_finishapply_checktype_tv").tapText("分户验收");
        // Checking the group checkbox selects 2栋, which is later stored as posid B00102.
        host.tap("adapter_simpleexpandable_group_checkbox");
        host.tap("activity_edit_finishapply_camerabar_takephoto_btn").tap("dialog_selectphoto_camera").allow().camera();
        // The second photo skips allow because the permission was granted for the first one.
        host.tap("activity_edit_finishapply_camerabar_takephoto_btn").tap("dialog_selectphoto_camera").camera();
        host.tap("activity_edit_finishapply_submit_btn");
        // Submitting without a finish date is refused; the picker's 确认 then keeps its default
        // date.
        assertEquals("请选择完工日期", host.newToast());
        host.tap("activity_edit_finishapply_finishdate_spinner").tapText("确认").tap("activity_edit_finishapply_submit_btn");
        assertEquals("提交成功！", host.newToast());
        assertEquals(FinishApplyActivity.class, host.current().getClass());
        // The new apply is found by its checkName and stores contract HT001, status 11 and both
        // photos.
        JsonObject a = host.server.store.find("finishApplies", "checkName", "分户验收");
        assertEquals("HT001", Store.s(a, "contractId"));
        assertEquals("B00102", Store.s(a, "posid"));
        assertEquals(11, a.get("status").getAsInt());
        assertEquals(2, a.getAsJsonArray("files").size());
        shows("#adapter_applylist_checkarea_tv 2栋");
    }

    /** The manager plays the check's video, reviews FA0002 with a photo and accepts FA0001; the author overrules the minutes. */
    @Test
    public void reviewApplications() throws Exception {
        // The manager opens the first listed apply, FA0001 according to the later status check,
        // and plays its first second-check video.
        open("13900000002");
        host.row("swipe_target", 0);
        host.row("activity_applylistdetail_secondcheck_videos_rv", 0);
        assertEquals(com.alrebex.cooperate.ui.finishapply.video.SysVideoPlayerActivity.class, host.current().getClass());
        // The player receives the video's path in the videoPath extra, which must end with the
        // stored file name.
        assertTrue(host.current().getIntent().getStringExtra("videoPath").endsWith("completion/FAV001.mp4"));
        host.back().back().tap("activity_applylistdetail_bottom_btn").tap("dialog_review_pass_radiobutton");
        host.type("dialog_verify_edittext", "合格，同意竣工验收").tap("dialog_review_ok_btn");
        // Passing the review with an opinion moves FA0001 to status 30.
        assertEquals(30, apply("FA0001").get("status").getAsInt());

        // With FA0001 handled, row 0 is FA0002, and its review opens EditApplyNoteVerifyActivity
        // instead of a dialog.
        host.row("swipe_target", 0).tap("activity_applylistdetail_bottom_btn");
        assertEquals(EditApplyNoteVerifyActivity.class, host.current().getClass());
        // Submitting before choosing pass or fail is refused.
        host.tap("activity_editapplylistverify_bottom_bar");
        assertEquals("请选择是否通过", host.newToast());
        host.tap("activity_editapplylistverify_yes_radiobtn").type("activity_editapplylistverify_suggest_tv", "同意，安排5月28日验收");
        host.tap("activity_editapplylistverify_camerabar_takephoto_btn").tap("dialog_selectphoto_camera").allow().camera();
        host.tap("activity_editapplylistverify_bottom_bar");
        assertEquals("审核成功", host.newToast());
        // The review moves FA0002 to status 15 and stores its one photo in files.
        assertEquals(15, apply("FA0002").get("status").getAsInt());
        assertEquals(1, apply("FA0002").getAsJsonArray("files").size());

        host.otherPhone();
        open("13800000002");
        // The author, on another phone, rejects the minutes: with no reply text this is refused,
        // and with a reply the text is stored as opinion and the status goes back to 11.
        host.row("swipe_target", 0).tap("activity_applylistdetail_bottom_btn").tap("dialog_review_nopass_no_radiobtn").tap("dialog_review_ok_btn");
        assertEquals("请输入回复意见", host.newToast());
        host.type("dialog_verify_edittext", "会议纪要中验收时间有误").tap("dialog_review_ok_btn");
        assertEquals(11, apply("FA0002").get("status").getAsInt());
        assertEquals("会议纪要中验收时间有误", Store.s(apply("FA0002"), "opinion"));
    }

    /** One problem rectified through the to-rectify and to-submit lists, the other from the to-do tab; the read-only list;
     *  the reviewer passes the one to be fined with a photo: it is found under 需扣罚 with both photos. */
    @Test
    public void rectifyProblems() throws Exception {
        open("13800000002");
        // The 进行中 → 待整改 entry opens QuestionListToCheckActivity, where saving with nothing
        // selected is refused.
        host.tapText("进行中").tapText("待整改");
        assertEquals(QuestionListToCheckActivity.class, host.current().getClass());
        host.tap("activity_questionlist_toedit_save_btn");
        assertEquals("请选择要保存的问题", host.newToast());
        host.tap("adapter_questionlist_takephoto_btn").tap("dialog_selectphoto_camera").allow().camera();
        // Saving a selected problem with a photo queues it for submission, which the float counter
        // shows as 1.
        host.tap("adapter_questionlist_ischecked_cb").tap("activity_questionlist_toedit_save_btn");
        shows("#fragment_questionlist_float_tosubmitcount_tv 1");
        host.tap("activity_workletter_xsegment_done").tap("fragment_questionlist_floattip_panel");
        assertEquals(QuestionListToSubmitActivity.class, host.current().getClass());
        // Select-all and submit send the queued problem CP0002: status 2, with one photo in the
        // first rectifyList entry.
        host.tap("activity_questionlist_toedit_allcheckbox").tap("activity_questionlist_toedit_submit_btn");
        assertEquals("提交成功", host.newToast());
        JsonObject p2 = problem("CP0002");
        assertEquals(2, p2.get("status").getAsInt());
        assertEquals(1, p2.getAsJsonArray("rectifyList").get(0).getAsJsonObject().getAsJsonArray("rectifyPhotos").size());

        // The other problem, CP0001, is submitted directly with
        // fragment_questionlist_sub_submit_btn instead of going through the queue, and it also
        // reaches status 2.
        host.tap("adapter_questionlist_takephoto_btn").tap("dialog_selectphoto_camera").camera();
        host.tap("adapter_questionlist_ischecked_cb").tap("fragment_questionlist_sub_submit_btn");
        assertEquals(2, problem("CP0001").get("status").getAsInt());

        // 已逾期 opens the read-only QuestionSimpleListActivity, which lists both problems as 待复查
        // with an after photo.
        host.tap("activity_workletter_xsegment_todo").tapText("进行中").tapText("已逾期");
        assertEquals(QuestionSimpleListActivity.class, host.current().getClass());
        shows("#activity_questionlist_toedit_rv list, 2 rows");
        shows("#adapter_questionlist_status_tv 1、待复查");
        shows("#adapter_questionlist_afterphotos_rv list, 1 rows");

        // The reviewer, on another phone, passes the 1栋102室卫生间 problem with a photo after
        // scrolling it into view; CP0002 then reads status 4.
        host.otherPhone();
        open("13900000001");
        host.tap("activity_workletter_xsegment_done").scroll("swipe_target", 1);
        host.tapIn("adapter_questionlist_takephoto_btn", "1栋102室卫生间").tap("dialog_selectphoto_camera").camera();
        host.tapIn("adapter_questionlist_ischecked_cb", "1栋102室卫生间").tap("fragment_questionlist_sub_submit_btn").step("wait 2000");
        assertEquals(4, problem("CP0002").get("status").getAsInt());
        // Reopening the module and filtering by 需扣罚 shows one row with two after photos, the
        // author's and the reviewer's.
        host.back().row("fragment_worktable_gridview", 9).tap("activity_workletter_xsegment_done").tap("activity_finishapply_headerbar_right_iv");
        host.tapText("需扣罚").tap("drawer_finishapply_ok_btn");
        shows("#activity_questionlist_toedit_rv list, 1 rows");
        shows("#adapter_questionlist_afterphotos_rv list, 2 rows");
    }
}
