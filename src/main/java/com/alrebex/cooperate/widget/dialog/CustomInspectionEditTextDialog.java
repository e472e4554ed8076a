/*
 * Collects a line of text in a ToastEditText inside a dialog widened to 90% of the screen width.
 * When OK is pressed, it passes the trimmed input to a TextConfirmListener, while cancel and exit
 * only close the dialog. Callers set the title, hint, preset text and maximum length after
 * construction. Each of these needs initViews to have looked up the views first.
 */
package com.alrebex.cooperate.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.widget.ToastEditText;
import com.alrebex.cooperate.widget.dialog.base.BaseDialog;

public class CustomInspectionEditTextDialog extends BaseDialog implements View.OnClickListener {

    private TextConfirmListener confirmListener;
    private TextView titleView;
    private ToastEditText editText;
    // 记录最大文本长度
    private int maxLength;

    public CustomInspectionEditTextDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_custom_inspection_edittext);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.dialog_common_edittext_title_tv);
        editText = (ToastEditText) findViewById(R.id.dialog_common_edittext_edittext);
    }

    /**
     * Returns the same view the OK check reads, so changes made through it affect what gets
     * submitted.
     */
    public EditText getEditText() {
        return editText;
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * Null or empty hints are skipped, leaving the hint from the layout.
     */
    public void setHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
    }

    /**
     * Returns 0 until setMaxLength is called, since only that method writes the field.
     */
    public int getMaxLength() {
        return maxLength;
    }

    /**
     * Stores the value for getMaxLength and passes it to the edit box, keeping both in step.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        editText.setMaxLength(maxLength);
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.dialog_common_edittext_exit_btn).setOnClickListener(this);
        findViewById(R.id.dialog_common_edittext_ok_btn).setOnClickListener(this);
        findViewById(R.id.dialog_common_edittext_cancel_btn).setOnClickListener(this);
    }

    /**
     * Unlike setTitle and setHint, this has no empty check, so an empty string clears the input.
     */
    public void setText(String text) {
        editText.setText(text);
    }

    @Override
    public void show() {
        super.show();
        adjustDialogWidth();
    }

    private void adjustDialogWidth() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        double width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // A 720-pixel-wide display gives (int)(720 * 0.9) = 648.
        params.width = (int) (width * 0.9);
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_common_edittext_ok_btn:
                onConfirm();
                break;
            case R.id.dialog_common_edittext_cancel_btn:
                dismiss();
                break;
            case R.id.dialog_common_edittext_exit_btn:
                dismiss();
                break;
        }
    }

    public interface TextConfirmListener {
        void onConfirm(String content);
    }

    public void setConfirmListener(TextConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * With a listener, input " ab " is passed as "ab", while input made only of spaces shows a
     * toast and keeps the dialog open. With no listener, nothing is read and the dialog closes.
     */
    private void onConfirm() {
        if (confirmListener != null) {
            String content = editText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show(getContext(), "内容不能为空!");
                return;
            }
            confirmListener.onConfirm(content);
        }
        dismiss();
    }
}
