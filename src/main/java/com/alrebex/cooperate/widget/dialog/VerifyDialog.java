/*
 * Review dialog in which the user picks pass or not pass with two radio buttons and types an
 * opinion, widened to 90% of the screen width. Picking pass fills the box with the pass label,
 * while picking not pass clears it. OK first requires non-empty trimmed text and then a checked
 * radio button. Only after both checks does it report the choice and text to the ReviewListener
 * and close. Callers set labels, hints, tip, title and maximum length once the views have been
 * looked up.
 */
package com.alrebex.cooperate.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.widget.ToastEditText;
import com.alrebex.cooperate.widget.dialog.base.BaseDialog;

public class VerifyDialog extends BaseDialog implements View.OnClickListener {
    private ReviewListener listener;
    private RadioButton passRadio;
    private RadioButton noPassRadio;
    private ToastEditText reviewEdit;
    private TextView confirmTip;
    private TextView titleView;
    /**
     * Toast text for OK pressed with an empty opinion; setEmptyHint replaces it.
     */
    private String emptyHint = "请输入审核意见";

    public VerifyDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.dialog_review_title_tv);
        passRadio = (RadioButton) findViewById(R.id.dialog_review_pass_radiobutton);
        noPassRadio = (RadioButton) findViewById(R.id.dialog_review_nopass_no_radiobtn);
        reviewEdit = (ToastEditText) findViewById(R.id.dialog_verify_edittext);
        confirmTip = (TextView) findViewById(R.id.dialog_review_confirm_tip_tv);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_verify);
    }

    /**
     * 设置确认提示内容
     * @param tip 内容
     */
    public void setConfirmTip(String tip) {
        confirmTip.setText(tip);
    }

    /**
     * 设置同意单选框的文字
     * @param pass 文字内容
     */
    public void setPassText(String pass) {
        passRadio.setText(pass);
    }

    /**
     * 设置不同意单选框的文字
     * @param noPass 文字内容
     */
    public void setNoPassText(String noPass) {
        noPassRadio.setText(noPass);
    }

    /**
     * 设置编辑框提示
     * @param hint 提示
     */
    public void setEditHint(String hint) {
        reviewEdit.setHint(hint);
    }

    /**
     * 设置空白提示
     * @param hint 提示
     */
    public void setEmptyHint(String hint) {
        this.emptyHint = hint;
    }

    /**
     * 设置标题
     * @param title 标题
     */
    public void setTitle(String title) {
        // Unlike setTitle in the other dialogs, this one has no empty check, so an empty string
        // blanks the title.
        titleView.setText(title);
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.dialog_review_exit_btn).setOnClickListener(this);
        findViewById(R.id.dialog_review_ok_btn).setOnClickListener(this);
        // These listeners use passRadio and noPassRadio, so initViews must have run before
        // bindListeners.
        passRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Selecting pass overwrites anything typed, so a label of " Agree " makes the
                    // box read "Agree".
                    reviewEdit.setText(passRadio.getText().toString().trim());
                }
            }
        });
        noPassRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Switching to not pass discards any text, including the pass label put there
                    // earlier.
                    reviewEdit.setText("");
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        adjustDialogWidth();
    }

    private void adjustDialogWidth() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        double width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        params.width = (int) (width * 0.9);
        getWindow().setAttributes(params);
    }

    public void setMaxLength(int max) {
        reviewEdit.setMaxLength(max);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_review_exit_btn:
                dismiss();
                break;
            case R.id.dialog_review_ok_btn:
                // Emptiness is judged on trimmed text, so "   " shows emptyHint and the dialog
                // stays open. This check runs before onConfirm's radio check, so with no text and
                // no choice the user sees emptyHint first.
                String content = reviewEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(v.getContext(), emptyHint);
                    return;
                }
                onConfirm();
                break;
        }
    }

    public static interface ReviewListener {
        void onReviewResult(boolean isPass, String suggestion);
    }

    public void setReviewListener(ReviewListener listener) {
        this.listener = listener;
    }

    /**
     * The listener gets the text untrimmed, and isPass is false whenever not pass is the checked
     * button.
     */
    private void onConfirm() {
        if (!passRadio.isChecked() && !noPassRadio.isChecked()) {
            ToastUtil.show(getContext(), "请选择同意或不同意");
            return;
        }
        if (listener != null) {
            listener.onReviewResult(passRadio.isChecked(), reviewEdit.getText().toString());
        }
        dismiss();
    }
}
