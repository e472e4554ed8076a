/*
 * Backs a list of rooms on a floor, each drawn as a CountButton that shows the room name and its
 * problem count. The constructor sorts the given list in place and keeps that same list, so the
 * caller's list is reordered and later changes to it show up here. Rows are recycled through a
 * view holder kept in each view's tag.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.FloorRoomMap;
import com.alrebex.cooperate.model.Problem;
import com.alrebex.cooperate.widget.CountButton;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

public class FloorRoomAdapter extends BaseAdapter {

    private final List<FloorRoomMap> rooms;
    private final Context context;

    /**
     * Sorting reorders the caller's list; for example names 12, 3, B, A end up as 3, 12, A, B.
     */
    public FloorRoomAdapter(Context context, List<FloorRoomMap> all, boolean isDx) {
        rooms = all;
        sortRooms(all);
        this.context = context;
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(final int position) {
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return  0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        RoomViewHolder holder;
        // A row is inflated only when no recycled view is offered; the holder saves looking up the
        // button again on later binds.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_room_pop, null);
            holder = new RoomViewHolder();
            holder.countButton = (CountButton) convertView.findViewById(R.id.tv_room_num);
            convertView.setTag(holder);
        } else {
            holder = (RoomViewHolder) convertView.getTag();
        }
        holder.countButton.setText(rooms.get(position).getRmNm());
        // Concatenating with an empty string turns the count into its decimal text, such as "0"
        // for a room with no problems.
        holder.countButton.setCircleText("" + rooms.get(position).getProblemCount());
        return convertView;
    }

    static class RoomViewHolder {
        public CountButton countButton;
    }

    private void sortRooms(final List<FloorRoomMap> roomList) {
        Collections.sort(roomList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareRooms((FloorRoomMap) o1, (FloorRoomMap) o2);
            }

            // numeric room names come first, in numeric order; the rest follow in text order
            public int compareRooms(final FloorRoomMap m1, final FloorRoomMap m2) {
                String room1 = m1.getRmNm();
                String room2 = m2.getRmNm();
                if (isNumeric(room1) && !isNumeric(room2)) {
                    return -1;
                } else if (!isNumeric(room1) && isNumeric(room2)) {
                    return 1;
                } else if (!isNumeric(room1) && !isNumeric(room2)) {
                    return room1.compareTo(room2);
                } else {
                    // Both names are digits only, so their numeric values decide and "03" and "3"
                    // compare equal. The leading "0" makes the empty name count as zero.
                    return new BigInteger("0" + room1).compareTo(new BigInteger("0" + room2));
                }
            }
        });
    }

    /**
     * The pattern must match the whole string as digits only, so "007" is numeric while "7A" and "
     * 7" are not. It is compiled on every call, which happens several times per comparison while
     * sorting.
     */
    public static boolean isNumeric(final String str) {
        return Pattern.compile("[0-9]*").matcher(str).matches();
    }

    /**
     * Always returns a new list, which is empty when problems is null. With isDx set, it keeps
     * only problems whose Zsgdwid is non-null and equal to the value held by SpMgr; otherwise it
     * copies every problem in its original order.
     */
    private List<Problem> filterProblems(final List<Problem> problems, boolean isDx) {
        List<Problem> filterProblems = new ArrayList<>();
        if (problems == null) {
            return filterProblems;
        }
        if (isDx) {
            for (int i = 0; i < problems.size(); i++) {
                Problem curProblem = problems.get(i);
                // Problems without a Zsgdwid are skipped before equals is called on that value,
                // which would otherwise throw.
                if (curProblem.getZsgdwid() == null) {
                    continue;
                }
                if (curProblem.getZsgdwid().equals(SpMgr.getZsgdwid())) {
                    filterProblems.add(curProblem);
                }
            }
            return filterProblems;
        }
        filterProblems.addAll(problems);
        return filterProblems;
    }


}
