/*
 * Shows, in a transparent pop-up, the phases of every project of the current user and lets several
 * be ticked as long as they share one project. loadPhases gathers the phases through PhasesMgr and
 * names them through ProjectMgr. Taps flip each Phase's select flag, while selectedCount and
 * lastProjectNo keep the one-project rule. The OK button joins the ticked names and ids into the
 * result intent under SELECT_TXT and SELECT_ID, and every exit goes through finish, which adds the
 * pop animations.
 */
package com.alrebex.cooperate.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.PhaseAdapter2;
import com.alrebex.cooperate.mgr.PhasesMgr;
import com.alrebex.cooperate.mgr.ProjectMgr;
import com.alrebex.cooperate.mgr.ProjectOfUserMgr;
import com.alrebex.cooperate.mgr.ZstpsDqgsxmfqMgr;
import com.alrebex.cooperate.model.Phase;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.ProjectOfUser;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SelectInstalPopActivity extends BaseActivity {

    public static String SELECT_ID = "SELECT_ID";
    public static String SELECT_TXT = "SELECT_TXT";
    private TextView emptyView;
    private ListView phaseListView;
    private PhaseAdapter2 phaseAdapter;
    private PhasesMgr phasesMgr;
    private ProjectOfUserMgr projectOfUserMgr;
    /**
     * Count of ticked phases and the project number they belong to. lastProjectNo is cleared when
     * the count drops to zero, so any project can be picked next.
     */
    private int selectedCount;
    private String lastProjectNo;
    private String selectedNames = "";
    private String selectedIds = "";

    private final ArrayList<Phase> phases = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_phase_pop);
        phasesMgr = new PhasesMgr(mContext);
        new ZstpsDqgsxmfqMgr(mContext);
        projectOfUserMgr = new ProjectOfUserMgr(mContext);
        initView();
    }

    @Override
    protected void clearPendingRestart() {
        super.clearPendingRestart();
    }

    @Override
    protected void initView() {
        Button bt_cancle = (Button) findViewById(R.id.bt_cancle);
        Button bt_ok = (Button) findViewById(R.id.bt_ok);

        emptyView = (TextView)findViewById(R.id.tv_nodata);

        // The vi_fill view closes without setting a result, while cancel sets RESULT_CANCELED with
        // the original intent.
        findViewById(R.id.vi_fill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED, getIntent());
                finish();
            }
        });

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first ticked phase is written as project name, a dash and phase name, and
                // later ones add only their phase name, each followed by the division string. Ids
                // are joined with commas, so ids 1 and 2 give "1,2," before trimming.
                for (Phase phase : phases) {
                    if (phase.isSelect()) {
                        if(TextUtils.isEmpty(selectedNames)) {
                            selectedNames = phase.getProjectName() + "-" + phase.getZinstalName() + getString(R.string.division);
                        } else {
                            selectedNames += phase.getZinstalName() + getString(R.string.division);
                        }
                        selectedIds += phase.getZinstalNo() + ",";
                    }
                }

                // With nothing ticked, both strings stay empty, and only a toast is shown while
                // the pop-up stays open.
                if (TextUtils.isEmpty(selectedNames) || TextUtils.isEmpty(selectedIds)) {
                    ToastUtil.showToast(mContext, "没有选择分期");
                    return;
                }

                // One character is cut from the end of each string, so "1,2," becomes "1,2" and
                // the names lose their last character.
                selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
                selectedNames = selectedNames.substring(0, selectedNames.length() - 1);

                getIntent().putExtra(SELECT_TXT, selectedNames);
                getIntent().putExtra(SELECT_ID, selectedIds);

                setResult(RESULT_OK, getIntent());
                finish();
            }
        });

        phaseListView = (ListView) findViewById(R.id.ll_select_phase);
        phaseAdapter = new PhaseAdapter2(mContext, phases, R.layout.item_select_phase);
        phaseListView.setAdapter(phaseAdapter);
        phaseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Phase curPhase = phases.get(position);
                    if (curPhase.isSelect()) {
                        selectedCount--;
                        if (selectedCount == 0) lastProjectNo = "";
                    } else {
                        // A phase from another project is refused while any phase is ticked. With
                        // two phases of project A ticked, tapping one of project B only shows a
                        // toast and changes nothing.
                        if (!TextUtils.isEmpty(lastProjectNo) && selectedCount > 0 && !lastProjectNo.equals(curPhase.getZprojNo())) {
                            ToastUtil.showToast(mContext, "不允许跨项目选择分期");
                            return;
                        } else {
                            selectedCount++;
                            lastProjectNo = curPhase.getZprojNo();
                        }
                    }
                    // The flag flips only after the count and project checks, so a refused tap
                    // leaves it as it was.
                    curPhase.setSelect(!curPhase.isSelect());
                    phaseAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        });
        loadPhases();
    }

    private void loadPhases() {
        phases.clear();
        // Phases are gathered project by project in the order returned. The project name is filled
        // in only when ProjectMgr finds the project.
        List<ProjectOfUser> pous = projectOfUserMgr.getCurProjectAll();
        for (ProjectOfUser pou : pous) {
            List<Phase> listTemp = phasesMgr.findByZprojNo(pou.getZprojNo());
            Project project  = (new ProjectMgr(this)).findById(pou.getZprojNo());
            if(project != null ) {
                for (Phase phase : listTemp) {
                    phase.setProjectName(project.getZprojName());
                }
            }
            phases.addAll(listTemp);
        }
        // Either the empty-text view or the list is visible, never both.
        if (phases.size() > 0) {
            emptyView.setVisibility(View.GONE);
            phaseListView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            phaseListView.setVisibility(View.GONE);
        }
        phaseAdapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        // Every finish, whether from OK, cancel or the vi_fill view, uses the pop-up show and exit
        // animations.
        super.finish();
        overridePendingTransition(R.anim.pop_activity_show, R.anim.pop_activity_exit);
    }

    @Override
    public int getThemeResId() {
        return R.style.TransparentTheme;
    }
}
