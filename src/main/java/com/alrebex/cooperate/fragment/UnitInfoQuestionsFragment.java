/*
 * Shows a unit's problems in a list and lets the user select and submit those with status "2" and
 * edit status 1. initData copies the host activity's current problems into the shared problems
 * list before any view exists. refreshList and loadProblems then push that list into the adapter
 * and recompute the select-all and commit buttons. A commit runs checkNetworkAndCommit, then
 * uploadImagesAndSubmit, then submitProblems, then syncProblems, and each step calls the next only
 * when its own check or request passes. The host activity must be a UnitInfoActivity, because
 * several places cast to it.
 */
package com.alrebex.cooperate.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.ProblemAdapter;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.ProblemImageMgr;
import com.alrebex.cooperate.mgr.ProblemMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.Problem;
import com.alrebex.cooperate.model.ProblemImage;
import com.alrebex.cooperate.model.Room;
import com.alrebex.cooperate.model.Unit;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.ui.ProblemRectifyActivity;
import com.alrebex.cooperate.ui.UnitInfoActivity;
import com.alrebex.cooperate.ui.UnitsListActivity;
import com.alrebex.cooperate.ui.base.BaseFragment;
import com.alrebex.cooperate.util.ImageUploader;
import com.alrebex.cooperate.util.NetworkUtil;
import com.alrebex.cooperate.util.RefreshNotifier;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.widget.CustomDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnitInfoQuestionsFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	private Unit unit;
	private ProblemMgr problemMgr;
	private ProblemImageMgr problemImageMgr;

	private ProblemAdapter adapter;
	private ListView listView;
	View rootView8;
	/**
	 * Index of the problem whose popup flag is set and that the list scrolls to; -1 means none,
	 * and the popup flags are then left as they are.
	 */
	private int selectPosition = -1;
	/**
	 * The list backing the adapter; it is cleared and refilled in place, never reassigned, so the
	 * adapter and click handlers always see the same object.
	 */
	private final List<Problem> problems = new ArrayList<Problem>();
	/**
	 * Holds the select-all and commit buttons; it is shown only while at least one problem has
	 * status "2".
	 */
	View bottomLayout;
	private Button selectAllButton;
	private Button commitButton;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so unit and problems are already filled when initViews builds
		// the adapter and calls refreshList.
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView8 = inflater.inflate(R.layout.fragment_unit_info_questions, null);
		initViews();
		return rootView8;
	}

	private void initViews() {
		bottomLayout = rootView8.findViewById(R.id.ll_bottom);
		listView = (ListView) rootView8.findViewById(R.id.listview);
		// The adapter starts empty; refreshList at the end of initViews hands it the real
		// problems.
		adapter = new ProblemAdapter(activity, unit, new ArrayList<Problem>(), R.layout.item_unit_info_question);
		adapter.setListener((UnitInfoActivity) activity);
		adapter.setListView(listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		selectAllButton = (Button) rootView8.findViewById(R.id.bt_select_all);
		selectAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// refreshList at the end of initViews calls updateSelectAllState, which sets this
				// tag in every state, so the cast always finds a Boolean. true means everything is
				// selected, so a click clears the selection; false means a click selects all.
				boolean tag = (Boolean) v.getTag(R.id.problem_checked);
				v.setTag(R.id.problem_checked, !tag);
				if (tag)
					selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice_n, 0, 0, 0);
				else
					selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice_s, 0, 0, 0);

				// Only editable status "2" problems are toggled, and other problems keep their
				// flag; with the tag true, each editable problem is deselected.
				for (Problem p : problems) {
					if ("2".equals(p.getStatus()) && p.getEditStatus() == 1) {
						p.setSelect(!tag);
					}
				}
				// The new selection is stored through problemMgr before the list is redrawn.
				problemMgr.addOrUpdate(activity, problems);
				adapter.setItems(problems);
				adapter.notifyDataSetChanged();
				// Recomputes the state, which can replace the icon set just above.
				updateSelectAllState();
			}
		});
		commitButton = (Button) rootView8.findViewById(R.id.bt_commit_problem);
		commitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<Problem> problemList = new ArrayList<>();
				for (Problem problem : problems) {
					// Uses the same filter as select-all, so only selected, editable status "2"
					// problems are committed.
					if ("2".equals(problem.getStatus()) && problem.isSelect() && problem.getEditStatus() == 1)
						problemList.add(problem);

				}
				checkNetworkAndCommit(problemList);
			}
		});
		refreshList();
	}

	private void initData() {
		problemMgr = new ProblemMgr(activity);
		problemImageMgr = new ProblemImageMgr(activity);
		User user = new UserMgr(activity).getCurrentLoginUser();
		Bundle bundle = getArguments();
		unit = (Unit) bundle.getSerializable(Unit.class.getName());
		Room room = (Room) bundle.getSerializable(Room.class.getName());
		int currTabState = bundle.getInt("currTabState");
		// Defaults to -1, so no popup is forced when the argument is absent.
		selectPosition = bundle.getInt("selectPosition", -1);
		int MODULE = bundle.getInt("MODULE", 0);
		problems.clear();
		// Copies the activity's problem references into this fragment's own list.
		problems.addAll(((UnitInfoActivity) activity).getCurProblems());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the popup flags, scroll position and button states each time the fragment
		// resumes.
		refreshList();
	}

	private void refreshList() {
		// Exactly one problem gets the popup flag; for example, with selectPosition 2, item 2 is
		// true and every other item is false.
		if (selectPosition >= 0) {
			for (int i = 0; i < problems.size(); i++) {
				if (i == selectPosition) {
					problems.get(i).setShowPop(true);
				} else {
					problems.get(i).setShowPop(false);
				}
			}
		}
		adapter.setItems(problems);
		adapter.notifyDataSetChanged();
		if (selectPosition >= 0)
			listView.setSelection(selectPosition);
		updateSelectAllState();
		boolean hasCommit = false;
		// Any status "2" problem shows the bar, even one that can't be edited;
		// updateSelectAllState then greys the buttons out in state 0.
		for (Problem p : problems) {
			if ("2".equals(p.getStatus())) {
				hasCommit = true;
				break;
			}
		}
		if (hasCommit)
			bottomLayout.setVisibility(View.VISIBLE);
		else
			bottomLayout.setVisibility(View.GONE);
	}

	/**
	 * Maps getSelectAllState to the button looks. Commit is clickable only in states 2 and 3, that
	 * is, when at least one editable problem is selected. Select-all is clickable in every state
	 * except 0.
	 */
	public void updateSelectAllState() {
		// 0无可编辑问题,1未选中,2部分选中,3全部选中
		int state = getSelectAllState();
		// If the view hasn't been created, rootView8 is null and nothing is updated.
		if (selectAllButton == null) {
			if (rootView8 == null)
				return;
			selectAllButton = (Button) rootView8.findViewById(R.id.bt_select_all);
		}
		switch (state) {
			case 0:
				selectAllButton.setClickable(false);
				selectAllButton.setTag(R.id.problem_checked, false);
				selectAllButton.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.common_icon_choice, 0, 0, 0);
				commitButton.setBackgroundResource(R.color.disable_gray);
				commitButton.setClickable(false);
				break;
			case 1:
				selectAllButton.setClickable(true);
				selectAllButton.setTag(R.id.problem_checked, false);
				selectAllButton.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.common_icon_choice_n, 0, 0, 0);
				commitButton.setBackgroundResource(R.color.disable_gray);
				commitButton.setClickable(false);
				break;
			case 2:
				selectAllButton.setClickable(true);
				selectAllButton.setTag(R.id.problem_checked, false);
				selectAllButton.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.common_icon_choice_n, 0, 0, 0);
				commitButton.setBackgroundResource(R.color.actionsheet_red);
				commitButton.setClickable(true);
				break;
			case 3:
				selectAllButton.setClickable(true);
				selectAllButton.setTag(R.id.problem_checked, true);
				selectAllButton.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.common_icon_choice_s, 0, 0, 0);
				commitButton.setBackgroundResource(R.color.actionsheet_red);
				commitButton.setClickable(true);
				break;
		}
	}

	public void refreshAdapter() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Replaces the list with the caller's problems after setting the popup flag on the caller's
	 * own Problem objects. currTabState 0 or 1 shows the bar if any status "2" problem exists, 2
	 * hides it, and any other value leaves it as it is. It uses adapter and listView directly, so
	 * it must run after onCreateView.
	 */
	public void loadProblems(List<Problem> problems, int currTabState, int position) {
		this.problems.clear();
		this.selectPosition = position;
		if (selectPosition >= 0) {
			for (int i = 0; i < problems.size(); i++) {
				if (i == selectPosition) {
					problems.get(i).setShowPop(true);
				} else {
					problems.get(i).setShowPop(false);
				}
			}
		}
		this.problems.addAll(problems);
		if (this.problems.size() == 0 && selectAllButton != null) {
			selectAllButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.common_icon_choice_n, 0, 0, 0);
		}
		adapter.setItems(this.problems);
		adapter.notifyDataSetChanged();
		listView.setSelection(selectPosition);
		updateSelectAllState();
		switch (currTabState) {
			case 0:
			case 1:
				boolean hasCommit = false;
				for (Problem p : this.problems) {
					if ("2".equals(p.getStatus())) {
						hasCommit = true;
						break;
					}
				}
				if (hasCommit)
					bottomLayout.setVisibility(View.VISIBLE);
				else
					bottomLayout.setVisibility(View.GONE);
				break;
			case 2:
				bottomLayout.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * @return 0无可编辑问题,1未选中,2部分选中,3全部选中
	 */
	private int getSelectAllState() {
		// editSelectCount always equals editCount, and selectCount counts only selected problems
		// that are status "2" and editable. For example, 3 editable with 1 selected gives 2, 3
		// editable with 3 selected gives 3, and 0 editable gives 0 whatever is selected.
		int editCount = 0;
		int editSelectCount = 0;
		int selectCount = 0;
		for (int i = 0; problems != null && i < problems.size(); i++) {
			if ("2".equals(problems.get(i).getStatus()) && 1 == problems.get(i).getEditStatus()) {
				editCount++;
				editSelectCount++;
				if (problems.get(i).isSelect()) {
					selectCount++;
				}
			}
		}
		// Because selectCount can never exceed editCount, one of the four checks below always
		// matches before the final return.
		if (editCount == 0)
			return 0;
		if (editCount > 0 && selectCount == 0)
			return 1;
		if (editCount > 0 && selectCount > 0 && selectCount != editSelectCount)
			return 2;
		if (editCount == selectCount && selectCount == editSelectCount)
			return 3;
		return 0;
	}

	/**
	 * Collects the local image records for every selected problem. If a problem has no after-image
	 * and wtfl "01", the whole submission stops with a toast; other problems without images are
	 * still submitted. Problems go straight to submission when no image records are found.
	 */
	private void uploadImagesAndSubmit(final ArrayList<Problem> problemList) {
		final ArrayList<Problem> selected = problemList;
		if (selected != null && selected.size() >= 1) {
			List<ProblemImage> realImages = new ArrayList<>();
			for (Problem p : selected) {
				if (TextUtils.isEmpty(p.getImageafter())) {
					if ("01".equals(p.getWtfl())) {
						ToastUtil.show(activity, "未添加整改后图片");
						dismissProgress();
						return;
					}
					continue;
				}
				// The field holds entries separated by ";" and each entry is "bucket,objectName";
				// for example, "b1,x;b2,y" gives two lookups. An entry that doesn't split into
				// exactly two parts is ignored.
				String[] img = p.getImageafter().split(";");
				if (img != null && img.length > 0)
					for (String i : img) {
						String[] img2 = i.split(",");
						if (img2 != null && img2.length == 2) {
							String fileBucketName = img2[0];
							String fileImageId = img2[1];
							ProblemImage problemImage = problemImageMgr.findByKeyValue("bucket", fileBucketName, "objectName", fileImageId);
							// An entry with no local record is not uploaded, and the submission
							// still goes ahead.
							if (problemImage != null)
								realImages.add(problemImage);
						}
					}
			}
			if (realImages.size() > 0) {
				showProgress("正在上传图片");
				ImageUploader<ProblemImage> imageUploader = new ImageUploader<>();
				imageUploader.uploadAll(realImages, new ImageUploader.TaskCallback<ProblemImage>() {
					@Override
					public void onProgress(String info) {

					}

					@Override
					public void onResult(List<ProblemImage> results) {

					}

					@Override
					public void onSuccess() {
						// Submission continues only from the uploader's success callback; on
						// failure the progress is dismissed and nothing is sent.
						submitProblems(selected);
					}

					@Override
					public void onFailure() {
						dismissProgress();
						ToastUtil.show(activity, "图片上传失败");
					}
				});
			} else {
				submitProblems(selected);
			}
		} else {
			// A null or empty list only shows a toast and sends nothing.
			ToastUtil.show(activity, "当前没勾选任何提交数据，请确认");
		}
	}

	/**
	 * Posts the problems with the user's unit description and id under request code 1011. The
	 * reply must be JSON with a "data" object. Its "success" flag picks the toast; otherwise the
	 * "msg" of the first returnMsg entry is shown, with a generic text as fallback.
	 */
	private void submitProblems(final ArrayList<Problem> selected) {
		if (!checkNetwork())
			return;
		showProgress("加载中", false);
		User user = new UserMgr(activity).getCurrentLoginUser();
		HttpMgr.uploadData(selected, user.getZsgdwdesc(), user.getZsgdwid(), new HttpCallbacks.HttpCallback() {
			@Override
			public void httpfalse(String string, int requestCode) {
				dismissProgress();
				ToastUtil.show(activity, "提交失败：" + string);
			}

			@Override
			public void httpSucc(String string, int requestCode) {
				JSONObject data = null;
				try {
					data = new JSONObject(string).getJSONObject("data");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A reply that can't be parsed, or that has no data, stops here, so no sync runs
				// and no other screen is notified.
				if (data == null) {
					dismissProgress();
					ToastUtil.show(activity, "提交失败");
					return;
				}
				JSONArray returnMsg = data.optJSONArray("returnMsg");
				JSONArray detail = data.optJSONArray("detail");
				if (data.optBoolean("success"))
					ToastUtil.show(activity, "提交成功");
				else {
					if (returnMsg != null && returnMsg.length() >= 1) {
						JSONObject err = returnMsg.optJSONObject(0);
						if(err.has("msg")) {
							String errStr = err.optString("msg");
							if (!TextUtils.isEmpty(errStr))
								ToastUtil.show(activity, errStr);
							else
								ToastUtil.show(activity, "提交失败，后台也没返回提示");
						}else
							ToastUtil.show(activity, "提交失败，后台也没返回提示");
					} else
						ToastUtil.show(activity, "提交失败，后台也没返回提示");
				}
				// This runs whether or not "success" was true, so the submitted problems are
				// re-fetched and the other screens refresh either way.
				dismissProgress();
				syncProblems(selected);
				// Each post asks the screen registered under that class name to refresh.
				RefreshNotifier.post(UnitsListActivity.class.getName());
				RefreshNotifier.post(com.alrebex.cooperate.ui.ProblemRectifyActivity.class.getName());
				RefreshNotifier.post(HomeFragment.class.getName());
			}
		}, 1011);
	}

	/**
	 * Re-fetches the submitted problems by id under request code 1010, stores each one with
	 * needUpload "1", and then asks the host activity to reload through flashDatas(true).
	 */
	private void syncProblems(List<Problem> selected) {
		if (selected != null && selected.size() >= 1) {
			if (!checkNetwork())
				return;
			// submitProblems has just dismissed its progress, so a new one is shown for the sync.
			showProgress("加载中", false);
			final ArrayList<String> itemIds = new ArrayList<>();
			for (Problem p : selected)
				itemIds.add(p.getId());
			HttpMgr.synData(itemIds, new HttpCallbacks.HttpCallback() {
				@Override
				public void httpfalse(String string, int requestCode) {
					dismissProgress();
				}

				@Override
				public void httpSucc(String string, int requestCode) {
					JSONArray arr = null;
					try {
						JSONObject obj = new JSONObject(string);
						arr = obj.getJSONArray("data");
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (arr == null) {
						dismissProgress();
						return;
					}

					List<Problem> problems = new ArrayList<Problem>();
					Gson gson = new Gson();
					for (int j = 0; arr != null && j < arr.length(); j++) {
						JSONObject problemObject = arr.optJSONObject(j);
						if (problemObject != null) {
							try {
								// An element that fails to map is skipped silently, so one bad
								// entry doesn't drop the others.
								Problem problem = gson.fromJson(problemObject.toString(), Problem.class);
								problem.setNeedUpload("1");
								problems.add(problem);
							} catch (Exception e) {
							}
						}
					}
					// Stored locally before the activity's flashDatas call.
					problemMgr.addOrUpdate(activity, problems);
					dismissProgress();
					((UnitInfoActivity) activity).flashDatas(true);
				}
			}, 1010);
		}
	}

	/**
	 * A network type of 0 only shows an error toast. When the Wi-Fi-only setting is on and the
	 * device is not on Wi-Fi, a dialog asks first, and only "继续" proceeds. In every other case the
	 * commit starts at once.
	 */
	private void checkNetworkAndCommit(final ArrayList<Problem> problemList) {
		int netState = NetworkUtil.getNetworkType(activity);
		if (netState == 0) {
			ToastUtil.show(activity, R.string.err_web);
		} else if (SpMgr.getSysWiFiSetting()) {
			boolean wifi = NetworkUtil.isWifi(activity);
			if (!wifi) {
				CustomDialog.Builder builder = new CustomDialog.Builder(activity);
				builder.setTitle("未连接WIFI网络")
						.setMessage("当前正使用流量网络\n是否继续");

				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.setPositiveButton("继续",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								uploadImagesAndSubmit(problemList);
							}
						});

				// The title row and message views are adjusted after create and before show: the
				// title is left-aligned with a Wi-Fi icon, and the message fills the width and is
				// centred.
				CustomDialog customDialog = builder.create();
				LinearLayout ll = (LinearLayout) customDialog.findViewById(R.id.ll_title);
				ll.setGravity(Gravity.LEFT);
				TextView tv_title = (TextView) customDialog.findViewById(R.id.tv_title);
				tv_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_wifi, 0, 0, 0);
				TextView tv_message = (TextView) customDialog.findViewById(R.id.tv_message);
				ViewGroup.LayoutParams lp = tv_message.getLayoutParams();
				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				tv_message.setLayoutParams(lp);
				tv_message.setGravity(Gravity.CENTER);
				customDialog.show();
			} else {
				uploadImagesAndSubmit(problemList);
			}
		} else
			uploadImagesAndSubmit(problemList);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Problem problem = problems.get(position);
	}
}
