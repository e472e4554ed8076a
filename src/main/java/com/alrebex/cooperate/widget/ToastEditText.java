/*
 * Extends an EditText with a character limit that shows a toast when reached, and with scrolling
 * that keeps parents from taking its touches. init reads any XML maxLength by reflection from the
 * existing LengthFilter. It then installs a fresh LengthFilter together with an InputCharFilter.
 * After each edit checkMaxLength shows a toast if the text has reached the limit, except while
 * setText is running.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alrebex.cooperate.util.InputCharFilter;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.log.Logger;

import java.lang.reflect.Field;

public class ToastEditText extends AppCompatEditText {

    private static final String DEFAULT_MAX_LENGTH_TOAST = "输入字数已达到上限";
    //是否在设置文本
    private boolean settingText;
    /** 最大可输入文字 */
    private int maxLength = Integer.MAX_VALUE;

    private String maxLengthToast = DEFAULT_MAX_LENGTH_TOAST;

    public ToastEditText(Context context) {
        this(context, null);
    }

    public ToastEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * getMaxLength returns Integer.MAX_VALUE when no LengthFilter was declared, which setMaxLength
     * keeps as no limit; all filters set earlier are replaced.
     */
    private void init() {
        setMaxLength(getMaxLength());
        maxLength = getMaxLength();
        Logger.d("lq", this + " maxLength===" + maxLength);

        setVerticalScrollBarEnabled(true); //要设置Enable为true

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkMaxLength();
            }
        });

        // 内容可滚动时,禁止父布局拦截触摸事件
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the text can scroll, the parent is told not to intercept this gesture and
                // is released on ACTION_UP; returning false still lets the EditText handle the
                // event.
                if (isScrollable()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP)
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        settingText = true;
        super.setText(text, type);
        settingText = false;
    }

    private void checkMaxLength() {
        int length = getText().toString().length();
        // With maxLength 10, typing the tenth character shows the toast, as does any later edit
        // that leaves 10 characters; setText with 10 characters does not.
        if (!settingText && length >= maxLength) {
            ToastUtil.show(getContext(), maxLengthToast);
        }
    }

    /**
     * 设置编辑框最大可输入字符数量
     * @param maxLength 小于等于0表示无限制
     */
    public void setMaxLength(int maxLength) {
        // setMaxLength(0) stores Integer.MAX_VALUE, a length no text reaches, so the toast never
        // shows.
        this.maxLength = maxLength > 0 ? maxLength : Integer.MAX_VALUE;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength), new InputCharFilter()});
    }

    public void setMaxLengthToast(String toast){
        this.maxLengthToast = TextUtils.isEmpty(toast)? DEFAULT_MAX_LENGTH_TOAST : toast;
    }

    public int getMaxLength() {
        int length = Integer.MAX_VALUE;
        try {
            InputFilter[] filters = getFilters();
            for(InputFilter filter: filters){
                Class<?> filterClass = filter.getClass();
                String name = filterClass.getName();
                // LengthFilter keeps its limit in a private field, read here by reflection; with
                // no match the result stays Integer.MAX_VALUE, and on an exception the trace is
                // printed and the value found so far is returned.
                if (name.equals("android.text.InputFilter$LengthFilter")){
                    Field[] fields = filterClass.getDeclaredFields();
                    for(Field field: fields){
                        if (field.getName().equals("mMax")){
                            field.setAccessible(true);
                            length = (int) field.get(filter);
                        }
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return length;
    }

    private boolean isScrollable() {
        int scrollY = getScrollY();
        // Scroll range is the text layout height minus the visible content height: a layout of 500
        // in a view of 200 with 20 of padding in total gives 320. A range of 0 returns false, and
        // so does a negative range while scrollY is 0.
        int maxScrollY = getLayout().getHeight() - (getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom());
        if (maxScrollY == 0)
            return false;

        return scrollY > 0 || scrollY < maxScrollY - 1;
    }

}
