package com.alrebex.cooperate.ui.qualitycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alrebex.cooperate.host.JobTest;
import com.alrebex.cooperate.ui.CorrectionNoticeActivity;
import com.alrebex.stubserver.Store;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.Test;

/**
 * Quality-check problems reached by push and QR code, rectified with photos that the
 * background service uploads. (QualityRectificationActivity has no starter in the app: nothing to drive.)
 */
public class QualityJobsTest extends JobTest {

    /** Logs in and taps a quality-check push of the business type (13 or 14). */
    private void open(String mobile, String type) throws Exception {
        host.login(mobile, PW).step("wait 1100");
        host.push("{\"extra_json\":\"{\\\"head\\\":{\\\"businessNo\\\":\\\"13_01\\\",\\\"pushType\\\":\\\"1\\\",\\\"messageType\\\":\\\"1\\\"},"
                + "\\\"body\\\":{\\\"businessType\\\":\\\"" + type + "\\\",\\\"businessId\\\":\\\"6001\\\",\\\"businessStatus\\\":\\\"1\\\"}}\"}");
        assertEquals(QualityCheckActivity.class, host.current().getClass());
    }

    /** Opens the problem whose text starts with PREFIX, takes a rectification photo with the camera, closes it again. */
    private void photo(String prefix, boolean firstTime) throws Exception {
        host.tapText(prefix + "*").tap("iv_take_photo");
        if (firstTime) host.allow().tap("iv_take_photo");
        host.tap("dialog_selectphoto_camera").camera().tapText(prefix + "*");
    }

    private String status(String id) {
        return Store.s(host.server.store.find("quests", "id", id), "status");
    }

    /** The list of a push 13, the drawer's building filter, the history, a selection without photo refused, two problems rectified. */
    @Test
    public void rectifyQualityCheckProblems() throws Exception {
        open("13800000001", "13");
        assertTrue(shown().contains("一期2栋1单元防渗漏/5层楼梯间重大问题/") && shown().contains("一期1栋1单元防结构安全/3层走廊一般问题/"));
        host.tap("common_header_right2_iv").tapText("阳光花园").tapText("一期").tapText("2栋").tap("drawer_right_ok_btn");
        assertTrue(shown().contains("一期2栋1单元") && !shown().contains("一期1栋1单元"));
        host.tap("common_header_right2_iv").tap("drawer_right_clear_btn").tap("drawer_right_ok_btn");
        host.tap("common_header_right_iv").tap("tv_quality_check_history_starttime").date("2024-05-01");
        assertTrue(shown().contains("一期1栋2单元防开裂/1层大堂一般问题/, #tv_item_quality_check_status 已结束"));
        host.tap("common_header_left_iv").tap("bt_select_all").tap("btn_submit");
        assertEquals("未拍整改照片", host.newToast());

        photo("一期2栋1单元", true);
        photo("一期1栋1单元", false);
        host.tap("btn_submit").step("wait 2000");
        assertEquals("提交成功", host.newToast());
        assertEquals("2", status("6001"));
        assertEquals("2", status("6002"));
        for (String id : new String[]{"6001", "6002"}) {
            List<JsonObject> files = host.server.store.where("questFiles", "bussinessId", id);
            assertEquals(1, files.size());
            // the photo's public address is the server's object storage, whose object holds the picture
            String url = Store.s(files.get(0), "ossUrl");
            assertTrue(url, url.startsWith(host.server.baseUrl() + "/files/oss/cooperate-oss/"));
            assertTrue(host.server.store.blobs.containsKey("oss/cooperate-oss/" + Store.s(files.get(0), "ossKey")));
        }
        assertFalse(shown().contains("待整改"));
    }

    /** The history's end date leaves out a finished problem checked after that day. */
    @Test
    public void historyEndDateLeavesOutLaterProblem() throws Exception {
        open("13800000001", "13");
        host.tap("common_header_right_iv").tap("tv_quality_check_history_starttime").date("2024-05-01");
        assertTrue(shown().contains("一期1栋2单元防开裂/1层大堂一般问题/"));
        host.tap("tv_quality_check_history_finishtime").date("2024-05-01");
        assertFalse(shown(), shown().contains("一期1栋2单元防开裂/1层大堂一般问题/"));
    }

    /** A problem the server sends without a top-level classification shows no "null" in the list. */
    @Test
    public void problemWithoutTopClassificationShowsNoNull() throws Exception {
        JsonObject row = host.server.store.find("quests", "id", "6002");
        JsonObject quest = new JsonParser().parse(Store.s(row, "questjson")).getAsJsonObject();
        quest.remove("topClassificationDesc");
        row.addProperty("questjson", quest.toString());
        open("13800000001", "13");
        assertTrue(shown(), shown().contains("一期2栋1单元5层楼梯间重大问题/"));
    }

    /** Correction notices from QR codes 11 and 10; a submission without photo refused, then with one. */
    @Test
    public void workCorrectionNotice() throws Exception {
        host.login("13800000001", "Abc@1234").step("wait 1100");
        host.tap("common_hometitlebar_right_iv").allow().scan("type=11&id=6002&model=3");
        assertEquals(CorrectionNoticeActivity.class, host.current().getClass());
        assertTrue(shown().contains("楼梯间墙面渗水") && shown().contains("待整改"));
        host.back().tap("common_hometitlebar_right_iv").scan("type=10&id=6001&model=3").tap("btn_submit");
        assertEquals("未拍整改照片", host.newToast());
        assertEquals("1", status("6001"));

        host.tap("iv_take_photo").tap("dialog_selectphoto_camera").camera().tap("btn_submit").step("wait 2000");
        assertEquals("提交成功", host.newToast());
        assertEquals("2", status("6001"));
        assertEquals("qualitycheck1", Store.s(host.server.store.find("questFiles", "bussinessId", "6001"), "bussiness"));
        assertTrue(shown().contains("待复查"));
    }

    /** A household-acceptance notice (QR model 6) whose after photo is already on the server is submitted without a new photo. */
    @Test
    public void submitReportNoticeWithoutNewPhoto() throws Exception {
        JsonObject problem = host.server.store.find("problems", "id", "5001");
        problem.addProperty("imageafter", "cooperate-oss,problem/after1.jpg");
        JsonObject quest = new JsonObject();
        quest.addProperty("id", "6101");
        quest.addProperty("busType", "fhys");
        quest.addProperty("status", "1");
        quest.addProperty("questjson", "{\"id\":\"5001\"}");
        quest.addProperty("sgdwid", "SG001");
        host.server.store.insert("quests", quest);
        host.login("13800000001", "Abc@1234").step("wait 1100");
        host.tap("common_hometitlebar_right_iv").allow().scan("type=10&id=6101&model=6");
        assertTrue(shown().contains("待整改"));

        host.tap("btn_submit").step("wait 2000");
        assertEquals("提交成功", host.newToast());
        assertEquals("3", Store.s(problem, "status"));
        assertEquals("cooperate-oss,problem/after1.jpg;", Store.s(problem, "imageafter"));
    }

    /** A rectification submitted without network stays queued; the app's next start uploads it in the background. */
    @Test
    public void uploadQueuedRectificationInBackground() throws Exception {
        open("13800000002", "14");
        photo("一期1栋1单元", true);
        host.tapIn("bt_item_quality_check_select", "一期1栋1单元*").step("offline");
        host.tap("btn_submit").step("wait 2000");
        assertTrue(shown().contains("处理中"));
        assertEquals("1", status("6001"));

        host.back().step("online");
        host.launch().step("wait 2000");
        assertEquals("2", status("6001"));
        assertEquals(1, host.server.store.where("questFiles", "bussinessId", "6001").size());
    }
}
