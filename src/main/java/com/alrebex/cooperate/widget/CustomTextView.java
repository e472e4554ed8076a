/*
 * Shows up to six characters of a string, one per fixed-size box, as in a code-entry row.
 * initViews builds the six TextViews once and keeps them in textViews; setTextContent fills them
 * from the string and marks the box holding the last character as selected.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 分格显示文字的控件
 */
public class CustomTextView extends LinearLayout {
    /**
     * The six boxes in left-to-right order; box i shows character i of the content.
     */
    private final List<TextView> textViews = new ArrayList<TextView>();
    private String content;

    public CustomTextView(Context context) {
        super(context);
        initViews(context);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context){
        setGravity(Gravity.CENTER_HORIZONTAL);
        removeAllViews();
        // Inflated with no parent, so the root's XML layout params are dropped and addView gives
        // it this layout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.view_cutom_text, null);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_content);
        for (int i=0; i<6; i++){
            TextView textView = new TextView(context);
            //布局params布置
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(86, 86);
            //设置textview中文字居中
            textView.setGravity(Gravity.CENTER);

            // Each box is 86 by 86 pixels, and every box but the first has a 19-pixel left margin,
            // so the row is 6 × 86 + 5 × 19 = 611 pixels wide.
            if (i==0){
               params.setMargins(0,0,0,0);
            } else{
                params.setMargins(19,0,0,0);
            }

            textView.setLayoutParams(params);
            textView.setTextColor(context.getResources().getColor(R.color.color_333));
            textView.setTextSize(DensityUtils.scaleTextSize(context, 42.0F));
            //设置背景
            textView.setBackground(context.getResources().getDrawable(R.drawable.view_background_text));
            linearLayout.addView(textView);
            textViews.add(textView);
        }
        addView(view);
    }

    //设置文字内容
    public void setTextContent(String textContent){
        // The raw value is kept, so getStrContent returns null or empty just as it was passed. A
        // string longer than six characters throws IndexOutOfBoundsException. For "abc", all boxes
        // are cleared, boxes 0 to 2 get a, b and c, box 2 is selected, and boxes 3 to 5 stay
        // blank.
        content = textContent;
        if (!TextUtils.isEmpty(textContent)){
            for (int i=0;i<textViews.size();i++){
                textViews.get(i).setText("");
                textViews.get(i).setSelected(false);
            }
            for (int i=0; i<textContent.length();i++){
                textViews.get(i).setText(TextUtils.isEmpty( String.valueOf(textContent.charAt(i)))?"":String.valueOf(textContent.charAt(i)));
                //显示最后模拟光标
                textViews.get(textContent.length()-1).setSelected(true);
            }
        }else{
            for (int i=0;i<textViews.size();i++){
                textViews.get(i).setText("");
                textViews.get(i).setSelected(false);
            }
        }
    }

    public String getStrContent(){
        return content;
    }
}
