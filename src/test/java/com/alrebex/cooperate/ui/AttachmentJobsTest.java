package com.alrebex.cooperate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.common.StoragePaths;
import com.alrebex.cooperate.host.JobTest;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.ui.qualitycheck.ShowImageActivity;
import com.alrebex.sdk.camera.ui.GalleryActivity;
import com.alrebex.sdk.camera.ui.PicturePreviewActivity;
import com.alrebex.stubserver.Store;
import com.alrebex.stubserver.StubServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The stop/resume work orders' H5 page and its JS bridge (Robolectric's WebView runs no script:
 * the bridge is called as the page's script calls it), photos from the album tile and the photo dialog, attachment viewers.
 */
public class AttachmentJobsTest extends JobTest {

    /** 张建国's stop/resume work orders page, loaded and given his token through the bridge. */
    private void ordersPage() throws Exception {
        if (host.current() instanceof LoginActivity) host.login("13800000001", PW).step("wait 1100");
        tile("开停复工令");
        assertEquals(WebActivity.class, host.current().getClass());
        host.web().js("webViewWindow", "getToken");
    }

    /** The page gets the token and lists the orders; an order's document read through the bridge; a toast; the page closes: one unread less. */
    @Test
    public void stopAndResumeWorkOrders() throws Exception {
        host.login("13800000001", "Abc@1234").step("wait 1100");
        assertEquals(2, tileItem("开停复工令").getBadgeCount());
        ordersPage();
        assertTrue(host.page().contains("正在获取登录信息"));
        String token = SpMgr.getToken();
        assertEquals("javascript:callbackUserToken('" + token + "')", shadowOf((WebView) host.current().findViewById(R.id.webview)).getLastLoadedUrl());
        // the page's script then lists the orders with that token
        String list;
        try (InputStream in = new URL(host.server.baseUrl() + "/m3/app/constructionH5Index.do?t=" + token).openStream(); Scanner sc = new Scanner(in, "UTF-8")) {
            list = sc.useDelimiter("\\A").next();
        }
        assertTrue(list.contains("停工通知（未读）") && list.contains("复工令（未读）") && list.contains("<td>开工令</td>"));
        host.js("openDocumentFile", "openDocumentFile", "/m3/app/constructionH5Doc.do?id=KT001", "pdf");
        assertEquals(FileDisplayActivity.class, host.current().getClass());
        assertTrue(Store.strs(host.server.store.find("ktfgl", "id", "KT001").get("readBy")).contains("U1001"));
        host.back().js("showAndroidToast", "showToast", "已阅");
        assertEquals("已阅", host.newToast());
        host.js("webViewWindow", "closeWebViewWindow");
        assertEquals(MainActivity.class, host.current().getClass());
        assertEquals(1, tileItem("开停复工令").getBadgeCount());
    }

    /** A link of the page to another site opens in the browser; the app's page, with its bridge, stays in the web view. */
    @Test
    public void linkToAnotherSiteOpensInTheBrowser() throws Exception {
        String other = host.server.baseUrl().replace("127.0.0.1", "localhost") + "/m3/app/buildH5.do?type=ht&code=HT001";
        host.server.on("/m3/app/constructionH5Index.do", r -> new StubServer.Raw("text/html;charset=utf-8",
                ("<p><a href=\"" + other + "\">合同</a></p>").getBytes("UTF-8")));
        host.login("13800000001", PW).step("wait 1100");
        tile("开停复工令");
        host.web().webLink("合同");
        WebView w = host.current().findViewById(R.id.webview);
        assertEquals(host.server.baseUrl() + "/m3/app/constructionH5Index.do", shadowOf(w).getLastLoadedUrl());
        assertEquals(other, host.externalIntents().get(host.externalIntents().size() - 1).getDataString());
    }

    /** The worktable album with the device's two pictures, one looked at; in a quality-check problem a photo from the album (none chosen: refused), two from the camera, a fourth refused; the photo looked at. */
    @Test
    public void takeOrPickPhotos() throws Exception {
        host.picture("site-a.jpg").picture("site-b.jpg").login("13800000007", "Abc@1234").step("wait 1100");
        tile("相册");
        host.allow();
        assertEquals(GalleryActivity.class, host.current().getClass());
        assertTrue(shown().contains("#hdcamera_gallery_grid list, 2 rows") && !shown().contains("完成"));
        host.tap("hdcamera_album_iv_picture");
        assertEquals(PicturePreviewActivity.class, host.current().getClass());
        assertTrue(shown(), shown().contains("#hdcamera_preview_index 1/2"));
        host.back().back().push("{\"extra_json\":\"{\\\"body\\\":{\\\"businessType\\\":\\\"13\\\",\\\"businessId\\\":\\\"6001\\\",\\\"businessStatus\\\":\\\"1\\\"}}\"}");
        host.tapText("一期1栋1单元*").tap("iv_take_photo").allow().tap("iv_take_photo").tap("dialog_selectphoto_album").tap("hdcamera_gallery_confirm");
        assertEquals("请选择图片", host.newToast());
        host.tap("fl_select_container").tap("hdcamera_gallery_confirm");
        for (int i = 0; i < 2; i++) host.tap("iv_take_photo").tap("dialog_selectphoto_camera").camera();
        assertTrue(shown().contains("#gv_item_quality_check_detail_pic list, 3 rows"));
        host.tap("iv_take_photo");
        assertEquals("最多上传3张照片", host.newToast());
        host.tap("item_grid_image");
        assertEquals(ShowImageActivity.class, host.current().getClass());
        String first = host.current().getIntent().getStringArrayExtra(ShowImageActivity.IMG_KEY)[0];
        assertTrue(first, first.startsWith(StoragePaths.rootDir) && new File(first).isFile());
    }

    /** A document of an unsupported type refused; a document downloaded and shown by the file viewer; two photos in the photo browser. */
    @Test
    public void viewAttachments() throws Exception {
        ordersPage();
        host.js("openDocumentFile", "openDocumentFile", "/m3/app/constructionH5Doc.do?id=KT001", "rar");
        assertEquals(FileDisplayActivity.class, host.current().getClass());
        assertEquals("暂不支持此类文件", host.newToast());
        host.back().js("openDocumentFile", "openDocumentFile", "/m3/app/constructionH5Doc.do?id=KT002", "docx");
        File[] files = new File(StoragePaths.attachmentDir).listFiles((dir, name) -> name.endsWith(".docx"));
        assertEquals(1, files.length);
        assertTrue(shown().contains(files[0].getName()));
        // the document reader was asked first; without an X5 core here it declines, so the name is shown
        assertTrue(ShadowLog.getLogsForTag("TbsReaderView").stream().anyMatch(l -> l.msg.equals("not supported by:docx")));
        host.back().js("imgShow", "displayImg", "/m3/app/constructionH5Photo.do?id=KT001&n=1,/m3/app/constructionH5Photo.do?id=KT001&n=2", "1");
        assertEquals(CommonBrowsePhotoActivity.class, host.current().getClass());
        assertTrue(shown().contains("2/2"));
    }
}
