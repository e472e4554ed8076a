/*
 * Tab indicator for two problem kinds. It inflates the same layout as the other unit indicators
 * and fills the text and color block from the labels and colors arrays, which share one index.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.util.AppContextHolder;

public class UnitInfoAcceptanceTabIndicator extends RelativeLayout {

    private final View colorView;

    private final TextView textView;

    private final View lineView;

    private static final String[] labels = {"新增问题\n(%d)", "复查问题\n(%d)"};
    /**
     * Both colors are resolved from resources once when the class loads and are shared by every
     * instance.
     */
    public static int[] colors = {AppContextHolder.getColor(R.color.added_problem), AppContextHolder.getColor(R.color.review_problem)};



    public UnitInfoAcceptanceTabIndicator(Context context) {
        this(context, null);
    }

    public UnitInfoAcceptanceTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.item_unit_bt_indicator, this);
        colorView = findViewById(R.id.color_v);
        textView = (TextView) findViewById(R.id.text);
        lineView = findViewById(R.id.color_line);
    }

    /**
     * 设置指示器文本信息
     */
    public void setText(String text) {
        this.textView.setText(text);
    }

    /**
     * 设置指示器文本信息(带颜色块)
     */
    public void setText(int index, int num) {
        // Only indexes 0 and 1 are used; others leave the view unchanged, and the color block is
        // never hidden here.
        if (index > -1 && index < labels.length) {
            textView.setText(String.format(labels[index], num));
            colorView.setBackgroundColor(colors[index]);
        }
    }

    public void setLineVisibility(boolean visible) {
        lineView.setVisibility(visible ? VISIBLE : GONE);
        // The selected text color is read from the main_red resource on each call; unselected text
        // uses a fixed gray.
        textView.setTextColor(visible ? AppContextHolder.getColor(R.color.main_red) : 0xff666666);
    }
}
