/*
 * Shows a titled hint message in a dialog widened to 90% of the screen width, with an OK button
 * and two buttons that only close it. Callers set the title and content after construction, may
 * hide the two closing buttons, and may register a TextConfirmListener, to which OK hands the
 * trimmed content text. Every view lookup here needs the layout set by initLayout to be in place
 * first.
 */
package com.alrebex.cooperate.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.widget.dialog.base.BaseDialog;

public class CommonHintDialog2 extends BaseDialog implements View.OnClickListener {

    /**
     * May stay null, in which case OK closes the dialog without checking the content.
     */
    private TextConfirmListener confirmListener;
    private TextView titleView;
    private TextView contentView;

    public CommonHintDialog2(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_common_hint2);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.dialog_common_hint_title_tv);
        contentView = (TextView) findViewById(R.id.dialog_common_hint_content_tv);
    }

    /**
     * Null or empty titles are ignored, so the layout's own title text stays in place.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }

    /**
     * 设置按钮显示状态
     * @param visible 是否显示
     */
    public void setButtonsVisible(boolean visible) {
        // Only cancel and exit are toggled while OK stays visible; GONE also frees the space the
        // buttons took.
        if (visible) {
            findViewById(R.id.dialog_common_hint_cancel_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.dialog_common_hint_exit_btn).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.dialog_common_hint_cancel_btn).setVisibility(View.GONE);
            findViewById(R.id.dialog_common_hint_exit_btn).setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.dialog_common_hint_exit_btn).setOnClickListener(this);
        findViewById(R.id.dialog_common_hint_ok_btn).setOnClickListener(this);
        findViewById(R.id.dialog_common_hint_cancel_btn).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so the width is applied to the shown window on every show.
        adjustDialogWidth();
    }

    private void adjustDialogWidth() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        double width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // Width is truncated to an int, so a 1080-pixel display gives (int)(1080 * 0.9) = 972.
        params.width = (int) (width * 0.9);
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_common_hint_ok_btn:
                onConfirm();
                break;
            case R.id.dialog_common_hint_cancel_btn:
                dismiss();
                break;
            case R.id.dialog_common_hint_exit_btn:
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
     * With a listener set, content such as "  " trims to "", shows a toast and returns with the
     * dialog still open. Otherwise the listener gets the trimmed text before dismissal.
     */
    private void onConfirm() {
        if (confirmListener != null) {
            String content = contentView.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show(getContext(), "内容不能为空!");
                return;
            }
            confirmListener.onConfirm(content);
        }
        dismiss();
    }
}
