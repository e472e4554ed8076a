/*
 * Lists the logged-in user's projects and returns the tapped one as "ci_pro" with result code
 * baseRequest. The screen is launched with pickRequest. onCreate binds views and the RecyclerView
 * adapter in initView, sets the title, then installs the item listener and loads data. If the user
 * has no projects, an empty view replaces the list.
 */
package com.alrebex.cooperate.ui.constructioninspection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.constructioninspection.SelectCIProAdapter;
import com.alrebex.cooperate.adapter.recycleAdapter.base.HeaderRecyclerAdapter;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.mgr.ProjectMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.widget.Title2;

import java.util.List;

/**
 *
 * 施工报验选择项目
 */
public class SelectCIProActivity extends BaseActivity {

    private UserMgr userMgr;
    private ProjectMgr projectMgr;

    private Title2 titleBar;
    private RecyclerView recyclerView;
    private SelectCIProAdapter adapter;
    private View emptyView;
    private User currentUser;

    /**
     * Both launchers use pickRequest; the Fragment overload delivers the result to that fragment
     * instead of the activity.
     */
    public static void intentSelectCIPro(Activity activity){
        Intent intent = new Intent(activity, SelectCIProActivity.class);
        activity.startActivityForResult(intent, AppConfig.RequestCodes.pickRequest);
    }

    public static void intentSelectCIPro(Fragment fragment){
        Intent intent = new Intent(fragment.getContext(), SelectCIProActivity.class);
        fragment.startActivityForResult(intent, AppConfig.RequestCodes.pickRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ci_pro);

        userMgr = new UserMgr(this);
        projectMgr = new ProjectMgr(this);

        // A null titleBar means initView found no user, and the later steps would touch unbound
        // views.
        initView();
        // Without a logged-in user initView binds no view, and the screen stays empty.
        if (titleBar == null)
            return;
        onPostInit();
        setupListeners();
    }

    @Override
    protected void initView() {
        currentUser = userMgr.getCurrentLoginUser();
        if (currentUser == null)
            return;
        titleBar = (Title2) findView(R.id.title);
        recyclerView = (RecyclerView) findView(R.id.recyclerview);
        emptyView = findView(R.id.empty_view);
        // The adapter must exist before setupListeners attaches the click listener to it.
        showPermissionChangedDialog();
    }

    private void showPermissionChangedDialog() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new SelectCIProAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onPostInit() {
        titleBar.setTitle(R.string.select_ci_pro);
    }

    private void setupListeners() {
        // Taps on rows with null data are ignored, and the screen stays open.
        adapter.setOnItemClickListener(new HeaderRecyclerAdapter.ItemClickListener<Project>() {
            @Override
            public void onItemClick(int position, Project data) {
                if (data != null) {
                    Intent intent = new Intent();
                    intent.putExtra("ci_pro",data);
                    setResult(AppConfig.RequestCodes.baseRequest, intent);
                    finish();
                }
            }
        });
        fluhData();
    }

    //加载数据
    public void fluhData() {
        if(currentUser == null){
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        // The project list comes from local storage through ProjectMgr, filtered for the current
        // user.
        List<Project> projects = projectMgr.findCurUserProjects(currentUser);

        if (projects!=null && projects.size() != 0 ){
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // Rows are appended to the adapter's existing list; this runs once for each onCreate,
            // so they are not duplicated.
            adapter.getDataList().addAll(projects);
            adapter.notifyDataSetChanged();
        }else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

}
