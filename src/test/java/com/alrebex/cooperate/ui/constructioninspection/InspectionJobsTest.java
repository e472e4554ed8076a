/*
 * Drives the construction-inspection screens through the shared host, then reads the stub server's
 * store to confirm what each tap changed. Before each test, open logs in the crew user and opens
 * the apply screen from its worktable tile, so every test starts on CIApplyInspectionActivity2.
 * Stored inspection items are looked up by their zjcbw position text through item, so renaming a
 * stored position breaks those lookups. The last test also builds the picker screens directly with
 * Robolectric after the login is gone.
 */
package com.alrebex.cooperate.ui.constructioninspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.alrebex.cooperate.host.JobTest;
import com.alrebex.cooperate.mgr.CiItemInspectionMgr;
import com.alrebex.cooperate.mgr.ProjectMgr;
import com.alrebex.cooperate.model.Project;
import com.alrebex.stubserver.Store;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Construction inspection, the crew member 李明 from the worktable tile 施工报验. */
public class InspectionJobsTest extends JobTest {

    /**
     * Runs before each test and fails early if the tile opens any screen other than
     * CIApplyInspectionActivity2, so each test can rely on that screen.
     */
    @Before
    public void open() throws Exception {
        in("13800000002");
        tile("施工报验");
        assertEquals(CIApplyInspectionActivity2.class, host.current().getClass());
    }

    /**
     * Returns the ciItems record whose zjcbw equals the given position text, or null once it is
     * gone; the delete check relies on that null.
     */
    private JsonObject item(String place) {
        return host.server.store.find("ciItems", "zjcbw", place);
    }

    /** Contract, unit, a custom-position type: two positions, apply and withdraw one, delete the other; a floor batch split with a description; a generated floor row applied on its first tap; a returned batch's problem rectified with a photo. */
    @Test
    public void recordBatches() throws Exception {
        // Choosing a category before a building unit is refused with a toast, so the contract and
        // the unit have to be picked first.
        host.tap("tv_select_inspection_category");
        assertEquals("请选择楼栋单元", host.newToast());
        host.tap("tv_contract").row("activity_selectagreement_lv", 0);
        host.tap("tv_ci_building_unit").tapText("一期").tapText("1栋").tapIn("img_select", "1单元");
        host.tap("tv_select_inspection_category").tapText("主体结构").tapText("混凝土结构").tapText("后浇带验收");
        // Adds two custom positions through the text dialog, each confirmed with its OK button.
        for (String place : new String[]{"A轴后浇带", "B轴后浇带"}) {
            host.tap("btnAdd").type("dialog_common_edittext_edittext", place).tap("dialog_common_edittext_ok_btn");
        }
        host.scroll("elvItems", 2);
        shows("#tv_check_point B轴后浇带");
        // Submitting A and then recalling it is checked in the store: zjypzt reads 200 after the
        // submit and 100 after the recall, each confirmed through the hint dialog.
        host.tapIn("tv_submit", "A轴后浇带").tap("dialog_common_hint_ok_btn");
        assertEquals("200", Store.s(item("A轴后浇带"), "zjypzt"));
        host.tapIn("tv_recall", "A轴后浇带").tap("dialog_common_hint_ok_btn");
        assertEquals("100", Store.s(item("A轴后浇带"), "zjypzt"));
        // On a custom-position row, tv_operation deletes the position after confirmation, so item
        // then returns null.
        host.tapIn("tv_operation", "B轴后浇带").tap("dialog_common_hint_ok_btn");
        assertNull(item("B轴后浇带"));

        // For this type, tv_operation on the 底板 row asks for a description and splits the batch
        // instead of deleting anything.
        host.tap("tv_select_inspection_category").tapText("钢筋隐蔽验收");
        host.tapIn("tv_operation", "底板").type("dialog_common_edittext_edittext", "东区").tap("dialog_common_edittext_ok_btn");
        // After the split, two records share zjypbid BY01, and the second one carries a non-empty
        // network_id_p.
        List<JsonObject> parts = host.server.store.where("ciItems", "zjypbid", "BY01");
        assertEquals(2, parts.size());
        assertFalse(Store.s(parts.get(1), "network_id_p").isEmpty());
        // 1F-梁板 is a generated floor row; a single submit tap applies it, which zjypzt 200
        // confirms.
        host.scroll("elvItems", 6).tapIn("tv_submit", "1F-梁板").tap("dialog_common_hint_ok_btn");
        assertEquals("200", Store.s(item("1F-梁板"), "zjypzt"));

        host.tap("tv_select_inspection_category").tapText("建筑装饰装修").tapText("抹灰").tapText("墙面抹灰验收");
        host.scroll("elvItems", 2).tapText("201内墙").tapText("抹灰平整度");
        // The problem under 201内墙 must show 待整改 before it can be rectified.
        shows("#tv_state 待整改");
        // The first camera use in a test needs the permission prompt answered with allow.
        host.scroll("elvItems", 5).tap("img4/img").tap("dialog_selectphoto_camera").allow().camera();
        host.tap("ll_cb").scroll("elvItems", 6).tap("btn_commit");
        // Advances time so the submission finishes before the toast and the store are read.
        host.step("wait 2000");
        assertEquals("提交成功", host.newToast());
        // After rectification the item reads zjypzt 400, and problem Q9001 holds a non-empty
        // zobject_name4.
        assertEquals("400", Store.s(item("201内墙"), "zjypzt"));
        assertFalse(Store.s(host.server.store.find("ciQuestions", "zwtlx_guid", "Q9001"), "zobject_name4").isEmpty());
    }

    /** Loading a type's items for 1栋2单元 keeps those cached for 1栋1单元. */
    @Test
    public void otherUnitKeepsItsItems() throws Exception {
        // Copies 201内墙 into a second record with its own network_id and the unit number of 2单元, so
        // both units hold an item of the same type.
        JsonObject other = item("201内墙").deepCopy();
        other.addProperty("network_id", "N9002");
        other.addProperty("zunit_no", "B00101-U2");
        host.server.store.insert("ciItems", other);
        host.tap("tv_contract").row("activity_selectagreement_lv", 0);
        host.tap("tv_ci_building_unit").tapText("一期").tapText("1栋").tapIn("img_select", "1单元");
        host.tap("tv_select_inspection_category").tapText("建筑装饰装修").tapText("抹灰").tapText("墙面抹灰验收");
        host.tap("tv_ci_building_unit").tapIn("img_select", "2单元");
        host.tap("tv_select_inspection_category").tapText("建筑装饰装修").tapText("抹灰").tapText("墙面抹灰验收");
        // Reads the local cache directly; finding both ids shows that loading 2单元's items kept
        // 1单元's.
        CiItemInspectionMgr items = new CiItemInspectionMgr(host.current());
        assertNotNull(items.findById("N9002"));
        assertNotNull(items.findById("N9001"));
    }

    /** The problem to rectify of 201内墙: no selection refused, a rectification photo, submitted. */
    @Test
    public void rectifyProblem() throws Exception {
        // Reaches the problem through the 整改问题 entry and the first elvItems group, not through the
        // category picker.
        host.tapText("整改问题").row("elvItems", 0).tapText("抹灰平整度");
        shows("#tv_problem_desc 201卧室内墙抹灰起伏超3mm");
        // A commit with no problem selected is refused with a toast.
        host.scroll("elvItems", 3).tap("btn_commit");
        assertEquals("请选择要提交的问题项", host.newToast());
        host.tap("img4/img").tap("dialog_selectphoto_camera").allow().camera();
        host.tap("ll_cb").scroll("elvItems", 3).tap("btn_commit");
        host.step("wait 2000");
        assertEquals("提交成功", host.newToast());
        // The problem reaches zwtlxzt 300 and its item N9001 reaches zjypzt 400, the same item
        // state that recordBatches ends in.
        JsonObject q = host.server.store.find("ciQuestions", "zwtlx_guid", "Q9001");
        assertEquals("300", Store.s(q, "zwtlxzt"));
        assertFalse(Store.s(q, "zobject_name4").isEmpty());
        assertEquals("400", Store.s(host.server.store.find("ciItems", "network_id", "N9001"), "zjypzt"));
    }

    /** Reopened by Android on a phone where nobody is logged in, the inspection screens and their pickers open empty. */
    @Test
    public void screensOpenWithoutUser() throws Exception {
        // The project is read before otherPhone, so it can still be passed to the building-unit
        // picker as PROJECT_DATA.
        Project project = new ProjectMgr(host.current()).findById("P001");
        host.otherPhone();
        // Each screen is created, shown and destroyed with no logged-in user; the test passes if
        // none of them throws.
        Robolectric.buildActivity(CIApplyInspectionActivity.class).setup().destroy();
        Robolectric.buildActivity(SelectCIProActivity.class).setup().destroy();
        Robolectric.buildActivity(SelectCIBuildingUnitActivity.class,
                new Intent().putExtra("PROJECT_DATA", project)).setup().destroy();
    }
}
