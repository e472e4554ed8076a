/*
 * Two-level picker for check items. Middle items are loaded once from the local store into the
 * left list. Tapping one loads its small items into the right list and clears any earlier
 * small-item choice. Tapping a small item shows its frequency, standard and method in the prompt
 * area. OK returns both chosen objects in the launching intent, and only once both are set.
 * selectedZl and selectedXl hold the current choice between these steps.
 */
package com.alrebex.cooperate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.XlAdapter;
import com.alrebex.cooperate.adapter.ZlAdapter;
import com.alrebex.cooperate.mgr.ZspsGcglXlMgr;
import com.alrebex.cooperate.mgr.ZspsGcglZlMgr;
import com.alrebex.cooperate.model.ZspsGcglXl;
import com.alrebex.cooperate.model.ZspsGcglZl;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.ToastUtil;

import java.util.ArrayList;

public class SelectCheckItemActivity extends BaseActivity {

    LinearLayout promptLayout;
    TextView jcplText;
    TextView jcbzText;
    TextView jcbfText;
    ListView zlListView;
    ListView xlListView;

    Button okButton;

    TextView titleText;

    ZspsGcglXlMgr xlMgr;
    ZspsGcglZlMgr zlMgr;

    ZlAdapter zlAdapter;
    XlAdapter xlAdapter;

    ArrayList<ZspsGcglZl> zlList = new ArrayList<>();
    ArrayList<ZspsGcglXl> xlList = new ArrayList<>();

    /**
     * Both must be non-null before OK returns a result; choosing another middle item resets
     * selectedXl to null.
     */
    ZspsGcglZl selectedZl;
    ZspsGcglXl selectedXl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_checkitem);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();

        titleText = (TextView) findViewById(R.id.title);
        titleText.setText(getResources().getString(R.string.title_checkitem));

        promptLayout = (LinearLayout) findViewById(R.id.ll_checkitem_prompt);
        jcplText = (TextView) findViewById(R.id.tv_checkitem_jcpl);
        jcbzText = (TextView) findViewById(R.id.tv_checkitem_jcbz);
        jcbfText = (TextView) findViewById(R.id.tv_checkitem_jcbf);

        zlListView = (ListView) findViewById(R.id.lt_checkitem_zl);
        zlAdapter = new ZlAdapter(this, zlList, R.layout.item_select_checkitem_zl);
        zlListView.setAdapter(zlAdapter);
        zlListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectZl(position);
            }
        });

        xlListView = (ListView) findViewById(R.id.lt_checkitem_xl);
        xlAdapter = new XlAdapter(this, xlList, R.layout.item_select_checkitem_xl);
        xlListView.setAdapter(xlAdapter);
        xlListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectXl(position);
            }
        });

        xlMgr = new ZspsGcglXlMgr(this);
        zlMgr = new ZspsGcglZlMgr(this);

        // Loaded once; the adapter was built with this same list object, so notifying it is enough
        // to show the rows.
        zlList.addAll(zlMgr.queryZlAll());
        if (zlList!=null && zlList.size()>0) {
            zlAdapter.notifyDataSetChanged();
        }

        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The middle item is checked before the small item, so a missing middle item is
                // reported first.
                if (selectedZl==null) {
                    ToastUtil.showToast(SelectCheckItemActivity.this, "请选择检查中项");
                    return;
                }
                if (selectedXl==null) {
                    ToastUtil.showToast(SelectCheckItemActivity.this, "请选择检查小项");
                    return;
                }
                // The chosen items are put on the launching intent, so its own extras are returned
                // with them.
                Intent intent = getIntent();
                intent.putExtra(ZspsGcglXl.class.getName(), selectedXl);
                intent.putExtra(ZspsGcglZl.class.getName(), selectedZl);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void selectZl(int position) {

        // Reads the row at the tapped position and highlights that position.
        selectedZl = zlList.get(position);

        zlAdapter.setSelectedPosition(position);
        zlAdapter.notifyDataSetChanged();

        if (selectedZl != null) {
            // The list is refilled in place because xlAdapter holds this list object.
            xlList.clear();
            xlList.addAll(xlMgr.findByZl(selectedZl.getZzlid()));

            // Clearing the small choice and setting the highlight to -1 forces a new pick that
            // belongs to this middle item.
            selectedXl = null;
            xlAdapter.setSelectedPosition(-1);
            xlAdapter.notifyDataSetChanged();

            // The detail prompt stays hidden until a small item is tapped.
            promptLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void selectXl(int position) {

        // The prompt is shown before the list check, so it becomes visible on every tap.
        promptLayout.setVisibility(View.VISIBLE);

        if (xlList != null && xlList.size() > 0) {

            selectedXl = xlList.get(position);
            if (selectedXl == null) {
                return;
            }
            // Text that is only whitespace counts as empty and shows 无; otherwise the untrimmed
            // text is displayed.
            jcplText.setText("检查频率\n" + (TextUtils.isEmpty(selectedXl.getZjcpl().trim()) ? "无" : selectedXl.getZjcpl()));
            jcbzText.setText("检查标准\n" + (TextUtils.isEmpty(selectedXl.getZjcbz().trim()) ? "无" : selectedXl.getZjcbz()));
            jcbfText.setText("检查办法\n" + (TextUtils.isEmpty(selectedXl.getZjcbf().trim()) ? "无" : selectedXl.getZjcbf()));
        }

        // The highlight follows the tapped position even when selectedXl is null and the early
        // return above is taken... it is skipped in that case, since the method returns before
        // this point.
        xlAdapter.setSelectedPosition(position);
        xlAdapter.notifyDataSetChanged();
    }
}
