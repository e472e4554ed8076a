/*
 * Shows problems in an expandable list with three fixed groups: to be confirmed, to be rectified
 * and to be rechecked, each backed by its own list from the constructor. Group headers show a
 * title and a count. Each child row is inflated from scratch by one of three builders, chosen by
 * group position, which fill a card with location, check item, result, dates and a photo grid. The
 * confirm card's button opens a popup activity with a Problem copied from the row plus the unit
 * and room given through the setters. The other two cards pass the tap to OnProblemClickListener
 * with a type code and the position, and formatShouldDate builds their due-date line.
 */
package com.alrebex.cooperate.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.mgr.SgdwMgr;
import com.alrebex.cooperate.model.Problem;
import com.alrebex.cooperate.model.Room;
import com.alrebex.cooperate.model.Sgdw;
import com.alrebex.cooperate.model.ToBeConfirmProblem;
import com.alrebex.cooperate.model.Unit;
import com.alrebex.cooperate.ui.UnitInfoImagePopActivity;
import com.alrebex.cooperate.util.date.DateUtils;
import com.alrebex.cooperate.widget.GridViewChild;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ProblemListAdapter extends BaseExpandableListAdapter {
	private final Context context;
	private final List<Problem> rectifyProblems;
	private final List<Problem> recheckProblems;
	private final List<ToBeConfirmProblem> confirmProblems;
	private OnProblemClickListener listener;
	private ProblemClickCallback photoSource;
	/**
	 * Indexed by the GROUP_ constants, in the same order as groupCounts.
	 */
	private final String[] groupTitles = { "待确认", "待整改", "待复查" };
	/**
	 * Filled once in the constructor, so headers keep the sizes the lists had then, while
	 * getChildrenCount reads the live sizes.
	 */
	private final String[] groupCounts = new String[3];
	/**
	 * unit and room are only used as extras when a confirm row's button is tapped; they stay null
	 * unless setUnit and setRoom are called.
	 */
	private Unit unit;
	private Room room;
	/**
	 * These indexes must match the order of groupTitles and groupCounts.
	 */
	private static final int GROUP_CONFIRM = 0;
	private static final int GROUP_RECTIFY = 1;
	private static final int GROUP_RECHECK = 2;

	public ProblemListAdapter(Context context,
							  List<ToBeConfirmProblem> confirmProblems,
							  List<Problem> rectifyProblems, List<Problem> recheckProblems) {
		this.context = context;
		this.rectifyProblems = rectifyProblems;
		this.recheckProblems = recheckProblems;
		this.confirmProblems = confirmProblems;
		groupCounts[0] = confirmProblems.size() + "";
		groupCounts[1] = rectifyProblems.size() + "";
		groupCounts[2] = recheckProblems.size() + "";
	}




	public interface OnProblemClickListener {
		/**
		 * @param problemType
		 *            2：待整改，3：待复查
		 */
		public void onProblemClick(int problemType, int position);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
		// A new header is inflated on every call and convertView is not reused. With five rectify
		// problems at construction, the title reads 待整改(5).
		View v = View.inflate(context, R.layout.item_building_select_parent,
				null);
		TextView tv = (TextView) v.findViewById(R.id.text_view);
		tv.setTextSize(14);
		tv.setText(groupTitles[groupPosition] + "(" + groupCounts[groupPosition]
				+ ")");
		if (isExpanded) {
			tv.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.list_icon_open, 0, 0, 0);
		} else {
			tv.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.list_icon_close, 0, 0, 0);
		}
		return v;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Groups and children are not exposed as objects; rows are built straight from the lists,
		// and every id is 0.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A position outside the three groups has no children.
		switch (groupPosition) {
		case GROUP_CONFIRM:
			return confirmProblems.size();
		case GROUP_RECTIFY:
			return rectifyProblems.size();
		case GROUP_RECHECK:
			return recheckProblems.size();
		}
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
		// convertView is ignored, so every child row is inflated anew and any expanded state
		// inside a row is lost when it is rebuilt.
		return createChildView(groupPosition, childPosition);
	}

	private View createChildView(int groupPosition, final int position) {
		switch (groupPosition) {
		case GROUP_CONFIRM:
			return createConfirmItemView(position);
		case GROUP_RECTIFY:
			return createRectifyItemView(position);
		case GROUP_RECHECK:
			return createRecheckItemView(position);

		default:
			break;
		}

		return null;
	}
	/**
	 * 创建待确认界面
	 */
	private View createConfirmItemView(final int position) {
		final ToBeConfirmProblem problem = confirmProblems.get(position);
		View	convertView;
		convertView = View.inflate(context,
					R.layout.item1_work_transfer_detail, null);
			//设置背景颜色，重大问题标红
		if ("02".equals(problem.getWtfl())) {
				// Only a wtfl of "02" takes this branch; any other value, null included, gets the
				// problem_serious colour.
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.white));
			} else {
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.problem_serious));
			}
			Button btnShowProblemPosition = (Button) convertView
					.findViewById(R.id.btn_show_problem_position);
			btnShowProblemPosition.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					//将对象转成Problem
					Problem problem1 = copyProblem(confirmProblems.get(position));

					//查看问题
					Intent intent1 = new Intent(context,UnitInfoImagePopActivity.class);
					// The problem is read from confirmProblems at tap time and passed through
					// copyProblem, so only position, zfjNo and status reach the popup.
					intent1.putExtra(Problem.class.getName(), problem1);
					intent1.putExtra("position", position);
					intent1.putExtra("showReview", false);
					// These are null unless setUnit and setRoom were called before the tap.
					intent1.putExtra(Unit.class.getName(), unit);
					intent1.putExtra(Room.class.getName(), room);
					// The cast on the next statement needs the adapter's context to be an
					// Activity; otherwise it throws after the popup has already been started.
					context.startActivity(intent1);
					((Activity) context).overridePendingTransition(R.anim.pop_activity_show,R.anim.pop_activity_exit);



				}
			});

			//检查部位
			TextView check_part_view = (TextView) convertView
					.findViewById(R.id.check_part_view);
			check_part_view.setText(problem.getPosition());
			//检查项
		    TextView checkItemView=(TextView)convertView.findViewById(R.id.tv_check_item);
			checkItemView.setText("检查项: "+problem.getCheckitem());
			//检查结果
			TextView check_result_view = (TextView) convertView
					.findViewById(R.id.check_result_view);
			check_result_view.setText("实测数据/检查结果: "+problem.getProblemDesc());
			//发现日期 提报员工-待确认，发现员工-待整改、待复查
			TextView found_date_view = (TextView) convertView
					.findViewById(R.id.found_date_view);

				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

				// The register time goes through DateUtils.parseDate and is formatted as
				// yyyy-MM-dd. The confirm card names the registering user, while the other cards
				// name the remote user.
				found_date_view.setText("发现日期:"+sdf1.format(DateUtils.parseDate(problem
						.getRegisterTime(), "yyyy-MM-dd"))
						+"\t\t\t\t\t提报工程师:"+problem.getRegisterUsername());
			//预览图像
			GridViewChild gv_imgs_before = (GridViewChild) convertView
					.findViewById(R.id.gv_imgs_before);
			gv_imgs_before.setAdapter(new ProblemImageAdapter(context, problem,
					photoSource, 1, 1));
			//隐藏布局
			final LinearLayout layout = (LinearLayout) convertView
					.findViewById(R.id.ll_hiddenView);
			final ImageView hiddenShowBtn=(ImageView)convertView
					.findViewById(R.id.hidden_show_btn);
			hiddenShowBtn.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v) {
					// Toggles the hidden detail section and swaps the arrow icon to match. The
					// toggle lasts only until the row is inflated again.
					if(layout.getVisibility() == View.VISIBLE){
						layout.setVisibility(View.GONE);
						hiddenShowBtn.setImageResource(R.drawable.load_underneath);
					}
					else {
						layout.setVisibility(View.VISIBLE);
						hiddenShowBtn.setImageResource(R.drawable.load_up);
					}
				}
			});
		return convertView;
	}

	/**
	 * 将界面ToBeConfirmProblem对象转化为问题所需的Problem对象
	 */
	private Problem copyProblem(ToBeConfirmProblem problem){
		// Only three fields are copied; every other field of the new Problem keeps its default.
		Problem problem1=new Problem();
		problem1.setPosition(problem.getPosition());
		problem1.setZfjNo(problem.getZfjNo());
		problem1.setStatus(problem.getStatus());
		return problem1;
	}

	/**
	 * 生成待整改界面
	 */
	private View createRectifyItemView(final int position) {
		final Problem problem = rectifyProblems.get(position);
		View convertView;
			convertView = View.inflate(context,
					R.layout.item2_work_transfer_detail, null);
			//设置背景颜色，重大问题标红
			if ("02".equals(problem.getWtfl())) {
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.white));
			} else {
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.problem_serious));
			}
			Button btnShowProblemPosition = (Button) convertView
					.findViewById(R.id.btn_show_problem_position);
			btnShowProblemPosition.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Type 2 marks a tap from the rectify group, and position indexes
					// rectifyProblems.
					if (null != listener)
						listener.onProblemClick(2, position);
				}
			});
			//隐藏布局
			final LinearLayout layout = (LinearLayout) convertView
					.findViewById(R.id.ll_hiddenView);
			final ImageView hiddenShowBtn=(ImageView)convertView
					.findViewById(R.id.hidden_show_btn);
			hiddenShowBtn.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v) {
					if(layout.getVisibility() == View.VISIBLE){
						layout.setVisibility(View.GONE);
						hiddenShowBtn.setImageResource(R.drawable.load_underneath);
					}
					else {
						layout.setVisibility(View.VISIBLE);
						hiddenShowBtn.setImageResource(R.drawable.load_up);
					}
				}
			});
			LinearLayout after = (LinearLayout) convertView
					.findViewById(R.id.ll_recheck_after);
			// This layout is shared with the recheck card; the rectify card hides its
			// ll_recheck_after section.
			after.setVisibility(View.GONE);
			//待复查后
			LinearLayout dafter = (LinearLayout) convertView
					.findViewById(R.id.ll_recheck_after);
			dafter.setVisibility(View.GONE);
			//序号
			TextView index_view = (TextView) convertView
					.findViewById(R.id.index_view);
			// Numbering starts at 1 within the group, e.g. position 0 shows 1、.
			index_view.setText((position + 1) + "、");
			//检查部位
			TextView check_part_view = (TextView) convertView
					.findViewById(R.id.check_part_view);
			check_part_view.setText(problem.getPosition());
			//检查项
			TextView checkItemView=(TextView)convertView.findViewById(R.id.tv_check_item);
			checkItemView.setText("检查项: "+problem.getCheckitem());
			//检查结果
			TextView check_result_view = (TextView) convertView
					.findViewById(R.id.check_result_view);
			check_result_view.setText("实测数据/检查结果: "+problem.getProblemDesc());
			//施工单位
			TextView tv_sgdw=(TextView)convertView.findViewById(R.id.tv_sgdw);
			// A new SgdwMgr is created and queried by zsgdwid on every row build. If no unit is
			// found, the row shows 无.
			SgdwMgr sgdwMgr=new SgdwMgr(context);
			Sgdw sgdw=sgdwMgr.findByKeyValue("zsgdwid", problem.getZsgdwid());
			if(sgdw==null){
				tv_sgdw.setText("施工单位: 无");
			}else{
				tv_sgdw.setText("施工单位: "+sgdw.getZsgdwqc());
			}

			//应完成日期
			TextView should_date_view = (TextView) convertView
					.findViewById(R.id.should_date_view);
			// Passing false makes the day count use the rectify time, or the current date while none is set.
			should_date_view.setText(formatShouldDate(problem, false));

			//发现日期 提报员工-待确认，发现员工-待整改、待复查
			TextView found_date_view = (TextView) convertView
					.findViewById(R.id.found_date_view);
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
				found_date_view.setText("发现日期:"+sdf1.format(DateUtils.parseDate(problem
						.getRegisterTime(), "yyyy-MM-dd"))
						+"\t\t\t\t\t提报工程师:"+problem.getRemoteUserName());
			//预览图像
			GridViewChild gv_imgs_before = (GridViewChild) convertView
					.findViewById(R.id.gv_imgs_before);
			gv_imgs_before.setAdapter(new ProblemImageAdapter(context, problem,
					photoSource, 1, 1));
		return convertView;
	}

	/**
	 * The due date is checkDate when it is set, otherwise registerTime plus checkdays days. usage
	 * is DateUtils.daysBetween from the due date to now when forConfirm is true, otherwise to the
	 * rectify time. A positive usage shows as overdue in red; zero or less shows as days remaining
	 * in green, e.g. -2 shows 剩余 2 天.
	 */
	private Spanned formatShouldDate(Problem problem, boolean forConfirm) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Spanned builder = null;
		try {
			Date shouldDate = null;
			if (TextUtils.isEmpty(problem.getCheckDate())) {
				// registerTime must include a time part here; a date-only string makes parse
				// throw, and the catch block takes over.
				Date date = sdf.parse(problem.getRegisterTime());
				shouldDate = DateUtils.addDays(date, problem.getCheckdays());
			} else {
				shouldDate = DateUtils.parseDate(problem.getCheckDate(),
						"yyyy-MM-dd");
			}
			String text;
			int usage;
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
			if (forConfirm) {
				text = "应完成日期:  " + sdf1.format(shouldDate);
				usage = DateUtils.daysBetween(shouldDate, new Date());
			} else {
				text = sdf1.format(shouldDate);
				Date rectifyDate = TextUtils.isEmpty(problem.getRectifyTime()) ? new Date()
						: DateUtils.parseDate(problem.getRectifyTime(), "yyyy-MM-dd HH:mm:ss");
				usage = DateUtils.daysBetween(shouldDate, rectifyDate);
			}
			if (usage > 0) {
				builder = Html
						.fromHtml("应完成日期: <font color='#000000'>"
								+ text
								+ "  超期 </font><font color='#F74c31'>"
								+ usage
								+ "</font><font color='#000000'> 天</font>");
			} else {
				builder = Html.fromHtml("应完成日期: <font color='#000000'>"
						+ text
						+ "  剩余 </font><font color='#7EB73D'>"
						+ Math.abs(usage) + "</font><font color='#000000'> 天</font>");
			}
		} catch (Exception e) {
			// Any failure, such as a parse error or a null date, falls back to the raw checkDate
			// text, which prints as null when that field is null.
			e.printStackTrace();
			builder = Html.fromHtml("应完成日期:  " + problem.getCheckDate());
		}
		return builder;
	}
	/**
	 * 生成待复查界面
	 */
	private View createRecheckItemView(final int position) {
		final Problem problem = recheckProblems.get(position);
		View	convertView;

			convertView = View.inflate(context,
					R.layout.item2_work_transfer_detail, null);
			//设置背景颜色，重大问题标红
			if ("02".equals(problem.getWtfl())) {
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.white));
			} else {
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.problem_serious));
			}
			Button btnShowProblemPosition = (Button) convertView
					.findViewById(R.id.btn_show_problem_position);
			btnShowProblemPosition.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Type 3 marks a tap from the recheck group, and position indexes
					// recheckProblems.
					if (null != listener)
						listener.onProblemClick(3, position);
				}
			});
			//隐藏布局
			final LinearLayout layout = (LinearLayout) convertView
					.findViewById(R.id.ll_hiddenView);
			final ImageView hiddenShowBtn=(ImageView)convertView
					.findViewById(R.id.hidden_show_btn);
			hiddenShowBtn.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v) {
					if(layout.getVisibility() == View.VISIBLE){
						layout.setVisibility(View.GONE);
						hiddenShowBtn.setImageResource(R.drawable.load_underneath);
					}
					else {
						layout.setVisibility(View.VISIBLE);
						hiddenShowBtn.setImageResource(R.drawable.load_up);
					}
				}
			});
			//整改后
			((LinearLayout) convertView.findViewById(R.id.ll_recitify_after)).setVisibility(
					View.VISIBLE);
			//序号
			TextView index_view = (TextView) convertView
					.findViewById(R.id.index_view);
			// Numbering starts at 1 within the recheck group.
			index_view.setText((position + 1) + "、");
			//检查部位
			TextView check_part_view = (TextView) convertView
					.findViewById(R.id.check_part_view);
			check_part_view.setText(problem.getPosition());
			//检查项
			TextView checkItemView=(TextView)convertView.findViewById(R.id.tv_check_item);
			checkItemView.setText("检查项: "+problem.getCheckitem());
			//检查结果
			TextView check_result_view = (TextView) convertView
					.findViewById(R.id.check_result_view);
			check_result_view.setText("实测数据/检查结果: "+problem.getProblemDesc());

			//施工单位
			TextView tv_sgdw=(TextView)convertView.findViewById(R.id.tv_sgdw);
			// If no unit is found, this card leaves the label empty instead of showing 无.
			SgdwMgr sgdwMgr=new SgdwMgr(context);
			Sgdw sgdw=sgdwMgr.findByKeyValue("zsgdwid", problem.getZsgdwid());
			if(sgdw!=null){
				tv_sgdw.setText("施工单位:"+sgdw.getZsgdwqc());
			}else{
				tv_sgdw.setText("施工单位:");
			}

			//应完成日期
			TextView should_date_view = (TextView) convertView
					.findViewById(R.id.should_date_view);
			should_date_view.setText(formatShouldDate(problem, false));

			//发现日期 提报员工-待确认，发现员工-待整改、待复查
			TextView found_date_view = (TextView) convertView
					.findViewById(R.id.found_date_view);

			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
			found_date_view.setText("整改日期:"+sdf1.format(DateUtils.parseDate(problem
					.getRegisterTime(), "yyyy-MM-dd"))
					+"\t\t\t\t\t整改工程师: "+problem.getRectifyUserName());
			// Shows registerTime exactly as stored, without reformatting, with the remote user
			// name.
			found_date_view.setText("发现日期:"+problem
					.getRegisterTime()
					+"\t\t\t\t\t提报工程师:"+problem.getRemoteUserName());
			//预览图像
			GridViewChild gv_imgs_before = (GridViewChild) convertView
					.findViewById(R.id.gv_imgs_before);
			gv_imgs_before.setAdapter(new ProblemImageAdapter(context, problem,
					photoSource, 1, 1));


			//整改后
			//整改日期: 整改人
			TextView rectify_date_view = (TextView) convertView
					.findViewById(R.id.rectify_date_view);
			// The rectify time and rectifying user fill the after-rectification section made
			// visible above.
			rectify_date_view.setText("整改日期:"+sdf1.format(DateUtils.parseDate(problem
					.getRectifyTime(), "yyyy-MM-dd"))
					+"\t\t\t\t\t整改工程师: "+problem.getRectifyUserName());
			//预览图像
			GridViewChild gv_imgs_after = (GridViewChild) convertView
					.findViewById(R.id.gv_imgs_after);
			// The photo grid for after rectification uses the same adapter, passing 2 where the
			// grid for before passes 1.
			gv_imgs_after.setAdapter(new ProblemImageAdapter(context, problem,
					photoSource, 2, 1));




		return convertView;
	}
	public OnProblemClickListener getListener() {
		return listener;
	}
	public void setListener(OnProblemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}
	/**
	 * Always three, matching groupTitles.
	 */
	@Override
	public int getGroupCount() {
		return 3;
	}
	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows cannot be selected; taps are handled by the buttons inside each card.
		return false;
	}

	static class LayoutHolder {
		LinearLayout layout;
	}

	public Unit getUnit() {
		return unit;
	}

	public void setUnit(Unit unit) {
		this.unit = unit;
	}

	public Room getRoom() {
		return room;
	}

	public void setRoom(Room room) {
		this.room = room;
	}
}
