/*
 * Tab indicator for three rectification states. It inflates the shared indicator layout and fills
 * it from the labels and colors arrays, which share one index; each label carries a count through
 * String.format.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.util.AppContextHolder;

public class UnitTabIndicator extends RelativeLayout {

    private final View colorView;

    private final TextView textView;

    private final View lineView;

    private static final String[] labels = {"全部(%d)", "待整改(%d)", "已整改(%d)"};
    /**
     * Public and static, so all instances share it; the first entry comes from main_red when the
     * class loads.
     */
    public static int[] colors = {AppContextHolder.getColor(R.color.main_red), 0xffff5654, 0xff03aaf4};



    public UnitTabIndicator(Context context) {
        this(context, null);
    }

    public UnitTabIndicator(Context context, AttributeSet attrs) {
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
        // Indexes outside 0 to 2 are ignored.
        if (index > -1 && index < labels.length) {
            textView.setText(String.format(labels[index], num));
            colorView.setBackgroundColor(colors[index]);
            // The overall tab at index 0 hides the color block.
            colorView.setVisibility(index == 0 ? GONE : VISIBLE);
        }
    }

    public void setLineVisibility(boolean visible) {
        lineView.setVisibility(visible ? VISIBLE : GONE);
        // Selected tabs reuse the first color for the text; unselected ones use a fixed gray.
        textView.setTextColor(visible ? colors[0] : 0xff666666);
    }
}
