/*
 * Shows the problems handed over by the host UnitFilterActivity and submits the edited ones the
 * user ticks. Arguments and the host's problem list are read in onCreate, before onCreateView
 * builds the adapter from them, and the shared problems list with selectPosition drives every
 * redraw. Select-all and commit act only on problems with status "2" and edit status 1, while
 * updateSelectAllState derives both buttons' state from counts over the whole list. A commit runs
 * a network and Wi-Fi check, uploads locally recorded after-images, posts the problems, then
 * re-fetches them from the server into local storage and finishes the activity.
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
import com.alrebex.cooperate.ui.UnitFilterActivity;
import com.alrebex.cooperate.ui.UnitsListActivity;
import com.alrebex.cooperate.ui.base.BaseFragment;
import com.alrebex.cooperate.util.RefreshNotifier;
import com.alrebex.cooperate.util.ImageUploader;
import com.alrebex.cooperate.util.NetworkUtil;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.widget.CustomDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 单位信息-问题的筛选
 */
public class UnitInfoFilterFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Root view inflated in onCreateView; updateSelectAllState uses it to find the select-all
	 * button on demand and returns early while it is still null.
	 */
	View rootView5;
	private ListView listView;
	private ProblemAdapter adapter;
	private Unit unit;
	private ProblemMgr problemMgr;
	
	private ProblemImageMgr problemImageMgr;

	private View bottomLayout;

	private Button commitButton;

	private Button selectAllButton;

	/**
	 * Refilled in place by loadArguments and setProblems, so this same list object is the one
	 * passed to the adapter and scanned by the button handlers.
	 */
	private final List<Problem> problems = new ArrayList<Problem>();

	/**
	 * Row whose popup is shown and which the list scrolls to; -1 means none, and then refreshList
	 * leaves the showPop flags as they are.
	 */
	private int selectPosition = -1;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs in onCreate so unit and problems are ready before onCreateView builds the adapter
		// from them.
		loadArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView5 = inflater.inflate(R.layout.fragment_unit_info_questions, null);
		initViews();
		return rootView5;
	}

	private void initViews() {
		bottomLayout = rootView5.findViewById(R.id.ll_bottom);
		listView = (ListView) rootView5.findViewById(R.id.listview);
		// The adapter starts empty; refreshList at the end of initViews fills it from problems.
		adapter = new ProblemAdapter(activity, unit, new ArrayList<Problem>(), R.layout.item_unit_info_question);
		// The host must be a UnitFilterActivity, or this cast throws ClassCastException.
		adapter.setListener((UnitFilterActivity)activity);
		adapter.setListView(listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		selectAllButton = (Button) rootView5.findViewById(R.id.bt_select_all);
		selectAllButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag holds the current all-selected state; updateSelectAllState sets it in
				// each of its four cases and runs through refreshList before the button can be
				// clicked.
				boolean checked = (Boolean)v.getTag(R.id.problem_checked);
				v.setTag(R.id.problem_checked, !checked);
				if (checked) {
					selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice_n, 0, 0, 0);
				} else {
					selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice_s, 0, 0, 0);
				}
				// Only status "2" problems with edit status 1 change their flag; the rest keep
				// theirs. Example: with two such problems and the tag false, both become selected.
				for (Problem p : problems) {
					if ("2".equals(p.getStatus()) && p.getEditStatus() == 1) {
						p.setSelect(!checked);
					}
				}
				// Selection flags are written through problemMgr before the list redraws.
				problemMgr.addOrUpdate(activity, problems);
				adapter.setItems(problems);
				adapter.notifyDataSetChanged();
				// May override the icon just set: with edited problems A (status "2") and B
				// (status "3"), select-all ticks only A, so the counts are 2 edited and 1 ticked,
				// giving state 2 and the unchecked icon.
				updateSelectAllState();
			}
		});
		commitButton = (Button) rootView5.findViewById(R.id.bt_commit_problem);
		commitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same filter as select-all plus the tick; an empty result is reported by a toast
				// in submitSelected.
				ArrayList<Problem> problemsToCommit = new ArrayList<Problem>();
				for (Problem p : problems) {
					if ("2".equals(p.getStatus()) && p.isSelect() && p.getEditStatus() == 1) {
						problemsToCommit.add(p);
					}
				}
				commitProblems(problemsToCommit);
			}
		});
		refreshList();
	}

	private void loadArguments() {
		problemMgr = new ProblemMgr(activity);
		problemImageMgr = new ProblemImageMgr(activity);
		new UserMgr(activity).getCurrentLoginUser();

		// The arguments bundle must be present and carry a serialized Unit keyed by its class
		// name.
		Bundle bundle = getArguments();
		unit = (Unit) bundle.getSerializable(Unit.class.getName());
		Room room = (Room) bundle.getSerializable(Room.class.getName());
		bundle.getInt("currTabState");
		// Defaults to -1 when the key is absent, so no row is highlighted.
		selectPosition = bundle.getInt("selectPosition", -1);

		bundle.getInt("MODULE", 0);
		problems.clear();
		UnitFilterActivity host = (UnitFilterActivity)activity;
		// Copies the host's current problems into this list; the Problem objects themselves are
		// shared, so flag changes here are visible to the host.
		problems.addAll(host.getCurProblems());
	}

	@Override
	protected void clearPendingRefresh() {
		super.clearPendingRefresh();
		refreshList();
	}

	private void refreshList() {
		// Only the row at selectPosition gets showPop true; if selectPosition is past the end,
		// every row gets false.
		if(selectPosition >= 0) {
			for(int i = 0; i < problems.size(); i++ ) {
				if(i == selectPosition) {
					problems.get(i).setShowPop(true);
				} else {
					problems.get(i).setShowPop(false);
				}
			}
		}
		adapter.setItems(problems);
		adapter.notifyDataSetChanged();
		if (selectPosition >= 0) {
			listView.setSelection(selectPosition);
		}
		updateSelectAllState();
		// The bottom bar with select-all and commit is shown only when some problem has status
		// "2", the only status those buttons act on.
		boolean hasSubmit = false;
		for (Problem p : problems) {
			if ("2".equals(p.getStatus())) {
				hasSubmit = true;
				break;
			}
		}
		if(hasSubmit) {
			bottomLayout.setVisibility(View.VISIBLE);
		}else {
			bottomLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Public and may run before views exist; with no root view yet it does nothing.
	 */
	public void updateSelectAllState() {
		int state = getSelectionState();
		if (selectAllButton == null) {
			if(rootView5 == null) {
				return;
			}
			selectAllButton = (Button)rootView5.findViewById(R.id.bt_select_all);
		}
		// State 0 (nothing edited) disables both buttons; 1 (edited but none ticked) enables only
		// select-all; 2 (some ticked) enables commit with the unchecked icon; 3 sets the checked
		// icon and tag true, so the next select-all click clears the ticks.
		switch(state) {
			case 0:
				selectAllButton.setClickable(false);
				selectAllButton.setTag(R.id.problem_checked, false);
				selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice, 0, 0, 0);
				commitButton.setBackgroundResource(R.color.disable_gray);
				commitButton.setClickable(false);
				break;
			case 1:
				selectAllButton.setClickable(true);
				selectAllButton.setTag(R.id.problem_checked, false);
				selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice_n, 0, 0, 0);
				commitButton.setBackgroundResource(R.color.disable_gray);
				commitButton.setClickable(false);
				break;
			case 2:
				selectAllButton.setClickable(true);
				selectAllButton.setTag(R.id.problem_checked, false);
				selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice_n, 0, 0, 0);
				commitButton.setBackgroundResource(R.color.actionsheet_red);
				commitButton.setClickable(true);
				break;
			case 3:
				selectAllButton.setClickable(true);
				selectAllButton.setTag(R.id.problem_checked, true);
				selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice_s, 0, 0, 0);
				commitButton.setBackgroundResource(R.color.actionsheet_red);
				commitButton.setClickable(true);
				break;
		}
	}
	
	/**
	 * Redraws rows only; items and button states are left as they are.
	 */
	public void refreshAdapter() {
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Needs the views to exist, since adapter, listView and bottomLayout are used directly. Page 0
	 * or 1 shows the bar when some problem has status "2", page 2 always hides it, and any other
	 * page leaves the bar as it is.
	 */
	public void setProblems(List<Problem> problems, int page, int selectPosition) {
		this.problems.clear();
		this.selectPosition = selectPosition;
		if(this.selectPosition >= 0) {
			// The popup flags are set on the caller's Problem objects before they are copied in.
			for(int i = 0; i < problems.size(); i++ ) {
				if(i == this.selectPosition) {
					problems.get(i).setShowPop(true);
				} else {
					problems.get(i).setShowPop(false);
				}
			}
		}
		this.problems.addAll(problems);
		if (this.problems.size() == 0 && selectAllButton != null) {
			selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice_n, 0, 0, 0);
		}
		adapter.setItems(this.problems);
		adapter.notifyDataSetChanged();
		listView.setSelection(this.selectPosition);
		updateSelectAllState();
		boolean hasSubmit = false;
		switch(page) {
			case 0:
			case 1:
				for(Problem p: this.problems) {
					if("2".equals(p.getStatus())) {
						hasSubmit = true;
						break;
					}
				}
				if(hasSubmit) {
					bottomLayout.setVisibility(View.VISIBLE);
				}else {
					bottomLayout.setVisibility(View.GONE);
				}
				break;
			case 2:
				bottomLayout.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Counts edited and ticked problems across the whole list, whatever their status. Example: 3
	 * edited with 0 ticked gives 1, with 2 ticked gives 2, and with 3 ticked gives 3.
	 */
	private int getSelectionState() {
		int pendingEditSize = 0;
		int pendingEditSizeCopy = 0;
		int selectedSize = 0;
		for (int i = 0; problems != null && i < problems.size(); i++) {
			// 内容已编辑
			if (1 == problems.get(i).getEditStatus()) {
				pendingEditSize++;
				pendingEditSizeCopy++;
			}
			// 已打勾
			if (problems.get(i).isSelect()) {
				selectedSize++;
			}
		}
		if (0 == pendingEditSize) {
			return 0;
		}
		if (0 < pendingEditSize && 0 == selectedSize) {
			return 1;
		}
		if (0 < pendingEditSize && 0 < selectedSize && selectedSize != pendingEditSizeCopy) {
			return 2;
		}
		if (pendingEditSize == selectedSize && selectedSize == pendingEditSizeCopy) {
			return 3;
		}
		return 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final Problem problem = problems.get(position);
		
	}
	
	/**
	 * 点击确定按钮后，先检查本地图片添加情况，然后上传图片，再上传问题
	 */
	private void submitSelected(final ArrayList<Problem> selected) {
		// An empty selection stops here with a toast, before any network work.
		if (selected == null || selected.size() < 1) {
			ToastUtil.show(activity, "当前没勾选任何提交数据，请确认");
			return;
		}
		List<ProblemImage> uploadableImages = new ArrayList<ProblemImage>();
		for (Problem p : selected) {
			// A missing after-image blocks the submit only when wtfl is "01"; other categories
			// pass without images.
			if (TextUtils.isEmpty(p.getImageafter())) {
				if ("01".equals(p.getWtfl())) {
					ToastUtil.show(activity, "未添加整改后图片");
					dismissProgress();
					return;
				}
			} else {
				// imageafter holds ";"-separated "bucket,objectName" pairs; pairs that don't split
				// into exactly two parts are skipped. Example: "b1,o1;b2,o2" gives two lookups,
				// and only pairs with a local ProblemImage record are uploaded.
				String[] images = p.getImageafter().split(";");
				if (images != null && images.length > 0) {
					for (String image : images) {
						String[] imageAndBucket = image.split(",");
						if (imageAndBucket != null && imageAndBucket.length == 2) {
							ProblemImage pi = problemImageMgr.findByKeyValue("bucket", imageAndBucket[0], "objectName", imageAndBucket[1]);
							if (pi != null) {
								uploadableImages.add(pi);
							}
						}
					}
				}
			}
			
		}
		// Problems are posted from the uploader's onSuccess; onFailure shows a toast and posts
		// nothing.
		if (uploadableImages.size() > 0) {
			showProgress("正在上传图片");
			new ImageUploader<ProblemImage>().uploadAll(uploadableImages, new ImageUploader.TaskCallback<ProblemImage>() {
				
				@Override
				public void onSuccess() {
					// 上传问题
					uploadProblems(selected);
				}

				@Override
				public void onResult(List<ProblemImage> data) {
					
				}

				@Override
				public void onFailure() {
					dismissProgress();
					ToastUtil.show(activity, "图片上传失败");
				}

				@Override
				public void onProgress(String message) {
					
				}
			});
		} else {
			// 上传问题
			uploadProblems(selected);
		}
		
	}
	
	/**
	 * 上传已选择的问题
	 */
	private void uploadProblems(final ArrayList<Problem> problems) {
		// With no network, checkNetwork fails and nothing is posted.
		if(!checkNetwork()) {
			return;
		}
		showProgress("加载中", false);
		// Needs a logged-in user, whose unit description and id go with the upload.
		User user = new UserMgr(activity).getCurrentLoginUser();
		HttpMgr.uploadData(problems, user.getZsgdwdesc(), user.getZsgdwid(), new HttpCallbacks.HttpCallback(){

			@Override
			public void httpfalse(String response, int requestCode) {
				dismissProgress();
				ToastUtil.show(activity, "提交失败："+response);
			}

			@Override
			public void httpSucc(String response, int requestCode) {
				JSONObject jsonData = null;
				try {
					jsonData = new JSONObject(response).getJSONObject("data");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (jsonData == null) {
					dismissProgress();
					ToastUtil.show(activity, "提交失败");
					return;
				}
				// The reply must have a "data" object; otherwise a failure toast is shown and
				// nothing more is done.
				JSONArray joReturnMsgs = jsonData.optJSONArray("returnMsg");
				JSONArray joDetails = jsonData.optJSONArray("detail");
				boolean success = jsonData.optBoolean("success");
				// A success flag or an empty returnMsg counts as success; otherwise each returnMsg
				// problemId is matched to the first detail entry with the same "id", and that
				// entry's status is tallied.
				if (success || joReturnMsgs == null || joReturnMsgs.length() < 1) {
					ToastUtil.show(activity, "提交成功");
				} else {
					int countClosed = 0;
					int countApprove = 0;
					int countSubmit = 0;
					for (int i=0; i<joReturnMsgs.length(); i++) {
						JSONObject joReturnMsg = joReturnMsgs.optJSONObject(i);
						if (joReturnMsg == null) {
							continue;
						}
						String id = joReturnMsg.optString("problemId");
						for (int j=0; joDetails != null && j<joDetails.length(); j++) {
							JSONObject joDetail = joDetails.optJSONObject(j);
							if (joDetail == null) {
								continue;
							} else if (TextUtils.isEmpty(id) || !id.equals(joDetail.optString("id"))) {
								continue;
							}
							// Only string statuses match these checks; a numeric status is counted
							// in none of them.
							if ("2".equals(joDetail.opt("status"))) {
								countSubmit++;
							} else if ("3".equals(joDetail.opt("status"))) {
								countApprove++;
							} else if ("0".equals(joDetail.opt("status"))) {
								countClosed++;
							}
							break;
						}
					}
					String res = "";
					String content = "提交失败";
					// Example: 2 approved and 1 closed give "您提交的问题有2条已被整改通过，1条已经关闭，无需重复提交。"; with
					// no counts the plain failure text is shown.
					if (countClosed > 0 || countApprove > 0 || countSubmit > 0) {
						res += "您提交的问题有";
						if (countApprove > 0) {
							res += countApprove + "条已被整改通过，";
						}
						if (countClosed > 0) {
							res += countClosed + "条已经关闭，";
						}
						res += "无需重复提交。";
						content = res;
					}
					ToastUtil.show(activity, content);
				}
				// After a success or a partly rejected reply, the submitted problems are
				// re-fetched and the units list is told to refresh.
				dismissProgress();
				syncProblems(problems);
				RefreshNotifier.post(UnitsListActivity.class.getName());
			}
		}, 1011);
	}
	
	/**
	 * Does nothing without a network or with an empty list. It fetches the problems by id, marks
	 * each with needUpload "1", stores them through problemMgr, then finishes the activity.
	 */
	private void syncProblems(List<Problem> problems) {
		if(!checkNetwork()) {
			return;
		}
		if (problems == null || problems.size() < 1) {
			return;
		}
		showProgress("加载中", false);
		ArrayList<String> ids = new ArrayList<String>();
		for (Problem problem : problems) {
			ids.add(problem.getId());
		}
		HttpMgr.synData(ids, new HttpCallbacks.HttpCallback() {
			
			@Override
			public void httpfalse(String response, int arg1) {
				dismissProgress();
			}
			
			@Override
			public void httpSucc(String response, int arg1) {
				JSONArray jaData = null;
				try {
					jaData = new JSONObject(response).getJSONArray("data");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (jaData == null) {
					dismissProgress();
					return;
				}
				List<Problem> problems = new ArrayList<Problem>();
				Gson gson = new Gson();
				// Entries that are not objects or that Gson fails to parse are skipped; the rest
				// are stored.
				for (int i=0; jaData != null && i<jaData.length(); i++) {
					JSONObject jo = jaData.optJSONObject(i);
					if (jo == null) {
						continue;
					}
					Problem problem = null;
					try {
						problem = gson.fromJson(jo.toString(), Problem.class);
						problem.setNeedUpload("1");
					} catch (Exception e) {
						continue;
					}
					problems.add(problem);
				}
				problemMgr.addOrUpdate(activity, problems);
				dismissProgress();
				// The activity closes only after a successful sync; on failure it stays open with
				// the progress dismissed.
				activity.finish();
			}
		}, 1010);
	}
	
	private void commitProblems(final ArrayList<Problem> selected) {
		// Network type 0 stops here with the err_web message and nothing is submitted.
		int nwType = NetworkUtil.getNetworkType(activity);
		if (nwType == 0) {
			ToastUtil.show(activity, R.string.err_web);
		} else if (SpMgr.getSysWiFiSetting()) {
			if (!NetworkUtil.isWifi(activity)) {
				CustomDialog.Builder builder = new CustomDialog.Builder(activity);
				builder.setTitle("未连接WIFI网络")
						.setMessage("当前正使用流量网络\n是否继续");
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("继续", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						submitSelected(selected);
					}
				});
				// The dialog's views are adjusted between create() and show(), which relies on its
				// layout containing ll_title, tv_title and tv_message.
				CustomDialog alertDialog = builder.create();
				((LinearLayout)alertDialog.findViewById(R.id.ll_title)).setGravity(Gravity.LEFT);
				((TextView)alertDialog.findViewById(R.id.tv_title)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_wifi, 0 , 0, 0);
				TextView tv = (TextView)alertDialog.findViewById(R.id.tv_message);
				ViewGroup.LayoutParams lp = tv.getLayoutParams();
				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				tv.setLayoutParams(lp);
				tv.setGravity(Gravity.CENTER);
				alertDialog.show();
			} else {
				submitSelected(selected);
			}
		} else {
			submitSelected(selected);
		}
	}

}
