/*
 * Once inflation finishes, prefixes the text set in the layout with a red asterisk by rebuilding
 * it as HTML. Empty text is left as it is, and text set later through setText gets no asterisk.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;

public class RedStarTextView extends AppCompatTextView {
    public RedStarTextView(Context context) {
        super(context);
    }

    public RedStarTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        String text = getText().toString();
        if (!TextUtils.isEmpty(text)) {
            // The text is joined into the HTML string, so any markup characters in it are parsed
            // as HTML too.
            setText(Html.fromHtml("<font color=\"red\">*</font>" + text));
        }
    }
}
