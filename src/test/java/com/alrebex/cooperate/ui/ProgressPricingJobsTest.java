/*
 * Drives progress declarations and pricing applications against the stub server. seed adds visas,
 * finished progress declarations, a finished pricing and a second work letter to the store, and
 * logIn signs the manager account in before each test. Progress screens are reached through the
 * worktable tile. Pricing screens are reached through simulated push notifications built by push,
 * or through a scanned QR code. After each UI flow the test reads the newest row of the store
 * table, which assumes a new record lands at the end of its table. The status codes checked are
 * "-1" for a draft, "3" after submission, "2" after rejection and "1" once approved by the manager
 * and passed on to the next handler.
 */
package com.alrebex.cooperate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrebex.cooperate.host.JobTest;
import com.alrebex.cooperate.ui.editpricingapply.DraftEditPricingApplyActivity;
import com.alrebex.cooperate.ui.editpricingapply.NoPassEditPricingApplyActivity;
import com.alrebex.cooperate.ui.editprogressapply.DraftEditProgressApplyActivity;
import com.alrebex.cooperate.ui.editprogressapply.NoPassEditProgressApplyActivity;
import com.alrebex.stubserver.Store;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Progress declarations (worktable tile of the test build) and pricing applications (push, QR code). */
public class ProgressPricingJobsTest extends JobTest {

    /**
     * Of the three visas, only V51 and V52 are finished ("4") and carry project fields; V53 is in
     * approval ("1"), and the visa picker must leave it out.
     */
    @Override
    protected void seed() {
        add("visas", "{id:'V51',serialNumber:'QZ20240305001',contractId:'HT001',status:'4',projectId:'P001',projectName:'阳光花园',gcName:'1栋大堂吊顶'}");
        add("visas", "{id:'V52',serialNumber:'QZ20240306002',contractId:'HT001',status:'4',projectId:'P001',projectName:'阳光花园',gcName:'2栋卫生间挡水条'}");
        add("visas", "{id:'V53',serialNumber:'QZ20240307003',contractId:'HT001',status:'1'}");
        // Each string splits into id, contract id, contract name, period name and date. The period
        // name also builds the content ("…已完成") and the title ("工程进度-…"), so the split needs
        // commas only between fields. Two declarations belong to HT001 and one to HT002.
        for (String p : new String[]{"P51,HT001,阳光花园一期精装修工程施工合同,1月进度,2024-02-01", "P52,HT001,阳光花园一期精装修工程施工合同,2月进度,2024-03-01",
                "P53,HT002,阳光花园二期精装修工程施工合同,2月进度,2024-03-02"}) {
            String[] f = p.split(",");
            add("progresses", "{id:'" + f[0] + "',contractId:'" + f[1] + "',contractName:'" + f[2] + "',name:'" + f[3] + "',content:'" + f[3] + "已完成',title:'工程进度-"
                    + f[3] + "',projectName:'阳光花园',status:'4',createUser:'U1001',operateDate:'" + f[4] + " 10:00:00',files:[],appFiles:[],pcFiles:[],"
                    + "approves:[],approveDetails:[],_handler:'',_parts:['U1001']}");
        }
        // A finished pricing application linked to the existing work letter WL0003; its content,
        // work-letter serial and gcName are checked later in the detail view.
        add("pricings", "{id:'PR51',contractId:'HT001',contractName:'阳光花园一期精装修工程施工合同',zhtbh:'YGHY-ZX-001',projectName:'阳光花园',gcName:'2栋卫生间挡水条',"
                + "pricingContent:'增加大理石挡水条86米',workLetterId:'WL0003',workLetterName:'GZLXD20240220001',status:'4',title:'补单价-2栋卫生间挡水条',createUser:'U1001',"
                + "operateDate:'2024-03-08 10:00:00',files:[],appfiles:[],pcfiles:[],approves:[],approveDetails:[],_handler:'',_parts:['U1001']}");
        // deepCopy keeps the WL0003 row unchanged while the copy gets id WL51 and a new serial, so
        // the work-letter picker has two entries.
        JsonObject letter = host.server.store.find("workLetters", "id", "WL0003").deepCopy();
        letter.addProperty("id", "WL51");
        letter.addProperty("serialNumber", "GZLXD20240310002");
        host.server.store.table("workLetters").add(letter);
    }

    @Before
    public void logIn() throws Exception {
        // The wait step after login comes before any tile or push in the tests.
        host.login("13800000001", PW).step("wait 1100");
    }

    /**
     * Gson's JsonParser reads strings leniently, which accepts the single-quoted values and
     * unquoted keys that seed uses.
     */
    private void add(String table, String json) {
        host.server.store.table(table).add(new JsonParser().parse(json).getAsJsonObject());
    }

    /**
     * extra_json is itself a JSON string, so the inner quotes are escaped twice: \\\" in Java
     * source becomes \" in the outer JSON and " in the inner object. For example, push("7", "",
     * "10") gives a body with businessType 7, an empty businessId and businessStatus 10, and the
     * tests expect that payload to open the pricing list.
     */
    private static String push(String type, String id, String status) {
        return "{\"extra_json\":\"{\\\"head\\\":{\\\"businessNo\\\":\\\"" + type + "\\\",\\\"pushType\\\":\\\"1\\\",\\\"messageType\\\":\\\"1\\\"},"
                + "\\\"body\\\":{\\\"businessType\\\":\\\"" + type + "\\\",\\\"businessId\\\":\\\"" + id + "\\\",\\\"businessStatus\\\":\\\"" + status + "\\\"}}\"}";
    }

    /**
     * Returns the last row of the table and throws IndexOutOfBoundsException when the table is
     * empty.
     */
    private JsonObject newest(String table) {
        List<JsonObject> rows = host.server.store.table(table);
        return rows.get(rows.size() - 1);
    }

    /** The tile of the test build; three tabs; the finished tab one row per contract, expanded into its declarations. */
    @Test
    public void browseProgressDeclarations() {
        tile("进度申报");
        assertEquals(ProgressApplyActivity.class, host.current().getClass());
        // The finished tab counts contracts, not declarations: the three seeded declarations
        // belong to HT001 and HT002, hence 2, with the HT002 group listed first.
        assertTrue(shown().contains("#activity_common_itemhomepage_xsegment_sent 已结束(2)"));
        host.tap("activity_common_itemhomepage_xsegment_sent");
        assertTrue(shown().contains("#adapter_workitem_exgroup_tv 阳光花园二期精装修工程施工合同, #adapter_workitem_exgroup_tv 阳光花园一期精装修工程施工合同"));
        // Tapping the HT001 group expands it with its declarations newest first, so row 2 is then
        // the February declaration of that contract.
        host.row("common_fragment_visa_listview", 1);
        assertTrue(shown().contains("#adapter_visanote_title 工程进度-2月进度, #adapter_visanote_time 2024-03-01 10:00:00, #adapter_visanote_title 工程进度-1月进度"));
        host.row("common_fragment_visa_listview", 2);
        assertEquals(ProgressApplyDetailActivity.class, host.current().getClass());
        assertTrue(shown().contains("#activity_progressapplydetail_progresscontent_tv 2月进度已完成"));
    }

    /** A new declaration with its mistakes, two linked visas, a photo and a file, kept as a draft, reopened and submitted. */
    @Test
    public void createProgressDeclaration() throws Exception {
        // The first submission has no contract and is refused; after the contract is picked, the
        // missing progress content is refused next.
        tile("进度申报").tap("activity_common_itemhomepage_add_btn").tap("common_visabottombar_single_btn");
        assertEquals("请选择合同", host.newToast());
        host.tap("activity_editprogressapply_contract_spinner").row("activity_selectagreement_lv", 0).tap("common_visabottombar_single_btn");
        assertEquals("请填写工程进度内容", host.newToast());
        host.type("activity_editprogressapply_content_et", "3月完成1-2栋吊顶").type("activity_editprogressapply_paystatus_et", "2月工资已付");
        host.tap("activity_editprogressapply_select_btn");
        // The visa picker lists only the two finished visas.
        assertTrue(shown().contains("QZ20240305001, QZ20240306002") && !shown().contains("QZ20240307003"));
        host.check("activity_common_xlv_withokbtn_xlv", 0).check("activity_common_xlv_withokbtn_xlv", 1).tap("activity_common_xlv_withokbtn_okbtn");
        host.tap("common_widget_camerabar_takephoto_btn").tap("dialog_selectphoto_camera").allow().camera();
        // The file is provided by the host and then picked through the "other" option of the photo
        // dialog, under the PDF type.
        host.file("3月进度表.pdf").tap("common_widget_camerabar_takephoto_btn").tap("dialog_selectphoto_other");
        host.tapText("PDF").tapText("3月进度表.pdf").tap("tv_send");
        assertTrue(shown().contains("#activity_editprogressapply_phonephoto_gridview list, 1 rows") && shown().contains("3月进度表.pdf"));
        // The header icon saves a draft, which the store keeps with status "-1".
        host.tap("common_header_right_iv");
        assertEquals("保存草稿成功", host.newToast());
        assertEquals("-1", Store.s(newest("progresses"), "status"));
        // The add button then reopens this draft in DraftEditProgressApplyActivity with its
        // content, visa and file, instead of opening an empty form.
        host.tap("activity_common_itemhomepage_add_btn");
        assertEquals(DraftEditProgressApplyActivity.class, host.current().getClass());
        assertTrue(shown().contains("3月完成1-2栋吊顶") && shown().contains("QZ20240306002") && shown().contains("3月进度表.pdf"));
        host.tap("common_visabottombar_single_btn");
        assertEquals("提交成功", host.newToast());
        JsonObject p = newest("progresses");
        assertEquals("3", Store.s(p, "status"));
        assertEquals("HT001", Store.s(p, "contractId"));
        // visakJson carries both picked visa ids, and files holds two entries: the camera photo
        // and the PDF.
        assertTrue(Store.s(p, "visakJson").contains("\"id\":\"V51\"") && Store.s(p, "visakJson").contains("\"id\":\"V52\""));
        assertEquals(2, p.getAsJsonArray("files").size());
        assertTrue(p.getAsJsonArray("files").toString().contains("\"fileName\":\"3月进度表.pdf\""));
        // The manager who submitted the declaration also has it in his to-do tab.
        assertTrue(shown().contains("#activity_common_itemhomepage_xsegment_todo 待办(1)"));
    }

    /** The party-B manager reviews from his to-do: overrules (an empty reason first), the author edits and resubmits, then he approves. */
    @Test
    public void reviewProgressDeclaration() throws Exception {
        // The submitted declaration links only the visa in row 1 (QZ20240306002), which is later
        // opened from the detail.
        tile("进度申报").tap("activity_common_itemhomepage_add_btn").tap("activity_editprogressapply_contract_spinner").row("activity_selectagreement_lv", 0);
        host.type("activity_editprogressapply_content_et", "样板间完成").type("activity_editprogressapply_paystatus_et", "已支付");
        host.tap("activity_editprogressapply_select_btn").check("activity_common_xlv_withokbtn_xlv", 1).tap("activity_common_xlv_withokbtn_okbtn");
        host.tap("common_widget_camerabar_takephoto_btn").tap("dialog_selectphoto_camera").allow().camera().tap("common_visabottombar_single_btn");
        host.row("common_fragment_visa_listview", 0).tapText("QZ20240306002");
        assertEquals(VisaApplyDetailActivity.class, host.current().getClass());
        // Choosing rejection without a reason is refused; with a reason the declaration goes to
        // status "2", and its list row then opens NoPassEditProgressApplyActivity.
        host.back().tap("activity_progressapplydetail_bottom_btn").tap("dialog_review_nopass_no_radiobtn").tap("dialog_review_ok_btn");
        assertEquals("请输入审核意见", host.newToast());
        host.type("dialog_verify_edittext", "照片不清晰").tap("dialog_review_ok_btn");
        assertEquals("驳回成功", host.newToast());
        assertEquals("2", Store.s(newest("progresses"), "status"));
        host.row("common_fragment_visa_listview", 0);
        assertEquals(NoPassEditProgressApplyActivity.class, host.current().getClass());
        host.type("activity_editprogressapply_content_et", "样板间完成，补照片").tap("common_visabottombar_single_btn");
        // After the resubmission the manager approves it: status "1", next handler U2001, and the
        // edited content is kept.
        host.row("common_fragment_visa_listview", 0).tap("activity_progressapplydetail_bottom_btn").tap("dialog_review_pass_radiobutton");
        host.type("dialog_verify_edittext", "同意").tap("dialog_review_ok_btn");
        assertEquals("审核成功", host.newToast());
        JsonObject p = newest("progresses");
        assertEquals("1", Store.s(p, "status"));
        assertEquals("U2001", Store.s(p, "_handler"));
        assertEquals("样板间完成，补照片", Store.s(p, "content"));
        assertTrue(shown().contains("#activity_common_itemhomepage_xsegment_done 进行中(1)"));
    }

    /** A push (businessType 7, status 10) opens the list, the finished tab opens a detail; a QR code opens one too. */
    @Test
    public void browsePricingApplications() {
        // Type 7 with status 10 and an empty id opens the pricing list; its finished tab holds
        // only the seeded PR51.
        host.push(push("7", "", "10"));
        assertEquals(PricingApplyActivity.class, host.current().getClass());
        host.tap("activity_common_itemhomepage_xsegment_sent");
        assertTrue(shown().contains("#activity_common_itemhomepage_xsegment_sent 已结束(1)") && shown().contains("#adapter_visanote_title 补单价-2栋卫生间挡水条"));
        host.row("common_fragment_visa_listview", 0);
        assertEquals(PricingApplyDetailActivity.class, host.current().getClass());
        assertTrue(shown().contains("#activity_pricingapplydetail_content_tv 增加大理石挡水条86米") && shown().contains("GZLXD20240220001"));
        // Going back twice, the title-bar icon needs the camera permission before the QR scan; the
        // scanned text names type 7 and id PR51 and opens that detail.
        host.back().back().tap("common_hometitlebar_right_iv").allow().scan("type=7&id=PR51");
        assertEquals(PricingApplyDetailActivity.class, host.current().getClass());
        assertTrue(shown().contains("#activity_pricingapplydetail_projectname_tv 2栋卫生间挡水条"));
    }

    /** A new application with its mistakes, two work letters, a photo and a file, kept as a draft, reopened and submitted. */
    @Test
    public void createPricingApplication() throws Exception {
        // Submitting without a contract is refused first; after the contract and name are filled,
        // the missing work letter is refused.
        host.push(push("7", "", "10")).tap("activity_common_itemhomepage_add_btn").tap("common_visabottombar_single_btn");
        assertEquals("请选择合同", host.newToast());
        host.tap("activity_editpricingapply_contract_spinner").row("activity_selectagreement_lv", 0);
        // The yes radio button is stored later as material "1" and is shown checked when the draft
        // is reopened.
        host.type("activity_editpricingapply_projectname_et", "1栋大堂吊顶造型变更").tap("activity_editpricingapply_yes_radiobtn").tap("common_visabottombar_single_btn");
        assertEquals("请选择工作函", host.newToast());
        host.tap("activity_editpricingapply_workletterselect_btn").check("activity_common_xlv_withokbtn_xlv", 0).check("activity_common_xlv_withokbtn_xlv", 1);
        host.tap("activity_common_xlv_withokbtn_okbtn");
        // Both work letters, WL0003 and the copied WL51, are attached as two list rows.
        assertTrue(shown().contains("#activity_editpricingapply_attachworkletter_lv list, 2 rows"));
        host.type("activity_editpricingapply_content_et", "新增石膏线120米").tap("common_widget_camerabar_takephoto_btn").tap("dialog_selectphoto_camera").allow().camera();
        host.file("报价单.pdf").tap("common_widget_camerabar_takephoto_btn").tap("dialog_selectphoto_other").tapText("PDF").tapText("报价单.pdf").tap("tv_send");
        host.tap("common_header_right_iv");
        assertEquals("保存草稿成功", host.newToast());
        host.tap("activity_common_itemhomepage_add_btn");
        assertEquals(DraftEditPricingApplyActivity.class, host.current().getClass());
        // The reopened draft shows the serial of WL51, the file and the checked radio button.
        assertTrue(shown().contains("GZLXD20240310002") && shown().contains("报价单.pdf") && shown().contains("[x] #activity_editpricingapply_yes_radiobtn"));
        host.tap("common_visabottombar_single_btn");
        assertEquals("提交成功", host.newToast());
        JsonObject p = newest("pricings");
        assertEquals("3", Store.s(p, "status"));
        assertEquals("1", Store.s(p, "material"));
        // workLetterId holds both letter ids in one string; the review test checks the comma
        // between them.
        assertTrue(Store.s(p, "workLetterId").contains("WL51") && Store.s(p, "workLetterId").contains("WL0003"));
        assertEquals(2, p.getAsJsonArray("files").size());
        assertTrue(p.getAsJsonArray("files").toString().contains("\"fileName\":\"报价单.pdf\""));
    }

    /** Pushes open the detail to review (status 1) and the rejected form (status 2); overrule, resubmit, approve. */
    @Test
    public void reviewPricingApplication() throws Exception {
        // The application to review is created with only the work letter in row 1 and submitted
        // without a draft.
        host.push(push("7", "", "10")).tap("activity_common_itemhomepage_add_btn").tap("activity_editpricingapply_contract_spinner").row("activity_selectagreement_lv", 0);
        host.tap("activity_editpricingapply_workletterselect_btn").check("activity_common_xlv_withokbtn_xlv", 1).tap("activity_common_xlv_withokbtn_okbtn");
        host.type("activity_editpricingapply_content_et", "新增石膏线").tap("common_widget_camerabar_takephoto_btn").tap("dialog_selectphoto_camera").allow().camera();
        host.tap("common_visabottombar_single_btn");
        String id = Store.s(newest("pricings"), "id");
        // A push with the new id and status 1 opens the detail where the manager reviews it;
        // status 2 opens the rejected form instead.
        host.push(push("7", id, "1"));
        assertEquals(PricingApplyDetailActivity.class, host.current().getClass());
        host.tap("activity_pricingapplydetail_bottom_btn").tap("dialog_review_nopass_no_radiobtn").type("dialog_verify_edittext", "请补充报价单").tap("dialog_review_ok_btn");
        assertEquals("驳回成功", host.newToast());
        assertEquals("2", Store.s(newest("pricings"), "status"));
        host.push(push("7", id, "2"));
        assertEquals(NoPassEditPricingApplyActivity.class, host.current().getClass());
        // Both work letters are picked again on the rejected form before resubmitting.
        host.tap("activity_editpricingapply_workletterselect_btn").check("activity_common_xlv_withokbtn_xlv", 0).check("activity_common_xlv_withokbtn_xlv", 1);
        host.tap("activity_common_xlv_withokbtn_okbtn").tap("common_visabottombar_single_btn");
        assertEquals("提交成功", host.newToast());
        host.push(push("7", id, "1")).tap("activity_pricingapplydetail_bottom_btn").tap("dialog_review_pass_radiobutton");
        host.type("dialog_verify_edittext", "同意").tap("dialog_review_ok_btn");
        assertEquals("审核成功", host.newToast());
        JsonObject p = newest("pricings");
        // After approval the application is at status "1", U2002 is its next handler, and
        // workLetterId joins both letters with a comma.
        assertEquals("1", Store.s(p, "status"));
        assertEquals("U2002", Store.s(p, "_handler"));
        assertTrue(Store.s(p, "workLetterId").contains(","));
    }
}
