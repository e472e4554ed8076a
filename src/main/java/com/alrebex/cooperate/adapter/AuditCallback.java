/*
 * Declares the callbacks a host implements to start an audit, show audit detail, change a permit
 * by position or indexed item, and refresh state.
 */
package com.alrebex.cooperate.adapter;

import com.alrebex.cooperate.widget.letterindicator.IndexedItem;

public interface AuditCallback {
    void toAudit(String auditId, String auditName);    //去审批
    void showAuditDetail(String auditId, String auditName);

    void toChangePermit(int position, String id, boolean done);

    void toChangePermit(IndexedItem<ContractPermitInfo> active, String id, boolean done);

    void onStateUpdate();
}
