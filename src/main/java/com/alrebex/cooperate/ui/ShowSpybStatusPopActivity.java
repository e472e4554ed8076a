/*
 * A pop-up that lists the approval data stored for one mobile number, application type and item,
 * followed by the steps still to come. onCreate reads zmobileno, zsqlx and zitem; initView wires
 * the close controls and binds the adapter to the shared items list; loadStatuses fills it. The
 * steps are looked up from the status of the last entry and appended as entries with empty dates,
 * so one adapter renders both. Tapping the backdrop or the close button finishes with the pop-up
 * transition.
 */
package com.alrebex.cooperate.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.ZtspsSpAdapter;
import com.alrebex.cooperate.mgr.EtSgryspbzMgr;
import com.alrebex.cooperate.mgr.ZtspsSpDataMgr;
import com.alrebex.cooperate.model.EtSgryspbz;
import com.alrebex.cooperate.model.ZtspsSpData;
import com.alrebex.cooperate.ui.base.BaseActivity;

import java.util.ArrayList;

public class ShowSpybStatusPopActivity extends BaseActivity {
    /**
     * Backing list of the adapter, refilled in place by loadStatuses.
     */
    private final ArrayList<ZtspsSpData> items = new ArrayList<ZtspsSpData>();
    private String zmobileno;
    private String zsqlx;
    private String zitem;
    private ZtspsSpAdapter adapter;
    private ZtspsSpDataMgr spDataMgr;
    private EtSgryspbzMgr sgryspbzMgr;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as the audit status pop-up, so vi_fill, bt_x and ll_audit_status
        // come from it.
        setContentView(R.layout.activity_show_audit_status_pop);

        zmobileno = getIntent().getStringExtra("zmobileno");
        zsqlx = getIntent().getStringExtra("zsqlx");
        zitem = getIntent().getStringExtra("zitem");
        spDataMgr = new ZtspsSpDataMgr(mContext);
        sgryspbzMgr = new EtSgryspbzMgr(mContext);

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

        ListView listView = (ListView) findViewById(R.id.ll_audit_status);
        adapter = new ZtspsSpAdapter(mContext, items, R.layout.item_audit_status);
        listView.setAdapter(adapter);

        loadStatuses();
    }

    private void loadStatuses() {
        items.clear();
        // Only the data lookup takes zitem; the step lookup below uses only the mobile number,
        // type and status.
        items.addAll(spDataMgr.getOrderedZtspsSpData(zmobileno, zsqlx, zitem));
        // "0" is the lookup status when no entry exists; otherwise the status of the last entry
        // returned by getOrderedZtspsSpData is used.
        String zspzt = "0";
        if (!items.isEmpty()) {
            zspzt = items.get(items.size() - 1).getZspzt();
        }
        ArrayList<EtSgryspbz> spbzs = new ArrayList<EtSgryspbz>();
        spbzs.addAll(sgryspbzMgr.getOrderedEtSgryspbz(zmobileno, zsqlx, zspzt));
        // Each step becomes an entry with an empty date, added after the stored entries so it is
        // listed below them.
        for (EtSgryspbz spbz : spbzs) {
            ZtspsSpData spData = new ZtspsSpData();
            spData.setZmobileno(spbz.getZmobileno());
            spData.setZsqlx(spbz.getZsqlx());
            spData.setZspzt(spbz.getZspzt());
            spData.setZsprq("");
            items.add(spData);
        }
        adapter.notifyDataSetChanged();
        disShowProgress();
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
