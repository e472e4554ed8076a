/*
 * Shows the quality inspection report for one delivery order. The order number is read from the
 * intent extra "order" in initView, printed in a label, and sent with the getQualityReport request
 * from showPermissionChangedDialog. Event 205 is parsed into a QualityBean, and its data rows are
 * passed to QualityView. Event -205 shows the error text as a toast.
 */
package com.alrebex.cooperate.ui.allmaterialsdelivery;

import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.bean.QualityBean;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.http.manager.impl.AllMaterialHttp;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.widget.QualityView;

import java.util.ArrayList;
import java.util.List;

/**
 * description:The QualityInspectionActivity
 */

public class QualityInspectionActivity extends HeaderActivity {

    private TextView titleView;
    private QualityView qualityView;
    private String orderNo;
    /**
     * Created on the first successful reply and cleared and refilled on later ones, so QualityView
     * always gets the same list instance.
     */
    private List<QualityBean.DataBean> qualityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_spection);
        // initView reads orderNo, which the report request in showPermissionChangedDialog sends,
        // and onPostInit needs the titleView that initView finds.
        initView();
        onPostInit();
    }

    @Override
    protected void showPermissionChangedDialog() {
        if (!checkNetwork()) {
            return;
        }
        AllMaterialHttp.INSTANCE.getQualityReport(this, orderNo);
    }

    @Override
    protected void handleEvent(BaseEvent event) {

        switch (event.getCount()) {
            case 205:
                QualityBean qualityBean = JsonUtils.fromJson(event.getText(), QualityBean.class);
                // A reply that cannot be parsed, or that has no data, leaves the rows already
                // shown unchanged.
                if (qualityBean == null || qualityBean.getData() == null) {
                    break;
                }

                if (qualityList != null) {
                    qualityList.clear();
                } else {
                    qualityList = new ArrayList<>();
                }
                // Replaces the old rows with the new reply before handing the list to the view; a
                // reply with an empty list clears the view.
                qualityList.addAll(qualityBean.getData());
                qualityView.setData(qualityList);

                break;
            case -205:
                ToastUtil.show(this, event.getText());
                break;
        }
    }

    @Override
    protected void initView() {
        orderNo = getIntent().getStringExtra("order");
        titleView = (TextView) findViewById(R.id.common_header_title_tv);
        HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.hlv_content);
        qualityView = (QualityView) findViewById(R.id.qv_content);
        ((TextView) findViewById(R.id.tv_number)).setText("送货单号：" + orderNo);
        findViewById(R.id.common_header_left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onPostInit() {
        titleView.setText(getString(R.string.quality_spection));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
