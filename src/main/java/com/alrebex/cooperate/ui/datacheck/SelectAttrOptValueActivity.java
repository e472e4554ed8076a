/*
 * Lets the user pick exactly one value for an attribute whose options come as a single
 * '|'-separated string. Picking writes the value into the attribute bean and posts it as an
 * EVENT_CODE_7 DataCheckEvent, which NoPassEditDataCheckActivity applies through
 * attrLayout.updateAttr. The page then closes.
 */
package com.alrebex.cooperate.ui.datacheck;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.DataCheckEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.model.gson.DataCheckAttr;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.ui.datacheck.adapter.CommonSingleSelectRvAdapter;
import com.alrebex.cooperate.util.EventBus;

import java.util.Arrays;
import java.util.List;

/**
 * 当材料属性的值有多个选项时，用来进行选项的选择。一次只能选一个
 */
public class SelectAttrOptValueActivity extends HeaderActivity {
    private List<String> options;
    private CommonSingleSelectRvAdapter adapter;
    /**
     * Attribute from the "extra_bean" extra; optValue supplies the options, and appValue receives
     * the pick.
     */
    private DataCheckAttr.DataBean.ListBean attrBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_graybg_rv);
    }

    @Override
    protected void initData() {
        attrBean = (DataCheckAttr.DataBean.ListBean) getIntent().getSerializableExtra("extra_bean");
        // The pipe is escaped because split takes a regex. "A|B|" gives [A, B], because split
        // drops trailing empty strings. The result of Arrays.asList has a fixed size.
        options = Arrays.asList(attrBean.getOptValue().split("\\|"));
    }

    @Override
    protected void initView() {
        titleTv.setText("请选择" + attrBean.getMatAttrName());
        RecyclerView rv = findView(R.id.swipe_target);
        adapter = new CommonSingleSelectRvAdapter(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        adapter.setData(options);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        adapter.setOnItemSelectListener(new CommonSingleSelectRvAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(Object data) {
                // The value is set on the bean before posting, so the receiver gets the updated
                // bean through event.getAttr().
                attrBean.setAppValue(data.toString());
                DataCheckEvent event = new DataCheckEvent();
                event.setCount(DataCheckEvent.EVENT_CODE_7);//子项变更
                event.setAttr(attrBean);
                EventBus.post(event);
                finish();
            }
        });
    }

    @Override
    protected void showPermissionChangedDialog() {

    }

    @Override
    protected void handleEvent(BaseEvent event) {

    }

    @Override
    protected void onPostInit() {

    }
}
