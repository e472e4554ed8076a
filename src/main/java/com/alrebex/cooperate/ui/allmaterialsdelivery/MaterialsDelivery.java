/*
 * Menu screen that shows three tiles in a three-column grid, where the second tile also displays a
 * count fetched from the server. The request is sent in showPermissionChangedDialog. Event 200
 * parses the reply into an AllBaseDate and writes the number into the model at index 1, then
 * refreshes the adapter. Event -200 resets that count to 0.
 */
package com.alrebex.cooperate.ui.allmaterialsdelivery;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.MaterialsAdapter;
import com.alrebex.cooperate.adapter.bean.MaterialsModel;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.http.manager.impl.AllMaterialHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.allmaterial.AllBaseDate;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description:The MaterialsDelivery
 */

public class MaterialsDelivery extends HeaderActivity {

    private TextView titleView;
    /**
     * The adapter gets this same list, so models changed in handleEvent show up after a notify.
     * handleEvent relies on the order of the tiles added in initView, with index 1 being the
     * second tile.
     */
    private final List<MaterialsModel> models = new ArrayList<>();
    private MaterialsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materialsdelivery);
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        titleView = (TextView) findViewById(R.id.common_header_title_tv);
        // Three columns, so the three tiles fill a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        models.add(new MaterialsModel("电子签章", R.drawable.icon_sh));
        models.add(new MaterialsModel("二次签章", R.drawable.icon_qz));
        models.add(new MaterialsModel("工地收货单台账", R.drawable.icon_tz));
        adapter = new MaterialsAdapter(models, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onPostInit() {
        titleView.setText(getResources().getString(R.string.tgcsh));
        findViewById(R.id.common_header_left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void showPermissionChangedDialog() {
        if (!checkNetwork())
            return;
        AllMaterialHttp.INSTANCE.getSecondMsg(this, "", 1, 10, SpMgr.getUserId());
    }

    @Override
    protected void handleEvent(BaseEvent event) {

        switch (event.getCount()) {
            case 200:
                AllBaseDate allBaseDate = JsonUtils.fromJson(event.getText(), AllBaseDate.class);
                // The data value is turned into text and parsed as a Double, so a numeric reply
                // such as 5.0 becomes "5.0" and then 5; a null value gives 0.
                Integer data = allBaseDate.getData() == null ? 0 : new Double(String.valueOf(allBaseDate.getData())).intValue();
                models.get(1).setCount(data);
                adapter.notifyDataSetChanged();
                break;
            case -200:
                // On failure the second tile's count is set back to 0.
                models.get(1).setCount(0);
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
