/*
 * Maps a layout tag to an AppCompat widget. createView first settles which context the view gets,
 * then builds the matching AppCompat class for thirteen plain framework tag names, using that
 * context and the tag's attributes; any other name returns null. The context steps run in order:
 * the parent's context when inherited, then a theme wrapper for an android:theme attribute, then a
 * tint wrapper.
 */
package com.alrebex.cooperate.ui.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatMultiAutoCompleteTextView;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.TintContextWrapper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Creates the views of inflated layouts for {@link BaseActivity}: the plain widgets become their
 * AppCompat (tinted) versions; any other tag returns null and is created by the LayoutInflater.
 */
public class SkinInflater {

    public View createView(View parent, String name, Context context, AttributeSet attrs, boolean inheritContext,
                           boolean readAndroidTheme, boolean readAppTheme, boolean wrapContext) {
        // With inheritContext the view takes its parent's context, so a theme applied to the
        // parent carries down to it; a null parent keeps the given context.
        if (inheritContext && parent != null) {
            context = parent.getContext();
        }
        if (readAndroidTheme || readAppTheme) {
            // Either flag reads the same android:theme attribute; getResourceId gives 0 when the
            // tag has none, and the array is recycled right after.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.theme});
            int themeId = a.getResourceId(0, 0);
            a.recycle();
            // Wraps only when a theme is set and the context is not already a support
            // ContextThemeWrapper on that same theme, so a child whose android:theme equals its
            // parent's does not get a second wrapper.
            if (themeId != 0 && !(context instanceof ContextThemeWrapper
                    && ((ContextThemeWrapper) context).getThemeResId() == themeId)) {
                context = new ContextThemeWrapper(context, themeId);
            }
        }
        if (wrapContext) {
            context = TintContextWrapper.wrap(context);
        }
        // Matches exact simple names only, so a fully qualified tag such as
        // android.widget.TextView, or any custom view, falls to the default.
        switch (name) {
            case "TextView":
                return new AppCompatTextView(context, attrs);
            case "ImageView":
                return new AppCompatImageView(context, attrs);
            case "Button":
                return new AppCompatButton(context, attrs);
            case "EditText":
                return new AppCompatEditText(context, attrs);
            case "Spinner":
                return new AppCompatSpinner(context, attrs);
            case "ImageButton":
                return new AppCompatImageButton(context, attrs);
            case "CheckBox":
                return new AppCompatCheckBox(context, attrs);
            case "RadioButton":
                return new AppCompatRadioButton(context, attrs);
            case "CheckedTextView":
                return new AppCompatCheckedTextView(context, attrs);
            case "AutoCompleteTextView":
                return new AppCompatAutoCompleteTextView(context, attrs);
            case "MultiAutoCompleteTextView":
                return new AppCompatMultiAutoCompleteTextView(context, attrs);
            case "RatingBar":
                return new AppCompatRatingBar(context, attrs);
            case "SeekBar":
                return new AppCompatSeekBar(context, attrs);
            default:
                return null;
        }
    }
}
