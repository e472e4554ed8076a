/*
 * Lists rectification-pending check items in a pull-to-refresh list and submits the rows the user
 * checks together with their new photos. Refreshing only posts a code-17 QualityEvent, and the
 * list comes back as a code-21 event. Submitting takes two network steps chained by event codes:
 * the commit button validates and uploads photos with code 14, the code-14 result stores the
 * uploaded files in uploadedFile and sends the check points and attachments with code 2, and the
 * code-2 result confirms and asks for a fresh list. Any failed QualityEvent stops the refresh
 * animation and calls cleanUp.
 */
package com.alrebex.cooperate.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.QualityCheckAdapter;
import com.alrebex.cooperate.event.QualityEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.http.manager.impl.QualityRectificationHttp;
import com.alrebex.cooperate.model.gson.QualityUploadedFile;
import com.alrebex.cooperate.model.gson.wrapper.QualityCheckWrapper;
import com.alrebex.cooperate.ui.base.AbstractFragment;
import com.alrebex.cooperate.util.ViewHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.EventBus;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.WorkDataConverter;
import com.alrebex.cooperate.widget.xlistview.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 待整改fragment
 */
public class QualityCheckTodoFragment extends AbstractFragment implements View.OnClickListener {

    private QualityCheckAdapter adapter;
    /**
     * Last list delivered by code 21; the time-line dialog indexes it with the adapter's position,
     * so it must be the same list the adapter shows.
     */
    private List<QualityCheckWrapper> wrappers;
    private CheckBox allCheckBox;
    private XListView listView;

    //网络上传的图片
    private QualityUploadedFile uploadedFile;

    @Override
    protected void initData() {

    }

    @Override
    protected View inflateLayout(final LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_common_quality_editletter, null);
    }

    @Override
    protected void initViews(final View contentView) {
        listView = (XListView) contentView.findViewById(R.id.fragment_common_editletter_bottombar_xlv);
        allCheckBox = (CheckBox) contentView.findViewById(R.id.fragment_common_editletter_bottombar_allcheckbox);
        // Only pull-to-refresh is enabled, so the whole list arrives in a single code-21 event.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        adapter = new QualityCheckAdapter(getActivity());
        listView.setAdapter(adapter);
        contentView.findViewById(R.id.fragment_common_editletter_bottombar_commit_btn).setOnClickListener(this);
        contentView.findViewById(R.id.fragment_common_editletter_bottombar_circlepanel).setVisibility(View.VISIBLE);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListeners() {
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                loadIfNetworkAvailable();
            }

            @Override
            public void onLoadMore() {
            }
        });

        allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean checked) {
                setAllChecked(checked);
            }
        });

        adapter.setOnCheckItemClickListener(new QualityCheckAdapter.OnCheckItemClickListener() {
            // position is used directly as an index into wrappers, so wrappers must be set before
            // any row can be tapped.
            @Override
            public void onClick(final int position) {
                //显示时间轴
                ViewHelper.INSTANCE.showTimeLineDialog(getContext(), wrappers.get(position));
            }
        });
    }

    @Override
    protected void refreshData() {

    }

    /**
     * 通知刷新待整改列表
     */
    private void loadIfNetworkAvailable() {
        // The fragment does not fetch the list itself; a code-17 listener does and answers with
        // code 21.
        QualityEvent qEvent = new QualityEvent();
        // 17: 请求刷新列表
        qEvent.setCount(QualityEvent.EVENT_CODE_17);
        EventBus.post(qEvent);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Events of other types are ignored, failed ones included.
        if (!(event instanceof QualityEvent)) return;

        // A failure from refresh, upload or submit is handled the same way, and nothing is
        // retried.
        if (event.getResult() == EventResult.FAILED) {
            listView.stopRefresh();
            listView.stopLoadMore();
            cleanUp();
            return;
        }

        if (event instanceof QualityEvent) {
            switch (event.getCount()) {
                // Code 2 is the answer to editCheckList sent by submitCheckList.
                case QualityEvent.EVENT_CODE_2:
                    //提交后
                    cleanUp();
                    ToastUtil.show(getActivity(), "提交成功，正在刷新数据!");
                    loadIfNetworkAvailable();
                    break;
                // Code 21 carries the list requested through code 17.
                case QualityEvent.EVENT_CODE_21:
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    showWrappers(((QualityEvent) event).getQualityChecks());
                    break;
                // Code 14 is the photo upload answer; uploadedFile must be assigned before
                // submitCheckList, which groups its data by problem code.
                case QualityEvent.EVENT_CODE_14:
                    cleanUp();
                    uploadedFile = ((QualityEvent) event).getUploadedFile();
                    submitCheckList();
                    break;
            }
        }
    }

    private void showWrappers(final List<QualityCheckWrapper> wrappers) {
        // A null list keeps the previous rows and the wrappers field unchanged.
        if (wrappers == null) return;
        this.wrappers = wrappers;
        adapter.setData(this.wrappers);
        adapter.notifyDataSetChanged();
    }

    private void setAllChecked(final boolean checked) {
        adapter.setAllChecked(checked);
    }

    /**
     * 校验要提交的数据，通过后上传图片
     */
    private void bindEmptyViews() {
        // Three checks run in order, each with its own toast: no rows, nothing checked, then an
        // empty upload file list from the adapter; only when all pass does the upload start.
        if (wrappers == null || wrappers.isEmpty() || !adapter.hasData()) {
            ToastUtil.show(getActivity(), "当前没有待整改数据");
            return;
        }

        List<QualityCheckWrapper> temps = adapter.getCheckedWrappers();
        if (temps == null || temps.isEmpty()) {
            ToastUtil.show(getActivity(), "请选择要提交的问题!");
            return;
        }

        //已经选择要提交的数据
        ArrayList<QualityUploadedFile.DataBean> files = adapter.getUploadFiles();
        if (files == null || files.isEmpty()) {
            ToastUtil.show(getActivity(), "提交中缺少照片，请检查！");
            return;
        }

        //上传图片
        uploadPhotos(files);
    }

    //点击事件
    @Override
    public void onClick(final View v) {
        disableClickTemporarily(v);
        switch (v.getId()) {
            case R.id.fragment_common_editletter_bottombar_commit_btn:
                bindEmptyViews();
                break;
        }
    }

    /*----------------------------------------------------------------------------------------------------
      -----------------------------------------------网络请求部分------------------------------------------
      ----------------------------------------------------------------------------------------------------*/

    //上传图片
    private void uploadPhotos(final ArrayList<QualityUploadedFile.DataBean> files) {
        // When checkNetwork fails nothing is uploaded and no loading is shown.
        if (!checkNetwork()) return;
        showLoading();
        // Request code 14 brings the answer back as the code-14 event that triggers
        // submitCheckList.
        QualityRectificationHttp.INSTANCE.uploadMultiFilesHasProblemCode(getActivity(), files, 14);
    }

    //提交数据
    private void submitCheckList() {
        if (!checkNetwork()) return;
        // Reads the adapter's submit list rather than the wrappers field; an empty list sends
        // nothing.
        List<QualityCheckWrapper> wrappers = adapter.getSubmitWrappers();// 获取所有的选中的item负责顺序不一致会出现错乱

        if (wrappers == null || wrappers.isEmpty()) return;

        JSONArray checkLists = new JSONArray();
        JSONArray checkImages = new JSONArray();
        // Uploaded files are grouped by problem code, so each wrapper finds its own server files
        // through its problemcode.
        Map<String, List<QualityUploadedFile.DataBean>> mapFiles = WorkDataConverter.groupByProblemCode(uploadedFile.getData());

        // Every wrapper adds one check-point object whether or not it has new photos; only
        // wrappers with photos add attachment objects.
        for (QualityCheckWrapper wrapper : wrappers) {
            JSONObject item = new JSONObject();
            JsonUtils.putJsonValue(item, "problemcode", wrapper.getEntity().getProblemcode());
            JsonUtils.putJsonValue(item, "netWorkId", wrapper.getUnitCheckListBean().getNetWorkId());
            JsonUtils.putJsonValue(item, "checkStatus", wrapper.getEntity().getCheckStatus());
            JsonUtils.putJsonValue(item, "projectcode", wrapper.getEntity().getProjectcode());
            JsonUtils.putJsonValue(item, "sap_problemcode", wrapper.getEntity().getSap_problemcode());
            JsonUtils.putJsonValue(item, "plantaskcode", wrapper.getEntity().getPlantaskcode());
            checkLists.put(item);

            ArrayList<String> photos = wrapper.getNewPhotos();
            if (photos == null || photos.isEmpty()) continue;

            //移除空数据
            if (photos.contains(null)) {
                // List.remove(Object) removes only the first null element.
                photos.remove(null);
            }

            List<QualityUploadedFile.DataBean> files = mapFiles.get(wrapper.getEntity().getProblemcode());

            // A wrapper with photos but no server files, or with a different count of them, throws
            // out of submitCheckList and handleEvent before showLoading and editCheckList run, so
            // nothing is submitted.
            if (files == null || files.isEmpty()) {
                throw new NullPointerException("wrapper:" + wrapper.getEntity().getCheck_result() + " itemServerFiles is empty!!!");
            }

            if(files.size() != photos.size()){
                throw new NullPointerException("wrapper:" + wrapper.getEntity().getCheck_result() + " itemServerFiles.size != newPhotos.size");
            }

            // Photos and server files are paired by index: with photos [a.jpg, b.jpg] and files
            // [f0, f1], the entry named a.jpg carries f0's id and url and the entry named b.jpg
            // carries f1's.
            for (int i = 0; i < photos.size(); i++) {
                String path = photos.get(i);
                QualityUploadedFile.DataBean file = files.get(i);
                JSONObject entity = new JSONObject();
                JsonUtils.putJsonValue(entity, "projectcode", wrapper.getEntity().getProjectcode());
                JsonUtils.putJsonValue(entity, "problemcode", wrapper.getEntity().getProblemcode());
                JsonUtils.putJsonValue(entity, "sap_problemcode", wrapper.getEntity().getSap_problemcode());
                // Name and description are both the local file name, while ext_obj_key takes the
                // server id and localPath and ext2 both take the server url; type repeats the
                // check status.
                JsonUtils.putJsonValue(entity, "accessoryName", new File(path).getName());
                JsonUtils.putJsonValue(entity, "accessoryDesc", new File(path).getName());
                JsonUtils.putJsonValue(entity, "type", wrapper.getEntity().getCheckStatus());
                JsonUtils.putJsonValue(entity, "ext_obj_key", file.getId());
                JsonUtils.putJsonValue(entity, "localPath", file.getUrl());
                JsonUtils.putJsonValue(entity, "ext2", file.getUrl());
                checkImages.put(entity);
            }
        }

        JSONObject params = new JSONObject();
        JsonUtils.putJsonValue(params, "unitCheckPointsList", checkLists);
        JsonUtils.putJsonValue(params, "mPointsAccessoryList", checkImages);
        showLoading();
        // Request code 2 routes the answer to the code-2 branch of handleEvent, which toasts and
        // refreshes the list.
        QualityRectificationHttp.INSTANCE.editCheckList(getActivity(), params, 2);
    }
}
