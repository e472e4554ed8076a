/*
 * Shows the contracts that belong to the project numbers passed in the launching intent and
 * returns the one the user taps. onCreate reads the name of an earlier choice, then initView reads
 * the project numbers, binds the adapter to the shared contracts list and loads contracts through
 * EtHtMgr.findByProjNos. showContracts puts one placeholder entry per locally known project ahead
 * of the real contracts, pre-marks the row whose name matches the earlier choice, and switches
 * between the list and the empty view. A tap leaves only that row marked and finishes with
 * RESULT_OK, carrying the row under the EtHt class name.
 */
package com.alrebex.cooperate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.HtAdapter;
import com.alrebex.cooperate.mgr.EtHtMgr;
import com.alrebex.cooperate.mgr.ProjectMgr;
import com.alrebex.cooperate.model.EtHt;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectXmjlContractActivity extends BaseActivity {
    /**
     * Backing list held by the adapter; showContracts clears and refills this same instance, so
     * the adapter never needs a new list.
     */
    private final ArrayList<EtHt> contracts = new ArrayList<>();
    private TextView emptyView;
    private ListView listView;
    private HtAdapter adapter;
    private ArrayList<String> projNos;
    private EtHtMgr etHtMgr;
    private ProjectMgr projectMgr;
    private String selectedHtmc;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contract);
        etHtMgr = new EtHtMgr(this);
        projectMgr = new ProjectMgr(this);
        // Compared with each entry's getZhtmc in showContracts; when the extra is absent this is
        // null, equals never matches, and no row is pre-marked.
        selectedHtmc = getIntent().getStringExtra(EtHt.class.getName());
        initView();
    }

    /*初始化界面*/
    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText("合同列表");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        emptyView = (TextView) findViewById(R.id.tv_nodata);
        listView = (ListView) findViewById(R.id.listview);
        projNos = getIntent().getStringArrayListExtra(Project.class.getName());
        // A missing extra becomes an empty list, so findByProjNos and the placeholder loop get a
        // list and the screen shows only contracts, or the empty view.
        if (projNos == null) {
            projNos = new ArrayList<>();
        }
        adapter = new HtAdapter(mContext, contracts, R.layout.item_select_contract);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row except the tapped one is unmarked, so at most one row stays selected.
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (i == position) {
                        adapter.getItem(i).setSelect(true);
                    } else {
                        adapter.getItem(i).setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
                Intent intent = new Intent();
                // The tapped EtHt is cast to Parcelable to fit putExtra; the caller reads it back
                // with the same class-name key.
                intent.putExtra(EtHt.class.getName(), (Parcelable) adapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        showContracts(etHtMgr.findByProjNos(projNos));
    }

    /**
     * cs is changed in place: placeholders are inserted into it before it is copied into
     * contracts.
     */
    private void showContracts(List<EtHt> cs) {
        contracts.clear();
        // Projects that findById cannot resolve get no placeholder.
        for (String projNo : projNos) {
            Project proj = projectMgr.findById(projNo);
            if (proj != null) {
                EtHt et = new EtHt();
                et.setZhtmc(proj.getZprojName() + "-暂无");
                et.setZprojNo(projNo);
                // Each placeholder goes to index 0, so they come out in reverse order of projNos,
                // all before the real contracts; projNos [A, B] gives [B-暂无, A-暂无, contracts...].
                cs.add(0, et);
            }
        }
        contracts.addAll(cs);
        // cs and contracts hold the same objects, so marking here marks the shown row; the loop
        // stops at the first name match, so only one row is pre-marked.
        for (EtHt c : cs) {
            if (c.getZhtmc().equals(selectedHtmc)) {
                c.setSelect(true);
                break;
            }
        }
        // The list shows when even one placeholder exists, so the empty view appears only when
        // there are no known projects and no contracts.
        if (contracts.size() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }
}
