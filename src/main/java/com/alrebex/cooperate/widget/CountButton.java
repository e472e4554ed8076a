/*
 * Linear layout that inflates a label, a number drawn over a circle background, and a dot. The
 * constructor reads styled attributes into fields, and initView then applies them to the inflated
 * views. After that each setter updates both the field and its view, so the fields mirror what is
 * shown.
 */
package com.alrebex.cooperate.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;

/**
 * 此控件是带数字的按钮
 * <p/>
 * attrs.xml中预定义的属性有：
 * circleBackground:设置圆背景
 * circleText:设置圆表中内容（默认为空）
 * circleTextSize：设置圆中内容的大小
 * circleTextColor：设置圆中内容的颜色
 * buttonText:设置按钮文本内容
 * textSize:设置按钮文本的大小
 * textColor:设置按钮文本颜色
 * textBackground：设置按钮的背景
 * dotVisible：设置小红点是否显示（true为显示，默认为false）
 */
public class CountButton extends LinearLayout {

    private final Context context;
    private int textSize;//文本大小
    private int textColor;//文本颜色
    private Drawable textBackground;//文本背景
    private String circleText;//圆中的数字文本
    private int circleTextSize;//圆中的数字文本的大小
    private int circleTextColor;//圆中的数字文本的颜色
    private Drawable circleBackground;//圆背景
    private String buttonText;//按钮文本
    private TextView numView;//圆中的数字文本
    private TextView nameView;//按钮文本
    private View dotView;
    private boolean dotVisible=false; //设置小红点是否显示（true为显示，默认为false）

    public CountButton(Context context) {
        this(context, null);
    }

    public CountButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Attributes are read by position in the CountButton styleable, so the indices below must
        // match its declaration order; reordering the styleable swaps values without any error.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CountButton);
        // 获取自定义属性和默认值
        buttonText = ta.getString(2);
        // 12sp is used when the attribute is absent.
        textSize = ta.getDimensionPixelSize(3, spToPx(12));
        textColor = ta.getColor(0, getResources().getColor(R.color.font_black));
        // getDrawable returns null when the attribute is absent, and setBackground(null) then
        // leaves the label without a background.
        textBackground = ta.getDrawable(1);

        circleText = ta.getString(5);
        circleTextSize = ta.getDimensionPixelSize(7, spToPx(12));
        circleTextColor = ta.getColor(6, getResources().getColor(R.color.gray_color));
        circleBackground = ta.getDrawable(4);
        // A missing dotVisible attribute means the dot starts hidden.
        dotVisible = ta.getBoolean(8, false);
        ta.recycle();
        // Runs after the fields are read because it applies them to the inflated views; the
        // one-argument constructor comes here too, with no attributes, so it gets the defaults.
        initView(context);
    }

    /**
     * JELLY_BEAN is the API level that added View.setBackground, which this method and the
     * background setters call.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView(Context context) {
        View view = inflate(context, R.layout.layout_count_button, this);
        nameView = (TextView) view.findViewById(R.id.name);//初始化按钮文本
        numView = (TextView) view.findViewById(R.id.num);//初始化圆中的数字文本
        dotView = view.findViewById(R.id.dot);//初始化小红点
        // Sizes read with getDimensionPixelSize are already pixels, hence COMPLEX_UNIT_PX.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        nameView.setTextColor(textColor);
        nameView.setBackground(textBackground);
        nameView.setText(buttonText);

        numView.setTextSize(TypedValue.COMPLEX_UNIT_PX, circleTextSize);
        numView.setTextColor(circleTextColor);
        numView.setBackground(circleBackground);
        numView.setTextSize(TypedValue.COMPLEX_UNIT_PX, circleTextSize);
        numView.setText(circleText);
        if (dotVisible) {
            dotView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the dot's space in the layout, while setDotVisible(false) uses GONE
            // and removes it.
            dotView.setVisibility(INVISIBLE);
        }
    }

    private int spToPx(int sp) {
        // Scales by display density: at a scaled density of 2.0, 12 sp becomes 24 px, and the cast
        // drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    public void setText(String s) {
        nameView.setText(s);
    }

    public void setTextSize(int size) {
        this.textSize = size;
        // The one-argument setTextSize treats size as sp, so 12 here means 12 sp, unlike the pixel
        // sizes applied in initView.
        nameView.setTextSize(size);
    }

    public void setTextColor(int resId) {
        this.textColor = resId;
        // The argument is passed on as a color value, not looked up as a resource.
        nameView.setTextColor(resId);
    }

    public void setButtonText(String s) {
        this.buttonText = s;
        nameView.setText(s);
    }

    public void setCircleText(String s) {
        this.circleText = s;
        numView.setText(s);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setTextBackground(Drawable drawableId) {
        this.textBackground = drawableId;
        nameView.setBackground(textBackground);
    }

    public void setCircleTextSize(int size) {
        this.circleTextSize = size;
        // As with setTextSize, size is taken in sp here.
        numView.setTextSize(size);
    }

    public void setCircleTextColor(int color) {
        this.circleTextColor = color;
        numView.setTextColor(color);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setCircleBackground(Drawable background) {
        this.circleBackground = background;
        numView.setBackground(circleBackground);
    }

    public void setDotVisible(boolean visible) {
        this.dotVisible = visible;
        if (dotVisible) {
            dotView.setVisibility(VISIBLE);
        } else {
            dotView.setVisibility(GONE);
        }
    }

}
