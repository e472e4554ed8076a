/*
 * Shows a search result hint whose count is rendered in blue through HTML markup.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.util.AttributeSet;

public class TodoHintTextView extends AppCompatTextView{

    public TodoHintTextView(Context context) {
        super(context);
    }

    public TodoHintTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count){
        // Negative counts show as 0; setCount(5) builds 找到相关待办任务共<font color="blue">5</font>条 and
        // Html.fromHtml turns the tag into coloured text.
        int getCount = count < 0 ? 0 : count;
        String format = formatCount(getCount);
        String content = "找到相关待办任务共" + format + "条";
        CharSequence htmlSequence = Html.fromHtml(content);
        setText(htmlSequence);
    }

    private String formatCount(int count){
        return "<font color=\"blue\">" + count + "</font>";
    }
}
