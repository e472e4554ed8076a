/*
 * Dialog for choosing one or more types and a yes/no display option. Builder.create inflates the
 * layout, wires the buttons, sizes the window and returns the dialog. Three radio buttons act as
 * independent toggles through their selected state, while the yes/no pair is read through its
 * checked state. On OK both choices are validated and turned into a comma-separated type list and
 * a 0/1 flag. These are passed to the optional ApplyCallback, and then the dialog closes.
 */
package com.alrebex.cooperate.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.util.ToastUtil;

public class VisaApplyDialog extends Dialog {

    public VisaApplyDialog(@NonNull Context context) {
        super(context);
    }

    public VisaApplyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Width is the screen width minus a margin of one sixth in portrait or one half otherwise,
     * e.g. 1080x1920 gives 900 px and 1920x1080 gives 960 px; height wraps the content. Returns
     * this for chaining.
     */
    public VisaApplyDialog adjustWidth() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int margin = dm.widthPixels < dm.heightPixels ? dm.widthPixels / 6 : dm.widthPixels / 2;
        getWindow().setLayout(dm.widthPixels - margin, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public static class Builder {
        private final Context context;

        private ApplyCallback callback;

        /**
         * These fields hold the views of the dialog made by the latest create call; the OK
         * listener reads them from here.
         */
        private RadioButton sgdwRadio;
        private RadioButton gcbRadio;
        private RadioButton yjsRadio;

        private RadioButton yesRadio;
        private RadioButton noRadio;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Shared by the three type buttons. Each click flips the view's selected flag, which is
         * what OK reads, so any combination can be on.
         */
        private final View.OnClickListener toggleListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
            }
        };

        public Builder setCallback(ApplyCallback callback) {
            this.callback = callback;
            return this;
        }

        public VisaApplyDialog create() {
            final VisaApplyDialog dialog = new VisaApplyDialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(R.layout.dialog_visa_apply);
            sgdwRadio = (RadioButton) dialog.findViewById(R.id.rb_sgdw);
            gcbRadio = (RadioButton) dialog.findViewById(R.id.rb_gcb);
            yjsRadio = (RadioButton) dialog.findViewById(R.id.rb_yjs);
            yesRadio = (RadioButton) dialog.findViewById(R.id.rb_yes);
            noRadio = (RadioButton) dialog.findViewById(R.id.rb_no);
            sgdwRadio.setOnClickListener(toggleListener);
            gcbRadio.setOnClickListener(toggleListener);
            yjsRadio.setOnClickListener(toggleListener);
            Button cancelBtn = (Button) dialog.findViewById(R.id.btn_cancel);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Button okBtn = (Button) dialog.findViewById(R.id.btn_ok);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isSGDW = sgdwRadio.isSelected();
                    boolean isGCB = gcbRadio.isSelected();
                    boolean isYJS = yjsRadio.isSelected();
                    boolean isXMJL = yesRadio.isChecked();
                    boolean notXMJL = noRadio.isChecked();
                    // At least one type and one yes/no answer are required; otherwise a toast is
                    // shown and the dialog stays open.
                    if (!isSGDW && !isGCB && !isYJS) {
                        ToastUtil.show(dialog.getContext(), "请选择面单类型");
                        return;
                    }
                    if (!isXMJL && !notXMJL) {
                        ToastUtil.show(dialog.getContext(), "请选择是否显示项目经理姓名");
                        return;
                    }
                    // Types become codes 1, 2 and 3 joined by commas: all three give 1,2,3, and
                    // only the first two give 1,2 once the trailing comma is removed.
                    StringBuilder sb = new StringBuilder();
                    if (isSGDW) sb.append("1,");
                    if (isGCB) sb.append("2,");
                    if (isYJS) sb.append("3");
                    if (sb.toString().endsWith(",")) {
                        sb = sb.deleteCharAt(sb.length() - 1);
                    }
                    // The flag is 0 unless yes is checked.
                    String show = "0";
                    if (isXMJL) show = "1";
                    // With no callback set, OK just closes the dialog after validation.
                    if (callback != null) {
                        callback.onApply(sb.toString(), show);
                    }
                    dialog.dismiss();
                }
            });
            // Sized last, after the content view is set.
            dialog.adjustWidth();
            return dialog;
        }
    }

    /**
     * Receives the comma-separated type codes and 1 or 0 for the yes/no choice.
     */
    public interface ApplyCallback {
        void onApply(String types, String showManager);
    }
}
