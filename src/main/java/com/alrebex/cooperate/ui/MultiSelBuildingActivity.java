/*
 * Lets the user pick buildings and installations for one data-check list item passed in as a
 * serialized ListBean. showPermissionChangedDialog reads projectNo and contractNo from the bean's
 * params and requests mansion info with code 23. handleEvent takes the reply and pre-checks
 * entries whose numbers are already in the bean's attaIds. It then shows the installation and
 * building lists in one TreeUnitAdapter. Confirm writes the chosen ids and comma-joined names back
 * into the bean, posts it in a DataCheckEvent with code 7 and finishes. Reset unchecks everything.
 */
package com.alrebex.cooperate.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.TreeUnitAdapter;
import com.alrebex.cooperate.event.DataCheckEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.DataCheckHttp;
import com.alrebex.cooperate.model.gson.DataCheckAttr;
import com.alrebex.cooperate.model.gson.GProject;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.EventBus;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.treeview.TreeNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MultiSelBuildingActivity extends HeaderActivity implements View.OnClickListener {

    /**
     * Serves as both input and output: its attaIds pre-check the list, and confirm overwrites
     * attaIds and appValue.
     */
    private DataCheckAttr.DataBean.ListBean listBean;
    private ListView listView;

    TextView confirmButton;
    TextView resetButton;
    private TreeUnitAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_sel_building);

    }

    @Override
    protected void onPostInit() {


    }

    @Override
    protected void initData() {
        listBean = (DataCheckAttr.DataBean.ListBean) getIntent().getSerializableExtra("extra_bean");
        // A missing "extra_bean" closes the screen.
        if (listBean == null) {
            finish();
        }

    }

    @Override
    protected void initView() {
        titleTv.setText("选择使用楼栋");
        listView = findView(R.id.ex_listview);
        confirmButton = findView(R.id.tv_confirm);
        resetButton = findView(R.id.tv_reset);
    }

    @Override
    protected void initListener() {
        confirmButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
    }


    @Override
    protected void showPermissionChangedDialog() {
        // The progress shown here is dismissed at the start of handleEvent.
        showProgress("");
        JSONObject param = new JSONObject();
        Map<?, ?> paramsMap = listBean.getParams();
        // Without projectNo the screen closes, while a missing contractNo is sent as "".
        if (paramsMap.containsKey("projectNo")) {
            String projectNo = paramsMap.get("projectNo").toString();
            String contractNo = paramsMap.containsKey("contractNo") ? paramsMap.get("contractNo").toString() : "";
            JsonUtils.putJsonValue(param, "projectNo", projectNo);
            JsonUtils.putJsonValue(param, "contractNo", contractNo);
            // Request code 23 matches the EVENT_CODE_23 case in handleEvent.
            DataCheckHttp.INSTANCE.requestMansionInfoByHt(this, param, 23);
        } else {
            Logger.info("没有项目id");
            finish();

        }
    }

    @Override
    protected void handleEvent(BaseEvent mEvent) {
        // Every incoming event dismisses the progress, whatever its type or code.
        disShowProgress();

        if (mEvent instanceof DataCheckEvent) {
            DataCheckEvent registEvent = ((DataCheckEvent) mEvent);
            switch (registEvent.getCount()) {

                case DataCheckEvent.EVENT_CODE_23:
                    if (registEvent.getResult() == EventResult.SUCCESS) {
                        Logger.info(registEvent.getProjectData().toString());
                        GProject.DataBean data = registEvent.getProjectData();
                        List<GProject.DataBean.ZinstalBean> categories = data.getZinstal();
                        List<GProject.DataBean.ZmansionBean> categoriesProducts = data.getZmansion();
                        List<String> checkedList = listBean.getAttaIds();
                        // Check states are overwritten only when saved ids exist. With an empty
                        // list, entries keep the check state they arrived with.
                        if(checkedList.size() > 0) {
                            for(GProject.DataBean.ZmansionBean bean : categoriesProducts) {
                                if(checkedList.contains(bean.getZmansionNo())) {
                                  bean.setCheck(true);
                                }else {
                                    bean.setCheck(false);
                                }
                            }
                            for(GProject.DataBean.ZinstalBean bean : categories) {
                                if(checkedList.contains(bean.getZinstalNo())) {
                                    bean.setCheck(true);
                                }else {
                                    bean.setCheck(false);
                                }
                            }
                        }

                        // Raw mixed list: all installations first, then all buildings, in the
                        // order the reply gave them.
                        List list = new ArrayList();
                        list.addAll(categories);
                        list.addAll(categoriesProducts);
                        try {
                            adapter = new TreeUnitAdapter(listView, this, list, 2);
                            listView.setAdapter(adapter);


                        } catch (IllegalAccessException e) {
                            // If the adapter cannot be built, it stays null, so both confirm and
                            // reset do nothing.
                            e.printStackTrace();
                        }

                    }
                    break;
                default:
                    break;
            }

        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_reset:
                if (adapter != null) {
                    adapter.uncheckAll();
                }
                break;
            case R.id.tv_confirm:
                if (adapter == null) {
                    return;
                }
                List<TreeNode> superIndex = adapter.getCheckedItems();
                // When the adapter has no rows, confirming with nothing checked is allowed and
                // clears the bean's selection.
                if (adapter.getCount() > 0 && superIndex.size() == 0) {
                    ToastUtil.show(this, "请选择楼栋");
                    return;
                }
                StringBuilder builder = new StringBuilder();
                // The previous selection is replaced rather than merged.
                listBean.getAttaIds().clear();
                for (int i = 0; i < superIndex.size(); i++) {

                    String id = "";
                    String name = "";
                    Object temp = superIndex.get(i).getData();
                    if (temp instanceof GProject.DataBean.ZmansionBean) {
                        GProject.DataBean.ZmansionBean zmansionBean = (GProject.DataBean.ZmansionBean) temp;
                        id = zmansionBean.getZmansionNo();
                        name = zmansionBean.getZmansionName();
                    } else if (temp instanceof GProject.DataBean.ZinstalBean) {
                        GProject.DataBean.ZinstalBean zinstalBean = (GProject.DataBean.ZinstalBean) temp;
                        id = zinstalBean.getZinstalNo();
                        // Installations whose number does not contain "-003" are left out. For
                        // example, "P-003" is kept and "P-001" is skipped.
                        if (id.lastIndexOf("-003") == -1) {
                            continue;
                        }
                        name = zinstalBean.getZinstalName();
                    }


                    listBean.getAttaIds().add(id);

                    builder.append(name + ",");

                }
                if (builder.length() > 0) {
                    // Drops the trailing comma. Checked "Tower A" and "Pump" give builder "Tower
                    // A,Pump," and appValue "Tower A,Pump".
                    listBean.setAppValue(builder.substring(0, builder.length() - 1));

                } else {
                    listBean.setAppValue("");
                }
                DataCheckEvent event = new DataCheckEvent();
                event.setCount(DataCheckEvent.EVENT_CODE_7);
                event.setAttr(listBean);
                // Code 7 hands the updated bean back to whichever screen handles that event.
                EventBus.post(event);
                this.finish();


            default:
                break;
        }
    }


}
