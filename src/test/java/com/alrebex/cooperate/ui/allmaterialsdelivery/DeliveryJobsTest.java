package com.alrebex.cooperate.ui.allmaterialsdelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.common.StoragePaths;
import com.alrebex.cooperate.host.JobTest;
import com.alrebex.cooperate.ui.deliverygoodsbill.DeliveryGoodsBillWebActivity;
import com.alrebex.stubserver.Store;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

/**
 * Centrally supplied materials, received by 李明: second signatures, the e-signature page, the
 * site receipt ledger, delivery bills signed from a task. (DeliveryGoodsBillActivity, the bills' list, has no starter.)
 */
public class DeliveryJobsTest extends JobTest {

    @Before
    public void logIn() throws Exception {
        host.login("13800000002", PW).step("wait 1100");
    }

    /** The worktable's 统供材收货 tile, then its tile TITLE. */
    private void open(String title) {
        tile("统供材收货").tapText(title);
    }

    private JsonObject delivery(String order) {
        return host.server.store.find("deliveries", "deliveryOrder", order);
    }

    /** The PDF the viewer downloaded last (it cannot render it here: pdfium is a device library). */
    private String downloadedPdf() throws Exception {
        File last = null;
        for (File f : new File(StoragePaths.attachmentDir).listFiles()) if (last == null || f.lastModified() >= last.lastModified()) last = f;
        return new String(Files.readAllBytes(last.toPath()), StandardCharsets.ISO_8859_1);
    }

    /** The PDF and the quality report of a receipt, its discard; another signed with the SMS code after a short and a wrong one. */
    @Test
    public void secondSignDeliveryReceipts() throws Exception {
        open("二次签章");
        assertEquals(SecondSignatureActivity.class, host.current().getClass());
        host.link("tv_unused");
        assertEquals(PDFViewActivity.class, host.current().getClass());
        assertTrue(downloadedPdf().startsWith("%PDF") && downloadedPdf().contains("Delivery note DO20240302001"));
        host.back().link("tv_qualityresult");
        assertTrue(shown().contains("#tv_decripe 地柜") && shown().contains("#tv_qualified 15"));
        host.back().tapIn("tv_goSign", "工地收货单号:DO20240302001").tap("tv_sure");
        assertEquals("提交成功。", host.newToast());
        assertEquals("2", Store.s(delivery("DO20240302001"), "status"));

        host.tapIn("tv_goSign", "工地收货单号:DO20240301001");
        assertEquals("验证码已发送至尾号0002的手机", host.newToast());
        host.type("et_content", "123").tap("tv_sure");
        assertEquals("验证码输入为空", host.newToast());
        host.type("et_content", "000000").tap("tv_sure");
        assertEquals("提交失败。", host.newToast());
        host.tapIn("tv_goSign", "工地收货单号:DO20240301001").sms("et_content").tap("tv_sure");
        assertEquals("提交成功。", host.newToast());
        assertEquals("1", Store.s(delivery("DO20240301001"), "status"));
        assertFalse(shown().contains("工地收货单号"));
    }

    /** With its cache used, the viewer downloads anew a PDF that a failed download left empty there. */
    @Test
    public void cachedEmptyPdfDownloadedAgain() throws Exception {
        open("二次签章");
        host.link("tv_unused");
        String url = host.current().getIntent().getStringExtra(DisplayPDFFragment.KEY_URL);
        File cached = new File(StoragePaths.attachmentDir).listFiles()[0];
        host.back();
        Files.write(cached.toPath(), new byte[0]);
        PDFViewActivity.startActivity(host.current(), url, true);
        host.settle();
        assertEquals(PDFViewActivity.class, host.current().getClass());
        assertTrue(cached.length() > 0 && downloadedPdf().contains("Delivery note DO20240302001"));
    }

    /** A quality report row with half a unit unqualified is marked like any other unqualified row. */
    @Test
    public void qualityReportMarksFractionalUnqualifiedRow() throws Exception {
        JsonObject row = Store.objs(delivery("DO20240302001").get("quality")).get(0);
        row.addProperty("qualifiedCount", "14.5");
        row.addProperty("unQualifiedCount", "0.5");
        open("二次签章");
        host.link("tv_qualityresult");
        assertTrue(shown().contains("#tv_unqualified 0.5"));
        assertEquals(host.current().getResources().getColor(R.color.color_f258), ((TextView) host.view("tv_unqualified")).getCurrentTextColor());
    }

    /** The e-signature page of the pending deliveries; one signed by its link. */
    @Test
    public void applyElectronicSeal() throws Exception {
        open("电子签章");
        host.web();
        assertTrue(host.page().contains("DO20240301001") && host.page().contains("DO20240302001"));
        host.webLink("签收");
        assertEquals("1", Store.s(delivery("DO20240302001"), "status"));
        assertEquals("李明", Store.s(delivery("DO20240302001"), "signUser"));
        assertFalse(host.page().contains("DO20240302001"));
        assertFalse(shown().contains("加载中"));
    }

    /** The ledger of the signed receipts, a signed PDF, a search by order number, one without result. */
    @Test
    public void readSiteReceiptLedger() throws Exception {
        JsonObject d = delivery("DO20240302001");
        d.addProperty("status", "1");
        d.addProperty("signDate", "2024-03-03 10:00:00");
        d.addProperty("pdf", "signed-DO20240302001");
        d.addProperty("pdfName", "DO20240302001(已签收).pdf");
        open("工地收货单台账");
        assertTrue(shown().contains("#tv_num DO20240302001") && shown().contains("#tv_num DO20240220001"));
        host.link("tv_accessory");
        assertTrue(downloadedPdf().contains("Delivery note DO20240302001") && downloadedPdf().contains("at 2024-03-03 10:00:00"));
        host.back().tap("common_header_right_iv").type("et_content", "220001").tap("drawer_right_ok_btn");
        assertTrue(shown().contains("#tv_num DO20240220001") && !shown().contains("#tv_num DO20240302001"));
        host.tap("common_header_right_iv").type("et_content", "XX").tap("drawer_right_ok_btn");
        assertTrue(shown().contains("暂无数据"));
    }

    /** The to-do 电子签章 opens the bills' e-signature page (with the sign token); a bill signed there leaves the to-dos. */
    @Test
    public void signDeliveryBillFromTask() throws Exception {
        host.tap("home_tab_1").tapText("电子签章*");
        assertTrue(shown().contains("工地收货单：SR20240305001,未签核，请及时签核！"));
        host.row("fragment_tasktodo_xlistview", 0);
        assertEquals(DeliveryGoodsBillWebActivity.class, host.current().getClass());
        host.web();
        assertTrue(host.page().contains("SR20240305001") && host.page().contains("SR20240226001"));
        host.webLink("签署");
        assertEquals("3", Store.s(host.server.store.find("deliveryBills", "id", "DB0001"), "businessStatus"));
        host.back().tap("home_tab_2").tap("home_tab_1").tapText("电子签章*");
        assertFalse(shown().contains("SR20240305001"));
    }
}
