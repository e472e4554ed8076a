/*
 * Shows a unit's floors as expandable groups, and each group has exactly one child that lays out
 * all of that floor's rooms in a wrapping layout. update copies in the floor names and room
 * groups, then stores the filter type and the unit. The filter decides which rooms become tiles
 * and whether a pending count is shown. Taps on room tiles and on a group's floor-image button all
 * go to onClick, which reads the Room from the view tag and uses the stored unit to build intents.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.mgr.BuildingMgr;
import com.alrebex.cooperate.mgr.PhasesMgr;
import com.alrebex.cooperate.model.Building;
import com.alrebex.cooperate.model.Phase;
import com.alrebex.cooperate.model.Room;
import com.alrebex.cooperate.model.Unit;
import com.alrebex.cooperate.ui.FloorImageActivity;
import com.alrebex.cooperate.ui.UnitInfoAcceptanceActivity;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.widget.WarpLinearLayout;

import java.util.ArrayList;

public class UnitRoomAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    Context context;
    /**
     * The outer index is the group position and lines up with floorNames. setData copies the outer
     * lists, but the inner room lists are still shared with the caller.
     */
    private final ArrayList<ArrayList<Room>> roomGroups = new ArrayList<ArrayList<Room>>();    //按楼层分组的房间
    private final ArrayList<String> floorNames = new ArrayList<String>();
    private int filterType = 0; //过滤条件的类型:0全部,1合格,2不合格,3复查,4待确认
    /**
     * onClick reads this field, and only update sets it, so update must run before any tile or
     * floor button is tapped.
     */
    private Unit unit;

    public UnitRoomAdapter(Context context, ArrayList<String> floorNames, ArrayList<ArrayList<Room>>
            rooms) {
        this.context = context;
        // Only the floor names and rooms are set here; the filter stays 0 (all) and the unit stays
        // unset.
        setData(floorNames, rooms);
    }

    /**
     * Stores the new data and settings without redrawing; the caller must notify the list.
     */
    public void update(Unit unit, int filterType, ArrayList<String> floors, ArrayList<ArrayList<Room>> rooms) {
        setData(floors, rooms);
        setFilterType(filterType);
        setUnit(unit);
    }

    private void setUnit(Unit unit) {
        this.unit = unit;
    }


    private void setFilterType(int filterType) {
        this.filterType = filterType;
    }


    private void setData(ArrayList<String> floors, ArrayList<ArrayList<Room>> rooms) {
        // The lists are cleared and then filled, so later changes to the caller's outer lists do
        // not reach the adapter.
        roomGroups.clear();
        this.floorNames.clear();
        roomGroups.addAll(rooms);
        floorNames.addAll(floors);
    }


    @Override
    public int getGroupCount() {
        return roomGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every floor has exactly one child row holding all of its rooms, even when the filter
        // leaves that row empty.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return roomGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes into the floor's rooms. getGroupView passes 0 to tag the floor-image button with
        // the floor's first room, so each floor list needs at least one room.
        return roomGroups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        UnitGroupHolder holder = null;
        if (convertView == null) {
            holder = new UnitGroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_parent, null);
            holder.passNumText = (TextView) convertView.findViewById(R.id.tv_pass_nums);
            holder.allNumText = (TextView) convertView.findViewById(R.id.tv_all_nums);
            holder.arrowImage = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_parent);
            holder.fillView=convertView.findViewById(R.id.fill);
            holder.lcImageButton=(Button) convertView.findViewById(R.id.show_lc_image);
            convertView.setTag(holder);
        } else {
            holder = (UnitGroupHolder) convertView.getTag();
        }
        // The divider line is looked up on every bind because it is not kept in the holder; it
        // shows only while the group is collapsed.
        if (isExpanded) {
            convertView.findViewById(R.id.auto_line).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.auto_line).setVisibility(View.VISIBLE);
        }
        String floorName="";
        // An out-of-range position leaves the name empty instead of throwing. Any floor other than
        // 别墅 gets an F suffix, so "3" becomes "3F".
        try {
            floorName=floorNames.get(groupPosition);
            try {
                if(!"别墅".equals(floorName)){
                    floorName=floorName+"F";
                }
            }
            catch(Exception ex){}
        }
        catch(Exception ex){}
        holder.nameText.setText(floorName);

        if (isExpanded) {
            holder.arrowImage.setImageResource(R.drawable.list_icon_open);
        } else {
            holder.arrowImage.setImageResource(R.drawable.list_icon_close);
        }
        holder.fillView.setVisibility(View.VISIBLE);
        holder.lcImageButton.setVisibility(View.VISIBLE);
        // The button carries the floor's first room, which onClick forwards to FloorImageActivity.
        holder.lcImageButton.setTag(getChild(groupPosition, 0));
        holder.lcImageButton.setOnClickListener(this);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        UnitGroupHolder holder = null;
        ArrayList<Room> groupRooms = (ArrayList<Room>) getGroup(groupPosition);

        // The wrapping container is built once per child view. Later binds only clear it and add
        // new tiles to it.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.page_auto_linear, null);
            // 房间自动换行布局
            WarpLinearLayout wrapLinearLayout = (WarpLinearLayout) convertView.findViewById(R.id.auto_lin);
            convertView.setBackgroundColor(AppContextHolder.getColor(R.color.white));
            wrapLinearLayout.setVertical_Space(10.0F);
            wrapLinearLayout.setGrivate(1);
            holder = new UnitGroupHolder();
            holder.roomsLayout = wrapLinearLayout;
            convertView.setTag(holder);
        } else {
            holder = (UnitGroupHolder) convertView.getTag();
        }
        // 清除原有的数据
        holder.roomsLayout.removeAllViews();

        // Tiles are rebuilt on every bind: each room passes or fails the current filter, and only
        // passing rooms get a tile.
        for (Room room : groupRooms) {
            //不符合过滤条件的房间略过不添加
            if ((filterType == 1 && room.getHaveProblems().size() > 0) ||    //合格状态,那么含有问题的一定不添加
                    (filterType == 2 && room.getHaveProblems().size() < 1) ||  //不合格状态,那么不含有问题的一定不添加
                    (filterType == 3 && room.getCheckingAgainProblems().size() < 1) || //复查状态,没有复查中的问题则不添加
                    (filterType == 4 && room.getCommitingProblems().size() < 1 && room.getCommitingProblemsNew().size() < 1)) { //待确认状态,没有待确认的问题则不添加
                continue;
            }


            LinearLayout itemview = (LinearLayout) View.inflate(context, R.layout.item_unitlist_textview, null);
            TextView tv = (TextView) itemview.findViewById(R.id.name);
            TextView tvpoint = (TextView) itemview.findViewById(R.id.num);
            if (filterType == 4) {      //待确认.
                // The pending badge adds both pending lists: 1 new and 2 older pending problems
                // show 3.
                tvpoint.setText(room.getCommitingProblemsNew().size()+room.getCommitingProblems().size() + "");
                tvpoint.setVisibility(View.VISIBLE);
                tvpoint.setTextColor(context.getResources().getColor(R.color.common_gray_text));
                tvpoint.setBackgroundResource(R.drawable.room_tv_gray_cricle);
            }else {
                tvpoint.setVisibility(View.GONE);
            }
            tv.setBackgroundResource(R.drawable.room_tv_white_square);
            tv.setText(room.getZfjName());
            tv.setTextColor(context.getResources().getColor(R.color.common_gray_text));
            // The tile carries its Room, and its R.id.name id routes the tap in onClick.
            tv.setTag(room);

            tv.setOnClickListener(this);
            holder.roomsLayout.addView(itemview);
        }

        // 当子节点为空时 不显示
        holder.roomsLayout.setVisibility(holder.roomsLayout.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        // When no room passes the filter, the wrapping layout is hidden but the child row itself
        // remains.
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onClick(View view) {
        // Room tiles have id R.id.name and floor buttons have R.id.show_lc_image, and both carry a
        // Room tag.
        int id=view.getId();
        switch (id){
            case R.id.name:
                Room room = (Room) view.getTag();
                // The building is looked up from the unit and the phase from the building, so the
                // title can be built as phase, building, unit and room names joined by spaces.
                Building building=new BuildingMgr(context).findById(unit.getZmansionNo());
                Phase phase=new PhasesMgr(context).findById(building.getZinstalNo());
                // currShowTab passes the active filter type, so the next screen can open on the
                // matching tab.
                context.startActivity(new Intent(context, UnitInfoAcceptanceActivity.class)
                        .putExtra("title",phase.getZinstalName()+" "+building.getZmansionName()+" "+unit.getZunitName()+" "+room.getZfjName())
                        .putExtra(Unit.class.getName(), unit)
                        .putExtra("currShowTab", filterType)
                        .putExtra(Room.class.getName(), room)
                );
                break;

            case R.id.show_lc_image:
                Room tempRoom = (Room) view.getTag();
                // Opens the floor image for the unit, using the room tagged on the floor button.
                context.startActivity(new Intent(context, FloorImageActivity.class)
                        .putExtra(Unit.class.getName(), unit)
                        .putExtra(Room.class.getName(), tempRoom)
                );
                break;
        }


    }

    // 楼层及房间列表的ViewHolder

    static class UnitGroupHolder {
        /**
         * A single holder class serves both row kinds: child rows fill only roomsLayout, and group
         * rows fill the other fields, with flagImage left unset in both.
         */
        WarpLinearLayout roomsLayout;
        ImageView flagImage;
        TextView nameText;
        TextView passNumText;
        ImageView arrowImage;
        TextView allNumText;
        View fillView;
        Button lcImageButton;
    }

}
