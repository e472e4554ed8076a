/*
 * Lets the user choose recipients for a work letter, received as the extraBean intent extra, and
 * dispatch the letter to them. The candidate list is requested in showPermissionChangedDialog; an
 * ApprovePersonEvent with code 102 replaces persons and the adapter's data. Dispatching maps the
 * adapter's selected positions back into persons and sends one request. A successful DefaultEvent2
 * reply toasts, posts a base event and closes the screen, while any failed event is dropped
 * without a message.
 */
package com.alrebex.cooperate.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.ApprovePersonAdapter;
import com.alrebex.cooperate.event.DefaultEvent2;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.ApprovePersonEvent;
import com.alrebex.cooperate.http.manager.impl.CommonHttp;
import com.alrebex.cooperate.http.manager.impl.WorkLetterHttp;
import com.alrebex.cooperate.model.gson.ApprovePerson;
import com.alrebex.cooperate.model.gson.WorkLetterDetail;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DispatchWorkLetterActivity extends HeaderActivity implements View.OnClickListener {

    private ListView personListView;
    private ApprovePersonAdapter personAdapter;

    private List<ApprovePerson.DataBean> persons;

    private WorkLetterDetail.DataBean.WorkLetterBean workLetter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dispatch);
    }

    @Override
    protected void initData() {
        // initHeaderViews and dispatchLetter both read this bean, so the extra must be present.
        workLetter = (WorkLetterDetail.DataBean.WorkLetterBean) getIntent().getSerializableExtra("extraBean");
    }

    @Override
    protected void initView() {
        titleTv.setText("分发");

        personListView = (ListView) findViewById(R.id.activity_dispatch_selected_lv);
    }

    @Override
    protected void onPostInit() {
        persons = new ArrayList<>();
        personAdapter = new ApprovePersonAdapter(this, persons);
        personListView.setAdapter(personAdapter);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.activity_dispatch_cancel_btn).setOnClickListener(this);
        findViewById(R.id.activity_dispatch_dispatch_btn).setOnClickListener(this);
    }

    @Override
    protected void showPermissionChangedDialog() {
        if (!checkNetwork()) {
            return;
        }

        initHeaderViews();
    }

    /**
     * Project id comes from the letter's contract number and executionId from the logged-in user;
     * roleType "100" and userId "1" are fixed literals. 102 is the count the ApprovePersonEvent
     * branch checks.
     */
    private void initHeaderViews() {
        showProgress(null);

        JSONObject json = new JSONObject();
        try {
            json.put("roleType", "100");
            json.put("projectId", workLetter.getContractNo());
            json.put("userId", "1");
            json.put("executionId", UserUtil.getCurrentUser(this).getZsgdwid());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CommonHttp.INSTANCE.requestPeopleList(DispatchWorkLetterActivity.this, json, 102);
    }

    @Override
    protected void handleEvent(BaseEvent baseEvent) {
        disShowProgress();

        // Failed events of every type return here after the progress indicator is hidden, so a
        // failed load or dispatch shows no message and the screen stays open.
        if (baseEvent.getResult() == EventResult.FAILED) {
            return;
        }

        if (baseEvent instanceof ApprovePersonEvent) {
            if (baseEvent.getCount() == ApprovePersonEvent.EVENT_CODE_102
                    && baseEvent.getDataList() != null) {
                // persons and the adapter receive the same list, which keeps the selected
                // positions valid as indexes into persons.
                persons = baseEvent.getDataList();

                personAdapter.setData(persons);
                personAdapter.notifyDataSetChanged();
            }
        } else if (baseEvent instanceof DefaultEvent2) {
            ToastUtil.showToast(this, "分发成功");

            EventPoster.postBaseEvent();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_dispatch_cancel_btn:
                // Cancel only clears the selection; the screen stays open.
                personAdapter.clearSelection();
                personAdapter.notifyDataSetChanged();
                break;

            case R.id.activity_dispatch_dispatch_btn:
                dispatchLetter();
                break;
        }
    }

    /**
     * Example: selecting positions 0 and 2 builds receivePeoples from two objects, each holding
     * that person's zuser value as id and name text as name. The array is sent as a string, not as
     * a nested array.
     */
    private void dispatchLetter() {
        if (personAdapter.getSelectedPositions().isEmpty()) {
            ToastUtil.showToast(this, "请选择分发人员");
            return;
        }

        JSONObject object = new JSONObject();

        try {
            object.put("id", workLetter.getId());
            object.put("documentType", workLetter.getDocumentType());
            JSONArray array = new JSONArray();
            for (Integer position : personAdapter.getSelectedPositions()) {
                ApprovePerson.DataBean dataBean = persons.get(position);
                JSONObject person = new JSONObject();

                person.put("id", dataBean.getZuser());
                person.put("name", dataBean.getNameText());
                array.put(person);
            }

            object.put("receivePeoples", array.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showProgress(null);
        WorkLetterHttp.INSTANCE.dispatchLetter(DispatchWorkLetterActivity.this, object);
    }
}
