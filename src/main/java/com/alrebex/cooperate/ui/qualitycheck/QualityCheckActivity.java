/*
 * Shows quality-check questions in a list that can be filtered, selected and submitted. There are
 * two modes: in-progress questions and completed history. A sync pulls remote questions through
 * HttpMgr, stores them with the question and attachment managers, and rebuilds allBeans on a
 * ThreadPools worker from six local question tables. refreshFilteredList then copies the matching
 * beans into the list adapter. The right drawer builds a cascading project, phase, building and
 * unit filter plus type, status, importance and date filters; applyFilterSelection persists them
 * to ObjectStore. Photo callbacks attach rectification pictures to currentBean, and submitSelected
 * marks the selected beans for AutoUploadQcQuestionService to upload.
 */
package com.alrebex.cooperate.ui.qualitycheck;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.executor.ThreadPools;
import com.alrebex.cooperate.mgr.AcceptanceQuestionMgr;
import com.alrebex.cooperate.mgr.AttachmentInfoMgr;
import com.alrebex.cooperate.mgr.BuildingMgr;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.ImprovementQuestionMgr;
import com.alrebex.cooperate.mgr.MajorIssuesQuestionMgr;
import com.alrebex.cooperate.mgr.PhasesMgr;
import com.alrebex.cooperate.mgr.ProjectMgr;
import com.alrebex.cooperate.mgr.QualitycheckQuestionMgr;
import com.alrebex.cooperate.mgr.QuestInfoMgr;
import com.alrebex.cooperate.mgr.SgbyQuestionMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.mgr.SupervisionQuestionMgr;
import com.alrebex.cooperate.mgr.UnitMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.Building;
import com.alrebex.cooperate.model.Phase;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.Unit;
import com.alrebex.cooperate.model.qualitycheck.AcceptanceQuestion;
import com.alrebex.cooperate.model.qualitycheck.AttachmentInfo;
import com.alrebex.cooperate.model.qualitycheck.ImprovementQuestion;
import com.alrebex.cooperate.model.qualitycheck.MajorIssuesQuestion;
import com.alrebex.cooperate.model.qualitycheck.QualitycheckQuestion;
import com.alrebex.cooperate.model.qualitycheck.SgbyQuestion;
import com.alrebex.cooperate.model.qualitycheck.SupervisionQuestion;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.service.AutoUploadQcQuestionService;
import com.alrebex.cooperate.ui.base.HeaderActivity2;
import com.alrebex.cooperate.ui.qualitycheck.adapter.AttachmentGridAdapter;
import com.alrebex.cooperate.ui.qualitycheck.adapter.QualityCheckAdapter2;
import com.alrebex.cooperate.ui.qualitycheck.adapter.QualityCheckCallback;
import com.alrebex.cooperate.ui.qualitycheck.adapter.QualityFilterAdapter;
import com.alrebex.cooperate.ui.qualitycheck.constant.BusType;
import com.alrebex.cooperate.ui.qualitycheck.constant.QcConstants;
import com.alrebex.cooperate.ui.qualitycheck.constant.QualityCheckEvent;
import com.alrebex.cooperate.ui.qualitycheck.constant.QualityCheckSyncEvent;
import com.alrebex.cooperate.ui.qualitycheck.helper.QualityCheckHelper;
import com.alrebex.cooperate.ui.qualitycheck.model.QCFilterItem;
import com.alrebex.cooperate.ui.qualitycheck.model.QualityCheckBean;
import com.alrebex.cooperate.ui.qualitycheck.model.QuestionInfo;
import com.alrebex.cooperate.util.ViewHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.PermissionUtil;
import com.alrebex.cooperate.util.ObjectStore;
import com.alrebex.cooperate.util.date.DateUtils;
import com.alrebex.cooperate.widget.AutoSwipeRefreshLayout;
import com.alrebex.sdk.camera.callback.PhotoSelectCallback;
import com.alrebex.sdk.camera.utils.LogUtil;
import com.alrebex.sdk.camera.utils.CollectionUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 质量检查问题列表
 */
public class QualityCheckActivity extends HeaderActivity2 implements
		View.OnClickListener, QualityCheckCallback,
		QualityFilterAdapter.FilterCheckListener {
	
	public static final int REQUEST_CODE_TAKE_PHOTO = 1;
	/**
	 * Request code passed to requestPermissions in toTakePhoto and matched in
	 * onRequestPermissionsResult to open the photo picker after the camera permission is granted.
	 */
	public static final int REQUEST_CODE_PERMISSION = 2;
	
	private TextView historyStartTimeView;//开始时间
	private TextView historyFinishTimeView;//结束时间
	private Button syncButton;//同步
	private ListView listView;//列表视图
	private QualityCheckAdapter2 qualityListAdapter;//列表适配器
	
	private DrawerLayout drawerLayout;//抽屉面板
	private QualityFilterAdapter projectFilterAdapter;//项目过滤适配器
	private GridView installmentGridView;//分期
	private QualityFilterAdapter installmentFilterAdapter;//分期过滤适配器
	private GridView buildingGridView;//楼栋
	private QualityFilterAdapter buildingFilterAdapter;//楼栋过滤适配器
	private GridView unitGridView;//单元
	private QualityFilterAdapter unitFilterAdapter;//单元过滤适配器
	private QualityFilterAdapter questionTypeFilterAdapter;//问题类型过滤适配器
	private QualityFilterAdapter questionStatusFilterAdapter;//问题状态过滤适配器
	private QualityCheckBean currentBean;//当前处理问题
	private GridView attachmentGridView;//当前处理问题拍摄的照片
	private QualityFilterAdapter importantFilterAdapter;//重大问题过滤适配器
	private TextView drawerStartTimeView;//抽屉面板开始时间
	private TextView drawerFinishTimeView;//抽屉面板结束时间
	private TextView statusTitleView;//问题状态标题
	private LinearLayout drawerTimeLayout;//抽屉面板时间面板
	private TextView timeTitleView;//抽屉面板时间面板标题
	private TextView installTitleView;//分期标题
	private TextView buildingTitleView;//楼栋标题
	private TextView unitTitleView;//单元标题
	
	private ProjectMgr projectMgr;//项目管理对象
	private PhasesMgr phasesMgr;//分期管理对象
	private BuildingMgr buildingMgr;//楼栋管理对象
	private UnitMgr unitMgr;//单元管理对象
	private UserMgr userMgr;//用户管理对象
	/**
	 * Selected location numbers; each holds "" when no level is chosen, and they are persisted
	 * under the QC_FILTER_* keys by applyFilterSelection and read back in onPostInit.
	 */
	private String selectedProjectNo;//选择的项目编号
	private String selectedPhaseNo;//选择的分期编号
	private String selectedBuildingNo;//选择的楼栋编号
	private String selectedUnitNo;//选择的单元编号
	private String selectedBusType;//选择的业务类型
	private String selectedStatus;//筛选状态
	private String selectedImportance;//选择的重大问题
	private String filterStartTime;//筛选开始时间
	private String filterEndTime;//筛选结束时间
	/**
	 * History range bounds, taken from the history date views by their watchers; unlike the drawer
	 * bounds they are not written to ObjectStore.
	 */
	private String historyStartTime;//历史开始时间
	private String historyEndTime;//历史结束时间

	/**
	 * The activity reference passed to the managers, toasts and ObjectStore calls, including from
	 * anonymous callbacks where this would refer to the inner class.
	 */
	private QualityCheckActivity activity;//本Activity
	private ImageButton showAllDetailButton;//显示全部详情按钮
	private TextView operationTitleView;//操作标题
	private TextView operationNumView;//操作数量
	private AutoSwipeRefreshLayout refreshLayout;//刷新布局
	private Button selectAllButton;//全选按钮
	private Button submitButton;//提交按钮
	private LinearLayout buttonsLayout;//按钮面板
	private LinearLayout historyLayout;//历史面板
	/**
	 * Set by the pull-to-refresh listener before loadData and cleared on each way a sync ends, so
	 * another pull while a sync runs is ignored.
	 */
	volatile boolean isSyncing = false;//是否同步中
	private boolean isAllDetailShown = false;//是否显示所有详情
	private boolean isHistoryMode = false;//是否历史模式
	private boolean allSelected = false;//是否全选
	/**
	 * Every bean built from the local tables, before filtering; it is rebuilt on pool threads and
	 * read on refresh, so all access goes through synchronized(allBeans).
	 */
	private final List<QualityCheckBean> allBeans = new ArrayList<>();//所有问题列表项
	/**
	 * The list handed to qualityListAdapter; select-all, submit and onSelect iterate it to see
	 * which visible rows are selected.
	 */
	private final List<QualityCheckBean> listBeans = new ArrayList<>();//列表项
	/**
	 * Backing lists shared with the drawer's filter adapters; buildFilterItems refills them each
	 * time the drawer opens, and checkBoxChange rewrites the lower location levels.
	 */
	private final List<QCFilterItem> projectFilterItems = new ArrayList<>();//项目筛选项目
	private final List<QCFilterItem> phaseFilterItems = new ArrayList<>();//分期筛选项目
	private final List<QCFilterItem> buildingFilterItems = new ArrayList<>();//楼栋筛选项目
	private final List<QCFilterItem> unitFilterItems = new ArrayList<>();//单元筛选项目
	private final List<QCFilterItem> busTypeFilterItems = new ArrayList<>();//业务类型筛选项目
	private final List<QCFilterItem> statusFilterItems = new ArrayList<>();//问题状态筛选项目
	private final List<QCFilterItem> importantFilterItems = new ArrayList<>();//重大问题筛选项目
	/**
	 * Taken at the start of loadData so the total sync time can be logged when the list refresh
	 * finishes.
	 */
	long syncStartTime = 0L;//开始同步时间
	
	/**
	 * Each type string is the value stored in selectedStatus and compared in refreshFilteredList;
	 * the text is the drawer label.
	 */
	private enum QUESTION_STATUS {//问题状况
		RECTIFY("1", "待整改"),RECHECK("2", "待复查"),REVIEW("3", "待复验"),FINISH("4", "已结束");

		String type;
		String text;

		QUESTION_STATUS(String type, String text) {
			this.type = type;
			this.text = text;
		}
	}

	/**
	 * Its type string is the value stored in selectedImportance; "1" keeps only beans that
	 * isImportantProblem accepts, and "2" keeps the rest.
	 */
	private enum IMPORTANT_QUESTION {//问题类型
		IMPORTANT("1", "重大问题"), NORMAL("2", "一般问题");

		String type;
		String text;

		IMPORTANT_QUESTION(String type, String text) {
			this.type = type;
			this.text = text;
		}
	}

	/**
	 * 按检查时间倒序排序
	 */
	Comparator checkTimeComparator = new Comparator() {
		@Override
		public int compare(Object o1, Object o2) {
			QualityCheckBean bean1 = (QualityCheckBean) o1;
			QualityCheckBean bean2 = (QualityCheckBean) o2;
			return compareCheckTime(bean1, bean2);
		}

		/**
		 * 比较两个bean检查的时间大小
		 *
		 * @param bean1 被比较的a bean
		 * @param bean2 被比较的b bean
		 * @return 返回对应的大小【 0 表示 a == b   1 表示 a < b   -1 表示 a > b】
		 */
		public int compareCheckTime(QualityCheckBean bean1, QualityCheckBean bean2) {
			// Strips spaces, dashes and colons so a time in the form yyyy-MM-dd HH:mm:ss becomes
			// the 14-digit number yyyyMMddHHmmss. A null or unparsable time stays 0, which sorts
			// it after every valid time.
			long a = 0;
			long b = 0;
			try {
				a = Long.parseLong(bean1.getCheckTime().replace(" ", "").replace("-", "").replace(":", ""));
			} catch (Exception e) {

			}
			try {
				b = Long.parseLong(bean2.getCheckTime().replace(" ", "").replace("-", "").replace(":", ""));
			} catch (Exception e) {

			}

			// Reversed comparison: returns 1 when a is earlier, so later check times come first.
			return a < b ? 1 : a == b ? 0 : -1;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for the anonymous listeners and runnables below, which need the activity as a
		// Context.
		activity = this;
		setContentView(R.layout.activity_quality_check);
	}

	@Override
	protected void initView() {
		titleTv.setText(getString(R.string.title_quality_check));
		rightIv.setVisibility(View.VISIBLE);
		rightIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_icon_history));//历史按钮
		rightIv2.setVisibility(View.VISIBLE);
		rightIv2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.filter));//过滤按钮
		showAllDetailButton = (ImageButton) findViewById(R.id.ib_showAllDetail);//显示全部详情按钮
		operationTitleView = (TextView) findViewById(R.id.tv_quality_check_operation_title);//操作标题
		operationNumView = (TextView) findViewById(R.id.tv_quality_check_operation_num);//操作数量
		refreshLayout = (AutoSwipeRefreshLayout) findViewById(R.id.arl_refresh);//刷新控件
		selectAllButton = (Button) findViewById(R.id.bt_select_all);//全选按钮
		submitButton = (Button) findViewById(R.id.btn_submit);//提交按钮
		buttonsLayout = (LinearLayout) findViewById(R.id.ll_buttons);
		historyLayout = (LinearLayout) findViewById(R.id.ll_history);
		historyFinishTimeView = (TextView) findViewById(R.id.tv_quality_check_history_finishtime);//结束时间
		historyStartTimeView = (TextView) findViewById(R.id.tv_quality_check_history_starttime);//开始时间
		syncButton = (Button) findViewById(R.id.bt_quality_check_sync);
		listView = (ListView) findViewById(R.id.listview);
		qualityListAdapter = new QualityCheckAdapter2(this, listBeans, this);
		qualityListAdapter.setHidden(isHistoryMode);
		listView.setAdapter(qualityListAdapter);
		drawerLayout = (DrawerLayout) findViewById(R.id.dl_timeline);
		ViewGroup rightPanel = (ViewGroup) findViewById(R.id.drawer_right_panel);
		ViewGroup.LayoutParams layoutParams = rightPanel.getLayoutParams();
		// Drawer width is 90% of the screen width; for example, a 1080-pixel-wide screen gives 972
		// pixels.
		layoutParams.width = (int) (AppContextHolder.getScreenWidth(this) * 0.9);//抽屉面板占整个屏幕90%
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		rightPanel.setLayoutParams(layoutParams);
		ScrollView rightScrollView = (ScrollView) findViewById(R.id.drawer_right_sv);
		rightScrollView.smoothScrollTo(0,0);
		projectFilterAdapter = new QualityFilterAdapter(this,
				projectFilterItems, this);
		installmentFilterAdapter = new QualityFilterAdapter(this,
				phaseFilterItems, this);
		buildingFilterAdapter = new QualityFilterAdapter(this,
				buildingFilterItems, this);
		unitFilterAdapter = new QualityFilterAdapter(this,
				unitFilterItems, this);
		questionTypeFilterAdapter = new QualityFilterAdapter(
				this, busTypeFilterItems, this);
		questionStatusFilterAdapter = new QualityFilterAdapter(this,
				statusFilterItems, this);
		importantFilterAdapter = new QualityFilterAdapter(this,
				importantFilterItems, this);

		// One local variable is reused for the three grids that need no field. The phase,
		// building, unit and status grids are kept in fields so their visibility can change later.
		GridView gridView = null;
		gridView = (GridView) findViewById(R.id.drawer_right_check_project_gridview);
		gridView.setAdapter(projectFilterAdapter);
		installmentGridView = (GridView) findViewById(R.id.drawer_right_check_installment_gridview);
		installmentGridView.setAdapter(installmentFilterAdapter);
		buildingGridView = (GridView) findViewById(R.id.drawer_right_check_building_gridview);
		buildingGridView.setAdapter(buildingFilterAdapter);
		unitGridView = (GridView) findViewById(R.id.drawer_right_check_unit_gridview);
		unitGridView.setAdapter(unitFilterAdapter);
		gridView = (GridView) findViewById(R.id.drawer_right_question_type_gridview);
		gridView.setAdapter(questionTypeFilterAdapter);
		questionStatusGridView = (GridView) findViewById(R.id.drawer_right_question_status_gridview);
		questionStatusGridView.setAdapter(questionStatusFilterAdapter);
		gridView = (GridView) findViewById(R.id.drawer_right_important_question_gridview);
		gridView.setAdapter(importantFilterAdapter);
		drawerStartTimeView = (TextView) findViewById(R.id.drawer_right_starttime);
		drawerFinishTimeView = (TextView) findViewById(R.id.drawer_right_finishtime);
		drawerTimeLayout = (LinearLayout) findViewById(R.id.ll_drawer_right_time);
		timeTitleView = (TextView) findViewById(R.id.tv_drawer_right_time_title);
		statusTitleView = (TextView) findViewById(R.id.tv_drawer_right_status_title);
		installTitleView = (TextView) findViewById(R.id.tv_drawer_right_install_title);
		buildingTitleView = (TextView) findViewById(R.id.tv_drawer_right_building_title);
		unitTitleView = (TextView) findViewById(R.id.tv_drawer_right_unit_title);
	}

	private GridView questionStatusGridView;

	@Override
	protected void onPostInit() {
		projectMgr = new ProjectMgr(activity);
		phasesMgr = new PhasesMgr(activity);
		buildingMgr = new BuildingMgr(activity);
		unitMgr = new UnitMgr(activity);
		userMgr = new UserMgr(activity);
		// Restores the last applied filter; ObjectStore.get falls back to "" so each selection is
		// a string and never null here.
		selectedProjectNo = ObjectStore.get(activity, "QC_FILTER_PROJECT", "").toString();
		selectedPhaseNo = ObjectStore.get(activity, "QC_FILTER_PHASE", "").toString();
		selectedBuildingNo = ObjectStore.get(activity, "QC_FILTER_BUILDING", "").toString();
		selectedUnitNo = ObjectStore.get(activity, "QC_FILTER_UNIT", "").toString();
		selectedBusType = ObjectStore.get(activity, "QC_FILTER_BUSTYPE", "").toString();
		selectedStatus = ObjectStore.get(activity, "QC_FILTER_STATUS", "").toString();
		selectedImportance = ObjectStore.get(activity, "QC_FILTER_IMPORTANT", "").toString();
		filterStartTime = ObjectStore.get(activity, "QC_FILTER_STARTTIME", "").toString();
		filterEndTime = ObjectStore.get(activity, "QC_FILTER_ENDTIME", "").toString();

		// A stored bound that DateUtils.parse rejects is replaced by "" and written back, so the
		// date filter sees either a parsable day or no bound.
		if (null == DateUtils.parse(filterStartTime)) {
			filterStartTime = "";
			ObjectStore.put(activity, "QC_FILTER_STARTTIME", filterStartTime);
		}

		if (null == DateUtils.parse(filterEndTime)) {
			filterEndTime = "";
			ObjectStore.put(activity, "QC_FILTER_ENDTIME", filterEndTime);
		}
	}

	@Override
	protected void loadData() {
		// Each path out of the sync clears isSyncing: the pending-upload branch, the failure
		// callback, and the success callback's posted runnable.
		syncStartTime = System.currentTimeMillis();
		// A non-empty result from loadAllBeans means questions are still queued for upload. A sync
		// is refused, the upload service is started again, and the list is rebuilt only from local
		// data.
		int num = QualityCheckHelper.getInstance().loadAllBeans().size();
		if (num > 0) {
			// 后台有未处理完的业务
			startService(new Intent(this, AutoUploadQcQuestionService.class));
			ToastUtil.show(activity, "后台有正在提交的问题，请等待提交完成后再重新同步");
			initEmptyViews();
			refreshLayout.setRefreshing(false);
			isSyncing = false;
			return;
		}
		
		showProgress("");
		// Both path arguments are null, so the whole question set is requested; the response JSON
		// carries a data object with a quests array.
		HttpMgr.synQuestInfo(null, null, new HttpCallbacks.HttpCallback() {
			@Override
			public void httpSucc(String data, int respCode) {
				ThreadPools.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						// Parsing and database writes run on a pool thread; allBeans is cleared
						// first so a refresh that runs meanwhile finds no beans from before the
						// sync.
						synchronized (allBeans) { allBeans.clear(); }
						// 解析数据，刷新同步界面
						try {
							// If quests is missing, getJSONArray throws JSONException.
							// QuestInfoMgr has already been updated, but the attachment update and
							// the sync time are skipped, and the list still reloads from the local
							// tables below.
							JSONObject jsonObject = new JSONObject(data);
							JSONObject dataJson = jsonObject
									.optJSONObject("data");
	
							QuestInfoMgr.getInstance()
									.addOrUpdate(activity, dataJson);
	
							JSONArray jsonArray = dataJson
									.getJSONArray("quests");
							Gson gson = new Gson();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject json = jsonArray
										.getJSONObject(i);
								QuestionInfo questionInfo = gson.fromJson(
										json.toString(), QuestionInfo.class);
								QualityCheckHelper.getInstance()
										.applyRemoteQuestion(questionInfo);
							}
	
							AttachmentInfoMgr.getInstance().addOrUpdate(
									activity, dataJson);
							// Records the time of the last successful sync under the key from
							// QcConstants.getSyncKey.
							ObjectStore.put(activity, QcConstants.getSyncKey(), DateUtils.now());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Reloads from the local tables even when parsing failed, so the list
						// always shows what was stored.
						loadQuestionBeans();
	
						// The adapter, progress and isSyncing updates are queued through
						// AppContextHolder.postDelayed with no delay instead of running on the
						// pool thread.
						AppContextHolder.postDelayed(new Runnable() {
							public void run() {
								refreshFilteredList();
								long endtime = System.currentTimeMillis();
								LogUtil.i(TAG, "花费总时间:" + (endtime - syncStartTime));
								disShowProgress();
								isSyncing = false;
							}
						}, 0);
					}
				});
			}

			// On a failed request, the cause is shown and the list is still built from the locally
			// stored questions.
			@Override
			public void httpfalse(String errorMsg, int respCode) {
				disShowProgress();
				ToastUtil.show(activity, errorMsg);
				initEmptyViews();
				isSyncing = false;
			}
		});
		// This runs right after the request is queued, not when it finishes; the spinner stays up
		// until a callback calls disShowProgress.
		refreshLayout.setRefreshing(false);
		showProgress("数据加载中...");
	}

	/**
	 * Rebuilds allBeans and the visible list from the local tables only, with no network call. The
	 * progress call is wrapped because it may run while the activity cannot show a dialog.
	 */
	private void initEmptyViews() {
		try {
			showProgress("数据加载中...");
		} catch (Exception ignored) {
		}
		ThreadPools.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				synchronized (allBeans) { allBeans.clear(); }
				loadQuestionBeans();
				AppContextHolder.postDelayed(new Runnable() {
					public void run() {
						refreshFilteredList();
						disShowProgress();
					}
				}, 0);
			}
		});
	}

	private void submitSelected() {
		// Collects the question IDs for the upload service. For acceptance questions, the
		// rectification ID is added ahead of the question ID.
		ArrayList<String> uploadIds = new ArrayList<String>();// 待上传的问题ID
		List<QualityCheckBean> submitSelectedBeans = new ArrayList<>();// 提交的数据
		for (QualityCheckBean bean : listBeans) {
			// A selected bean with no picture list stops the whole submit and scrolls to that row;
			// nothing from this call reaches the service.
			if (bean.isSelect()) {// 选中的问题没有整改照片则不允许提交
				List<AttachmentInfo> beanPhoto = QualityCheckHelper.getInstance()
						.getPictures(bean);
				if (CollectionUtil.isEmpty(beanPhoto)) {
					// 提示你没有拍照 不让提交
					ToastUtil.show(activity, "未拍整改照片");
					listView.setSelection(listBeans.indexOf(bean));
					return;
				} else {
					// Only attachments with neither delete flag count. For example, two photos
					// that are both marked deleted give 0, which blocks the submit just like an
					// empty list.
					int curPhotoCount = 0;
					for (AttachmentInfo attachment : beanPhoto) {
						if (!attachment.isDelete() && !attachment.isDeleteFlag()) {
							curPhotoCount++;
						}
					}
					if (curPhotoCount <= 0) {
						// 提示你没有拍照 不让提交
						ToastUtil.show(activity, "未拍整改照片");
						listView.setSelection(listBeans.indexOf(bean));
						return;
					} else {
						// 准备提交
						if (bean.getQuestionInfo() instanceof AcceptanceQuestion)
							uploadIds.add(((AcceptanceQuestion)bean.getQuestionInfo()).getProblemRectifyId());
						uploadIds.add(bean.getId());
						submitSelectedBeans.add(bean);

						// Marks the bean for upload both on the bean and through the helper, then
						// saves it, so AutoUploadQcQuestionService finds it in storage.
						bean.setNeedUpload(true);
						if (bean.getQuestionInfo() instanceof QualitycheckQuestion)
							((QualitycheckQuestion) bean.getQuestionInfo())
									.setWaitChangeSubmitAccount(SpMgr.getUserName());
						QualityCheckHelper.getInstance().setNeedUpload(bean,
								"1");// 交给后台提交

						QualityCheckHelper.getInstance().saveQuestion(bean);
					}
				}
			}
		}
		// Starts the upload service with every collected ID; the submit button is clickable only
		// when onSelect found a selected row.
		Intent intent = new Intent(this, AutoUploadQcQuestionService.class);
		intent.putStringArrayListExtra("UPLOAD_QC_IDS", uploadIds);
		startService(intent);
		// 提交完成后 刷新列表
		for (QualityCheckBean bean : listBeans) {
			bean.setSelect(false);
			bean.setShow(false);
		}
		qualityListAdapter.notifyDataSetChanged();
		onSelect();
	}

	/**
	 * 分别从6个表中获取问题数据，按状态重新组织list
	 */
	private synchronized void loadQuestionBeans() {
		// Beans are sorted into four buckets: rectifying, under review, pending acceptance, and
		// others. They are appended in that order, and within each bucket in table order: major
		// issues, improvement, quality check, sgby, supervision, acceptance.
		synchronized (allBeans) { allBeans.clear(); }
		// 重大问题
		List<MajorIssuesQuestion> majorIssuesQuestions = MajorIssuesQuestionMgr
				.getInstance().getCurQuestionsAll();
		List<QualityCheckBean> disposeQuestions = new ArrayList<>();// 处理中
		List<QualityCheckBean> startRectifyQuestions = new ArrayList<>();// 开始整改
		List<QualityCheckBean> rectifyQuestions = new ArrayList<>();// 待处理
		List<QualityCheckBean> outList = new ArrayList<>();// 其他的
		// The status test is a substring check of the constant against the bean's status. For
		// example, status "400" matches MAJOR_ISSUE_PROGRESS "400,". Null beans from the builder
		// are skipped.
		for (MajorIssuesQuestion majorIssuesQuestion : majorIssuesQuestions) {
			QualityCheckBean bean = QualityCheckHelper.getInstance()
					.buildMajorIssueBean(majorIssuesQuestion);
			if (bean == null)
				continue;
			if (!TextUtils.isEmpty(bean.getStatus())
					&& MAJOR_ISSUE_PROGRESS.contains(bean.getStatus())) {
				startRectifyQuestions.add(bean);// 开始整改
			} else if (!TextUtils.isEmpty(bean.getStatus())
					&& MAJOR_ISSUE_REVIEW.contains(bean.getStatus())) {
				disposeQuestions.add(bean);// 处理中
			} else if (QualityCheckHelper.getInstance().isPendingAcceptance(
					bean)) {
				rectifyQuestions.add(bean);// 待处理
			} else {
				outList.add(bean);// 其他的
			}
		}

		List<ImprovementQuestion> improvementQuestions = ImprovementQuestionMgr
				.getInstance().getCurQuestionsAll();
		for (ImprovementQuestion improvementQuestion : improvementQuestions) {
			QualityCheckBean bean = QualityCheckHelper.getInstance()
					.buildImprovementBean(improvementQuestion);
			if (bean == null)
				continue;
			if (!TextUtils.isEmpty(bean.getStatus())
					&& IMPROVEMENT_PROGRESS.contains(bean.getStatus())) {
				startRectifyQuestions.add(bean);// 开始整改
			} else if (!TextUtils.isEmpty(bean.getStatus())
					&& IMPROVEMENT_REVIEW.contains(bean.getStatus())) {
				disposeQuestions.add(bean);// 处理中
			} else if (QualityCheckHelper.getInstance().isPendingAcceptance(
					bean)) {
				rectifyQuestions.add(bean);// 待处理
			} else {
				outList.add(bean);// 其他的
			}
		}

		List<QualitycheckQuestion> qualitycheckQuestions = QualitycheckQuestionMgr
				.getInstance().getCurQuestionsAll();
		for (QualitycheckQuestion qualitycheckQuestion : qualitycheckQuestions) {
			QualityCheckBean bean = QualityCheckHelper.getInstance()
					.buildQualitycheckBean(qualitycheckQuestion);
			if (bean == null)
				continue;
			if (!TextUtils.isEmpty(bean.getStatus())
					&& QUALITYCHECK_PROGRESS.contains(bean.getStatus())) {
				startRectifyQuestions.add(bean);// 开始整改
			} else if (!TextUtils.isEmpty(bean.getStatus())
					&& QUALITYCHECK_REVIEW.contains(bean.getStatus())) {
				disposeQuestions.add(bean);// 处理中
			} else if (QualityCheckHelper.getInstance().isPendingAcceptance(
					bean)) {
				rectifyQuestions.add(bean);// 待处理
			} else {
				outList.add(bean);// 其他的
			}
		}

		List<SgbyQuestion> sgbyQuestions = SgbyQuestionMgr.getInstance()
				.getCurQuestionsAll();
		for (SgbyQuestion sgbyQuestion : sgbyQuestions) {
			QualityCheckBean bean = QualityCheckHelper.getInstance()
					.buildSgbyBean(sgbyQuestion);
			if (bean == null)
				continue;
			if (!TextUtils.isEmpty(bean.getStatus())
					&& SGBY_PROGRESS.contains(bean.getStatus())) {
				startRectifyQuestions.add(bean);// 开始整改
			} else if (!TextUtils.isEmpty(bean.getStatus())
					&& SGBY_REVIEW.contains(bean.getStatus())) {
				disposeQuestions.add(bean);// 处理中
			} else if (QualityCheckHelper.getInstance().isPendingAcceptance(
					bean)) {
				rectifyQuestions.add(bean);// 待处理
			} else {
				outList.add(bean);// 其他的
			}
		}

		List<SupervisionQuestion> supervisionQuestions = SupervisionQuestionMgr
				.getInstance().getCurQuestionsAll();
		for (SupervisionQuestion supervisionQuestion : supervisionQuestions) {
			QualityCheckBean bean = QualityCheckHelper.getInstance()
					.buildSupervisionBean(supervisionQuestion);
			if (bean == null)
				continue;
			if (!TextUtils.isEmpty(bean.getStatus())
					&& SUPERVISION_PROGRESS.contains(bean.getStatus())) {
				startRectifyQuestions.add(bean);// 开始整改
			} else if (!TextUtils.isEmpty(bean.getStatus())
					&& SUPERVISION_REVIEW.contains(bean.getStatus())) {
				disposeQuestions.add(bean);// 处理中
			} else if (QualityCheckHelper.getInstance().isPendingAcceptance(
					bean)) {
				rectifyQuestions.add(bean);// 待处理
			} else {
				outList.add(bean);// 其他的
			}
		}

		List<AcceptanceQuestion> acceptanceQuestions = AcceptanceQuestionMgr
				.getInstance().getCurQuestionsAll();
		for (AcceptanceQuestion acceptanceQuestion : acceptanceQuestions) {
			QualityCheckBean bean = QualityCheckHelper.getInstance()
					.buildAcceptanceBean(acceptanceQuestion);
			if (bean == null)
				continue;
			if (!TextUtils.isEmpty(bean.getStatus())
					&& ACCEPTANCE_PROGRESS.contains(bean.getStatus())) {
				startRectifyQuestions.add(bean);// 开始整改
			} else if (!TextUtils.isEmpty(bean.getStatus())
					&& ACCEPTANCE_REVIEW.contains(bean.getStatus())) {
				disposeQuestions.add(bean);// 处理中
			} else if (QualityCheckHelper.getInstance().isPendingAcceptance(
					bean)) {
				rectifyQuestions.add(bean);// 待处理
			} else {
				outList.add(bean);// 其他的
			}
		}

		// The buckets are appended under the lock in a single step. Between the clear at the top
		// and this point, readers see an empty allBeans.
		synchronized (allBeans) {
			allBeans.addAll(startRectifyQuestions);
			allBeans.addAll(disposeQuestions);
			allBeans.addAll(rectifyQuestions);
			allBeans.addAll(outList);
		}
	}

	/** 各类问题的整改中、复验中状态值 */
	static final String QUALITYCHECK_PROGRESS = "1,";// 正在重整状态
	/**
	 * Each pair applies only to its own table's loop in loadQuestionBeans. The same string can
	 * mean progress for one type and review for another, as "400," does for major issues and
	 * improvement.
	 */
	static final String QUALITYCHECK_REVIEW = "2,";// 正在复验状态

	static final String IMPROVEMENT_PROGRESS = "300,";// 正在重整状态
	static final String IMPROVEMENT_REVIEW = "400,";// 正在复验状态

	static final String MAJOR_ISSUE_PROGRESS = "400,";// 正在重整状态
	static final String MAJOR_ISSUE_REVIEW = "500,";// 正在复验状态

	static final String SGBY_PROGRESS = "200,";// 正在重整状态
	static final String SGBY_REVIEW = "400,";// 正在复验状态

	static final String SUPERVISION_PROGRESS = "1,";// 正在重整状态
	static final String SUPERVISION_REVIEW = "2,";// 正在复验状态

	static final String ACCEPTANCE_PROGRESS = "1,";// 正在重整状态
	static final String ACCEPTANCE_REVIEW = "2,";// 正在复验状态

	@Override
	protected ListView getListView() {
		// Returns no list; this screen's ListView is held in the listView field and driven by
		// qualityListAdapter.
		return null;
	}

	@Override
	public void notifyDataChanged() {
	}

	@Override
	protected void initListener() {
		leftIv.setOnClickListener(this);
		rightIv.setOnClickListener(this);
		rightIv2.setOnClickListener(this);
		showAllDetailButton.setOnClickListener(this);
		drawerStartTimeView.setOnClickListener(this);
		drawerStartTimeView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Empty text, which includes the setText("") used to reject a value, and
				// unparsable text leave filterStartTime unchanged.
				if (TextUtils.isEmpty(editable)) return;
				if (null == DateUtils.parse(editable.toString())) return;
				String startTime = editable.toString();
				// A start later than the current end bound is rejected and the view is cleared;
				// the stored start keeps its old value.
				if (!TextUtils.isEmpty(filterEndTime) && DateUtils.isBefore(filterEndTime, startTime)) {
					drawerStartTimeView.setText("");
					ToastUtil.show(activity, "起始时间不能晚于结束时间");
					return;
				}

				filterStartTime = startTime;
			}
		});
		drawerFinishTimeView.setOnClickListener(this);
		drawerFinishTimeView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (TextUtils.isEmpty(editable)) return;
				if (null == DateUtils.parse(editable.toString())) return;
				String endTime = editable.toString();

				// The end bound may not be after the current time or before the start bound; a
				// rejected value clears the view and keeps the old filterEndTime.
				if (DateUtils.isBefore(DateUtils.now(), endTime)) {
					drawerFinishTimeView.setText("");
					ToastUtil.show(activity, "结束时间不能大于当前时间");
					return;
				}

				if (!TextUtils.isEmpty(filterStartTime) && DateUtils.isBefore(endTime, filterStartTime)) {
					drawerFinishTimeView.setText("");
					ToastUtil.show(activity, "结束时间不能早于起始时间");
					return;
				}

				filterEndTime = endTime;
			}
		});
		selectAllButton.setOnClickListener(this);
		historyStartTimeView.setOnClickListener(this);
		historyStartTimeView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Unlike the drawer watchers, these have no parse check, and an accepted value
				// refreshes the list at once rather than waiting for the OK button.
				if (TextUtils.isEmpty(editable)) return;
				String startTime = editable.toString();

				// Clearing the view here fires this watcher again with empty text, which returns
				// at the first check.
				if (!TextUtils.isEmpty(historyEndTime) && DateUtils.isBefore(historyEndTime, startTime)) {
					historyStartTimeView.setText("");
					ToastUtil.show(activity, "起始时间不能晚于结束时间");
					return;
				}

				historyStartTime = startTime;
				refreshFilteredList();
			}
		});
		historyFinishTimeView.setOnClickListener(this);
		historyFinishTimeView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (TextUtils.isEmpty(editable)) return;
				String endTime = editable.toString();

				// Same rules as the drawer end date: no later than now and no earlier than the
				// history start; an accepted end refreshes the list.
				if (DateUtils.isBefore(DateUtils.now(), endTime)) {
					historyFinishTimeView.setText("");
					ToastUtil.show(activity, "结束时间不能大于当前时间");
					return;
				}

				if (!TextUtils.isEmpty(historyStartTime) && DateUtils.isBefore(endTime, historyStartTime)) {
					historyFinishTimeView.setText("");
					ToastUtil.show(activity, "结束时间不能早于起始时间");
					return;
				}

				historyEndTime = endTime;
				refreshFilteredList();
			}
		});
		syncButton.setOnClickListener(this);
		findViewById(R.id.drawer_right_ok_btn).setOnClickListener(this);
		findViewById(R.id.drawer_right_clear_btn).setOnClickListener(this);
		drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int newState) {

			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				// Each opening rebuilds every filter list from the applied selections, so checks
				// changed and not confirmed with OK are dropped.
				buildFilterItems();
			}

			@Override
			public void onDrawerClosed(View drawerView) {

			}

		});

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// While a sync is running, a further pull only hides the spinner.
				if (!isSyncing) {
					isSyncing = true;
					loadData();
				}
				refreshLayout.setRefreshing(false);
			}
		});
	}

	@Override
	protected void handleEvent(BaseEvent event) {
		if (event instanceof QualityCheckSyncEvent) {
			// The upload service reports success with empty event text and failure with the error
			// text; either way the list is synced again.
			if (TextUtils.isEmpty(event.getText())) {
				ToastUtil.show(activity, "提交成功");
			} else {
				ToastUtil.show(activity, "提交失败：" + event.getText());
			}
			loadData();
		} else if (event instanceof QualityCheckEvent) {
			// Index 1 shows the progress dialog; any other index hides it.
			if (event.getIndex() == 1) {
				showProgress("");
			} else {
				disShowProgress();
			}
		}
	}

	@Override
	protected void initData() {

	}

	/**
	 * Turns the drawer's checks into the selected values, then persists them all. Each level is
	 * read only when its parent is checked, and a lower level is reset whenever a higher one
	 * changes or is unchecked.
	 */
	private void applyFilterSelection() {
		// 记录选中的项目
		for (QCFilterItem item : projectFilterItems) {
			if (item.isCheck()) {
				selectedProjectNo = item.getValue();
				// Lower levels start empty, so a project with no checked phase filters by project
				// alone.
				selectedPhaseNo = selectedBuildingNo = selectedUnitNo = "";
				// 记录选中的期数
				for (QCFilterItem phaseItem : phaseFilterItems) {
					if (phaseItem.isCheck()) {
						selectedPhaseNo = phaseItem.getValue();
						// 记录选中的楼栋
						for (QCFilterItem buildingItem : buildingFilterItems) {
							if (buildingItem.isCheck()) {
								selectedBuildingNo = buildingItem.getValue();
								// 记录选中的单元
								for (QCFilterItem unitItem : unitFilterItems) {
									if (unitItem.isCheck()) {
										selectedUnitNo = unitItem.getValue();
										break;
									}
									// Reaching the last item without a check clears the value. An
									// empty list skips the loop, so the earlier value is kept;
									// this is how restored selections survive before the drawer is
									// first built.
									if (unitFilterItems.indexOf(unitItem) == unitFilterItems.size() - 1) {
										selectedUnitNo = "";
									}
								}
								break;
							}
							if (buildingFilterItems.indexOf(buildingItem) == buildingFilterItems.size() - 1) {
								selectedBuildingNo = "";
								selectedUnitNo = "";
							}
						}
						break;
					}
					if (phaseFilterItems.indexOf(phaseItem) == phaseFilterItems.size() - 1) {
						selectedPhaseNo = "";
						selectedBuildingNo = "";
						selectedUnitNo = "";
					}
				}
				break;
			}

			// For example, with projects A and B both unchecked, the test fires on B at index 1
			// and clears all four location levels.
			if (projectFilterItems.indexOf(item) == projectFilterItems.size() - 1) {
				selectedProjectNo = "";
				selectedPhaseNo = "";
				selectedBuildingNo = "";
				selectedUnitNo = "";
			}
		}

		for (QCFilterItem item : busTypeFilterItems) {
			if (item.isCheck()) {
				selectedBusType = item.getValue();
				break;
			}
			if (busTypeFilterItems.indexOf(item) == busTypeFilterItems.size() - 1) {
				selectedBusType = "";
			}
		}

		for (QCFilterItem item : statusFilterItems) {
			if (item.isCheck()) {
				selectedStatus = item.getValue();
				break;
			}
			if (statusFilterItems.indexOf(item) == statusFilterItems.size() - 1) {
				selectedStatus = "";
			}
		}

		for (QCFilterItem item : importantFilterItems) {
			if (item.isCheck()) {
				selectedImportance = item.getValue();
				break;
			}
			if (importantFilterItems.indexOf(item) == importantFilterItems.size() - 1) {
				selectedImportance = "";
			}
		}
		// Once the drawer has been built (buildFilterItems always fills busTypeFilterItems), times
		// are taken from the drawer views rather than from the watcher fields, so a cleared view
		// clears the stored bound. Before that the restored bounds are kept.
		if (!busTypeFilterItems.isEmpty()) {
			filterStartTime = drawerStartTimeView.getText().toString();
			filterEndTime = drawerFinishTimeView.getText().toString();
		}
		
		// Every value is written, including "", so a cleared filter stays cleared after the screen
		// is reopened.
		ObjectStore.put(activity, "QC_FILTER_PROJECT", selectedProjectNo);
		ObjectStore.put(activity, "QC_FILTER_PHASE", selectedPhaseNo);
		ObjectStore.put(activity, "QC_FILTER_BUILDING", selectedBuildingNo);
		ObjectStore.put(activity, "QC_FILTER_UNIT", selectedUnitNo);
		ObjectStore.put(activity, "QC_FILTER_BUSTYPE", selectedBusType);
		ObjectStore.put(activity, "QC_FILTER_STATUS", selectedStatus);
		ObjectStore.put(activity, "QC_FILTER_IMPORTANT", selectedImportance);
		ObjectStore.put(activity, "QC_FILTER_STARTTIME", filterStartTime);
		ObjectStore.put(activity, "QC_FILTER_ENDTIME", filterEndTime);
	}

	/**
	 * 根据筛选条件更新问题列表
	 */
	private void refreshFilteredList() {
		List<QualityCheckBean> snapshot;
		// Works on a copy taken under the lock, so a rebuild on a pool thread cannot change the
		// list during the loop.
		synchronized (allBeans) { snapshot = new ArrayList<>(allBeans); }
		List<QualityCheckBean> filteredBeans = new ArrayList<>(snapshot.size());
		for (QualityCheckBean bean : snapshot) {
			// Each bean is logged as JSON through fastjson before the tests. History mode keeps
			// only completed beans, and the normal mode keeps only in-progress ones.
			LogUtil.d("!!===========" + com.alibaba.fastjson.JSONObject.toJSONString(bean));
			// 1、是否进行中或已结束
			if (isHistoryMode ? !QualityCheckHelper.getInstance()
					.isCompleted(bean) : !QualityCheckHelper
					.getInstance().isInProgress(bean)) {
				// 不是 不显示
				continue;
			}
			// 2、是否满足期数、楼栋、单元筛选
			if (!TextUtils.isEmpty(selectedUnitNo)) {
				// A bean with a unit number must match exactly. A bean without one is tested one
				// level up: the selected unit number must contain the bean's building, phase or
				// project number, whichever is the first present. A bean with none of these
				// passes.
				if (!TextUtils.isEmpty(bean.getZunitNo())) {
					if (!selectedUnitNo.equals(bean.getZunitNo()))
						continue;
				} else if (!TextUtils.isEmpty(bean.getZmansionNo())) {
					if (!selectedUnitNo.contains(bean.getZmansionNo()))
						continue;
				} else if (!TextUtils.isEmpty(bean.getZinstalNo())) {
					if (!selectedUnitNo.contains(bean.getZinstalNo()))
						continue;
				} else if (!TextUtils.isEmpty(bean.getZprojNo())) {
					if (!selectedUnitNo.contains(bean.getZprojNo()))
						continue;
				}
			}
			if (!TextUtils.isEmpty(selectedBuildingNo)) {
				if (!TextUtils.isEmpty(bean.getZmansionNo())) {
					if (!selectedBuildingNo.equals(bean.getZmansionNo()))
						continue;
				} else if (!TextUtils.isEmpty(bean.getZinstalNo())) {
					if (!selectedBuildingNo.contains(bean.getZinstalNo()))
						continue;
				} else if (!TextUtils.isEmpty(bean.getZprojNo())) {
					if (!selectedBuildingNo.contains(bean.getZprojNo()))
						continue;
				}
			}
			if (!TextUtils.isEmpty(selectedPhaseNo)) {
				if (!TextUtils.isEmpty(bean.getZinstalNo())) {
					if (!selectedPhaseNo.equals(bean.getZinstalNo()))
						continue;
				} else if (!TextUtils.isEmpty(bean.getZprojNo())) {
					if (!selectedPhaseNo.contains(bean.getZprojNo()))
						continue;
				}
			}
			if (!TextUtils.isEmpty(selectedProjectNo)) {
				if (!TextUtils.isEmpty(bean.getZprojNo())) {
					if (!selectedProjectNo.equals(bean.getZprojNo()))
						continue;
				}
			}
			// 3、是否满足业务筛选
			if (!TextUtils.isEmpty(selectedBusType)) {
				// Selecting ZLZG drops the JGYS, SGBY, PZJL and ZLJC types and keeps every other
				// type, such as ZDWT. Any other selection needs an exact busType match.
				if (selectedBusType.equals(BusType.ZLZG.busType)) {
					if (bean.getBusType()==BusType.JGYS || bean.getBusType()==BusType.SGBY || bean.getBusType()==BusType.PZJL || bean.getBusType()==BusType.ZLJC) continue;
				} else if (!selectedBusType.equals(bean.getBusType().busType))
					continue;
			}
			// 4、是否满足问题状态筛选
			if (!TextUtils.isEmpty(selectedStatus)) {
				// The drawer offers only RECTIFY and RECHECK. A stored REVIEW value matches no
				// branch and filters nothing.
				if (QUESTION_STATUS.RECTIFY.type.equals(selectedStatus)) {
					if (!QualityCheckHelper.getInstance().isPendingRectify(bean))
						// 待整改
						continue;
				} else if (QUESTION_STATUS.RECHECK.type
						.equals(selectedStatus)) {
					// Recheck accepts beans that are either waiting to be submitted or pending
					// acceptance.
					if (!((QualityCheckHelper.getInstance().isPendingSubmit(bean)) || (QualityCheckHelper.getInstance().isPendingAcceptance(bean))))
						// 待复查
						continue;
				} else if (QUESTION_STATUS.FINISH.type.equals(selectedStatus)) {
					if (!QualityCheckHelper.getInstance().isCompleted(bean))
						// 已完成
						continue;
				}
			}
			// 5、是否满足问题类型筛选
			if (!TextUtils.isEmpty(selectedImportance)) {
				if (IMPORTANT_QUESTION.IMPORTANT.type
						.equals(selectedImportance)) {
					// 重大问题
					if (!QualityCheckHelper.getInstance().isImportantProblem(
							bean))
						continue;
				} else if (IMPORTANT_QUESTION.NORMAL.type
						.equals(selectedImportance)) {
					// 一般问题
					if (QualityCheckHelper.getInstance().isImportantProblem(
							bean))
						continue;
				}
			}
			// 6、是否在选择的时间段内
			if (isHistoryMode) {
				// The history range covers whole days, from the start day at 00:00:00 to the end
				// day at 23:59:59.
				String start = historyStartTime + " 00:00:00";
				String end = historyEndTime + " 23:59:59";
				
				if (DateUtils.isBefore(bean.getCheckTime(), start) || DateUtils.isBefore(end, bean.getCheckTime())) 
					continue;
			} else {
				// 开始时间或结束时间不为空
				if (!TextUtils.isEmpty(filterStartTime)
						|| !TextUtils.isEmpty(filterEndTime)) {
					String checkTime = bean.getCheckTime();
					// When any drawer bound is set, a bean with no check time is dropped, since it
					// cannot be placed in the range.
					if (TextUtils.isEmpty(checkTime)) {
						continue;
					}

					if (!TextUtils.isEmpty(filterStartTime) && DateUtils.isBefore(checkTime, filterStartTime + " 00:00:00")) {
						continue;
					}

					if (!TextUtils.isEmpty(filterEndTime) && DateUtils.isBefore(filterEndTime + " 23:59:59", checkTime)) {
						continue;
					}
				}
			}
			
			// 都满足，添加到新列表中
			bean.setShow(false);
			filteredBeans.add(bean);
		}
		// Details are collapsed on each kept bean. The adapter is told to rebuild its rows for
		// this replacement only, and the flag is reset afterwards.
		qualityListAdapter.setForceRebuild(true);
		qualityListAdapter.replaceItems(filteredBeans);
		qualityListAdapter.setForceRebuild(false);
		onSelect();
	}

	private void updateModeView() {
		// 更改标题
		titleTv.setText(getString(isHistoryMode ? R.string.title_quality_check_history : R.string.title_quality_check));
		// 更改筛选面板
		historyLayout.setVisibility(isHistoryMode ? View.VISIBLE : View.GONE);
		if (isHistoryMode) {
			// Each setText fires the history watcher, which stores the bound and refreshes the
			// list before the refresh at the end of this method.
			historyStartTimeView.setText(DateUtils.defaultStartTime());
			historyFinishTimeView.setText(DateUtils.today());
			drawerLayout.closeDrawer(Gravity.RIGHT);
			operationNumView.setPadding(10, 0, 0, 0);
		} else {
			operationNumView.setPadding(0, 0, 0, 0);
		}
		// 隐藏、显示按钮
		buttonsLayout.setVisibility(isHistoryMode ? View.GONE : View.VISIBLE);
		drawerTimeLayout.setVisibility(isHistoryMode ? View.GONE : View.VISIBLE);
		timeTitleView.setVisibility(isHistoryMode ? View.GONE : View.VISIBLE);
		statusTitleView.setVisibility(isHistoryMode ? View.GONE : View.VISIBLE);
		questionStatusGridView.setVisibility(isHistoryMode ? View.GONE : View.VISIBLE);
		rightIv.setVisibility(isHistoryMode ? View.GONE : View.VISIBLE);
		operationTitleView.setVisibility(isHistoryMode ? View.GONE : View.VISIBLE);
		qualityListAdapter.setHidden(isHistoryMode);
		// Reapplies the drawer state so both modes filter with the same persisted selections.
		applyFilterSelection();
		refreshFilteredList();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.common_header_left_iv:
				// Back from the header closes the drawer first, then leaves history mode, and only
				// then leaves the screen; onKeyDown follows the same order.
				if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
					drawerLayout.closeDrawer(Gravity.RIGHT);
				} else if (isHistoryMode) {// 如果是历史
					isHistoryMode = false;
					updateModeView();
				} else {
					onBackPressed();
				}
				break;
			case R.id.common_header_right_iv:
				isHistoryMode = true;
				updateModeView();
				break;
			case R.id.common_header_right2_iv:// 过滤按钮
				toggleDrawer();
				updateFilterVisibility();
				break;
			case R.id.btn_submit:
				submitSelected();
				break;
			case R.id.bt_quality_check_sync:
				// This button calls loadData directly, without the isSyncing guard used by
				// pull-to-refresh.
				loadData();
				break;
			case R.id.bt_select_all:
				// Flips the select-all state and applies it only to rows that can be selected;
				// onSelect then recomputes the state from the rows.
				allSelected = !allSelected;
				for (QualityCheckBean bean : listBeans) {
					if (bean.isCanSelect()) {
						bean.setSelect(allSelected);
					}
				}
				qualityListAdapter.notifyDataSetChanged();
				onSelect();
				break;
			case R.id.drawer_right_ok_btn:
				// The drawer is closed before its checks are applied, and the list is filtered
				// with the new values.
				toggleDrawer();
				applyFilterSelection();
				// 更新问题列表
				refreshFilteredList();
				break;
			case R.id.drawer_right_starttime:
				ViewHelper.INSTANCE.showDateDialog(drawerStartTimeView);
				break;
			case R.id.drawer_right_finishtime:
				ViewHelper.INSTANCE.showDateDialog(drawerFinishTimeView);
				break;
			case R.id.drawer_right_clear_btn:
				// Only clears the checks and date views; nothing is applied or stored until OK is
				// pressed.
				clearFilters();
				break;
			case R.id.ib_showAllDetail: {
				isAllDetailShown = !isAllDetailShown;
				showAllDetailButton.setImageResource(isAllDetailShown ? R.drawable.build_report_up : R.drawable.build_report_down);

				for (QualityCheckBean bean : listBeans) {
					bean.setShow(isAllDetailShown);
				}

				// Detail state is forced on every visible row, so the adapter rebuilds them all
				// instead of reusing views.
				qualityListAdapter.setForceRebuild(true);
				qualityListAdapter.notifyDataSetChanged();
				break;
			}
			case R.id.tv_quality_check_history_starttime:
				ViewHelper.INSTANCE.showDateDialog(historyStartTimeView);
				break;
			case R.id.tv_quality_check_history_finishtime:
				ViewHelper.INSTANCE.showDateDialog(historyFinishTimeView);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK and every other result both end here after super's handling; nothing in this
		// class acts on the returned data.
		switch (resultCode) {
			case Activity.RESULT_OK:
				break;
			default:
				return;
		}
	}

	/**
	 *  监听是否点击了手机返回键, keyCode为返回键值
	 * @param keyCode
	 *            按下的键的键值
	 * @param event
	 *            产生事件对象
	 * @return 当按下物理返回键且抽屉面板打开或处于历史模式时进行处理并返回true
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
				drawerLayout.closeDrawer(Gravity.RIGHT);
				return true;// 不向下面执行
			}
			if (isHistoryMode) {// 如果是历史
				isHistoryMode = false;
				updateModeView();
				return true;// 不向下面执行
			}
		}
		return super.onKeyDown(keyCode, event);// 向下执行
	}

	/** 显示or隐藏筛选 */
	private void toggleDrawer() {
		if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
			drawerLayout.closeDrawer(Gravity.RIGHT);
		} else {
			drawerLayout.openDrawer(Gravity.RIGHT);
		}
	}

	/** 构建筛选项 */
	private void buildFilterItems() {
		// All seven lists are cleared before being refilled from the current selections.
		projectFilterItems.clear();
		phaseFilterItems.clear();
		buildingFilterItems.clear();
		unitFilterItems.clear();
		busTypeFilterItems.clear();
		statusFilterItems.clear();
		importantFilterItems.clear();

		// 筛选项目
		List<Project> projects = projectMgr.findCurUserProjects(userMgr
				.getCurrentLoginUser());
		// Only the selected branch is expanded. Phases are listed for the selected project,
		// buildings for the selected phase, and units for the selected building; other levels stay
		// empty and their grids are hidden.
		for (Project project : projects) {
			// 项目
			projectFilterItems.add(new QCFilterItem(project.getZprojNo(),
					project.getZprojName(), project.getZprojNo().equals(
					selectedProjectNo), project));

			if (project.getZprojNo().equals(selectedProjectNo)) {
				List<Phase> phases = phasesMgr.findByZprojNo(project
						.getZprojNo());
				for (Phase phase : phases) {
					// 分期
					phaseFilterItems.add(new QCFilterItem(phase.getZinstalNo(),
							phase.getZinstalName(), phase.getZinstalNo()
									.equals(selectedPhaseNo), phase));

					if (phase.getZinstalNo().equals(selectedPhaseNo)) {
						// With exactly one phase, item 0 is the phase just matched, and it is
						// marked checked.
						if (phases.size() == 1) {
							phaseFilterItems.get(0).setCheck(true);
						}
						List<Building> buildings = buildingMgr
								.findByInstalNo(phase.getZinstalNo());
						for (Building building : buildings) {
							// 楼栋
							buildingFilterItems.add(new QCFilterItem(
									building.getZmansionNo(), building
											.getZmansionName(), building
											.getZmansionNo().equals(
											selectedBuildingNo),
									building));

							if (building.getZmansionNo().equalsIgnoreCase(
									selectedBuildingNo)) {
								List<Unit> units = unitMgr
										.findByZmansionNo(building
												.getZmansionNo());
								for (Unit unit : units) {
									// 单元
									unitFilterItems.add(new QCFilterItem(unit
											.getZunitNo(), unit.getZunitName(),
											unit.getZunitNo().equals(
													selectedUnitNo), unit));

								}
							}
						}
					}
				}
			}
		}

		// The type grid always lists these five types in this order, so busTypeFilterItems is
		// never empty after a build.
		busTypeFilterItems.add(new QCFilterItem(BusType.JGYS.busType,
				BusType.JGYS.text, BusType.JGYS.busType.equals(selectedBusType),
				BusType.JGYS));
		busTypeFilterItems.add(new QCFilterItem(BusType.PZJL.busType,
				BusType.PZJL.text, BusType.PZJL.busType.equals(selectedBusType),
				BusType.PZJL));
		busTypeFilterItems.add(new QCFilterItem(BusType.SGBY.busType,
				BusType.SGBY.text, BusType.SGBY.busType.equals(selectedBusType),
				BusType.SGBY));
		busTypeFilterItems.add(new QCFilterItem(BusType.ZLJC.busType,
				BusType.ZLJC.text, BusType.ZLJC.busType.equals(selectedBusType),
				BusType.ZLJC));
		busTypeFilterItems.add(new QCFilterItem(BusType.ZLZG.busType,
				BusType.ZLZG.text, BusType.ZLZG.busType.equals(selectedBusType),
				BusType.ZLZG));

		// Only the rectify and recheck statuses are offered here.
		statusFilterItems.add(new QCFilterItem(
				QUESTION_STATUS.RECTIFY.type, QUESTION_STATUS.RECTIFY.text,
				QUESTION_STATUS.RECTIFY.type.equals(selectedStatus),
				QUESTION_STATUS.RECTIFY));
		statusFilterItems.add(new QCFilterItem(
				QUESTION_STATUS.RECHECK.type, QUESTION_STATUS.RECHECK.text,
				QUESTION_STATUS.RECHECK.type.equals(selectedStatus),
				QUESTION_STATUS.RECHECK));
		importantFilterItems.add(new QCFilterItem(
				IMPORTANT_QUESTION.IMPORTANT.type,
				IMPORTANT_QUESTION.IMPORTANT.text,
				IMPORTANT_QUESTION.IMPORTANT.type.equals(selectedImportance),
				IMPORTANT_QUESTION.IMPORTANT));
		importantFilterItems.add(new QCFilterItem(
				IMPORTANT_QUESTION.NORMAL.type, IMPORTANT_QUESTION.NORMAL.text,
				IMPORTANT_QUESTION.NORMAL.type.equals(selectedImportance),
				IMPORTANT_QUESTION.NORMAL));

		projectFilterAdapter.notifyDataSetChanged();
		installmentFilterAdapter.notifyDataSetChanged();
		buildingFilterAdapter.notifyDataSetChanged();
		unitFilterAdapter.notifyDataSetChanged();
		questionTypeFilterAdapter.notifyDataSetChanged();
		questionStatusFilterAdapter.notifyDataSetChanged();
		importantFilterAdapter.notifyDataSetChanged();
		// Writing the bounds fires the drawer watchers, which apply the same date checks to the
		// restored values.
		drawerStartTimeView.setText(filterStartTime);
		drawerFinishTimeView.setText(filterEndTime);
	}

	/** 清除筛选条件 */
	private void clearFilters() {
		// Unchecks every grid and empties both date views; the empty text leaves the watcher
		// fields as they were.
		projectFilterAdapter.clearChecks();
		installmentFilterAdapter.clearChecks();
		buildingFilterAdapter.clearChecks();
		unitFilterAdapter.clearChecks();
		questionTypeFilterAdapter.clearChecks();
		questionStatusFilterAdapter.clearChecks();
		importantFilterAdapter.clearChecks();
		drawerStartTimeView.setText("");
		drawerFinishTimeView.setText("");
	}

	// 图片选择
	private void launchPhotoPicker() {
		// 判断已上传的照片数量
		List<AttachmentInfo> attachmentInfos = ((AttachmentGridAdapter) attachmentGridView
				.getAdapter()).getAttachments();
		// At most three pictures per question; the count is taken from the grid adapter, and only
		// the remaining slots are offered to the picker.
		if (attachmentInfos.size() >= 3) {
			ToastUtil.show(this, "最多上传3张照片");
			return;
		}
		// 显示选择照片对话框
		showPhotoDialog(true, true, false, 3 - attachmentInfos.size(),
				new PhotoSelectCallback() {

					@Override
					public void onPhotosSelected(List<String> photpList) {
						addPhotoAttachments(photpList);
					}
				});
	}

	// 增加照片
	private void addPhotoAttachments(List<String> photoPaths) {
		// Each path becomes a new local attachment owned by currentBean. It is added to the
		// helper's picture list and to the grid, then all the bean's pictures are stored on a pool
		// thread.
		if (photoPaths != null && photoPaths.size() > 0) {
			AttachmentGridAdapter adapter = (AttachmentGridAdapter) attachmentGridView
					.getAdapter();
			for (String path : photoPaths) {
				AttachmentInfo info = new AttachmentInfo();
				// IDs are random UUIDs, uppercased with the dashes removed, giving 32 hexadecimal
				// characters.
				info.setId(UUID.randomUUID().toString().replaceAll("-", "")
						.toUpperCase());
				info.setBussinessId(currentBean.getId());
				info.setNeedUpload("1");
				info.setSource(2);
				info.setPicture(true);
				info.setDelete(false);
				info.setDeleteFlag(false);
				info.setLocal(true);
				info.setLocalPath(path);
				info.setSavePath(path);
				// The name is the text after the last slash; a path with no slash gives
				// lastIndexOf of -1, so the whole path is used.
				info.setSaveName(path.substring(path.lastIndexOf("/") + 1));
				info.setFileName(path.substring(path.lastIndexOf("/") + 1));
				switch (currentBean.getBusType()) {
					case ZDWT:
						info.setBussiness("majorIssues");
						info.setOss(false);
						info.setFileType("400");
						break;
					case ZLZG:
						info.setBussiness("improvement");
						info.setOss(false);
						info.setFileType("300");
						break;
					case ZLJC:
						info.setBussiness("qualitycheck1");
						info.setOss(true);
						info.setBucketName(SpMgr.getBucket());
						info.setOssKey(AppConfig.StoragePaths.problemCacheDir + info.getSaveName());
						info.setOssUrl(QcConstants.getOssBaseUrl() + info.getOssKey());
						break;
					case SGBY:
						info.setBussiness("sgby");
						info.setOss(true);
						info.setBucketName(SpMgr.getBucket());
						info.setOssKey(AppConfig.StoragePaths.problemCacheDir + info.getSaveName());
						info.setOssUrl(QcConstants.getOssBaseUrl() + info.getOssKey());
						break;
					case PZJL:
						info.setBussiness("supervision1");
						info.setOss(true);
						info.setBucketName(SpMgr.getBucket());
						info.setOssKey(AppConfig.StoragePaths.problemCacheDir + info.getSaveName());
						info.setOssUrl(QcConstants.getOssBaseUrl() + info.getOssKey());
						break;
					case JGYS:
						info.setBussiness("problemRectify");
						info.setOss(true);
						info.setFileType("jpg");
						info.setBucketName(SpMgr.getBucket());
						info.setOssKey(AppConfig.StoragePaths.problemCacheDir + info.getSaveName());
						info.setOssUrl(QcConstants.getOssBaseUrl() + info.getOssKey());
						// 生成并记录整改ID
						if (currentBean.getQuestionInfo() instanceof AcceptanceQuestion) {
							// For JGYS acceptance questions, a rectification ID is created once
							// and reused. The question row is deleted and re-added with that ID,
							// and the photo is linked to that ID instead of the bean ID.
							AcceptanceQuestion acceptanceQuestion = (AcceptanceQuestion) currentBean
									.getQuestionInfo();
							if (TextUtils
									.isEmpty(acceptanceQuestion.getProblemRectifyId())) {
								acceptanceQuestion.setProblemRectifyId(UUID
										.randomUUID().toString()
										.replaceAll("-", "").toUpperCase());
							}
							acceptanceQuestion
									.setCompletionProblemRectifyId(acceptanceQuestion
											.getProblemRectifyId());
							// 先删除后插入
							AcceptanceQuestionMgr.getInstance()
									.deleteCurQuestionById(
											acceptanceQuestion.getId());
							AcceptanceQuestionMgr.getInstance().addOrUpdate(
									acceptanceQuestion);
							info.setBussinessId(acceptanceQuestion
									.getCompletionProblemRectifyId());
						}

						break;
					default:
						break;
				}

				// The helper's list is extended and set back so later reads through getPictures,
				// such as the submit check, see the new photo.
				List<AttachmentInfo> attachmentInfos = QualityCheckHelper
						.getInstance().getPictures(currentBean);
				attachmentInfos.add(info);
				QualityCheckHelper.getInstance().setPictures(currentBean,
						attachmentInfos);

				// 刷新界面
				adapter.getAttachments().add(info);
			}
			adapter.notifyDataSetChanged();

			// getPictures(currentBean) is read when the task runs, not when it was queued.
			ThreadPools.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					AttachmentInfoMgr.getInstance().addOrUpdate(
							QualityCheckHelper.getInstance().getPictures(
									currentBean));
				}
			});
		}
	}

	// 增加照片
	private void addPhotoAttachment(String path) {
		// Adds a single photo with the same field setup as addPhotoAttachments. The list captured
		// here is the one stored on the pool thread.
		AttachmentInfo info = new AttachmentInfo();
		info.setId(UUID.randomUUID().toString().replaceAll("-", "")
				.toUpperCase());
		info.setBussinessId(currentBean.getId());
		info.setNeedUpload("1");
		info.setSource(2);
		info.setPicture(true);
		info.setDelete(false);
		info.setDeleteFlag(false);
		info.setLocal(true);
		info.setLocalPath(path);
		info.setSavePath(path);
		info.setSaveName(path.substring(path.lastIndexOf("/") + 1));
		info.setFileName(path.substring(path.lastIndexOf("/") + 1));
		switch (currentBean.getBusType()) {
		case ZDWT:
			info.setBussiness("majorIssues");
			info.setOss(false);
			info.setFileType("400");
			break;
		case ZLZG:
			info.setBussiness("improvement");
			info.setOss(false);
			info.setFileType("300");
			break;
		case ZLJC:
			info.setBussiness("qualitycheck1");
			info.setOss(true);
			info.setBucketName(SpMgr.getBucket());
			info.setOssKey(AppConfig.StoragePaths.problemCacheDir
					+ info.getSaveName());
			info.setOssUrl(QcConstants.getOssBaseUrl() + info.getOssKey());
			break;
		case SGBY:
			info.setBussiness("sgby");
			info.setOss(true);
			info.setBucketName(SpMgr.getBucket());
			info.setOssKey(AppConfig.StoragePaths.problemCacheDir
					+ info.getSaveName());
			info.setOssUrl(QcConstants.getOssBaseUrl() + info.getOssKey());
			break;
		case PZJL:
			info.setBussiness("supervision1");
			info.setOss(true);
			info.setBucketName(SpMgr.getBucket());
			info.setOssKey(AppConfig.StoragePaths.problemCacheDir
					+ info.getSaveName());
			info.setOssUrl(QcConstants.getOssBaseUrl() + info.getOssKey());
			break;
		case JGYS:
			info.setBussiness("problemRectify");
			info.setOss(true);
			info.setFileType("jpg");
			info.setBucketName(SpMgr.getBucket());
			info.setOssKey(AppConfig.StoragePaths.problemCacheDir
					+ info.getSaveName());
			info.setOssUrl(QcConstants.getOssBaseUrl() + info.getOssKey());
			// 生成并记录整改ID
			if (currentBean.getQuestionInfo() instanceof AcceptanceQuestion) {
				AcceptanceQuestion acceptanceQuestion = (AcceptanceQuestion) currentBean
						.getQuestionInfo();
				if (TextUtils
						.isEmpty(acceptanceQuestion.getProblemRectifyId())) {
					acceptanceQuestion.setProblemRectifyId(UUID.randomUUID()
							.toString().replaceAll("-", "").toUpperCase());
				}
				acceptanceQuestion
						.setCompletionProblemRectifyId(acceptanceQuestion
								.getProblemRectifyId());
				// 先删除后插入
				AcceptanceQuestionMgr.getInstance().deleteCurQuestionById(
						acceptanceQuestion.getId());
				AcceptanceQuestionMgr.getInstance().addOrUpdate(
						acceptanceQuestion);
				info.setBussinessId(acceptanceQuestion
						.getCompletionProblemRectifyId());
			}

			break;
		default:
			break;
		}

		// Declared final so the background task stores this exact list.
		final List<AttachmentInfo> attachmentInfos = QualityCheckHelper
				.getInstance().getPictures(currentBean);
		attachmentInfos.add(info);
		QualityCheckHelper.getInstance().setPictures(currentBean,
				attachmentInfos);

		// 刷新界面
		AttachmentGridAdapter adapter = (AttachmentGridAdapter) attachmentGridView
				.getAdapter();
		adapter.getAttachments().add(info);
		adapter.notifyDataSetChanged();

		ThreadPools.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				AttachmentInfoMgr.getInstance().addOrUpdate(attachmentInfos);
			}
		});
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.M)
	public void toTakePhoto(QualityCheckBean bean, GridView gridView) {
		// currentBean and the grid are set first, so without camera permission the picker opens
		// for them in onRequestPermissionsResult once the request is granted.
		this.currentBean = bean;
		this.attachmentGridView = gridView;
		if (PermissionUtil.hasCameraPermission()) {
			this.launchPhotoPicker();
		} else {
			activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_PERMISSION);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result is checked; if it is denied, nothing happens and the user must tap
		// again.
		if (requestCode == REQUEST_CODE_PERMISSION && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			this.launchPhotoPicker();
		}
	}

	/**
	 * 拍照后的回调
	 *
	 * @param data
	 */
	public void onAfterTakePhoto(Intent data) {
		// The extra holds the whole edited photo list for currentBean, and each entry has an
		// operation type: 0 unchanged, 2 removed, any other value new.
		@SuppressWarnings("unchecked")
		List<AttachmentInfo> photos = (ArrayList<AttachmentInfo>) data
				.getSerializableExtra("RETURN_PHOTOS");
		if (photos == null)
			return;

		List<AttachmentInfo> deleted = new ArrayList<>();
		for (int i = 0; i < photos.size(); i++) {
			AttachmentInfo info = photos.get(i);
			// Unchanged photos are kept as they are.
			if (info.getOperateType() == 0) {
				continue;
			}

			if (2 == info.getOperateType()) {
				// A local photo that was never uploaded is removed from the list and later deleted
				// from storage; i is stepped back so the next entry is not skipped. An uploaded
				// one stays but is flagged deleted and marked for upload.
				if (info.isLocal())
					deleted.add(photos.remove(i--));
				else {
					info.setDelete(true);
					info.setDeleteFlag(true);
					info.setNeedUpload("1");
					continue;
				}
			} else {
				// New photos get the same IDs, flags and per-type fields as addPhotoAttachments.
				// The OSS key uses the save name already carried by the returned entry.
				info.setId(UUID.randomUUID().toString().replaceAll("-", "")
						.toUpperCase());
				info.setBussinessId(currentBean.getId());
				info.setNeedUpload("1");
				info.setSource(2);
				info.setPicture(true);
				info.setDelete(false);
				info.setDeleteFlag(false);
				info.setLocal(true);
				switch (currentBean.getBusType()) {
				case ZDWT:
					info.setBussiness("majorIssues");
					info.setOss(false);
					info.setFileType("400");
					break;
				case ZLZG:
					info.setBussiness("improvement");
					info.setOss(false);
					info.setFileType("300");
					break;
				case ZLJC:
					info.setBussiness("qualitycheck1");
					info.setOss(true);
					info.setBucketName(SpMgr.getBucket());
					info.setOssKey(AppConfig.StoragePaths.problemCacheDir
							+ info.getSaveName());
					info.setOssUrl(QcConstants.getOssBaseUrl()
							+ info.getOssKey());
					break;
				case SGBY:
					info.setBussiness("sgby");
					info.setOss(true);
					info.setBucketName(SpMgr.getBucket());
					info.setOssKey(AppConfig.StoragePaths.problemCacheDir
							+ info.getSaveName());
					info.setOssUrl(QcConstants.getOssBaseUrl()
							+ info.getOssKey());
					break;
				case PZJL:
					info.setBussiness("supervision1");
					info.setOss(true);
					info.setBucketName(SpMgr.getBucket());
					info.setOssKey(AppConfig.StoragePaths.problemCacheDir
							+ info.getSaveName());
					info.setOssUrl(QcConstants.getOssBaseUrl()
							+ info.getOssKey());
					break;
				case JGYS:
					info.setBussiness("problemRectify");
					info.setOss(true);
					info.setFileType("jpg");
					info.setBucketName(SpMgr.getBucket());
					info.setOssKey(AppConfig.StoragePaths.problemCacheDir
							+ info.getSaveName());
					info.setOssUrl(QcConstants.getOssBaseUrl()
							+ info.getOssKey());
					// 生成并记录整改ID
					if (currentBean.getQuestionInfo() instanceof AcceptanceQuestion) {
						AcceptanceQuestion acceptanceQuestion = (AcceptanceQuestion) currentBean
								.getQuestionInfo();
						if (TextUtils.isEmpty(acceptanceQuestion
								.getProblemRectifyId())) {
							acceptanceQuestion.setProblemRectifyId(UUID
									.randomUUID().toString()
									.replaceAll("-", "").toUpperCase());
						}
						acceptanceQuestion
								.setCompletionProblemRectifyId(acceptanceQuestion
										.getProblemRectifyId());
						// 先删除后插入
						AcceptanceQuestionMgr.getInstance()
								.deleteCurQuestionById(acceptanceQuestion.getId());
						AcceptanceQuestionMgr.getInstance().addOrUpdate(acceptanceQuestion);
						info.setBussinessId(acceptanceQuestion
								.getCompletionProblemRectifyId());
					}

					break;
				default:
					break;
				}

			}
		}
		// 更新DB
		AttachmentInfoMgr.getInstance().delete(deleted);
		// The helper keeps the list that includes uploaded photos flagged as deleted. The grid
		// gets only photos not marked deleted.
		AttachmentInfoMgr.getInstance().addOrUpdate(photos);
		QualityCheckHelper.getInstance().setPictures(currentBean, photos);

		List<AttachmentInfo> showPictures = new ArrayList<>();
		for (AttachmentInfo info : photos) {
			if (!info.isDelete())
				showPictures.add(info);
		}
		AttachmentGridAdapter adapter = (AttachmentGridAdapter) attachmentGridView
				.getAdapter();
		adapter.setAttachments(showPictures);
	}

	@Override
	public void onSelect() {
		// Only selectable rows are counted. For example, with 3 selectable rows all selected,
		// allSelected becomes true; with 0 selectable rows, it stays false, because selecteds must
		// be above 0.
		boolean canSubmit = false;
		int selecteds = 0;
		int selectableItems = 0;
		for (QualityCheckBean bean : listBeans) {
			if (!bean.isCanSelect())
				continue;

			if (bean.isSelect()) {
				canSubmit = true;
				selecteds++;
			}
			selectableItems++;
		}

		if (canSubmit) {
			submitButton.setBackgroundResource(R.color.main_red);
			submitButton.setTextColor(getResources().getColor(R.color.white));
			submitButton.setClickable(true);
		} else {
			submitButton.setBackgroundResource(R.color.gray_color);
			submitButton.setTextColor(getResources().getColor(R.color.common_deep_gray_bg));
			submitButton.setClickable(false);
		}

		if (selecteds > 0 && selecteds == selectableItems) {
			allSelected = true;
		} else {
			allSelected = false;
		}

		if (allSelected) {
			selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_icon_s, 0, 0, 0);
		} else {
			selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_icon_n, 0, 0, 0);
		}
	}

	@Override
	public void onProblemStateUpdate(List<AttachmentInfo> infos) {
		// Keeps only the deleted entries already on currentBean and appends the new list. For
		// example, [a deleted, b, c] plus [d] gives [a, d].
		if (infos == null)
			return;

		List<AttachmentInfo> attachmentInfos = QualityCheckHelper.getInstance()
				.getPictures(currentBean);
		if (attachmentInfos != null) {
			for (int i = 0; i < attachmentInfos.size(); i++) {
				AttachmentInfo attachmentInfo = attachmentInfos.get(i);
				if (!attachmentInfo.isDelete()) {
					attachmentInfos.remove(i);
					i--;
				}
			}
		} else {
			attachmentInfos = new ArrayList<>();
		}
		attachmentInfos.addAll(infos);
		QualityCheckHelper.getInstance().setPictures(currentBean, attachmentInfos);
	}

	@Override
	public void checkBoxChange(int idx, boolean check, QCFilterItem item) {
		// Checking a project, phase or building reloads the level below it from its manager,
		// empties every deeper level, and clears their checks; unchecking only empties and clears
		// the deeper levels. The new items start unchecked.
		if (check) {
			// 加载下一级内容
			if (item.getDataBean() instanceof Project) {
				phaseFilterItems.clear();
				buildingFilterItems.clear();
				unitFilterItems.clear();

				List<Phase> phases = phasesMgr.findByZprojNo(item.getValue());
				for (Phase phase : phases) {
					phaseFilterItems.add(new QCFilterItem(phase.getZinstalNo(),
							phase.getZinstalName(), phase));
				}

				installmentFilterAdapter.clearChecks();
				buildingFilterAdapter.clearChecks();
				unitFilterAdapter.clearChecks();
			} else if (item.getDataBean() instanceof Phase) {
				buildingFilterItems.clear();
				unitFilterItems.clear();

				List<Building> buildings = buildingMgr.findByInstalNo(item
						.getValue());
				for (Building building : buildings) {
					// 楼栋
					buildingFilterItems.add(new QCFilterItem(building
							.getZmansionNo(), building.getZmansionName(),
							building));
				}

				buildingFilterAdapter.clearChecks();
				unitFilterAdapter.clearChecks();
			} else if (item.getDataBean() instanceof Building) {
				unitFilterItems.clear();

				List<Unit> units = unitMgr
						.findByZmansionNo(item.getValue());
				for (Unit unit : units) {
					// 单元
					unitFilterItems.add(new QCFilterItem(unit.getZunitNo(),
							unit.getZunitName(), unit));
				}

				unitFilterAdapter.clearChecks();
			}
		} else {
			// 清空下一级内容
			if (item.getDataBean() instanceof Project) {
				phaseFilterItems.clear();
				buildingFilterItems.clear();
				unitFilterItems.clear();

				installmentFilterAdapter.clearChecks();
				buildingFilterAdapter.clearChecks();
				unitFilterAdapter.clearChecks();
			} else if (item.getDataBean() instanceof Phase) {
				buildingFilterItems.clear();
				unitFilterItems.clear();

				buildingFilterAdapter.clearChecks();
				unitFilterAdapter.clearChecks();
			} else if (item.getDataBean() instanceof Building) {
				unitFilterItems.clear();

				unitFilterAdapter.clearChecks();
			}
		}

		updateFilterVisibility();
	}

	// 更新筛选项目
	private void updateFilterVisibility() {
		// Each location title and grid is shown only when its list has items, so unselected levels
		// stay hidden.
		installTitleView.setVisibility(phaseFilterItems.size() > 0 ? View.VISIBLE : View.GONE);
		installmentGridView.setVisibility(phaseFilterItems.size() > 0 ? View.VISIBLE : View.GONE);
		buildingTitleView.setVisibility(buildingFilterItems.size() > 0 ? View.VISIBLE : View.GONE);
		buildingGridView.setVisibility(buildingFilterItems.size() > 0 ? View.VISIBLE : View.GONE);
		unitTitleView.setVisibility(unitFilterItems.size() > 0 ? View.VISIBLE : View.GONE);
		unitGridView.setVisibility(unitFilterItems.size() > 0 ? View.VISIBLE : View.GONE);
	}

}
