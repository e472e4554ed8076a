/*
 * Builds a problem-description picker for a work order. It loads the description configs for the
 * two work-order categories passed in the intent and turns them into a grid of preset phrases. A
 * config with no multi-option key replaces the phrase list with its default text; otherwise the
 * options under that key are appended. Tapping a phrase copies it into the edit box, and the OK
 * button hands the box text back as the "problem_desc" extra with RESULT_OK.
 */
package com.alrebex.cooperate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.StringAdapter;
import com.alrebex.cooperate.mgr.ZspsQaCommonlyConfigMgr;
import com.alrebex.cooperate.mgr.ZspsQaCommonlyOptionMgr;
import com.alrebex.cooperate.model.ZspsGcglXl;
import com.alrebex.cooperate.model.ZspsGcglZl;
import com.alrebex.cooperate.model.ZspsQaCommonlyConfig;
import com.alrebex.cooperate.model.ZspsQaCommonlyOption;
import com.alrebex.cooperate.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * 选择问题描述
 */
public class SelectProblemDescActivity extends BaseActivity {

    /**
     * Holds the single text that is returned: a config default, a tapped phrase or the caller's
     * earlier text.
     */
    EditText descEdit;
    /**
     * Phrases shown in the grid; the click handler reads them by the same position the grid
     * reports.
     */
    ArrayList<String> descOptions = new ArrayList<String>();
    ZspsGcglXl workOrderXl;
    ZspsGcglZl workOrderZl;
    ZspsQaCommonlyConfigMgr configMgr;
    ZspsQaCommonlyOptionMgr optionMgr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_problem_desc);

        TextView titleText = (TextView) findViewById(R.id.title);
        titleText.setText(getResources().getString(R.string.title_problem_desc));
        descEdit = (EditText) findViewById(R.id.et_problem_desc);
        configMgr = new ZspsQaCommonlyConfigMgr(this);
        optionMgr = new ZspsQaCommonlyOptionMgr(this);

        // Both extras are dereferenced just below, so the caller must supply them under their
        // class names.
        workOrderXl = (ZspsGcglXl) getIntent().getSerializableExtra(ZspsGcglXl.class.getName());
        workOrderZl = (ZspsGcglZl) getIntent().getSerializableExtra(ZspsGcglZl.class.getName());
        ArrayList<ZspsQaCommonlyConfig> configs = configMgr.queryProblemDescConfig(workOrderXl.getZxlid(),workOrderZl.getZzlid());
        ArrayList<ZspsQaCommonlyOption> options;
        for(ZspsQaCommonlyConfig config : configs){
            // The first config without a multi-option key wins: phrases gathered from earlier
            // configs are dropped, its default value goes into the box, and later configs are not
            // read. For configs A (with key) then B (no key), the grid ends up empty and the box
            // shows B's default.
            if(TextUtils.isEmpty(config.getMultiUnqualifiedKey())){
                descOptions.clear();

                descEdit.setText(config.getDefaultValue());
                break;
            }else {
                options = optionMgr.findByForgKey(config.getMultiUnqualifiedKey());
                for (ZspsQaCommonlyOption option : options) {
                    // Null options are skipped, so the grid gets only real values.
                    if (option != null) {
                        descOptions.add(option.getOptionValue());
                    }
                }
            }
        }
        GridView view = (GridView) findViewById(R.id.gv_problem_desc);
        view.setAdapter(new StringAdapter(this, descOptions, R.layout.item_select_problem_desc));
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                descEdit.setText(descOptions.get(position));
                // Puts the cursor after the copied phrase, for example at 4 for a four-character
                // phrase, so the user can keep typing.
                descEdit.setSelection(descOptions.get(position).length());
                descEdit.requestFocus();
            }
        });
        findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (descEdit != null && descEdit.getText() != null) {
                    // The caller's own intent is reused as the result, so its extras travel back
                    // along with the description.
                    Intent intent = getIntent();
                    intent.putExtra("problem_desc", descEdit.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        //在接受问题描述时，保留已填写的数据
        String problemDesc=getIntent().getStringExtra("ProblemDesc");
        // Runs last, so a non-empty earlier description overrides any config default set above.
        if(!TextUtils.isEmpty(problemDesc)){
            descEdit.setText(problemDesc);
        }
    }
}
