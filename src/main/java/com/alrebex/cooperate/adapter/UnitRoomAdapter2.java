/*
 * Shows rooms grouped by floor. Each group header is a floor name, and each group has one child
 * row that lays out that floor's rooms as tiles in a WarpLinearLayout. The current tab decides
 * which rooms get a tile and which problem count and colours each tile shows. Tapping a tile shows
 * a loading dialog and, on a pool thread, looks up the unit's building and phase and saves a
 * UnitInfoHelper for the room. It then posts through AppContextHolder to dismiss the dialog and
 * open UnitInfoActivity.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.executor.ThreadPools;
import com.alrebex.cooperate.mgr.BuildingMgr;
import com.alrebex.cooperate.mgr.PhasesMgr;
import com.alrebex.cooperate.model.Building;
import com.alrebex.cooperate.model.Phase;
import com.alrebex.cooperate.model.Room;
import com.alrebex.cooperate.model.Unit;
import com.alrebex.cooperate.ui.UnitInfoActivity;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.ObjectStore;
import com.alrebex.cooperate.util.UnitInfoHelper;
import com.alrebex.cooperate.widget.LoadingDialogHelper;
import com.alrebex.cooperate.widget.WarpLinearLayout;

import java.util.ArrayList;

public class UnitRoomAdapter2 extends BaseExpandableListAdapter implements View.OnClickListener {

	/**
	 * Tile backgrounds indexed by the current tab 0 to 2, in the same order as textColors.
	 */
	public final static int[] squareBackgrounds = {R.drawable.room_tv_white_square, R.drawable.room_tv_red_square, R.drawable.room_tv_blue_square};
	public final static int[] circleBackgrounds = {R.drawable.room_tv_black_cricle, R.drawable.room_tv_red_cricle, R.drawable.room_tv_blue_cricle};

	/**
	 * Own copies filled by setData, so later changes to the caller's lists do not reach the
	 * adapter. roomGroups and groupNames are matched by index.
	 */
	private final ArrayList<ArrayList<Room>> roomGroups = new ArrayList<ArrayList<Room>>();
	private final ArrayList<String> groupNames = new ArrayList<String>();
	/**
	 * Tab index used by getChildView to filter and style tiles, and copied into UnitInfoHelper on
	 * a tap.
	 */
	private int currentTab = 0;
	/**
	 * Must be set through setUnit before any tile is tapped, because onClick reads its mansion
	 * number and unit name.
	 */
	private Unit unit;
	private final int[] textColors = new int[] {R.color.common_black_text, R.color.to_rectify, R.color.have_rectify, };

	Context context;


	public UnitRoomAdapter2(Context context, ArrayList<String> groupNames, ArrayList<ArrayList<Room>> roomGroups) {
		this.context = context;
		setData(groupNames, roomGroups);
	}


	@Override
	public int getGroupCount() {
		return roomGroups.size();
	}

	@Override
	public int getChildrenCount(int i) {
		// Every floor has exactly one child: a single row holding all of that floor's room tiles.
		return 1;
	}

	@Override
	public Object getGroup(int i) {
		return roomGroups.get(i);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// With one child per group, childPosition is 0, so this returns the floor's first room.
		return roomGroups.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int i) {
		return i;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return groupPosition * childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean b, View convertView, ViewGroup viewGroup) {
		RoomViewHolder holder;
		if (convertView == null) {
			holder = new RoomViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_main_parent, null);
			TextView viewById = (TextView) convertView.findViewById(R.id.name_parent);
			TextView passTextView = (TextView) convertView.findViewById(R.id.tv_pass_nums);
			TextView allTextView = (TextView) convertView.findViewById(R.id.tv_all_nums);
			ImageView imageIcon = (ImageView) convertView.findViewById(R.id.iv_arrow);

			holder.nameView = viewById;
			holder.passNumView = passTextView;
			holder.allNumView = allTextView;
			holder.arrowView = imageIcon;

			convertView.setTag(holder);
		} else {
			holder = (RoomViewHolder) convertView.getTag();
		}
		// b is the expanded flag. The divider line is hidden while expanded, and the arrow icon
		// switches further down.
		if (b) {
			convertView.findViewById(R.id.auto_line).setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.auto_line).setVisibility(View.VISIBLE);
		}

		String roomName = "";
		// A missing name leaves the header empty instead of failing. Every name except the one
		// literal compared here gets an F suffix, so 5 becomes 5F.
		try {
			roomName = groupNames.get(groupPosition);
			if (!"别墅".equals(roomName)) {
				roomName += "F";
			}
		} catch (Exception e) {

		}
		holder.nameView.setText(roomName);

		if (b) {
			holder.arrowView.setImageResource(R.drawable.list_icon_open);
		} else {
			holder.arrowView.setImageResource(R.drawable.list_icon_close);
		}
		return convertView;
	}

	@Override
	public View getChildView(
			int groupPosition,
			int childPosition,
			boolean isLastChild,
			View convertView,
			ViewGroup parent) {
		ArrayList<Room> rooms = (ArrayList<Room>) getGroup(groupPosition);
		RoomViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.page_auto_linear, null);
			WarpLinearLayout linesLayout = (WarpLinearLayout) convertView.findViewById(R.id.auto_lin);
			// Spacing, gravity and background are set only when the row is first inflated, because
			// recycled rows keep them.
			convertView.setBackgroundColor(AppContextHolder.getColor(R.color.white));
			linesLayout.setVertical_Space(10);
			linesLayout.setGrivate(1);
			holder = new RoomViewHolder();
			holder.linesLayout = linesLayout;
			convertView.setTag(holder);
		} else {
			holder = (RoomViewHolder) convertView.getTag();
		}
		// Tiles are rebuilt on every bind, so a recycled row never keeps another floor's tiles.
		holder.linesLayout.removeAllViews();
		for (Room room : rooms) {
			int digitalShow = currentTab;
			// Tab 1 keeps rooms with at least one checking problem. Tab 2 keeps rooms with no
			// checking problems and at least one checked problem. Any other tab keeps rooms that
			// have any problem at all.
			if (digitalShow == 1 && room.getCheckingProblems().size() < 1) {
				continue;
			}
			if (digitalShow == 2 ? (room.getCheckingProblems().size() > 0 || room.getCheckedProblems().size() < 1) : (room.getCheckedProblems().size() < 1 && room.getCheckingProblems().size() < 1)) {
				continue;
			}
			LinearLayout view = (LinearLayout) View.inflate(context, R.layout.item_unitlist_textview, null);
			TextView nameView = (TextView) view.findViewById(R.id.name);
			TextView numView = (TextView) view.findViewById(R.id.num);
			// Example: a room with 2 checking and 3 checked problems shows 5 on tab 0 and 2 on tab
			// 1, and is skipped on tab 2. A room with 0 checking and 3 checked shows 3 on tabs 0
			// and 2, and is skipped on tab 1.
			switch (digitalShow) {
				case 0:
					nameView.setBackgroundResource(squareBackgrounds[0]);
					nameView.setTextColor(context.getResources().getColor(textColors[0]));
					numView.setBackgroundResource(circleBackgrounds[0]);
					numView.setTextColor(context.getResources().getColor(textColors[0]));
					numView.setText((room.getCheckedProblems().size() + room.getCheckingProblems().size()) + "");
					break;
				case 1:
					nameView.setBackgroundResource(squareBackgrounds[1]);
					numView.setBackgroundResource(circleBackgrounds[1]);
					numView.setTextColor(context.getResources().getColor(textColors[1]));
					numView.setText(room.getCheckingProblems().size() + "");
					break;
				case 2:
					nameView.setBackgroundResource(squareBackgrounds[2]);
					if (room.getCheckedProblems().size() < 1) {
						numView.setVisibility(View.GONE);
					} else {
						numView.setVisibility(View.VISIBLE);
						numView.setBackgroundResource(circleBackgrounds[2]);
						numView.setTextColor(context.getResources().getColor(textColors[2]));
						numView.setText(room.getCheckedProblems().size() + "");
					}
					break;
			}

			nameView.setText(room.getZfjName());
			// The Room travels in the tile's tag so the shared onClick can tell which room was
			// tapped.
			nameView.setTag(room);
			nameView.setOnClickListener(this);
			holder.linesLayout.addView(view);
		}
		// A floor whose rooms are all filtered out hides its tile area instead of showing an empty
		// row.
		holder.linesLayout.setVisibility(holder.linesLayout.getChildCount() == 0 ? View.GONE : View.VISIBLE);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}


	static class RoomViewHolder {
		TextView nameView;
		TextView passNumView, allNumView;
		WarpLinearLayout linesLayout;

		ImageView arrowView;

		ImageView unusedIcon;
	}

	@Override
	public void onClick(View view) {

		// The dialog is shown before the background work starts and is dismissed only in the
		// posted runnable.
		LoadingDialogHelper.showLoading(context, R.string.loading, true, null);
		ThreadPools.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// The building is found by the unit's mansion number, then the phase by the
				// building's install number. Phase, building, unit and room names are joined with
				// single spaces to form the title.
				Room room = (Room) view.getTag();
				BuildingMgr buildingMgr = new BuildingMgr(context);
				PhasesMgr phasesMgr = new PhasesMgr(context);
				Building currBuilding = buildingMgr.findById(unit.getZmansionNo());
				Phase currPhases = phasesMgr.findById(currBuilding.getZinstalNo());
				UnitInfoHelper helper = new UnitInfoHelper();
				String title = currPhases.getZinstalName() + " " + currBuilding.getZmansionName() + " " + unit.getZunitName() + " " + room.getZfjName();
				helper.setTitle(title);
				helper.setUnit(unit);
				helper.setCurrShowTab(currentTab);
				helper.setRoom(room);
				// The save call runs before the runnable is posted, so the helper is stored before
				// UnitInfoActivity is started.
				ObjectStore.saveObject(context, "unitInfoHelper", helper);
				// The zero delay passes the dialog dismissal and the activity start to
				// AppContextHolder instead of running them on the pool thread.
				AppContextHolder.postDelayed(new Runnable() {
					@Override
					public void run() {
						LoadingDialogHelper.dismissLoading();
						context.startActivity(new Intent(context, UnitInfoActivity.class));
					}
				}, 0);
			}
		});
	}

	/**
	 * 设置选择的tab
	 */
	public void setCurrentTab(int currTab) {
		// Nothing is refreshed here. The new tab shows once the list rebinds, and tiles tapped
		// from now on pass it into UnitInfoHelper.
		currentTab = currTab;
	}


	/**
	 * 设置Data
	 */
	public void setData(ArrayList<String> groupNames, ArrayList<ArrayList<Room>> roomGroups) {
		// Clearing first makes repeated calls replace the data rather than append to it. Nothing
		// is notified, so the caller refreshes the list.
		this.roomGroups.clear();
		this.groupNames.clear();
		this.roomGroups.addAll(roomGroups);
		this.groupNames.addAll(groupNames);
	}


	public void setUnit(Unit unit) {
		this.unit = unit;
	}
}
