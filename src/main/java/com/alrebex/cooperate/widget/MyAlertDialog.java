/*
 * builder creates the whole view tree and the Dialog, so it must run before setTitle, either
 * button setter or show, since all of them use the fields it fills. Both buttons start as GONE,
 * and only the setters make them visible. Each button's click runs the caller's listener first and
 * then dismisses the dialog.
 */
package com.alrebex.cooperate.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Alert with a title and up to two buttons; a button runs its listener and closes the dialog.
 * Use: new MyAlertDialog(context).builder().setTitle(..).setNegativeButton(..).show().
 */
public class MyAlertDialog {

    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private Button negativeButton;
    private Button positiveButton;

    public MyAlertDialog(Context context) {
        this.context = context;
    }

    public MyAlertDialog builder() {
        // 16 dp in pixels, used as the title padding on every side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(17);
        titleView.setPadding(pad, pad, pad, pad);
        root.addView(titleView);
        LinearLayout buttons = new LinearLayout(context);
        negativeButton = new Button(context);
        negativeButton.setVisibility(View.GONE);
        positiveButton = new Button(context);
        positiveButton.setVisibility(View.GONE);
        // Width 0 with weight 1 splits the row evenly between the visible buttons; a GONE button
        // takes no space, so a single button fills the width.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        dialog = new Dialog(context);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        return this;
    }

    public MyAlertDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        bindButton(negativeButton, text, listener);
        return this;
    }

    public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        bindButton(positiveButton, text, listener);
        return this;
    }

    /**
     * Each call replaces the button's click listener, so setting the same button twice keeps only
     * the last listener.
     */
    private void bindButton(Button button, String text, final View.OnClickListener listener) {
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener gives a button that only closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
                // Dismissed after the listener has run, so the listener can still read the
                // dialog's views.
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public interface ConfirmCallback {
        void onCancel();

        void onConfirm(Integer flag);
    }
}
