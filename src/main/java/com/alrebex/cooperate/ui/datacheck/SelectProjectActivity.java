/*
 * Chooses the project that a new data check belongs to. onCreate loads the user's stored projects
 * and closes when there are none. A user without the PARTY_B_MANAGER role skips the list and is
 * sent straight to SelectDataTypeActivity with the first project. For managers, a tap either posts
 * a DataCheckEvent with count 18 carrying the project (when launched with "needEvent") or opens
 * SelectDataTypeActivity for a result. onActivityResult closes this screen once that returns
 * RESULT_OK.
 */
package com.alrebex.cooperate.ui.datacheck;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.DataCheckEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.ui.datacheck.adapter.CommonSingleSelectAdapter;
import com.alrebex.cooperate.util.EventBus;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectProjectActivity extends HeaderActivity {
    private String title;
    private CommonSingleSelectAdapter adapter;
    private int fromPage;
    private boolean needEvent;
    protected Project project;
    protected List< Project > projects = new ArrayList<>();

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // The stored list replaces the empty initial list; a null or empty result shows a toast
        // and ends the activity before any layout is set.
        projects = UserUtil.getProjects( this );
        if ( projects == null || projects.isEmpty() ) {
            ToastUtil.show( this, "没有项目数据" );
            finish();
            return;
        }
        // This runs before setContentView, so a user without the manager role never sees this
        // screen's layout.
        if ( !roles.contains( Role.PARTY_B_MANAGER ) ) {
            // Without the manager role the first project is opened directly
            Intent intent = new Intent( SelectProjectActivity.this, SelectDataTypeActivity.class );
            Project project = projects.get( 0 );
            // An empty project number stops here because SelectDataTypeActivity requests its
            // categories by that number.
            if ( TextUtils.isEmpty( project.getZprojNo() ) ) {
                ToastUtil.show( this, "项目id为空" );
                Logger.debug( "lq", "project.name=" + project.getZprojName() + ",getZprojNo=" + project.getZprojNo() );
                finish();
                return;
            }

            // No "frompage" extra is added, so SelectDataTypeActivity runs in its default mode 9
            // and opens the editor on tap.
            intent.putExtra( "extra_bean", project );
            startActivity( intent );
            finish();
            return;
        }
        setContentView( R.layout.common_graybg_rv );
    }

    @Override
    protected void initData() {
        fromPage = getIntent().getIntExtra( "frompage", 9 );
        // Defaults to false, which makes a tap open the category screen instead of posting an
        // event.
        needEvent = getIntent().getBooleanExtra( "needEvent", false );
    }

    @Override
    protected void initView() {
        titleTv.setText( "选择项目" );
        SwipeToLoadLayout loadLayout = ( SwipeToLoadLayout ) findView( R.id.swipe_panel );
        RecyclerView recyclerView = ( RecyclerView ) findView( R.id.swipe_target );
        recyclerView.setLayoutManager( new LinearLayoutManager( this ) );
        adapter = new CommonSingleSelectAdapter( this );
        recyclerView.setAdapter( adapter );
        adapter.setData( projects );
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPostInit() {

    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick( View view, RecyclerView.ViewHolder holder, int position ) {
                Logger.debug( "lq", "position===" + position );
                if ( needEvent ) {
                    DataCheckEvent event = new DataCheckEvent();
                    event.setCount( 18 );
                    // The event carries only the chosen project, and the screen closes right after
                    // posting it.
                    event.setProject( projects.get( position ) );
                    EventBus.post( event );
                    finish();
                } else {
                    Intent intent = new Intent( SelectProjectActivity.this,
                            SelectDataTypeActivity.class );
                    intent.putExtra( "extra_bean", projects.get( position ) );
                    // Request code 0 pairs with onActivityResult, where the RESULT_OK that
                    // SelectDataTypeActivity sets after opening the editor closes this screen as
                    // well.
                    startActivityForResult( intent, 0 );
                }
            }

            @Override
            public boolean onItemLongClick( View view, RecyclerView.ViewHolder holder,
                    int position ) {
                return false;
            }
        } );
    }

    @Override
    protected void showPermissionChangedDialog() {

    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // Any other outcome, such as backing out of the category screen, leaves the project list
        // open for another choice.
        if ( requestCode == 0 && resultCode == RESULT_OK ) {
            finish();
        }
        super.onActivityResult( requestCode, resultCode, data );
    }

    @Override
    protected void handleEvent( BaseEvent event ) {

    }
}
