/*
 * Provides a task search screen: the user picks a task type from a drop-down menu and searches the
 * local task store by text. Results fill an XListView with loading disabled, and a hint view shows
 * the match count. The type list comes from the stored to-do TaskOptionBean, and each pick swaps
 * that type to the front and saves the order. A search runs on a keyboard action, on a type
 * change, or on a TaskEvent with code 119. Leaving the screen posts a TaskEvent with code 122.
 */
package com.alrebex.cooperate.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alrebex.common.database.greendao.bean.TaskBean;
import com.alrebex.common.database.greendao.bean.TaskOptionBean;
import com.alrebex.common.database.greendao.manager.impl.TaskManager;
import com.alrebex.common.database.greendao.manager.impl.TaskOptionManager;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.TaskAdapter;
import com.alrebex.cooperate.event.TaskEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.EventHelper;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.log.LogUtil;
import com.alrebex.cooperate.widget.ClearEditText;
import com.alrebex.cooperate.widget.SearchSpinner;
import com.alrebex.cooperate.widget.TaskSearchMenu;
import com.alrebex.cooperate.widget.TodoHintTextView;
import com.alrebex.cooperate.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 任务搜索界面
 */

public class TaskSearchActivity extends HeaderActivity implements View.OnClickListener {
    private SearchSpinner typeSpinner;
    private TaskSearchMenu searchMenu;
    private TaskSearchMenu.TaskSearchMenuAdapter menuAdapter;
    private ClearEditText searchEdit;
    private TodoHintTextView todoHint;
    private XListView listView;
    private TaskAdapter taskAdapter;

    private TaskOptionBean taskOption;
    private List<String> parentList;
    private List<TaskBean> tasks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opens the keyboard with the screen and pans rather than resizes the window when it
        // appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE|
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.activity_task_search);
    }

    /**
     * Uses the type spinner's window token, so it may only be called after typeSpinner is assigned
     * in initView.
     */
    private void showSoftInput(boolean isShow) {
        InputMethodManager inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(isShow){
            inputManger.showSoftInputFromInputMethod(typeSpinner.getWindowToken(), 0);
        }else {
            inputManger.hideSoftInputFromInputMethod(typeSpinner.getWindowToken(), 0);
        }
    }

    @Override
    protected void initData() {
        // parentList must hold at least one entry, because initView reads element 0 as the initial
        // type.
        taskOption = TaskOptionManager.getInstance().load(TaskOptionManager.TASKTYPE_TODO);
        parentList = taskOption.getParentList();
    }

    @Override
    protected void initView() {
        headerPanel.setVisibility(View.GONE);
        typeSpinner = (SearchSpinner) findViewById(R.id.activity_task_type_spinner);
        typeSpinner.setText(parentList.get(0));

        showSoftInput(true);

        searchMenu = new TaskSearchMenu(this);
        menuAdapter = new TaskSearchMenu.TaskSearchMenuAdapter(this);
        menuAdapter.setData(parentList);
        searchMenu.setAdapter(menuAdapter);

        searchEdit = (ClearEditText) findViewById(R.id.activity_task_search_clear_edittext);
        todoHint = (TodoHintTextView) findViewById(R.id.activity_task_search_todohint_tv);
        listView = (XListView) findViewById(R.id.activity_task_search_xlistview);
        taskAdapter = new TaskAdapter(this);
        tasks = new ArrayList<>();
        taskAdapter.setData(tasks);
        listView.setAdapter(taskAdapter);
        // Both pull gestures are off, so the list only changes when a search runs.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);

        setResultCount(0);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.activity_task_search_cancel).setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are shifted by one for the list's header row: tapping the first task
                // gives position 1, which maps to tasks.get(0).
                TaskBean taskBean = tasks.get(position - 1);
                RouteHelper.INSTANCE.gotoTaskActivity(view.getContext(), taskBean);
            }
        });

        typeSpinner.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Only checking the spinner opens the menu, 10 px left of and 20 px below it;
                    // unchecking does nothing here.
                    searchMenu.showAsDropDown(typeSpinner, -10, 20);
                }
            }
        });

        typeSpinner.attachPopup(searchMenu);
        searchMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchMenu.dismiss();
                String parentName = parentList.get(position);
                String textName = typeSpinner.getText();
                typeSpinner.setText(parentName);
                // The order is saved on every pick, but the search reruns only when the type
                // actually changed.
                saveParentOrder(parentName);
                if (!TextUtils.equals(textName, parentName)) {
                    initHeaderViews();
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_GO:
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_NEXT:
                        // These actions run the search and then fall through to be marked handled.
                        // NONE is consumed without searching, and any other action returns false
                        // so the default keyboard handling applies.
                        initHeaderViews();
                        // fall through
                    case EditorInfo.IME_ACTION_NONE:
                        handled = true;
                        break;
                    default:
                        handled = false;
                        break;
                }
                return handled;
            }
        });
    }

    @Override
    protected void onPostInit() {
    }

    private void setResultCount(int count) {
        todoHint.setCount(count);
    }

    @Override
    protected void showPermissionChangedDialog() {

    }

    @Override
    protected void handleEvent(BaseEvent event) {
        if (event instanceof TaskEvent) {
            // A failed task event is only logged; the results on screen stay as they are.
            if (event.getResult() == EventResult.FAILED) {
                LogUtil.error("lq", "TaskEvent error = " + event.getText());
                return;
            }

            if (event.getCount() == TaskEvent.EVENT_CODE_119) {
                initHeaderViews();
            }
        }
    }

    /**
     * Searches only with non-blank trimmed text. Two of the types fall into an empty branch and
     * leave the list unchanged, and an unmatched type also does nothing. The other two query
     * TaskManager with 1, the type, an empty child value and the text. A null or empty result sets
     * the count to 0.
     */
    private void initHeaderViews() {
        String contents = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(contents)) {
            return;
        }

        String spinnerValue = typeSpinner.getText();
        String childValue = "";
        switch (spinnerValue) {
            case "问题整改":
            case "账号审批":
                break;
            case "工程签证":
            case "工作函":
                tasks = TaskManager.getInstance().queryByText(1, spinnerValue, childValue, contents);
                if (tasks != null) {
                    LogUtil.debug("lq", "search result size : " + tasks.size());
                    taskAdapter.setData(tasks);
                    taskAdapter.notifyDataSetChanged();
                    setResultCount(tasks.isEmpty() ? 0 : tasks.size());
                }
                if (tasks == null || tasks.isEmpty()) {
                    setResultCount(0);
                }
                break;
        }
    }

    /**
     * Swaps the chosen type with the first entry instead of moving it: [A, B, C] with C picked
     * becomes [C, B, A]. The menu is then refreshed and the option saved. An unknown value changes
     * nothing.
     */
    private void saveParentOrder(String parentValue) {
        List<String> list = taskOption.getParentList();
        if (!list.contains(parentValue)) {
            return;
        }

        int position = list.indexOf(parentValue);
        Collections.swap(list, 0, position);
        taskOption.setParentList(list);
        parentList = list;
        menuAdapter.setData(parentList);
        menuAdapter.notifyDataSetChanged();
        TaskOptionManager.getInstance().insertOrReplace(taskOption);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_task_search_cancel:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Posted before super.onDestroy() so listeners learn the search screen has closed.
        TaskEvent event = new TaskEvent();
        event.setCount(TaskEvent.EVENT_CODE_122);
        EventHelper.post(event);
        super.onDestroy();
    }
}
