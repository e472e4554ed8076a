/*
 * Screen where the user enters a check point position, either by typing it or by picking a text
 * from two tabs of CommonOptionFragment pages for the same xl and zl. One tab holds common phrases
 * and the other history. A pick is pushed into the input through onTextChange, and a counter under
 * the input tracks the length of the text. On confirm, a non-empty text is written to the history
 * store for the xl and zl ids. It is then returned to the caller under the position extra with
 * RESULT_OK.
 */
package com.alrebex.cooperate.ui.selectPosition;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.mgr.ZspsQaHistoryOptionMgr;
import com.alrebex.cooperate.model.ZspsGcglXl;
import com.alrebex.cooperate.model.ZspsGcglZl;
import com.alrebex.cooperate.model.ZspsQaHistoryOption;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.date.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectPositionFromTextActivity extends HeaderActivity implements TextChangeListener {

    /**
     * Intent extra holding the text to prefill the input with.
     */
    public static final String EXTRA_TEXT = "text";
    ZspsGcglXl xl;
    ZspsGcglZl zl;
    private TextInputEditText inputEdit;
    private TextView countView;
    private ZspsQaHistoryOptionMgr historyMgr;
    private String initialText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_position);
    }

    @Override
    protected void onPostInit() {
        historyMgr = new ZspsQaHistoryOptionMgr(this);
    }

    @Override
    protected void initData() {
        xl = (ZspsGcglXl) getIntent().getSerializableExtra(ZspsGcglXl.class.getName());
        zl = (ZspsGcglZl) getIntent().getSerializableExtra(ZspsGcglZl.class.getName());
        initialText = getIntent().getStringExtra(EXTRA_TEXT);
    }

    @Override
    protected void initView() {
        TabLayout tabLayout = findView(R.id.tab_layout);
        ViewPager viewPager = findView(R.id.view_pager);
        inputEdit = findView(R.id.input);
        countView = findView(R.id.tv_num);
        titleTv.setText(getResources().getString(R.string.title_position));
        tabLayout.setupWithViewPager(viewPager);
        List<Fragment> fragments = new ArrayList<>();
        // Both pages get this activity as their listener. False gives the common phrase page and
        // true the history page, in the same order as the titles below.
        fragments.add(CommonOptionFragment.newInstance(xl, zl, false, this));
        fragments.add(CommonOptionFragment.newInstance(xl, zl, true, this));

        List<String> titles = new ArrayList<>();
        titles.add("常用语");
        titles.add("历史记录");
        TabFragmentPageAdapter adapter = new TabFragmentPageAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        // The counter is set by hand here because the text watcher is only added in initListener,
        // which needs inputEdit from this method, so this first setText does not reach it.
        if (!TextUtils.isEmpty(initialText)) {
            inputEdit.setText(initialText);
            countView.setText(initialText.length() + "/57");
        }
    }

    @Override
    protected void initListener() {
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over a fixed 57; for example, 12 characters
                // show as 12/57. The watcher does not cut the input at that number.
                int length = s.toString().length();
                countView.setText(length + "/57");
            }
        });
    }

    public void confirm(View view) {
        String value = inputEdit.getText().toString();
        if (!TextUtils.isEmpty(value)) {
            // The lookup is by text within the current xl and zl ids. An existing row only gets a
            // new creation date.
            List<ZspsQaHistoryOption> histories = historyMgr.findListByKeyValue("optionValue", value,
                    "zxlid", xl.getZxlid(), "zzlid", zl.getZzlid());
            if (histories != null && histories.size() > 0) {
                ZspsQaHistoryOption history = histories.get(0);
                history.setCreateDate(DateUtils.now());
                historyMgr.addOrUpdate(history);
            } else {
                // A text not yet stored for the current xl and zl ids gets a new row tied to them.
                ZspsQaHistoryOption history = new ZspsQaHistoryOption();
                history.setOptionValue(value);
                history.setZxlid(xl.getZxlid());
                history.setZzlid(zl.getZzlid());
                history.setCreateDate(DateUtils.now());
                historyMgr.addOrUpdate(history);
            }

            // The launching intent is reused as the result, so its original extras go back along
            // with position.
            Intent intent = getIntent();
            intent.putExtra("position", value);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Empty input keeps the screen open and only shows a toast.
            ToastUtil.show(this, "检查点部位不能为空");
        }
    }

    @Override
    public void onTextChange(String text) {
        // Clearing and then setting the text fires the watcher both times, so the counter ends at
        // the length of the picked text.
        inputEdit.setText("");
        inputEdit.setText(text);
        if (inputEdit.isFocused()) {
            //选中光标移到文本最后
            inputEdit.setSelection(text.length());
        }
    }

    @Override
    protected void handleEvent(BaseEvent event) {
    }

    @Override
    protected void showPermissionChangedDialog() {

    }
}
