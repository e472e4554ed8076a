/*
 * A pop-up that shows one text passed in the intent under "major", or "无" when that text is
 * missing or empty; tapping the backdrop or the close button finishes with the pop-up transition.
 */
package com.alrebex.cooperate.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.ui.base.BaseActivity;

public class ShowMajorPopActivity extends BaseActivity {
    private String major;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_major_pop);

        // May be null when the extra is absent; initView treats null and an empty string the same.
        major = getIntent().getStringExtra("major");
        initView();
    }

    @Override
    protected void clearPendingRestart() {
        super.clearPendingRestart();
    }

    @Override
    protected void initView() {
        findViewById(R.id.vi_fill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bt_x).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvMyMajor = (TextView) findViewById(R.id.tv_my_major);
        // TextUtils.isEmpty is true for both null and "", so both show "无".
        if (TextUtils.isEmpty(major)) {
            tvMyMajor.setText("无");
        } else {
            tvMyMajor.setText(major);
        }
    }

    /**
     * The pop-up transition is applied after super.finish, for both close controls.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.pop_activity_show, R.anim.pop_activity_exit);
    }

    @Override
    public int getThemeResId() {
        return R.style.TransparentTheme;
    }
}
