/*
 * setText stores the caller's text in fullText. onMeasure ellipsizes that saved text to the
 * measured width and, when the result differs from what is shown, sets it and measures again. The
 * ellipsizing flag marks the view's own setText call, so the shortened text never replaces
 * fullText.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * Single-line TextView that still ends with "…" when a movement method (clickable links) is set,
 * which stops the platform ellipsizing. Spans of the text are kept.
 */
public class EllipsizeTextView extends AppCompatTextView {

    private CharSequence fullText;
    private boolean ellipsizing;

    public EllipsizeTextView(Context context) {
        super(context);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Without this guard the shortened text would become fullText, and the full end could not
        // come back on a wider layout.
        if (!ellipsizing) {
            fullText = text;
        }
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int available = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (fullText == null || available <= 0) {
            return;
        }
        CharSequence shown = TextUtils.ellipsize(fullText, getPaint(), available, TextUtils.TruncateAt.END);
        // This comparison ends the cycle: once the shown text equals the ellipsized one, no
        // further setText or second measure happens.
        if (!TextUtils.equals(shown, getText())) {
            ellipsizing = true;
            setText(shown);
            ellipsizing = false;
            // Measured again so that the measured size matches the shortened text.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
