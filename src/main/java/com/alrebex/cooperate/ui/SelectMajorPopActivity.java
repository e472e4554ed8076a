/*
 * Shows a pop-up list of majors, lets the user toggle entries, and returns the chosen ids and
 * names to the caller. onCreate reads the prior id string and the SELECT_FOR mode, builds the
 * views, and fetches majors over HTTP unless the mode is -1. The response replaces the stored
 * major table, and showMajors fills the shared selectedMajors list and pre-checks entries. Taps
 * flip each Major's select flag in that same list. The OK button reads the flags back, stores the
 * picks as MajorSgry records for the current user and sets the result extras.
 */
package com.alrebex.cooperate.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.MajorAdapter;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.MajorMgr;
import com.alrebex.cooperate.mgr.MajorSgryMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.Major;
import com.alrebex.cooperate.model.MajorSgry;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectMajorPopActivity extends BaseActivity {
	private MajorMgr majorMgr;
	private MajorAdapter adapter;
	/**
	 * Backs the adapter and is changed in place by showMajors and by item taps, so the adapter
	 * must be notified after each change; its select flags are the only record of the user's
	 * choice.
	 */
	private final ArrayList<Major> selectedMajors = new ArrayList<Major>();
	
	private String selectedTxt = "";
	private String selectedIds = "";
	private int selectFor = -1;
	
	private ListView listView;

	private MajorSgryMgr majorSgryMgr;

	/**
	 * Keys of the result extras; SELECT_FOR also names the mode extra, which onCreate reads by the
	 * same literal string.
	 */
	public static String SELECT_TXT = "SELECT_TXT";
	public static String SELECT_ID = "SELECT_ID";
	public static String SELECT_FOR = "SELECT_FOR";

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_major_pop);
		majorMgr = new MajorMgr(mContext);
		majorSgryMgr = new MajorSgryMgr(mContext);
		// A comma-separated id string used for pre-selection; it may be null, which
		// TextUtils.isEmpty treats as empty in showMajors.
		selectedIds = getIntent().getStringExtra(Major.class.getName());
		selectFor = getIntent().getIntExtra("SELECT_FOR", -1);
		initView();

		// With mode -1 no request is made and showMajors never runs, so the list stays empty and
		// this class never sets the container visible.
		if (selectFor == -1) {
			return;
		}else {
			loadMajors();
		}

	}

	@Override
	protected void clearPendingRestart() {
		super.clearPendingRestart();
	}

	private LinearLayout container;
	private TextView emptyView;
	@Override
	protected void initView() {
		container = (LinearLayout) findView(R.id.ll_container);
		
		Button cancle = (Button) findViewById(R.id.bt_cancle);
		Button ok = (Button) findViewById(R.id.bt_ok);
		emptyView = (TextView) findViewById(R.id.tv_nodata);
		
		// Tapping the filler area closes without setResult, so the caller gets the default
		// RESULT_CANCELED with no data.
		findViewById(R.id.vi_fill).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED, getIntent());
				finish();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both strings are rebuilt from the flags on each press, so incoming pre-selected
				// ids are dropped unless their majors are still checked. Example: checked majors
				// with ids 01 and 03 give selectedIds "01,03," before the trim below.
				selectedIds = "";
				selectedTxt = "";
				List<MajorSgry> majorSgries = new ArrayList<>();
				for (Major major: selectedMajors) {
					if (major.isSelect()) {
						selectedTxt += (major.getZmajorTxt() + getString(R.string.division)); 
						selectedIds += major.getZmajor() + ","; 
						
						MajorSgry majorSgry = new MajorSgry();
						majorSgry.setZmajor(major.getZmajor());
						majorSgry.setZmajorTxt(major.getZmajorTxt());
						majorSgry.setZuserSgy(SpMgr.getUserId());
						majorSgries.add(majorSgry);
					}
				}
				
				// With nothing checked the popup stays open and the stored records are left
				// untouched.
				if (TextUtils.isEmpty(selectedTxt) || TextUtils.isEmpty(selectedIds)) {
					ToastUtil.showToast(mContext, "没有选择专业");
					return;
				}
				
				// 删掉当前登录人对应的专业，保存最新选择的专业
				majorSgryMgr.deleteCurMajor();
				majorSgryMgr.addOrUpdate(mContext, majorSgries);
				// In mode 1 the whole displayed list, unchecked entries included, is written to
				// the major table in place of the old rows.
				if (selectFor == 1) {
					majorMgr.deleteAll();
					majorMgr.addOrUpdate(mContext, selectedMajors);
				}
				// 去掉末尾的分隔符后返回选择结果
				selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
				selectedTxt = selectedTxt.substring(0, selectedTxt.length() - 1);
				getIntent().putExtra(SELECT_TXT, selectedTxt);
				getIntent().putExtra(SELECT_ID, selectedIds);
				setResult(RESULT_OK, getIntent());
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.ll_select_major);
		
		adapter = new MajorAdapter(mContext, selectedMajors, R.layout.item_select_major);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Any exception from the lookup or the toggle is swallowed, so the tap is ignored.
				try {
					Major project = selectedMajors.get(position);
					project.setSelect(!project.isSelect());
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}

			}
		});
	}

	private void loadMajors() {
		// When offline the method returns before reading the stored majors, so nothing is shown.
		if (!checkNetwork()) return;
		showProgress("");
		HttpCallbacks.HttpCallback httpCallback = new HttpCallbacks.HttpCallback() {
			@Override
			public void httpfalse(String json, int cookie) {
				disShowProgress();
				ToastUtil.showToast(mContext, "获取专业信息失败");
			}

			@Override
			public void httpSucc(String json, int cookie) {
				disShowProgress();
				try {
					// The table is cleared after parsing so it mirrors the latest response. If
					// parsing throws, the stored majors are kept and shown.
					JSONObject jsonObject = new JSONObject(json);
					JSONArray array = jsonObject.getJSONArray("data");
					majorMgr.deleteAll();
					majorMgr.addOrUpdate(mContext, array);
					
					showMajors(majorMgr.findAll());
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast(mContext, "获取专业信息失败");
					showMajors(majorMgr.findAll());
				}
			}
		};

		// The cookie 1021 is handed back to both callbacks, which ignore it.
		HttpMgr.listMajor(httpCallback, 1021);
	}

	private void showMajors(List<Major> majors) {
		selectedMajors.clear();
		selectedMajors.addAll(majors);
		if (selectedMajors.size() > 0) {
			// Mode 1 pre-checks from selectedIds when given and otherwise falls back to the
			// logged-in user's majors.
			if (selectFor == 1) {
				if (!TextUtils.isEmpty(selectedIds)) {
					for (Major major : selectedMajors) {
						String zmajor = major.getZmajor();
						// The match is an exact id comparison against the comma-joined id string.
						if (Arrays.asList(selectedIds.split(",")).contains(zmajor)) {
							major.setSelect(true);
							continue;
						}
					}
				}else {
					// 之前没有选择过专业时，按当前登录用户的专业预选
					for (String s : new UserMgr(mContext).getCurrentLoginUser().getMajors()) {
						for (Major s1 : selectedMajors) {
							if (s.equals(s1.getZmajor())) {
								s1.setSelect(true);
								break;
							}
						}
							
					}
				}
				
			} else {
				// Other modes pre-check only from selectedIds and have no fallback to the user's
				// majors.
				if (!TextUtils.isEmpty(selectedIds)) {
					for (Major major : selectedMajors) {
						String zmajor = major.getZmajor();
						if (Arrays.asList(selectedIds.split(",")).contains(zmajor)) {
							major.setSelect(true);
							continue;
						}
					}
				}
			}
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}else {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
		// The container is first made visible here, after data arrives, whether the list or the
		// empty view is showing.
		container.setVisibility(View.VISIBLE);
	}

	@Override
	public void finish() {
		super.finish();
		// Every close path, including those that set a result, plays the pop-up exit animation.
		overridePendingTransition(R.anim.pop_activity_show, R.anim.pop_activity_exit);
	}

	@Override
	public int getThemeResId() {
		return R.style.TransparentTheme;
	}
}
