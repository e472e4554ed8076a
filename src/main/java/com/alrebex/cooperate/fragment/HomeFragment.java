/*
 * Drives a home screen that downloads reference and project data, stores it through the manager
 * classes, and then builds a grouped list of pending and finished work items with counts on the
 * tab buttons. onCreateView creates the managers, binds views and calls loadData, which fires
 * several independent requests; every reply comes back through httpSucc keyed by task id. The
 * project path is a chain: 1002 stores projects and calls loadBuildingInfo, 1003 stores floors and
 * rooms, then either shows the list or continues to 1048, 1015 and, for Role.PARTY_B_MANAGER,
 * waitCheckList and 1054. Heavy replies are parsed on ThreadPools.fastPool(), and view updates go
 * through runnables posted with AppContextHolder.postDelayed. The progress dialog opened by
 * loadData is closed by showThings, httpfalse or the early exits of loadData.
 */
package com.alrebex.cooperate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.ThingsToDoAdapter;
import com.alrebex.cooperate.executor.ThreadPools;
import com.alrebex.cooperate.mgr.BuildingMgr;
import com.alrebex.cooperate.mgr.EtRyzcMgr;
import com.alrebex.cooperate.mgr.EtSgdwlbMgr;
import com.alrebex.cooperate.mgr.EtSgrybgqxMgr;
import com.alrebex.cooperate.mgr.EtSgryqxbgzhMgr;
import com.alrebex.cooperate.mgr.EtSjbgMgr;
import com.alrebex.cooperate.mgr.EtXmjlxqhtqxMgr;
import com.alrebex.cooperate.mgr.EtXmjlxqldqxMgr;
import com.alrebex.cooperate.mgr.EtXmjlxzhtqxMgr;
import com.alrebex.cooperate.mgr.EtXmjlxzldqxMgr;
import com.alrebex.cooperate.mgr.FloorMgr;
import com.alrebex.cooperate.mgr.FloorRoomMapMgr;
import com.alrebex.cooperate.mgr.FloorUnitMgr;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.MYImageMgr;
import com.alrebex.cooperate.mgr.MajorCheckItemMgr;
import com.alrebex.cooperate.mgr.MajorMgr;
import com.alrebex.cooperate.mgr.MajorSgryMgr;
import com.alrebex.cooperate.mgr.PhasesMgr;
import com.alrebex.cooperate.mgr.ProblemAppNewMgr;
import com.alrebex.cooperate.mgr.ProblemMgr;
import com.alrebex.cooperate.mgr.ProjectMgr;
import com.alrebex.cooperate.mgr.RoomMgr;
import com.alrebex.cooperate.mgr.RoomTypeMgr;
import com.alrebex.cooperate.mgr.SgdwMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.mgr.UnitMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.mgr.VillaFloorMgr;
import com.alrebex.cooperate.mgr.ZspsGcglDlMgr;
import com.alrebex.cooperate.mgr.ZspsGcglPznrMgr;
import com.alrebex.cooperate.mgr.ZspsGcglXlMgr;
import com.alrebex.cooperate.mgr.ZspsGcglZlMgr;
import com.alrebex.cooperate.mgr.ZspsQaCommonlyConfigMgr;
import com.alrebex.cooperate.mgr.ZspsQaCommonlyOptionMgr;
import com.alrebex.cooperate.mgr.ZtspsRyzcYbMgr;
import com.alrebex.cooperate.mgr.ZtspsSjbgYbMgr;
import com.alrebex.cooperate.mgr.ZtspsqxbgYbMgr;
import com.alrebex.cooperate.model.Building;
import com.alrebex.cooperate.model.EtRyzc;
import com.alrebex.cooperate.model.EtSgdwlb;
import com.alrebex.cooperate.model.EtSgryqxbgzh;
import com.alrebex.cooperate.model.EtSjbg;
import com.alrebex.cooperate.model.FloorRoomMap;
import com.alrebex.cooperate.model.MajorSgry;
import com.alrebex.cooperate.model.Phase;
import com.alrebex.cooperate.model.Problem;
import com.alrebex.cooperate.model.ProblemAppNew;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.Room;
import com.alrebex.cooperate.model.Things;
import com.alrebex.cooperate.model.ThingsToDo;
import com.alrebex.cooperate.model.Unit;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.model.ZtspsRyzcYb;
import com.alrebex.cooperate.model.ZtspsSjbgYb;
import com.alrebex.cooperate.model.ZtspsqxbgYb;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.AuditChangePermitActivity;
import com.alrebex.cooperate.ui.AuditChangePermitDetailActivity;
import com.alrebex.cooperate.ui.AuditChangePhoneActivity;
import com.alrebex.cooperate.ui.AuditChangePhoneDetailActivity;
import com.alrebex.cooperate.ui.AuditRegistActivity;
import com.alrebex.cooperate.ui.AuditRegistDetailActivity;
import com.alrebex.cooperate.ui.EditProblemActivity;
import com.alrebex.cooperate.ui.ShowMajorPopActivity;
import com.alrebex.cooperate.ui.UnitInfoAcceptanceActivity;
import com.alrebex.cooperate.ui.UnitInfoActivity;
import com.alrebex.cooperate.ui.base.BaseFragment;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.ObjectStore;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.UnitInfoHelper;
import com.alrebex.cooperate.util.date.DateUtils;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.AutoSwipeRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页fragment
 */
@Deprecated
public class HomeFragment extends BaseFragment implements HttpCallbacks.HttpCallback,
		SwipeRefreshLayout.OnRefreshListener, ThingsToDoAdapter.OnThingsClickListener {

	/**
	 * Inflated layout root; every view lookup in initViews goes through it, and onCreateView
	 * returns it.
	 */
	private View rootView2;

	/**
	 * Logged-in user read in initViews and re-read after the major list loads and in setMajorText;
	 * most loaders and showThings exit early or show the empty view when it is null.
	 */
	private User user;

	private Button todoTab, doneTab, allThingsTab, warningTab, overtimeTab;
	private AutoSwipeRefreshLayout swipeRefresh;
	private ExpandableListView thingsList;
	private ImageView emptyImage;
	private ThingsToDoAdapter thingsAdapter;

	private LinearLayout majorLayout;
	private TextView majorText;

	private UserMgr userMgr;

	private MajorMgr majorMgr;
	private MajorSgryMgr majorSgryMgr;
	private ProjectMgr projectMgr;
	private PhasesMgr phasesMgr;
	private BuildingMgr buildingMgr;
	private UnitMgr unitMgr;
	private RoomMgr roomMgr;

	private ProblemAppNewMgr problemAppNewMgr;
	private ProblemMgr problemMgr;
	private EtSjbgMgr phoneChangeMgr;
	private EtRyzcMgr registerMgr;
	private EtSgryqxbgzhMgr permitChangeMgr;
	private EtSgrybgqxMgr permitChangeHMgr;
	private EtSgrybgqxMgr permitChangeQMgr;
	private EtXmjlxqhtqxMgr projectHtqxMgr;
	private EtXmjlxqldqxMgr projectLdqxMgr;
	private EtXmjlxzhtqxMgr projectZhtqxMgr;
	private EtXmjlxzldqxMgr projectZldqxMgr;

	private ZtspsqxbgYbMgr permitApprovalMgr;
	private ZtspsRyzcYbMgr registerApprovalMgr;
	private ZtspsSjbgYbMgr phoneApprovalMgr;

	/**
	 * Tab code for pending items, compared against the tabIndex argument of showThings; the
	 * finished-items tab is the literal 2 used in onClick and showThings.
	 */
	private final int typeTodo = 1;
	private final int typeDone = 0;
	/**
	 * Latest pending and finished totals, written only by the runnable that showThings posts at
	 * its end.
	 */
	private int todoCount = 0;
	private int doneCount = 0;
	/**
	 * Backing list that the adapter holds by reference; showThings clears and refills this same
	 * instance instead of replacing it, so the adapter sees new groups after notifyDataSetChanged.
	 */
	private final List<ThingsToDo> thingsToDoList = new ArrayList<>();

	/**
	 * Separator-joined major names shown in majorText and passed to ShowMajorPopActivity; reset to
	 * empty before each rebuild.
	 */
	private String majorNames = "";

	/**
	 * True until refreshOnShow first runs; the building-info reply (case 1003) reads it to choose
	 * between showing the list right away and going on to the problem version sync.
	 */
	private boolean firstLoad = true;

	public HomeFragment() {
		super();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
	Bundle savedInstanceState) {
		// The layout is inflated here and the managers are created before initViews, because
		// initViews and loadData both use userMgr and the other managers straight away.
		super.onCreateView(inflater, container, savedInstanceState);
		rootView2 = inflater.inflate(R.layout.fragment_home, container, false);

		userMgr = new UserMgr(activity);

		majorMgr = new MajorMgr(activity);
		majorSgryMgr = new MajorSgryMgr(activity);
		projectMgr = new ProjectMgr(activity);
		phasesMgr = new PhasesMgr(activity);
		buildingMgr = new BuildingMgr(activity);
		unitMgr = new UnitMgr(activity);
		roomMgr = new RoomMgr(activity);

		problemAppNewMgr = new ProblemAppNewMgr(activity);
		problemMgr = new ProblemMgr(activity);

		phoneChangeMgr = new EtSjbgMgr(activity);
		permitChangeMgr = new EtSgryqxbgzhMgr(activity);
		registerMgr = new EtRyzcMgr(activity);
		// Each manager gets the host activity; the two EtSgrybgqxMgr instances differ only by
		// their P_TYPE argument, H or Q.
		permitChangeMgr = new EtSgryqxbgzhMgr(activity);
		permitChangeHMgr = new EtSgrybgqxMgr(activity, EtSgrybgqxMgr.P_TYPE.H);
		permitChangeQMgr = new EtSgrybgqxMgr(activity, EtSgrybgqxMgr.P_TYPE.Q);
		projectHtqxMgr = new EtXmjlxqhtqxMgr(activity);
		projectLdqxMgr = new EtXmjlxqldqxMgr(activity);
		projectZhtqxMgr = new EtXmjlxzhtqxMgr(activity);
		projectZldqxMgr = new EtXmjlxzldqxMgr(activity);

		permitApprovalMgr = new ZtspsqxbgYbMgr(activity);
		registerApprovalMgr = new ZtspsRyzcYbMgr(activity);
		phoneApprovalMgr = new ZtspsSjbgYbMgr(activity);

		// Any exception thrown while binding views or starting the requests is only printed, so
		// the inflated root is still returned and the fragment still shows.
		try {
			initViews();

			loadData();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rootView2;
	}

	/**
	 * Binds the tabs, list, empty image and major row and wires their listeners. When no user is
	 * logged in it returns before any view is bound, which leaves every view field null.
	 */
	private void initViews() {
		user = userMgr.getCurrentLoginUser();
		if (user == null) {
			return;
		}

		todoTab = (Button) rootView2.findViewById(R.id.btn_todo_tab);
		doneTab = (Button) rootView2.findViewById(R.id.btn_done_tab);
		allThingsTab = (Button) rootView2.findViewById(R.id.btn_all_things_tab);
		warningTab = (Button) rootView2.findViewById(R.id.btn_warning_things_tab);
		overtimeTab = (Button) rootView2.findViewById(R.id.btn_overtime_things_tab);
		todoTab.setOnClickListener(this);
		doneTab.setOnClickListener(this);
		allThingsTab.setOnClickListener(this);
		warningTab.setOnClickListener(this);
		overtimeTab.setOnClickListener(this);

		// All five tab labels start with a count of 0 and are replaced by the runnable that
		// showThings posts once the counts are known.
		todoTab.setText(String.format(getResources().getString(R.string.home_todo), 0));
		doneTab.setText(String.format(getResources().getString(R.string.home_done), 0));
		allThingsTab.setText(String.format(getResources().getString(R.string.home_all_things), 0));
		overtimeTab.setText(String.format(getResources().getString(R.string.home_overtime_things), 0));
		warningTab.setText(String.format(getResources().getString(R.string.home_warning_things), 0));

		emptyImage = (ImageView) rootView2.findViewById(R.id.view_no_datas);

		TextView nameText = (TextView) rootView2.findViewById(R.id.name);
		nameText.setText(user.getZname());

		majorLayout = (LinearLayout) rootView2.findViewById(R.id.ll_home_major);
		majorText = (TextView) rootView2.findViewById(R.id.tv_home_major);

		// The major row is hidden only when the role equals Role.PARTY_B_MANAGER exactly;
		// clearPendingRefresh applies the same rule again later.
		if (Role.PARTY_B_MANAGER.code.equals(user.getZrole())) {
			majorLayout.setVisibility(View.GONE);
		} else {
			majorLayout.setVisibility(View.VISIBLE);
		}
		// Opens the major popup with the joined names, or the fixed placeholder when majorNames is
		// empty, and then applies the popup enter and exit animations.
		majorText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ShowMajorPopActivity.class);
				if (TextUtils.isEmpty(majorNames)) {
					intent.putExtra("major", "无");
				} else {
					intent.putExtra("major", majorNames);
				}
				startActivity(intent);
				activity.overridePendingTransition(R.anim.pop_activity_show, R.anim
						.pop_activity_exit);
			}
		});
		// The pull-to-refresh callback is this fragment's onRefresh, which calls loadData again.
		swipeRefresh = (AutoSwipeRefreshLayout) rootView2.findViewById(R.id.simu_root);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorSchemeResources(android.R.color.white);
		swipeRefresh.setProgressBackgroundColorSchemeColor(AppContextHolder.getColor(R.color
				.main_red));

		thingsList = (ExpandableListView) rootView2.findViewById(R.id.listview);
		thingsAdapter = new ThingsToDoAdapter(activity, thingsToDoList);
		thingsAdapter.setOnThingsClickListener(this);
		thingsList.setAdapter(thingsAdapter);
		// At this point the list is normally still empty, so the loop usually expands nothing;
		// showThings expands the groups again after each refill.
		for (int i = 0; i < thingsToDoList.size(); i++) {
			thingsList.expandGroup(i);
		}
		thingsList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int
					visibleItemCount, int totalItemCount) {
				// Pull-to-refresh is enabled only when the first row is showing and its top edge
				// is at 0, so a downward swipe in the middle of the list scrolls it instead of
				// refreshing.
				boolean enable = false;
				if (thingsList != null && thingsList.getChildCount() > 0) {
					// check if the first item of the list is visible
					boolean firstItemVisible = thingsList.getFirstVisiblePosition() == 0;
					// check if the top of the first item is visible
					boolean topOfFirstItemVisible = thingsList.getChildAt(0)
							.getTop() == 0;
					// enabling or disabling the refresh layout
					enable = firstItemVisible && topOfFirstItemVisible;
				}
				swipeRefresh.setEnabled(enable);
			}
		});
	}

	/**
	 * Opens the progress dialog and fires the reference-data requests (majors, common, check
	 * items, villa floors, construction units) that need no order between them. The project chain
	 * starts only when user.getZsgdwqx() is non-empty and not "0"; otherwise the dialog is closed
	 * here. loadMyMajor runs only when the role string contains Role.CONSTRUCTION_CREW.code.
	 */
	public void loadData() {

		showProgress("加载中", false);

		loadMajorList();
		loadCommon();
		loadMajorCheckItem();
		loadBslcInfo();
		loadSgdwlb();

		// With no user or an empty role, a toast is shown and the empty image replaces the list.
		if (user != null && !TextUtils.isEmpty(user.getZrole())) {
			if (user.getZrole().contains(Role.CONSTRUCTION_CREW.code)) {
				loadMyMajor();
			}
			if (!TextUtils.isEmpty(user.getZsgdwqx()) && !"0".equals(user.getZsgdwqx())) {
				loadProject();
			} else {
				dismissProgress();
			}
		} else {
			ToastUtil.show(activity, "用户无权限配置");
			dismissProgress();
			thingsList.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
		}

		// 停止刷新动画
		AppContextHolder.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (swipeRefresh != null) {
					swipeRefresh.setRefreshing(false);
				}
			}
		}, 1);
	}

	/**
	 * 仅在首次调用时同步问题数据并刷新待办
	 */
	public void refreshOnShow() {

		// Runs its body only once per fragment instance and only when a user and an activity
		// exist; clearing firstLoad here also switches the building-info reply onto the sync path.
		if (firstLoad && user != null && activity != null) {
			firstLoad = false;
			showProgress("刷新待办数据", false);
		} else {
			return;
		}

		// The sync needs a non-empty role and a user.getZsgdwqx() value that is non-empty and not
		// "0"; the check repeats the user null test even though the guard above already made it.
		if (user != null && !TextUtils.isEmpty(user.getZrole()) && !TextUtils.isEmpty(user.getZsgdwqx())
				&& !"0".equals(user.getZsgdwqx())) {
			syncProblemVersion();
		} else {
			ToastUtil.show(activity, "用户无权限配置");
			dismissProgress();
			thingsList.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Requests projects for the user's project numbers under task 1002; with no user it only
	 * closes the dialog on a 1 ms delayed runnable.
	 */
	private void loadProject() {
		Logger.log("getProject----------");
		if (user != null) {
			HttpMgr.getProject(user.getZprojNos(), HomeFragment.this, 1002);
		} else {
			AppContextHolder.postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissProgress();
				}
			}, 1);
		}
	}

	/**
	 * Requests building detail for the same project numbers under task 1003, called from the
	 * project reply's worker thread once projects, phases, buildings and units are stored.
	 */
	private void loadBuildingInfo() {
		Logger.log("getBuildingInfo----------");
		if (user != null) {
			HttpMgr.getBuildingInfo(user.getZprojNos(), HomeFragment.this, 1003);
		} else {
			AppContextHolder.postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissProgress();
				}
			}, 1);
		}
	}

	/**
	 * Requests the app index under task 1015; the two sync replies call it after they finish
	 * merging problem versions.
	 */
	private void loadAppIndex() {
		Logger.log("appIndex----------");
		if (user != null) {
			HttpMgr.appIndex(HomeFragment.this, 1015);
		} else {
			AppContextHolder.postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissProgress();
				}
			}, 1);
		}
	}

	/**
	 * Collects the building numbers of every building that buildingMgr finds for each of the
	 * user's projects and sends them to newversion under task 1016. user must be non-null here,
	 * since it is dereferenced without a check.
	 */
	private void syncVersion() {
		Logger.log("syncVersionNew----------");
		List<Building> allBuildings = new ArrayList<>();
		for (String zprojNo : user.getZprojNos()) {
			List<Building> buildings = buildingMgr.findByProjNo(zprojNo, user);
			allBuildings.addAll(buildings);
		}

		ArrayList<String> buildingIds = new ArrayList<>();
		for (Building building : allBuildings) {
			buildingIds.add(building.getZmansionNo());
		}

		HttpMgr.newversion(buildingIds, HomeFragment.this, 1016);
	}

	/**
	 * A Role.PARTY_B_MANAGER user syncs by project numbers with an empty building list; any other
	 * role sends an empty project list and its own building numbers. Both replies arrive as task
	 * 1048.
	 */
	private void syncProblemVersion() {
		Logger.log("syncProblemVersionNew----------");
		if (Role.PARTY_B_MANAGER.code.equals(user.getZrole())) {
			HttpMgr.synProblemNewVersion(user.getZprojNos(), new ArrayList<String>(),
					HomeFragment.this, 1048);
		} else {
			HttpMgr.synProblemNewVersion(new ArrayList<String>(), user.getZmansionnos(),
					HomeFragment.this, 1048);
		}
	}

	private void loadCommon() {
		if (user != null) {
			HttpMgr.common(HomeFragment.this, 1014);
		} else {
			AppContextHolder.postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissProgress();
				}
			}, 1);
		}
	}

	private void loadSgdwlb() {
		// Unlike the other loaders this call passes no task id.
		HttpMgr.sgdwlb(HomeFragment.this);
	}

	private void loadMajorCheckItem() {
		if (user != null) {
			HttpMgr.majorCheckItem("", "", HomeFragment.this, 1041);
		} else {
			AppContextHolder.postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissProgress();
				}
			}, 1);
		}
	}

	private void loadBslcInfo() {
		HttpMgr.getBslcInfo(HomeFragment.this, 1007);
	}

	private void loadMajorList() {
		HttpMgr.listMajor(HomeFragment.this, 1021);
	}

	private void loadWaitCheckList() {
		HttpMgr.waitCheckList(SpMgr.getUserId(), HomeFragment.this);
	}

	private void loadMyMajor() {
		HttpMgr.listMyMajor(HomeFragment.this, 1026);
	}

	/**
	 * Finds the newest approval time across the three latest stored approval records and asks
	 * listYb_NEW for records after it. For example, with permit time t1, register time t2 and
	 * phone time t3 where t2 is the largest by DateUtils.parseTime, lasttime ends up as the
	 * register record's time.
	 */
	private void loadYbList() {
		// 权限
		ZtspsqxbgYb ztspsqxbgYb = permitApprovalMgr.getLatestZtspsqxbgYb(SpMgr.getUserId());
		// 注册
		ZtspsRyzcYb ztspsRyzcYb = registerApprovalMgr.getLatestZtspsRyzcYb(SpMgr.getUserId());
		// 手机
		ZtspsSjbgYb ztspsSjbgYb = phoneApprovalMgr.getLatestZtspsSjbgYb(SpMgr.getUserId());

		String lasttime = "";
		// The permit record's time is used only when it parses to a positive value; each later
		// record replaces lasttime only when it parses strictly later than the value held so far.
		if (ztspsqxbgYb != null && DateUtils.parseTime(ztspsqxbgYb.getZspsj()) > 0) {
			lasttime = ztspsqxbgYb.getZspsj();
		}
		if (ztspsRyzcYb != null && DateUtils.parseTime(ztspsRyzcYb.getZspsj()) > DateUtils.parseTime(lasttime)) {
			lasttime = ztspsRyzcYb.getZspsj();
		}
		if (ztspsSjbgYb != null && DateUtils.parseTime(ztspsSjbgYb.getZspsj()) > DateUtils.parseTime(lasttime)) {
			lasttime = ztspsSjbgYb.getZspsj();
		}

		HttpMgr.listYb_NEW(SpMgr.getUserId(), lasttime, HomeFragment.this, 1054);
	}

	/**
	 * Called for a failed request of any task id; it closes the dialog and, one second later,
	 * still shows the pending list built from whatever is already stored.
	 */
	@Override
	public void httpfalse(String data, int taskId) {
		dismissProgress();
		// 即使同步失败也显示待办列表
		AppContextHolder.postDelayed(new Runnable() {
			@Override
			public void run() {
				showThings(typeTodo, 0);
			}
		}, 1000);
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void httpSucc(final String data, final int taskId) {
		try {
			switch (taskId) {
				case 1026: // listMyMajor
					JSONObject jsonListMyMajor = new JSONObject(data);
					// Current majors are deleted and re-added from the reply, then joined with
					// R.string.division after each name.
					majorSgryMgr.deleteCurMajor();
					majorSgryMgr.addOrUpdate(activity, jsonListMyMajor);

					majorNames = "";
					List<MajorSgry> allMajor = majorSgryMgr.findCurAll();
					for (MajorSgry majorSgry : allMajor) {
						majorNames += majorSgry.getZmajorTxt() + getString(R.string.division);
					}
					if (TextUtils.isEmpty(majorNames)) {
						majorText.setText("无");
					} else {
						// Dropping the last character removes the trailing separator, which holds
						// only while R.string.division is one character long. For example names A
						// and B give "A?B?" and become "A?B", where ? is that separator.
						majorNames = majorNames.substring(0, majorNames.length() - 1);
						majorText.setText(majorNames);
					}
					user = userMgr.getCurrentLoginUser();
					break;
				case 1021: // listMajor
					JSONObject jsonListMajor = new JSONObject(data);
					// Majors, like the other reference tables below, are fully replaced: deleteAll
					// first, then addOrUpdate with the new data.
					majorMgr.deleteAll();
					majorMgr.addOrUpdate(activity, jsonListMajor.getJSONArray("data"));
					break;
				case 1003: // getBuildingInfo
					// Parsing and storing floor, unit, image, room-type and room data runs on the
					// pool thread; each manager reads its own part of the same "data" object.
					ThreadPools.fastPool().execute(new Runnable() {
						@Override
						public void run() {
							try {
								JSONObject jsonBuilding = new JSONObject(data);
								JSONObject jsonObject = jsonBuilding.getJSONObject("data");

								FloorMgr floorDataMgr = new FloorMgr(activity);
								FloorUnitMgr floorUnitMgr = new FloorUnitMgr(activity);
								MYImageMgr floorImageMgr = new MYImageMgr(activity, MYImageMgr.MY_IMAGE_TYPE.LC);
								RoomTypeMgr roomTypeDataMgr = new RoomTypeMgr(activity);
								MYImageMgr roomTypeImageMgr = new MYImageMgr(activity, MYImageMgr.MY_IMAGE_TYPE.HX);
								RoomMgr roomDataMgr = new RoomMgr(activity);
								FloorRoomMapMgr floorRoomMapMgr = new FloorRoomMapMgr(activity);

								floorDataMgr.addOrUpdate(activity, jsonObject);
								floorUnitMgr.addOrUpdate(activity, jsonObject);
								floorImageMgr.addOrUpdate(activity, jsonObject);
								roomTypeDataMgr.addOrUpdate(activity, jsonObject);
								roomTypeImageMgr.addOrUpdate(activity, jsonObject);
								roomDataMgr.addOrUpdate(activity, jsonObject);

								// Rooms under "fjList" are parsed with Gson, and each room's
								// floor, room and unit numbers and names are copied into a
								// FloorRoomMap, which is stored only when Gson returns a list.
								JSONArray jsonArray = jsonObject.optJSONArray("fjList");
								Type itemType = new TypeToken<List<Room>>() {
								}.getType();
								List<Room> targetList = new Gson().fromJson(jsonArray.toString(), itemType);

								List<FloorRoomMap> tarList = new ArrayList<>();
								if (targetList != null) {
									for (int i = 0; i < targetList.size(); i++) {
										FloorRoomMap floorRoomMap = new FloorRoomMap();
										Room room = targetList.get(i);

										floorRoomMap.setFlrNm(room.getZlc());
										floorRoomMap.setFlrNr(room.getZlcNo());
										floorRoomMap.setRmNm(room.getZfjName());
										floorRoomMap.setRmNr(room.getZfjNo());
										floorRoomMap.setUntNr(room.getZunitNo());
										tarList.add(floorRoomMap);
									}
									floorRoomMapMgr.addOrUpdate(activity, tarList);
								}

								// Before refreshOnShow has run, the list is shown from stored
								// data; afterwards this reply continues the chain into the problem
								// version sync (task 1048).
								if (!firstLoad) {
									syncProblemVersion();
								} else {
									AppContextHolder.postDelayed(new Runnable() {
										@Override
										public void run() {
											showThings(typeTodo, 0);
										}
									}, 0);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					break;
				case 1002: // getProject
					// The order of these four stores is followed by loadBuildingInfo, so the
					// building-info request is sent only after projects, phases, buildings and
					// units are saved.
					ThreadPools.fastPool().execute(new Runnable() {
						@Override
						public void run() {
							try {
								JSONObject jsonBuilding = new JSONObject(data);
								JSONObject jsonObject = jsonBuilding.getJSONObject("data");
								projectMgr.addOrUpdate(activity, jsonObject);
								phasesMgr.addOrUpdate(activity, jsonObject);
								buildingMgr.addOrUpdate(activity, jsonObject);
								unitMgr.addOrUpdate(activity, jsonObject);
								loadBuildingInfo();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					break;
				case 1015: // appIndex
					// Merges three server problem lists ("dzgList", "dfcList", "dxgList") into
					// local storage on the pool thread, then either loads the pending-approval
					// list for Role.PARTY_B_MANAGER or shows the list.
					ThreadPools.fastPool().execute(new Runnable() {
						@Override
						public void run() {
							try {
								JSONObject jsonAppIndex = new JSONObject(data);
								JSONObject jsonObject = jsonAppIndex.optJSONObject("data");

								List<Problem> probList = problemMgr.listToRectify(user);
								JSONArray jsonArray = jsonObject.optJSONArray("dzgList");
								List<Problem> targetDzgList = problemMgr.getList(jsonArray);

								ArrayList<Problem> targetList = new ArrayList<Problem>();
								// A local problem is kept when its id and version equal a server
								// item's and its room number is non-empty. For example, local id P
								// version 4 with a room number, against server P version 4, is put
								// in targetList.
								for (Problem tar : targetDzgList) {
									for (Problem pro : probList) {
										if (pro.getId() == null) {
											continue;
										}
										if (pro.getId().equals(tar.getId()) && pro.getVersion().equals(tar.getVersion())
												&& !TextUtils.isEmpty(pro.getZfjNo())) {
											targetList.add(pro);
										}
									}
								}
								// The old local rows are deleted, the server items are marked
								// needUpload "1" and stored, and the kept local copies are stored
								// after them, so for a shared id the local copy is written last.
								problemMgr.deleteToRectify(user);
								for (Problem item : targetDzgList) {
									item.setNeedUpload("1");
								}
								problemMgr.addOrUpdate(activity, targetDzgList);
								problemMgr.addOrUpdate(activity, targetList);

								probList = problemMgr.listToReview(user);
								jsonArray = jsonObject.optJSONArray("dfcList");
								targetDzgList = problemMgr.getList(jsonArray);

								targetList = new ArrayList<Problem>();
								for (Problem tar : targetDzgList) {
									for (Problem pro : probList) {
										if (pro.getId() == null) {
											continue;
										}
										if (pro.getId().equals(tar.getId()) && pro.getVersion().equals(tar.getVersion())
												&& !TextUtils.isEmpty(pro.getZfjNo())) {
											targetList.add(pro);
										}
									}
								}
								problemMgr.deleteToReview(user);
								for (Problem item : targetDzgList) {
									item.setNeedUpload("1");
								}
								problemMgr.addOrUpdate(activity, targetDzgList);
								problemMgr.addOrUpdate(activity, targetList);
								
								List<ProblemAppNew> probAppNewList = problemAppNewMgr
										.listToEditOfProject(user);
								jsonArray = jsonObject.optJSONArray("dxgList");
								List<ProblemAppNew> targetProbAppNewList = problemAppNewMgr.getList(jsonArray);

								ArrayList<ProblemAppNew> targetProbAppList = new ArrayList<ProblemAppNew>();
								for (ProblemAppNew tar : targetProbAppNewList) {
									for (ProblemAppNew pro : probAppNewList) {
										if (pro.getId() == null) {
											continue;
										}
										// ProblemAppNew versions are compared with == rather than
										// equals as the Problem lists above are.
										if (pro.getId().equals(tar.getId()) && pro.getVersion() == tar.getVersion()
												&& !TextUtils.isEmpty(pro.getZfjNo())) {
											targetProbAppList.add(pro);
										}
									}
								}
								problemAppNewMgr.deleteToEditOfProject(user);
								for (ProblemAppNew item : targetProbAppNewList) {
									item.setNeedUpload("1");
								}
								problemAppNewMgr.addOrUpdate(activity, targetProbAppNewList);
								problemAppNewMgr.addOrUpdate(activity, targetProbAppList);

								if (Role.PARTY_B_MANAGER.code.equals(user.getZrole())) {
									loadWaitCheckList();
								} else {
									AppContextHolder.postDelayed(new Runnable() {
										@Override
										public void run() {
											showThings(typeTodo, 0);
										}
									}, 0);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					break;
				case 1014: // common
					// Stores the construction units from "data", then the four check-item levels
					// from "checkItem" and the two input-config tables from "inputConfig", each
					// fully replaced.
					JSONObject jsonCommon = new JSONObject(data);
					JSONObject objData = jsonCommon.optJSONObject("data");
					SgdwMgr sgdwMgr = new SgdwMgr(activity);
					sgdwMgr.deleteAll();
					sgdwMgr.addOrUpdate(activity, objData);

					JSONObject objCheckItem = objData.optJSONObject("checkItem");
					ZspsGcglDlMgr zspsGcglDlMgr = new ZspsGcglDlMgr(activity);
					zspsGcglDlMgr.deleteAll();
					zspsGcglDlMgr.addOrUpdate(activity, objCheckItem);

					ZspsGcglZlMgr zspsGcglZlMgr = new ZspsGcglZlMgr(activity);
					zspsGcglZlMgr.deleteAll();
					zspsGcglZlMgr.addOrUpdate(activity, objCheckItem);

					ZspsGcglXlMgr zspsGcglXlMgr = new ZspsGcglXlMgr(activity);
					zspsGcglXlMgr.deleteAll();
					zspsGcglXlMgr.addOrUpdate(activity, objCheckItem);

					ZspsGcglPznrMgr zspsGcglPznrMgr = new ZspsGcglPznrMgr(activity);
					zspsGcglPznrMgr.deleteAll();
					zspsGcglPznrMgr.addOrUpdate(activity, objCheckItem);

					JSONObject objInputConfig = objData.optJSONObject("inputConfig");
					ZspsQaCommonlyConfigMgr zspsQaCommonlyConfigMgr = new ZspsQaCommonlyConfigMgr
							(activity);
					zspsQaCommonlyConfigMgr.deleteAll();
					zspsQaCommonlyConfigMgr.addOrUpdate(activity, objInputConfig);

					ZspsQaCommonlyOptionMgr zspsQaCommonlyOptionMgr = new
							ZspsQaCommonlyOptionMgr(activity);
					zspsQaCommonlyOptionMgr.deleteAll();
					zspsQaCommonlyOptionMgr.addOrUpdate(activity, objInputConfig);

					break;
				case 1041: // majorCheckItem
					JSONObject jsonMajorCheckItem = new JSONObject(data);
					MajorCheckItemMgr majorCheckItemMgr = new MajorCheckItemMgr(activity);
					majorCheckItemMgr.deleteAll();
					majorCheckItemMgr.addOrUpdate(activity, jsonMajorCheckItem);
					break;
				case 1007: // getBslcInfo
					JSONObject jsonBslc = new JSONObject(data);
					VillaFloorMgr villaFloorMgr = new VillaFloorMgr(activity);
					villaFloorMgr.deleteAll();
					villaFloorMgr.addOrUpdate(activity, jsonBslc);
					break;
				case 1016: // newversion
					// For each building in "data", each listed problem is merged by id: an
					// existing record whose version differs gets the new version and fields with
					// needUpload "0", a record with an equal version is kept unchanged, and an
					// unknown id becomes a new record.
					ThreadPools.fastPool().execute(new Runnable() {
						@Override
						public void run() {
							try {
								JSONArray jArray = new JSONObject(data).getJSONArray("data");
								if (jArray != null) {
									for (int i = 0; i < jArray.length(); i++) {
										List<ProblemAppNew> targetList = new ArrayList<>();
										JSONObject jsonObject = jArray.optJSONObject(i);
										if (jsonObject != null) {
											JSONArray jsonArray = jsonObject.getJSONArray("problemList");
											String zmansionNo = jsonObject.optString("zmansionNo");

											if (jsonArray != null && jsonArray.length() > 0) {
												for (int j = 0; j < jsonArray.length(); j++) {
													jsonObject = jsonArray.optJSONObject(j);
													if (jsonObject != null) {
														String id = jsonObject.optString("id");
														int version = jsonObject.optInt("version");
														String registerSgdwid = jsonObject.optString("registerSgdwid");
														String checkitemid = jsonObject.optString("checkitemid");
														String majorId = jsonObject.optString("majorId");

														ProblemAppNew problemAppNew = problemAppNewMgr.findById
																(id);
														if (problemAppNew != null) {
															if (version != problemAppNew.getVersion()) {
																problemAppNew.setNeedUpload("0");
																problemAppNew.setVersion(version);
																problemAppNew.setCheckitemid(checkitemid);
																problemAppNew.setRegisterSgdwid(registerSgdwid);
																problemAppNew.setMajorId(majorId);
															}
														} else {
															problemAppNew = new ProblemAppNew();
															problemAppNew.setZmansionNo(zmansionNo);
															problemAppNew.setId(id);
															problemAppNew.setVersion(version);
															problemAppNew.setCheckitemid(checkitemid);
															problemAppNew.setRegisterSgdwid(registerSgdwid);
															problemAppNew.setMajorId(majorId);
														}
														targetList.add(problemAppNew);
													}
												}
												// Stored problems of the building are deleted
												// through deleteProblemByBuildingIdExceptAdded
												// before the merged list is written back; a building
												// with an empty problemList is only cleared.
												problemAppNewMgr.deleteProblemByBuildingIdExceptAdded
														(zmansionNo);
												problemAppNewMgr.addOrUpdate(activity, targetList);
											} else {
												problemAppNewMgr.deleteProblemByBuildingIdExceptAdded
														(zmansionNo);
											}
										}
									}
								}
								// Continues the chain with the app index request once every
								// building is processed.
								loadAppIndex();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					break;
				case 1054: // listYb_NEW
					JSONObject jsonListYb = new JSONObject(data);
					permitApprovalMgr.addOrUpdate(activity, jsonListYb.optJSONObject("data"));
					registerApprovalMgr.addOrUpdate(activity, jsonListYb.optJSONObject("data"));
					phoneApprovalMgr.addOrUpdate(activity, jsonListYb.optJSONObject("data"));
					AppContextHolder.postDelayed(new Runnable() {
						@Override
						public void run() {
							showThings(typeTodo, 0);
						}
					}, 0);
					break;
				case 1048: // synProblemNewVersion
					// Same merge rule as task 1016 but over one flat list, also setting the
					// building and project numbers on changed or new records. Example: server
					// returns id Q version 3 while the local copy has version 2, so the copy gets
					// version 3 and needUpload "0".
					ThreadPools.fastPool().execute(new Runnable() {
						@Override
						public void run() {
							try {
								JSONArray jsonArray = new JSONObject(data).getJSONArray("data");

								List<ProblemAppNew> targetList = new ArrayList<>();
								if (jsonArray != null && jsonArray.length() > 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jsonObject = jsonArray.optJSONObject(i);
										if (jsonObject != null) {
											String id = jsonObject.optString("id");
											int version = jsonObject.optInt("version");
											String registerSgdwid = jsonObject.optString("registerSgdwid");
											String checkitemid = jsonObject.optString("checkitemid");
											String majorId = jsonObject.optString("majorId");
											String mansionNo = jsonObject.optString("mansionNo");
											String projNo = jsonObject.optString("projNo");

											ProblemAppNew problemAppNew = problemAppNewMgr.findById(id);
											if (problemAppNew != null) {
												if (version != problemAppNew.getVersion()) {
													problemAppNew.setNeedUpload("0");
													problemAppNew.setVersion(version);

													problemAppNew.setCheckitemid(checkitemid);
													problemAppNew.setRegisterSgdwid(registerSgdwid);
													problemAppNew.setMajorId(majorId);
													problemAppNew.setZmansionNo(mansionNo);
													problemAppNew.setZprojNo(projNo);
												}
											} else {
												problemAppNew = new ProblemAppNew();
												problemAppNew.setZmansionNo(mansionNo);
												problemAppNew.setId(id);
												problemAppNew.setVersion(version);
												problemAppNew.setCheckitemid(checkitemid);
												problemAppNew.setRegisterSgdwid(registerSgdwid);
												problemAppNew.setMajorId(majorId);
												problemAppNew.setZprojNo(projNo);
											}
											targetList.add(problemAppNew);
										}
									}

									// Old problems are cleared per project for
									// Role.PARTY_B_MANAGER and per building for other roles,
									// matching the scope that syncProblemVersion sent, and only
									// then are the merged records written.
									if (Role.PARTY_B_MANAGER.code.equals(user.getZrole())) {
										for (String zprojNo : user.getZprojNos()) {
											problemAppNewMgr.deleteProblemByProjectIdExceptAdded(zprojNo, user);
										}
									} else {
										for (String zmansionNo : user.getZmansionnos()) {
											problemAppNewMgr.deleteProblemByBuildingIdExceptAdded(zmansionNo);
										}
									}

									problemAppNewMgr.addOrUpdate(activity, targetList);
								} else {
									if (Role.PARTY_B_MANAGER.code.equals(user.getZrole())) {
										for (String zprojNo : user.getZprojNos()) {
											problemAppNewMgr.deleteProblemByProjectIdExceptAdded(zprojNo, user);
										}
									} else {
										for (String zmansionNo : user.getZmansionnos()) {
											problemAppNewMgr.deleteProblemByBuildingIdExceptAdded(zmansionNo);
										}
									}
								}
								loadAppIndex();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					break;
				case 1049: // sgdwlb
					EtSgdwlbMgr sgdwlbMgr = new EtSgdwlbMgr(activity);
					List<EtSgdwlb> targetList = new ArrayList<>();
					try {
						targetList.addAll(sgdwlbMgr.getList(new JSONObject(data)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The stored list is replaced only when at least one entry was parsed, so an
					// empty or unparsable reply keeps the previous data.
					if (targetList.size() > 0) {
						sgdwlbMgr.deleteAll();
						sgdwlbMgr.addOrUpdate(activity, targetList);
					}
					break;
				case 1053: // waitCheckList
					JSONObject jsonListWaitCheckList = new JSONObject(data);

					// Each pending-approval table is cleared and refilled from the same "data"
					// object; the chain then continues with the finished-approvals request.
					registerMgr.deleteAll();
					registerMgr.addOrUpdate(activity, jsonListWaitCheckList.optJSONObject("data"));

					phoneChangeMgr.deleteAll();
					phoneChangeMgr.addOrUpdate(activity, jsonListWaitCheckList.optJSONObject
							("data"));

					permitChangeMgr.deleteAll();
					permitChangeMgr.addOrUpdate(activity, jsonListWaitCheckList.optJSONObject
							("data"));

					permitChangeHMgr.deleteAll();
					permitChangeHMgr.addOrUpdate(activity, jsonListWaitCheckList.optJSONObject
							("data"));
					permitChangeQMgr.addOrUpdate(activity, jsonListWaitCheckList.optJSONObject
							("data"));

					projectHtqxMgr.deleteAll();
					projectHtqxMgr.addOrUpdate(activity, jsonListWaitCheckList.optJSONObject
							("data"));

					projectLdqxMgr.deleteAll();
					projectLdqxMgr.addOrUpdate(activity, jsonListWaitCheckList.optJSONObject
							("data"));

					projectZhtqxMgr.deleteAll();
					projectZhtqxMgr.addOrUpdate(activity, jsonListWaitCheckList.optJSONObject
							("data"));

					projectZldqxMgr.deleteAll();
					projectZldqxMgr.addOrUpdate(activity, jsonListWaitCheckList.optJSONObject
							("data"));

					loadYbList();
					break;
			}
		} catch (Exception | Error e) {
			e.printStackTrace();
			AppContextHolder.postDelayed(new Runnable() {
				@Override
				public void run() {
					showThings(typeTodo, 0);
				}
			}, 1000);
		}
	}

	/**
	 * 展示待办/已办事项
	 * @param tabIndex 1 待办，2 已办
	 */
	public void showThings(final int tabIndex, int pageIndex) {

		// The fragment can be detached when a delayed runnable calls this, so nothing is touched
		// in that state.
		if (!isAdded()){
			return;
		}

		// Work goes on only with a user, a user.getZsgdwqx() value that is non-empty and not "0",
		// and a stored role from SpMgr.getZrole() that is not Role.DOCUMENTER; otherwise the list
		// is hidden, all five labels reset to 0 and the dialog closed.
		if (user != null && !TextUtils.isEmpty(user.getZsgdwqx()) && !"0"
				.equals(user.getZsgdwqx()) && !Role.DOCUMENTER.code.equals(SpMgr.getZrole())) {
		} else {
			thingsList.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
			todoTab.setText(String.format(getResources().getString(R.string.home_todo), 0));
			doneTab.setText(String.format(getResources().getString(R.string.home_done), 0));
			allThingsTab.setText(String.format(getResources().getString(R.string.home_all_things), 0));
			overtimeTab.setText(String.format(getResources().getString(R.string.home_overtime_things), 0));
			warningTab.setText(String.format(getResources().getString(R.string.home_warning_things), 0));
			dismissProgress();
			return;
		}

		// When user.getZsgdwqx() holds none of "1", "2" or "3", only the empty image is shown; the
		// tab labels keep their previous counts.
		if (!user.getZsgdwqx().contains("1") && !user.getZsgdwqx().contains("2") && !user.getZsgdwqx().contains
				("3")) {
			thingsList.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
			dismissProgress();
			return;
		}

		// 查找
		ThreadPools.fastPool().execute(new Runnable() {
			// Runs on a pool thread and builds a local list and counts; the list the adapter holds
			// is only refilled in the runnable posted at the end.
			@Override
			public void run() {
				// These locals shadow the fields of the same names, and inside the branches below
				// the list of Things also shadows the ExpandableListView field; the posted
				// runnable at the end writes the fields through HomeFragment.this.
				int todoCount = 0;
				int doneCount = 0;
				final List<ThingsToDo> thingsToDoList = new ArrayList<>();
				// A "1" in user.getZsgdwqx() builds three groups (returned, to review, to
				// rectify); otherwise a "2" or "3" builds only the to-rectify group.
				if (user.getZsgdwqx().contains("1")) {
					// 第一步：问题退回

					List<String> roomNos = new ArrayList<>();
					List<Things> thingsList = new ArrayList<>();
					List<ProblemAppNew> dxgProblemList = problemAppNewMgr.listToEditOfProject(user);
					Room room;
					Unit unit;
					Building building;
					Phase phase;
					Project project;
					// Each problem resolves room, unit, building, phase and project in turn, and
					// any missing link skips it. roomNos keeps one entry per room, so three
					// problems in the same room give one item.
					for (ProblemAppNew problem : dxgProblemList) {
						room = roomMgr.findById(problem.getZfjNo());
						if (room == null) {
							continue;
						}
						if (!roomNos.contains(room.getZfjNo())) {
							roomNos.add(room.getZfjNo());
						} else {
							continue;
						}
						unit = unitMgr.findById(room.getZunitNo());
						if (unit == null) {
							continue;
						}
						building = buildingMgr.findById(unit.getZmansionNo());
						if (building == null) {
							continue;
						}
						phase = phasesMgr.findById(building.getZinstalNo());
						if (phase == null) {
							continue;
						}
						project = projectMgr.findById(phase.getZprojNo());
						if (project == null) {
							continue;
						}
						Things things = new Things(room.getZfjNo(),
								"验收整改-问题退回-" + project.getZprojName()
										+ "-" + phase.getZinstalName()
										+ "-" + building.getZmansionName()
										+ "-" + unit.getZunitName()
										+ "-" + room.getZfjName()
						);
						thingsList.add(things);
					}

					// 展示
					if (tabIndex == typeTodo) {
						ThingsToDo thingsToDo = new ThingsToDo(ThingsToDo.TODO_TYPE.TOEDIT,
								thingsList);
						thingsToDoList.add(thingsToDo);
					}
					// Pending counts grow on either tab, so the pending tab label is correct even
					// while the finished tab is shown; the group itself is added only for the
					// pending tab.
					todoCount += thingsList.size();

					// 第二步：待复查

					roomNos = new ArrayList<>();
					thingsList = new ArrayList<>();
					List<Problem> dfcProblemList = problemMgr.listToReview(user);
					for (Problem problem : dfcProblemList) {
						room = roomMgr.findById(problem.getZfjNo());
						if (room == null) {
							continue;
						}
						if (!roomNos.contains(room.getZfjNo())) {
							roomNos.add(room.getZfjNo());
						} else {
							continue;
						}
						unit = unitMgr.findById(room.getZunitNo());
						if (unit == null) {
							continue;
						}
						building = buildingMgr.findById(unit.getZmansionNo());
						if (building == null) {
							continue;
						}
						phase = phasesMgr.findById(building.getZinstalNo());
						if (phase == null) {
							continue;
						}
						project = projectMgr.findById(phase.getZprojNo());
						if (project == null) {
							continue;
						}
						Things things = new Things(room.getZfjNo(),
								"验收整改-问题复查-" + project.getZprojName()
										+ "-" + phase.getZinstalName()
										+ "-" + building.getZmansionName()
										+ "-" + unit.getZunitName()
										+ "-" + room.getZfjName()
						);
						thingsList.add(things);
					}

					// 展示
					if (tabIndex == typeTodo) {
						ThingsToDo thingsToDo = new ThingsToDo(ThingsToDo
								.TODO_TYPE.TOREVIEW, thingsList);
						thingsToDoList.add(thingsToDo);
					}
					todoCount += thingsList.size();

					// 第三步：待整改

					roomNos = new ArrayList<>();
					thingsList = new ArrayList<>();
					List<Problem> dzgProblemList = problemMgr.listToRectify(user);
					for (Problem problem : dzgProblemList) {
						room = roomMgr.findById(problem.getZfjNo());
						if (room == null) {
							continue;
						}
						if (!roomNos.contains(room.getZfjNo())) {
							roomNos.add(room.getZfjNo());
						} else {
							continue;
						}
						unit = unitMgr.findById(room.getZunitNo());
						if (unit == null) {
							continue;
						}
						building = buildingMgr.findById(unit.getZmansionNo());
						if (building == null) {
							continue;
						}
						phase = phasesMgr.findById(building.getZinstalNo());
						if (phase == null) {
							continue;
						}
						project = projectMgr.findById(phase.getZprojNo());
						if (project == null) {
							continue;
						}
						Things things = new Things(room.getZfjNo(),
								"验收整改-问题整改-" + project.getZprojName()
										+ "-" + phase.getZinstalName()
										+ "-" + building.getZmansionName()
										+ "-" + unit.getZunitName()
										+ "-" + room.getZfjName()
						);
						thingsList.add(things);
					}

					// 展示
					if (tabIndex == typeTodo) {
						ThingsToDo thingsToDo = new ThingsToDo(ThingsToDo
								.TODO_TYPE.TORECTIFY, thingsList);
						thingsToDoList.add(thingsToDo);
					}
					todoCount += thingsList.size();
				} else if (user.getZsgdwqx().contains("2") || user.getZsgdwqx().contains("3")) {
					// 待整改

					List<String> roomNos = new ArrayList<>();
					List<Things> thingsList = new ArrayList<>();
					List<Problem> dzgProblemList = problemMgr.listToRectify(user);
					Room room;
					Unit unit;
					Building building;
					Phase phase;
					Project project;
					for (Problem problem : dzgProblemList) {
						room = roomMgr.findById(problem.getZfjNo());
						if (room == null) {
							continue;
						}
						if (!roomNos.contains(room.getZfjNo())) {
							roomNos.add(room.getZfjNo());
						} else {
							continue;
						}
						unit = unitMgr.findById(room.getZunitNo());
						if (unit == null) {
							continue;
						}
						building = buildingMgr.findById(unit.getZmansionNo());
						if (building == null) {
							continue;
						}
						phase = phasesMgr.findById(building.getZinstalNo());
						if (phase == null) {
							continue;
						}
						project = projectMgr.findById(phase.getZprojNo());
						if (project == null) {
							continue;
						}
						Things things = new Things(room.getZfjNo(),
								"验收整改-问题整改-" + project.getZprojName()
								+ "-" + phase.getZinstalName()
								+ "-" + building.getZmansionName()
								+ "-" + unit.getZunitName()
								+ "-" + room.getZfjName()
						);
						thingsList.add(things);
					}

					// 展示
					if (tabIndex == typeTodo) {
						ThingsToDo thingsToDo = new ThingsToDo(ThingsToDo
								.TODO_TYPE.TORECTIFY, thingsList);
						thingsToDoList.add(thingsToDo);
					}
					todoCount += thingsList.size();
				}

				// Only a Role.PARTY_B_MANAGER user gets the approval groups: pending phone-change
				// and registration checks keyed by mobile number, and finished approvals keyed by
				// their approval time.
				if (Role.PARTY_B_MANAGER.code.equals(user.getZrole())) {
					// 手机变更、注册审核
					List<Things> thingsList = new ArrayList<>();

					List<EtSjbg> etSjbgList = phoneChangeMgr.findAll();
					for (EtSjbg etSjbg : etSjbgList) {
						Things things = new Things(etSjbg.getZmobileno(), "手机变更审核"
								+ "-" + etSjbg.getZnameSgry()
								+ "-" + etSjbg.getZdateDb()
						);
						thingsList.add(things);
					}

					List<EtRyzc> etRyzcList = registerMgr.findAll();
					for (EtRyzc etRyzc : etRyzcList) {
						Things things = new Things(etRyzc.getZmobileno(), "新用户注册审批"
								+ "-" + etRyzc.getZnameSgry()
								+ "-" + etRyzc.getZdateDb()
						);
						thingsList.add(things);
					}

					// 展示
					if (tabIndex == typeTodo) {
						ThingsToDo thingsToDo = new ThingsToDo(ThingsToDo
								.TODO_TYPE.TOCHECK, thingsList);
						thingsToDoList.add(thingsToDo);
					}
					todoCount += thingsList.size();

					// 手机、注册、权限变更已经审核
					thingsList = new ArrayList<>();

					List<ZtspsqxbgYb> ztspsqxbgYbList = permitApprovalMgr.findCurUserAll
							(SpMgr.getUserId
							());
					for (ZtspsqxbgYb ztspsqxbgYb : ztspsqxbgYbList) {
						// Finished items carry DateUtils.parseTime of the approval time as their
						// index, which the comparator below sorts on.
						Things things = new Things(ztspsqxbgYb.getZspsj(), "权限变更"
								+ "-" + ztspsqxbgYb.getZnameSgry()
								+ "-" + ztspsqxbgYb.getZdateDb()
								, DateUtils.parseTime(ztspsqxbgYb.getZspsj())
						);
						thingsList.add(things);
					}

					List<ZtspsRyzcYb> ztspsRyzcYbList = registerApprovalMgr.findCurUserAll
							(SpMgr.getUserId());
					for (ZtspsRyzcYb ztspsRyzcYb : ztspsRyzcYbList) {
						Things things = new Things(ztspsRyzcYb.getZspsj(), "新用户注册"
								+ "-" + ztspsRyzcYb.getZnameSgry()
								+ "-" + ztspsRyzcYb.getZdateDb()
								, DateUtils.parseTime(ztspsRyzcYb.getZspsj())
						);
						thingsList.add(things);
					}

					List<ZtspsSjbgYb> ztspsSjbgYbList = phoneApprovalMgr.findCurUserAll
							(SpMgr.getUserId());
					for (ZtspsSjbgYb ztspsSjbgYb : ztspsSjbgYbList) {
						Things things = new Things(ztspsSjbgYb.getZspsj(), "手机号变更"
								+ "-" + ztspsSjbgYb.getZnameSgry()
								+ "-" + ztspsSjbgYb.getZdateDb()
								, DateUtils.parseTime(ztspsSjbgYb.getZspsj())
						);
						thingsList.add(things);
					}
					// Sorts the finished items newest first by that index.
					Collections.sort(thingsList, new ThingsIndexComparator());

					// 展示
					if (tabIndex == 2) {
						ThingsToDo thingsToDo = new ThingsToDo(ThingsToDo
								.TODO_TYPE.HAVECHECKED, thingsList);
						thingsToDoList.add(thingsToDo);
					}
					doneCount += thingsList.size();
				}

				// The counts are copied into final locals so the posted runnable can use them.
				final int newTodoCount = todoCount;
				final int newDoneCount = doneCount;
				// 更新待办数据
				AppContextHolder.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Checked again because the fragment may detach while the pool thread
						// runs.
						if (!isAdded()) {
							return;
						}
						HomeFragment.this.todoCount = newTodoCount;
						HomeFragment.this.doneCount = newDoneCount;
						// The shared list is refilled in place, so an existing adapter only needs
						// its expand states reset and a change notification; a new adapter is made
						// only when none exists.
						HomeFragment.this.thingsToDoList.clear();
						HomeFragment.this.thingsToDoList.addAll(thingsToDoList);
						thingsList.setVisibility(View.VISIBLE);
						if (thingsAdapter != null) {
							thingsAdapter.initExpandStates();
							thingsAdapter.notifyDataSetChanged();
						} else {
							thingsAdapter = new ThingsToDoAdapter(activity, HomeFragment.this.thingsToDoList);
							thingsAdapter.setOnThingsClickListener(HomeFragment.this);
							thingsList.setAdapter(thingsAdapter);
						}

						// Every group in the new list is expanded after the adapter sees the
						// change.
						for (int i = 0; i < thingsToDoList.size(); i++) {
							thingsList.expandGroup(i);
						}

						todoTab.setText(String.format(getResources().getString(R
								.string.home_todo), newTodoCount));
						doneTab.setText(String.format(getResources().getString(R.string
								.home_done), newDoneCount));
						// The all-things label follows whichever tab was asked for: the pending
						// count for tab 1, the finished count for tab 2; overtime and warning
						// always show 0.
						switch (tabIndex) {
							case typeTodo:
								allThingsTab.setText(String.format(getResources().getString
										(R.string.home_all_things), newTodoCount));
								break;
							case 2:
								allThingsTab.setText(String.format(getResources().getString
										(R.string.home_all_things), newDoneCount));
								break;
						}
						overtimeTab.setText(String.format(getResources().getString
								(R.string.home_overtime_things), 0));
						warningTab.setText(String.format(getResources().getString
								(R.string.home_warning_things), 0));

						// Closes the progress dialog opened by loadData or refreshOnShow, ending
						// the load chain.
						dismissProgress();
					}
				}, 1);
			}
		});
	}

	@Override
	public void onThingClick(ThingsToDo.TODO_TYPE type, String id) {
		Room room;
		Unit unit;
		Building building;
		Phase phase;
		Intent intent;
		switch (type) {
			case TOEDIT:

				room = roomMgr.findById(id);

				unit = unitMgr.findById(room.getZunitNo());
				// 问题编辑页面
				building = buildingMgr.findById(unit.getZmansionNo());
				phase = phasesMgr.findById(building.getZinstalNo());
				intent = new Intent(activity, EditProblemActivity.class)
						.putExtra("title", phase.getZinstalName()
								+ " " + building.getZmansionName()
								+ " " + unit.getZunitName()
								+ " " + room.getZfjName()
						)
						.putExtra(Room.class.getName(), room);
				startActivity(intent);
				break;
			case TORECTIFY:

				// The to-rectify screen gets its data through ObjectStore under the key
				// "unitInfoHelper", saved before the activity starts, with tab 1 selected.
				room = roomMgr.findById(id);

				unit = unitMgr.findById(room.getZunitNo());
				// 户详情
				building = buildingMgr.findById(unit.getZmansionNo());
				phase = phasesMgr.findById(building.getZinstalNo());
				UnitInfoHelper unitInfoHelper = new UnitInfoHelper();
				unitInfoHelper.setTitle(phase.getZinstalName()
						+ " " + building.getZmansionName()
						+ " " + unit.getZunitName()
						+ " " + room.getZfjName());
				unitInfoHelper.setUnit(unit);
				unitInfoHelper.setCurrShowTab(1);
				unitInfoHelper.setRoom(room);
				ObjectStore.saveObject(activity, "unitInfoHelper", unitInfoHelper);
				startActivity(new Intent(activity, UnitInfoActivity.class));
				break;
			case TOREVIEW:

				room = roomMgr.findById(id);

				unit = unitMgr.findById(room.getZunitNo());
				// 户验收
				building = buildingMgr.findById(unit.getZmansionNo());
				phase = phasesMgr.findById(building.getZinstalNo());
				// The review screen receives the title, unit and room as extras and currShowTab as
				// the string "1".
				intent = new Intent(activity, UnitInfoAcceptanceActivity.class)
						.putExtra("title", phase.getZinstalName()
								+ " " + building.getZmansionName()
								+ " " + unit.getZunitName()
								+ " " + room.getZfjName()
						)
						.putExtra(Unit.class.getName(), unit)
						.putExtra("currShowTab", "1")
						.putExtra(Room.class.getName(), room);
				startActivity(intent);
				break;
			case TOCHECK:
				// The id here is a mobile number; phone-change records are checked first, then
				// permission changes, then registrations, and the first match opens its audit
				// screen.
				EtSjbg etSjbg = phoneChangeMgr.findById(id);
				if (etSjbg != null) {
					intent = new Intent(activity, AuditChangePhoneActivity.class)
							.putExtra(EtSjbg.class.getName(), etSjbg);
					startActivity(intent);
					return;
				}

				EtSgryqxbgzh etSgryqxbgzh = permitChangeMgr.findById(id);
				if (etSgryqxbgzh != null) {
					intent = new Intent(activity, AuditChangePermitActivity.class)
							.putExtra(EtSgryqxbgzh.class.getName(), etSgryqxbgzh);
					startActivity(intent);
					return;
				}

				EtRyzc etRyzc = registerMgr.findById(id);
				if (etRyzc != null) {
					intent = new Intent(activity, AuditRegistActivity.class)
							.putExtra(EtRyzc.class.getName(), etRyzc);
					startActivity(intent);
					return;
				}

				break;
			case HAVECHECKED:
				// The id is the approval time, so records are matched on "zspsj" in permit,
				// registration, phone order; if two kinds share the same time, the earlier
				// manager's record is opened.
				ZtspsqxbgYb ztspsqxbgYb = permitApprovalMgr.findByKeyValue("zspsj", id);
				if (ztspsqxbgYb != null) {
					intent = new Intent(activity, AuditChangePermitDetailActivity.class)
							.putExtra(ZtspsqxbgYb.class.getName(), ztspsqxbgYb);
					startActivity(intent);
					return;
				}

				ZtspsRyzcYb ztspsRyzcYb = registerApprovalMgr.findByKeyValue("zspsj", id);
				if (ztspsRyzcYb != null) {
					intent = new Intent(activity, AuditRegistDetailActivity.class)
							.putExtra(ZtspsRyzcYb.class.getName(), ztspsRyzcYb);
					startActivity(intent);
					return;
				}

				ZtspsSjbgYb ztspsSjbgYb = phoneApprovalMgr.findByKeyValue("zspsj", id);
				if (ztspsSjbgYb != null) {
					intent = new Intent(activity, AuditChangePhoneDetailActivity.class)
							.putExtra(ZtspsSjbgYb.class.getName(), ztspsSjbgYb);
					startActivity(intent);
					return;
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void clearPendingRefresh() {
		super.clearPendingRefresh();
		if (Role.PARTY_B_MANAGER.code.equals(user.getZrole())) {
			loadWaitCheckList();
		} else {
			loadAppIndex();
		}

		if (Role.PARTY_B_MANAGER.code.equals(user.getZrole())) {
			majorLayout.setVisibility(View.GONE);
		} else {
			majorLayout.setVisibility(View.VISIBLE);

			// Same join-and-trim as the listMajor reply, using the stored majors only without a
			// new request.
			majorNames = "";
			List<MajorSgry> allMajor = majorSgryMgr.findCurAll();
			for (MajorSgry majorSgry : allMajor) {
				majorNames += majorSgry.getZmajorTxt() + getString(R.string.division);
			}
			if (TextUtils.isEmpty(majorNames)) {
				majorText.setText("无");
			} else {
				majorNames = majorNames.substring(0, majorNames.length() - 1);
				majorText.setText(majorNames);
			}
		}
	}

	/**
	 * Stores the given names even when empty, but changes the label only for a non-empty value,
	 * and re-reads the logged-in user.
	 */
	public void setMajorText(String major) {
		this.majorNames = major;
		user = userMgr.getCurrentLoginUser();
		if (!TextUtils.isEmpty(major)) {
			majorText.setText(major);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_done_tab:
				todoTab.setBackgroundResource(R.drawable.selector_left_radius_red_fill_nor);
				todoTab.setTextColor(getResources().getColor(R.color.main_red));
				doneTab.setBackgroundResource(R.drawable.selector_right_radius_red_fill);
				doneTab.setTextColor(getResources().getColor(R.color.white));
				showThings(2, 0);
				break;
			case R.id.btn_overtime_things_tab:
				ToastUtil.show(activity, "暂不开放");
				break;
			case R.id.btn_todo_tab:
				todoTab.setBackgroundResource(R.drawable.selector_left_radius_red_fill);
				todoTab.setTextColor(getResources().getColor(R.color.white));
				doneTab.setBackgroundResource(R.drawable.selector_right_radius_red_fill_nor);
				doneTab.setTextColor(getResources().getColor(R.color.main_red));
				showThings(typeTodo, 0);
				break;
			case R.id.btn_warning_things_tab:
				ToastUtil.show(activity, "暂不开放");
				break;
		}
	}

	/**
	 * Raw Comparator that casts both arguments to Things and orders them by index, larger first.
	 * For indexes 5 and 3, compare returns -1, so the item with index 5 comes first; equal indexes
	 * return 0.
	 */
	private static class ThingsIndexComparator implements Comparator{
		@Override
		public int compare(Object lhs, Object rhs) {
			return compareIndex((Things) lhs,(Things) rhs);
		}

		public int compareIndex(Things lhs, Things rhs) {
			long leftIndex = lhs.index;
			long rightIndex = rhs.index;
			if (leftIndex - rightIndex > 0) {
				return -1;
			} else if (rightIndex - leftIndex > 0) {
				return 1;
			}
			return 0;
		}
	}
}
