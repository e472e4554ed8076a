/*
 * Builds, in code, a white dialog with a fixed title above an expandable list of building units,
 * with the list's group arrows turned off. bindUnit and setOnUnitSelectListener only forward to
 * the adapter, which exists once the BaseDialog constructor has run initLayout. show then sizes
 * the window to 90% of the screen width and 70% of its height.
 */
package com.alrebex.cooperate.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.adapter.ExBuildingUnitAdapter;
import com.alrebex.cooperate.model.gson.BuildingUnit;
import com.alrebex.cooperate.widget.dialog.base.BaseDialog;

/**
 * Lists buildings, their bans and units (ExBuildingUnitAdapter); picking a unit goes to the
 * OnUnitSelectListener.
 */
public class BuildingUnitDialog extends BaseDialog {

    /**
     * Set from initLayout during the super constructor. It has no initializer on purpose: one
     * would run afterwards and reset it to null.
     */
    private ExBuildingUnitAdapter adapter;

    public BuildingUnitDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initLayout() {
        Context context = getContext();
        // 12 dp in pixels, truncated: density 2.0 gives 24.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView titleView = new TextView(context);
        titleView.setText("选择楼栋单元");
        titleView.setTextSize(17);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, pad);
        root.addView(titleView);
        ExpandableListView listView = new ExpandableListView(context);
        listView.setGroupIndicator(null);
        adapter = new ExBuildingUnitAdapter(context);
        listView.setAdapter(adapter);
        // Height 0 with weight 1 gives the list all the height the title leaves.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void bindListeners() {
    }

    public void bindUnit(BuildingUnit buildingUnit) {
        adapter.setBuildingUnits(buildingUnit);
    }

    public void setOnUnitSelectListener(ExBuildingUnitAdapter.OnUnitSelectListener listener) {
        adapter.setOnUnitSelectListener(listener);
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Set after super.show() and written back with setAttributes. A 1080 by 1920 screen gives
        // 972 by 1344.
        params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
        params.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.7);
        getWindow().setAttributes(params);
    }
}
