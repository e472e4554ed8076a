/*
 * UI tests for the floor and room handover screen, reached from worktable tile 5. Each test signs
 * in, picks stage and building, and syncs the unit's floor data before acting. Results are checked
 * against the stub server's floorStatus and roomStatus records through their zstatus codes. Two
 * tests make an endpoint throw a StubServer.Fail and check that the failure message appears and
 * the progress text goes away. The last test inserts its own problem record before sign-in so the
 * sync picks it up.
 */
package com.alrebex.cooperate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alrebex.cooperate.host.JobTest;
import com.alrebex.stubserver.Store;
import com.alrebex.stubserver.StubServer;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

/** Work-face handover: worktable tile 工作面移交, from the launcher on. */
public class WorkTransferJobsTest extends JobTest {

    /**
     * Returns zstatus of the first floorStatus row in the unit whose flrNr matches, or null when
     * none does.
     */
    private String floor(String unit, String floor) {
        for (JsonObject f : host.server.store.where("floorStatus", "zunitNo", unit)) if (floor.equals(Store.s(f, "flrNr"))) return Store.s(f, "zstatus");
        return null;
    }

    /** The main-structure manager syncs the unit, picks every floor waiting to be handed over and submits them. */
    @Test
    public void submitFloorsForHandover() throws Exception {
        // The wait lets the home screen finish loading after sign-in before its grid is tapped.
        host.login("13800000006", "Abc@1234").step("wait 1000");
        host.row("fragment_worktable_gridview", 5).row("listview", 0).tapText("一期").tapText("A座");
        assertEquals(LCWorkingTransferActivity.class, host.current().getClass());
        // The floor data must be synced before the wait-to-receive filter has any rows; here it
        // lists two floors.
        host.tap("btn_sync").tapText("同步单元的楼层数据").tap("btn_wait_rev");
        assertTrue(host.texts().toString(), host.texts().contains("#listview list, 2 rows"));
        host.tap("btn_submit");
        assertEquals("请选择楼层", host.newToast());
        // Check-all selects both listed floors, and the confirm dialog's 确定 is what actually sends
        // them; both then read "100".
        host.tap("cb_check_all").tap("btn_submit").tapText("确定");
        assertEquals("100", floor("B00301-U1", "1"));
        assertEquals("100", floor("B00301-U1", "2"));
        // 52 (household acceptance) has no way in from the launcher: its room submit is sent as that screen sends it.
        submit("13800000006", "/m3/app/fhysRoomSubmit.do", "[{\"unitno\":\"B00301-U1\",\"fjno\":\"B00301-U1-101\",\"fjstatus\":\"000\",\"onzyprocess\":\"0\"}]");
        assertEquals("100", Store.s(host.server.store.find("roomStatus", "zfjNo", "B00301-U1-101"), "zstatus"));
        host.tap("btn_all");
        List<String> texts = host.texts();
        // After the room submit, the all-rooms view must show the room as awaiting confirmation
        // and no room as not submitted.
        assertTrue(texts.toString(), texts.contains("#tv_room_status 待确认") && !texts.contains("#tv_room_status 未提交"));
        host.tap("tv_unit_problem").row("grid_view", 0);
        assertEquals(UnitInfoActivity.class, host.current().getClass());
    }

    /** A handover the server refuses shows its reason and closes the progress, so the floors can be picked again. */
    @Test
    public void refusedSubmitClosesTheProgress() throws Exception {
        // Every floor submit now fails with this message, which is what the toast must show.
        host.server.on("/m3/app/gzyjFloorSubmit.do", r -> { throw new StubServer.Fail("楼层状态已变更"); });
        host.login("13800000006", "Abc@1234").step("wait 1000");
        host.row("fragment_worktable_gridview", 5).row("listview", 0).tapText("一期").tapText("A座");
        host.tap("btn_sync").tapText("同步单元的楼层数据").tap("btn_wait_rev");
        host.tap("cb_check_all").tap("btn_submit").tapText("确定");
        assertEquals("楼层状态已变更", host.newToast());
        // The progress text must not stay on screen once the failure is reported.
        assertFalse(host.texts().toString(), host.texts().contains("#textView1 提交中..."));
    }

    /** A confirmation the server refuses shows its reason and closes the progress. */
    @Test
    public void refusedConfirmClosesTheProgress() throws Exception {
        host.server.on("/m3/app/gzyjFloorCheck.do", r -> { throw new StubServer.Fail("楼层状态已变更"); });
        host.login("13800000001", "Abc@1234").step("wait 1000");
        host.row("fragment_worktable_gridview", 5).row("listview", 0).tapText("一期").tapText("1栋");
        // Unit 2 of building 1 is chosen before syncing, since the floors tested here belong to
        // B00101-U2.
        host.tap("unit_spinner").tapText("2单元").tap("btn_sync").tapText("同步单元的楼层数据").tap("btn_wait_rev");
        host.tap("checkbox").tap("btn_confirm");
        assertEquals("楼层状态已变更", host.newToast());
        assertFalse(host.texts().toString(), host.texts().contains("#textView1 提交中..."));
    }

    /** The fit-out manager receives one confirmed floor, sends the other back and looks at a floor's problems. */
    @Test
    public void receiveAndConfirmHandover() throws Exception {
        host.login("13800000001", "Abc@1234").step("wait 1000");
        host.row("fragment_worktable_gridview", 5).row("listview", 0).tapText("一期").tapText("1栋");
        host.tap("unit_spinner").tapText("2单元").tap("btn_sync").tapText("同步单元的楼层数据")
                .tap("btn_sync").tapText("同步验收数据").tap("btn_wait_rev");
        host.tap("btn_confirm");
        assertEquals("请选择楼层", host.newToast());
        // Ticking the first checkbox and confirming sets floor 1 to "400".
        host.tap("checkbox").tap("btn_confirm");
        host.tap("cb_check_all").tap("btn_refuse");
        // After the check-all refuse, floor 2 reads "500" while floor 1 keeps "400", so the
        // confirmed floor is no longer among those selected.
        assertEquals("500", floor("B00101-U2", "2"));
        assertEquals("400", floor("B00101-U2", "1"));
        host.tap("btn_all").tap("tv_sort");
        assertTrue(host.texts().toString(), host.texts().contains("#tv_status 装修单位退回") && host.texts().contains("#tv_status 已接收"));
        host.tap("tv_problem_num").row("grid_view", 0);
        assertEquals(LCWorkTransferDetailAct.class, host.current().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("#text_view 待确认(1)"));
        host.row("listview", 0).tap("btn_show_problem_position");
        assertEquals(UnitInfoImagePopActivity.class, host.current().getClass());
        host.back().tap("btn_floor_image");
        assertEquals(FloorImageActivity.class, host.current().getClass());
    }

    /** A floor's problem still waiting for rectification (no rectify time yet) shows how many days it is overdue. */
    @Test
    public void pendingRectifyProblemShowsOverdueDays() throws Exception {
        // A deep copy is inserted under a new id, so seeded problem 5004 stays as it was for other
        // uses.
        JsonObject problem = host.server.store.byId("problems", "5004").deepCopy();
        problem.addProperty("id", "5099");
        problem.addProperty("status", "2");
        problem.addProperty("zfjNo", "B00101-U2-301");
        problem.addProperty("zfjName", "301");
        // With no rectify time the copy counts as still waiting for rectification, which is what
        // brings up the overdue text.
        problem.remove("rectifyTime");
        host.server.store.insert("problems", problem);
        host.login("13800000001", "Abc@1234").step("wait 1000");
        host.row("fragment_worktable_gridview", 5).row("listview", 0).tapText("一期").tapText("1栋");
        host.tap("unit_spinner").tapText("2单元").tap("btn_sync").tapText("同步单元的楼层数据")
                .tap("btn_sync").tapText("同步验收数据").tap("btn_all");
        host.tap("tv_problem_num").row("grid_view", 0);
        assertEquals(LCWorkTransferDetailAct.class, host.current().getClass());
        host.tapText("待整改(1)").tap("hidden_show_btn");
        // Only the prefix is compared, because the number of overdue days after the fixed due date
        // grows with the day the test runs.
        assertTrue(host.texts().toString(), host.texts().stream().anyMatch(t -> t.startsWith("#should_date_view 应完成日期: 2024-05-06 超期 ")));
    }
}
