/*
 * Builds a title bar by inflating page_title2 into itself, then shows the hosting activity's
 * manifest label in tv_title and routes taps on iv_back to the activity's onBackPressed. Callers
 * can replace the text with setTitle. setVisibility(resId, visibility) collapses or restores a
 * child's width instead of changing its visibility. backButton is public and can be reached
 * directly.
 */
package com.alrebex.cooperate.widget;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.common.ServerConfig;

/**
 * 顶部导航条控制类
 *
 */
public class Title2 extends RelativeLayout {

    private final Context context;

    private TextView titleView;
    public  View      backButton;
    private View      contentView;

    public Title2(Context context) {
        this(context, null);
    }

    public Title2(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public Title2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.page_title2,
                this, true);
        // When this view is inflated from XML, the framework calls onFinishInflate again after
        // this, so the lookups and the back listener are set twice.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The framework calls onFinishInflate only when this view is inflated from XML, so the
        // constructor also calls it to look up titleView and backButton when created in code.
        titleView = (TextView) findViewById(R.id.tv_title);
        if ( titleView != null ){
            try {
                titleView.setText(getLable());
                titleView.setVisibility(VISIBLE);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        backButton = findViewById(R.id.iv_back);
        if (backButton != null) {
            // Requires the context to be an Activity; otherwise the tap throws ClassCastException.
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity)context).onBackPressed();
                }
            });
        }

    }

    public String getLable() throws PackageManager.NameNotFoundException {
        ComponentName comp = new ComponentName(ServerConfig.baseDir,
                context.getClass().getName());
        PackageManager packageManager = context.getPackageManager();
        return packageManager.getActivityInfo(comp, 0).loadLabel
                (packageManager).toString();
    }

    public void setTitle(String title) {
        // titleView is null if the layout lacks tv_title, in which case both setTitle overloads
        // throw.
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    /** 按可见性设置指定子view的宽度 */
    public void setVisibility(int resId, int visibility) {
        // Only the width changes, not the visibility: GONE sets width 0, while VISIBLE or
        // INVISIBLE set it to R.dimen.title_height, and resId must name an existing child that has
        // layout params.
        applyVisibility(findViewById(resId), visibility);
    }

    /** GONE 时宽度为0,否则宽度为标题栏高度 */
    private void applyVisibility (View view, int visibility){
        int viewSize = getResources().getDimensionPixelSize(R.dimen.title_height);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = visibility == View.GONE ? 0 : viewSize;
        view.setLayoutParams(layoutParams);
    }

}
