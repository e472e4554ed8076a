/*
 * Bottom action bar whose Type decides what shows: a single labeled button, a
 * stop/submit-again/delete panel, or nothing. setType stores the type and rebuilds visibility in
 * updateState. onClick then uses the stored type and the tapped view's id to call one
 * OnVisaBottomBarClickListener method, and locks that view against repeat taps for three seconds.
 * The type starts as NONE, so the bar is hidden until setType is called.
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
 * <p>状态bottombar</p>
 */
public class CommonVisaBottomBar extends LinearLayout implements View.OnClickListener {

    private final TextView singleButton;
    private Type type = Type.NONE;
    private OnVisaBottomBarClickListener clickListener;

    public void setOnBottomBarClickListener(OnVisaBottomBarClickListener listener) {
        this.clickListener = listener;
    }

    public CommonVisaBottomBar(Context context) {
        this(context,null);
    }

    public CommonVisaBottomBar(Context context,@Nullable AttributeSet attrs) {
        super(context,attrs);
        inflate(context, R.layout.common_visa_bottombar_layout,this);
        // A fixed id set after the super constructor replaces any android:id given in XML.
        setId(R.id.common_bottombar_id);
        singleButton = (TextView) findViewById(R.id.common_visabottombar_single_btn);
        updateState();
        initButtons();
    }

    private void initButtons() {
        singleButton.setOnClickListener(this);
        findViewById(R.id.common_visabottombar_stop_btn).setOnClickListener(this);
        findViewById(R.id.common_visabottombar_submitagain_btn).setOnClickListener(this);
        findViewById(R.id.common_visabottombar_delete_btn).setOnClickListener(this);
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
        // Everything is hidden first, so each case below only has to reveal its own parts.
        setVisibility(GONE);
        singleButton.setVisibility(GONE);//default status
        findViewById(R.id.common_visabottombar_stopsubmitagaindelete_panel).setVisibility(GONE);

        switch (type) {
            case CHECK:
            case RECEIVE:
            case REVOKE:
            case SUBMIT:
            case SUBMIT_AGAIN:
                setVisibility(VISIBLE);
                singleButton.setVisibility(VISIBLE);
                singleButton.setText(type.getText());
                findViewById(R.id.common_visabottombar_stopsubmitagaindelete_panel).setVisibility(GONE);
                break;
            case SUBMIT_DELETE:
                setVisibility(VISIBLE);
                singleButton.setVisibility(GONE);
                // SUBMIT_DELETE reuses the panel: the stop button is hidden and the submit-again
                // button is relabeled with this type's text.
                findViewById(R.id.common_visabottombar_stop_btn).setVisibility(GONE);
                ((TextView)findViewById(R.id.common_visabottombar_submitagain_btn)).setText(type.getText());
                findViewById(R.id.common_visabottombar_stopsubmitagaindelete_panel).setVisibility(VISIBLE);
                break;
            case STOP_SUBMITAGAIN_DELETE:
                setVisibility(VISIBLE);
                // The stop button is shown again here because an earlier SUBMIT_DELETE may have
                // hidden it.
                findViewById(R.id.common_visabottombar_stop_btn).setVisibility(VISIBLE);
                singleButton.setVisibility(GONE);
                findViewById(R.id.common_visabottombar_stopsubmitagaindelete_panel).setVisibility(VISIBLE);
                break;
            case NONE:
                setVisibility(GONE);
                break;
        }
    }

    @Override
    public void onClick(final View v) {
        // With no listener the click is ignored and the view is not locked.
        if(clickListener == null){
            return;
        }
        disableClickBriefly(v);

        switch (v.getId()){
            case R.id.common_visabottombar_single_btn:
                if(type == Type.CHECK){
                    clickListener.onCheck();
                }else if(type == Type.RECEIVE){
                    clickListener.onReceive();
                }else if(type == Type.REVOKE){
                    clickListener.onRevoke();
                }else if(type == Type.SUBMIT_AGAIN){
                    clickListener.onSubmit();
                }
                else if(type == Type.SUBMIT){
                    clickListener.onSubmit();
                }
                break;
            case R.id.common_visabottombar_stop_btn:
                clickListener.onStop();
                break;
            case R.id.common_visabottombar_submitagain_btn:
                clickListener.onSubmit();
                break;
            case R.id.common_visabottombar_delete_btn:
                clickListener.onDelete();
                break;
        }
    }

    /**
     * Makes the view unclickable and posts a task that restores it after 3 * 1000 = 3000 ms. new
     * Handler() binds to the calling thread's Looper, so this must run on a Looper thread such as
     * the UI thread, where clicks arrive.
     */
    public static void disableClickBriefly(final View v) {
        v.setClickable(false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setClickable(true);
            }
        },3*1000);
    }


    public interface OnVisaBottomBarClickListener{
        void onCheck();
        void onReceive();
        void onRevoke();
        void onStop();
        void onSubmit();
        void onDelete();
    }

    public enum Type{
        /**
         * Each constant carries the label for the single button or the submit-again button; the
         * two empty ones label nothing, because their cases set no text.
         */
        NONE(""),
        CHECK("审核"),
        REVOKE("撤回"),
        RECEIVE("查收"),
        SUBMIT("提交"),
        SUBMIT_AGAIN("重新提交"),
        SUBMIT_DELETE("提交"),
        STOP_SUBMITAGAIN_DELETE("");

        private String text;

        Type(String text){
            this.text = text;
        }

        public String getText() {
            return text;
        }

        /**
         * Enum constants are single shared instances, so setText changes the label for every bar
         * that uses that type.
         */
        public void setText(String text) {
            this.text = text;
        }
    }
}
