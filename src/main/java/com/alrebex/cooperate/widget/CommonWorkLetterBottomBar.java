/*
 * Work-letter variant of the status bottom bar. setType stores a Type, and updateState shows a
 * single labeled button, shows the stop/submit-again/delete panel, or hides the whole bar. onClick
 * routes taps to OnWorkLetterBottomBarClickListener by view id and stored type, and locks the
 * tapped view for two seconds. It starts as NONE, so it is hidden until setType is called.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.util.log.Logger;

/**
 * <p>工作函状态bottombar</p>
 */
public class CommonWorkLetterBottomBar extends LinearLayout implements View.OnClickListener {

    private final TextView singleButton;
    private Type type = Type.NONE;
    private OnWorkLetterBottomBarClickListener clickListener;

    public void setOnBottomBarClickListener(OnWorkLetterBottomBarClickListener listener) {
        this.clickListener = listener;
    }

    public CommonWorkLetterBottomBar(Context context) {
        this(context,null);
    }

    public CommonWorkLetterBottomBar(Context context,@Nullable AttributeSet attrs) {
        super(context,attrs);
        inflate(context, R.layout.common_bottombar_layout,this);
        singleButton = (TextView) findViewById(R.id.common_bottombarlayout_single_btn);
        // A fixed id set after the super constructor replaces any android:id given in XML.
        setId(R.id.common_bottombar_id);
        updateState();
        initButtons();
    }

    private void initButtons() {
        // This looks up the same view already held in singleButton.
        findViewById(R.id.common_bottombarlayout_single_btn).setOnClickListener(this);
        findViewById(R.id.common_bottombarlayout_stop_btn).setOnClickListener(this);
        findViewById(R.id.common_bottombarlayout_submitagain_btn).setOnClickListener(this);
        findViewById(R.id.common_bottombarlayout_delete_btn).setOnClickListener(this);
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
        Logger.log("lq","current bottombar type==" + type);
        updateState();
    }

    private void updateState() {
        // Unlike the visa bar, this starts from visible and only NONE hides it, so each case shows
        // or hides the single button itself.
        setVisibility(VISIBLE);
        findViewById(R.id.common_bottombarlayout_stopsubmitagaindelete_panel).setVisibility(GONE);

        switch (type) {
            case CHECK:
            case RECEIVE:
            case REVOKE:
            case TALK:
                findViewById(R.id.common_bottombarlayout_single_btn).setVisibility(VISIBLE);
                // The label comes from the constant's public text field.
                singleButton.setText(type.text);
                break;
            case STOP_SUBMITAGAIN_DELETE:
                findViewById(R.id.common_bottombarlayout_single_btn).setVisibility(GONE);
                // The panel's own buttons keep whatever visibility the layout gives them; nothing
                // here changes them.
                findViewById(R.id.common_bottombarlayout_stopsubmitagaindelete_panel).setVisibility(VISIBLE);
                break;
            case NONE:
                setVisibility(GONE);
                break;
        }
    }

    @Override
    public void onClick(final View v) {
        if(clickListener == null){
            return;
        }
        disableClickBriefly(v);

        switch (v.getId()){
            case R.id.common_bottombarlayout_single_btn:
                if(type == Type.CHECK){
                    clickListener.onCheck();
                }else if(type == Type.RECEIVE){
                    clickListener.onReceive();
                }else if(type == Type.REVOKE){
                    clickListener.onRevoke();
                }else if(type == Type.TALK){
                    clickListener.onTalk();
                }
                break;
            case R.id.common_bottombarlayout_stop_btn:
                clickListener.onStop();
                break;
            // The submit-again button always calls onSubmitAgain, whatever the stored type.
            case R.id.common_bottombarlayout_submitagain_btn:
                clickListener.onSubmitAgain();
                break;
            case R.id.common_bottombarlayout_delete_btn:
                clickListener.onDelete();
                break;
        }
    }

    /**
     * Same lock as the visa bar's, but with a 2 * 1000 = 2000 ms delay; the Handler binds to the
     * calling thread's Looper.
     */
    public static void disableClickBriefly(final View v) {
        v.setClickable(false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setClickable(true);
            }
        },2*1000);
    }


    public interface OnWorkLetterBottomBarClickListener {
        void onTalk();//沟通
        void onCheck();
        void onReceive();
        void onRevoke();
        void onStop();
        void onSubmitAgain();
        void onDelete();
    }

    public enum Type{
        NONE(""),
        TALK("沟通"),
        CHECK("审核"),
        REVOKE("撤回"),
        RECEIVE("查收"),
        STOP_SUBMITAGAIN_DELETE("");

        /**
         * Public and mutable with no accessor; writing it changes the label for every bar that
         * uses that constant.
         */
        public String text;

        Type(String text){
            this.text = text;
        }
    }

}
