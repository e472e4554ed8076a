/*
 * Binds one ContractPermitInfo per row to seven views and decides which of the result text, check
 * box and action button appear, and what they do. The decision depends on mode, the party-B
 * manager flag and the row's own flags. setMode redraws every row. setAuditCallback supplies the
 * AuditCallback that receives audit, permit-change and check-state events, and every handler skips
 * the callback while it is null. The check state is written onto the ContractPermitInfo through
 * setReadonly, so it survives view recycling and can be read back from the item list.
 * getPositionForSection maps an index letter to the first matching row.
 */
package com.alrebex.cooperate.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.widget.letterindicator.IndexedItem;

import java.util.List;

/**
 * Account rows of AccountManageActivity (changeable marks a frozen account, shown as disabled).
 * Mode 0: all accounts, the manager can change the permits of a row that is not frozen and check
 * rows with pending changes; mode 1: forbid, every row but the
 * selected ones can be checked; mode 2: pending audits, the button opens the audit and the text
 * below it the audit progress. The check box state is kept in ContractPermitInfo.readonly.
 */
public class AccountManageAdapter extends AbstractAdapter<IndexedItem<ContractPermitInfo>> {

    private final User currentUser;
    /**
     * Gates the check box in mode 0 and the action button in modes 0 and 2; fixed for the
     * adapter's life.
     */
    private final boolean isPartyBManager;
    /**
     * One of 0, 1 or 2 as in the class comment; the int default 0 applies until setMode is called.
     */
    private int mode;
    private AuditCallback auditCallback;

    public AccountManageAdapter(Activity activity, List<IndexedItem<ContractPermitInfo>> items, int layoutId,
                                User currentUser, boolean isPartyBManager) {
        super(activity, items, layoutId);
        this.currentUser = currentUser;
        this.isPartyBManager = isPartyBManager;
    }

    public void setMode(int mode) {
        this.mode = mode;
        // A redraw is needed because every visibility and click rule in getView reads mode.
        notifyDataSetChanged();
    }

    public void setAuditCallback(AuditCallback auditCallback) {
        this.auditCallback = auditCallback;
    }

    /**
     * First position whose index letter starts with section, or -1.
     */
    public int getPositionForSection(char section) {
        // Linear scan in list order, so when several rows share a letter the first one wins, and
        // rows with a null or empty letter are skipped. Example: letters A, B, B with section 'B'
        // return 1.
        for (int i = 0; i < getCount(); i++) {
            String letter = items.get(i).getLetter();
            if (!TextUtils.isEmpty(letter) && letter.charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new AccountHolder(itemView);
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        AccountHolder vh = (AccountHolder) holder;
        final IndexedItem<ContractPermitInfo> item = items.get(position);
        final ContractPermitInfo info = item.getData();
        vh.nameText.setText(info.getContract());
        vh.cellphoneText.setText(info.getBuilding());
        vh.roleText.setText(info.getStartDate());
        // Joins each choice as key, full-width colon, label, one per line; the newline goes in
        // only once the builder is non-empty, so there is no leading blank line. Null choices
        // leave the text empty.
        StringBuilder permits = new StringBuilder();
        if (info.getChoices() != null) {
            for (ContractPermitInfo.LabeledItem choice : info.getChoices()) {
                if (permits.length() > 0) {
                    permits.append("\n");
                }
                permits.append(choice.key).append("：").append(choice.label);
            }
        }
        vh.permitText.setText(permits.toString());
        // Shown in mode 2 as the progress link, otherwise only for a changeable row. Example: mode
        // 0 with changeable true shows the disabled label.
        vh.resultText.setVisibility(mode == 2 || info.isChangeable() ? View.VISIBLE : View.GONE);
        vh.resultText.setText(mode == 2 ? "审核进度" : "已禁用");
        // Reset on every bind so a recycled view never keeps an earlier row's info; clicks outside
        // mode 2 do nothing.
        vh.resultText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 2 && auditCallback != null) {
                    auditCallback.showAuditDetail(info.getBuilding(), info.getEndDate());
                }
            }
        });

        // Mode 0 allows it only for managers and only on rows whose related value is non-null;
        // mode 1 allows it on rows not already selected; mode 2 never does.
        boolean checkable = (mode == 0 && isPartyBManager && info.getRelated() != null) || (mode == 1 && !info.isSelected());
        // The old listener is detached before setChecked; otherwise restoring the state of a
        // recycled view would fire it and write this row's value into the previous row's info.
        vh.checkBox.setOnCheckedChangeListener(null);
        vh.checkBox.setVisibility(checkable ? View.VISIBLE : View.GONE);
        vh.checkBox.setChecked(info.isReadonly());
        vh.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                info.setReadonly(isChecked);
                if (auditCallback != null) {
                    auditCallback.onStateUpdate();
                }
            }
        });

        // Example: mode 0, manager, changeable false shows the permit button; mode 1 always hides
        // it.
        if (mode == 2) {
            vh.actionButton.setVisibility(isPartyBManager ? View.VISIBLE : View.GONE);
            vh.actionButton.setText("审核");
        } else {
            vh.actionButton.setVisibility(mode == 0 && isPartyBManager && !info.isChangeable() ? View.VISIBLE : View.GONE);
            vh.actionButton.setText("调整权限");
        }
        vh.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (auditCallback == null) {
                    return;
                }
                if (mode == 2) {
                    auditCallback.toAudit(info.getBuilding(), info.getEndDate());
                } else {
                    // The project-manager flag is read from the same start-date text shown in the
                    // role view; a null start date counts as false.
                    boolean isXmjl = info.getStartDate() != null && info.getStartDate().contains("项目经理");
                    auditCallback.toChangePermit(item, info.getConstructionType(), isXmjl);
                }
            }
        });
        // The holder was built from convertView, so the bound row is returned as is.
        return convertView;
    }

    private static class AccountHolder extends ViewHolder {
        TextView nameText;
        TextView cellphoneText;
        TextView roleText;
        TextView permitText;
        TextView resultText;
        CheckBox checkBox;
        Button actionButton;

        AccountHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.tv_account_manage_name);
            cellphoneText = (TextView) v.findViewById(R.id.tv_account_manage_cellphone);
            roleText = (TextView) v.findViewById(R.id.tv_account_manage_role);
            permitText = (TextView) v.findViewById(R.id.tv_account_manage_permit);
            resultText = (TextView) v.findViewById(R.id.tv_account_manage_result);
            checkBox = (CheckBox) v.findViewById(R.id.account_manage_checked);
            actionButton = (Button) v.findViewById(R.id.btn_account_manage_permit);
        }
    }
}
