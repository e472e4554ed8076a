/*
 * Binds a list of problem records to rows and handles every row click through one onClick that
 * switches on the clicked view's id. convert stores the row's position and record in view tags,
 * and onClick reads them back. A row tap and the position button both go to the callback set by
 * setListener. The select button flips the record's select flag and tells the callback. The delete
 * button asks for confirmation, then removes the record from the list and the store and refreshes
 * the screens. setListener must be called before rows are bound and clicked, because both use the
 * callback.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.mgr.ProblemAppNewMgr;
import com.alrebex.cooperate.mgr.VillaFloorMgr;
import com.alrebex.cooperate.model.ProblemAppNew;
import com.alrebex.cooperate.model.Unit;
import com.alrebex.cooperate.model.VillaFloor;
import com.alrebex.cooperate.ui.UnitInfoAcceptanceActivity;
import com.alrebex.cooperate.ui.UnitsListAcceptanceActivity;
import com.alrebex.cooperate.ui.base.BaseListAdapter;
import com.alrebex.cooperate.ui.base.ViewHolder;
import com.alrebex.cooperate.util.RefreshNotifier;
import com.alrebex.cooperate.widget.CustomDialog;
import com.alrebex.cooperate.widget.GridViewChild;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProblemAppNewAdapter extends BaseListAdapter<ProblemAppNew> implements View.OnClickListener {
	private ProblemAppNewClickCallback listener;
	ProblemAppNewMgr problemMgr;

	/**
	 * Maps each villa floor's getZbslc value to its getZbslcms value; a repeated key keeps the
	 * last floor read. It is filled only in the constructors, and only when the unit's small
	 * product type is "01".
	 */
	private final HashMap<String, String> floorNames = new HashMap<String, String>();

	private final Unit unit;

	public ProblemAppNewAdapter(Context context, Unit unit, ArrayList<ProblemAppNew> list, int id) {
		super(context, list, id);
		this.unit = unit;
		problemMgr = new ProblemAppNewMgr(context);

		// 联排别墅需要初始化楼层名称
		if (this.unit != null && "01".equals(this.unit.getZproductTypeSmall())) {
			List<VillaFloor> villaFloorList = new VillaFloorMgr(context).findAll();
			for (VillaFloor floor : villaFloorList) {
				floorNames.put(floor.getZbslc(), floor.getZbslcms());
			}
		}
	}

	public ProblemAppNewAdapter(Context context, Unit unit, ArrayList<ProblemAppNew> list, int main_id, int header_id) {
		super(context, list, main_id, header_id);
		this.unit = unit;
		problemMgr = new ProblemAppNewMgr(context);

		// 联排别墅需要初始化楼层名称
		if (this.unit != null && "01".equals(this.unit.getZproductTypeSmall())) {
			List<VillaFloor> villaFloorList = new VillaFloorMgr(context).findAll();
			for (VillaFloor floor : villaFloorList) {
				floorNames.put(floor.getZbslc(), floor.getZbslcms());
			}
		}
	}

	@Override
	public void convert(ViewHolder holder, ProblemAppNew item, int position, List<ProblemAppNew> items) {
		// The tags set here are the only way onClick learns which row and record a view belongs
		// to, since views are reused across positions.
		LinearLayout ll = holder.findView(R.id.ll_item);
		ll.setTag(R.id.problem_position, position);
		ll.setTag(R.id.problem_data, item);
		ll.setOnClickListener(this);
		// Four backgrounds: isShowPop picks the selected style, and wtfl "01" picks the serious
		// variant of it. For example, showPop=false with wtfl "01" gives
		// item_probleamlist_bg_serious.
		if (item.isShowPop()) {
			if ("01".equals(item.getWtfl())) {
				ll.setBackgroundResource(R.drawable.item_probleamlist_bg_select_serious);
			} else {
				ll.setBackgroundResource(R.drawable.item_probleamlist_bg_select);
			}
		} else {
			if ("01".equals(item.getWtfl())) {
				ll.setBackgroundResource(R.drawable.item_probleamlist_bg_serious);
			} else {
				ll.setBackgroundResource(R.drawable.item_probleamlist_bg);
			}
		}

		ImageButton bt_select_problem = holder.findView(R.id.bt_select_problem);
		bt_select_problem.setTag(R.id.problem_data, item);
		bt_select_problem.setOnClickListener(this);
		// The problem_selected tag mirrors the record's flag, so onClick can read the current
		// state from the button alone.
		if (!item.isSelect()) {
			bt_select_problem.setTag(R.id.problem_selected, false);
			bt_select_problem.setImageResource(R.drawable.common_icon_choice_n);
		} else {
			bt_select_problem.setTag(R.id.problem_selected, true);
			bt_select_problem.setImageResource(R.drawable.common_icon_choice_s);
		}

		bt_select_problem.setClickable(true);

		TextView tv_num = holder.findView(R.id.tv_num);
		// Numbers rows from 1, so position 0 shows "1".
		tv_num.setText((position + 1) + "");

		TextView tv_position = holder.findView(R.id.tv_position);
		tv_position.setText(item.getPosition());

		Button btn_show_problem_position = holder.findView(R.id.btn_show_problem_position);
		btn_show_problem_position.setTag(R.id.problem_position, position);
		btn_show_problem_position.setTag(R.id.problem_data, item);
		btn_show_problem_position.setOnClickListener(this);

		TextView tv_checkitem = holder.findView(R.id.tv_checkitem);
		tv_checkitem.setText(item.getCheckitem());

		TextView tv_problem_desc = holder.findView(R.id.tv_problem_desc);
		tv_problem_desc.setText(item.getProblemDesc());

		ImageButton btn_delete_problem = holder.findView(R.id.btn_delete_problem);
		btn_delete_problem.setTag(R.id.problem_position, position);
		btn_delete_problem.setTag(R.id.problem_data, item);
		btn_delete_problem.setOnClickListener(this);

		GridViewChild gv_children = holder.findView(R.id.gv_imgs_before);
		TextView tv_no_imgs_before = holder.findView(R.id.tv_no_imgs_before);
		// A null or empty image string hides the grid and shows the no-images text instead.
		if (TextUtils.isEmpty(item.getImagebefor())) {
			gv_children.setVisibility(View.GONE);
			tv_no_imgs_before.setVisibility(View.VISIBLE);
		} else {
			gv_children.setVisibility(View.VISIBLE);
			tv_no_imgs_before.setVisibility(View.GONE);
			gv_children.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// Builds a new image adapter on every bind and passes it the callback held at that
			// moment.
			gv_children.setAdapter(new ProblemNewImageAdapter(context, item, listener, false));
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_item:
			int pos = (Integer) v.getTag(R.id.problem_position);
			ProblemAppNew item = (ProblemAppNew) v.getTag(R.id.problem_data);
			listener.onViewClickCall(v, pos, item);
			break;
		case R.id.bt_select_problem:
			// Reads the state tagged in convert. The icon is swapped right away, and
			// notifyDataSetChanged then rebinds the row from the record's new flag.
			boolean selected = ((boolean) (Boolean) v.getTag(R.id.problem_selected));
			if (selected) {
				((ImageButton) v).setImageResource(R.drawable.common_icon_choice_n);
			} else {
				((ImageButton) v).setImageResource(R.drawable.common_icon_choice_s);
			}
			ProblemAppNew problemItem = (ProblemAppNew) v.getTag(R.id.problem_data);
			problemItem.setSelect(!selected);
			notifyDataSetChanged();

			// Lets the host react to the new selection, for example by updating counts.
			listener.onProblemNewStateUpdate();
			break;
		case R.id.btn_show_problem_position:
			int position = (Integer) v.getTag(R.id.problem_position);
			ProblemAppNew data = (ProblemAppNew) v.getTag(R.id.problem_data);
			listener.onViewClickCall(v, position, data);
			break;
		case R.id.btn_delete_problem:
			ProblemAppNew problem = (ProblemAppNew) v.getTag(R.id.problem_data);
			confirmDelete((Integer) v.getTag(R.id.problem_position), problem);
			break;
		}

	}

	public void setListener(ProblemAppNewClickCallback listener) {
		this.listener = listener;
	}

	/**
	 * 确定删除问题列表
	 */
	private void confirmDelete(final int position, final ProblemAppNew problem) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle("温馨提示").setMessage("是否删除该问题？");
		// The negative button is labelled confirm and performs the delete; the positive button is
		// labelled cancel and only dismisses.
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Removes by the position captured when the dialog was built, then deletes the
				// stored record by id. The cast below requires the adapter's context to be a
				// UnitInfoAcceptanceActivity; any other context throws ClassCastException.
				items.remove(position);

				// 删除问题
				problemMgr.deleteProblemById(problem.getId());

				((UnitInfoAcceptanceActivity) context).flashDatas(true);
				// Signals the units list screen, registered under its class name, to reload after
				// the delete.
				RefreshNotifier.notifyRefresh(UnitsListAcceptanceActivity.class.getName());

				dialog.dismiss();
			}
		});
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		CustomDialog dialog = builder.create();

		// These views exist only after create(), so the layout tweaks sit between create() and
		// show(): left-aligned title, warning icon, and a full-width centred message.
		LinearLayout ll_title = (LinearLayout) dialog.findViewById(R.id.ll_title);
		ll_title.setGravity(Gravity.LEFT);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		tv_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.warn, 0, 0, 0);
		TextView tv_message = (TextView) dialog.findViewById(R.id.tv_message);
		ViewGroup.LayoutParams lp = tv_message.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		tv_message.setLayoutParams(lp);
		tv_message.setGravity(Gravity.CENTER);
		dialog.show();
	}
}
