/*
 * Turns a RelativeLayout into a top navigation bar. After inflation it sets the child with id
 * title to the hosting activity's manifest label and makes a btn_left child finish that activity.
 * The label comes from getLable, which asks PackageManager for the activity info of the context's
 * class under the ServerConfig.baseDir package.
 */
package com.alrebex.cooperate.widget;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.common.ServerConfig;

/**
 * 顶部导航条控制类
 *
 */
public class Title extends RelativeLayout {

    private final Context context;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        TextView title = (TextView) findViewById(R.id.title);
        // Missing children are skipped; if the label lookup throws, for example
        // NameNotFoundException, the trace is printed and the text stays as set in the layout.
        if ( title != null ){
            try {
                title.setText(getLable());
                title.setVisibility(VISIBLE);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        View view = findViewById(R.id.btn_left);
        if ( view != null ){
            // The cast requires the context to be an Activity; otherwise the click throws
            // ClassCastException.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity)context).finish();
                }
            });
        }

    }

    public String getLable() throws PackageManager.NameNotFoundException {
        ComponentName comp = new ComponentName(ServerConfig.baseDir,
                context.getClass().getName());
        PackageManager packageManager = context.getPackageManager();
        return packageManager.getActivityInfo(comp, 0).loadLabel(packageManager).toString();
    }

    public Title(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public Title(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public Title(Context context) {
        super(context);
        this.context = context;
    }

}
