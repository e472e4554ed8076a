/*
 * Runs the work-item screens against the host's server store. seed() adds four work items, each a
 * deep copy of the WI0003 row with its own id, name, status and type, plus evidence and completion
 * records. openWorkItems logs in and opens the work-item tile before each test. The tests then tap
 * rows, check items and read shown() to follow items by status, start a visa application, open
 * completion applies and reject a duplicate name. List positions used in the tests depend on the
 * seeded statuses and their order.
 */
package com.alrebex.cooperate.ui.workitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alrebex.cooperate.host.JobTest;
import com.alrebex.cooperate.model.gson.WorkItem;
import com.alrebex.cooperate.ui.editcompletedapply.NewEditCompletedApplyActivity;
import com.alrebex.cooperate.ui.editvisaapply.NewEditVisaApplyActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Work items from the worktable, a visa application from the checked ones, one item followed by its status. */
public class WorkItemJobsTest extends JobTest {

    @Override
    protected void seed() {
        // The tests list WI51 and WI52 as 待签证 (status 2), WI53 as 完工申请中 (status 1) and WI54 as 待完工
        // (status 0), so changing a status moves an item between those lists and shifts the
        // positions the tests tap.
        item("WI51", "1栋电梯厅墙砖更换", 2, 0);
        item("WI52", "2栋阳台栏杆加高", 2, 1);
        item("WI53", "1栋消防箱移位", 1, 0);
        item("WI54", "2栋厨房台面更换", 0, 0);
        // EV51 belongs to the existing WI0001, and EV53 and CP52 to WI0003; they are read back as
        // the histories of 1栋大堂吊顶标高调整 and 1栋入户门更换. WI54 gets no record, which is the case
        // completionApplyForAnItemWithoutHistory needs.
        doc("evidences", "EV51", "WI0001", "4", "吊顶标高由2.8米调至2.9米");
        doc("evidences", "EV52", "WI53", "4", "消防箱移位0.6米");
        doc("completes", "CP51", "WI53", "1", "消防箱移位完成");
        doc("evidences", "EV53", "WI0003", "4", "入户门更换为防火门");
        doc("completes", "CP52", "WI0003", "4", "入户门更换完成");
    }

    @Before
    public void openWorkItems() throws Exception {
        // Each test starts on WorkItemActivity, so a test that needs another screen goes back
        // first, as addingAListedWorkItemNameIsRefused does.
        host.login("13800000001", PW).step("wait 1100");
        tile("工作事项");
    }

    private void item(String id, String name, int status, int type) {
        // deepCopy keeps the edits below off the stored WI0003 row, which the tests still show as
        // 1栋入户门更换.
        JsonObject w = host.server.store.find("workItems", "id", "WI0003").deepCopy();
        w.addProperty("id", id);
        w.addProperty("name", name);
        w.addProperty("status", status);
        w.addProperty("type", type);
        // The day's last digit is 5 plus the id from its fourth character on, so WI51 gives 6 and
        // WI54 gives 9. A tail above 4 makes a two-digit suffix, and a non-numeric tail throws
        // NumberFormatException.
        w.addProperty("createDate", "2024-02-2" + (5 + Integer.parseInt(id.substring(3))) + " 09:00:00");
        if (type == 1) w.addProperty("workletterId", "");
        host.server.store.table("workItems").add(w);
    }

    /**
     * Gson's lenient JsonParser accepts the unquoted keys and single quotes, but values are
     * spliced in unescaped, so none may contain a single quote. Status "4" gets 已完成 and any other
     * status gets 审批中. The id's fourth character ends createDate's day, so EV51 and CP51 share a
     * date.
     */
    private void doc(String table, String id, String item, String status, String remarks) {
        host.server.store.table(table).add(new JsonParser().parse("{id:'" + id + "',workItemId:'" + item + "',status:'" + status + "',statusText:'"
                + ("4".equals(status) ? "已完成" : "审批中") + "',remarks:'" + remarks + "',workload:'12平方米',sbumitUserName:'李明',createDate:'2024-03-0"
                + id.charAt(3) + " 10:00:00',files:[],appFiles:[],pcFiles:[],approveDetails:[],approves:[{approveSequenceText:'发起人',approveUserName:'李明',"
                + "approveResult:'3'}]}").getAsJsonObject());
    }

    /** Filter by status 待签证 and one contract; mistakes (nothing checked, mixed types); two letter items go to a visa application. */
    @Test
    public void startVisaApplicationFromWorkItems() {
        assertEquals(WorkItemActivity.class, host.current().getClass());
        host.tap("activity_workitem_status_spinner").tapText("待签证");
        host.tap("activity_workitem_contract_spinner").tapText("单个合同").row("activity_selectagreement_lv", 0);
        assertTrue(shown().contains("#activity_workitem_contract_spinner 阳光花园一期精装修工程施工合同, #activity_workitem_status_spinner 待签证"));
        // Nothing is checked yet, so the header action only shows a toast.
        host.tap("common_header_right_tv");
        assertEquals("请选择工作事项", host.newToast());
        // After rows 0 and 2 are tapped, the three 待签证 items must be shown, and no item labelled
        // 待完工 or 完工申请中 may appear.
        host.row("activity_workitem_xlv", 0).row("activity_workitem_xlv", 2);
        assertTrue(shown().contains("待签证: 2栋阳台栏杆加高") && shown().contains("待签证: 1栋电梯厅墙砖更换") && shown().contains("待签证: 1栋入户门更换"));
        assertFalse(shown().contains("待完工:") || shown().contains("完工申请中:"));
        host.check("activity_workitem_xlv", 1).check("activity_workitem_xlv", 3).tap("common_header_right_tv");
        assertEquals("确认类 和 非确认类事项 不能一起申请签证", host.newToast());
        // The repeated check on position 1 must clear it, since the application below carries only
        // two items and 2栋阳台栏杆加高 is not among them.
        host.check("activity_workitem_xlv", 1).check("activity_workitem_xlv", 4).tap("common_header_right_tv");
        assertEquals(NewEditVisaApplyActivity.class, host.current().getClass());
        assertEquals("HT001", ((com.alrebex.cooperate.model.gson.Contract.DataBean.ItemsBean) host.current().getIntent().getSerializableExtra("extraContract")).getZxthtbh());
        List<String> names = new ArrayList<>();
        // extraBean holds group beans; their sub-items are flattened, in order, into names.
        for (Object g : (List<?>) host.current().getIntent().getSerializableExtra("extraBean")) {
            for (WorkItem.DataBean.ItemsBean.SubWorkItemListBean sub : ((WorkItem.DataBean.ItemsBean) g).getSubWorkItemList()) names.add(sub.getName());
        }
        assertEquals("[1栋电梯厅墙砖更换, 1栋入户门更换]", names.toString());
        assertTrue(shown().contains("#adapter_simpleexpandable_group_tv GZLXD20240220001"));
    }

    /** An item to be completed (history, completion apply), one whose completion is applied for, one to be visaed (both lists). */
    @Test
    public void followWorkItemsByStatus() {
        host.row("activity_workitem_xlv", 1).tapText("待完工: 1栋大堂吊顶标高调整");
        assertEquals(ToCompletedActivity.class, host.current().getClass());
        assertTrue(shown().contains("#common_header_right_tv 完工申请") && shown().contains("#activity_tocompleted_workitem_tv 1栋大堂吊顶标高调整"));
        host.row("activity_tocompleted_history_exlv", 0);
        assertTrue(shown().contains("#adapter_exchild_historynativenote_content_tv 吊顶标高由2.8米调至2.9米"));
        host.tap("common_header_right_tv");
        assertEquals(NewEditCompletedApplyActivity.class, host.current().getClass());
        assertTrue(shown().contains("#activity_editcompletedapply_workitem_spinner 1栋大堂吊顶标高调整"));
        // back, the dialog's negativeButton, then back again lead from the apply screen and
        // ToCompletedActivity back to the list.
        host.back().tap("negativeButton").back().tapText("完工申请中: 1栋消防箱移位");
        assertEquals(CompletedProgressActivity.class, host.current().getClass());
        // Both history groups are opened before the completion record CP51 and the evidence EV52
        // are looked for.
        host.row("activity_completedprogress_completed_history_exlv", 0).row("activity_completedprogress_history_exlv", 0);
        assertTrue(shown().contains("消防箱移位完成") && shown().contains("消防箱移位0.6米"));
        host.back().tapText("待签证: 1栋入户门更换");
        assertEquals(CommonToVisaActivity.class, host.current().getClass());
        assertTrue(shown().contains("#common_header_title_tv 待签证"));
        host.row("activity_commontovisa_completed_exlv", 0).row("activity_commontovisa_history_exlv", 0);
        assertTrue(shown().contains("入户门更换完成") && shown().contains("入户门更换为防火门"));
    }

    /** An item to be completed that has no history yet still opens its completion apply. */
    @Test
    public void completionApplyForAnItemWithoutHistory() {
        host.row("activity_workitem_xlv", 1).tapText("待完工: 2栋厨房台面更换").tap("common_header_right_tv");
        assertEquals(NewEditCompletedApplyActivity.class, host.current().getClass());
        assertTrue(shown().contains("#activity_editcompletedapply_workitem_spinner 2栋厨房台面更换"));
    }

    /** A visa original record's new work item named like one already listed is refused before it is sent. */
    @Test
    public void addingAListedWorkItemNameIsRefused() throws Exception {
        // Returns to the home tiles and waits as after login before tile() is used again.
        host.back();
        host.step("wait 1100");
        tile("签证原始记录").tap("activity_common_itemhomepage_add_btn");
        host.tap("activity_editvisanativenote_agreement_spinner").row("activity_selectagreement_lv", 0);
        host.tap("activity_editvisanativenote_workletter_spinner").tap("adapter_selectworkletter_fromnativenote_radiobtn");
        host.tap("activity_editvisanativenote_workitem_spinner").tap("common_header_right_tv");
        assertEquals(SelectWorkItemActivity.class, host.current().getClass());
        // The typed name is an existing work item's, so OK is answered with the toast below.
        host.type("dialog_common_edittext_edittext", "1栋大堂吊顶标高调整").tap("dialog_common_edittext_ok_btn");
        assertEquals("不能添加相同的工作事项", host.newToast());
    }
}
