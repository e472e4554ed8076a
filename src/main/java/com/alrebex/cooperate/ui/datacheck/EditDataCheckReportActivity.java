/*
 * Edits and submits an inspection report for one material check record passed in the intent as
 * "extra_bean". It fills read-only project info, attributes, check details, scene photos and the
 * approval timeline from that record, and lets the user pick the inspection date, the pass/fail
 * result, the sign date and up to 20 report photos. Saving skips validation, while submitting
 * requires all four. Both either post the report at once or first run a chain of asynchronous
 * requests whose results come back through handleEvent by request code (10, then 11) before
 * postReportData sends it. Shared state is the mutable photoList, the deletedPhotoList sent for
 * deletion with each post, and the chosen dates and result. initData must run before initView,
 * whose adapters initListener then wires.
 */
package com.alrebex.cooperate.ui.datacheck;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.recycleAdapter.base.FullyLinearLayoutManager;
import com.alrebex.cooperate.camera.impl.PhotoSelector;
import com.alrebex.cooperate.widget2.IndexListener;
import com.alrebex.cooperate.event.DataCheckEvent;
import com.alrebex.cooperate.event.ApproveEvent;
import com.alrebex.cooperate.event.AttachmentListEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.CommonHttp;
import com.alrebex.cooperate.http.manager.impl.DataCheckHttp;
import com.alrebex.cooperate.http.manager.impl.OssFileHttp;
import com.alrebex.cooperate.model.DataCheckDetail;
import com.alrebex.cooperate.model.gson.DataCheckAttr;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.ui.datacheck.helper.DataCheckHelper;
import com.alrebex.cooperate.ui.datacheck.adapter.DataCheckDetailAdapter;
import com.alrebex.cooperate.ui.datacheck.adapter.DataCheckOssPhotoAdapter;
import com.alrebex.cooperate.ui.datacheck.adapter.DataCheckVTimeLineAdapter;
import com.alrebex.cooperate.ui.datacheck.adapter.multi.MultiAttrLinerLayout;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.ViewHelper;
import com.alrebex.cooperate.util.date.DateUtils;
import com.alrebex.cooperate.widget.NewCommonExpandCheckBox;
import com.alrebex.cooperate.widget.dialog.CommonConfirmDialog;
import com.alrebex.cooperate.widget.dialog.DialogActionListener;
import com.alrebex.sdk.camera.callback.PhotoSelectCallback;
import com.alrebex.sdk.camera.model.PhotoInterface;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据送检报告
 */
public class EditDataCheckReportActivity extends HeaderActivity implements View.OnClickListener {

    /**
     * Record being edited, read from the intent. initHeaderViews skips filling when it is null,
     * but listeners and posting read it directly, so the activity expects it to be present.
     */
    private DataCheckDetail.DataBean dataBean;
    private TextView projectText;
    private TextView datatypeText;
    private TextView timeSpinnerText;
    private TextView indexText;

    private MultiAttrLinerLayout attrLayout;
    private DataCheckDetailAdapter detailAdapter;
    private List<DataCheckDetail.DataBean.SetsChksBean> detailList;
    private RecyclerView photoRecyclerView;
    /**
     * Report photos shown in photoRecyclerView and posted as attachments. It starts as an empty
     * list, may be replaced by the record's own list, and every add path keeps it at 20 entries or
     * fewer.
     */
    private List<CommonFilesBean> photoList;
    private DataCheckOssPhotoAdapter photoAdapter;
    private DataCheckOssPhotoAdapter sceneAdapter;
    /**
     * Handles the header right button and EVENT_CODE_25 results, using the ContractAttrHandler
     * created in initView.
     */
    private MultiAttrHandler presenter;

    private TextView censorshipTimeText;
    private TextView resultText;
    private RadioGroup resultGroup;
    private RadioButton resultTrueButton;
    private RadioButton resultFalseButton;
    private TextView signTimeText;
    private ImageView photoIcon;

    /**
     * Chosen inspection date string. It is compared against the sign date and the appearance date
     * whenever either date is picked.
     */
    private String censorshipDate;
    /**
     * 0 means no result chosen (submission is refused), 1 means pass ("合格") and 2 means fail
     * ("不合格"). It is set from the record, the radio group or the selection-activity event.
     */
    private int inspectResult;
    private String signDate;
    /**
     * Photos removed by the user. They build up until the next postReportData, which hands them to
     * OssHelper.postDelete before sending the report.
     */
    private final List<CommonFilesBean> deletedPhotoList = new ArrayList<>();
    private RecyclerView sceneRecyclerView;
    /**
     * Assigned only when the record has scene attachments, so initListener touches it only behind
     * the same non-empty check.
     */
    private NewCommonExpandCheckBox sceneCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcheckreport);
    }

    @Override
    protected void initData() {
        // The record arrives as a Serializable extra; initView and initHeaderViews depend on this
        // having run first.
        dataBean = (DataCheckDetail.DataBean) getIntent().getSerializableExtra("extra_bean");
    }

    @Override
    protected void initView() {
        // Created before any view work, because initHeaderViews ends by calling
        // presenter.showButton.
        presenter = new ContractAttrHandler();

        projectText = (TextView) findView(R.id.activity_addcheckreport_project_tv);
        datatypeText = (TextView) findView(R.id.activity_addcheckreport_datatype_spinner);
        timeSpinnerText = (TextView) findView(R.id.activity_addcheckreport_time_spinner);
        indexText = (TextView) findView(R.id.activity_addcheckreport_index_tv);
        censorshipTimeText = (TextView) findView(R.id.activity_addcheckreport_time_tv);
        resultText = (TextView) findView(R.id.activity_addcheckreport_result_tv);
        signTimeText = (TextView) findView(R.id.activity_addcheckreport_sign_time_tv);
        photoIcon = (ImageView) findView(R.id.activity_addcheckreport_phont_iv);
        resultGroup = (RadioGroup) findView(R.id.activity_addcheckreport_result_rg);
        resultTrueButton = (RadioButton) findView(R.id.activity_addcheckreport_result_true);
        resultFalseButton = (RadioButton) findView(R.id.activity_addcheckreport_result_false);

        NestedScrollView nestedScrollView = (NestedScrollView) findView(R.id.scrollView);

        attrLayout = (MultiAttrLinerLayout) findView(R.id.activity_addcheckreport_info_MultiAttrLinerLayout);
        // Editing is turned off before initHeaderViews fills the layout through setupAttrs.
        attrLayout.setEdit(false);

        RecyclerView detailRecyclerView = (RecyclerView) findView(R.id.activity_addcheckreport_SetsChksBeanLayout_rv);
        detailAdapter = new DataCheckDetailAdapter(this);
        detailRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        detailRecyclerView.setAdapter(detailAdapter);

        photoRecyclerView = (RecyclerView) findView(R.id.activity_addcheckreport_photo_rv);

        // Start empty so size(), add and remove calls elsewhere work even when the record carries
        // no report attachments.
        photoList = new ArrayList<>();

        photoAdapter = new DataCheckOssPhotoAdapter(this, true);

        // Four photos per row.
        photoRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        photoRecyclerView.setAdapter(photoAdapter);

        // Must come after every adapter above exists, because initHeaderViews pushes data into
        // them.
        initHeaderViews();
    }


    //初始化头部视图(基本信息+检测数据详情)
    private void initHeaderViews() {
        // Without a record none of the fields, lists or the presenter button are filled.
        if (dataBean == null) return;
        projectText.setText(dataBean.getProjectName());
        datatypeText.setText(dataBean.getMatCatName());
        timeSpinnerText.setText(dataBean.getAppearanceDate());
        indexText.setText("" + dataBean.getBatch());
        // For status "601" the normal save/submit buttons are hidden and the second panel is
        // shown. Its save-again and submit-again buttons call the same submitReport(true/false) as
        // the normal ones, so only the layout and title differ.
        if (TextUtils.equals(dataBean.getStatus(),"601")){
            findView(R.id.activity_addcheckreport_submit_btn).setVisibility(View.GONE);
            findView(R.id.activity_addcheckreport_save_btn).setVisibility(View.GONE);
            findView(R.id.activity_addcheckreport_submitagain_panel).setVisibility(View.VISIBLE);
            titleTv.setText("待送检（退回）");
        } else {
            titleTv.setText("提交送检报告");
        }
        attrLayout.setupAttrs(dataBean.getMatAttrs(), dataBean.getProjectId());
        // Only the sets that DataCheckHelper.filterDisplayedSets keeps are shown, not the full
        // getSetsChks() list.
        detailAdapter.setData(DataCheckHelper.filterDisplayedSets(dataBean.getSetsChks()));
        detailAdapter.notifyDataSetChanged();
        // The record's list is adopted only when non-empty. From here photoList refers to whatever
        // list getReportAttaList returns, so later adds and removes work on that object.
        if (dataBean.getReportAttaList() != null && !dataBean.getReportAttaList().isEmpty()) {
            photoList = dataBean.getReportAttaList();
            photoAdapter.setData(photoList);
            photoAdapter.notifyDataSetChanged();
        }
        // The scene section and its adapter are built only here and only when scene attachments
        // exist. Otherwise sceneCheckBox, sceneRecyclerView and sceneAdapter stay null.
        if (dataBean.getSceneAttaList() != null && !dataBean.getSceneAttaList().isEmpty()) {
            sceneCheckBox = (NewCommonExpandCheckBox) findView(R.id.activity_addcheckreport_sceneattalist_checkbox);
            sceneCheckBox.setVisibility(View.VISIBLE);
            sceneRecyclerView = (RecyclerView) findView(R.id.activity_addcheckreport_sceneattalist_photo_rv);
            sceneAdapter = new DataCheckOssPhotoAdapter(this);
            sceneRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            sceneRecyclerView.setAdapter(sceneAdapter);
            sceneAdapter.setData(dataBean.getSceneAttaList());
            sceneAdapter.notifyDataSetChanged();
        }
        RecyclerView timelineRecyclerView = (RecyclerView) findView(R.id.activity_addcheckreport_timeline_rv);
        DataCheckVTimeLineAdapter timeLineAdapter = new DataCheckVTimeLineAdapter(this);
        timelineRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        timelineRecyclerView.setAdapter(timeLineAdapter);
        timeLineAdapter.setData(dataBean.getApproveDetails());
        timeLineAdapter.notifyDataSetChanged();

        // Prefilled dates are copied into the fields so submitReport validation and the date-order
        // checks see them without the user picking again.
        if (!TextUtils.isEmpty(dataBean.getCensorshipDate())) {
            censorshipTimeText.setText(dataBean.getCensorshipDate());
            censorshipDate = dataBean.getCensorshipDate();
        }

        if (!TextUtils.isEmpty(dataBean.getSignDate())){
            signTimeText.setText(dataBean.getSignDate());
            signDate = dataBean.getSignDate();
        }

        // Only positive results are taken over. For example, 2 sets the text to "不合格" and checks
        // only the fail radio. A positive value other than 1 or 2 is stored but leaves the text
        // and radios untouched.
        if (dataBean.getInspectResult() > 0) {
            this.inspectResult = dataBean.getInspectResult();
            if (this.inspectResult == 1) {
                resultText.setText("合格");
                resultTrueButton.setChecked(true);
                resultFalseButton.setChecked(false);
            } else if (this.inspectResult == 2) {
                resultText.setText("不合格");
                resultTrueButton.setChecked(false);
                resultFalseButton.setChecked(true);
            }
        }

        // The presenter receives the record, the header right text view and this activity as click
        // listener. onClick sends clicks on common_header_right_tv back to presenter.openContract.
        presenter.showButton(dataBean, rightTv, this);
    }

    //添加本地图片到表格中
    private void addLocalPhotos(ArrayList<PhotoInterface> photoList, int index) {
        // index is not read. When the current list is empty it is replaced by a new list from
        // PhotoSelector rather than appended to.
        if (photoList == null || photoList.isEmpty()) return;
        if (this.photoList != null && !this.photoList.isEmpty()) {
            this.photoList.addAll(PhotoSelector.INSTANCE.getHDLocalPhotoBeans(photoList));
        } else {
            this.photoList = PhotoSelector.INSTANCE.getHDLocalPhotoBeans(photoList);
        }
        // The business tag "applySubmitReport" is applied over the whole list, including entries
        // that were already present.
        OssHelper.INSTANCE.fillBussiness(this.photoList, "applySubmitReport");
        photoRecyclerView.setVisibility(View.VISIBLE);
        photoAdapter.setData(this.photoList);
        photoAdapter.notifyDataSetChanged();
    }


    //添加网络图片到表格中，参数为数据列表
    private void addOssPhotos(List<String> imageUrlList) {
        // Used by the right-icon picker; each URL becomes a CommonFilesBean filled through
        // fillOssValue and is appended.
        if (imageUrlList == null || imageUrlList.size() == 0) return;
        for (String imageUrl : imageUrlList) {
            CommonFilesBean commonFilesBean = new CommonFilesBean();
            commonFilesBean.fillOssValue(imageUrl);
            photoList.add(commonFilesBean);
            OssHelper.INSTANCE.fillBussiness(photoList, "applySubmitReport");
        }
        photoRecyclerView.setVisibility(View.VISIBLE);
        photoAdapter.setData(photoList);
        photoAdapter.notifyDataSetChanged();
    }

    //添加单张网络图片到表格中
    private void addOssPhoto(String ossUrl) {
        // Same as addOssPhotos for a single URL; an empty URL adds nothing.
        if (TextUtils.isEmpty(ossUrl)) return;
        CommonFilesBean commonFilesBean = new CommonFilesBean();
        commonFilesBean.fillOssValue(ossUrl);
        photoList.add(commonFilesBean);
        OssHelper.INSTANCE.fillBussiness(photoList, "applySubmitReport");
        photoRecyclerView.setVisibility(View.VISIBLE);
        photoAdapter.setData(photoList);
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        NewCommonExpandCheckBox infoExpandCheckBox = (NewCommonExpandCheckBox) findView(R.id.activity_addcheckreport_info_expand_cb);
        infoExpandCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The info toggle shows or hides the base info panel and the attribute layout
                // together.
                View baseInfoLayout = findView(R.id.activity_addcheckreport_finalbaseinfo_panel);
                baseInfoLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                attrLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        NewCommonExpandCheckBox newCommonExpandCheckBox = (NewCommonExpandCheckBox) findView(R.id.activity_addcheckreport_expand_cb);
        newCommonExpandCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                View searchLayout = findView(R.id.activity_addcheckreport_checkreport_ll);
                searchLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // When expanded, the photo grid is shown only if there is at least one photo, so
                // an empty grid never takes space.
                photoRecyclerView.setVisibility(isChecked && photoList != null && !photoList.isEmpty() ? View.VISIBLE : View.GONE);

            }
        });

        ((NewCommonExpandCheckBox) findView(R.id.common_flow_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                findView(R.id.activity_addcheckreport_timeline_rv).setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        photoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The browser gets the whole photoList plus the tapped position, so positions must
                // match list order.
                RouteHelper.INSTANCE.gotoOssBrowseImageActivity(view.getContext(), position, photoList, false);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        photoAdapter.setOnPhotoDeleteListener(new IndexListener() {
            @Override
            public void onIndexChanged(int index) {

                // remove(int) deletes by position and returns the removed bean, which is kept for
                // the delete request made later in postReportData.
                CommonFilesBean commonFilesBean = photoList.remove(index);
                deletedPhotoList.add(commonFilesBean);
                photoAdapter.setData(photoList);
                photoAdapter.notifyDataSetChanged();
            }
        });

        photoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is checked before opening the picker, and the remaining room is passed
                // as the maximum. With 17 photos the picker allows 20 - 17 = 3 more; at 20 only
                // the toast shows.
                if (photoList.size() >= 20) {
                    ToastUtil.showToast(EditDataCheckReportActivity.this, "图片已经不能超过20张");
                } else {
                    showPhotoDialog(true, true, true, 20 - photoList.size(), new PhotoSelectCallback() {
                        @Override
                        public void onPhotosSelected(List<String> photos) {
                            // Same steps as addOssPhotos, inlined for the photo icon path.
                            for (String imageUrl : photos) {
                                CommonFilesBean commonFilesBean = new CommonFilesBean();
                                commonFilesBean.fillOssValue(imageUrl);
                                photoList.add(commonFilesBean);
                                OssHelper.INSTANCE.fillBussiness(photoList, "applySubmitReport");
                            }
                            photoRecyclerView.setVisibility(View.VISIBLE);
                            photoAdapter.setData(photoList);
                            photoAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });

        newCommonExpandCheckBox.setStyle(0);

        newCommonExpandCheckBox.setOnRightIconClickListener(new NewCommonExpandCheckBox.OnRightIconClickListener() {
            @Override
            public void onRightIconClick() {
                if (photoList.size() >= 20) {
                    ToastUtil.showToast(EditDataCheckReportActivity.this, "图片已经不能超过20张");
                } else {
                    // Same 20-photo limit as the photo icon, opened with a different third flag
                    // and handing the result to addOssPhotos.
                    showPhotoDialog(true, true, false, 20 - photoList.size(), new PhotoSelectCallback() {
                        @Override
                        public void onPhotosSelected(List<String> photos) {
                            addOssPhotos(photos);
                        }
                    });
                }
            }
        });

        // The report section starts checked, so its content begins expanded.
        newCommonExpandCheckBox.setCheck(true);

        censorshipTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHelper.INSTANCE.showPickerDateViewDialog(v.getContext(), new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // Both comparisons below run on this formatted string through
                        // DateUtils.isBefore, so they depend on formatDate and the stored dates
                        // sharing one format.
                        String date = DateUtils.formatDate(millseconds);

                        // The appearance check runs only when the appearance date is longer than
                        // ten characters, and only its first ten characters are compared. The
                        // sign-date check runs only once a sign date exists, so either date may be
                        // picked first.
                        if (!TextUtils.isEmpty(dataBean.getAppearanceDate()) && dataBean.getAppearanceDate().length() > 10 && DateUtils.isBefore(date, dataBean.getAppearanceDate().substring(0, 10))) {
                            ToastUtil.showToast(EditDataCheckReportActivity.this, "送检时间不能小于进场时间");
                        } else {
                            if (!TextUtils.isEmpty(signDate) && DateUtils.isBefore(signDate, date)) {
                                ToastUtil.showToast(EditDataCheckReportActivity.this, "送检时间不能大于签署时间");
                            } else {
                                censorshipTimeText.setText(date);
                                censorshipDate = date;
                            }
                        }
                    }
                }, getSupportFragmentManager());
            }
        });

        resultText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A one-off attribute with options "合格|不合格" is built and sent to
                // SelectAttrOptValueActivity. handleEvent reads the pick under EVENT_CODE_7, and
                // it updates both resultText and inspectResult.
                DataCheckAttr.DataBean.ListBean listBean = new DataCheckAttr.DataBean.ListBean();
                listBean.setMatAttrName("检验结果");
                listBean.setOptValue("合格|不合格");
                Intent intent = new Intent(v.getContext(), SelectAttrOptValueActivity.class);
                intent.putExtra("extra_bean", listBean);
                startActivity(intent);
            }
        });

        resultGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The radio buttons map directly to the stored codes: the true button gives 1 and
                // the false button gives 2.
                if (checkedId == R.id.activity_addcheckreport_result_true) {
                    inspectResult = 1;
                } else if (checkedId == R.id.activity_addcheckreport_result_false) {
                    inspectResult = 2;
                }
            }
        });

        signTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHelper.INSTANCE.showPickerDateViewDialog(v.getContext(), new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        String date = DateUtils.formatDate(millseconds);
                        // Mirrors the inspection-date rule: the sign date may not be earlier than
                        // an already chosen inspection date. Equal dates pass, as long as isBefore
                        // is strict.
                        if (!TextUtils.isEmpty(censorshipDate) && DateUtils.isBefore(date, censorshipDate)) {
                            ToastUtil.showToast(EditDataCheckReportActivity.this, "签署时间不能小于送检时间");
                        } else {
                            signTimeText.setText(date);
                            signDate = date;
                        }
                    }
                }, getSupportFragmentManager());
            }
        });

        // Same condition that built the scene views in initHeaderViews, so sceneCheckBox and
        // sceneAdapter are non-null inside.
        if (dataBean.getSceneAttaList() != null && !dataBean.getSceneAttaList().isEmpty()) {
            sceneCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    sceneRecyclerView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });

            sceneAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                    RouteHelper.INSTANCE.gotoOssBrowseImageActivity(v.getContext(), position, dataBean.getSceneAttaList(), false);
                }

                @Override
                public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        }

        // All five action buttons share onClick, which switches on the view id.
        findView(R.id.activity_addcheckreport_submit_btn).setOnClickListener(this);
        findView(R.id.activity_addcheckreport_save_btn).setOnClickListener(this);
        findView(R.id.activity_addcheckreport_submitagain_btn).setOnClickListener(this);
        findView(R.id.activity_addcheckreport_saveagain_btn).setOnClickListener(this);
        findView(R.id.activity_addcheckreport_exit_btn).setOnClickListener(this);
    }

    @Override
    protected void onPostInit() {

    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // The progress indicator is hidden for every event, so each request started with
        // showProgress ends here whatever the outcome. A failure shows the event text and stops.
        disShowProgress();
        if (event.getResult() == EventResult.FAILED) {
            ToastUtil.showToast(this, event.getText());
            return;
        }

        if (event instanceof DataCheckEvent) {
            switch (event.getCount()) {
                case DataCheckEvent.EVENT_CODE_7://选择检验结果
                    // Any value other than exactly "合格" is stored as 2 (fail).
                    DataCheckAttr.DataBean.ListBean attrListBean = ((DataCheckEvent) event).getAttr();
                    if (attrListBean == null) return;
                    resultText.setText(attrListBean.getAppValue());
                    if ("合格".equals(attrListBean.getAppValue())) {
                        inspectResult = 1;
                    } else {
                        inspectResult = 2;
                    }
                    break;
                case DataCheckEvent.EVENT_CODE_12://退场
                case DataCheckEvent.EVENT_CODE_13://提交送检报告
                case DataCheckEvent.EVENT_CODE_20://保存送检报告
                    // Save, submit and exit share the ending: a matching toast, a toggle event
                    // posted with true, and finish.
                    if (event.getCount() == DataCheckEvent.EVENT_CODE_20) {
                        ToastUtil.showToast(this, "保存成功!");
                    } else {
                        if (event.getCount() == DataCheckEvent.EVENT_CODE_12) {
                            ToastUtil.showToast(this, "退场成功");
                        } else {
                            ToastUtil.showToast(this, "提交成功!");
                        }
                    }
                    EventPoster.postToggleEvent(true);
                    finish();
                    break;
                case DataCheckEvent.EVENT_CODE_25:
                    // Attribute results for EVENT_CODE_25 are handed to the presenter along with
                    // the layout and header view.
                    presenter.onEvent(event, attrLayout, rightTv);
                    break;
            }
        }
        if(event instanceof ApproveEvent){
            if (event.getResult() == EventResult.FAILED) {
                return;
            }
            switch(event.getCount()){
                // Step two of the upload chain. After code 10 the files are posted to the server,
                // with event.isFlag() used as the isupload value.
                case 10://oss上传通过
                    uploadFilesToJava(event.isFlag());
                    break;
                case 11://上传图片到java服务器成功
                    // Step three: after code 11 the report itself is posted with the same flag.
                    postReportData(event.isFlag());
                    break;
            }
        }

        if (event instanceof AttachmentListEvent){
            if (event.getResult() == EventResult.FAILED) {
                return;
            }

            AttachmentListEvent attachmentListEvent = (AttachmentListEvent) event;
            List<CommonFilesBean> listBeans = attachmentListEvent.getFileList();
            // Attachments are appended only while the total stays at 20 or fewer. With 18 photos
            // and 5 incoming, i=0 gives 19 and i=1 gives 20, both added, while i=2 gives 21 and
            // stops the loop, so only 2 are added.
            int allPhotoNum  = photoList.size();
            for ( int i = 0; i < listBeans.size(); i++ ){
               if ( i + 1 + allPhotoNum <=20 ){
                   photoList.add(listBeans.get(i));
               }else{
                   break;
               }
            }
            OssHelper.INSTANCE.fillBussiness(photoList, "applySubmitReport");

            photoRecyclerView.setVisibility(View.VISIBLE);
            photoAdapter.setData(photoList);
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void showPermissionChangedDialog() {

    }

    @Override
    public void onClick(View view) {
        // The tapped view is passed to disabledClickView before any dispatch happens.
        disabledClickView(view);
        switch (view.getId()) {
            case R.id.activity_addcheckreport_exit_btn:
                // The exit button only opens the confirmation dialog; the request is sent after
                // confirmation.
                initEmptyViews();
                break;
            case R.id.activity_addcheckreport_save_btn:
                submitReport(true);
                break;
            case R.id.activity_addcheckreport_saveagain_btn:
                submitReport(true);
                break;
            case R.id.activity_addcheckreport_submit_btn:
                submitReport(false);
                break;
            case R.id.activity_addcheckreport_submitagain_btn:
                submitReport(false);
                break;
            case R.id.common_header_right_tv:
                presenter.openContract(dataBean,this);
                break;
            default:
                break;
        }
    }

    //退场
    private void initEmptyViews() {

        // Asks whether the material has left the site; no request is made until the user answers.
        CommonConfirmDialog confirmDialog = new CommonConfirmDialog(this);
        confirmDialog.setTitleText("提示");
        confirmDialog.setContentText("请确认材料是否已退场？");
        confirmDialog.setOnConfirmListener(new DialogActionListener() {
            // Only the secondary action starts the exit request; the primary action runs nothing
            // here.
            @Override
            public void onPrimaryClick() {

            }

            @Override
            public void onSecondaryClick() {
                showProgress(null);
                // Request code 12 matches the exit case in handleEvent, which shows "退场成功" and
                // closes the activity.
                DataCheckHttp.INSTANCE.exitDataCheck(EditDataCheckReportActivity.this, dataBean.getId(), 12);
            }
        });
        confirmDialog.show();
    }

    /**
     * isupload true means save (the save buttons) and false means submit. The flag decides
     * validation, operateType and the final request code.
     */
    private void submitReport(boolean isupload) {

        // Only submitting is validated, in a fixed order: inspection date, result, sign date, then
        // at least one photo. The first missing item shows its toast and stops.
        if (!isupload) {
            if (TextUtils.isEmpty(censorshipDate)) {
                ToastUtil.showToast(this, "请选择送检时间");
                return;
            }

            if (inspectResult == 0) {
                ToastUtil.showToast(this, "请选择检验结果");
                return;
            }

            if (TextUtils.isEmpty(signDate)) {
                ToastUtil.showToast(this, "请选择《报审表》签署时间");
                return;
            }

            if (photoList == null || photoList.isEmpty()) {
                ToastUtil.showToast(this, "请上传送检报告");
                return;
            }
        }

        // When OssHelper finds no files to upload, the report is posted at once. Otherwise the
        // upload starts with request code 10, and handleEvent continues the chain through codes 10
        // and 11 to postReportData.
        List<CommonFilesBean> allOssUploadFilesBeans = OssHelper.INSTANCE.getAllOssUploadFilesBeans(photoList);

        if (!allOssUploadFilesBeans.isEmpty()){//上传图片
            showProgress(null);
            OssFileHttp.INSTANCE.uploadOssPhotos(allOssUploadFilesBeans, 10, isupload);
        }else{
            postReportData(isupload);
        }
    }

    private void postReportData(boolean isupload){
        JSONObject jsonObject = new JSONObject();

        // The body carries the record id, the attachment ids from photoList, both dates, the
        // result code and operateType.
        JsonUtils.putJsonValue(jsonObject, "id", dataBean.getId());

        JSONArray jsonArray = OssHelper.INSTANCE.getAllPostAttachmentsJSONArray(photoList);

        JsonUtils.putJsonValue(jsonObject, "attaIds", jsonArray);

        JsonUtils.putJsonValue(jsonObject, "censorshipDate", censorshipDate);

        JsonUtils.putJsonValue(jsonObject, "inspectResult", inspectResult);

        // 0 marks a save and 1 a submit, matching isupload true and false.
        JsonUtils.putJsonValue(jsonObject, "operateType", isupload ? 0 : 1);

        JsonUtils.putJsonValue(jsonObject, "signDate", signDate);

        showProgress(null);
        // Deletions of removed photos are sent just before the report.
        OssHelper.INSTANCE.postDelete(this, deletedPhotoList);

        // Request code 20 for a save and 13 for a submit; handleEvent shows the matching toast for
        // each.
        DataCheckHttp.INSTANCE.submitReportDataCheck(this, jsonObject, isupload ? 20 : 13);

    }

    //上传文件到Java服务器
    private void uploadFilesToJava(boolean isUpload){
        // The file list is posted with request code 11 and the save/submit flag, so its
        // ApproveEvent result leads to postReportData with the same flag.
        showProgress(null);
        List<CommonFilesBean> allOssUploadFilesBeans = OssHelper.INSTANCE.getAllPostToJavaFileBeans(photoList);
        CommonHttp.INSTANCE.postOssFilesToJava(this, allOssUploadFilesBeans, 11, isUpload);
    }



}
