package com.alrebex.cooperate.ui;

import com.alrebex.stubserver.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Documents of the M3 approval flow (visa native notes, completion and visa applications) put into the replacement
 * server's store as its flow leaves them: a starting point for the browse and review tests.
 */
final class M3DocFixture {
    static final String[] AUTHOR = {"发起人", "", "U1002", "李明"};
    static final String[] PARTY_B_MANAGER = {"乙方项目经理", "200", "U1001", "张建国"};
    static final String[] PARTY_A_ENGINEER = {"甲方工程师", "11", "U2001", "陈志远"};
    static final String[] PARTY_A_MANAGER = {"甲方项目经理", "12", "U2002", "刘洋"};

    private M3DocFixture() {
    }

    /**
     * A document of 李明 in table with this status ("3" submitted, "1" in approval, "2" returned, "7" withdrawn,
     * "4" finished); seq is the current step (1-based) of chain, whose user has the to-do while it is being approved.
     * fields: more members as name, value pairs.
     */
    static JsonObject add(Store st, String table, String title, String status, int seq, String[][] chain, String operateDate, String... fields) {
        JsonObject row = new JsonObject();
        row.addProperty("id", st.newId());
        row.addProperty("title", title);
        row.addProperty("status", status);
        row.addProperty("statusText", "3".equals(status) ? "待审批" : "1".equals(status) ? "审批中" : "2".equals(status) ? "已驳回"
                : "7".equals(status) ? "已撤回" : "4".equals(status) ? "已完成" : "");
        row.addProperty("approveSequence", String.valueOf(seq));
        row.addProperty("createUser", AUTHOR[2]);
        row.addProperty("userName", AUTHOR[3]);
        row.addProperty("sbumitUserName", AUTHOR[3]);
        row.addProperty("createDate", operateDate);
        row.addProperty("operateDate", operateDate);
        row.addProperty("updateDate", operateDate);
        boolean approving = "3".equals(status) || "1".equals(status);
        row.addProperty("_handler", approving ? chain[seq - 1][2] : "2".equals(status) || "7".equals(status) ? AUTHOR[2] : "");
        JsonArray steps = new JsonArray(), approves = new JsonArray(), parts = new JsonArray();
        for (int i = 0; i < chain.length; i++) {
            JsonObject s = new JsonObject();
            s.addProperty("title", chain[i][0]);
            s.addProperty("role", chain[i][1]);
            s.addProperty("uid", chain[i][2]);
            s.addProperty("name", chain[i][3]);
            steps.add(s);
            JsonObject a = new JsonObject();
            a.addProperty("approveSequenceText", chain[i][0]);
            a.addProperty("approveUserName", chain[i][3]);
            a.addProperty("approveResult", i < seq - 1 || "4".equals(status) ? (i == 0 ? "3" : "1") : "0");
            a.addProperty("description", "");
            a.addProperty("updateDate", "");
            approves.add(a);
            if (i < seq - 1 || "4".equals(status)) parts.add(chain[i][2]);
        }
        if (parts.size() == 0) parts.add(AUTHOR[2]);
        row.add("_steps", steps);
        row.add("approves", approves);
        row.add("_parts", parts);
        row.add("approveDetails", new JsonArray());
        row.add("files", new JsonArray());
        row.add("appFiles", new JsonArray());
        row.add("pcFiles", new JsonArray());
        for (int i = 0; i + 1 < fields.length; i += 2) row.addProperty(fields[i], fields[i + 1]);
        st.table(table).add(row);
        return row;
    }
}
