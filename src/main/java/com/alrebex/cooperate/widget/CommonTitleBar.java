/*
 * Title bar for three home screens. setType picks the title text and whether a right icon shows,
 * and stores the type so a click on that icon reaches the matching OnTitleBarClickListener method.
 * Until setType is called, the views show what the inflated layout holds while type reads as TASK,
 * the int default.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrebex.cooperate.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>主页标题栏</p>
 */
public class CommonTitleBar extends FrameLayout implements View.OnClickListener {

    private TextView titleView;
    private @Type  int type;
    private OnTitleBarClickListener clickListener;
    private ImageView rightIcon;

    public CommonTitleBar(@NonNull Context context) {
        this(context,null);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type{
        int TASK = 0;
        int WORKTABLE = 1;
        int ME = 2;
    }

    public CommonTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews(){
        inflate(getContext(), R.layout.common_titlebar,this);
        titleView = (TextView) findViewById(R.id.common_hometitlebar_title_tv);
        rightIcon = (ImageView) findViewById(R.id.common_hometitlebar_right_iv);
        // The title is registered as well, but onClick has no case for its id, so title taps do
        // nothing.
        titleView.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
    }

    public @Type int getType() {
        return type;
    }

    /**
     * 通过type设置不同的标题样式
     */
    public void setType(@Type int type) {
        this.type = type;
        switch (type){
            case Type.TASK:
                titleView.setText("任务");
                rightIcon.setVisibility(View.INVISIBLE);
                break;
            case Type.WORKTABLE:
                titleView.setText("工作台");
                rightIcon.setVisibility(View.VISIBLE);
                // Only WORKTABLE sets an image; the other types hide the icon without clearing it.
                rightIcon.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.nav_icon_scan));
                break;
            case Type.ME:
                titleView.setText("我");
                rightIcon.setVisibility(View.INVISIBLE);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped entirely until a listener is set.
        if(clickListener == null){
            return;
        }
        switch (v.getId()){
            case R.id.common_hometitlebar_right_iv:
                // ME has no callback, so right-icon clicks while in that type are ignored.
                if(type == Type.TASK){
                    clickListener.onRightIconTask();
                }else if(type == Type.WORKTABLE){
                    clickListener.onRightIconWorkTable();
                }
                break;
        }
    }


    /**
     * 设置标题栏点击事件
     */
    public void setOnTitileBarClickListener(OnTitleBarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnTitleBarClickListener{
        /**
         * 任务页右按钮的点击事件
         */
         void onRightIconTask();
        /**
          * 工作台右按钮的点击事件
          */
        void onRightIconWorkTable();

    }
}
