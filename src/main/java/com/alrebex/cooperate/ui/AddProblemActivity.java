/*
 * Creates or edits one inspection problem record (ProblemAppNew) for a room, then saves it to the
 * local database. On start, onPostInit either adopts the record passed in the intent (edit mode)
 * or builds a new one from the room and the current user, and initView fills the form from that
 * record. initView also downloads the check-item and input-config tables from the server and
 * overwrites the local copies. The user fills the check item, position, description and photos
 * through child activities and a photo picker, and their results are written into the shared
 * problemApp. Save stores problemApp only when isInputComplete passes.
 */
package com.alrebex.cooperate.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.ProblemNewImageAdapter;
import com.alrebex.cooperate.adapter.ProblemAppNewClickCallback;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.mgr.BuildingMgr;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.MYImageMgr;
import com.alrebex.cooperate.mgr.MajorCheckItemMgr;
import com.alrebex.cooperate.mgr.PhasesMgr;
import com.alrebex.cooperate.mgr.ProblemAppNewMgr;
import com.alrebex.cooperate.mgr.ProblemImageMgr;
import com.alrebex.cooperate.mgr.SgdwMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.mgr.UnitMgr;
import com.alrebex.cooperate.mgr.ZspsGcglDlMgr;
import com.alrebex.cooperate.mgr.ZspsGcglPznrMgr;
import com.alrebex.cooperate.mgr.ZspsGcglXlMgr;
import com.alrebex.cooperate.mgr.ZspsGcglZlMgr;
import com.alrebex.cooperate.mgr.ZspsQaCommonlyConfigMgr;
import com.alrebex.cooperate.mgr.ZspsQaCommonlyOptionMgr;
import com.alrebex.cooperate.model.Building;
import com.alrebex.cooperate.model.MajorCheckItem;
import com.alrebex.cooperate.model.Phase;
import com.alrebex.cooperate.model.ProblemAppNew;
import com.alrebex.cooperate.model.ProblemImage;
import com.alrebex.cooperate.model.Room;
import com.alrebex.cooperate.model.Unit;
import com.alrebex.cooperate.model.ZspsGcglXl;
import com.alrebex.cooperate.model.ZspsGcglZl;
import com.alrebex.cooperate.model.ZspsQaCommonlyConfig;
import com.alrebex.cooperate.model.ZspsQaCommonlyOption;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.ui.selectPosition.SelectPositionFromTextActivity;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.PermissionUtil;
import com.alrebex.cooperate.util.date.DateUtils;
import com.alrebex.cooperate.util.RefreshNotifier;
import com.alrebex.cooperate.widget.CustomDialog;
import com.alrebex.cooperate.widget.GridViewChild;
import com.alrebex.sdk.camera.callback.PhotoSelectCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class AddProblemActivity extends BaseActivity implements View.OnClickListener,ProblemAppNewClickCallback {


    /**
     * Set once in onPostInit, from whether the intent carries a ProblemAppNew. It then selects the
     * title, the edit-mode prefill in initView and the wording of the exit dialog.
     */
    private int pageMode = 1; // 1：编辑问题 2：新增问题

    /**
     * Taken from the intent. New records copy their location codes from it, hasPhotoRecords
     * queries by it, and the image position picker receives it. In new mode it is dereferenced
     * without a null check, so callers must supply it.
     */
    private Room room;

    LinearLayout llCheckItemPrompt;
    TextView tvCheckItem;
    TextView tvCheckFrequency;
    TextView tvCheckStandard;
    TextView tvCheckMethod;
    TextView tvPosition;
    EditText etProblemDesc;
    Button btnTypeSerious;
    Button btnTypeNormal;

    private MajorCheckItemMgr majorCheckItemMgr;
    private ZspsGcglZlMgr zspsGcglZlMgr;
    private ZspsGcglXlMgr zspsGcglXlMgr;
    private ProblemAppNewMgr problemAppNewMgr;
    private ProblemImageMgr problemImageMgr;

    /**
     * The selected check item as a parent/child pair: the Zl row is found from the Xl row's zzlid.
     * Both must be non-null before the position or description pickers will open. They are set by
     * the check item picker result or, in edit mode, looked up from the stored checkitemid.
     */
    private ZspsGcglZl checkItemZl;
    private ZspsGcglXl checkItemXl;

    ProblemNewImageAdapter imageAdapter;
    private File tempPhotoFile;
    private String currentObjectName;
    private String pendingPhotoPath;
    /**
     * Holds the photo count allowed by startTakePhoto while the camera permission request is
     * pending. onRequestPermissionsResult reads it back.
     */
    private int pendingPhotoCount;

    /**
     * These request codes must stay distinct, because onActivityResult switches on them. The
     * requestPositionImage result does not finish the flow; it starts a requestPositionText
     * request.
     */
    private final int requestCheckItem = 3;
    private final int requestPositionText = 4;
    private final int requestPositionImage = 5;
    private final int requestProblemDesc = 6;

    /**
     * Every form change is written straight into this object, and save stores it as is. onPostInit
     * always replaces this initial instance.
     */
    private ProblemAppNew problemApp = new ProblemAppNew();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // onPostInit must run before initView. initView reads pageMode and problemApp, uses
        // zspsGcglXlMgr in edit mode and hands problemApp to the image adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_problem);
        onPostInit();
        initView();
    }

    @Override
    protected void onPostInit() {

        room = (Room)getIntent().getSerializableExtra(Room.class.getName());

        // A ProblemAppNew extra means edit mode; the passed record is edited in place and saved
        // back through addOrUpdate.
        if(getIntent().getSerializableExtra(ProblemAppNew.class.getName()) != null){
            problemApp = (ProblemAppNew)getIntent().getSerializableExtra(ProblemAppNew.class.getName());
            pageMode = 1;//编辑问题
        }else {
            pageMode = 2;//新增问题
            problemApp = new ProblemAppNew();
            // The same random UUID becomes both appId and id. showPhotoPicker later stamps this id
            // onto each ProblemImage to tie the photos to the record.
            String appId = UUID.randomUUID().toString();
            problemApp.setAppId(appId);
            problemApp.setId(appId);
            problemApp.setZfjNo(room.getZfjNo());
            problemApp.setZunitNo(room.getZunitNo());

            // The location hierarchy is walked room, then unit, then building, then phase. Each
            // step runs only if the previous lookup found a row, so a missing level leaves that
            // level's code and all higher codes unset.
            Unit unit = new UnitMgr(this).findById(room.getZunitNo());
            if(unit != null){
                problemApp.setZmansionNo(unit.getZmansionNo());
                Building building = new BuildingMgr(this).findById(unit.getZmansionNo());
                if(building != null){
                    problemApp.setZinstalNo(building.getZinstalNo());
                    Phase phase = new PhasesMgr(this).findById(building.getZinstalNo());
                    if(phase != null){
                        problemApp.setZprojNo(phase.getZprojNo());
                    }
                }
            }

            problemApp.setRegisterUserid(SpMgr.getUserId());
            problemApp.setRegisterUsername(SpMgr.getUserName());
            problemApp.setRegisterTime(DateUtils.getCurrentTime());
            // This class sets these two values only when creating a record; edit mode keeps
            // whatever the passed record holds.
            problemApp.setStatus("-1");
            problemApp.setNeedUpload("1");
        }

        // The managers are created after problemApp is settled. They are needed by initView,
        // onClick and onActivityResult, all of which run after this method.
        problemAppNewMgr = new ProblemAppNewMgr(this);
        problemImageMgr = new ProblemImageMgr(this);
        majorCheckItemMgr = new MajorCheckItemMgr(this);
        zspsGcglXlMgr = new ZspsGcglXlMgr(this);
        zspsGcglZlMgr = new ZspsGcglZlMgr(this);

    }

    @Override
    protected void initView() {

        findViewById(R.id.btn_left).setOnClickListener(this);

        llCheckItemPrompt = (LinearLayout)findViewById(R.id.ll_checkitem_prompt);
        tvCheckFrequency = (TextView)findViewById(R.id.tv_checkitem_jcpl);
        tvCheckStandard = (TextView)findViewById(R.id.tv_checkitem_jcbz);
        tvCheckMethod = (TextView)findViewById(R.id.tv_checkitem_jcbf);
        tvCheckItem = (TextView)findViewById(R.id.tv_check_item);
        tvPosition = (TextView)findViewById(R.id.tv_position);
        etProblemDesc = (EditText)findViewById(R.id.et_problem_desc);
        etProblemDesc.setOnClickListener(this);
        // Keeps problemDesc in step with every change to the field, including programmatic setText
        // calls. So etProblemDesc.setText("") in onActivityResult also clears the stored
        // description.
        etProblemDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                problemApp.setProblemDesc(s.toString());
            }
        });
        btnTypeNormal = (Button) findViewById(R.id.bt_problem_type_normal);
        btnTypeSerious  = (Button)findViewById(R.id.bt_problem_type_serious);

        GridViewChild gvBefore = (GridViewChild) findViewById(R.id.gv_imgs_before);

        tvCheckItem.setOnClickListener(this);
        tvPosition.setOnClickListener(this);
        btnTypeSerious.setOnClickListener(this);
        btnTypeNormal.setOnClickListener(this);

        gvBefore.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter is given the same problemApp instance. showPhotoPicker passes it again
        // through setProblem after changing imagebefor, then refreshes the grid.
        imageAdapter = new ProblemNewImageAdapter(this,problemApp,this,true);
        gvBefore.setAdapter(imageAdapter);

        findViewById(R.id.iv_take_photo).setOnClickListener(this);

        Button bt_confirm =( Button)findViewById(R.id.bt_save);
        bt_confirm.setOnClickListener(this);
        bt_confirm.requestFocus();

        // Edit-mode prefill: the text fields come from the stored record, and the check item pair
        // is resolved from checkitemid.
        if(pageMode == 1) {
            ((TextView)findViewById(R.id.title)).setText("编辑问题");
            tvCheckItem.setText(problemApp.getCheckitem()); //　检查项路径
            tvPosition.setText(problemApp.getPosition());
            etProblemDesc.setText(problemApp.getProblemDesc());
            // If the stored checkitemid matches no Xl row, both checkItemXl and checkItemZl stay
            // null. The position and description pickers then refuse to open until a check item is
            // picked again.
            checkItemXl = zspsGcglXlMgr.findByXlId(problemApp.getCheckitemid());
            if(checkItemXl != null) {
                checkItemZl = zspsGcglZlMgr.findByZlId(
                        checkItemXl.getZzlid());
            }
            // wtfl "01" marks the serious button and "02" the normal one. Any other value leaves
            // both buttons with the icons from the layout.
            if ("01".equals(problemApp.getWtfl())) { // 问题分类 严重
                btnTypeSerious.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.common_multiple_choice_s, 0, 0, 0);
                btnTypeNormal.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.common_multiple_choice_n, 0, 0, 0);
            } else if ("02".equals(problemApp.getWtfl())) { // 问题分类 普通
                btnTypeSerious.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.common_multiple_choice_n, 0, 0, 0);
                btnTypeNormal.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.common_multiple_choice_s, 0, 0, 0);
            }
        }
        else{
            ((TextView)findViewById(R.id.title)).setText("新增问题");
        }
        // This runs on every initView, so each time the screen opens the local check-item and
        // config tables are refreshed.
        showPermissionChangedDialog();
    }

    // 重新下载检查项及录入配置并覆盖本地数据
    private void showPermissionChangedDialog() {
        // When checkNetworkAndToast(false) returns false, nothing is fetched and the local tables
        // are left as they are.
        if(!checkNetworkAndToast(false))return;
        // Request tag 1014. Both callbacks dismiss the progress shown at the end of this method.
        HttpMgr.common(new HttpCallbacks.HttpCallback() {
                           @Override
                           public void httpSucc(String msg, int tag) {
                               try {
                                    JSONObject json = new JSONObject(msg);
                                   JSONObject data = json.optJSONObject("data");
                                   // Each table is cleared and then refilled: sgdw from data, the
                                   // four check-item tables from data.checkItem, and the two
                                   // input-config tables from data.inputConfig. If parsing throws
                                   // partway through, the tables already processed keep their new
                                   // state and the later ones are untouched. The exception is only
                                   // printed, and the progress is still dismissed.
                                   SgdwMgr sgdwMgr = new SgdwMgr(mContext);
                                   sgdwMgr.deleteAll();
                                   sgdwMgr.addOrUpdate(mContext, data);
                                   JSONObject checkItem = data.optJSONObject("checkItem");

                                   ZspsGcglDlMgr zspsGcglDlMgr = new ZspsGcglDlMgr(mContext);
                                   zspsGcglDlMgr.deleteAll();
                                   zspsGcglDlMgr.addOrUpdate(mContext, checkItem);

                                   ZspsGcglZlMgr zspsGcglZlMgr = new ZspsGcglZlMgr(mContext);
                                   zspsGcglZlMgr.deleteAll();
                                   zspsGcglZlMgr.addOrUpdate(mContext, checkItem);

                                   ZspsGcglXlMgr zspsGcglXlMgr = new ZspsGcglXlMgr(mContext);
                                   zspsGcglXlMgr.deleteAll();
                                   zspsGcglXlMgr.addOrUpdate(mContext, checkItem);

                                   ZspsGcglPznrMgr zspsGcglPznrMgr = new ZspsGcglPznrMgr(mContext);
                                   zspsGcglPznrMgr.deleteAll();
                                   zspsGcglPznrMgr.addOrUpdate(mContext, checkItem);

                                   JSONObject inputConfig = data.optJSONObject("inputConfig");
                                   ZspsQaCommonlyConfigMgr zspsQaCommonlyConfigMgr = new ZspsQaCommonlyConfigMgr(mContext);
                                   zspsQaCommonlyConfigMgr.deleteAll();
                                   zspsQaCommonlyConfigMgr.addOrUpdate(mContext, inputConfig);

                                   ZspsQaCommonlyOptionMgr zspsQaCommonlyOptionMgr = new ZspsQaCommonlyOptionMgr(mContext);
                                   zspsQaCommonlyOptionMgr.deleteAll();
                                   zspsQaCommonlyOptionMgr.addOrUpdate(mContext, inputConfig);
                               } catch (Exception e) {
                                   e.printStackTrace();
                               }
                               disShowProgress();
                           }

                           @Override
                           public void httpfalse(String msg, int tag) {
                               // On failure the server message is shown, and every local table
                               // keeps its previous contents.
                               ToastUtil.show(mContext, msg);
                               disShowProgress();
                           }

                       }
                , 1014);

        showProgress("加载中", false);
    }

    /**
     * Required by ProblemAppNewClickCallback; this screen does nothing when the adapter reports a
     * state update.
     */
    @Override
    public void onProblemNewStateUpdate() {
    }

    /**
     * Also required by the callback interface; clicks reported by the image adapter are ignored
     * here.
     */
    @Override
    public void onViewClickCall(View view, int position, ProblemAppNew problemAppNew) {
    }


    /**
     * Returns true only if check item, position, category, description and imagebefor are all
     * non-empty. TextUtils.isEmpty counts null the same as "". A non-empty imagebefor means at
     * least one photo. majorId is not checked, so an empty majorId still passes.
     */
    private boolean isInputComplete() {
        return !TextUtils.isEmpty(problemApp.getCheckitem())
                && !TextUtils.isEmpty(problemApp.getPosition())
                && !TextUtils.isEmpty(problemApp.getWtfl())
                && !TextUtils.isEmpty(problemApp.getProblemDesc())
                && !TextUtils.isEmpty(problemApp.getImagebefor());
    }

    /**
     * Consuming the back key by returning true stops the default finish. The record is then
     * discarded only by the dialog's confirm button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听系统的返回键事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirming finishes the activity without saving, so unsaved edits are lost. Photo rows
     * already written by showPhotoPicker stay in the database.
     */
    private void showExitDialog(){

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        if(pageMode == 1){
            builder.setTitle("温馨提示").setMessage("是否放弃编辑问题？");
        }else {
            builder.setTitle("温馨提示").setMessage("是否放弃新增问题？");
        }

        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog,
                                        int which) {
                        //点击取消按钮，dialog消失。
                        dialog.dismiss();
                    }
                });

        // The dialog is created before its views are adjusted, because its title and message views
        // are looked up from the created dialog.
        CustomDialog dialog = builder.create();
        LinearLayout ll_title = (LinearLayout) dialog.findViewById(R.id.ll_title);
        ll_title.setGravity(Gravity.LEFT);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.warn, 0, 0, 0);

        TextView tv_message = (TextView) dialog.findViewById(R.id.tv_message);
        ViewGroup.LayoutParams llps = tv_message.getLayoutParams();
        // Stretches the message view to full width so that centring its gravity centres the text
        // across the whole dialog.
        llps.width = LinearLayout.LayoutParams.MATCH_PARENT;
        tv_message.setLayoutParams(llps);
        tv_message.setGravity(Gravity.CENTER);

        dialog.show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:{
                showExitDialog();
                break;
            }
            case R.id.tv_check_item://检查项
                Intent intentSelectCheckItem = new Intent(this, SelectCheckItemActivity.class);
                startActivityForResult(intentSelectCheckItem, requestCheckItem);
                break;
            case R.id.tv_position://部位
                // Position options depend on the check item, so without one the user only gets a
                // toast.
                if(checkItemXl == null || checkItemZl == null){
                    ToastUtil.show(this,"请先选择检查项");
                    return;
                }
                // The image-based picker is used only when the room has image records and the
                // check item has configured position options. Otherwise the text picker opens
                // directly, seeded with the current position text.
                if(hasPhotoRecords() && hasPositionOptions(checkItemXl,checkItemZl)) {
                    Intent intentSelectPositionImage = new Intent(this, SelectPositionFromImageActivity.class);
                    intentSelectPositionImage.putExtra(Room.class.getName(), room);
                    startActivityForResult(intentSelectPositionImage, requestPositionImage);
                }else {
                    Intent intentSelectPositionText = new Intent(this, SelectPositionFromTextActivity.class);
                    intentSelectPositionText.putExtra(ZspsGcglXl.class.getName(), checkItemXl);
                    intentSelectPositionText.putExtra(ZspsGcglZl.class.getName(), checkItemZl);
                    intentSelectPositionText.putExtra("text", tvPosition.getText().toString());
                    startActivityForResult(intentSelectPositionText, requestPositionText);
                }
                break;
            case R.id.bt_problem_type_serious://“问题分类”的“严重”按钮：
                // Sets the category and swaps both icons so that only the chosen button shows as
                // selected.
                problemApp.setWtfl("01");
                btnTypeSerious.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.common_multiple_choice_s, 0, 0, 0);
                btnTypeNormal.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.common_multiple_choice_n, 0, 0, 0);
                break;
            case R.id.bt_problem_type_normal://“普通”按钮：
                problemApp.setWtfl("02");
                btnTypeSerious.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.common_multiple_choice_n, 0, 0, 0);
                btnTypeNormal.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.common_multiple_choice_s, 0, 0, 0);
                break;

            // Tapping the description field opens a picker scoped to the check item, passing the
            // current description when there is one. Text typed directly still reaches problemApp
            // through the TextWatcher.
            case R.id.et_problem_desc:
                if(checkItemXl == null || checkItemZl == null){
                    ToastUtil.show(this,"请先选择检查项");
                    return;
                }
                Intent intentSelectProblemDesc = new Intent(this, SelectProblemDescActivity.class);
                intentSelectProblemDesc.putExtra(ZspsGcglXl.class.getName(), checkItemXl);
                intentSelectProblemDesc.putExtra(ZspsGcglZl.class.getName(), checkItemZl);
                if(!TextUtils.isEmpty(problemApp.getProblemDesc())) {
                    intentSelectProblemDesc.putExtra("ProblemDesc", problemApp.getProblemDesc());
                }
                startActivityForResult(intentSelectProblemDesc, requestProblemDesc);
                break;

            case R.id.bt_save: {
                // 保存编辑数据
                if (isInputComplete()) {
                    // After the record is stored, the two list screens are notified to refresh
                    // before this screen closes.
                    problemAppNewMgr.addOrUpdate(problemApp);
                    RefreshNotifier.send(UnitInfoAcceptanceActivity.class.getName());
                    RefreshNotifier.send(UnitsListAcceptanceActivity.class.getName());
                    finish();
                } else {
                    ToastUtil.show(AddProblemActivity.this, "问题未编辑完成，请确认");
                    return;
                }
            }
            break;
            case R.id.iv_take_photo: {
                // Caps photos at three per record. For example, imagebefor "b,x;b,y" splits into 2
                // entries, so additionCount is 3 - 2 = 1 and the picker may add one more. With 3
                // entries the user only gets a toast.
                int maxCount = 3;
                int additionCount = maxCount ;
                if(!TextUtils.isEmpty(problemApp.getImagebefor())){
                    String[] files = problemApp.getImagebefor().split(";");
                    additionCount = maxCount - files.length;
                    if (files != null && files.length == maxCount) {
                        ToastUtil.show(this, "最多拍摄" + maxCount + "张图片");
                        return;
                    }
                }
                startTakePhoto(additionCount);
            }
            break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled picker, leaves the form unchanged.
        if(resultCode != RESULT_OK)return;
        switch(requestCode){
            case requestCheckItem:{ //　检查项

                checkItemXl = (ZspsGcglXl)data.getSerializableExtra(ZspsGcglXl.class.getName());
                checkItemZl = (ZspsGcglZl)data.getSerializableExtra(ZspsGcglZl.class.getName());
                // The display path joins the Zl and Xl descriptions with "-". For example, Zl
                // "Wall" and Xl "Crack" give "Wall-Crack".
                problemApp.setCheckitemid(checkItemXl.getZxlid());
                problemApp.setCheckitem(checkItemZl.getZzldesc() + "-" + checkItemXl.getZxldesc()); //　检查项路径

                // majorId comes from the first major check item matching this Xl id and its zfl;
                // when there is none it is set to "".
                List<MajorCheckItem> majorCheckItems = majorCheckItemMgr.findAllByCheckItem(checkItemXl.getZxlid(),checkItemXl.getZfl());
                if(majorCheckItems.size() > 0 && majorCheckItems.get(0) != null){
                    problemApp.setMajorId(majorCheckItems.get(0).getZmajor());
                }else {
                    problemApp.setMajorId("");
                }

                // 待检查项选择后初始化 问题部位 问题描述
                problemApp.setPosition("");
                problemApp.setRegisterSgdwid(SpMgr.getZsgdwid());
                tvPosition.setText("");

                tvCheckItem.setText(problemApp.getCheckitem());

                etProblemDesc.setText("");
                // The first config for this check item with an empty multiUnqualifiedKey supplies
                // the default description. Because setText goes through the TextWatcher,
                // problemDesc takes that value too. With no such config, the description stays
                // empty.
                ZspsQaCommonlyConfigMgr zspsQaCommonlyConfigMgr = new ZspsQaCommonlyConfigMgr(this);
                List<ZspsQaCommonlyConfig> zspsQaCommonlyConfigs  = zspsQaCommonlyConfigMgr.queryProblemDescConfig(checkItemXl.getZxlid(), checkItemZl.getZzlid());
                for(ZspsQaCommonlyConfig config : zspsQaCommonlyConfigs){
                    if(!TextUtils.isEmpty(config.getMultiUnqualifiedKey())) continue;
                    etProblemDesc.setText(config.getDefaultValue());
                    break;
                }

                break;
            }case requestProblemDesc:{

                // The TextWatcher fires again on the setText below and writes the same value, so
                // field and record stay equal.
                problemApp.setProblemDesc(data.getStringExtra("problem_desc"));
                etProblemDesc.setText(problemApp.getProblemDesc());
                break;
            }case requestPositionText:
                problemApp.setPosition(data.getStringExtra("position"));
                tvPosition.setText(problemApp.getPosition());
                break;
            case requestPositionImage:
                // The coordinates default to 0 when the extras are absent. The position text is
                // still empty at this point; it is set only by the text picker result, which is
                // chained here so that every image pick is followed by a text pick.
                problemApp.setX(data.getFloatExtra("x", 0));
                problemApp.setY(data.getFloatExtra("y", 0));
                problemApp.setZbslc(data.getStringExtra("zbslc"));

                Intent intentSelectPositionText = new Intent(this, SelectPositionFromTextActivity.class);
                intentSelectPositionText.putExtra(ZspsGcglXl.class.getName(), checkItemXl);
                intentSelectPositionText.putExtra(ZspsGcglZl.class.getName(), checkItemZl);
                intentSelectPositionText.putExtra("text", tvPosition.getText().toString());
                startActivityForResult(intentSelectPositionText, requestPositionText);
                break;
        }
    }


    @Override
    protected void onResume() {
        // onActivityResult runs before onResume, so a freshly picked check item is reflected in
        // this panel. Each of the three guidance lines shows "无" when its value is blank after
        // trimming.
        super.onResume();
        if (checkItemXl != null) {
            llCheckItemPrompt.setVisibility(View.VISIBLE);
            tvCheckFrequency.setText("检查频率\n"
                    + ((TextUtils.isEmpty(checkItemXl.getZjcpl().trim())) ? "无"
                    : checkItemXl.getZjcpl()));
            tvCheckStandard.setText("检查标准\n"
                    + ((TextUtils.isEmpty(checkItemXl.getZjcbz().trim())) ? "无"
                    : checkItemXl.getZjcbz()));
            tvCheckMethod.setText("检查办法\n"
                    + ((TextUtils.isEmpty(checkItemXl.getZjcbf().trim())) ? "无"
                    : checkItemXl.getZjcbf()));

        } else {
            llCheckItemPrompt.setVisibility(View.GONE);
        }
    }

    /**
     * Request code 1 must match the check in onRequestPermissionsResult.
     */
    @SuppressLint("NewApi")
    private void startTakePhoto(int count){

        // Without camera permission the picker opens with this count once the request is granted.
        if(!PermissionUtil.canUseCamera()){
            pendingPhotoCount = count;
            requestPermissions(new String[]{Manifest.permission.CAMERA},1);
        }else {
            showPhotoPicker(count);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The picker opens only for request 1 with a granted first result. On denial nothing
        // happens and pendingPhotoCount is left unused.
        if(requestCode == 1 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            showPhotoPicker(pendingPhotoCount);
        }
    }

    private void showPhotoPicker(int count){
        showPhotoDialog(true,true,false,count, new PhotoSelectCallback() {
            @Override
            public void onPhotosSelected(List<String> selectedPaths) {
                // For each selected path, the object name is problemCacheDir plus the file name,
                // and "bucket,objectName" is appended to imagebefor with ";" between entries. With
                // bucket "b", directory "d/" and picks p1.jpg and p2.jpg on an empty record, the
                // result is "b,d/p1.jpg;b,d/p2.jpg". The image rows are stored right away, even if
                // the record is never saved.
                List<ProblemImage> problemImages = new ArrayList<ProblemImage>();
                String imagebefor = problemApp.getImagebefor();
                for(String filePath : selectedPaths){
                    File imgFile = new File(filePath);
                    currentObjectName = AppConfig.StoragePaths.problemCacheDir + imgFile.getName();
                    ProblemImage problemImage = new ProblemImage();
                    problemImage.setBucket(SpMgr.getBucket());
                    problemImage.setObjectName(currentObjectName);
                    problemImage.setObjectPath(filePath);
                    problemImage.setId(problemApp.getId());
                    if(TextUtils.isEmpty(imagebefor)){
                        imagebefor = SpMgr.getBucket()+","+currentObjectName;
                    }else {
                        imagebefor += ";"+SpMgr.getBucket()+","+currentObjectName;
                    }
                    problemImages.add(problemImage);
                }
                problemImageMgr.addOrUpdate(problemImages);
				//图片保存格式(imgBucketName,imgObjectName;imgBucketName,imgObjectName) 多张图用;分割
				problemApp.setImagebefor(imagebefor);
                imageAdapter.setProblem(problemApp);
                imageAdapter.notifyDataSetChanged();
            }
        });
    }



    // 是否有图片信息判定
    private boolean hasPhotoRecords() {
        // Returns true when any image row matches the room's zlcNo or its zhxNo. A row matching
        // both is counted twice, which does not change the result.
        MYImageMgr mYImageMgr = new MYImageMgr(this);
        List<Object> temp = new ArrayList<Object>();
        temp.addAll(mYImageMgr.findListByKeyValue("zlcNo",room.getZlcNo()));
        temp.addAll(mYImageMgr.findListByKeyValue("zhxNo",room.getZhxNo()));
        return temp.size() > 0;
    }


    // 是否有选择的问题部位
    private boolean hasPositionOptions(ZspsGcglXl zspsGcglXl,
                                       ZspsGcglZl zspsGcglZl) {
        // Collects the option values of every position config for this Xl/Zl pair and returns true
        // if at least one non-null option exists. A null pair returns false without querying.
        if(zspsGcglXl == null || zspsGcglZl == null)return false;
        List<String> optionValues = new ArrayList<String>();
        ZspsQaCommonlyConfigMgr configMgr = new ZspsQaCommonlyConfigMgr(this);
        ZspsQaCommonlyOptionMgr optionMgr = new ZspsQaCommonlyOptionMgr(this);
        List<ZspsQaCommonlyConfig> configs = configMgr.queryPositionConfig(zspsGcglXl.getZxlid(),zspsGcglZl.getZzlid());

        for(ZspsQaCommonlyConfig config : configs){
            List<ZspsQaCommonlyOption> options = optionMgr.findByForgKey(config.getMultiKey());
            for(ZspsQaCommonlyOption option : options){
                if (option != null)
                    optionValues.add(option.getOptionValue());
            }
        }
        return optionValues.size() > 0;
    }

}
