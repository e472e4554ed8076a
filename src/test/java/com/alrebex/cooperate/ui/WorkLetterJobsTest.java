/*
 * UI tests that run the app's work-letter screens on a simulated device against a stub server,
 * checking each step by what the screen shows and by the JSON records the server keeps. Tests seed
 * data by posting straight to server endpoints with submit(), switch the signed-in phone with
 * in(), then drive views by id or visible text. Each action is checked three ways: by the toast it
 * raises, by the activity that ends up in front, and by the stored record's fields, chiefly
 * documentStatus and approveHandleId. A test's later steps rely on the store changes made by its
 * earlier steps.
 */
package com.alrebex.cooperate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alrebex.cooperate.host.Host;
import com.alrebex.cooperate.host.JobTest;
import com.alrebex.stubserver.Store;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Work letters (browse, draft and send, process, reply to a notice, dispatch) and handing documents over. */
public class WorkLetterJobsTest extends JobTest {

    /** 李明's party-B letter on contract HT001, as a draft ("0") or sent ("1"). */
    private String letter(String matters, String saveType) throws Exception {
        // The letter is saved as phone 13800000002 and submit's return value is the new record's
        // id, which stored() then looks up. The contents field is matters with "，请审核。" appended,
        // so letter("3栋地砖规格调整", "1") stores contents "3栋地砖规格调整，请审核。". Matters is pasted into the
        // JSON text unescaped, so it must contain no double quote or backslash.
        return submit("13800000002", "/m3/workLetter/saveDraft.do", "{\"roleId\":\"100\",\"projectId\":\"HT001\",\"contractName\":\"阳光花园\","
                + "\"contractNo\":\"P001\",\"documentType\":\"4\",\"projectName\":\"阳光花园一期精装修工程\",\"receiveUnit\":\"阳光花园工程部\","
                + "\"matters\":\"" + matters + "\",\"contents\":\"" + matters + "，请审核。\",\"saveType\":\"" + saveType + "\"}");
    }

    private JsonObject stored(String id) {
        // Lookup by the id field of the workLetters collection. The tests expect null here once a
        // letter is deleted (see the assertNull after the delete).
        return host.server.store.find("workLetters", "id", id);
    }

    private String status(String id) {
        // The tests pin the codes this field takes after each action: "0" saved as draft, "1"
        // sent, "2" dispatched, "8" passed or received, "9" returned, "10" revoked, "11"
        // terminated.
        return Store.s(stored(id), "documentStatus");
    }

    /** Picks a person in the hand-over list (the row shows a toast of its own). */
    private Host pick(String name) {
        // The row's own toast is consumed here, so the caller's next newToast() reads the result
        // of the hand-over and not the pick.
        host.tapText(name).newToast();
        return host;
    }

    @Test
    public void browseFilterAndDeleteDrafts() throws Exception {
        // Both drafts exist before the screen opens, so the first load already lists them.
        String wall = letter("2栋外墙涂料颜色变更", "0");
        String floor = letter("3栋地砖规格调整", "0");
        in("13800000002").row("fragment_worktable_gridview", 0);
        assertEquals(WorkLetterActivity.class, host.current().getClass());
        host.tap("activity_workletter_xsegment_sent");
        // This sent letter is not created by the test; it comes from the stub store's seed data.
        shows("#adapter_workletter_content 1栋入户门更换型号");

        host.tap("common_header_right_iv").tap("drawer_right_ok_btn");
        // Confirming the drawer with no condition chosen is refused and leaves the list as it was.
        assertEquals("筛选条件不能为空", host.newToast());
        host.tapText("草稿").tap("drawer_right_ok_btn");
        assertEquals(FilterWorkLetterActivity.class, host.current().getClass());
        shows("#adapter_workletter_content 2栋外墙涂料颜色变更");
        shows("#adapter_workletter_content 3栋地砖规格调整");
        // the first row's delete (the rows of one second come in either order)
        host.tapText("删除");
        // Exactly one of the two drafts must be gone. Which one depends on list order, so the
        // check is an exclusive-or and not a fixed id.
        boolean wallGone = stored(wall) == null;
        assertTrue(wallGone != (stored(floor) == null));
        // The surviving draft's title drives the reopen check below, whichever row was deleted.
        String left = wallGone ? "3栋地砖规格调整" : "2栋外墙涂料颜色变更";
        assertEquals(3, ((android.widget.ListView) host.view("activity_filter_lv")).getCount());
        host.tapText(left);
        assertEquals(DraftEditProjectBusinessLetterActivity.class, host.current().getClass());
        // The expected text is the field's value followed by its hint in brackets.
        shows("#activity_editprojectbusinessletter_matter_et " + left + " (请输入事项)");
    }

    @Test
    public void draftSaveAndSendWithPhotosReachesTheManager() throws Exception {
        // Row 0 of the worktable grid is the work-letter tile; the add button opens an empty
        // letter.
        in("13800000002").row("fragment_worktable_gridview", 0).tap("activity_workletter_addbtn");
        host.tap("activity_editprojectbusinessletter_submit_btn");
        // Submitting before a project is chosen stops at this toast and sends no request.
        assertEquals("请选择工程", host.newToast());
        host.tap("activity_editprojectbusinessletter_projectname_tv").row("activity_selectagreement_lv", 0);
        shows("#activity_editprojectbusinessletter_projectname_tv 阳光花园一期精装修工程");
        host.type("activity_editprojectbusinessletter_matter_et", "2栋外墙涂料颜色变更");
        host.type("activity_editprojectbusinessletter_content_et", "按业主要求2栋外墙涂料改为米白色。");
        // a photo from the camera, one from the album
        host.tap("activity_editprojectbusinessletter_takephoto_btn").tap("dialog_selectphoto_camera").allow().camera();
        host.picture("wall.jpg").tap("activity_editprojectbusinessletter_takephoto_btn").tap("dialog_selectphoto_album").allow()
                .tap("fl_select_container").tap("hdcamera_gallery_confirm");
        shows("#activity_edit_projectbusinessletter_selectedphoto_gridview list, 2 rows");
        // Saving from the header icon uploads both photos first; the wait gives the save time to
        // finish before the toast is read.
        host.tap("common_header_right_iv").step("wait 2000");
        assertEquals("草稿保存成功", host.newToast());
        // The record is looked up by its matters text because the save through the UI returns no
        // id to the test.
        JsonObject draft = host.server.store.find("workLetters", "matters", "2栋外墙涂料颜色变更");
        assertEquals("0", Store.s(draft, "documentStatus"));
        assertEquals(2, draft.getAsJsonArray("attList").size());

        // the saved draft opens again from the drawer and is sent
        host.tap("common_header_right_iv").tapText("草稿").tap("drawer_right_ok_btn").tapText("2栋外墙涂料颜色变更");
        assertEquals(DraftEditProjectBusinessLetterActivity.class, host.current().getClass());
        shows("#activity_edit_projectbusinessletter_selectedphoto_gridview list, 2 rows");
        host.tap("activity_editprojectbusinessletter_submit_btn").step("wait 2000");
        assertEquals("提交成功", host.newToast());
        // This is the same object found above, not a fresh lookup, so these checks rely on the
        // store changing the record in place.
        assertEquals("1", Store.s(draft, "documentStatus"));
        // Sending hands the letter to U1001, which is why the next block finds it as 13800000001.
        assertEquals("U1001", Store.s(draft, "approveHandleId"));
        assertEquals(2, draft.getAsJsonArray("attList").size());

        // the party-B manager has it in his tasks and in the letters' to-do tab
        in("13800000001").tap("home_tab_1").tapText("工作函(1)");
        shows("#adapter_visanote_title 工程业务联系单（乙方）-2栋外墙涂料颜色变更");
        host.tap("home_tab_2").row("fragment_worktable_gridview", 0);
        shows("#adapter_workletter_content 2栋外墙涂料颜色变更");
    }

    @Test
    public void processBusinessLetters() throws Exception {
        // Both letters are created already sent ("1"), so they reach the manager's list without
        // going through the draft screens.
        String floor = letter("3栋地砖规格调整", "1");
        String wall = letter("2栋外墙涂料颜色变更", "1");
        in("13800000001").row("fragment_worktable_gridview", 0);
        host.tapText("3栋地砖规格调整").tap("common_bottombarlayout_single_btn").tap("dialog_review_pass_radiobutton").tap("dialog_review_ok_btn");
        assertEquals("审核成功", host.newToast());
        assertEquals("8", status(floor));
        // Returning a letter needs an opinion; the first OK only raises the prompt, and the
        // second, after typing, returns it with status "9".
        host.tapText("2栋外墙涂料颜色变更").tap("common_bottombarlayout_single_btn").tap("dialog_review_nopass_no_radiobtn").tap("dialog_review_ok_btn");
        assertEquals("请输入审核意见", host.newToast());
        host.type("dialog_verify_edittext", "请附样板照片").tap("dialog_review_ok_btn");
        assertEquals("驳回成功", host.newToast());
        assertEquals("9", status(wall));

        // the author: terminates the returned one, talks on the passed one, revokes and deletes a new one
        in("13800000002").row("fragment_worktable_gridview", 0).tapText("2栋外墙涂料颜色变更").tap("common_bottombarlayout_stop_btn");
        host.tap("dialog_common_edittext_ok_btn");
        // An empty reason is refused before any request, so the status stays "9" until the text is
        // typed.
        assertEquals("内容不能为空!", host.newToast());
        host.type("dialog_common_edittext_edittext", "业主取消外墙变更").tap("dialog_common_edittext_ok_btn");
        assertEquals("终止成功", host.newToast());
        assertEquals("11", status(wall));
        // On the sent tab the passed letter's single bottom button opens a comment box, not a
        // review.
        host.tap("activity_workletter_xsegment_sent").tapText("3栋地砖规格调整").tap("common_bottombarlayout_single_btn");
        host.type("dialog_common_edittext_edittext", "样板已送至现场").tap("dialog_common_edittext_ok_btn");
        assertEquals("沟通成功", host.newToast());
        // The comment is stored as the first entry of the letter's _comments array.
        assertEquals("样板已送至现场", Store.s(stored(floor).getAsJsonArray("_comments").get(0).getAsJsonObject(), "content"));

        // A third letter is created mid-test so revoke and delete run on a letter no one has
        // reviewed.
        String rail = letter("5栋栏杆高度调整", "1");
        host.tap("common_header_right_iv").tapText("我发起的").tap("drawer_right_ok_btn").tapText("5栋栏杆高度调整");
        host.tap("common_bottombarlayout_single_btn").type("dialog_common_edittext_edittext", "高度数据有误").tap("dialog_common_edittext_ok_btn");
        assertEquals("撤回成功", host.newToast());
        assertEquals("10", status(rail));
        host.tap("common_bottombarlayout_delete_btn").tap("dialog_common_hint_ok_btn");
        assertEquals("删除成功", host.newToast());
        // Deleting removes the record from the store outright, rather than giving it a new status.
        assertNull(stored(rail));
        // The shown text doubles as the failure message, so a failing run prints the screen.
        assertFalse(shown(), shown().contains("5栋栏杆高度调整"));

        // the manager finds 李明's comment in 待阅, filed under 李明's node
        in("13800000001").row("fragment_worktable_gridview", 0).tap("activity_workletter_xsegment_done").row("activity_workletter_progress_xlistview", 0);
        shows("#adapter_worklettertalk_content_tv 样板已送至现场");
        host.tap("dialog_worklettertalkhint_exit_btn").tapText("审批流程");
        // The timeline files the comment under the sender's node, named with role and person.
        shows("#adapter_commontimelinevertical_footer_title_tv 施工单位发起人(李明)");
        // read, it leaves 待阅 on the way back
        host.back();
        // The 待阅 entry must show in the checked form once the comment has been read.
        shows("[x] #activity_workletter_xsegment_done 待阅");
    }

    @Test
    public void replyToSupervisionNoticeAndProcessTheReply() throws Exception {
        // Issuing the seeded WL0002 as 13800000003 sends it to U1002 as a notice (documentType
        // "1"). receivePeoples is itself a JSON string inside the body, hence the double escaping.
        submit("13800000003", "/m3/workLetter/issue.do", "{\"id\":\"WL0002\",\"documentType\":\"1\",\"receivePeoples\":\"[{\\\"id\\\":\\\"U1002\\\",\\\"name\\\":\\\"李明\\\"}]\"}");
        in("13800000002").row("fragment_worktable_gridview", 0).tapText("2栋卫生间防水闭水试验不合格");
        assertEquals(SupervisionNoticeLetterDetailActivity.class, host.current().getClass());
        host.tap("activity_supervisionnoticeletterdetail_reply_btn").tap("activity_edit_supervisionnoticeletterreply_submit_btn");
        // An empty reply is refused and no draft is created.
        assertEquals("请填写内容", host.newToast());
        host.type("activity_edit_supervisionnoticeletter_reply_contents_et", "已重做防水层，闭水48小时无渗漏。").tap("common_header_right_iv");
        assertEquals("保存草稿成功", host.newToast());
        JsonObject notice = stored("WL0002");
        // The notice's businessId points to its reply, which is a separate workLetters record.
        String reply = Store.s(notice, "businessId");
        assertEquals("3", Store.s(stored(reply), "documentType"));
        assertEquals("0", status(reply));

        // the draft opens from the notice again, gets a photo and is sent
        host.tapText("2栋卫生间防水闭水试验不合格").tap("activity_supervisionnoticeletterdetail_reply_btn");
        assertEquals(DraftEditSupervisionNoticeReplyLetterActivity.class, host.current().getClass());
        host.picture("leak.jpg").tap("activity_edit_supervisionnoticeletter_reply_takephoto_btn").tap("dialog_selectphoto_album").allow()
                .tap("fl_select_container").tap("hdcamera_gallery_confirm").tap("activity_edit_supervisionnoticeletterreply_submit_btn").step("wait 2000");
        assertEquals("提交成功", host.newToast());
        assertEquals("1", status(reply));
        assertEquals(1, stored(reply).getAsJsonArray("attList").size());

        // the party-B manager returns it; the author reworks and sends it again
        in("13800000001").row("fragment_worktable_gridview", 0).tapText("我方接到编号为JLTZ20240305001的监理通知单后，已按要求完成了工作，现报上，请予以复查。");
        assertEquals(SupervisionNoticeLetterReplyDetailActivity.class, host.current().getClass());
        host.tap("common_bottombarlayout_single_btn").tap("dialog_review_nopass_no_radiobtn").type("dialog_verify_edittext", "请补充照片").tap("dialog_review_ok_btn");
        assertEquals("驳回成功", host.newToast());
        assertEquals("9", status(reply));
        in("13800000002").row("fragment_worktable_gridview", 0).tapText("我方接到编号为JLTZ20240305001的监理通知单后，已按要求完成了工作，现报上，请予以复查。");
        // A returned reply offers submit-again, which opens the editor for returned replies.
        host.tap("common_bottombarlayout_submitagain_btn");
        assertEquals(NoPassEditSupervisionNoticeReplyLetterActivity.class, host.current().getClass());
        host.tap("activity_edit_supervisionnoticeletterreply_submit_btn").step("wait 2000");
        assertEquals("提交成功", host.newToast());
        assertEquals("1", status(reply));
        // Resending routes it back to U1001, the same as the first send.
        assertEquals("U1001", Store.s(stored(reply), "approveHandleId"));

        // the author revokes and deletes it from 我发起的: back on 工作函, 待阅 no longer lists it
        host.tap("common_header_right_iv").tapText("我发起的").tap("drawer_right_ok_btn").tapText("我方接到编号为JLTZ20240305001的监理通知单后*");
        host.tap("common_bottombarlayout_single_btn").type("dialog_common_edittext_edittext", "照片未附").tap("dialog_common_edittext_ok_btn");
        host.tap("common_bottombarlayout_delete_btn").tap("dialog_common_hint_ok_btn").back();
        assertEquals(WorkLetterActivity.class, host.current().getClass());
        // Back on the letters screen the deleted reply must be gone from the list.
        assertFalse(shown(), shown().contains("我方接到编号为JLTZ20240305001"));
    }

    @Test
    public void replyToANoticeOfAnotherProjectNamesNoOtherUnit() throws Exception {
        // Changing the seeded notice's contract in the store before it is issued gives the reply
        // screen a contract other than P001.
        stored("WL0002").addProperty("contractNo", "P002");
        submit("13800000003", "/m3/workLetter/issue.do", "{\"id\":\"WL0002\",\"documentType\":\"1\",\"receivePeoples\":\"[{\\\"id\\\":\\\"U1002\\\",\\\"name\\\":\\\"李明\\\"}]\"}");
        in("13800000002").row("fragment_worktable_gridview", 0).tapText("2栋卫生间防水闭水试验不合格").tap("activity_supervisionnoticeletterdetail_reply_btn");
        // The receiving unit then shows only 工程部, with no unit name in front.
        shows("#activity_edit_supervisionnoticeletter_reply_reveiveunit_tv 工程部");
    }

    @Test
    public void dispatchLetterToPeople() throws Exception {
        // Here the recipient, 13800000003, opens the seeded WL0001, and the header icon on that
        // letter opens dispatch.
        in("13800000003").row("fragment_worktable_gridview", 0).tapText("1栋公共区域吊顶标高调整");
        host.tap("common_header_right_iv");
        assertEquals(DispatchWorkLetterActivity.class, host.current().getClass());
        // Dispatching with nobody picked is refused.
        host.tap("activity_dispatch_dispatch_btn");
        assertEquals("请选择分发人员", host.newToast());
        host.tapText("李明").tapText("吴刚").tap("activity_dispatch_dispatch_btn");
        assertEquals("分发成功", host.newToast());
        assertEquals("2", status("WL0001"));
        // The chosen receivers' ids are joined by commas with no spaces, and the letter moves to
        // status "2".
        assertEquals("U1002,U1007", Store.s(stored("WL0001"), "approveHandleId"));

        // a receiver finds it in his tasks and receives it
        in("13800000007").tap("home_tab_1").tapText("工作函(1)");
        shows("#adapter_visanote_title 工程业务联系单（甲方）-1栋公共区域吊顶标高调整");
        host.row("fragment_tasktodo_xlistview", 0).tap("common_bottombarlayout_single_btn");
        assertEquals("查收成功", host.newToast());
        // Receiving takes it to "8" and records the receiver's name, not their id.
        assertEquals("8", status("WL0001"));
        assertEquals("吴刚", Store.s(stored("WL0001"), "signPeople"));
    }

    @Test
    public void handPendingDocumentsToSomeoneElse() throws Exception {
        submit("13800000003", "/m3/workLetter/issue.do", "{\"id\":\"WL0002\",\"documentType\":\"1\",\"receivePeoples\":\"[{\\\"id\\\":\\\"U1002\\\",\\\"name\\\":\\\"李明\\\"}]\"}");
        // On a notice waiting for reply, the header icon opens the hand-over screen.
        in("13800000002").row("fragment_worktable_gridview", 0).tapText("2栋卫生间防水闭水试验不合格").tap("common_header_right_iv");
        assertEquals(TurnTodoActivity.class, host.current().getClass());
        // A hand-over without a reason is refused before anyone is picked.
        host.tap("activity_turntodo_ok_btn");
        assertEquals("请填写原因", host.newToast());
        host.type("activity_turntodo_reason_edittext", "外出培训，请吴刚代为回复");
        pick("吴刚").tap("activity_turntodo_ok_btn");
        assertEquals("转办成功", host.newToast());
        // After hand-over the notice's handler is U1007, the person picked.
        assertEquals("U1007", Store.s(stored("WL0002"), "approveHandleId"));

        // a visa record and a completion application at the party-A engineer's step, a visa application at the manager's
        String note = submit("13800000002", "/m3/evidences/saveNew.do", "{\"operateType\":\"1\",\"contractId\":\"HT001\",\"workItemId\":\"WI0001\",\"remarks\":\"吊顶返工\"}");
        String done = submit("13800000002", "/m3/complete/saveNew.do", "{\"operateType\":\"1\",\"contractId\":\"HT001\",\"workItemId\":\"WI0002\",\"remarks\":\"已完工\"}");
        String visa = submit("13800000002", "/m3/visak/saveNew.do",
                "{\"operateType\":\"1\",\"contractId\":\"HT001\",\"projectId\":\"P001\",\"gcName\":\"挡水条\",\"visacontant\":\"增加挡水条\"}");
        // These approvals go through the endpoints directly, so only the hand-over itself runs
        // through the UI.
        submit("13800000001", "/m3/evidences/approve.do", "{\"id\":\"" + note + "\",\"description\":\"同意\"}");
        submit("13800000001", "/m3/complete/approve.do", "{\"id\":\"" + done + "\",\"description\":\"同意\"}");
        submit("13800000001", "/m3/visak/approve.do", "{\"id\":\"" + visa + "\",\"description\":\"同意\"}");
        in("13900000001").tap("home_tab_1").row("fragment_tasktodo_xlistview", 0);
        assertEquals(VisaNativeNoteDetailActivity.class, host.current().getClass());
        host.tap("common_header_right_iv").type("activity_turntodo_reason_edittext", "出差，请黄伟代审");
        pick("黄伟").tap("activity_turntodo_ok_btn");
        assertEquals("转办成功", host.newToast());
        // For these other document types the current holder is kept in _handler, not
        // approveHandleId.
        assertEquals("U2003", Store.s(host.server.store.find("evidences", "id", note), "_handler"));
        host.tapText("完工申请(1)").row("fragment_tasktodo_xlistview", 0);
        assertEquals(CompletedApplyDetailActivity.class, host.current().getClass());
        host.tap("common_header_right_iv").type("activity_turntodo_reason_edittext", "出差，请黄伟代审");
        pick("黄伟").tap("activity_turntodo_ok_btn");
        assertEquals("转办成功", host.newToast());
        assertEquals("U2003", Store.s(host.server.store.find("completes", "id", done), "_handler"));
        // The visa application is held by 13900000002 after the single approval, not 13900000001.
        in("13900000002").tap("home_tab_1").tapText("签证申请(1)").row("fragment_tasktodo_xlistview", 0);
        assertEquals(VisaApplyDetailActivity.class, host.current().getClass());
        host.tap("common_header_right_iv").type("activity_turntodo_reason_edittext", "休假，请黄伟代审");
        pick("黄伟").tap("activity_turntodo_ok_btn");
        assertEquals("转办成功", host.newToast());
        assertEquals("U2003", Store.s(host.server.store.find("visas", "id", visa), "_handler"));

        // the new holder has all three
        in("13900000003").tap("home_tab_1");
        // The total of three matches the three sub-entries below it, one each, all now held by the
        // new holder.
        shows("#adapter_simple_string_tv 工程签证(3)");
        shows("#adapter_simple_string_tv 原始记录(1)");
        shows("#adapter_simple_string_tv 完工申请(1)");
        shows("#adapter_simple_string_tv 签证申请(1)");
    }
}
