/*
 * Binds Problem records into list rows showing a status colour, a row number, room, location,
 * check item, description and either a deadline line or a rectification date, and lets each row
 * open a detail panel with before/after image grids, names and dates. The adapter itself is the
 * click listener for every clickable widget, and view tags (problem_data, problem_position,
 * problem_checked, problem_selected) carry the Problem and its button state from convert to
 * onClick. Rectify and select taps change the Problem, redraw through notifyDataSetChanged and
 * call the ProblemClickCallback; only the rectify button also passes the Problem to
 * ProblemMgr.addOrUpdate. Photo and position taps go straight to the callback, and opened rows are
 * kept in a set so redraws reopen them.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.alrebex.cooperate.util.date.DateUtils;
import com.alrebex.cooperate.widget.CustomDialog;
import com.alrebex.cooperate.widget.GridViewChild;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProblemAdapter extends BaseListAdapter<Problem> implements View.OnClickListener {
	private final Unit unit;
	private ProblemClickCallback listener;
	/**
	 * Maps each VillaFloor zbslc to its zbslcms; filled once in the constructor and left empty
	 * unless the unit's getZproductTypeSmall() is "01".
	 */
	private final HashMap<String, String> floorDescriptions = new HashMap<String, String>();
	/**
	 * Problems whose detail panel is open; HashSet membership uses Problem's equals and hashCode.
	 */
	private final Set<Problem> expandedProblems = new HashSet<Problem>();
	/**
	 * Optional; when set, onClick scrolls it to the tapped row after opening or closing its panel.
	 */
	private ListView listView;
	/**
	 * dateTimeFormat parses registration times in buildOverdueText, and dateFormat formats the
	 * resulting deadline.
	 */
	SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	ProblemMgr problemMgr;

	public ProblemAdapter(Context context, Unit unit, ArrayList<Problem> listData, int layoutId) {
		super(context, listData, layoutId);
		this.unit = unit;
		problemMgr = new ProblemMgr(context);
		// The floor map is only needed when convert appends a floor description, which happens
		// under this same unit check, so other units skip the VillaFloorMgr.findAll() query.
		if (this.unit != null && "01".equals(unit.getZproductTypeSmall())) {
			VillaFloorMgr villaFloorMgr = new VillaFloorMgr(context);
			List<VillaFloor> villaFloors = villaFloorMgr.findAll();
			for (VillaFloor item : villaFloors) {
				floorDescriptions.put(item.getZbslc(), item.getZbslcms());
			}
		}
	}

	/**
	 * Same setup as the other constructor, but passes a second layout id to BaseListAdapter.
	 */
	public ProblemAdapter(Context context, Unit unit, ArrayList<Problem> listData, int layoutId, int layoutId2) {
		super(context, listData, layoutId, layoutId2);
		this.unit = unit;
		problemMgr = new ProblemMgr(context);
		if (this.unit != null && "01".equals(unit.getZproductTypeSmall())) {
			VillaFloorMgr villaFloorMgr = new VillaFloorMgr(context);
			List<VillaFloor> villaFloors = villaFloorMgr.findAll();
			for (VillaFloor item : villaFloors) {
				floorDescriptions.put(item.getZbslc(), item.getZbslcms());
			}
		}
	}

	@Override
	public void convert(ViewHolder helper, Problem item, int position, List<Problem> listData) {
		LinearLayout item_backgroud = (LinearLayout) helper.findView(R.id.ll_item);
		// These tags let the shared onClick find the row's Problem and position without holding a
		// reference to the list.
		item_backgroud.setTag(R.id.problem_data, item);
		item_backgroud.setTag(R.id.problem_position, position);
		// Four backgrounds come from two flags: isShowPop picks the "select" variants, and a wtfl
		// of "01" picks the "serious" variants.
		if (item.isShowPop()) {
			if ("01".equals(item.getWtfl())) {
				item_backgroud.setBackgroundResource(R.drawable.item_probleamlist_bg_select_serious);
			} else {
				item_backgroud.setBackgroundResource(R.drawable.item_probleamlist_bg_select);
			}
		} else {
			if ("01".equals(item.getWtfl())) {
				item_backgroud.setBackgroundResource(R.drawable.item_probleamlist_bg_serious);
			} else {
				item_backgroud.setBackgroundResource(R.drawable.item_probleamlist_bg);
			}
		}
		item_backgroud.setOnClickListener(this);
		ImageButton bt_select = (ImageButton) helper.findView(R.id.bt_select_problem);
		bt_select.setTag(R.id.problem_data, item);

		ImageView iv_status = (ImageView) helper.findView(R.id.iv_status);
		TextView tv_num = (TextView) helper.findView(R.id.tv_num);
		// Positions start at 0, so the first row shows "1".
		tv_num.setText(position + 1 + "");
		TextView tv_room_num = (TextView) helper.findView(R.id.tv_room_num);
		if (TextUtils.isEmpty(item.getZfjName())) {
			tv_room_num.setText("");
		} else {
			tv_room_num.setText(item.getZfjName());
		}
		TextView tv_position = (TextView) helper.findView(R.id.tv_position);
		LinearLayout ll_show_position = (LinearLayout) helper.findView(R.id.ll_show_problem_position);
		Button bt_show_problem_position = (Button) helper.findView(R.id.btn_show_problem_position);
		bt_show_problem_position.setTag(R.id.problem_position, position);
		bt_show_problem_position.setTag(R.id.problem_data, item);
		TextView tv_checkitem = (TextView) helper.findView(R.id.tv_checkitem);
		TextView tv_problem_desc = (TextView) helper.findView(R.id.tv_problem_desc);
		TextView tv_checkdays = (TextView) helper.findView(R.id.tv_checkdays);
		ImageView iv_take_photo = (ImageView) helper.findView(R.id.iv_take_photo);
		Button bt_have_rectify = (Button) helper.findView(R.id.bt_have_rectify);
		bt_have_rectify.setTag(R.id.problem_data, item);
		LinearLayout ll_detail = (LinearLayout) helper.findView(R.id.ll_problem_detail);

		bt_select.setOnClickListener(this);
		bt_have_rectify.setOnClickListener(this);

		// Status "2" rows get the to_rectify colour, a camera icon and live rectify/select
		// buttons; every other status gets the have_rectify colour, disabled buttons and the fixed
		// text "是".
		if ("2".equals(item.getStatus())) {
			iv_status.setBackgroundColor(context.getResources().getColor(R.color.to_rectify));
			iv_take_photo.setVisibility(View.VISIBLE);
			iv_take_photo.setOnClickListener(this);
			iv_take_photo.setTag(R.id.problem_position, position);
			iv_take_photo.setTag(R.id.problem_data, item);
			// Edit status 0 shows the closed rectify icon and a plain, unclickable select box; the
			// problem must be opened with the rectify button before it can be selected.
			if (item.getEditStatus() == 0 && !item.isSelect()) {
				bt_have_rectify.setTag(R.id.problem_checked, false);
				bt_have_rectify.setClickable(true);
				bt_have_rectify.setBackgroundResource(R.drawable.icon_close_pro);
				bt_select.setTag(R.id.problem_selected, false);
				bt_select.setImageResource(R.drawable.common_icon_choice);
				bt_select.setClickable(false);
			} else if (item.getEditStatus() == 1 && !item.isSelect()) {
				bt_have_rectify.setClickable(true);
				bt_have_rectify.setTag(R.id.problem_checked, true);
				bt_have_rectify.setBackgroundResource(R.drawable.icon_open_pro);
				bt_select.setTag(R.id.problem_selected, false);
				bt_select.setImageResource(R.drawable.common_icon_choice_n);
				bt_select.setClickable(true);
			} else if (item.getEditStatus() == 1 && item.isSelect()) {
				bt_have_rectify.setClickable(true);
				bt_have_rectify.setTag(R.id.problem_checked, true);
				bt_have_rectify.setBackgroundResource(R.drawable.icon_open_pro);
				bt_select.setTag(R.id.problem_selected, true);
				bt_select.setImageResource(R.drawable.common_icon_choice_s);
				bt_select.setClickable(true);
			}
			// Clears any "是" left on a recycled row view from a non-"2" problem.
			bt_have_rectify.setText("");
		} else {
			iv_status.setBackgroundColor(context.getResources().getColor(R.color.have_rectify));
			iv_take_photo.setVisibility(View.GONE);
			bt_select.setTag(R.id.problem_checked, false);
			bt_select.setClickable(false);
			bt_select.setImageResource(R.drawable.common_icon_choice);
			bt_have_rectify.setClickable(false);
			bt_have_rectify.setBackgroundResource(R.color.transparent);
			bt_have_rectify.setText("是");
		}

		ll_show_position.setVisibility(View.VISIBLE);
		bt_show_problem_position.setOnClickListener(this);
		// For example, position "A" with no floor entry shows "A()", because a missing description
		// becomes an empty string.
		if (unit != null && "01".equals(unit.getZproductTypeSmall())) {
			String floorDes = floorDescriptions.get(item.getZbslc());
			if (TextUtils.isEmpty(floorDes)) {
				floorDes = "";
			}
			tv_position.setText(item.getPosition() + "(" + floorDes + ")");
		} else {
			tv_position.setText(item.getPosition());
		}
		tv_problem_desc.setText(item.getProblemDesc());
		tv_checkitem.setText(item.getCheckitem());
		// Status "2" rows show the deadline with overdue or remaining days; others show
		// rectifyTime, cut to its first 10 characters when longer, so a "yyyy-MM-dd HH:mm:ss"
		// value keeps only its date.
		if ("2".equals(item.getStatus())) {
			tv_checkdays.setText(buildOverdueText(item, true));
		} else {
			if (item.getRectifyTime() == null || item.getRectifyTime().length() <= 10) {
				tv_checkdays.setText("整改时间： " + item.getRectifyTime());
			} else {
				tv_checkdays.setText("整改时间： " + item.getRectifyTime().substring(0, 10));
			}
		}
		// The open state is kept per problem and changed only by onClick. If reading it fails,
		// the catch hides the panel.
		try {
			if (expandedProblems.contains(item)) {
				ll_detail.setVisibility(View.VISIBLE);
				bindDetailPanel(ll_detail, item);
			} else {
				ll_detail.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			ll_detail.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the detail panel; view may be the panel itself (from convert) or the whole row (from
	 * onClick), and findViewById finds the children in both cases.
	 */
	private void bindDetailPanel(View view, Problem problem) {
		GridViewChild gv_imgs_before = (GridViewChild) view.findViewById(R.id.gv_imgs_before);
		TextView tv_no_imgs_before = (TextView) view.findViewById(R.id.tv_no_imgs_before);
		GridViewChild gv_imgs_after = (GridViewChild) view.findViewById(R.id.gv_imgs_after);
		TextView tv_no_imgs_after = (TextView) view.findViewById(R.id.tv_no_imgs_after);
		TextView tv_check_people = (TextView) view.findViewById(R.id.tv_source);
		TextView tv_register_time = (TextView) view.findViewById(R.id.tv_regist_time);
		TextView tv_rectify_people = (TextView) view.findViewById(R.id.tv_rectify_user);
		TextView tv_rectify_time = (TextView) view.findViewById(R.id.tv_rectify_time);
		LinearLayout ll_problem_rectify_detail = (LinearLayout) view.findViewById(R.id.ll_problem_rectify_detail);
		// An empty image field swaps the grid for its "no images" text; otherwise a fresh
		// ProblemImageAdapter is built, with 1 as the third argument for the before grid and 2 for
		// the after grid.
		if (TextUtils.isEmpty(problem.getImagebefor())) {
			gv_imgs_before.setVisibility(View.GONE);
			tv_no_imgs_before.setVisibility(View.VISIBLE);
		} else {
			gv_imgs_before.setVisibility(View.VISIBLE);
			tv_no_imgs_before.setVisibility(View.GONE);
			gv_imgs_before.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gv_imgs_before.setAdapter(new ProblemImageAdapter(context, problem, listener, 1, 1));
		}
		if (TextUtils.isEmpty(problem.getImageafter())) {
			gv_imgs_after.setVisibility(View.GONE);
			tv_no_imgs_after.setVisibility(View.VISIBLE);
		} else {
			gv_imgs_after.setVisibility(View.VISIBLE);
			tv_no_imgs_after.setVisibility(View.GONE);
			gv_imgs_after.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gv_imgs_after.setAdapter(new ProblemImageAdapter(context, problem, listener, 2, 1));
		}
		// The rectifier name and check date appear only when the status is not "2".
		if ("2".equals(problem.getStatus())) {
			ll_problem_rectify_detail.setVisibility(View.GONE);
		} else {
			ll_problem_rectify_detail.setVisibility(View.VISIBLE);
			tv_rectify_people.setText(problem.getRectifyUserName());
			if (problem.getCheckDate() == null || problem.getCheckDate().length() <= 10) {
				tv_rectify_time.setText(problem.getCheckDate());
			} else {
				tv_rectify_time.setText(problem.getCheckDate().substring(0, 10));
			}
		}
		// Registration time is cut to 10 characters the same way as the other date fields.
		tv_check_people.setText("工程部  " + problem.getSourceUserName());
		if (problem.getRegisterTime() == null || problem.getRegisterTime().length() <= 10) {
			tv_register_time.setText(problem.getRegisterTime());
		} else {
			tv_register_time.setText(problem.getRegisterTime().substring(0, 10));
		}
	}

	@Override
	public void onClick(View view) {
		// Shared by the row and photo/position cases, which both read the position tag set in
		// convert.
		int j;
		switch (view.getId()) {
		case R.id.ll_item:
			j = (Integer) view.getTag(R.id.problem_position);
			Problem problem = (Problem) view.getTag(R.id.problem_data);
			// The panel's current visibility, not expandedProblems, decides whether this tap opens
			// or closes it.
			final View detailView = view.findViewById(R.id.ll_problem_detail);
			// The open state is kept per problem so convert reopens the panel on the
			// next redraw. The list then moves to the tapped row.
			if (detailView.getVisibility() == View.GONE) {
				detailView.setVisibility(View.VISIBLE);
				expandedProblems.add(problem);
				bindDetailPanel(view, problem);
			} else {
				detailView.setVisibility(View.GONE);
				expandedProblems.remove(problem);
			}
			if (listView != null) {
				listView.setSelection(j);
			}
			break;

		case R.id.bt_have_rectify:
			// problem_checked is true when edit status is 1; the icon is flipped at once, before
			// the Problem changes.
			boolean bt = (Boolean) view.getTag(R.id.problem_checked);
			if (bt) {
				view.setBackgroundResource(R.drawable.icon_close_pro);
			} else {
				view.setBackgroundResource(R.drawable.icon_open_pro);
			}
			Problem data = (Problem) view.getTag(R.id.problem_data);
			// Opening sets edit status 1, while closing sets it back to 0 and also clears the
			// selection, so a closed problem never stays selected.
			if (!bt) {
				// a serious problem cannot be marked rectified without an after-rectification photo
				if (TextUtils.isEmpty(data.getImageafter()) && "01".equals(data.getWtfl())) {
					showUnsubmittableDialog();
				} else {
					// When the dialog is shown instead, edit status stays 0, and the redraw below
					// restores the closed icon.
					data.setEditStatus(1);
					problemMgr.addOrUpdate(data);
				}
			} else {
				data.setEditStatus(0);
				data.setSelect(false);
				problemMgr.addOrUpdate(data);
			}
			// Redrawing rebinds every row from the Problem fields, replacing the icon set above;
			// setListener must have been called before these taps because listener is used
			// directly.
			this.notifyDataSetChanged();
			listener.onProblemStateUpdate();
			break;
		
		case R.id.bt_select_problem:
			// problem_selected mirrors isSelect as set in convert; the tap flips it on the
			// Problem, and the redraw picks the matching image.
			boolean select = (Boolean) view.getTag(R.id.problem_selected);
			if (select) {
				((ImageButton) view).setImageResource(R.drawable.common_icon_choice_n);
			} else {
				((ImageButton) view).setImageResource(R.drawable.common_icon_choice_s);
			}
			Problem data2 = (Problem) view.getTag(R.id.problem_data);
			data2.setSelect(!select);
			this.notifyDataSetChanged();
			listener.onProblemStateUpdate();
			break;

		// Both taps hand the view, position and Problem to the callback, which tells them apart by
		// the view's id.
		case R.id.iv_take_photo:
		case R.id.btn_show_problem_position:
			j = (Integer) view.getTag(R.id.problem_position);
			Problem item = (Problem) view.getTag(R.id.problem_data);
			listener.onViewClickCall(view, j, item);
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private Spanned buildOverdueText(Problem problem, boolean hideSeparator) {
		Date checkDate;
		try {
			if (TextUtils.isEmpty(problem.getCheckDate())) {
				checkDate = DateUtils.addDays(dateTimeFormat.parse(problem.getRegisterTime()), problem.getCheckdays());
			} else {
				checkDate = DateUtils.parseDate(problem.getCheckDate(), "yyyy-MM-dd");
			}
			int days;
			String dateStr;
			// With hideSeparator true, days are counted from the deadline to now and the text gets
			// a label; with false, they are counted to rectifyTime and only the bare date is
			// shown.
			if (hideSeparator) {
				days = DateUtils.daysBetween(checkDate, new Date());
				dateStr = "应完成日期  " + dateFormat.format(checkDate);
			} else {
				dateStr = dateFormat.format(checkDate);
				days = DateUtils.daysBetween(checkDate, DateUtils.parseDate(problem.getRectifyTime(), "yyyy-MM-dd HH:mm:ss"));
			}
			Spanned text;
			if (days > 0) {
				text = Html.fromHtml("<font color='#000000'>" + dateStr + "  超期 </font><font color='#F74c31'>" + days
						+ "</font><font color='#000000'> 天</font>");
			} else {
				text = Html.fromHtml("<font color='#000000'>" + dateStr + "  剩余 </font><font color='#7EB73D'>"
						+ Math.abs(days) + "</font><font color='#000000'> 天</font>");
			}
			return text;
		} catch (Exception e) {
			e.printStackTrace();
			return Html.fromHtml("应完成日期  " + problem.getCheckDate());
		}
	}

	/**
	 * Receives row callbacks and is passed into each ProblemImageAdapter built in bindDetailPanel.
	 */
	public void setListener(ProblemClickCallback listener) {
		this.listener = listener;
	}

	/**
	 * Replaces the rows through BaseListAdapter.setItems; expandedProblems is not cleared here.
	 */
	public void setProblems(List<Problem> problems) {
		setItems(problems);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/**
	 * Warning dialog with a single button that only dismisses it; the rectify state has already
	 * been left unchanged by the caller.
	 */
	private void showUnsubmittableDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle("内容无法提交").setMessage("未拍摄整改后照片，请拍照");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		CustomDialog dialog = builder.create();
		// The title and message views are restyled after create(), so the layout ids ll_title,
		// tv_title and tv_message must exist in the dialog.
		LinearLayout titleLayout = (LinearLayout) dialog.findViewById(R.id.ll_title);
		titleLayout.setGravity(Gravity.LEFT);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		tv_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.warn, 0, 0, 0);
		TextView tv_message = (TextView) dialog.findViewById(R.id.tv_message);
		ViewGroup.LayoutParams layoutParams = tv_message.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		tv_message.setLayoutParams(layoutParams);
		tv_message.setGravity(Gravity.CENTER);
		dialog.show();
	}

	/**
	 * Looks up the display name for a source code in Problem.SOURCE_CODE and returns "" for null
	 * or unknown codes.
	 */
	private String getSourceName(String source) {
		if (Problem.SOURCE_CODE.FHYS.code.equals(source)) {
			return Problem.SOURCE_CODE.FHYS.name;
		}
		if (Problem.SOURCE_CODE.GZYJ.code.equals(source)) {
			return Problem.SOURCE_CODE.GZYJ.name;
		}
		if (Problem.SOURCE_CODE.SGPT.code.equals(source)) {
			return Problem.SOURCE_CODE.SGPT.name;
		}
		if (Problem.SOURCE_CODE.YSZD.code.equals(source)) {
			return Problem.SOURCE_CODE.YSZD.name;
		}
		return "";
	}

	/**
	 * Same lookup as getSourceName, but returns the department; unknown or null codes give "".
	 */
	private String getSourceDepartment(String source) {
		if (Problem.SOURCE_CODE.FHYS.code.equals(source)) {
			return Problem.SOURCE_CODE.FHYS.department;
		}
		if (Problem.SOURCE_CODE.GZYJ.code.equals(source)) {
			return Problem.SOURCE_CODE.GZYJ.department;
		}
		if (Problem.SOURCE_CODE.SGPT.code.equals(source)) {
			return Problem.SOURCE_CODE.SGPT.department;
		}
		if (Problem.SOURCE_CODE.YSZD.code.equals(source)) {
			return Problem.SOURCE_CODE.YSZD.department;
		}
		return "";
	}
}
