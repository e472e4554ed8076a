/*
 * Drives problem acceptance and rectification from the fifth worktable cell (row index 4). The
 * manager account and the crew account are used here. Most tests first download all units, then
 * walk project, building and unit down to a room. Results are checked through toasts and visible
 * texts, and also directly in the stub server's problemApps and problems tables, where each
 * problem's sourceId holds the id of its application. Fixed ids such as 5001, 5005 and 5101 to
 * 5104 are rows already in the stub store before each test, and row fetches them by id.
 */
package com.alrebex.cooperate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alrebex.cooperate.host.JobTest;
import com.alrebex.stubserver.Store;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

/** Problem acceptance and rectification: worktable tile 整改验收 and the task list. */
public class ProblemJobsTest extends JobTest {

    /**
     * Looks up the single row of table whose id field equals id.
     */
    private JsonObject row(String table, String id) {
        return host.server.store.find(table, "id", id);
    }

    /** The manager records two problems in a unit (plan and text positions, camera and album photos), submits them and passes a recheck. */
    @Test
    public void inspectUnitsAndRecordOrRecheckProblems() throws Exception {
        host.login("13800000001", "Abc@1234").step("wait 1000");
        // Row index 4 is the fifth worktable cell; this test takes the acceptance entry, and the
        // rectification tests take tv_problem_rectify in the same cell.
        host.row("fragment_worktable_gridview", 4).tap("tv_problem_acceptance");
        assertEquals(ProblemAcceptanceActivity.class, host.current().getClass());
        // bt_save straight after bt_add, with no field filled, must be refused with the toast for
        // an incomplete problem.
        host.tap("btn_downAll").tapText("继续").row("listview", 0).tapText("一期").tapText("1栋").tapText("1栋-1单元")
                .row("listview", 2).tapText("101").tap("bt_add").tap("bt_save");
        assertEquals("问题未编辑完成，请确认", host.newToast());
        // The first problem gets the first check-item category, a position picked by touching the
        // middle of the plan and a room label, the normal type, a preset description and a camera
        // photo; the first photo tap only brings the permission request, so the test grants it and
        // taps again.
        host.tap("tv_check_item").row("lt_checkitem_zl", 0).row("lt_checkitem_xl", 0).tap("btn_ok")
                .tap("tv_position").touch("viewpager", 0.5f, 0.5f).tapText("客厅").tap("bt_ok")
                .tap("bt_problem_type_normal").tap("et_problem_desc").row("gv_problem_desc", 0).tap("bt_ok")
                .tap("iv_take_photo").allow().tap("iv_take_photo").tap("dialog_selectphoto_camera").camera().tap("bt_save");
        // The second problem uses a typed position, the serious type, a typed description and an
        // album photo of a picture the host provides; the permission request here comes after the
        // album choice.
        host.tap("bt_add").tap("tv_check_item").row("lt_checkitem_zl", 1).row("lt_checkitem_xl", 0).tap("btn_ok")
                .tap("tv_position").type("input", "主卧地面").tap("bt_ok").tap("bt_problem_type_serious")
                .tap("et_problem_desc").type("et_problem_desc", "主卧地面起砂").tap("bt_ok").picture("floor.jpg")
                .tap("iv_take_photo").tap("dialog_selectphoto_album").allow().tap("fl_select_container").tap("hdcamera_gallery_confirm").tap("bt_save");
        assertTrue(host.texts().toString(), host.texts().contains("#text 新增问题 (2)"));
        host.tap("bt_select_all_add").tap("bt_add_commit").tapText("继续").step("wait 2000");
        assertEquals("提交成功", host.newToast());
        // Both applications are filed under the unit code of room 101 with the manager's user id
        // U1001, each with a before-photo, and the problem row linked through sourceId is at
        // status "2".
        List<JsonObject> apps = host.server.store.where("problemApps", "zfjNo", "B00101-U1-101");
        assertEquals(2, apps.size());
        for (JsonObject a : apps) {
            assertEquals("U1001", Store.s(a, "registerUserid"));
            assertFalse(Store.s(a, "imagebefor").isEmpty());
            assertEquals("2", Store.s(host.server.store.find("problems", "sourceId", Store.s(a, "id")), "status"));
        }
        // The first row returned is expected to be the problem whose position was picked on the
        // plan.
        assertEquals("客厅", Store.s(apps.get(0), "position"));
        host.back().tapText("102");
        assertTrue(host.texts().toString(), host.texts().contains("#text 复查问题 (1)"));
        // Failing a recheck without a photo is refused, while passing it needs none; afterwards
        // problem 5102 has fcstatus "1" and application 5101 has status "1".
        host.tap("bt_fc_reject");
        assertEquals("复查不通过必须拍照，请拍照", host.newToast());
        host.tap("bt_fc_pass").tap("bt_select_all").tap("bt_review_problem").tapText("继续");
        assertEquals("1", Store.s(row("problems", "5102"), "fcstatus"));
        assertEquals("1", Store.s(row("problemApps", "5101"), "status"));
    }

    /** A position text used before under another check item is listed in this check item's history too. */
    @Test
    public void positionTextJoinsEachCheckItemsHistory() throws Exception {
        host.login("13800000001", "Abc@1234").step("wait 1000");
        host.row("fragment_worktable_gridview", 4).tap("tv_problem_acceptance");
        host.tap("btn_downAll").tapText("继续").row("listview", 0).tapText("一期").tapText("1栋").tapText("1栋-1单元")
                .row("listview", 2).tapText("101").tap("bt_add");
        host.tap("tv_check_item").row("lt_checkitem_zl", 1).row("lt_checkitem_xl", 0).tap("btn_ok")
                .tap("tv_position").type("input", "主卧地面").tap("bt_ok");
        // The same typed position under a second check item; reopening the position picker and
        // moving to page 1 of view_pager must list that text in this check item's history as well.
        host.tap("tv_check_item").row("lt_checkitem_zl", 2).row("lt_checkitem_xl", 0).tap("btn_ok")
                .tap("tv_position").type("input", "主卧地面").tap("bt_ok").tap("tv_position").row("view_pager", 1);
        assertTrue(shown(), shown().contains("#item_name 主卧地面"));
    }

    /** In a recheck the camera starts once its permission is granted, without a second tap; the refusal is sent with the photo. */
    @Test
    public void recheckPhotoStartsOnGrant() throws Exception {
        host.login("13800000001", "Abc@1234").step("wait 1000");
        host.row("fragment_worktable_gridview", 4).tap("tv_problem_acceptance");
        // After allow() the camera starts without a second tap on iv_take_photo, unlike the
        // acceptance test; the rejected recheck is then sent with that photo, which the store
        // keeps in imagefc.
        host.tap("btn_downAll").tapText("继续").row("listview", 0).tapText("一期").tapText("1栋").tapText("1栋-1单元")
                .row("listview", 2).tapText("102").tap("iv_take_photo").allow().camera().tap("btn_sure")
                .tap("bt_fc_reject").tap("bt_select_all").tap("bt_review_problem").tapText("继续").step("wait 2000");
        assertEquals("提交成功", host.newToast());
        assertFalse(Store.s(row("problems", "5102"), "imagefc").isEmpty());
    }

    /** The crew member rectifies a major problem with a photo in the unit's room, then one found by the filter, sent by 全部提交. */
    @Test
    public void rectifyProblemsWithPhotos() throws Exception {
        host.login("13800000002", "Abc@1234").step("wait 1000");
        // The major tab must show the crew member's trade before the test goes on to the units.
        host.row("fragment_worktable_gridview", 4).tap("tv_problem_rectify").tap("tv_home_major");
        assertTrue(host.texts().toString(), host.texts().contains("#tv_my_major 装饰"));
        host.back().tap("common_header_right_iv").tap("btn_downAll").tapText("继续").row("listview", 0).tapText("一期")
                .tapText("1栋").tapText("1栋-1单元").row("listview", 0).tapText("201").tap("bt_have_rectify");
        // Marking a problem as rectified without an after-photo raises a dialog instead of a
        // toast.
        assertTrue(host.texts().toString(), host.texts().contains("#tv_message 未拍摄整改后照片，请拍照"));
        host.tapText("确定").tap("iv_take_photo").allow().tap("iv_take_photo").tap("dialog_selectphoto_camera").camera()
                .tap("bt_have_rectify").tap("bt_select_all").tap("bt_commit_problem").tapText("继续").step("wait 2000");
        // The rectified problem 5005 moves to status "3" and keeps the after-photo in imageafter.
        assertEquals("3", Store.s(row("problems", "5005"), "status"));
        assertFalse(Store.s(row("problems", "5005"), "imageafter").isEmpty());
        // The filter drawer's OK button opens UnitFilterActivity, where the next problem is
        // marked; going back twice reaches the screen with btn_commitAll.
        host.back().tap("right_image_btn").tap("drawer_right_ok_btn");
        assertEquals(UnitFilterActivity.class, host.current().getClass());
        host.tap("bt_have_rectify").back().back().tap("btn_commitAll").tapText("继续").step("wait 2000");
        // 全部提交 sends the problem marked in the filter result: 5001 reaches status "3" with the
        // crew member's id U1002 as rectifier.
        assertEquals("3", Store.s(row("problems", "5001"), "status"));
        assertEquals("U1002", Store.s(row("problems", "5001"), "rectifyUserid"));
    }

    /** From the task list the manager fixes two problems sent back (an unchanged one is refused) and opens one to rectify. */
    @Test
    public void fixReturnedProblemFromTask() throws Exception {
        host.login("13800000001", "Abc@1234").step("wait 1000");
        host.tap("home_tab_1").step("wait 2000");
        // Switching tabs after the wait reaches the task list, where the entries for problem
        // rectification and for problems to change are opened.
        host.tap("home_tab_2").tap("home_tab_1").tapText("问题整改(*").tapText("待修改问题(*");
        assertTrue(host.texts().toString(), host.texts().contains("#adapter_visanote_title 待修改问题:阳光花园-一期-1栋-1单元-202"));
        // Committing the returned problems unchanged is refused with a toast that names returned
        // problem 1.
        host.row("fragment_tasktodo_xlistview", 0).tap("bt_select_all").tap("bt_commit_problem");
        assertEquals("退回问题1未修改，请确认", host.newToast());
        // tapIn acts inside the list row that shows the given text. The second row skips allow()
        // and the repeated tap, because the permission was already granted for the first row.
        host.tapIn("et_problem_desc", "次卧墙面开裂").type("et_problem_desc", "次卧墙面开裂已重新描述").tap("bt_ok")
                .tapIn("iv_take_photo", "次卧墙面开裂已重新描述").allow().tapIn("iv_take_photo", "次卧墙面开裂已重新描述").camera().tap("btn_sure")
                .tapIn("et_problem_desc", "次卧地面不平").type("et_problem_desc", "次卧地面不平整").tap("bt_ok")
                .tapIn("iv_take_photo", "次卧地面不平整").camera().tap("btn_sure")
                .tap("bt_commit_problem").tapText("继续").step("wait 2000");
        assertEquals("提交成功", host.newToast());
        // Problem 5103 keeps the new description; 5104 goes back to status "0" with a
        // before-photo.
        assertEquals("次卧墙面开裂已重新描述", Store.s(row("problemApps", "5103"), "problemDesc"));
        assertEquals("0", Store.s(row("problemApps", "5104"), "status"));
        assertFalse(Store.s(row("problemApps", "5104"), "imagebefor").isEmpty());
        // An entry in the to-be-rectified list opens UnitInfoActivity.
        host.back().tapText("待整改问题(*").row("fragment_tasktodo_xlistview", 0);
        assertEquals(UnitInfoActivity.class, host.current().getClass());
    }
}
