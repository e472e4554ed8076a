/*
 * Shows a titled list in a dialog widened to 90% of the screen width, with one exit button that
 * closes it. The dialog puts nothing into the list itself. Callers reach the ListView through
 * getListView to fill it.
 */
package com.alrebex.cooperate.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.widget.dialog.base.BaseDialog;

public class WorkLetterTalkHintDialog extends BaseDialog implements View.OnClickListener {

    private TextView titleView;
    private ListView listView;

    /**
     * Returns null until initViews has run.
     */
    public ListView getListView() {
        return listView;
    }

    public WorkLetterTalkHintDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_worklettertalk);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.dialog_worklettertalkhint_title_tv);
        listView = (ListView) findViewById(R.id.dialog_worklettertalkhint_lv);
    }

    public void setTitle(String title) {
        // Null or empty titles are ignored, keeping the layout's title.
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.dialog_worklettertalkhint_exit_btn).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        adjustDialogWidth();
    }

    private void adjustDialogWidth() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        double width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // A 1080-pixel-wide display makes the window 972 pixels wide.
        params.width = (int) (width * 0.9);
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Only the exit button has this listener, and its case closes the dialog.
        switch (v.getId()) {
            case R.id.dialog_worklettertalkhint_exit_btn:
                dismiss();
                break;
        }
    }
}
