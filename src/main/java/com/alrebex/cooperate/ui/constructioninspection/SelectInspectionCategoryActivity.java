/*
 * Lets the user pick one inspection category for a building unit from a three-level tree and
 * returns the chosen leaf to the caller. A static launcher puts the type string and the building
 * unit into the intent and starts this screen for a result. onPostInit reads those extras and runs
 * loadCategories on a ThreadPools worker. That worker fills the shared categories list with all
 * three levels from EtBylbMgr queries, then posts zero-delay Runnables through AppContextHolder to
 * change views, build the tree adapter or refresh it. Tapping a leaf sets the result with that
 * leaf's EtBylbModel and finishes the screen.
 */
package com.alrebex.cooperate.ui.constructioninspection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.constructioninspection.InspectionCategoryAdapter;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.executor.ThreadPools;
import com.alrebex.cooperate.mgr.EtBylbMgr;
import com.alrebex.cooperate.model.BuildingUnitModel;
import com.alrebex.cooperate.model.EtBylbModel;
import com.alrebex.cooperate.model.EtFxgcModel;
import com.alrebex.cooperate.model.EtInspectionCategoryModel;
import com.alrebex.cooperate.model.EtZfbgcModel;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.widget.Title2;
import com.alrebex.cooperate.widget.treeview.TreeNode;
import com.alrebex.cooperate.widget.treeview.TreeSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectInspectionCategoryActivity extends BaseActivity {

    /** 标题 */
    private Title2 titleView;
    private ListView listView;
    private View emptyView;
    private InspectionCategoryAdapter adapter;
    /**
     * Flat list holding nodes of all three levels, linked through parentId. It is filled on the
     * worker thread and handed to the adapter by reference. Being final keeps it the same
     * instance, so a later notifyDataSetChanged sees a rebuilt list.
     */
    private final List<EtInspectionCategoryModel> categories = new ArrayList<>();

    private EtBylbMgr bylbMgr;

    private String bylxType;
    private BuildingUnitModel buildingUnit;

    /**
     * Starts the screen with request code scanRequest. The two extra keys must match the keys read
     * back in onPostInit.
     */
    public static void intentSelectInspectionCategory(final Activity activity, final String etBylxType, final BuildingUnitModel buildingUnitModel) {

        final Intent intent = new Intent(activity, SelectInspectionCategoryActivity.class);
        intent.putExtra("EtBylx_type", etBylxType);
        intent.putExtra("BUILDINGUNIT_DATA", buildingUnitModel);

        activity.startActivityForResult(intent, AppConfig.RequestCodes.scanRequest);
    }

    /**
     * Fragment variant of the launcher; the result goes to the fragment's onActivityResult rather
     * than the host activity's.
     */
    public static void intentSelectInspectionCategory(final Fragment fragment, final String etBylxType, final BuildingUnitModel buildingUnitModel) {

        final Intent intent = new Intent(fragment.getContext(), SelectInspectionCategoryActivity.class);
        intent.putExtra("EtBylx_type", etBylxType);
        intent.putExtra("BUILDINGUNIT_DATA", buildingUnitModel);

        fragment.startActivityForResult(intent, AppConfig.RequestCodes.scanRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_inspection_category);

        initView();
        onPostInit();
    }

    @Override
    protected void initView() {
        titleView = (Title2) findView(R.id.title);
        listView = (ListView) findView(R.id.listview);
        emptyView = findView(R.id.empty_view);
    }

    @Override
    protected void onPostInit() {

        titleView.setTitle(R.string.select_inspection_category);

        bylxType = getIntent().getStringExtra("EtBylx_type");
        // buildingUnit must not be null, because loadCategories reads its project, install,
        // mansion and unit numbers on the worker thread.
        buildingUnit = (BuildingUnitModel) getIntent().getSerializableExtra("BUILDINGUNIT_DATA");

        bylbMgr = new EtBylbMgr(this);

        // The EtBylbMgr queries run here, off the main thread; every view change inside
        // loadCategories is posted back as a Runnable.
        ThreadPools.getInstance().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        loadCategories();
                    }
                }
        );
    }

    /**
     * A level is only queried under a parent whose own query returned rows. For example, a
     * division with two sub-items, one holding 3 leaves and one holding none, yields 1 root + 1
     * sub-item + 3 leaves = 5 entries.
     */
    private void loadCategories() {

        // Clearing first keeps a repeated load from duplicating nodes; the adapter shares this
        // list.
        categories.clear();

        List<EtZfbgcModel> listZFB = bylbMgr.findByTypeZFB(bylxType, buildingUnit.getZprojNo(), buildingUnit.getZinstalNo(), buildingUnit.getZmansionNo(), buildingUnit.getZunitNo());

        // With no divisions, an existing adapter is only refreshed, which shows the now-cleared
        // list. Without an adapter, the empty view and a toast are shown instead.
        if (null == listZFB || listZFB.size() == 0) {

            AppContextHolder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.show(SelectInspectionCategoryActivity.this, "暂无分部工程数据");
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }
            }, 0);

            return;
        }

        // Divisions exist, so the list is made visible even if every division is later skipped for
        // lacking sub-items.
        AppContextHolder.postDelayed(new Runnable() {
            @Override
            public void run() {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }, 0);

        // 第一层：分部工程
        for (EtZfbgcModel etZfbgcModel : listZFB) {

            List<EtFxgcModel> listFX = bylbMgr.findByTypeAndZfbIdZFX(bylxType, etZfbgcModel.getZzfbid(), buildingUnit.getZprojNo(), buildingUnit.getZinstalNo(), buildingUnit.getZmansionNo(), buildingUnit.getZunitNo());

            // Divisions without sub-items are skipped before their root node is created.
            if (null == listFX || listFX.size() == 0) continue;

            EtInspectionCategoryModel etInspectionCategoryModelRootParent = new EtInspectionCategoryModel();
            etInspectionCategoryModelRootParent.set_id(etZfbgcModel.getZzfbid());
            etInspectionCategoryModelRootParent.setParentId(etZfbgcModel.getZzfbid());
            etInspectionCategoryModelRootParent.setName(etZfbgcModel.getZzfbid_t());
            etInspectionCategoryModelRootParent.setEtZfbgcModel(etZfbgcModel);

            categories.add(etInspectionCategoryModelRootParent);

            // 第二层：分项工程
            for (EtFxgcModel etFxgcModel : listFX) {

                // This query is keyed by the sub-item id and the building-unit numbers; the
                // division id is not passed.
                List<EtBylbModel> listBylb = bylbMgr.findByTypeAndZfbIdAndZfxIdBylx2(bylxType, etFxgcModel.getZfxid(), buildingUnit.getZprojNo(), buildingUnit.getZinstalNo(), buildingUnit.getZmansionNo(), buildingUnit.getZunitNo());

                // A sub-item without leaves is skipped, but its root was already added. A division
                // whose sub-items are all empty therefore appears as a childless root.
                if (null == listBylb || listBylb.size() == 0) continue;

                EtInspectionCategoryModel etInspectionCategoryModelParent = new EtInspectionCategoryModel();
                etInspectionCategoryModelParent.set_id(etFxgcModel.getZfxid());
                etInspectionCategoryModelParent.setParentId(etZfbgcModel.getZzfbid());
                etInspectionCategoryModelParent.setName(etFxgcModel.getZfxid_t());
                etInspectionCategoryModelParent.setEtZfbgcModel(etZfbgcModel);
                etInspectionCategoryModelParent.setEtFxgcModel(etFxgcModel);

                categories.add(etInspectionCategoryModelParent);

                // 第三层：叶子节点
                for (EtBylbModel etBylbModel : listBylb) {
                    EtInspectionCategoryModel etInspectionCategoryModel = new EtInspectionCategoryModel();
                    etInspectionCategoryModel.set_id(etBylbModel.getZjypbid());
                    etInspectionCategoryModel.setParentId(etFxgcModel.getZfxid());
                    etInspectionCategoryModel.setName(etBylbModel.getZjypbid_t());
                    etInspectionCategoryModel.setEtBylbModel(etBylbModel);
                    etInspectionCategoryModel.setEtZfbgcModel(etZfbgcModel);
                    etInspectionCategoryModel.setEtFxgcModel(etFxgcModel);

                    categories.add(etInspectionCategoryModel);
                }
            }
        }

        // The adapter is built once, on the first load that finds data; later loads only notify
        // it.
        AppContextHolder.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                } else {
                    // The adapter constructor declares IllegalAccessException. If it throws, the
                    // trace is printed and the ListView is left without an adapter.
                    try {
                        listView.setAdapter(
                                adapter = new InspectionCategoryAdapter(listView, SelectInspectionCategoryActivity.this, categories, 0)
                        );
                        adapter.setOnLeafClickListener(new TreeSelectAdapter.OnLeafClickListener() {
                            @Override
                            public void onClick(TreeNode treeNode, int position) {
                                // Only leaf nodes carry an EtBylbModel; root and sub-item nodes
                                // never set one.
                                EtInspectionCategoryModel etInspectionCategoryModel = (EtInspectionCategoryModel) treeNode.getData();
                                EtBylbModel etBylbModel = etInspectionCategoryModel.getEtBylbModel();

                                Intent intent = new Intent();
                                intent.putExtra("EtBylbModel", etBylbModel);
                                // The result code is baseRequest, not RESULT_OK, so the caller
                                // must test for that value.
                                setResult(AppConfig.RequestCodes.baseRequest, intent);
                                SelectInspectionCategoryActivity.this.finish();

                            }
                        });
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, 0);
    }

}
