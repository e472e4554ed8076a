/*
 * Shows the current user's projects, their phases and the buildings that have rectification
 * problems, and syncs those problems with the server. Pull-to-refresh and the sync icon ask the
 * server for problem versions (tag 1009). That reply updates the local store on a worker thread
 * and then reloads the list through flashData and initHeaderViews. The download buttons send the
 * ids of local problems (tag 1010), save the full records and download their images. The commit
 * button uploads after-images, submits the problems and then syncs them again. The
 * pendingTransfers counter lets image transfer callbacks, rather than the list loader, close the
 * progress dialog.
 */
package com.alrebex.cooperate.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.PhaseProblemAdapter;
import com.alrebex.cooperate.adapter.ProjectExpandableAdapter2;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.executor.ThreadPools;
import com.alrebex.cooperate.fragment.HomeFragment;
import com.alrebex.cooperate.mgr.BuildingMgr;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.MYImageMgr;
import com.alrebex.cooperate.mgr.MajorSgryMgr;
import com.alrebex.cooperate.mgr.PhasesMgr;
import com.alrebex.cooperate.mgr.ProblemImageMgr;
import com.alrebex.cooperate.mgr.ProblemMgr;
import com.alrebex.cooperate.mgr.ProjectMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.Building;
import com.alrebex.cooperate.model.MYImage;
import com.alrebex.cooperate.model.MajorSgry;
import com.alrebex.cooperate.model.Phase;
import com.alrebex.cooperate.model.Problem;
import com.alrebex.cooperate.model.ProblemImage;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.ImageUploader;
import com.alrebex.cooperate.util.NetworkUtil;
import com.alrebex.cooperate.util.RefreshNotifier;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.AutoSwipeRefreshLayout;
import com.alrebex.cooperate.widget.CustomDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements pull-to-refresh, the adapter's per-building download click and the HTTP callback that
 * handles the tag 1009, 1010, 1011 and 1012 replies passed to HttpMgr with this activity as the
 * callback.
 */
public class ProblemRectifyActivity extends HeaderActivity implements
		SwipeRefreshLayout.OnRefreshListener,
		PhaseProblemAdapter.OnDownClickListener, HttpCallbacks.HttpCallback {

	/**
	 * The onScroll handler enables this layout only while the list is scrolled fully to the top.
	 */
	private AutoSwipeRefreshLayout refreshLayout;
    private LinearLayout majorContainer;
    private TextView majorText;
	private ExpandableListView problemListView;
	/**
	 * Created on the first non-empty load and reused after that; later loads only swap its data.
	 */
	private ProjectExpandableAdapter2 problemAdapter;
	private MajorSgryMgr majorSgryMgr ;

	private ProjectMgr projectMgr;
	private PhasesMgr phasesMgr;
	private BuildingMgr buildingMgr;
	private ProblemMgr problemMgr;

	private MYImageMgr imageMgr;
	private ProblemImageMgr problemImageMgr;

	private User currentUser;
	/**
	 * Built only while empty, so later loads reuse the same projects and phases and only recompute
	 * each phase's visible buildings. The loader builds it on a worker thread while holding this
	 * list's own lock.
	 */
	private final List<Project> projectList = new ArrayList<>();

	/**
	 * Joined major text shown in the header; the popup receives it, or "无" when it is empty.
	 */
	private String majorNames = "";

	/**
	 * Number of image upload or download batches still running. The list loader closes the
	 * progress dialog only when this is zero or less, so otherwise the last transfer callback
	 * closes it.
	 */
	private int pendingTransfers = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problem_rectify);
	}

	@Override
	protected void initView() {
		// The sync icon starts the same server version sync as pull-to-refresh.
		rightIv.setImageResource(R.drawable.nav_sync);
		rightIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initEmptyViews();
			}
		});

		refreshLayout = (AutoSwipeRefreshLayout) findViewById(R.id.simu_root);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(android.R.color.white);
		refreshLayout.setProgressBackgroundColorSchemeColor(AppContextHolder
				.getColor(R.color.main_red));

		// Runs once: the listener unregisters itself on the first global layout and does nothing
		// else.
		refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						refreshLayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});

		majorContainer = (LinearLayout) findViewById(R.id.ll_home_major);
		majorText = (TextView) findViewById(R.id.tv_home_major);
		majorText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, ShowMajorPopActivity.class);
				if (TextUtils.isEmpty(majorNames)) {
					intent.putExtra("major", "无");
				} else {
					intent.putExtra("major", majorNames);
				}
				startActivity(intent);
				overridePendingTransition(R.anim.pop_activity_show, R.anim.pop_activity_exit);
			}
		});

		problemListView = (ExpandableListView) findViewById(R.id.listview);
		problemListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// With no children the swipe stays disabled. With children it is enabled only if
				// position 0 is visible and its top is exactly 0. For example, scrolling down one
				// pixel makes the top -1 and disables it, so the refresh gesture does not take
				// over an upward scroll.
				boolean enable = false;
				if (problemListView != null && problemListView.getChildCount() > 0) {
					// check if the first item of the list is visible
					boolean firstItemVisible = problemListView
							.getFirstVisiblePosition() == 0;
					// check if the top of the first item is visible
					boolean topOfFirstItemVisible = problemListView
							.getChildAt(0).getTop() == 0;
					// enabling or disabling the refresh layout
					enable = firstItemVisible && topOfFirstItemVisible;
				}
				refreshLayout.setEnabled(enable);
			}
		});

		titleTv.setText(getResources().getString(R.string.title_problem_rectify));
	}

	@Override
	protected void onPostInit() {
		UserMgr userMgr = new UserMgr(this);
		majorSgryMgr = new MajorSgryMgr(this);
		
		projectMgr = new ProjectMgr(this);
		phasesMgr = new PhasesMgr(this);
		buildingMgr = new BuildingMgr(this);
		problemMgr = new ProblemMgr(this);
		imageMgr = new MYImageMgr(this);
		problemImageMgr = new ProblemImageMgr(this);

		// The managers are already created, so later calls still work; flashData then just shows
		// the empty view when there is no user.
		currentUser = userMgr.getCurrentLoginUser();
		if (currentUser == null) {
			return;
		}

        // Only construction crew see the majors. Each major adds its text, or "-" when blank,
        // followed by the division string. The last character is then dropped. For example, with
        // "/" as the separator, majors "A" and a blank one give "A/-/" and then "A/-".
        if (UserUtil.getRoles().contains(Role.CONSTRUCTION_CREW)) {
        	majorContainer.setVisibility(View.VISIBLE);
        	majorNames = "";
			List<MajorSgry> majors = majorSgryMgr.findCurAll();
			for (MajorSgry majorSgry : majors) {
				if (TextUtils.isEmpty(majorSgry.getZmajorTxt())) {
					majorNames += "-";
					majorNames += getString(R.string.division);
				} else {
					majorNames += majorSgry.getZmajorTxt() + getString(R.string.division);
				}
			}
			if (TextUtils.isEmpty(majorNames)) {
				majorText.setText("无");
			} else {
				majorNames = majorNames.substring(0, majorNames.length() - 1);
				majorText.setText(majorNames);
			}
        } else {
        	majorContainer.setVisibility(View.GONE);
        }
	}

	@Override
	protected void initListener() {
		// Both bulk buttons pass a null building; handleButtonClick picks the action by view id
		// after the network and WiFi checks.
		findViewById(R.id.btn_downAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkWifiThenRun(v, null);
            }
        });

        findViewById(R.id.btn_commitAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkWifiThenRun(v, null);
            }
        });
	}

	@Override
	protected void showPermissionChangedDialog() {
		// A permission change only reloads the list from local data.
		flashData();
	}

	@Override
	protected void clearPendingRestart() {
		super.clearPendingRestart();

		// Reloads the list and rebuilds the major header the same way onPostInit does, because the
		// role or majors may have changed.
		flashData();

		if (currentUser != null && UserUtil.getRoles().contains(Role.CONSTRUCTION_CREW)) {
			majorContainer.setVisibility(View.VISIBLE);
			majorNames = "";
			List<MajorSgry> majors = majorSgryMgr.findCurAll();
			for (MajorSgry majorSgry : majors) {
				if (TextUtils.isEmpty(majorSgry.getZmajorTxt())) {
					majorNames += "-";
					majorNames += getString(R.string.division);
				} else {
					majorNames += majorSgry.getZmajorTxt() + getString(R.string.division);
				}
			}
			if (TextUtils.isEmpty(majorNames)) {
				majorText.setText("无");
			} else {
				majorNames = majorNames.substring(0, majorNames.length() - 1);
				majorText.setText(majorNames);
			}
		} else {
			majorContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Synchronized on the activity. With no user it shows the empty state directly on the calling
	 * thread. Otherwise it shows the progress dialog only if none is open, so an image transfer
	 * message is not replaced. It then runs initHeaderViews on a pool thread under the projectList
	 * lock, so two loads never fill the cache at the same time.
	 */
	public synchronized void flashData() {
		if (currentUser == null) {
			problemListView.setVisibility(View.GONE);
			findViewById(R.id.view_no_datas).setVisibility(View.VISIBLE);

			disShowProgress();
			refreshLayout.setRefreshing(false);
		} else {
			if (!isProgressShowing()) {
				showProgress("加载中", false);
			}
			ThreadPools.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					long start = System.currentTimeMillis();
					Logger.log("加载数据开始...");
					synchronized (projectList) {
						initHeaderViews();
					}
					Logger.logValue("加载数据结束...用时", System.currentTimeMillis()
							- start + "");
				}
			});
		}
	}

	private void initHeaderViews() {
		if (projectList.size() <= 0) {
			// Filling the cache: for each project, it keeps only phases whose install number is in
			// the user's list. Each kept phase gets every building in the user's scope as its full
			// building list.
			List<Project> projectLists = projectMgr.findCurUserProjects(currentUser);
			for (int i = 0; i < projectLists.size(); i++) {
				Project project = projectLists.get(i);
				String zprojno = project.getZprojNo();
				List<Phase> phaselists = phasesMgr.findByZprojNo(zprojno);
				for (int j = 0; phaselists != null && j < phaselists.size(); j++) {
					Phase phase = phaselists.get(j);

					if (phase != null
							&& currentUser.getZinstalNos().contains(
									phase.getZinstalNo())) {
						// 当前登陆人影响范围内的楼栋
						phase.setmAllBuidingList(buildingMgr.findByInstalNo(
								phase.getZinstalNo(), currentUser));
					} else {
						// Null phases and phases outside the user's scope are removed in place.
						// The j-- step keeps the next phase from being skipped: after removing
						// index 1 from [a,b,c], j becomes 0 and then 1, which is now c.
						phaselists.remove(phase);
						j--;
					}
				}
				project.setmPhaseList(phaselists);
				projectList.add(project);
			}
		}

		Logger.log("上面执行完了");

		// This runs on every load. Each phase's visible list is a fresh copy of its full building
		// list, so removing empty buildings below never shrinks the cached full list.
		if (projectList.size() > 0) {
			for (int i = 0; i < projectList.size(); i++) {
				List<Phase> phaseList = projectList.get(i).getmPhaseList();
				for (int j = 0; j < phaseList.size(); j++) {
					Phase phase = phaseList.get(j);
					phase.setmBuildingList(new ArrayList<Building>(phase.getmAllBuidingList()));

					List<Building> buildingList = phase.getmBuildingList();
					List<String> problemRoomNoList = new ArrayList<String>();
					for (int k = 0; k < buildingList.size(); k++) {
						Building building = buildingList.get(k);
						// One list is reused for all buildings, so it is cleared to keep the room
						// count per building.
						problemRoomNoList.clear();

						List<Problem> problems = problemMgr.findByBuildingId(
								currentUser, building.getZmansionNo());

						// 如果楼栋不包含问题，，不显示该楼栋
						if (problems.size() < 1) {
							// Buildings with no local problems are hidden; k-- keeps the next
							// building from being skipped, the same way as for phases.
							buildingList.remove(k);
							k--;
						} else {
							// needUpdate counts problems whose needUpload is "0", the value set
							// when the version sync finds a newer server version.
							int needUpdate = 0;
							for (Problem problem : problems) {
								if (problem.getNeedUpload().equals("0"))
									needUpdate++;
								String room = problem.getZfjNo();
								// Only status "2" problems count toward rooms, and each non-empty
								// room number is counted once. For example, rooms 101, 101, an
								// empty room and 102 give a count of 2.
								if("2".equals(problem.getStatus())){
									if (TextUtils.isEmpty(room)
											|| problemRoomNoList.contains(room))
										continue;
									problemRoomNoList.add(room);
								}
							}
							building.setNeedUpdate(needUpdate);
							building.setProblemRoomNum(problemRoomNoList.size());
						}
					}
				}
			}

			Logger.log("要开始刷新界面了");

			// Posted to the UI thread because this method runs on a worker thread. The progress
			// dialog stays open while image transfers are counted, and their callbacks close it.
			AppContextHolder.runOnUiDelayed(new Runnable() {
				@Override
				public void run() {
					problemListView.setVisibility(View.VISIBLE);
					if (null != problemAdapter) {
						problemAdapter.setProjects(projectList);
						problemAdapter.notifyDataSetChanged();
					} else {
						problemListView
								.setAdapter(problemAdapter = new ProjectExpandableAdapter2(
										mContext, projectList,
										ProblemRectifyActivity.this));
					}

					findViewById(R.id.view_no_datas).setVisibility(View.GONE);
					refreshLayout.setRefreshing(false);

					if (pendingTransfers <= 0)
						disShowProgress();
				}
			}, 0);
		} else {
			// An empty cache shows the no-data view and ends the refresh spinner.
			AppContextHolder.runOnUi(new Runnable() {
				@Override
				public void run() {
					problemListView.setVisibility(View.GONE);
					findViewById(R.id.view_no_datas).setVisibility(View.VISIBLE);
					refreshLayout.setRefreshing(false);
					if (pendingTransfers <= 0)
						disShowProgress();
				}
			});
		}
	}

	/**
	 * Version sync sends the user's building numbers with tag 1009. The reply goes to httpSucc,
	 * and any failure goes to httpfalse, which reloads the local data.
	 */
	private void initEmptyViews() {
		if (currentUser == null) {
			flashData();
			return;
		}
		showProgress("加载中", false);
		HttpMgr.synVersion(currentUser.getZmansionnos(), this, 1009);
	}

	private void syncProblems(List<Problem> list) {
		// Sends only the ids of the given local problems. The tag 1010 reply carries the full
		// records. With an empty or null list it closes the progress dialog and reports that
		// nothing can be synced.
		if (list != null && list.size() >= 1) {
			ArrayList<String> problemIds = new ArrayList<String>();
			for (Problem problem : list) {
				problemIds.add(problem.getId());
			}
			HttpMgr.synData(problemIds, this, 1010);
		} else {
			disShowProgress();
			ToastUtil.show(ProblemRectifyActivity.this, "没有可同步的问题");
		}
	}

	/**
	 * 上传问题的整改后图片，完成后提交问题
	 */
	private void uploadImagesAndSubmit(final ArrayList<Problem> list) {
		// The whole submission is checked before anything is uploaded. A single missing required
		// image stops the submission for every problem.
		if (list != null && list.size() >= 1) {
			showProgress("加载中", false);
			List<ProblemImage> afterImages = new ArrayList<>();
			for (Problem problem : list) {
				// imageafter holds entries separated by ";", each "bucket,objectName". Entries
				// without exactly two parts, or with no local image record, are skipped. For
				// example, "b1,o1;b2,o2" gives two lookups.
				String after = problem.getImageafter();
				if(TextUtils.isEmpty(after)){
					// Only category "01" problems require an after-image; other categories can be
					// submitted without one.
					if("01".equals(problem.getWtfl())){
						ToastUtil.show(ProblemRectifyActivity.this, "未添加整改后图片");
						disShowProgress();
						return;
					}
				}else{
					
					String[] afterImageName = after.split(";");
					if (afterImageName != null && afterImageName.length > 0) {
						for (String name : afterImageName) {
							String[] imageName = name.split(",");
							if(imageName!=null &&imageName.length==2){
								ProblemImage image = problemImageMgr.findByKeyValue("bucket",imageName[0],"objectName",imageName[1]);
								if (image != null)
									afterImages.add(image);
							}
						}
					}
				}
			}

			// The counter goes up before the upload starts. onSuccess submits only when the
			// counter is back to zero or less, so submission waits for any other counted transfer
			// batch to end.
			if (afterImages.size() > 0) {
				pendingTransfers++;
				showProgress("正在上传图片", false);
				new ImageUploader<ProblemImage>().uploadAll(afterImages,
						new ImageUploader.TaskCallback<ProblemImage>() {
							@Override
							public void onSuccess() {
								pendingTransfers--;
								if (pendingTransfers <= 0) {
									disShowProgress();
									submitProblems(list);
								}
							}

							@Override
							public void onFailure() {
								pendingTransfers--;
								if (pendingTransfers <= 0) {
									disShowProgress();
									ToastUtil.show(ProblemRectifyActivity.this,
											"图片上传失败");
								}
							}

							@Override
							public void onProgress(String message) {
							}

							@Override
							public void onResult(List<ProblemImage> images) {
							}
						});
			} else {
				// With no after-images found, the problems are submitted straight away.
				if (pendingTransfers <= 0)
					disShowProgress();
				submitProblems(list);
			}
		} else {
			if (pendingTransfers <= 0)
				disShowProgress();
			ToastUtil.show(ProblemRectifyActivity.this, "没有可提交的问题");
		}
	}

	/**
	 * 同步系统时间
	 */
	private void syncSystemTime() {
		showProgress("加载中", false);
		HttpMgr.systemTime(this, 1012);
	}

	/**
	 * 下载所有 MYImage 图片
	 */
	private void downloadMyImages() {
		// Downloads every stored MYImage record, with no filter by problem or building. Nothing is
		// counted when there are none.
		final List<MYImage> imageList = imageMgr.findAll();
		if (imageList != null && imageList.size() > 0) {
			pendingTransfers++;
			showProgress("正在下载图片", false);
			new ImageUploader<MYImage>().downloadAll(imageList,
					new ImageUploader.TaskCallback<MYImage>() {
						@Override
						public void onSuccess() {
							pendingTransfers--;
							if (pendingTransfers <= 0) {
								disShowProgress();
								ToastUtil.show(ProblemRectifyActivity.this, "下载完成");
							}
						}

						@Override
						public void onFailure() {
							pendingTransfers--;
							if (pendingTransfers <= 0) {
								disShowProgress();
								ToastUtil.show(ProblemRectifyActivity.this,
										"部分图片下载失败");
							}
						}

						@Override
						public void onProgress(String message) {
						}

						@Override
						public void onResult(List<MYImage> images) {
						}
					});
		}
	}

	/**
	 * Before-images use the same "bucket,objectName;..." format as after-images. Only images that
	 * have a local ProblemImage record are downloaded.
	 */
	private void downloadProblemImages(List<Problem> list) {
		if (list != null && list.size() >= 1) {
			List<ProblemImage> remarkImages = new ArrayList<>();
			for (Problem problem : list) {
				if(TextUtils.isEmpty(problem.getImagebefor())){
					continue;
				}
				String beforeImageName[] = problem.getImagebefor().split(";");
				if (beforeImageName != null && beforeImageName.length > 0) {
					for (String name : beforeImageName) {
						String[] imageName = name.split(",");
						if(imageName!=null &&imageName.length==2){
							
							ProblemImage image = problemImageMgr.findByKeyValue("bucket",imageName[0],"objectName",imageName[1]);
							if (image != null)
								remarkImages.add(image);
						}
					}
				}
			}

			if (remarkImages.size() > 0) {
				pendingTransfers++;
				showProgress("正在下载图片", false);
				new ImageUploader<ProblemImage>().downloadAll(remarkImages,
						new ImageUploader.TaskCallback<ProblemImage>() {
							@Override
							public void onSuccess() {
								pendingTransfers--;
								if (pendingTransfers <= 0) {
									disShowProgress();
									ToastUtil.show(ProblemRectifyActivity.this,
											"下载完成");
								}
							}

							@Override
							public void onFailure() {
								pendingTransfers--;
								if (pendingTransfers <= 0) {
									disShowProgress();
									ToastUtil.show(ProblemRectifyActivity.this,
											"部分图片下载失败");
								}
							}

							@Override
							public void onProgress(String message) {
							}

							@Override
							public void onResult(List<ProblemImage> images) {
							}
						});
			}
		} else {
			// An empty list only closes the progress dialog when no transfer batch is running.
			if (pendingTransfers <= 0)
				disShowProgress();
		}
	}

	/**
	 * 提交问题
	 */
	private void submitProblems(final ArrayList<Problem> list) {
		// Stops before any request when checkNetwork() is false.
		if (!checkNetwork()) {
			return;
		}
		showProgress("开始提交", false);
		// Sends the problems with the user's unit description and id. This reply goes to the
		// inline callback below, not to the activity's httpSucc.
		HttpMgr.uploadData(list, currentUser.getZsgdwdesc(),
				currentUser.getZsgdwid(),
				new HttpCallbacks.HttpCallback() {

					@Override
					public void httpfalse(String e, int tag) {
						ToastUtil.show(ProblemRectifyActivity.this, "提交失败：" + e);
						flashData();
					}

					@Override
					public void httpSucc(String json, int tag) {
						// The reply is expected as
						// {"data":{"success":...,"returnMsg":[{"msg":...}]}}. A parse failure or
						// missing data leaves data null, which shows a failure toast and reloads
						// the list.
						JSONObject data = null;
						try {
							JSONObject resultData = new JSONObject(json);
							data = resultData.getJSONObject("data");
						} catch (Exception e2) {
							e2.printStackTrace();
						}
						if (data != null) {
							JSONArray returnMsg = data
									.optJSONArray("returnMsg");
							JSONArray detail = data.optJSONArray("detail");
							boolean isSucc = data.optBoolean("success");
							if (isSucc) {
								ToastUtil.show(ProblemRectifyActivity.this, "提交成功");
							} else {
								// When success is false, only the first returnMsg entry's msg is
								// shown; any other shape gets the generic failure toast.
								if (null != returnMsg
										&& returnMsg.length() >= 1) {
									JSONObject msgObj = returnMsg
											.optJSONObject(0);
									if (msgObj != null && msgObj.has("msg")) {
										String msg = msgObj.optString("msg");
										if (!TextUtils.isEmpty(msg)) {
											ToastUtil.show(
													ProblemRectifyActivity.this,
													msg);
										} else {
											ToastUtil
													.show(ProblemRectifyActivity.this,
															"提交失败，后台也没返回提示");
										}
									} else {
										ToastUtil
												.show(ProblemRectifyActivity.this,
														"提交失败，后台也没返回提示");
									}
								} else {
									ToastUtil
											.show(ProblemRectifyActivity.this,
													"提交失败，后台也没返回提示");
								}
							}
						} else {
							ToastUtil.show(ProblemRectifyActivity.this, "提交失败");
							flashData();
							return;
						}

						// Reached after every parsed reply, whether it succeeded or not. It
						// re-syncs the submitted problems with the server and asks the home
						// fragment to refresh.
						syncProblems(list);
						RefreshNotifier.notifyRefresh(HomeFragment.class.getName());
					}
				}, 1011);
	}

	@Override
	public void httpSucc(final String json, int tag) {
		// Each tag matches the request that used it: 1009 version sync, 1010 full problem data,
		// 1011 submission and 1012 system time.
		switch (tag) {
		case 1009: {
			// This catch covers only handing the task to the pool; exceptions inside run happen on
			// the worker thread and are handled there.
			try {
				ThreadPools.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						long start = System.currentTimeMillis();
						Logger.log("解析数据开始...");

						try {
							List<Problem> toUpdate = new ArrayList<Problem>();
                            SparseArray<String> deleteBuildings = new SparseArray<>();
							List<Problem> toDelete = new ArrayList<Problem>();
							JSONObject resultObj = new JSONObject(json);
							// getJSONArray throws if "data" or a building's "problemList" is
							// missing, and that aborts the whole parse into the JSONException
							// branch below.
							JSONArray dataArr = resultObj.getJSONArray("data");
							for (int i = 0; dataArr != null && i < dataArr.length(); i++) {
								JSONObject dataObj = dataArr.optJSONObject(i);
								if (dataObj != null) {
									JSONArray problemListArr = dataObj
											.getJSONArray("problemList");
									String zmansionNo = dataObj.optString(
											"zmansionNo");
									//如果后台没有问题,则清空此楼下的问题
									if (problemListArr != null
											&& problemListArr.length() > 0) {
										for (int j = 0; j < problemListArr
												.length(); j++) {
											JSONObject problemObj = problemListArr
													.optJSONObject(j);
											if (problemObj != null) {
												// 获取到后台问题信息
												String id = problemObj.optString("id");
												String version = problemObj
														.optString("version");
												String zsgdwid = problemObj.optString("zsgdwid");
												String checkitemid = problemObj.optString("checkitemid");
												String majorId = problemObj.optString("majorId");
												String deleted = problemObj.optString("deleted");

												Problem problem = problemMgr.findById(id);
												// 如果后台数据是删除操作
												if (!TextUtils.isEmpty(deleted)
														&& deleted.equals("1")) {
													//如果手机没存有该id的问题，则什么都不做
													if (problem != null) {
														toDelete.add(problem);
													}
													continue;
												}
												//如果手机没存有该id的问题，则新增
												if (problem != null) {
													// A known problem with a different version is marked
													// needUpload "0", the value the list counts as
													// needing an update. Its ids and version are
													// refreshed, but its full content waits for the tag
													// 1010 download.
													if (!version.equals(problem.getVersion())) {
														problem.setNeedUpload("0");
														problem.setVersion(version);
														problem.setCheckitemid(checkitemid);
														problem.setZsgdwid(zsgdwid);
														problem.setMajorId(majorId);
														toUpdate.add(problem);
													}
												} else {
													// A problem that is not on the phone is stored as a
													// stub with only ids, building and version; the
													// download buttons fill in the rest.
													problem = new Problem();
													problem.setZmansionNo(zmansionNo);
													problem.setId(id);
													problem.setVersion(version);
													problem.setCheckitemid(checkitemid);
													problem.setZsgdwid(zsgdwid);
													problem.setMajorId(majorId);
													toUpdate.add(problem);
												}
											}
										}
									} else {
										// Buildings for which the server returns no problems are
										// keyed by their array index; all their local problems are
										// deleted below.
										deleteBuildings.append(i, zmansionNo);
									}
								}
							}

							problemMgr.delete(toDelete);
							//删除后台已没有问题的楼栋下的问题
							problemMgr.deleteProblemByBuildingIds(deleteBuildings);
							//插入新增的
							problemMgr.addOrUpdate(mContext, toUpdate);
							
							Logger.log("解析数据结束...用时"
									+ (System.currentTimeMillis() - start));
							// Posts flashData to the UI thread, so the list shows the stored
							// changes. On a JSON error only the progress dialog is closed.
							refreshUi();
						} catch (JSONException e) {
							e.printStackTrace();
							disShowProgress();
						}
					}
				});
			} catch (Exception | Error e) {
				e.printStackTrace();
				refreshUi();
			}
			break;
		}
		case 1010: {
			try {
				Logger.log("加载问题啦");
				// Created outside the task so the worker can fill them and pass them on.
				final List<Problem> toUploads = new ArrayList<Problem>();
				final List<Problem> deleteProblems = new ArrayList<Problem>();
				ThreadPools.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject resultObj;
							resultObj = new JSONObject(json);
							JSONArray dataArr = resultObj.getJSONArray("data");
							Gson gson = new Gson();
							for (int i = 0; dataArr != null && i < dataArr.length(); i++) {
								JSONObject dataObj = dataArr.optJSONObject(i);
								if (dataObj != null) {
									try {
										// Each entry is decoded with Gson. Entries that fail to
										// decode are silently skipped.
										Problem toUpdateProblem = gson
												.fromJson(dataObj.toString(), Problem.class);
										boolean deleted = toUpdateProblem.isDeleted();
										String status = toUpdateProblem.getStatus();
										// 未删除且状态不为"0"的问题存到手机，其余从手机删除
										if (!deleted && !("0".equals(status))) {
											toUpdateProblem.setNeedUpload("1");
											toUploads.add(toUpdateProblem);
										} else {
											Problem problem = problemMgr.findById(toUpdateProblem.getId());
											if (problem != null) {
												deleteProblems.add(problem);
											}
										}
									} catch (Exception e) {
									}
								}
							}
							problemMgr.delete(deleteProblems);
							problemMgr.addOrUpdate(mContext, toUploads);
							Logger.log("加载问题结束啦");
							// Image downloads and the list reload happen on the UI thread through
							// this call.
							downloadAllImagesAndRefresh(toUploads);
						} catch (JSONException e) {
							e.printStackTrace();
							refreshUi();
						}
					}
				});
			} catch (Exception | Error e) {
				e.printStackTrace();
				refreshUi();
			}
			break;
		}
		// These tags only print the reply.
		case 1011:
			try {
				System.out.println(json);
			} catch (Exception | Error e) {
				e.printStackTrace();
				refreshUi();
			}
			break;
		case 1012:
			try {
				System.out.println(json);
			} catch (Exception | Error e) {
				e.printStackTrace();
				refreshUi();
			}
			break;
		}
	}

	@Override
	public void httpfalse(String e, int tag) {
		flashData();
	}

	@Override
	public void onRefresh() {
		initEmptyViews();
	}

	private void downloadAllImagesAndRefresh(final List<Problem> list) {
		AppContextHolder.runOnUi(new Runnable() {
			@Override
			public void run() {
				Logger.log("开始下载图片啦");
				// The counter is reset before both batches start, and each batch increments it
				// only if it has images. For example, two running batches make it 2; the first to
				// finish brings it to 1 with no toast, and the second brings it to 0, closes the
				// dialog and shows its toast.
				pendingTransfers = 0;
				downloadMyImages();
				downloadProblemImages(list);
				// Called after the downloads start, so the list loader sees a counter above zero
				// and leaves closing the dialog to the transfer callbacks.
				flashData();
			}
		});
	}

	/**
	 * Callers run on worker threads, and flashData touches views, so it is posted to the UI
	 * thread.
	 */
	private void refreshUi() {
		AppContextHolder.runOnUi(new Runnable() {
			@Override
			public void run() {
				flashData();
			}
		});
	}

	@Override
	public void onDownClick(View v, Building building) {
		// The adapter's per-building download button passes its building, and handleButtonClick
		// uses it in the R.id.download case.
		checkWifiThenRun(v, building);
	}

	/**
	 * 检查网络后处理按钮的点击事件，设置了仅WIFI且当前不是WIFI时先弹框确认
	 */
	private void checkWifiThenRun(final View v, final Building building) {
		// A network type of 0 stops the action with the err_web toast.
		if (NetworkUtil.getNetworkType(this) == 0) {
			ToastUtil.showRes(this, R.string.err_web);
		} else {
			// When the WiFi-only setting is on and WiFi is not connected, the action runs only
			// after the user taps continue in the dialog; cancel drops it.
			if (SpMgr.getSysWiFiSetting()) {
				if (!NetworkUtil.isWifiConnected(this)) {
					CustomDialog.Builder builder = new CustomDialog.Builder(this);
					builder.setTitle("未连接WIFI网络").setMessage(
							"当前正使用流量网络\n是否继续");

					builder.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

					builder.setPositiveButton("继续",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									dialog.dismiss();
									handleButtonClick(v, building);
								}
							});

					// The dialog's title and message views are changed after create(), so they are
					// looked up from the built dialog.
					CustomDialog dialog = builder.create();

					LinearLayout titleLayout = (LinearLayout) dialog
							.findViewById(R.id.ll_title);
					titleLayout.setGravity(Gravity.LEFT);

					TextView title = (TextView) dialog
							.findViewById(R.id.tv_title);
					title.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.icon_wifi, 0, 0, 0);

					TextView message = (TextView) dialog
							.findViewById(R.id.tv_message);
					ViewGroup.LayoutParams params = message
							.getLayoutParams();
					params.width = ViewGroup.LayoutParams.MATCH_PARENT;
					message.setLayoutParams(params);
					message.setGravity(Gravity.CENTER);

					dialog.show();
				} else {
					handleButtonClick(v, building);
				}
			} else {
				handleButtonClick(v, building);
			}
		}

	}

	private void handleButtonClick(View v, Building building) {
		switch (v.getId()) {
		case R.id.btn_downAll: {
			// 全部下载，下载当前登录人影响范围内的所有楼栋
			if (currentUser.getZmansionnos().size() < 1) {
				initEmptyViews();
			} else {
				showProgress("加载中", false);

				List<Problem> needDownloadUpdate = new ArrayList<Problem>();
				for (int i = 0; i < currentUser.getZmansionnos()
						.size(); i++) {
					final List<Problem> problems = problemMgr.findByBuildingId(
							currentUser, currentUser.getZmansionnos()
									.get(i));
					needDownloadUpdate.addAll(problems);
				}
				syncProblems(needDownloadUpdate);
			}
			break;
		}
		case R.id.btn_commitAll:
			// 提交所有需要上传的整改问题（上传后再同步）
			final ArrayList<Problem> problems = problemMgr.findListRectifyNeedUpload();
			uploadImagesAndSubmit(problems);
			break;
		case R.id.download: {
			// 按楼下载，该楼栋下所有问题
			showProgress("加载中", false);
			final List<Problem> problemList = problemMgr
					.findByBuildingId(currentUser,
							building.getZmansionNo());
			syncProblems(problemList);
			break;
		}
		}
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void handleEvent(BaseEvent event) {
		
	}
}
