/*
 * Lists quality records in a vertical RecyclerView whose adapter is created when the views are set
 * up. Callers pass important-problem and quality-check wrappers, which go straight to that
 * adapter, and the single exit button closes the dialog. Unlike the widened dialogs, this class
 * never changes its window width.
 */
package com.alrebex.cooperate.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.QulityTimeLineAdapter;
import com.alrebex.cooperate.model.gson.wrapper.ImportantQualityProblemWrapper;
import com.alrebex.cooperate.model.gson.wrapper.QualityCheckWrapper;
import com.alrebex.cooperate.widget.dialog.base.BaseDialog;

public class QulityTimeLineDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Null until initViews runs, so setImportantProblems and setQualityChecks must be called after
     * it.
     */
    private QulityTimeLineAdapter adapter;

    public QulityTimeLineDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_qulitytimeline);
    }

    @Override
    protected void initViews() {
        RecyclerView rv = (RecyclerView) findViewById(R.id.dialog_qulitytimeline_rv);
        adapter = new QulityTimeLineAdapter(getContext());
        rv.setAdapter(adapter);
        // A LinearLayoutManager built from only a Context lays items out vertically.
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.dialog_qulitytimeline_exit_btn).setOnClickListener(this);
    }

    public void setImportantProblems(ImportantQualityProblemWrapper wrapper) {
        adapter.setImportantProblem(wrapper);
    }

    public void setQualityChecks(QualityCheckWrapper wrapper) {
        adapter.setQualityCheck(wrapper);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_qulitytimeline_exit_btn:
                dismiss();
                break;
        }
    }
}
