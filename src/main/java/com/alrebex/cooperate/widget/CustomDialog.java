/*
 * Dialog built through a nested Builder. The Builder collects the title, a message or custom
 * content, button labels and listeners. create() inflates the dialog layout, fills it in, and
 * sizes the window from the screen. adjustWidth can also be called on its own and returns the
 * dialog for chaining.
 */
package com.alrebex.cooperate.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alrebex.cooperate.R;

/**
 * <p>自定义dialog</p>
 */
public class CustomDialog extends Dialog {
    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    public static class Builder {
        /**
         * This theme is used unless the two-argument constructor supplies another.
         */
        private int themeResId = R.style.AlertDialogStyle;
        private final Context context;
        private String title;
        private String negativeText;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private String message;
        private DialogInterface.OnClickListener cancelListener;
        private View customView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context,int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int id) {
            // Each cast of getText to String needs the resource to be plain text; styled text
            // comes back as a Spanned, which is not a String.
            this.message = (String) context.getText(id);
            return this;
        }

        public Builder setTitle(int id) {
            this.title = (String) context.getText(id);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v){
            this.customView = v;
            return this;
        }

        public Builder setPositiveButton(int id, DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(id);
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int id, DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(id);
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnClickListener listener){
            this.cancelListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, themeResId);
            // This must come before the findViewById calls below, which look up views inside this
            // layout.
            dialog.setContentView(R.layout.view_customdialog);
            ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
            // A null label hides the button; a label without a listener shows a button whose taps
            // do nothing here.
            if (positiveText != null) {
                ((Button) dialog.findViewById(R.id.positiveButton)).setText(positiveText);
                if (positiveListener != null) {
                    ((Button) dialog.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener gets the dialog and BUTTON_POSITIVE; nothing here
                            // dismisses the dialog, so the listener must call dismiss to close it.
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                dialog.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            if (negativeText != null) {
                ((Button) dialog.findViewById(R.id.negativeButton)).setText(negativeText);
                if (negativeListener != null) {
                    ((Button) dialog.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same contract as the positive button, but with BUTTON_NEGATIVE.
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                dialog.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }

            // A message takes precedence, so when both are set the custom view is ignored; with
            // neither, the content area keeps its layout children.
            if (message != null) {
                ((TextView) dialog.findViewById(R.id.tv_message)).setText(message);
            } else if (customView != null) {
                ((ViewGroup) dialog.findViewById(R.id.content)).removeAllViews();
                ((ViewGroup) dialog.findViewById(R.id.content)).addView(customView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            // The window size can be set before show, because a dialog has its Window as soon as
            // it is constructed.
            dialog.adjustWidth();//对话框宽度自适应

            return dialog;
        }
    }

    public CustomDialog adjustWidth(){
        //动态调整对话框尺寸
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int contentViewWidth;
        // An exactly square screen falls into the landscape branch.
        if (dm.widthPixels < dm.heightPixels){
            //竖屏的情况
            contentViewWidth = dm.widthPixels / 6;
        } else{
            //横屏的情况
            contentViewWidth = dm.widthPixels / 2;
        }
        // The dialog keeps five sixths of the width in portrait and half in landscape: 1080x1920
        // gives 1080 - 180 = 900 px, and 1920x1080 gives 1920 - 960 = 960 px. The height wraps the
        // content.
        getWindow().setLayout(dm.widthPixels - contentViewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }
}
