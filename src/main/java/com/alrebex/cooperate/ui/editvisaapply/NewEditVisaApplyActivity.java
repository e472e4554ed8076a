/*
 * Starts a new visa apply. After the base listeners are set, if any work items exist, the visa
 * type label depends on yesRadio: when it is checked, the label shows the in-contract quantity
 * confirmation text, and otherwise it is cleared.
 */
package com.alrebex.cooperate.ui.editvisaapply;

import android.widget.EditText;

import com.alrebex.cooperate.ui.editvisaapply.common.AbstractEditVisaApplyActivity;

public class NewEditVisaApplyActivity extends AbstractEditVisaApplyActivity {

    @Override
    protected EditText getEditText() {
        return contentEdit;
    }

    @Override
    protected void initListener() {
        super.initListener();
        if (workItems != null&&!workItems.isEmpty()) {
            if(yesRadio.isChecked()) visaTypeView.setText("合同内工程量确认");
            else visaTypeView.setText("");
        }
    }

    @Override
    protected void showPermissionChangedDialog() {

    }
}
