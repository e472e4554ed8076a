/*
 * Binds a list of rectification problems and handles every click inside a row. convert fills each
 * recycled row from its Problem, colouring it by wtfl and isShowPop and drawing the pass/reject
 * and select controls from editStatus. It also stores the Problem and position as view tags, which
 * onClick reads back to call the ProblemClickCallback, toggle selection, expand details, or save a
 * new editStatus through ProblemMgr. Expansion is remembered in expandedProblems so that convert
 * can restore it when a row is rebound. setListener must be called before clicks on the photo,
 * locate, select, pass or reject controls, since those branches call the listener unconditionally.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.mgr.ProblemMgr;
import com.alrebex.cooperate.mgr.VillaFloorMgr;
import com.alrebex.cooperate.model.Problem;
import com.alrebex.cooperate.model.Unit;
import com.alrebex.cooperate.model.VillaFloor;
import com.alrebex.cooperate.ui.base.BaseListAdapter;
import com.alrebex.cooperate.ui.base.ViewHolder;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.date.DateUtils;
import com.alrebex.cooperate.widget.GridViewChild;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;

public class ProblemAdapter2 extends BaseListAdapter<Problem> implements OnClickListener {

	// 别墅的楼层信息
	private final HashMap<String, String> floorNames = new HashMap<String, String>();
	// Problems whose detail section is expanded, keyed by instance.
	private final IdentityHashMap<Problem, Boolean> expandedProblems = new IdentityHashMap<Problem, Boolean>();
	/**
	 * Parses the full registration timestamp with seconds when no explicit check date exists;
	 * dateFormat below formats the computed deadline as a plain day.
	 */
	SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * May be null; every use checks it before reading the product type.
	 */
	private final Unit unit;

	/**
	 * Persists a Problem after a pass or reject click so the new editStatus outlives the list.
	 */
	ProblemMgr problemMgr = null;

	/**
	 * Receives photo, locate and state-change callbacks; it stays null until setListener is
	 * called.
	 */
	private ProblemClickCallback listener;
	/**
	 * Optional; when set, expanding or collapsing a row moves the list selection to that row's
	 * position.
	 */
	private ListView listView;
	// 别墅类型时加载楼层信息
	public ProblemAdapter2(Context context, Unit unit, ArrayList<Problem> objects,
			int resId) {
		super(context, objects, resId);
		this.unit = unit;

		problemMgr = new ProblemMgr(context);

		// Only units whose small product type is "01" load floors; other units keep floorNames
		// empty and show the plain position. A floor code that appears twice keeps the last
		// description read.
		if (this.unit != null && "01".equals(this.unit.getZproductTypeSmall())) {
			VillaFloorMgr villaFloorMgr = new VillaFloorMgr(context);
			List<VillaFloor> floors = villaFloorMgr.findAll();
			for (VillaFloor floor : floors) {
				floorNames.put(floor.getZbslc(), floor.getZbslcms());
			}
		}
	}

	// 别墅类型时加载楼层信息
	public ProblemAdapter2(Context context, Unit unit, ArrayList<Problem> objects,
			int resId, int openImageType) {
		// Same setup as the other constructor, with openImageType passed on to the base adapter.
		super(context, objects, resId, openImageType);
		this.unit = unit;
		problemMgr = new ProblemMgr(context);
		if (this.unit != null && "01".equals(this.unit.getZproductTypeSmall())) {
			VillaFloorMgr villaFloorMgr = new VillaFloorMgr(context);
			List<VillaFloor> floors = villaFloorMgr.findAll();
			for (VillaFloor floor : floors) {
				floorNames.put(floor.getZbslc(), floor.getZbslcms());
			}
		}

	}

	/**
	 * Rows are recycled, so each branch sets the background, label, icons, clickability, tags and
	 * detail visibility explicitly instead of relying on what an earlier item left on the view.
	 */
	@Override
	public void convert(final ViewHolder holder, final Problem problem, int position,
			List<Problem> arrayList) {
		//初始化
		LinearLayout ll_item = (LinearLayout) holder.findView(R.id.ll_item);
		LinearLayout ll_problem_fc_detail = (LinearLayout) holder
				.findView(R.id.ll_problem_fc_detail);
		LinearLayout ll_problem_fc_detail2 = (LinearLayout) holder
				.findView(R.id.ll_problem_fc_detail2);
		TextView tv_wtfl = (TextView) holder.findView(R.id.tv_wtfl);
		// These tags on the row container are what the ll_item case of onClick reads to find the
		// Problem and its position.
		ll_item.setTag(R.id.problem_data, problem);
		ll_item.setTag(R.id.problem_position, position);

		// isShowPop picks the highlighted background set, and wtfl "01" picks the serious style
		// inside it; any other wtfl, including null, gets the general style.
		if (problem.isShowPop()) {
			if ("01".equals(problem.getWtfl())) {
				ll_item.setBackgroundResource(R.drawable.item_probleamlist_bg_select_serious);
				tv_wtfl.setText("重大问题");
				tv_wtfl.setTextColor(AppContextHolder.getColor(R.color.main_red));
			} else {
				ll_item.setBackgroundResource(R.drawable.item_probleamlist_bg_select);
				tv_wtfl.setText("一般问题");
				tv_wtfl.setTextColor(AppContextHolder.getColor(R.color.common_black_text));
			}
		} else {
			if ("01".equals(problem.getWtfl())) {
				ll_item.setBackgroundResource(R.drawable.item_probleamlist_bg_serious);
				tv_wtfl.setText("重大问题");
				tv_wtfl.setTextColor(AppContextHolder.getColor(R.color.main_red));
			} else {
				ll_item.setBackgroundResource(R.drawable.item_probleamlist_bg);
				tv_wtfl.setText("一般问题");
				tv_wtfl.setTextColor(AppContextHolder.getColor(R.color.common_black_text));
			}

		}

		ll_item.setOnClickListener(this);
		final ImageButton btnSelectProblem = (ImageButton) holder
				.findView(R.id.bt_select_problem);
		btnSelectProblem.setTag(R.id.problem_data, problem);
		btnSelectProblem.setOnClickListener(this);

		// 整改编号
		TextView tvNum = (TextView) holder.findView(R.id.tv_num);
		// Shown numbering starts at one, so position 0 displays "1".
		tvNum.setText(position + 1 + "");

		// 整改位置
		final TextView tvProblemPosition = (TextView) holder
				.findView(R.id.tv_position);

		// 调整查看位置布局
		LinearLayout showProblemPositionll = (LinearLayout) holder
				.findView(R.id.ll_show_problem_position);

		final Button showProblemPositionBnt = (Button) holder
				.findView(R.id.btn_show_problem_position);

		showProblemPositionBnt.setTag(R.id.problem_position, position);
		showProblemPositionBnt.setTag(R.id.problem_data, problem);

		// 检查项目
		TextView tvCheckItem = (TextView) holder.findView(R.id.tv_checkitem);
		// 检查内容
		TextView tvCheckContent = (TextView) holder
				.findView(R.id.tv_problem_desc);
		// 检查期限
		TextView tvCheckTime = (TextView) holder.findView(R.id.tv_checkdays);

		ImageView ivTakePhoto = (ImageView) holder.findView(R.id.iv_take_photo);
		ivTakePhoto.setVisibility(View.VISIBLE);
		ivTakePhoto.setOnClickListener(this);
		ivTakePhoto.setTag(R.id.problem_position, position);
		ivTakePhoto.setTag(R.id.problem_data, problem);

		// 选择图标,复查2和复查不通过3后为选择框.
		Button btnPass = (Button) holder.findView(R.id.bt_fc_pass);
		Button btnReject = (Button) holder.findView(R.id.bt_fc_reject);
		btnPass.setTag(R.id.problem_data, problem);
		btnPass.setOnClickListener(this);
		btnReject.setTag(R.id.problem_data, problem);
		btnReject.setOnClickListener(this);
		// Status 0 leaves both review boxes unchecked and makes the row unselectable. Status 2
		// checks pass and allows selection. Status 3 checks reject and allows selection only once
		// an fc image exists.
		if (problem.getEditStatus() == 0) {
			btnPass.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_multiple_choice_n, 0, 0, 0);
			btnReject.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_multiple_choice_n, 0, 0, 0);
			// The problem_selected tag records the icon state that the bt_select_problem case of
			// onClick reads and flips.
			btnSelectProblem.setTag(R.id.problem_selected, false);
			btnSelectProblem.setImageResource(R.drawable.common_icon_choice);
			btnSelectProblem.setClickable(false);
		} else if (problem.getEditStatus() == 2) {
			btnPass.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_multiple_choice_s, 0, 0, 0);
			btnReject.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_multiple_choice_n, 0, 0, 0);
			btnSelectProblem.setClickable(true);
			if (!problem.isSelect()) {
				btnSelectProblem.setTag(R.id.problem_selected, false);
				btnSelectProblem.setImageResource(R.drawable.common_icon_choice_n);
			} else {
				btnSelectProblem.setTag(R.id.problem_selected, true);
				btnSelectProblem.setImageResource(R.drawable.common_icon_choice_s);
			}
		} else if (problem.getEditStatus() == 3) {
			btnPass.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_multiple_choice_n, 0, 0, 0);
			btnReject.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_multiple_choice_s, 0, 0, 0);
			// A rejected problem without an fc photo stays unselectable, which matches onClick
			// refusing a reject without that photo.
			if (TextUtils.isEmpty(problem.getImagefc())) {
				btnSelectProblem.setTag(R.id.problem_selected, false);
				btnSelectProblem.setImageResource(R.drawable.common_icon_choice);
				btnSelectProblem.setClickable(false);
			} else {
				btnSelectProblem.setClickable(true);
				if (!problem.isSelect()) {
					btnSelectProblem.setTag(R.id.problem_selected, false);
					btnSelectProblem.setImageResource(R.drawable.common_icon_choice_n);
				} else {
					btnSelectProblem.setTag(R.id.problem_selected, true);
					btnSelectProblem.setImageResource(R.drawable.common_icon_choice_s);
				}
			}

		}

		showProblemPositionll.setVisibility(View.VISIBLE);
		showProblemPositionBnt.setOnClickListener(this);

		// For villa units the floor description is appended in brackets, e.g. position "A1" on a
		// floor described as "F2" shows "A1(F2)". A floor code missing from floorNames shows
		// "A1()".
		if (unit != null && "01".equals(unit.getZproductTypeSmall())) {

			String building = floorNames.get(problem.getZbslc());
			if (TextUtils.isEmpty(building)) {
				building = "";
			}
			tvProblemPosition.setText(problem.getPosition() + "(" + building
					+ ")");
		} else {
			tvProblemPosition.setText(problem.getPosition());
		}

		tvCheckContent.setText(problem.getProblemDesc());
		tvCheckItem.setText(problem.getCheckitem());
		// Shows the deadline with the days overdue or remaining, computed in getCheckDeadlineText.
		tvCheckTime.setText(getCheckDeadlineText(problem));

		// The expanded flag is kept per Problem in expandedProblems, not on the recycled row view.
		// A problem that was never expanded has no entry, so the details are collapsed.
		try {
			boolean isDetailVisible = expandedProblems.containsKey(problem);
			if (isDetailVisible) {
				ll_problem_fc_detail.setVisibility(View.VISIBLE);
				ll_problem_fc_detail2.setVisibility(View.VISIBLE);
				bindDetailViews(ll_item, problem);
			} else {
				ll_problem_fc_detail.setVisibility(View.GONE);
				ll_problem_fc_detail2.setVisibility(View.GONE);
			}
		} catch (Exception e) {

			// If binding the details throws, both sections are hidden so that a half-filled detail
			// block is not shown.
			ll_problem_fc_detail.setVisibility(View.GONE);
			ll_problem_fc_detail2.setVisibility(View.GONE);
		}
	}

	/**
	 * Finds the detail views inside the row and fills three photo grids: before, after and fc.
	 * Each grid gets its own ProblemImageAdapter only when its image field is non-empty; otherwise
	 * it is hidden and its "no images" label is shown. Both detail sections are then made visible,
	 * so calling this from either convert or onClick leaves the row expanded.
	 */
	private void bindDetailViews(View convertView, Problem problem) {

		GridViewChild gvBefore = (GridViewChild) convertView
				.findViewById(R.id.gv_imgs_before);
		TextView tvBeforeNoImgs = (TextView) convertView
				.findViewById(R.id.tv_no_imgs_before);

		GridViewChild gvAfter = (GridViewChild) convertView
				.findViewById(R.id.gv_imgs_after);
		TextView tvAfterNoImgs = (TextView) convertView
				.findViewById(R.id.tv_no_imgs_after);

		GridViewChild gvFc = (GridViewChild) convertView
				.findViewById(R.id.gv_imgs_fc);
		TextView tvFcNoImgs = (TextView) convertView
				.findViewById(R.id.tv_no_imgs_fc);

		TextView tvSource = (TextView) convertView
				.findViewById(R.id.tv_source);
		TextView tvRegistTime = (TextView) convertView
				.findViewById(R.id.tv_regist_time);
		TextView tvRegistUser = (TextView) convertView
				.findViewById(R.id.tv_sgdw);
		LinearLayout ll_fc_detail = (LinearLayout) convertView
				.findViewById(R.id.ll_problem_fc_detail);
		LinearLayout ll_fc_detail2 = (LinearLayout) convertView
				.findViewById(R.id.ll_problem_fc_detail2);
		
		if (TextUtils.isEmpty(problem.getImagebefor())) {
			gvBefore.setVisibility(View.GONE);
			tvBeforeNoImgs.setVisibility(View.VISIBLE);
		} else {
			gvBefore.setVisibility(View.VISIBLE);
			tvBeforeNoImgs.setVisibility(View.GONE);
			// A transparent selector removes the grid's default tap highlight.
			gvBefore.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// The fourth argument picks which image set the grid shows: 1 before here, 2 after and
			// 3 fc below. Every grid receives the same listener, so image taps reach the same
			// callback.
			ProblemImageAdapter adapter = new ProblemImageAdapter(context,
					problem, listener, 1, 2);
			gvBefore.setAdapter(adapter);
		}

		if (TextUtils.isEmpty(problem.getImageafter())) {
			gvAfter.setVisibility(View.GONE);
			tvAfterNoImgs.setVisibility(View.VISIBLE);
		} else {
			gvAfter.setVisibility(View.VISIBLE);
			tvAfterNoImgs.setVisibility(View.GONE);
			gvAfter.setSelector(new ColorDrawable(Color.TRANSPARENT));
			ProblemImageAdapter adapter = new ProblemImageAdapter(context,
					problem, listener, 2, 2);
			gvAfter.setAdapter(adapter);
		}

		if (TextUtils.isEmpty(problem.getImagefc())) {
			gvFc.setVisibility(View.GONE);
			tvFcNoImgs.setVisibility(View.VISIBLE);
		} else {
			gvFc.setVisibility(View.VISIBLE);
			tvFcNoImgs.setVisibility(View.GONE);
			gvFc.setSelector(new ColorDrawable(Color.TRANSPARENT));
			ProblemImageAdapter adapter = new ProblemImageAdapter(context,
					problem, listener, 3, 2);
			gvFc.setAdapter(adapter);
		}

		ll_fc_detail.setVisibility(View.VISIBLE);
		ll_fc_detail2.setVisibility(View.VISIBLE);
		
		tvSource.setText(getSourceName(problem.getSourceCode()));
		// Department and user name are joined by two spaces; an unknown source code gives an empty
		// department, so the text starts with those spaces.
		tvRegistUser.setText(getSourceDepartment(problem.getSourceCode()) + "  "
				+ problem.getSourceUserName());

		// A timestamp longer than ten characters, such as yyyy-MM-dd HH:mm:ss, is cut to its
		// yyyy-MM-dd part. Null or shorter values are shown unchanged.
		if (problem.getRegisterTime() != null
				&& problem.getRegisterTime().length() > 10) {
			tvRegistTime.setText(problem.getRegisterTime().substring(0, 10));
		} else {
			tvRegistTime.setText(problem.getRegisterTime());
		}

	}

	/**
	 * Routes each click by view id and rebuilds the Problem and position from the tags set in
	 * convert, so a recycled view always acts on the item it was last bound to.
	 */
	@Override
	public void onClick(View v) {
		int position = -1;
		Problem problem = null;
		View item = null;
		View ll_fc_detail, ll_fc_detail2;
		switch (v.getId()) {
		case R.id.iv_take_photo:
			position = (int) v.getTag(R.id.problem_position);
			problem = (Problem) v.getTag(R.id.problem_data);
			listener.onViewClickCall(v, position, problem);
			break;

		case R.id.btn_show_problem_position:
			position = (int) v.getTag(R.id.problem_position);
			problem = (Problem) v.getTag(R.id.problem_data);
			listener.onViewClickCall(v, position, problem);
			break;

		case R.id.bt_select_problem:
			// The tag holds the state before this click. The icon flips at once, then the model
			// flag is inverted and the list rebound so that convert redraws the row from the
			// Problem.
			boolean isSelected = (boolean) v.getTag(R.id.problem_selected);
			if (isSelected) {
				((ImageButton) v).setImageResource(R.drawable.common_icon_choice_n);
			} else {
				((ImageButton) v).setImageResource(R.drawable.common_icon_choice_s);
			}
			problem = (Problem) v.getTag(R.id.problem_data);
			problem.setSelect(!isSelected);
			notifyDataSetChanged();
			listener.onProblemStateUpdate();
			break;

		// Expansion follows the current visibility of the first detail section. Both sections
		// change together, and expandedProblems is updated in the same step so a later convert
		// restores the same state.
		case R.id.ll_item:
			position = (int) v.getTag(R.id.problem_position);
			problem = (Problem) v.getTag(R.id.problem_data);
			item = v;
			ll_fc_detail = item.findViewById(R.id.ll_problem_fc_detail);
			ll_fc_detail2 = item.findViewById(R.id.ll_problem_fc_detail2);
			// expandedProblems is written alongside visibility so that convert restores the same
			// state when the view is rebound.
			if (ll_fc_detail.getVisibility() == View.GONE) {
				expandedProblems.put(problem, true);
				ll_fc_detail.setVisibility(View.VISIBLE);
				ll_fc_detail.setTag(R.id.problem_show_detail, true);
				ll_fc_detail2.setVisibility(View.VISIBLE);
				ll_fc_detail2.setTag(R.id.problem_show_detail, true);
				bindDetailViews(item, problem);
			} else {
				expandedProblems.remove(problem);
				ll_fc_detail.setVisibility(View.GONE);
				ll_fc_detail.setTag(R.id.problem_show_detail, false);
				ll_fc_detail2.setVisibility(View.GONE);
				ll_fc_detail2.setTag(R.id.problem_show_detail, false);
			}
			if (listView != null) {
				listView.setSelection(position);
			}
			break;
		case R.id.bt_fc_pass:
			problem = (Problem) v.getTag(R.id.problem_data);
			// Passing needs no photo. The status is saved before the rebind and the callback, so
			// both see the stored value.
			problem.setEditStatus(2);
			problemMgr.addOrUpdate(problem);
			notifyDataSetChanged();
			listener.onProblemStateUpdate();
			break;

		case R.id.bt_fc_reject:
			problem = (Problem) v.getTag(R.id.problem_data);
			// Rejection is accepted only when an fc photo exists; otherwise the status stays as it
			// was and only the toast appears.
			if (problem != null && !TextUtils.isEmpty(problem.getImagefc())) {
				problem.setEditStatus(3);
				problemMgr.addOrUpdate(problem);
				notifyDataSetChanged();
				listener.onProblemStateUpdate();
			} else {
				ToastUtil.show(context, "复查不通过必须拍照，请拍照");
			}
			break;

		}
	}

	/**
	 * Compares the code with each Problem.SOURCE_CODE constant in turn and returns the first
	 * matching name; an unmatched code returns "".
	 */
	private String getSourceName(String code) {
		if (Problem.SOURCE_CODE.FHYS.code.equals(code)) {
			return Problem.SOURCE_CODE.FHYS.name;
		}
		if (Problem.SOURCE_CODE.GZYJ.code.equals(code)) {
			return Problem.SOURCE_CODE.GZYJ.name;
		}
		if (Problem.SOURCE_CODE.SGPT.code.equals(code)) {
			return Problem.SOURCE_CODE.SGPT.name;
		}
		if (Problem.SOURCE_CODE.YSZD.code.equals(code)) {
			return Problem.SOURCE_CODE.YSZD.name;
		}
		return "";
	}

	/**
	 * Uses the same matching as getSourceName but returns the department, with "" for an unmatched
	 * code.
	 */
	private String getSourceDepartment(String code) {
		if (Problem.SOURCE_CODE.FHYS.code.equals(code)) {
			return Problem.SOURCE_CODE.FHYS.department;
		}
		if (Problem.SOURCE_CODE.GZYJ.code.equals(code)) {
			return Problem.SOURCE_CODE.GZYJ.department;
		}
		if (Problem.SOURCE_CODE.SGPT.code.equals(code)) {
			return Problem.SOURCE_CODE.SGPT.department;
		}
		if (Problem.SOURCE_CODE.YSZD.code.equals(code)) {
			return Problem.SOURCE_CODE.YSZD.department;
		}
		return "";
	}


	/**
	 * The deadline is checkDate when it is set, otherwise registerTime plus checkdays. A positive
	 * diff is shown as overdue days in red; zero or a negative diff is shown as remaining days in
	 * green. For example, a deadline three days ahead gives diff -3 and shows 剩余 3 天. Any parse
	 * failure, such as a null registerTime with no checkDate, falls back to plain text with the
	 * raw checkDate.
	 */
	private Spanned getCheckDeadlineText(Problem problem) {
		Spanned s = null;
		try {
			Date checkDate = null;
			if (TextUtils.isEmpty(problem.getCheckDate())) {
				Date start = dateTimeFormat.parse(problem.getRegisterTime());
				checkDate = DateUtils.addDays(start, problem.getCheckdays());
			} else {
				checkDate = DateUtils.parseDate(problem.getCheckDate(),
						"yyyy-MM-dd");
			}

			String prefix = "截止日期  "
					+ dateFormat.format(checkDate);
			// 正数为超期天数，否则为剩余天数
			int diff = DateUtils.daysBetween(checkDate, new Date());
			if (diff > 0) {
				s = Html.fromHtml("<font color='#000000'>" + prefix
						+ "  超期 </font><font color='#F74c31'>" + diff
						+ "</font><font color='#000000'> 天</font>");
			} else {
				s = Html.fromHtml("<font color='#000000'>" + prefix
						+ "  剩余 </font><font color='#7EB73D'>" + Math.abs(diff)
						+ "</font><font color='#000000'> 天</font>");
			}
		} catch (Exception e) {
			e.printStackTrace();
			s = Html.fromHtml("应完成日期  " + problem.getCheckDate());
		}
		return s;
	}

	/**
	 * Must be set before clicks that reach the callback and before details are expanded, since the
	 * image adapters receive it then.
	 */
	public void setListener(ProblemClickCallback listener) {
		this.listener = listener;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}
}
