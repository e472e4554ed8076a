/*
 * Lists important quality problems awaiting rectification and submits the checked ones in two
 * network steps. A pull-to-refresh posts a QualityEvent on the EventBus, and the list comes back
 * through handleEvent, where showProblems binds it to a fresh adapter. Tapping commit runs
 * bindEmptyViews, which validates the adapter's checked rows and uploads their new photos. The
 * upload reply lands in handleEvent, which stores it in uploadedFile and calls submitEdits to send
 * the problem data joined with the server file references. A successful submit unchecks everything
 * and reloads the list.
 */
package com.alrebex.cooperate.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.ImportantQualityProblemAdapter;
import com.alrebex.cooperate.event.QualityEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.QualityRectificationHttp;
import com.alrebex.cooperate.model.gson.QualityUploadedFile;
import com.alrebex.cooperate.model.gson.wrapper.ImportantQualityProblemWrapper;
import com.alrebex.cooperate.ui.base.AbstractFragment;
import com.alrebex.cooperate.util.EventBus;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.WorkDataConverter;
import com.alrebex.cooperate.widget.xlistview.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 质量问题编辑整改fragment
 */
public class ImportantQualityProblemTodoFragment extends AbstractFragment implements View.OnClickListener {
    /**
     * Toggling it checks or unchecks every row through setAllChecked, and it is set back to false
     * after a successful submit.
     */
    private CheckBox allCheckBox;

    /**
     * Replaced by showProblems on every list load, so any check state held by an older adapter
     * does not carry over.
     */
    private ImportantQualityProblemAdapter adapter;

    /**
     * Null until the first list arrives; bindEmptyViews treats null or empty as nothing to submit.
     */
    private List<ImportantQualityProblemWrapper> problemList;
    private XListView listView;

    @Override
    protected View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_common_quality_editletter, null);
    }

    @Override
    protected void initViews(View view) {
        listView = (XListView) view.findViewById(R.id.fragment_common_editletter_bottombar_xlv);
        allCheckBox = (CheckBox) view.findViewById(R.id.fragment_common_editletter_bottombar_allcheckbox);
        // Only pull-to-refresh is enabled; there is no paging here, and onLoadMore below does
        // nothing.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        adapter = new ImportantQualityProblemAdapter(getActivity());
        listView.setAdapter(adapter);
        findView(R.id.fragment_common_editletter_bottombar_circlepanel).setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        getView().findViewById(R.id.fragment_common_editletter_bottombar_commit_btn).setOnClickListener(this);
        allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setAllChecked(b);
            }
        });
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                loadIfNetworkAvailable();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Makes no request itself; it only posts a QualityEvent with EVENT_CODE_25 on the EventBus,
     * and the list is applied later when handleEvent receives it.
     */
    private void loadIfNetworkAvailable() {
        QualityEvent event = new QualityEvent();
        event.setCount(QualityEvent.EVENT_CODE_25);
        EventBus.post(event);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Both indicators are stopped for every event, including failures and unrelated events, so
        // a pull-to-refresh spinner is cleared whatever the outcome.
        listView.stopLoadMore();
        listView.stopRefresh();
        if (event.getResult() == EventResult.FAILED) {
            // Appending an empty string turns a null error message into the text "null" rather
            // than passing null to the toast.
            ToastUtil.show(getContext(), event.getErrorMessage() + "");
            cleanUp();
            return;
        }
        if (event instanceof QualityEvent) {
            switch (event.getApiType()) {
                case QualityEvent.EVENT_CODE_19://待整改列表
                    cleanUp();
                    showProblems(((QualityEvent) event).getImportantProblems());
                    break;
                case QualityEvent.EVENT_CODE_13://图片上传成功后 提交
                    // uploadedFile must be set before submitEdits runs, because submitEdits groups
                    // its data by problem code; cleanUp runs first and submitEdits shows the
                    // loading state again.
                    uploadedFile = ((QualityEvent) event).getUploadedFile();
                    cleanUp();
                    submitEdits();
                    break;
                case QualityEvent.EVENT_CODE_3://提交成功
                    ToastUtil.show(getActivity(), "提交成功，正在刷新数据!");
                    // If the box was checked, this fires its listener and so also unchecks every
                    // row in the adapter.
                    allCheckBox.setChecked(false);
                    loadIfNetworkAvailable();
                    break;
            }
        }
    }

    /**
     * 显示质量问题
     *
     * @param problems
     */
    private void showProblems(List<ImportantQualityProblemWrapper> problems) {
        // A null list leaves the current rows and problemList unchanged.
        if (problems == null) return;
        problemList = problems;
        // A new adapter is created instead of reusing the old one, so check state kept by the
        // previous adapter is dropped.
        adapter = new ImportantQualityProblemAdapter(getContext());
        listView.setAdapter(adapter);
        adapter.setItems(problemList);
        adapter.notifyDataSetChanged();
        listView.setSelection(0);
    }

    private void setAllChecked(boolean checked) {
        adapter.setAllChecked(checked);
    }

    /**
     * 校验选中的问题后上传整改照片
     */
    private void bindEmptyViews() {
        // The checks run in order and stop at the first failure with a toast: no rows or none
        // editable, nothing checked, a checked row missing photos or the done choice, then an
        // empty upload-file list.
        if (problemList == null || problemList.isEmpty() || !adapter.hasEditableItems()) {
            ToastUtil.show(getActivity(), "当前没有待整改数据");
            return;
        }

        List<ImportantQualityProblemWrapper> checkedWrappers = adapter.getCheckedWrappers();
        if (checkedWrappers == null || checkedWrappers.isEmpty()) {
            ToastUtil.show(getActivity(), "请选择要提交的问题!");
            return;
        }
        boolean allCompleted = adapter.isAllCompletedIn(checkedWrappers);
        if (!allCompleted) {
            ToastUtil.show(getActivity(), "提交中缺少照片或没有选择是否完成，请检查！");
            return;
        }

        ArrayList<QualityUploadedFile.DataBean> uploadFiles = adapter.getUploadFileBeans();
        if (uploadFiles == null || uploadFiles.isEmpty()) {
            ToastUtil.show(getActivity(), "提交中缺少照片或没有选择是否完成，请检查！");
            return;
        }
        uploadPhotos(uploadFiles);
    }

    private void uploadPhotos(ArrayList<QualityUploadedFile.DataBean> uploadFiles) {
        if (!checkNetwork()) return;
        showLoading();
        // Passes 13 as the tag; the upload reply is picked up in handleEvent's EVENT_CODE_13 case,
        // which continues with submitEdits.
        QualityRectificationHttp.INSTANCE.uploadMultiFilesHasProblemCode(getActivity(), uploadFiles, 13);
    }

    /**
     * Server reply to the photo upload, set in handleEvent just before submitEdits and read there
     * to match local photos with server files.
     */
    private QualityUploadedFile uploadedFile;

    /**
     * 图片信息提交到 服务器成功  最后数据提交服务器
     * 1提交问题列表  2 提交整改图片
     */
    private void submitEdits() {
        if (!checkNetwork()) return;
        // Only checked and completed rows are sent; if none remain, the method returns without
        // showing a loading state or sending anything.
        List<ImportantQualityProblemWrapper> wrappers = adapter.getCheckedCompletedWrappers();
        if (wrappers == null || wrappers.isEmpty()) return;
        JSONArray problemsJson = new JSONArray();
        JSONArray photosJson = new JSONArray();
        //问题code 对应 服务器存储的文件集合
        Map<String, List<QualityUploadedFile.DataBean>> uploadedFilesMap
                = WorkDataConverter.groupByProblemCode(uploadedFile.getData());
        // Every wrapper adds one entry to problemsJson even when it has no new photos; photo
        // entries are added only for wrappers that have them.
        for (ImportantQualityProblemWrapper wrapper : wrappers) {
            JSONObject ipUploadBean = new JSONObject();
            //1问题列表数据
            JsonUtils.putJsonValue(ipUploadBean, "problemcode", wrapper.getEntity().getProblemcode());
            JsonUtils.putJsonValue(ipUploadBean, "sap_problemcode", wrapper.getEntity().getSap_problemcode());
            JsonUtils.putJsonValue(ipUploadBean, "problemStatus", wrapper.getEntity().getProblemStatus());
            JsonUtils.putJsonValue(ipUploadBean, "netWorkId", wrapper.getEntity().getNetWorkId());
            JsonUtils.putJsonValue(ipUploadBean, "reinspectorCode", wrapper.getEntity().getReinspectorCode());
            problemsJson.put(ipUploadBean);
            //2 图片数据
            ArrayList<String> detailNewPhotos = wrapper.getNewPhotos();//新拍摄照片
            if (detailNewPhotos == null || detailNewPhotos.isEmpty()) continue;
            // List.remove(Object) takes out the first null entry, before the size comparison
            // below.
            if (detailNewPhotos.contains(null)) {
                detailNewPhotos.remove(null);
            }
            //上传图片后的真实服务器key+url
            List<QualityUploadedFile.DataBean> itemServerFiles = uploadedFilesMap.get(wrapper.getEntity().getProblemcode());
            // Each wrapper with new photos needs server files under its problemcode; otherwise the
            // whole submit stops with an exception and nothing is sent.
            if (itemServerFiles == null || itemServerFiles.isEmpty()) {
                throw new NullPointerException("wrapper:" + wrapper.getEntity().getRectify_measures()
                        + " itemServerFiles is empty!!!");
            }
            // Photos are paired with server files by index, so both lists must be the same length:
            // two local photos need exactly two server files, photo 0 taking file 0's url and id
            // and photo 1 taking file 1's.
            if (itemServerFiles.size() != detailNewPhotos.size()) {
                throw new NullPointerException("wrapper:" + wrapper.getEntity().getRectify_measures()
                        + " itemServerFiles.size != newPhotos.size");
            }
            for (int j = 0; j < detailNewPhotos.size(); j++) {
                JSONObject mQuestionDetailPic = new JSONObject();
                String detailNewPhotoPath = detailNewPhotos.get(j);
                //上传图片后的真实服务器key+url
                QualityUploadedFile.DataBean serveFile = itemServerFiles.get(j);
                JsonUtils.putJsonValue(mQuestionDetailPic, "projectCode", wrapper.getEntity().getProjectcode());
                JsonUtils.putJsonValue(mQuestionDetailPic, "problemcode", wrapper.getEntity().getProblemcode());
                JsonUtils.putJsonValue(mQuestionDetailPic, "sap_problemcode", wrapper.getEntity().getSap_problemcode());
                // accessoryName and accessoryDesc both take the file name from the local path,
                // e.g. name.jpg from /dir/name.jpg.
                JsonUtils.putJsonValue(mQuestionDetailPic, "accessoryName", new File(detailNewPhotoPath).getName());//fileName,
                JsonUtils.putJsonValue(mQuestionDetailPic, "localPath", detailNewPhotoPath);//filePath,
                JsonUtils.putJsonValue(mQuestionDetailPic, "type", wrapper.getEntity().getProblemStatus());
                JsonUtils.putJsonValue(mQuestionDetailPic, "accessoryDesc", new File(detailNewPhotoPath).getName());
                //图片的url
                JsonUtils.putJsonValue(mQuestionDetailPic, "ext2", serveFile.getUrl());
                JsonUtils.putJsonValue(mQuestionDetailPic, "ext_obj_key", serveFile.getId());

                photosJson.put(mQuestionDetailPic);
            }
        }
        // The request body holds the two arrays: one object per checked problem and one per
        // uploaded photo.
        JSONObject uploadJson = new JSONObject();
        JsonUtils.putJsonValue(uploadJson, "importantProblemsList", problemsJson);
        JsonUtils.putJsonValue(uploadJson, "mImportantAccessoryList", photosJson);
        showLoading();
        // Passes 3 as the tag; success is handled in handleEvent's EVENT_CODE_3 case, which
        // reloads the list.
        QualityRectificationHttp.INSTANCE.editImportantList(getActivity(), uploadJson, 3);
    }

    @Override
    public void onClick(View view) {
        disableClickTemporarily(view);
        switch (view.getId()) {
            case R.id.fragment_common_editletter_bottombar_commit_btn:
                bindEmptyViews();
                break;
        }
    }

    @Override
    protected void initAdapter() {
    }

    @Override
    protected void refreshData() {
    }
}
