/*
 * Lists version logs, preferring fresh server data and falling back to the local ApkLogsMgr cache.
 * On create it calls HttpMgr.listApkLog with request code 1044. A response that parses replaces
 * the whole cache, and the list is then read back from the cache. No network, a failed request or
 * a JSON error show the cached rows instead. Tapping a row opens ApkLogDetailActivity with that
 * log as an extra.
 */
package com.alrebex.cooperate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.ApkLogAdapter;
import com.alrebex.cooperate.mgr.ApkLogsMgr;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.model.ApkLogs;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.widget.LoadingDialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApkLogsActivity extends BaseActivity {

    private TextView emptyView;
    private ListView listView;
    private ApkLogAdapter adapter;
    /**
     * The same list instance backs the adapter, so showLogs changes it in place and then notifies
     * the adapter.
     */
    private final ArrayList<ApkLogs> logs = new ArrayList<>();
    private ApkLogsMgr apkLogsMgr;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apk_logs);
        this.apkLogsMgr = new ApkLogsMgr(mContext);
        initView();
        // Runs after initView because the offline branch calls showLogs at once, and showLogs
        // needs the list, adapter and empty view already set up.
        showPermissionChangedDialog();
    }


    @Override
    protected void clearPendingRestart() {
        super.clearPendingRestart();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText("版本说明");
        emptyView = (TextView) findViewById(R.id.tv_nodata);
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.ll_apk_logs);
        adapter = new ApkLogAdapter(mContext, logs, R.layout.item_apk_logs);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The position indexes logs directly, which matches the adapter because both
                    // use one list.
                    ApkLogs log = logs.get(position);
                    Intent intent = new Intent(mContext, ApkLogDetailActivity.class);
                    intent.putExtra(ApkLogs.class.getName(), log);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }

        });
    }

    private void showPermissionChangedDialog() {

        // When offline, the cached logs are shown at once and no request is made.
        if (!checkNetwork()) {
            showLogs(apkLogsMgr.findAll());
            return;
        }
        showProgress("加载中");
        HttpMgr.listApkLog(new HttpCallbacks.HttpCallback() {
            @Override
            public void httpfalse(String result, int requestCode) {
                LoadingDialogHelper.dismissLoading();
                showLogs(apkLogsMgr.findAll());
            }

            @Override
            public void httpSucc(String result, int requestCode) {
                LoadingDialogHelper.dismissLoading();
                try {
                    // The cache is wiped only after parsing succeeds, so a response that is not
                    // valid JSON leaves it intact and the cached copy is shown.
                    JSONObject rsp = new JSONObject(result);
                    JSONArray data = rsp.getJSONArray("data");
                    apkLogsMgr.deleteAll();
                    // The rows shown are read back from the cache after the write, not taken
                    // straight from the parsed array.
                    apkLogsMgr.addOrUpdate(mContext, data);
                    List<ApkLogs> apkLogses = apkLogsMgr.findAll();
                    showLogs(apkLogses);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showLogs(apkLogsMgr.findAll());
                }
            }
        }, 1044);

    }

    /**
     * Replaces the displayed rows with the given list and toggles the views.
     */
    private void showLogs(List<ApkLogs> list) {
        logs.clear();
        logs.addAll(list);
        // An empty list hides the ListView and shows the no-data text instead.
        if (logs.size() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();

    }

}
