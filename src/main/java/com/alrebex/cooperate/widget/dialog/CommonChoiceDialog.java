/*
 * Builds a white vertical dialog in code: a title, a list taking the remaining height, and a row
 * of two equal-width buttons that starts gone. The BaseDialog constructor runs initLayout,
 * initViews and bindListeners in that order, so subclasses add views in initViews and the setters
 * work before show. Selection state lives in the AbstractAdapter. A click on ok copies its
 * selected items to the ChoiceListener, and either button closes the dialog.
 */
package com.alrebex.cooperate.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.adapter.AbstractAdapter;
import com.alrebex.cooperate.widget.dialog.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog with a title and a choice list. The cancel/ok buttons are hidden until
 * setButtonsVisible(true); ok hands the adapter's selected items to the ChoiceListener and closes.
 */
public class CommonChoiceDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Protected so subclasses can insert views, such as a search box, in initViews; index 0 is the
     * title.
     */
    protected LinearLayout rootLayout;
    private TextView titleView;
    protected ListView listView;
    private LinearLayout buttonsPanel;
    private Button cancelButton;
    private Button okButton;
    /**
     * Assigned only through setChoiceAdapter. While it is null, ok just closes.
     */
    private AbstractAdapter<?> adapter;
    /**
     * Raw type, so the selected list reaches it unchecked.
     */
    private ChoiceListener listener;

    public CommonChoiceDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initLayout() {
        Context context = getContext();
        int pad = dp(12);
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, pad);
        rootLayout.addView(titleView);
        listView = new ListView(context);
        // Height 0 with weight 1 makes the list take what the title and buttons leave, so the
        // buttons stay visible below a long list.
        rootLayout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        buttonsPanel = new LinearLayout(context);
        // GONE rather than INVISIBLE, so the hidden panel takes no height.
        buttonsPanel.setVisibility(View.GONE);
        cancelButton = new Button(context);
        cancelButton.setText("取消");
        okButton = new Button(context);
        okButton.setText("确定");
        buttonsPanel.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttonsPanel.addView(okButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        rootLayout.addView(buttonsPanel);
        setContentView(rootLayout);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void bindListeners() {
        // The same handler serves both buttons; onClick tells them apart.
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    protected int dp(int value) {
        // Adds 0.5 before truncating so the result rounds: 5 at density 1.5 is 7.5, giving 8.
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setButtonsVisible(boolean visible) {
        buttonsPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setChoiceAdapter(AbstractAdapter<?> adapter) {
        this.adapter = adapter;
        // The list shows this adapter's items, and on ok the selection is read back from the same
        // adapter.
        listView.setAdapter(adapter);
    }

    public void setOnChoiceListener(ChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Only the width is changed, to 90% of the screen; the height stays as the window had it.
        params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
        getWindow().setAttributes(params);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View v) {
        // Cancel, or ok without a listener or adapter, only closes. The selected items are copied
        // into a new ArrayList before being handed over.
        if (v == okButton && listener != null && adapter != null) {
            listener.onItemsSelected(new ArrayList<>(adapter.getSelectedItems()));
        }
        // Every click closes the dialog, after any callback has run.
        dismiss();
    }

    /**
     * Receives the chosen items. Every callback name used by the screens is called with the same
     * list; override the one you need.
     */
    public abstract static class ChoiceListener<T> {
        /**
         * Calls all four hooks in turn with the same list. A subclass that overrides this method
         * skips them unless it calls super.
         */
        public void onItemsSelected(List<T> items) {
            onChoice(items);
            onChoose(items);
            onChoiceConfirmed(items);
            onOkClick(items);
        }

        /**
         * Routes to onItemsSelected, so the four hooks run here too.
         */
        public void onDataSelected(List<T> items) {
            onItemsSelected(items);
        }

        public void onChoice(List<T> items) {
        }

        public void onChoose(List<T> items) {
        }

        public void onChoiceConfirmed(List<T> items) {
        }

        public void onOkClick(List<T> items) {
        }
    }
}
