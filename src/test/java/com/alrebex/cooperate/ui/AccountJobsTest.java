/*
 * Runs account and settings tasks through the screens, as a user would, on top of JobTest's Host.
 * Each test taps views by id, types text, reads toasts and shown texts, and then looks up rows in
 * the stub server's Store to check what the app sent. The helpers find a user by phone number, log
 * in and open the Me tab, or add a newer app version to the "versions" table. Many flows first
 * provoke a refusal, then change one input and try again, so each newToast() check belongs to the
 * tap just before it. Steps such as "wait N" let delayed work run before the next check.
 */
package com.alrebex.cooperate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.alrebex.cooperate.common.StoragePaths;
import com.alrebex.cooperate.host.Host;
import com.alrebex.cooperate.host.JobTest;
import com.alrebex.cooperate.mgr.ProjectMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.util.security.Encryptor;
import com.alrebex.stubserver.Store;
import com.alrebex.stubserver.StubServer;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

/** Account and settings, from the login screen and the Me tab. */
public class AccountJobsTest extends JobTest {

    private JsonObject user(String mobile) {
        return host.server.store.find("users", "zmobileno", mobile);
    }

    /**
     * Logs in with JobTest's shared password PW and opens the tab with id home_tab_3.
     */
    private Host me(String mobile) {
        return host.login(mobile, PW).tap("home_tab_3");
    }

    /**
     * The row is added to the store and also returned, so a test can edit it in place later, as
     * checkForUpdate does when it changes updateType to "S".
     */
    private JsonObject version(String type) {
        JsonObject v = new JsonObject();
        v.addProperty("id", "2");
        v.addProperty("apktype", "Android");
        v.addProperty("apkcode", 2);
        v.addProperty("apkname", "1.1");
        v.addProperty("updateType", type);
        v.addProperty("apkDesc", "1.1: 新增离线签章");
        v.addProperty("apkFileName", "cooperate-1.1.apk");
        v.addProperty("createDate", "2024-06-01 09:00:00");
        host.server.store.table("versions").add(v);
        return v;
    }

    /** A construction worker (two majors, a wrong SMS code first) and a finance clerk (an attachment). */
    @Test
    public void registerCrewMemberAndFinanceClerk() throws Exception {
        host.tap("tvRegister").type("et_regist_phone", "13900000009").tap("btn_get_regist_verifycode");
        host.type("et_regist_name", "周杰").type("et_regist_id", "110105199003071239")
                .type("et_regist_email", "zhoujie@example.com").type("et_regist_password", "Zj@12345");
        // Next is refused before a role is chosen, although every typed field is already filled.
        host.tap("btn_regist_next_step");
        assertEquals("请选择本人角色", host.newToast());
        host.tap("btn_regist_role").tapText("施工员");
        // Major rows 0 and 2 are ticked; they are shown as "土建、装饰" and saved as "01,03".
        host.tap("btn_regist_major").row("ll_select_major", 0).row("ll_select_major", 2).tap("bt_ok");
        assertTrue(host.texts().contains("#btn_regist_major 土建、装饰"));
        host.type("et_regist_project_manager", "张建国").type("et_regist_project_manager_phone", "13811112222");
        // "000000" is not the code that was sent; host.sms then fills in the code the server sent.
        host.type("et_regist_verify_code", "000000").tap("btn_regist_next_step");
        assertEquals("短信验证码错误", host.newToast());
        host.sms("et_regist_verify_code").tap("btn_regist_next_step");
        assertTrue(host.texts().toString(), host.texts().get(1).contains("注册须知"));
        host.tap("btn_regist");
        assertEquals("请先勾选同意用户须知", host.newToast());
        host.tap("cb_agree_agreement").tap("btn_regist");
        // The manager's phone typed first belongs to no registered user, so the server refuses the
        // request.
        assertEquals("审批人未注册，请核对后重新提交", host.newToast());
        // Goes back to the form, gives a registered manager's number and lets just over a minute
        // pass before a new code is requested.
        host.back().type("et_regist_project_manager_phone", "13800000001").step("wait 61000");
        host.tap("btn_get_regist_verifycode").sms("et_regist_verify_code").tap("btn_regist_next_step").tap("cb_agree_agreement").tap("btn_regist");
        assertEquals(LoginActivity.class, host.current().getClass());
        assertEquals("注册信息已提交，等待项目经理审批", host.newToast());
        JsonObject crew = user("13900000009");
        // The worker is stored with role "100" and state "100", and the approval names U1001, the
        // manager whose phone was given.
        assertEquals("100", Store.s(crew, "zrole"));
        assertEquals("01,03", Store.s(crew, "zmajors"));
        assertEquals("100", Store.s(crew, "zspzt"));
        assertEquals("U1001", Store.s(host.server.store.find("approvals", "zmobileno", "13900000009"), "zsprno"));

        // Puts a PDF where the attachment picker lists files, before the clerk's form is opened.
        host.file("营业执照.pdf");
        host.tap("tvRegister").type("et_regist_phone", "13900000010").tap("btn_get_regist_verifycode");
        host.type("et_regist_name", "吴敏").type("et_regist_id", "440304198805124562")
                .type("et_regist_email", "wumin@example.com").type("et_regist_password", "Wm@12345");
        host.tap("btn_regist_role").tapText("财务员");
        host.type("et_finance_company_name", "华建装饰工程有限公司").sms("et_regist_verify_code");
        host.tap("btn_regist_next_step");
        // A finance clerk needs no majors or manager, but an attachment is required.
        assertEquals("请选择附件", host.newToast());
        host.tap("btn_regist_enclosure").tapText("PDF").tapText("营业执照.pdf").tap("tv_send");
        assertTrue(host.texts().contains("#btn_regist_enclosure 营业执照.pdf"));
        host.tap("btn_regist_next_step").tap("cb_agree_agreement").tap("btn_regist");
        assertEquals("注册信息已提交，等待材料公司计划专员审批", host.newToast());
        JsonObject clerk = user("13900000010");
        assertEquals("900", Store.s(clerk, "zrole"));
        assertEquals("100", Store.s(clerk, "zspzt"));
        // The clerk's businessId points at the file row of the uploaded attachment.
        JsonObject file = host.server.store.byId("files", Store.s(clerk, "businessId"));
        assertEquals("营业执照.pdf", Store.s(file, "fileName"));
    }

    /** A wrong SMS code and a mismatch are refused; the new password then logs in. */
    @Test
    public void resetForgottenPassword() {
        host.tap("tvHaveProblem").tap("tv_reset_password").type("et_reset_psw_phone", "13800000003");
        // The wrong code "111111" still leads to the next screen; it is refused only at
        // completion.
        host.tap("btn_get_regist_verifycode").type("et_reset_psw_verifycode", "111111").tap("btn_reset_psw_next");
        host.type("et_new_password", "Wf@20240601").type("et_new_password_confirm", "Wf@20240602").tap("btn_reset_psw_complete");
        // The mismatch is reported before the code error, so the two passwords are compared before
        // anything is checked on the server.
        assertEquals("确认密码与新密码不一样", host.newToast());
        host.type("et_new_password_confirm", "Wf@20240601").tap("btn_reset_psw_complete");
        assertEquals("短信验证码错误", host.newToast());
        // Goes back to the code screen and enters the code that was sent, then sets a matching
        // pair.
        host.back().sms("et_reset_psw_verifycode").tap("btn_reset_psw_next");
        host.type("et_new_password", "Wf@20240601").type("et_new_password_confirm", "Wf@20240601").tap("btn_reset_psw_complete");
        assertEquals("密码修改成功", host.newToast());
        host.login("13800000003", "Wf@20240601");
        assertEquals(MainActivity.class, host.current().getClass());
    }

    /** The agreement must be ticked, the same number is refused; the change waits for the manager. */
    @Test
    public void changeRegisteredPhoneNumber() {
        host.tap("tvHaveProblem").tap("tv_change_phone_number").tap("btn_reset_phone_apply");
        assertEquals("请先勾选同意服务协议", host.newToast());
        host.tap("cb_agree_agreement").tap("btn_reset_phone_apply");
        // The new number equals the old one, which is refused before anything is sent.
        host.type("et_reset_phone_old", "13800000002").type("et_reset_phone_new", "13800000002").tap("btn_reset_phone_submit");
        assertEquals("新号码与曾用手机号码一样", host.newToast());
        host.type("et_reset_phone_new", "13700000002").tap("btn_reset_phone_submit");
        assertEquals(LoginActivity.class, host.current().getClass());
        // The approval row records the old number and the request type "B".
        List<JsonObject> a = host.server.store.where("approvals", r -> "13700000002".equals(Store.s(r, "zmobilenoNew")));
        assertEquals("13800000002", Store.s(a.get(0), "zmobileno"));
        assertEquals("B", Store.s(a.get(0), "zsqlx"));
        // a project manager's change waits for the engineering manager; one with no approver is refused
        for (String old : new String[]{"13800000001", "13900000002"}) {
            // The new number swaps the "138" or "139" prefix for "136": 13800000001 becomes
            // 13600000001.
            host.tap("tvHaveProblem").tap("tv_change_phone_number").tap("cb_agree_agreement").tap("btn_reset_phone_apply");
            host.type("et_reset_phone_old", old).type("et_reset_phone_new", "136" + old.substring(3)).tap("btn_reset_phone_submit");
        }
        // This toast comes from the second round (13900000002), which has no approver; the first
        // round was accepted.
        assertEquals("没有审批人，无法变更手机号", host.newToast());
        assertEquals("U2001", Store.s(host.server.store.find("approvals", "zmobilenoNew", "13600000001"), "zsprno"));
        // The stored number stays the old one while the change waits for approval.
        assertEquals("13800000001", Store.s(user("13800000001"), "zmobileno"));
    }

    /** The profile shows name and phone; a wrong old password is refused; the change is kept. */
    @Test
    public void profileAndChangePassword() throws Exception {
        me("13800000002").tap("name");
        assertTrue(host.texts().contains("#tv_phone 13800000002"));
        // Old password wrong and confirmation mismatched: the mismatch is reported first, then the
        // wrong old password on the next try.
        host.tap("tv_changePwd").type("et_currPwd", "Wrong@123").type("et_newPwd", "New@5678")
                .type("et_confirmePwd", "New@5679").tap("commit");
        assertEquals("确认密码与新密码不一样", host.newToast());
        host.type("et_confirmePwd", "New@5678").tap("commit");
        assertEquals("原密码错误", host.newToast());
        host.type("et_currPwd", "Abc@1234").tap("commit");
        assertEquals("修改成功", host.newToast());
        assertEquals(PersonalMsgActivity.class, host.current().getClass());
        // The store keeps the password as Encryptor's output in upper case.
        assertEquals(Encryptor.getInstance().encrypt("New@5678").toUpperCase(), Store.s(user("13800000002"), "zpassword"));
    }

    /** The worker's major is ticked already; none ticked is refused; two majors are saved. */
    @Test
    public void chooseMyMajors() {
        // Row 2 is the worker's major, already ticked; tapping it clears the only choice.
        me("13800000002").tap("edit_major").row("ll_select_major", 2).tap("bt_ok");
        assertEquals("没有选择专业", host.newToast());
        // Rows 0 and 1 are saved as "01,02".
        host.row("ll_select_major", 0).row("ll_select_major", 1).tap("bt_ok");
        assertEquals("修改成功", host.newToast());
        assertEquals("01,02", Store.s(user("13800000002"), "zmajors"));
    }

    /** Cancel keeps the user; log out ends the server session, clears the user name and closes the app; the next start asks for a login. */
    @Test
    public void logOut() {
        me("13800000001").tap("sys_style").tap("commit").tapText("取消");
        assertEquals(SysSettingActivity.class, host.current().getClass());
        // The token is read before logging out, so its session can be looked up again afterwards.
        String token = SpMgr.getToken();
        assertNotNull(host.server.store.userByToken(token));
        host.tap("commit").tapText("退出登录");
        // No current activity means the app has closed.
        assertNull(host.current());
        assertNull(host.server.store.userByToken(token));
        assertEquals("", SpMgr.getUserName());
        host.launch();
        assertEquals(LoginActivity.class, host.current().getClass());
    }

    /** Clearing deletes the local files and the synced base data, then closes the app. */
    @Test
    public void clearAllLocalData() throws Exception {
        // Logging in fills the project table, so there is base data for the clearing to remove.
        me("13800000001");
        assertFalse(new ProjectMgr(host.app).findAll().isEmpty());
        // A marker file in the temp directory shows whether the local files were deleted.
        File kept = new File(StoragePaths.tempDir, "photo.jpg");
        kept.getParentFile().mkdirs();
        java.nio.file.Files.write(kept.toPath(), "x".getBytes(StandardCharsets.UTF_8));
        host.tap("sys_style").tap("tv_clean_data").tapText("取消");
        assertTrue(kept.exists());
        // The wait lets the clearing finish before the checks.
        host.tap("tv_clean_data").tapText("继续").step("wait 3000");
        assertNull(host.current());
        assertFalse(kept.exists());
        assertTrue(new ProjectMgr(host.app).findAll().isEmpty());
    }

    /** A newer version is offered, downloaded and handed to the installer; a forced one exits on refusal. */
    @Test
    public void checkForUpdate() throws Exception {
        // With no newer version stored, the check reports the current one as the latest.
        me("13800000002").tap("check_update");
        assertTrue(host.texts().contains("#tv_message 当前已是最新版本"));
        host.back();
        // An update of type "G" can be put off with "以后再说"; the blob under apk/ is what the
        // download receives.
        JsonObject v = version("G");
        host.server.store.blobs.put("apk/cooperate-1.1.apk", new Store.Blob("cooperate-1.1.apk",
                "application/vnd.android.package-archive", "PK apk 1.1".getBytes(StandardCharsets.UTF_8)));
        host.step("wait 1100");
        host.tap("check_update");
        assertTrue(host.texts().contains("#tv_message 1.1: 新增离线签章"));
        host.tapText("以后再说").step("wait 1100");
        host.tap("check_update").tapText("立即更新").step("wait 1000");
        host.allow();
        List<Intent> out = host.externalIntents();
        Intent install = out.get(out.size() - 1);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved name is "cooperate_" + apkname + "_" + apkFileName:
        // cooperate_1.1_cooperate-1.1.apk.
        assertTrue(new File(StoragePaths.rootDir, "cooperate_1.1_cooperate-1.1.apk").isFile());
        // Setting "S" on the stored row makes the update forced: the dialog offers only 退出 as its
        // negative button, and it closes the app.
        v.addProperty("updateType", "S");
        host.step("wait 1100");
        host.tap("check_update");
        assertTrue(host.texts().contains("#negativeButton 退出"));
        host.tapText("退出");
        assertNull(host.current());
    }

    /** The release notes list every version; a row opens its notes. */
    @Test
    public void readReleaseNotes() {
        version("G");
        me("13800000002").tap("apk_logs");
        // Two item_name rows are listed, the added 1.1 and one version already in the store.
        assertEquals(2, host.texts().stream().filter(t -> t.startsWith("#item_name")).count());
        host.row("ll_apk_logs", 0);
        assertTrue(host.texts().contains("#title 1.1版本主要更新"));
    }

    /** Offline: the notes loaded once are shown again from the local store. */
    @Test
    public void readReleaseNotesOffline() throws Exception {
        version("G");
        me("13800000002").tap("apk_logs").back();
        // Going offline after the list has loaded once means the second open can only use what was
        // stored locally.
        host.step("offline");
        host.tap("apk_logs");
        assertEquals(2, host.texts().stream().filter(t -> t.startsWith("#item_name")).count());
    }

    /** Empty text is refused; two pictures go through the doodle editor, to OSS and with the text to the server. */
    @Test
    public void sendFeedbackWithPhotos() throws Exception {
        // Both pictures are placed in DCIM/Camera, where pick selects them by path.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        host.picture("a.jpg").picture("b.jpg");
        me("13800000002").tap("feedback").tap("feedback_commit_bt");
        assertEquals("请输入数据", host.newToast());
        host.type("feedback_et", "3号楼门禁无法刷卡");
        // The typed text has 9 characters, so the counter reads 9/200.
        assertTrue(host.texts().contains("#feedback_count_tv 9/200"));
        host.row("images", 0).pick(new File(dir, "a.jpg").getPath()).tap("btn_sure");
        host.row("images", 1).pick(new File(dir, "b.jpg").getPath()).tap("btn_sure");
        // The wait lets both picture uploads and the submission finish.
        host.tap("feedback_commit_bt").step("wait 1500");
        assertEquals("数据提交成功，感谢您的宝贵意见!", host.newToast());
        JsonObject f = host.server.store.table("feedback").get(0);
        assertEquals("3号楼门禁无法刷卡", Store.s(f, "content"));
        assertEquals(2, f.getAsJsonArray("images").size());
    }

    /** A picture that the storage refuses ends the upload's progress with a message; the screen stays with its text, nothing is sent. */
    @Test
    public void feedbackPhotoUploadFails() throws Exception {
        host.picture("a.jpg");
        me("13800000002").tap("feedback");
        host.type("feedback_et", "3号楼门禁无法刷卡");
        host.row("images", 0).pick(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/a.jpg").getPath()).tap("btn_sure");
        // Registered after the picture is picked, so only the upload at commit meets the 403 with
        // an empty body.
        host.server.onPrefix("/cooperate/feedback/", r -> new StubServer.Raw(403, "application/xml", new byte[0]));
        host.tap("feedback_commit_bt").step("wait 1500");
        assertEquals("图片上传失败", host.newToast());
        assertFalse(host.texts().contains("#textView1 正在上传图片"));
        assertTrue(host.view("feedback_commit_bt").isEnabled());
        assertTrue(host.server.store.table("feedback").isEmpty());
    }

    /** A pasted text longer than the limit is cut to its first 200 characters. */
    @Test
    public void feedbackCutsALongPaste() {
        // A 10-character phrase repeated until at least 600 characters; the field keeps the first
        // 200.
        StringBuilder text = new StringBuilder();
        while (text.length() < 600) text.append("3号楼门禁无法刷卡，");
        me("13800000002").tap("feedback");
        host.type("feedback_et", text.toString());
        assertEquals("你输入的字数已经超过了限制！", host.newToast());
        assertTrue(host.texts().contains("#feedback_et " + text.substring(0, 200) + " (请输入您的意见或建议)"));
        assertTrue(host.texts().contains("#feedback_count_tv 200/200"));
    }

    /** About us shows the version. */
    @Test
    public void aboutUs() {
        me("13800000002").tap("about_us");
        // The version label is read from the About screen.
        assertTrue(host.texts().contains("#activity_aboutus_version_tv 测试版本：1.0"));
    }
}
