/*
 * A pop-up that lists the approval records stored for one mobile number and application type,
 * followed by the steps still to come. onCreate reads zmobileno and zsqlx and builds the two
 * managers; initView wires the close controls and binds the adapter to the shared statuses list;
 * loadStatuses fills it. The steps are looked up from the status of the last record and appended
 * as records with empty dates, so one adapter renders both. Tapping the backdrop or the close
 * button finishes with the pop-up transition.
 */
package com.alrebex.cooperate.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.ApprovalRecordAdapter;
import com.alrebex.cooperate.mgr.EtSgryspMgr;
import com.alrebex.cooperate.mgr.EtSgryspbzMgr;
import com.alrebex.cooperate.model.EtSgrysp;
import com.alrebex.cooperate.model.EtSgryspbz;
import com.alrebex.cooperate.ui.base.BaseActivity;

import java.util.ArrayList;

public class ShowAuditStatusPopActivity extends BaseActivity {
    /**
     * Backing list of the adapter, refilled in place by loadStatuses.
     */
    private final ArrayList<EtSgrysp> statuses = new ArrayList<EtSgrysp>();
    private String zmobileno;
    private String zsqlx;
    private ApprovalRecordAdapter adapter;
    private EtSgryspMgr sgryspMgr;
    private EtSgryspbzMgr sgryspbzMgr;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_audit_status_pop);

        zmobileno = getIntent().getStringExtra("zmobileno");
        zsqlx = getIntent().getStringExtra("zsqlx");
        sgryspMgr = new EtSgryspMgr(mContext);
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
        adapter = new ApprovalRecordAdapter(mContext, statuses, R.layout.item_audit_status);
        listView.setAdapter(adapter);

        loadStatuses();
    }

    private void loadStatuses() {
        statuses.clear();
        statuses.addAll(sgryspMgr.getOrderedEtSgrysp(zmobileno, zsqlx));
        // "0" is the lookup status when no record exists; otherwise the status of the last record
        // that getOrderedEtSgrysp returned is used.
        String zspzt = "0";
        if (!statuses.isEmpty()) {
            zspzt = statuses.get(statuses.size() - 1).getZspzt();
        }
        ArrayList<EtSgryspbz> spbzs = new ArrayList<EtSgryspbz>();
        spbzs.addAll(sgryspbzMgr.getOrderedEtSgryspbz(zmobileno, zsqlx, zspzt));
        // Each step becomes a record with an empty date and is added after the real records, so
        // the steps are listed below them.
        for (EtSgryspbz spbz : spbzs) {
            EtSgrysp sgrysp = new EtSgrysp();
            sgrysp.setZmobileno(spbz.getZmobileno());
            sgrysp.setZsqlx(spbz.getZsqlx());
            sgrysp.setZspzt(spbz.getZspzt());
            sgrysp.setZsprq("");
            statuses.add(sgrysp);
        }
        adapter.notifyDataSetChanged();
        disShowProgress();
    }

    /**
     * Both close controls call finish, so the pop-up transition is applied after super.finish on
     * every close.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.pop_activity_show, R.anim.pop_activity_exit);
    }

    /**
     * The pop-up uses the transparent style rather than the base one.
     */
    @Override
    public int getThemeResId() {
        return R.style.TransparentTheme;
    }
}
