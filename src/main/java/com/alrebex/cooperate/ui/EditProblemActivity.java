/*
 * Lets the user rework the returned problems of one room, loaded from local storage, and submit
 * the selected ones to the server. Each list row calls back into onViewClickCall, which records
 * the row in currentProblem and opens a photo, check-item, description or position picker.
 * onActivityResult writes the picked value into that same row and sets its edit status to 1.
 * Submitting runs in a fixed order: a selection check, the network and WiFi checks, an upload of
 * the referenced images, and then the problem request, whose reply updates the local versions. On
 * start the screen also downloads reference data and replaces the local check-item and
 * input-config tables with it.
 */
package com.alrebex.cooperate.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.ProblemAdapter3;
import com.alrebex.cooperate.adapter.ProblemAppNewClickCallback;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.fragment.HomeFragment;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.MYImageMgr;
import com.alrebex.cooperate.mgr.MajorCheckItemMgr;
import com.alrebex.cooperate.mgr.ProblemAppNewMgr;
import com.alrebex.cooperate.mgr.ProblemImageMgr;
import com.alrebex.cooperate.mgr.SgdwMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.mgr.ZspsGcglDlMgr;
import com.alrebex.cooperate.mgr.ZspsGcglPznrMgr;
import com.alrebex.cooperate.mgr.ZspsGcglXlMgr;
import com.alrebex.cooperate.mgr.ZspsGcglZlMgr;
import com.alrebex.cooperate.mgr.ZspsQaCommonlyConfigMgr;
import com.alrebex.cooperate.mgr.ZspsQaCommonlyOptionMgr;
import com.alrebex.cooperate.model.MajorCheckItem;
import com.alrebex.cooperate.model.ProblemAppNew;
import com.alrebex.cooperate.model.ProblemImage;
import com.alrebex.cooperate.model.Room;
import com.alrebex.cooperate.model.ZspsGcglXl;
import com.alrebex.cooperate.model.ZspsGcglZl;
import com.alrebex.cooperate.model.ZspsQaCommonlyConfig;
import com.alrebex.cooperate.model.ZspsQaCommonlyOption;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.ui.selectPosition.SelectPositionFromTextActivity;
import com.alrebex.cooperate.util.DateUtil;
import com.alrebex.cooperate.util.RefreshNotifier;
import com.alrebex.cooperate.util.IdGenerator;
import com.alrebex.cooperate.util.ImageUploader;
import com.alrebex.cooperate.util.NetworkUtil;
import com.alrebex.cooperate.util.PermissionUtil;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.widget.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen controller and row callback at once: the adapter reports clicks through onViewClickCall
 * and selection changes through onProblemNewStateUpdate. The fields currentProblem, checkItemXl
 * and checkItemZl carry state from a picker launch to its result, so they must not be changed
 * between the two.
 */
public class EditProblemActivity extends BaseActivity implements View.OnClickListener, ProblemAppNewClickCallback {
    private ProblemAppNewMgr problemAppNewMgr;
    private ProblemImageMgr problemImageMgr;
    private MajorCheckItemMgr majorCheckItemMgr;

    /**
     * The one list that selection, submission and the back-key logic read; the adapter is handed
     * this same instance, so editing a row object here also changes what the list shows.
     */
    private final List<ProblemAppNew> problems = new ArrayList<>();
    private ProblemAdapter3 adapter;
    private Button selectAllButton;
    private Button commitButton;

    /**
     * Set by capturePhoto and read later by the doodle-edit result: photoPath is the local file,
     * photoObjectName is the object name stored in the problem's image string.
     */
    private String photoPath;
    private String photoObjectName;

    /**
     * Request codes that onActivityResult switches on. REQUEST_CAPTURE_PHOTO is also the camera
     * permission request code, so onRequestPermissionsResult can match the same value.
     */
    private static final int REQUEST_CAPTURE_PHOTO = 1;
    private static final int REQUEST_TUYA_EDIT = 2;
    private static final int REQUEST_CHECK_ITEM = 3;
    private static final int REQUEST_POSITION_TEXT = 4;
    private static final int REQUEST_POSITION_IMAGE = 5;
    private static final int REQUEST_PROBLEM_DESC = 6;

    private Room room;
    /**
     * Check item of the problem being edited, cached across picker steps. It is set by the
     * check-item result and reloaded from storage by the description and position clicks when
     * missing or when another row was last edited.
     */
    private ZspsGcglXl checkItemXl;
    private ZspsGcglZl checkItemZl;
    /**
     * The row that the next picker result applies to; each onViewClickCall branch sets it before
     * starting a picker.
     */
    private ProblemAppNew currentProblem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_problem);
        // initView reads the Room extra and builds the managers, so it must run after
        // setContentView.
        initView();
    }

    @Override
    protected void initView() {
        // Every later query (list, position images, position picker) relies on this room; a
        // missing extra would leave it null.
        room = (Room) getIntent().getSerializableExtra(Room.class.getName());
        String title = getIntent().getStringExtra("title");
        problemAppNewMgr = new ProblemAppNewMgr(this);
        problemImageMgr = new ProblemImageMgr(this);
        majorCheckItemMgr = new MajorCheckItemMgr(this);

        TextView titleTexView = (TextView) findViewById(R.id.title);
        titleTexView.setText(title);
        findViewById(R.id.btn_left).setOnClickListener(this);

        ListView listView = (ListView) findViewById(R.id.listview);
        // The adapter starts empty and gets its items from refreshProblemList at the end of this
        // method.
        adapter = new ProblemAdapter3(this, new ArrayList<ProblemAppNew>(), R.layout.item_edit_problem);
        adapter.setCallback(this);
        listView.setAdapter(adapter);

        selectAllButton = (Button) findViewById(R.id.bt_select_all);
        // The tag holds the current "all selected" state; onProblemNewStateUpdate rewrites it so
        // that a click after manual row toggling flips from the true state.
        selectAllButton.setTag(R.id.problem_checked, false);
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // b is the state before this click. Every row gets !b, so with the tag false all
                // rows become selected and with it true all are cleared; the shared callback then
                // updates the commit button.
                boolean b = (boolean) v.getTag(R.id.problem_checked);
                v.setTag(R.id.problem_checked, !b);
                if (b) {
                    selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice_n, 0, 0, 0);
                } else {
                    selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice_s, 0, 0, 0);
                }
                for (ProblemAppNew pan : problems) {
                    pan.setSelect(!b);
                }
                adapter.setItems(problems);
                adapter.notifyDataSetChanged();
                onProblemNewStateUpdate();
            }
        });

        commitButton = (Button) findViewById(R.id.bt_commit_problem);
        // Commit stays disabled until onProblemNewStateUpdate sees at least one selected row.
        commitButton.setBackgroundResource(R.color.disable_gray);
        commitButton.setClickable(false);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unedited check runs before the completeness check, so a selected row whose
                // edit status is still 0 is reported first, even when its fields are filled.
                ArrayList<ProblemAppNew> selected = new ArrayList<>();
                for (ProblemAppNew pan : problems) {
                    if (pan.isSelect()) {
                        selected.add(pan);
                    }
                }

                String warning = getUnmodifiedWarning(selected);
                if (!TextUtils.isEmpty(warning)) {
                    ToastUtil.show(EditProblemActivity.this, warning);
                    return;
                }

                if (isAllFilled(selected)) {
                    checkNetworkThenSubmit(selected);
                } else {
                    ToastUtil.show(EditProblemActivity.this, "问题未编辑完成，请确认");
                }
            }
        });

        // Load the rows first, then fetch the reference data; that request runs independently of
        // the list.
        refreshProblemList();
        showPermissionChangedDialog();
    }


    /**
     * Does not show a dialog: when checkNetwork passes, it requests data with request ID 1014 and,
     * on success, replaces the local tables with the reply. Each table manager has deleteAll
     * called and is then refilled from the reply. Supplier-unit data comes from the "data" object
     * itself, the four check-item tables from its "checkItem" child, and the two input-config
     * tables from "inputConfig".
     */
    private void showPermissionChangedDialog() {
        if (!checkNetwork()) {
            return;
        }
        HttpMgr.common(new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String response, int requestID) {
                try {
                    // A reply without a "data" object throws here and ends in the failure toast,
                    // with no table changed. A later throw leaves the tables before it already
                    // replaced.
                    JSONObject jobjData = new JSONObject(response).getJSONObject("data");

                    SgdwMgr sgdwMgr = new SgdwMgr(mContext);
                    sgdwMgr.deleteAll();
                    sgdwMgr.addOrUpdate(mContext, jobjData);

                    // optJSONObject gives null when the key is absent, and that null is passed on
                    // to the managers as it is.
                    JSONObject jObjCheckItem = jobjData.optJSONObject("checkItem");
                    
                    ZspsGcglDlMgr zspsGcglDlMgr = new ZspsGcglDlMgr(mContext);
                    zspsGcglDlMgr.deleteAll();
                    zspsGcglDlMgr.addOrUpdate(mContext, jObjCheckItem);
                    
                    ZspsGcglZlMgr zspsGcglZlMgr = new ZspsGcglZlMgr(mContext);
                    zspsGcglZlMgr.deleteAll();
                    zspsGcglZlMgr.addOrUpdate(mContext, jObjCheckItem);

                    ZspsGcglXlMgr zspsGcglXlMgr = new ZspsGcglXlMgr(mContext);
                    zspsGcglXlMgr.deleteAll();
                    zspsGcglXlMgr.addOrUpdate(mContext, jObjCheckItem);

                    ZspsGcglPznrMgr zspsGcglPznrMgr = new ZspsGcglPznrMgr(mContext);
                    zspsGcglPznrMgr.deleteAll();
                    zspsGcglPznrMgr.addOrUpdate(mContext, jObjCheckItem);

                    JSONObject jObjQaCommonlyConfig = jobjData.optJSONObject("inputConfig");
                    
                    ZspsQaCommonlyConfigMgr zspsQaCommonlyConfigMgr = new ZspsQaCommonlyConfigMgr(mContext);
                    zspsQaCommonlyConfigMgr.deleteAll();
                    zspsQaCommonlyConfigMgr.addOrUpdate(mContext, jObjQaCommonlyConfig);
                    
                    ZspsQaCommonlyOptionMgr zspsQaCommonlyOptionMgr = new ZspsQaCommonlyOptionMgr(mContext);
                    zspsQaCommonlyOptionMgr.deleteAll();
                    zspsQaCommonlyOptionMgr.addOrUpdate(mContext, jObjQaCommonlyConfig);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(mContext, "加载失败");
                }
                // The progress is hidden on the success path and the exception path alike.
                disShowProgress();
            }

            @Override
            public void httpfalse(String response, int requestID) {
                ToastUtil.show(mContext, response);
                disShowProgress();
            }
        }, 1014);

        // The progress indicator is shown after the request call has been made, and both callbacks
        // hide it.
        showProgress("加载中", false);
    }


    /**
     * Reloads the editable problems of the room by its Zfj number into the shared list, replacing
     * the old rows, so selection flags of rows that are still listed are lost.
     */
    private void refreshProblemList() {
        problems.clear();
        problems.addAll(problemAppNewMgr.listToEditOfRoom(room.getZfjNo()));

        // With no rows left, select-all and commit fall back to their empty look; otherwise the
        // button state is left as it was until the next selection change.
        if (problems.size() == 0) {
            if (selectAllButton != null) {
                selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice_n, 0, 0, 0);
                commitButton.setBackgroundResource(R.color.disable_gray);
                commitButton.setClickable(false);
            }
        }

        adapter.setItems(problems);
        adapter.notifyDataSetChanged();
    }

    /**
     * True only when each selected row has a check item, a position, a description and at least
     * one image entry; an empty selection returns true.
     */
    private boolean isAllFilled(ArrayList<ProblemAppNew> selected) {
        for (ProblemAppNew pan : selected) {
            if (TextUtils.isEmpty(pan.getCheckitem()) ||
                    TextUtils.isEmpty(pan.getPosition()) ||
                    TextUtils.isEmpty(pan.getProblemDesc()) ||
                    TextUtils.isEmpty(pan.getImagebefor())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a warning for the first selected row whose edit status is still 0, numbered from 1
     * within the selection, or an empty string when every row is edited. Example: selection
     * [edited, unedited, unedited] returns the message for problem 2.
     */
    private String getUnmodifiedWarning(ArrayList<ProblemAppNew> selected) {
        String warning = "";
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getEditStatus() == 0) {
                warning = "退回问题" + (i + 1) + "未修改，请确认";
                return warning;
            }
        }
        return warning;
    }

    /**
     * Stops with a toast when getNetworkType returns 0. When the WiFi-only setting is on and WiFi
     * is not connected, it asks before going on over mobile data; every other case goes straight
     * to the image upload.
     */
    private void checkNetworkThenSubmit(final ArrayList<ProblemAppNew> selected) {
        if (NetworkUtil.getNetworkType(this) == 0) {
            ToastUtil.show(this, R.string.err_web);
            return;
        }
        if (SpMgr.getSysWiFiSetting()) {//是否用WIFI传
            if (!NetworkUtil.isWifiConnected(this)) {
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setTitle("未连接WIFI网络").
                        setMessage("当前正使用流量网络\n是否继续");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        uploadImagesThenSubmit(selected);
                    }
                });

                CustomDialog customDialog = builder.create();
                // Dialog views are looked up after create() so the title can be left-aligned and
                // given the WiFi icon.
                LinearLayout title = (LinearLayout) customDialog.findViewById(R.id.ll_title);
                title.setGravity(Gravity.LEFT);
                TextView textViewTitle = (TextView) customDialog.findViewById(R.id.tv_title);
                textViewTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_wifi, 0, 0, 0);

                TextView msg = (TextView) customDialog.findViewById(R.id.tv_message);
                ViewGroup.LayoutParams lp = msg.getLayoutParams();
                // The centred gravity spans the full dialog width.
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                msg.setLayoutParams(lp);
                msg.setGravity(Gravity.CENTER);

                customDialog.show();
            } else {
                uploadImagesThenSubmit(selected);
            }
        } else {
            uploadImagesThenSubmit(selected);
        }
    }

    /**
     * Turns the "bucket,objectName" entries of each selected row into stored ProblemImage records
     * and uploads them all before submitting. Example: "b,x.jpeg;b,y.jpeg" gives two lookups by
     * bucket b and object names x.jpeg and y.jpeg.
     */
    private void uploadImagesThenSubmit(final ArrayList<ProblemAppNew> selected) {
        if (selected == null || selected.size() < 1) {
            ToastUtil.show(this, "当前没勾选任何提交数据，请确认");
            return;
        } else {
            List<ProblemImage> problemImages = new ArrayList<>();
            for (ProblemAppNew pan : selected) {
                if (TextUtils.isEmpty(pan.getImagebefor())) {
                    continue;
                }
                String[] images = pan.getImagebefor().split(";");
                if (images != null && images.length > 0) {
                    for (String image : images) {
                        String[] parts = image.split(",");
                        // Entries that do not split into exactly two parts are skipped, as are
                        // pairs with no local record.
                        if (parts != null && parts.length == 2) {
                            ProblemImage pi = problemImageMgr.findByKeyValue("bucket", parts[0], "objectName", parts[1]);
                            if (pi != null) {
                                problemImages.add(pi);
                            }
                        }
                    }
                }
            }
            // When no record is found at all, the user gets a toast and nothing is submitted, even
            // when the rows hold image strings.
            if (problemImages.size() > 0) {
                showProgress("正在上传图片");
                new ImageUploader<ProblemImage>().uploadAll(problemImages, new ImageUploader.TaskCallback<ProblemImage>() {
                    @Override
                    public void onSuccess() {
                        // Only a complete upload continues to the problem request; the progress
                        // shown here stays visible into submitProblems.
                        submitProblems(selected);
                    }

                    @Override
                    public void onFailure() {
                        disShowProgress();
                        ToastUtil.show(EditProblemActivity.this, "图片上传失败");
                    }

                    @Override
                    public void onResult(List<ProblemImage> list) {

                    }

                    @Override
                    public void onProgress(String msg) {

                    }
                });
            } else {
                ToastUtil.show(this, "未添加图片");
            }
        }
    }

    /**
     * Sends the selected rows with the current user's Zsgdwdesc under request ID 1017. On a reply
     * that carries versions, it saves the new version and status "0" for each returned id. In
     * every case that reaches the end, it reloads the list and posts a refresh for HomeFragment.
     */
    private void submitProblems(final ArrayList<ProblemAppNew> selected) {
        // The upload's progress is still showing, so it is hidden on this early exit.
        if (!checkNetwork()) {
            disShowProgress();
            return;
        }
        //上传退回问题
        showProgress("加载中", false);
        HttpMgr.newAndEditProblem(selected, new UserMgr(this).getCurrentLoginUser().getZsgdwdesc(), new HttpCallbacks.HttpCallback() {
            @Override
            public void httpfalse(String response, int requestID) {
                disShowProgress();
                ToastUtil.show(EditProblemActivity.this, "提交失败：" + response);
            }

            @Override
            public void httpSucc(String response, int requestID) {
                JSONObject jobjs = null;
                try {
                    // A reply that isn't JSON or has no "data" object leaves jobjs null and ends
                    // in the failure toast below.
                    jobjs = new JSONObject(response).getJSONObject("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (jobjs == null) {
                    disShowProgress();
                    ToastUtil.show(EditProblemActivity.this, "提交失败");
                    return;
                }

                JSONArray afterVersionJObjs = jobjs.optJSONArray("afterVersion");
                // Only an afterVersion array with at least one entry counts as success. Entries
                // that have no id, or that are not objects, are skipped.
                if (afterVersionJObjs != null && afterVersionJObjs.length() > 0) {//修改版本号
                    for (int i = 0; i < afterVersionJObjs.length(); i++) {
                        JSONObject obj = afterVersionJObjs.optJSONObject(i);
                        if (obj != null && !TextUtils.isEmpty(obj.optString("id"))) {
                            // Each returned id is looked up in local storage, and the result is
                            // used without a null check.
                            ProblemAppNew pan = problemAppNewMgr.findById(obj.optString("id"));
                            pan.setVersion(obj.optInt("version"));
                            pan.setStatus("0");
                            problemAppNewMgr.addOrUpdate(pan);
                        }
                    }
                    ToastUtil.show(EditProblemActivity.this, "提交成功");
                } else {
                    ToastUtil.show(EditProblemActivity.this, "修改失败");
                }

                disShowProgress();
                // The reload picks up the saved status and versions. RefreshNotifier tells the
                // home screen, by the fragment's class name, to refresh too.
                refreshProblemList();
                RefreshNotifier.post(HomeFragment.class.getName());
            }
        }, 1017);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in all cases: an empty list closes at once, otherwise the discard
        // dialog decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (problems == null || problems.size() <= 0) {
                finish();
            } else {
                confirmDiscardChanges();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks before leaving with unsaved edits. The negative slot carries the confirm label and
     * finishes the activity, while the positive slot carries the cancel label and only dismisses
     * the dialog.
     */
    private void confirmDiscardChanges() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示").
                setMessage("是否放弃修改问题？");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                dialog.dismiss();
            }
        });

        CustomDialog customDialog = builder.create();
        LinearLayout title = (LinearLayout) customDialog.findViewById(R.id.ll_title);
        title.setGravity(Gravity.LEFT);
        TextView textViewTitle = (TextView) customDialog.findViewById(R.id.tv_title);
        textViewTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.warn, 0, 0, 0);

        TextView msg = (TextView) customDialog.findViewById(R.id.tv_message);
        ViewGroup.LayoutParams lp = msg.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        msg.setLayoutParams(lp);
        msg.setGravity(Gravity.CENTER);

        customDialog.show();
    }

    @Override
    public void onClick(View v) {
        // The title bar's left button follows the same rule as the back key.
        switch (v.getId()) {
            case R.id.btn_left:
                if (problems == null || problems.size() <= 0) {
                    finish();
                } else {
                    confirmDiscardChanges();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers are ignored, so currentProblem and the cached check item keep their
        // values.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Last step of the photo chain (capture, then doodle edit). It stores an image
                // record keyed by the problem's id and appends "bucket,objectName" to the image
                // string. Example: "" becomes "b,o1" and "b,o1" becomes "b,o1;b,o2".
                case REQUEST_TUYA_EDIT:
                    ProblemImage problemImage = new ProblemImage();
                    problemImage.setBucket(SpMgr.getBucket());
                    problemImage.setObjectName(photoObjectName);
                    problemImage.setObjectPath(photoPath);
                    problemImage.setId(currentProblem.getId());
                    problemImageMgr.addOrUpdate(problemImage);

                    String images = currentProblem.getImagebefor();
                    if (TextUtils.isEmpty(images)) {
                        images = SpMgr.getBucket() + "," + photoObjectName;
                    } else {
                        images += ";" + SpMgr.getBucket() + "," + photoObjectName;
                    }
                    currentProblem.setImagebefor(images);
                    currentProblem.setEditStatus(1);
                    adapter.notifyDataSetChanged();
                    break;
                // The camera wrote to photoPath through EXTRA_OUTPUT. The doodle screen receives
                // that path, and its result arrives under REQUEST_TUYA_EDIT.
                case REQUEST_CAPTURE_PHOTO:
                    Intent tuya = new Intent(EditProblemActivity.this, TuyaPhotoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("photoPath", photoPath);
                    tuya.putExtras(bundle);
                    startActivityForResult(tuya, REQUEST_TUYA_EDIT);
                    break;
                case REQUEST_PROBLEM_DESC:
                    String problemDesc = data.getStringExtra("problem_desc");
                    currentProblem.setProblemDesc(problemDesc);
                    currentProblem.setEditStatus(1);
                    adapter.notifyDataSetChanged();
                    break;
                // Stores the picked check item in the cache fields for the later description and
                // position pickers. It takes the major from the first matching MajorCheckItem, or
                // uses an empty major when there is none. It builds the label as "Zzldesc-Zxldesc"
                // and clears the position.
                case REQUEST_CHECK_ITEM:
                    checkItemXl = (ZspsGcglXl) data.getSerializableExtra(ZspsGcglXl.class.getName());
                    checkItemZl = (ZspsGcglZl) data.getSerializableExtra(ZspsGcglZl.class.getName());

                    List<MajorCheckItem> mcis = majorCheckItemMgr.findAllByCheckItem(checkItemXl.getZxlid(), checkItemXl.getZfl());
                    if (mcis.size() > 0 && mcis.get(0) != null) {
                        currentProblem.setMajorId(mcis.get(0).getZmajor());
                    } else {
                        currentProblem.setMajorId("");
                    }
                    currentProblem.setCheckitemid(checkItemXl.getZxlid());
                    currentProblem.setCheckitem(checkItemZl.getZzldesc() + "-" + checkItemXl.getZxldesc());
                    currentProblem.setPosition("");
                    currentProblem.setEditStatus(1);
                    // The description is reset to the default value of the first description
                    // config that has an empty multiUnqualifiedKey, or to an empty string when
                    // none has one.
                    String defaultDesc = "";
                    ZspsQaCommonlyConfigMgr zspsQaCommonlyConfigMgr = new ZspsQaCommonlyConfigMgr(this);
                    ArrayList<ZspsQaCommonlyConfig> descConfigList = zspsQaCommonlyConfigMgr.queryProblemDescConfig(checkItemXl.getZxlid(), checkItemZl.getZzlid());
                    for (ZspsQaCommonlyConfig zspsQaCommonlyConfig : descConfigList) {
                        if (TextUtils.isEmpty(zspsQaCommonlyConfig.getMultiUnqualifiedKey())) {
                            defaultDesc = zspsQaCommonlyConfig.getDefaultValue();
                            break;
                        }
                    }
                    currentProblem.setProblemDesc(defaultDesc);
                    adapter.notifyDataSetChanged();
                    break;
                case REQUEST_POSITION_TEXT:
                    String position = data.getStringExtra("position");
                    currentProblem.setPosition(position);
                    currentProblem.setEditStatus(1);
                    adapter.notifyDataSetChanged();
                    break;
                // The image picker gives coordinates and Zbslc; the text position picker then
                // opens with the cached check item, so the image step always leads to the text
                // step.
                case REQUEST_POSITION_IMAGE:
                    currentProblem.setX(data.getFloatExtra("x", 0));
                    currentProblem.setY(data.getFloatExtra("y", 0));
                    currentProblem.setZbslc(data.getStringExtra("zbslc"));
                    currentProblem.setEditStatus(1);
                    Intent intent = new Intent(EditProblemActivity.this, SelectPositionFromTextActivity.class);
                    intent.putExtra(ZspsGcglXl.class.getName(), checkItemXl);
                    intent.putExtra(ZspsGcglZl.class.getName(), checkItemZl);
                    startActivityForResult(intent, REQUEST_POSITION_TEXT);
                    break;
            }
        }
    }

    @SuppressLint("NewApi")
    private void checkCameraThenCapture() {
        // The camera permission is requested only when PermissionUtil reports it missing;
        // capturing goes on in onRequestPermissionsResult once it is granted.
        if (PermissionUtil.isCameraAllowed()) {
            capturePhoto();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAPTURE_PHOTO);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant of the first permission in the camera request starts the capture; a denial
        // does nothing further.
        if (requestCode == REQUEST_CAPTURE_PHOTO && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            capturePhoto();
        }
    }

    private void capturePhoto() {
        // Capturing needs mounted external storage, since the photo file is written under the temp
        // directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Date date = new Date();
            // The relative name is year/month/ followed by day, generated id and user id with no
            // separator, then ".jpeg". The same name is placed under the temp dir for the local
            // file and under the problem cache dir for the object name.
            String imageName = DateUtil.formatYear(date) + File.separator + DateUtil.formatMonth(date) + File.separator + DateUtil.formatDay(date) + IdGenerator.generate() + SpMgr.getUserId() + ".jpeg";
            photoPath = AppConfig.StoragePaths.tempDir + imageName;
            photoObjectName = AppConfig.StoragePaths.problemCacheDir + imageName;
            File file = new File(photoPath);
            File parent = file.getParentFile();
            // The year/month folders may not exist yet, and the camera app needs the parent folder
            // in order to write the file.
            if (!parent.exists()) {
                parent.mkdirs();
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(intent, REQUEST_CAPTURE_PHOTO);
        } else {
            ToastUtil.show(this, "请确认已经插入SD卡");
        }
    }

    @Override
    public void onViewClickCall(View view, int position, ProblemAppNew p) {
        switch (view.getId()) {
            case R.id.iv_take_photo:
                // The count comes from the ";"-separated entries: with three entries, such as
                // "b,a;b,b;b,c", no further photo is taken.
                if (!TextUtils.isEmpty(p.getImagebefor())) {
                    String[] images = p.getImagebefor().split(";");
                    if (images != null && images.length == 3) {
                        ToastUtil.show(this, "最多拍摄3张图片");
                        return;
                    }
                }
                currentProblem = p;
                checkCameraThenCapture();
                break;
            case R.id.tv_check_item:
                currentProblem = p;
                // The check-item result replaces the item, position and description of the row
                // saved in currentProblem.
                Intent intent = new Intent(EditProblemActivity.this, SelectCheckItemActivity.class);
                startActivityForResult(intent, REQUEST_CHECK_ITEM);
                break;
            case R.id.et_problem_desc:
                // Switching to another row drops the cached check item, so the picker can't get
                // the previous row's item.
                if (currentProblem != null) {
                    if (currentProblem != p) {
                        checkItemXl = null;
                        checkItemZl = null;
                    }
                }

                currentProblem = p;

                if (checkItemXl == null || checkItemZl == null) {
                    // Without a cached item, it is rebuilt from the row's check-item id: the Xl
                    // record by that id, then the Zl record by the Xl's Zzlid. If either is
                    // missing, the user is told to pick a check item first.
                    if (TextUtils.isEmpty(currentProblem.getCheckitemid())) {
                        ToastUtil.show(EditProblemActivity.this, "请先选择检查项");
                        return;
                    } else {
                        ZspsGcglXlMgr xlMgr = new ZspsGcglXlMgr(this);
                        ZspsGcglZlMgr zlMgr = new ZspsGcglZlMgr(this);

                        checkItemXl = xlMgr.findByXlId(currentProblem.getCheckitemid());
                        if (checkItemXl != null) {
                            checkItemZl = zlMgr.findByZlId(checkItemXl.getZzlid());
                        }

                        if (checkItemXl == null || checkItemZl == null) {
                            ToastUtil.show(EditProblemActivity.this, "请先选择检查项");
                            return;
                        }
                    }
                }
                Intent intent3 = new Intent(EditProblemActivity.this, SelectProblemDescActivity.class);
                intent3.putExtra(ZspsGcglXl.class.getName(), checkItemXl);
                intent3.putExtra(ZspsGcglZl.class.getName(), checkItemZl);
                // The current description is passed on so the picker can start from it; an empty
                // one is not sent.
                if (p != null && !TextUtils.isEmpty(p.getProblemDesc())) {
                    intent3.putExtra("ProblemDesc", p.getProblemDesc());
                }
                startActivityForResult(intent3, REQUEST_PROBLEM_DESC);
                break;
            case R.id.tv_position:
                // a cached check item belongs to the previously edited problem
                if (currentProblem != null) {
                    if (currentProblem != p) {
                        checkItemXl = null;
                        checkItemZl = null;
                    }
                }

                currentProblem = p;
                if (checkItemXl == null || checkItemZl == null) {
                    if (TextUtils.isEmpty(currentProblem.getCheckitemid())) {
                        ToastUtil.show(EditProblemActivity.this, "请先选择检查项");
                        return;
                    } else {
                        ZspsGcglXlMgr xlMgr = new ZspsGcglXlMgr(this);
                        ZspsGcglZlMgr zlMgr = new ZspsGcglZlMgr(this);

                        checkItemXl = xlMgr.findByXlId(currentProblem.getCheckitemid());
                        if (checkItemXl != null) {
                            checkItemZl = zlMgr.findByZlId(checkItemXl.getZzlid());
                        }

                        if (checkItemXl == null || checkItemZl == null) {
                            ToastUtil.show(EditProblemActivity.this, "请先选择检查项");
                            return;
                        }
                    }
                }

                // The image picker is chosen only when the room has position images and the check
                // item has at least one position option; otherwise the text picker opens directly.
                // Its result, under REQUEST_POSITION_IMAGE, then opens the text picker too.
                boolean hasImages = hasPositionImages();
                boolean hasDesc = hasImages && hasPositionOptions(checkItemXl, checkItemZl);
                if (hasImages && hasDesc) {
                    Intent intent2 = new Intent(EditProblemActivity.this, SelectPositionFromImageActivity.class);
                    intent2.putExtra(Room.class.getName(), room);
                    startActivityForResult(intent2, REQUEST_POSITION_IMAGE);
                } else {
                    Intent intent2 = new Intent(EditProblemActivity.this, SelectPositionFromTextActivity.class);
                    intent2.putExtra(ZspsGcglXl.class.getName(), checkItemXl);
                    intent2.putExtra(ZspsGcglZl.class.getName(), checkItemZl);
                    startActivityForResult(intent2, REQUEST_POSITION_TEXT);
                }
                break;
            default:
                break;
        }
    }

    /**
     * True when any stored image matches the room's Zlc number or its Zhx number; the results of
     * the two queries are added together, so one match is enough.
     */
    private boolean hasPositionImages() {
        MYImageMgr imageMgr = new MYImageMgr(this);
        List images = new ArrayList<>();
        images.addAll(imageMgr.findListByKeyValue("zlcNo", room.getZlcNo()));
        images.addAll(imageMgr.findListByKeyValue("zhxNo", room.getZhxNo()));
        return images.size() > 0;
    }

    /**
     * Collects the option values of every position config for the Xl/Zl pair, skipping null
     * options, and returns true as soon as at least one value exists. When either argument is
     * null, it returns false.
     */
    private boolean hasPositionOptions(ZspsGcglXl zspsGcglXl, ZspsGcglZl zspsGcglZl) {
        if (zspsGcglXl != null && zspsGcglZl != null) {
            ArrayList<String> optionValueList = new ArrayList<>();
            ZspsQaCommonlyConfigMgr zspsQaCommonlyConfigMgr = new ZspsQaCommonlyConfigMgr(this);
            ZspsQaCommonlyOptionMgr zspsQaCommonlyOptionMgr = new ZspsQaCommonlyOptionMgr(this);

            ArrayList<ZspsQaCommonlyConfig> zspsQaCommonlyConfigs = (ArrayList<ZspsQaCommonlyConfig>) zspsQaCommonlyConfigMgr.queryPositionConfig(zspsGcglXl.getZxlid(), zspsGcglZl.getZzlid());
            for (ZspsQaCommonlyConfig c : zspsQaCommonlyConfigs) {
                List<ZspsQaCommonlyOption> zspsQaCommonlyOptionList = zspsQaCommonlyOptionMgr.findByForgKey(c.getMultiKey());
                for (ZspsQaCommonlyOption zspsQaCommonlyOption : zspsQaCommonlyOptionList) {
                    if (zspsQaCommonlyOption != null) {
                        optionValueList.add(zspsQaCommonlyOption.getOptionValue());
                    }
                }
            }

            if (optionValueList.size() > 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onProblemNewStateUpdate() {
        int selected = 0;
        for (ProblemAppNew pan : problems) {
            if (pan.isSelect()) {
                selected++;
            }
        }
        // With no rows at all the count is 0 and this branch applies, so an empty list never
        // reaches the all-selected state.
        if (selected == 0) {
            selectAllButton.setTag(R.id.problem_checked, false);
            selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice_n, 0, 0, 0);
            commitButton.setBackgroundResource(R.color.disable_gray);
            commitButton.setClickable(false);
        } else if (selected == problems.size()) {
            selectAllButton.setTag(R.id.problem_checked, true);
            selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice_s, 0, 0, 0);
            commitButton.setBackgroundResource(R.color.actionsheet_red);
            commitButton.setClickable(true);
        } else {
            selectAllButton.setTag(R.id.problem_checked, false);
            selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice_n, 0, 0, 0);
            commitButton.setBackgroundResource(R.color.actionsheet_red);
            commitButton.setClickable(true);
        }
    }
}
