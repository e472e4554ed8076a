/*
 * Shows the problems of one room, picked from a floor's list of rooms, in an expandable list with
 * three groups: to be confirmed, pending rectification and pending recheck. onCreate first reads
 * the launch extras and loads the problems, then binds the views, then fills the room spinner and
 * attaches an adapter over the three shared lists. Picking another room in the spinner reloads
 * those same lists for the new room code and rebuilds the adapter. Tapping a rectification or
 * recheck problem opens a popup with that problem, its position, the unit and the room.
 */
package com.alrebex.cooperate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.ProblemListAdapter;
import com.alrebex.cooperate.mgr.ProblemMgr;
import com.alrebex.cooperate.mgr.RoomMgr;
import com.alrebex.cooperate.mgr.TobeConfirmProblemMgr;
import com.alrebex.cooperate.model.FloorRoomMap;
import com.alrebex.cooperate.model.Problem;
import com.alrebex.cooperate.model.Room;
import com.alrebex.cooperate.model.ToBeConfirmProblem;
import com.alrebex.cooperate.model.Unit;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.widget.CustomSpinner;

import java.util.ArrayList;
import java.util.List;

public class LCWorkTransferDetailAct extends BaseActivity implements ProblemListAdapter.OnProblemClickListener {

    private ProblemMgr problemMgr;

    /**
     * These three lists are handed to every adapter by reference and refilled in place by the load
     * methods, so the lists themselves are never replaced.
     */
    private final List<Problem> rectifyProblems = new ArrayList<>();
    private final List<Problem> recheckProblems = new ArrayList<>();//查看查看已经提交的复查问题

    private final List<ToBeConfirmProblem> toBeConfirmProblems = new ArrayList<>();
    private ProblemListAdapter problemAdapter;
    private ExpandableListView expandableListView;
    /**
     * Room code used by every problem query; it is set from the launch extras and then from each
     * spinner choice.
     */
    private String currentRoomId;
    private Unit unit;
    private CustomSpinner roomSpinner;
    private List<FloorRoomMap> rooms;
    private TextView floorNameView;
    /**
     * Looked up by "zfjNo" from currentRoomId and passed on to the adapter, the problem popup and
     * the floor image screen.
     */
    private Room room;
    private String floorName = "";
    private String roomName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcwork_transfer_detail);

        // onPostInit must run before showPermissionChangedDialog, which reads rooms, room and
        // floorName. initView must also run before it, because it binds the views that method
        // fills.
        onPostInit();
        initView();

        showPermissionChangedDialog();
    }

    @Override
    protected void initView() {
        super.initView();

        floorNameView = (TextView) findViewById(R.id.floor_name_view);
        expandableListView = (ExpandableListView) findViewById(R.id.listview);
        roomSpinner = (CustomSpinner) findViewById(R.id.room_spinner);


        Button btn_floor_image = (Button) findView(R.id.btn_floor_image);
        btn_floor_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the room selected at the time of the click, so after a spinner change the
                // floor image follows the new room.
                startActivity(new Intent(mContext, FloorImageActivity.class).putExtra(Room.class.getName(), room));
            }
        });
    }

    private void showPermissionChangedDialog() {
        floorNameView.setText(floorName);

        setupSpinner();

        problemAdapter = new ProblemListAdapter(mContext, toBeConfirmProblems, rectifyProblems, recheckProblems);
        problemAdapter.setListener(this);

        problemAdapter.setRoom(room);
        problemAdapter.setUnit(unit);


        expandableListView.setAdapter(problemAdapter);

    }

    private void setupSpinner() {
        // names and codes are parallel arrays in the same order as rooms, so spinner position i
        // maps back to rooms.get(i). For example, picking position 1 sets currentRoomId to
        // rooms.get(1).getRmNr().
        final String[] names = new String[rooms.size()];
        final String[] codes = new String[rooms.size()];

        for (int i = 0; i < names.length; i++) {
            names[i] = rooms.get(i).getRmNm();
            codes[i] = rooms.get(i).getRmNr();
        }

        roomSpinner.setData(names);
        roomSpinner.setText(roomName);
        roomSpinner.setOnSelectItemListener(new CustomSpinner.OnSelectItemListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                roomSpinner.dismissPopup();

                roomSpinner.setText(names[position]);
                currentRoomId = codes[position];
                roomName = names[position];

                room = new RoomMgr(mContext).findByKeyValue("zfjNo", currentRoomId);

                // The shared lists are refilled before the new adapter is set, so the list shows
                // the newly selected room's problems.
                loadProblems();
                problemAdapter = new ProblemListAdapter(mContext, toBeConfirmProblems, rectifyProblems, recheckProblems);
                problemAdapter.setListener(LCWorkTransferDetailAct.this);
                problemAdapter.setRoom(room);
                problemAdapter.setUnit(unit);
                expandableListView.setAdapter(problemAdapter);
            }
        });
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();

        // The launch intent must carry extras with "rooms". rooms.get(0) on the next line needs at
        // least one entry, or it throws IndexOutOfBoundsException.
        rooms = (List<FloorRoomMap>) this.getIntent().getExtras().getSerializable("rooms");
        currentRoomId = rooms.get(0).getRmNr();

        // This replaces the code taken from the first room. If the extra is absent, getString
        // returns null and that null is used for the lookups.
        currentRoomId = this.getIntent().getExtras().getString("currentRoomId");
        room = new RoomMgr(mContext).findByKeyValue("zfjNo", currentRoomId);
        roomName = this.getIntent().getExtras().getString("roomName");

        unit = (Unit) this.getIntent().getExtras().getSerializable("unit");
        floorName = this.getIntent().getExtras().getString("floorName");

        // Must be created before loadProblems, which queries through it.
        problemMgr = new ProblemMgr(mContext);
        loadProblems();
    }

    private void loadProblems() {
        loadRectifyProblems();
        loadRecheckProblems();
        loadToBeConfirmProblems();
    }

    private void loadRectifyProblems() {
        List<Problem> problems = problemMgr.getPendingRectifyProblemByRoom(currentRoomId, false, "GZYJ");
        // When the query returns null, the list keeps its previous contents, so after a room
        // change it can still hold the earlier room's problems.
        if (null != problems) {
            rectifyProblems.clear();
            rectifyProblems.addAll(problems);
        }
    }

    private void loadRecheckProblems() {
        List<Problem> problems = problemMgr.getPendingRecheckProblemsByRoom(currentRoomId, false, "GZYJ");
        if (null != problems) {
            recheckProblems.clear();
            recheckProblems.addAll(problems);
        }
    }

    private void loadToBeConfirmProblems() {
        List<ToBeConfirmProblem> problems = new TobeConfirmProblemMgr(mContext).findGZYJroblems(currentRoomId, false);
        // Same null rule as the other loaders: a null result leaves the old entries in place.
        if (null != problems) {
            toBeConfirmProblems.clear();
            toBeConfirmProblems.addAll(problems);
        }
    }

    @Override
    public void onProblemClick(int type, int position) {
        Problem problem;

        // 2: pending rectification group, 3: pending recheck group
        switch (type) {
            case 2:
                problem = rectifyProblems.get(position);
                Intent intent = new Intent(mContext, UnitInfoImagePopActivity.class);
                intent.putExtra(Problem.class.getName(), problem);
                intent.putExtra("position", position);
                intent.putExtra("showReview", false);
                intent.putExtra(Unit.class.getName(), unit);
                intent.putExtra(Room.class.getName(), room);
                startActivity(intent);
                overridePendingTransition(R.anim.pop_activity_show, R.anim.pop_activity_exit);
                break;
            case 3:
                problem = recheckProblems.get(position);
                Intent intent0 = new Intent(mContext, UnitInfoImagePopActivity.class);
                intent0.putExtra(Problem.class.getName(), problem);
                intent0.putExtra("position", position);
                intent0.putExtra("showReview", false);
                intent0.putExtra(Unit.class.getName(), unit);
                intent0.putExtra(Room.class.getName(), room);
                startActivity(intent0);
                overridePendingTransition(R.anim.pop_activity_show, R.anim.pop_activity_exit);
                break;
            default:
                break;
        }
    }
}
