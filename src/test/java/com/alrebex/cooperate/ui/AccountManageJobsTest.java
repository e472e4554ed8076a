/*
 * Drives the app as the party-B project manager (login 13800000001) through account management and
 * then checks the stub server's store directly, so each test verifies what the app sent as well as
 * what it shows. Every test starts with openAccounts, which logs in and opens worktable grid row
 * 6. The private helpers search the list, pick buildings, read toasts, look up users and collect a
 * user's permits. The tests cover disabling crew accounts, approving registration, role, phone and
 * permission requests, and reassigning buildings for the crew and for the manager.
 */
package com.alrebex.cooperate.ui;

import static org.junit.Assert.assertEquals;

import com.alrebex.cooperate.host.JobTest;
import com.alrebex.stubserver.Store;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Account management and approvals by the party-B project manager 张建国 (seed approvals A/B/C/D). */
public class AccountManageJobsTest extends JobTest {

    /**
     * Asserts the activity right away, so a test fails here, not several steps later, if login or
     * the grid order stops leading to account management.
     */
    private void openAccounts() throws Exception {
        host.login("13800000001", PW).step("wait 1000");
        host.row("fragment_worktable_gridview", 6);
        assertEquals(AccountManageActivity.class, host.current().getClass());
    }

    /**
     * An empty key is used further down to bring back the whole list before selecting everyone.
     */
    private void search(String key) {
        host.type("et_search_account", key).tap("bt_search_account");
    }

    /**
     * Must be called while SelectBuildActivity is in front; each building name picks the iv_check
     * in the row that shows it, e.g. ("一期", "1栋", "2栋") ends up as permits B00101 and B00102.
     */
    private void pickBuildings(String phase, String... buildings) {
        assertEquals(SelectBuildActivity.class, host.current().getClass());
        host.tapText(phase);
        for (String b : buildings) host.tapIn("iv_check", b);
        host.tap("btn_ok");
    }

    private void assertToast(String text) {
        assertEquals(text, host.newToast());
    }

    /**
     * Sorted so the comparison with Arrays.asList does not depend on store order; a user with no
     * permits gives an empty list.
     */
    private List<String> buildingsOf(String userId) {
        List<String> out = new ArrayList<>();
        for (JsonObject p : host.server.store.where("permits", "zuserSgy", userId)) out.add(Store.s(p, "zmansionNo"));
        java.util.Collections.sort(out);
        return out;
    }

    private JsonObject user(String id) {
        return host.server.store.find("users", "zuserSgy", id);
    }

    /** Done tasks → 账号审批 → the approved record with this title. */
    private void openDoneApproval(String title) {
        // Touching the segment control at 75% of its width selects the done tab described above.
        host.back().tap("home_tab_1").touch("fragment_task_seg", 0.75f, 0.5f).tapText("账号审批(*").tapText(title);
    }

    @Test
    public void accountsChecksAndDisabling() throws Exception {
        openAccounts();
        shows("#btn_manage_account_check_tab 待审核(4)");
        shows("#tv_account_manage_role 项目经理");
        host.tap("btn_manage_account_check_tab").tapIn("tv_account_manage_result", "孙磊");
        assertEquals(ShowAuditStatusPopActivity.class, host.current().getClass());
        shows("#item_name 注册");
        shows("#item_spry (孙磊)");
        // Committing with nothing ticked must only toast and disable no one.
        host.back().tap("btn_manage_account_all_tab").tap("right_text").tap("bt_commit_account_manage");
        assertToast("请选择要禁用的施工员");
        search("王芳");
        host.tapIn("account_manage_checked", "王芳");
        search("赵强");
        host.tapIn("account_manage_checked", "赵强").tap("bt_commit_account_manage");
        // The confirmation lists names in the order they were ticked, and the expected text keeps
        // its trailing space.
        shows("#tv_message 确定禁用王芳、赵强吗？账号被禁用后无法恢复！ ");
        host.tapText("确认");
        assertToast("操作成功");
        assertEquals("X", Store.s(user("U1003"), "zflgFreeze"));
        assertEquals("X", Store.s(user("U1004"), "zflgFreeze"));
        assertEquals("", Store.s(user("U1002"), "zflgFreeze"));
        // Reopening from the worktable reloads the list, so the 已禁用 result comes from the server
        // and not from the old screen.
        host.back().step("wait 1000");
        host.row("fragment_worktable_gridview", 6);
        search("赵强");
        shows("#tv_account_manage_result 已禁用");
    }

    @Test
    public void registrationFromTheRegistrationScreensIsApprovedAndTheNewUserLogsIn() throws Exception {
        host.tap("tvRegister").type("et_regist_phone", "13800000021").type("et_regist_name", "钱伟")
                .type("et_regist_id", "440101199203041238").type("et_regist_email", "qianwei@example.com")
                .type("et_regist_password", "Reg@2024x").tap("btn_regist_role").tapText("施工员")
                .tap("btn_regist_major").tapText("土建").tap("bt_ok")
                .type("et_regist_project_manager", "张建国").type("et_regist_project_manager_phone", "13800000001")
                .tap("btn_get_regist_verifycode").sms("et_regist_verify_code").tap("btn_regist_next_step")
                .tap("cb_agree_agreement").tap("btn_regist");
        // Right after registering, the new account can't log in until the manager approves it.
        assertToast("注册信息已提交，等待项目经理审批");
        host.login("13800000021", "Reg@2024x");
        assertToast("账号正在审核中，请耐心等待");

        openAccounts();
        host.tap("btn_manage_account_check_tab");
        search("钱伟");
        host.tapIn("btn_account_manage_permit", "钱伟");
        assertEquals(AuditRegistActivity.class, host.current().getClass());
        host.tap("btn_agree");
        // Agreeing without any buildings is refused, so permits are assigned before approval.
        assertToast("请为施工员分配权限");
        host.tap("btn_account_manage_permit");
        pickBuildings("一期", "1栋", "2栋");
        shows("#btn_account_manage_permit 1栋,2栋");
        host.tap("btn_agree");
        assertToast("操作成功");
        // The new user's id is assigned by the server, so it is looked up by phone number.
        String id = Store.s(host.server.store.find("users", "zmobileno", "13800000021"), "zuserSgy");
        assertEquals("200", Store.s(user(id), "zspzt"));
        assertEquals(java.util.Arrays.asList("B00101", "B00102"), buildingsOf(id));

        openDoneApproval("账号审批:新用户注册-钱伟-审批通过");
        assertEquals(AuditRegistDetailActivity.class, host.current().getClass());
        shows("#tv_account_manage_permit 阳光花园-一期-1栋,2栋");
        shows("#tv_audit_status 施工单位项目经理审批通过");
        host.tap("bt_audit_status");
        shows("#item_name 施工单位项目经理审批通过");

        // A second device logs in as the new user to show the approval took effect.
        host.otherPhone().login("13800000021", "Reg@2024x");
        assertEquals(MainActivity.class, host.current().getClass());
    }

    @Test
    public void roleChangeTakesTheLastBuildingPick() throws Exception {
        openAccounts();
        host.tap("btn_manage_account_check_tab");
        search("王芳");
        host.tapIn("btn_account_manage_permit", "王芳");
        assertEquals(AuditRoleChangeActivity.class, host.current().getClass());
        shows("#tv_account_manage_role 材料员");
        host.tap("btn_account_manage_permit");
        pickBuildings("一期", "1栋");
        host.tap("btn_account_manage_permit");
        pickBuildings("二期", "3栋");
        host.tap("btn_agree");
        assertToast("操作成功");
        assertEquals("400", Store.s(user("U1003"), "zrole"));
        assertEquals(java.util.Collections.singletonList("B00201"), buildingsOf("U1003"));
    }

    @Test
    public void phoneChangeIsApproved() throws Exception {
        openAccounts();
        host.tap("btn_manage_account_check_tab");
        search("赵强");
        // The list already shows the requested new number, which is also the text tapped to open
        // the request.
        shows("#tv_account_manage_cellphone 13800000014");
        host.tapIn("btn_account_manage_permit", "13800000014");
        assertEquals(AuditChangePhoneActivity.class, host.current().getClass());
        shows("#tv_account_manage_cellphone_befor 13800000004");
        shows("#tv_account_manage_cellphone_after 13800000014");
        host.tap("btn_agree");
        assertToast("操作成功");
        // Approval writes the new number into zmobileno, and the login below uses it with the old
        // password.
        assertEquals("13800000014", Store.s(user("U1004"), "zmobileno"));

        openDoneApproval("账号审批:手机号变更-赵强-审批通过");
        assertEquals(AuditChangePhoneDetailActivity.class, host.current().getClass());
        shows("#tv_audit_status 施工单位项目经理审批通过");
        host.otherPhone().login("13800000014", "Abc@1234");
        assertEquals(MainActivity.class, host.current().getClass());
    }

    @Test
    public void permissionChangeIsApproved() throws Exception {
        openAccounts();
        host.tap("btn_manage_account_check_tab");
        search("李明");
        host.tapIn("btn_account_manage_permit", "李明");
        assertEquals(AuditChangePermitActivity.class, host.current().getClass());
        shows("#tv_account_manage_permit_befor 阳光花园一期-1栋、2栋");
        shows("#tv_account_manage_permit_after 阳光花园一期-2栋、3栋");
        host.tap("btn_agree");
        assertToast("操作成功");
        assertEquals(java.util.Arrays.asList("B00102", "B00201"), buildingsOf("U1002"));
        shows("#btn_manage_account_check_tab 待审核(3)");

        openDoneApproval("账号审批:权限变更-李明-审批通过");
        assertEquals(AuditChangePermitDetailActivity.class, host.current().getClass());
        // The done-detail screen formats the old permits with dashes and commas, unlike the 、 list
        // on the audit screen.
        shows("#tv_account_manage_permit_befor 阳光花园-一期-1栋,2栋");
    }

    @Test
    public void crewBuildingsChangedOneAndSeveral() throws Exception {
        openAccounts();
        search("李明");
        host.tapIn("btn_account_manage_permit", "李明");
        assertEquals(SgyPermitChangeActivity.class, host.current().getClass());
        host.tap("right_text").tap("btn_submit");
        // Submitting with no building chosen is refused.
        assertToast("请选择楼栋");
        host.tapText("阳光花园").tapText("二期").tapIn("iv_check", "3栋").tap("btn_submit").step("wait 1500");
        assertEquals(AccountManageActivity.class, host.current().getClass());
        // 李明's old buildings are replaced outright by the one chosen.
        assertEquals(java.util.Collections.singletonList("B00201"), buildingsOf("U1002"));

        search("王芳");
        host.tapIn("btn_account_manage_permit", "王芳").tap("right_text").tapText("阳光花园").tapText("一期")
                .tapIn("iv_check", "1栋").tap("btn_save");
        search("赵强");
        host.tapIn("btn_account_manage_permit", "赵强").tapText("阳光花园").tapText("二期")
                .tapIn("iv_check", "3栋").tap("btn_save");
        // Select-all also ticks 李明, whose buildings stay B00201 because nothing new was saved for
        // him.
        search("");
        host.tap("bt_select_all").tap("bt_commit_account_manage");
        assertEquals(java.util.Collections.singletonList("B00101"), buildingsOf("U1003"));
        // 赵强 ends with B00101 and B00201: the saved 3栋 pick adds B00201.
        assertEquals(java.util.Arrays.asList("B00101", "B00201"), buildingsOf("U1004"));
        assertEquals(java.util.Collections.singletonList("B00201"), buildingsOf("U1002"));
    }

    @Test
    public void managerChangesOwnContractsAndBuildings() throws Exception {
        openAccounts();
        host.tapIn("btn_account_manage_permit", "张建国");
        assertEquals(SelectProjectPopActivity.class, host.current().getClass());
        // The first tap on row 0 leaves no project chosen (toast), and the second tap chooses it.
        host.row("ll_change_permit", 0).tap("bt_ok");
        assertToast("没有选择项目");
        host.row("ll_change_permit", 0).tap("bt_ok");
        assertEquals(XmjlPermitChangeActivity.class, host.current().getClass());
        shows("#tv_xmjl_permit_contract 阳光花园二期精装修工程施工合同");
        host.tap("right_text").tap("tv_xmjl_permit_build");
        // Buildings can't be picked before a contract is chosen.
        assertToast("请先选择合同");
        host.tap("tv_xmjl_permit_contract").tapText("阳光花园-暂无").tap("tv_xmjl_permit_construction_type").tapText("园建")
                .tap("tv_xmjl_permit_build");
        pickBuildings("二期", "3栋");
        host.tap("btn_save").tapIn("account_manage_checked", "张建国").tap("bt_commit_account_manage");
        assertToast("操作成功");
        List<String> kinds = new ArrayList<>();
        // Each entry is contract number plus category; the new 阳光花园-暂无 entry has no contract
        // number, so it sorts as plain 园建.
        for (JsonObject c : host.server.store.where("userContracts", "zuserSgy", "U1001")) kinds.add(Store.s(c, "zxthtbh") + Store.s(c, "catTxt"));
        java.util.Collections.sort(kinds);
        assertEquals(java.util.Arrays.asList("HT001装修", "HT002装修", "园建"), kinds);
        // 3栋 stays in HT002 and is in the new entry too
        List<String> pairs = new ArrayList<>();
        for (JsonObject p : host.server.store.where("permits", "zuserSgy", "U1001")) pairs.add(Store.s(p, "catTxt") + Store.s(p, "zmansionNo"));
        java.util.Collections.sort(pairs);
        assertEquals(java.util.Arrays.asList("园建B00201", "装修B00101", "装修B00102", "装修B00201"), pairs);
    }
}
