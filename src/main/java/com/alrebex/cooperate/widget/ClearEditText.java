/*
 * Edit text that shows a clear icon in the right compound-drawable slot while it has focus and
 * holds text, and empties the field when a touch is released on that icon. The view registers
 * itself as its own focus and text watcher. onFocusChange records focus in hasFocus, and
 * onTextChanged reads it to show or hide the icon. afterTextChanged forwards the new text to an
 * optional OnTextChangeListener.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alrebex.cooperate.R;

/**
 * <p>带有删除按钮的输入框</p>
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher,android.view.View.OnFocusChangeListener {

    private Drawable clearIcon;
    private boolean hasFocus;
    private OnTextChangeListener textChangeListener;

    public ClearEditText(Context context){
        this(context,null);
    }

    public ClearEditText(Context context,AttributeSet attrs){
        this(context,attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }

    private void initClearIcon() {
        // Index 2 is the right drawable; one given in XML is reused as the icon, otherwise the
        // bundled icon is loaded.
        clearIcon = getCompoundDrawables()[2];
        if(clearIcon == null){
            clearIcon = getResources().getDrawable(R.drawable.icon_clear);
        }
        // setCompoundDrawables draws with the bounds already on the drawable, so without this the
        // icon would have zero size.
        clearIcon.setBounds(0,0,clearIcon.getIntrinsicWidth(),clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // setOnFocusChangeListener keeps a single listener, so a later call by other code replaces
        // this one and the icon stops following focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP){
            if(getCompoundDrawables()[2] != null){
                int x = (int)event.getX();
                // The hit area is the strip between the text's right padding and the view's own
                // right padding, which is the icon column. For example, width 500, total right
                // padding 80 and right padding 20 give 420 < x < 480.
                boolean touchable = x > getWidth() - getTotalPaddingRight() && x < getWidth() - getPaddingRight();
                if(touchable){
                    int height = getCompoundDrawables()[2].getBounds().height();
                    // Centers the icon vertically: view height 100 and icon height 40 give
                    // yPadding 30, so only 30 < y < 70 counts as a hit.
                    int yPadding = (getHeight() - height) / 2;
                    int y = (int)event.getY();
                    touchable  = y > yPadding && y < (yPadding + height);
                    if(touchable){
                        // Clearing fires the text callbacks, which hide the icon when focused and
                        // send "" to the listener; the event still reaches super below.
                        setText("");
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if(hasFocus){
            setClearIconVisible(getText().length() > 0);
        }else{
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable rightDrawable = visible ? clearIcon: null;
        Drawable[] cpDrawables = getCompoundDrawables();
        setCompoundDrawables(cpDrawables[0],cpDrawables[1],rightDrawable,cpDrawables[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(hasFocus){
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(textChangeListener != null){
            textChangeListener.onTextChange(s.toString());
        }
    }

    public void setOnTextChangedListener(OnTextChangeListener textChangeListener){
        this.textChangeListener = textChangeListener;
    }

    public interface OnTextChangeListener{
        void onTextChange(String text);
    }
}
