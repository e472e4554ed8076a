/*
 * Shows one room's acceptance problems in one of two modes picked by tabState: tab 0 lists newly
 * added problems waiting to be reported, and tab 1 lists existing problems waiting for review. The
 * lists come from local managers in refreshData or from the host UnitInfoAcceptanceActivity
 * through setProblems, and each reload hands both lists back to that activity with setCurProblems.
 * The select flags on the items decide how the select-all icons look and whether the submit
 * buttons can be clicked. A submit runs checkNetworkThenSubmit, then an optional mobile-data
 * prompt, then uploadImagesThenSubmit, which uploads the referenced local images before posting
 * the selection. On a server answer, local records are updated and the activity and list screens
 * are told to refresh.
 */
package com.alrebex.cooperate.fragment;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.alrebex.cooperate.adapter.ProblemAdapter2;
import com.alrebex.cooperate.adapter.ProblemAppNewAdapter;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.ProblemAppNewMgr;
import com.alrebex.cooperate.mgr.ProblemImageMgr;
import com.alrebex.cooperate.mgr.ProblemMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.Problem;
import com.alrebex.cooperate.model.ProblemAppNew;
import com.alrebex.cooperate.model.ProblemImage;
import com.alrebex.cooperate.model.Room;
import com.alrebex.cooperate.model.Unit;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.AddProblemActivity;
import com.alrebex.cooperate.ui.UnitInfoAcceptanceActivity;
import com.alrebex.cooperate.ui.UnitsListAcceptanceActivity;
import com.alrebex.cooperate.ui.base.BaseFragment;
import com.alrebex.cooperate.util.ImageUploader;
import com.alrebex.cooperate.util.NetworkUtil;
import com.alrebex.cooperate.util.RefreshNotifier;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.widget.CustomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnitInfoQuestionsAcceptanceFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView reviewListView;
    private ProblemAdapter2 reviewAdapter;
    /**
     * Backing list for the review tab. It is refilled in place with clear and addAll, so the same
     * instance is shared with the adapter and with the activity.
     */
    private final List<Problem> reviewProblems = new ArrayList<Problem>();

    private ProblemAppNewAdapter addedAdapter;
    /**
     * Backing list for the added-problems tab, refilled in place like reviewProblems.
     */
    private final List<ProblemAppNew> addedProblems = new ArrayList<ProblemAppNew>();

    Button commitButton;
    private Button selectAllButton;
    private Button reviewButton;
    Button addButton;

    private ProblemMgr problemMgr;
    private Unit unit;
    private Room room;

    View llAdd;
    View llReview;
    View rootView;
    Button selectAllAddButton;
    private ProblemAppNewMgr problemAppNewMgr;
    private ProblemImageMgr problemImageMgr;

    /**
     * Decides which layout block is visible, which list refreshData reloads and which branch
     * uploadImagesThenSubmit takes.
     */
    private int tabState;// 0问题上报  1复查
    /**
     * Index of the row whose popup is shown in tab 0, or -1 for none. It is read from the
     * arguments or set by setProblems.
     */
    private int addSelectPosition = -1;
    private int reviewSelectPosition = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are read here, before onCreateView, because initViews and refreshData use
        // unit, room and tabState.
        super.onCreate(savedInstanceState);
        loadArguments();
    }

    @Override
    public View onCreateView(LayoutInflater i, ViewGroup p, Bundle b) {
        // Inflated without a parent, so initViews can look up children on rootView right away.
        rootView = i.inflate(R.layout.fragment_unit_info_acceptance_questions, null);
        initViews();
        return rootView;
    }

    /**
     * Wires both lists and their buttons, then fills them with refreshData. It needs loadArguments
     * to have run, because the adapters receive unit and room, and both adapter listeners cast the
     * host activity to UnitInfoAcceptanceActivity.
     */
    private void initViews() {
        llAdd = rootView.findViewById(R.id.ll_add);
        llReview = rootView.findViewById(R.id.ll_review);

        ListView addedListView = (ListView) rootView.findViewById(R.id.lt_added);
        // The adapter starts empty. refreshData or setProblems gives it the real items later.
        addedAdapter = new ProblemAppNewAdapter(activity, unit, new ArrayList<ProblemAppNew>(), R.layout.item_unit_info_question_added);
        addedAdapter.setListener((UnitInfoAcceptanceActivity) activity);
        addedListView.setAdapter(addedAdapter);
        addedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the editor for the tapped row. Index i lines up with addedProblems because
                // the adapter is always given the same contents as that list.
                Intent intent = new Intent(activity, AddProblemActivity.class);
                intent.putExtra(ProblemAppNew.class.getName(), (Serializable) addedProblems.get(i));
                intent.putExtra(Room.class.getName(), room);
                startActivity(intent);
            }
        });
        commitButton = (Button) rootView.findViewById(R.id.bt_add_commit);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only selected new problems are collected. The review list is passed empty, so
                // this button never submits review rows.
                ArrayList<ProblemAppNew> selectedNew = new ArrayList<>();
                for (ProblemAppNew temp : addedProblems) {
                    if (temp.isSelect()) {
                        selectedNew.add(temp);
                    }
                }
                checkNetworkThenSubmit(new ArrayList<Problem>(), selectedNew);
            }
        });
        // Starts disabled. updateAddSelectState enables it once at least one row is selected.
        commitButton.setClickable(false);

        selectAllButton = (Button) rootView.findViewById(R.id.bt_select_all);
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the select-all state stored in the view tag. The tag is written by
                // updateReviewSelectState, and the unboxing needs it to be set before the first
                // click.
                boolean oldSelectAll = (boolean) v.getTag(R.id.problem_checked);
                v.setTag(R.id.problem_checked, !oldSelectAll);

                if (oldSelectAll) {
                    selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice_n, 0, 0, 0);
                } else {
                    selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice_s, 0, 0, 0);
                }
                for (Problem temp : reviewProblems) {
                    // Only reviewable rows (edit status 2, or 3 with a review photo) follow
                    // select-all. Other rows keep their current selection.
                    if(temp.getEditStatus() == 2 || (temp.getEditStatus() == 3 && !TextUtils.isEmpty(temp.getImagefc()))){
                        temp.setSelect(!oldSelectAll);
                    }
                }
                // The new flags are saved, so they survive the next refreshData, which reloads the
                // rows from the database.
                problemMgr.addOrUpdate(activity, reviewProblems);
                reviewAdapter.setItems(reviewProblems);
                reviewAdapter.notifyDataSetChanged();
                // Recomputes the icon, tag and review button from the actual counts, and this may
                // overwrite the tag that was just toggled.
                updateReviewSelectState();
            }
        });

        addButton = (Button) rootView.findViewById(R.id.bt_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editor with only the room and no problem item, so it is used to create
                // a new problem.
                startActivity(new Intent(activity, AddProblemActivity.class).putExtra(Room.class.getName(), room));
            }
        });

        reviewListView = (ListView) rootView.findViewById(R.id.lt_review);
        reviewAdapter = new ProblemAdapter2(activity, unit, new ArrayList<Problem>(), R.layout.item_unit_info_question_review);
        reviewAdapter.setListener((UnitInfoAcceptanceActivity) activity);
        reviewListView.setAdapter(reviewAdapter);
        // Taps on review rows go to this fragment's own onItemClick.
        reviewListView.setOnItemClickListener(this);

        selectAllAddButton = (Button) rootView.findViewById(R.id.bt_select_all_add);
        selectAllAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the review select-all, except that every added row follows it,
                // with no status filter.
                boolean oldSelectAll = (boolean) v.getTag(R.id.problem_checked);
                v.setTag(R.id.problem_checked, !oldSelectAll);

                if (oldSelectAll) {
                    selectAllAddButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice_n, 0, 0, 0);
                } else {
                    selectAllAddButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice_s, 0, 0, 0);
                }
                for (ProblemAppNew temp : addedProblems) {
                    temp.setSelect(!oldSelectAll);
                }
                // Saves the flags before the adapter redraws, so a reload keeps the selection.
                problemAppNewMgr.addOrUpdate(activity, addedProblems);
                addedAdapter.setItems(addedProblems);
                addedAdapter.notifyDataSetChanged();
                updateAddSelectState();
            }
        });

        reviewButton = (Button) rootView.findViewById(R.id.bt_review_problem);
        reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only selected rows with an edit status above 0 are sent. Edit status 2 gets
                // status "3" and any other positive edit status gets "2", so an edit-status-3 row
                // goes out as "2". These status changes stay on the in-memory items even if the
                // photo check below stops the submit.
                ArrayList<Problem> selected = new ArrayList<>();
                for (Problem temp : reviewProblems) {
                    if (temp.isSelect()) {
                        if (temp.getEditStatus() > 0) {
                            if (temp.getEditStatus() == 2) {
                                temp.setStatus("3");
                            } else {
                                temp.setStatus("2");
                            }
                            selected.add(temp);
                        }
                    }
                }
                // Edit-status-2 rows pass without a review photo. One selected edit-status-3 row
                // with an empty imagefc is enough to block the whole submit and show the no-photo
                // dialog.
                boolean isAllHaveFc = true;
                for (Problem ppp : selected) {
                    if (TextUtils.isEmpty(ppp.getImagefc())) {
                        if (ppp.getEditStatus() == 3) {
                            isAllHaveFc = false;
                            break;
                        }
                    }
                }
                if (isAllHaveFc) {
                    checkNetworkThenSubmit(selected, new ArrayList<ProblemAppNew>());
                } else {
                    showNoPhotoDialog();
                }
            }
        });
        // Runs last, because it uses the list views and buttons found above.
        refreshData();
    }

    /**
     * Creates the three managers and reads unit, room, tab and popup position from the arguments.
     * The arguments bundle must be present. The same selectPosition key feeds whichever tab is
     * current.
     */
    private void loadArguments() {
        problemMgr = new ProblemMgr(activity);
        problemAppNewMgr = new ProblemAppNewMgr(activity);
        problemImageMgr = new ProblemImageMgr(activity);
        Bundle bundle = getArguments();
        unit = (Unit) bundle.getSerializable(Unit.class.getName());
        room = (Room) bundle.getSerializable(Room.class.getName());
        tabState = bundle.getInt("currTabState");
        if (tabState == 0) {
            addSelectPosition = bundle.getInt("selectPosition", -1);
        } else {
            reviewSelectPosition = bundle.getInt("selectPosition", -1);
        }
        bundle.getInt("MODULE", 0);

        // Pre-fills the current tab's list from the activity's in-memory lists. refreshData then
        // replaces it with the database rows.
        if (room != null) {
            switch (tabState) {
                case 0://待上报问题 ---> 追加问题
                    addedProblems.clear();
                    addedProblems.addAll(((UnitInfoAcceptanceActivity) activity).getCurProblemsNew());
                    break;
                case 1://待复查问题
                    reviewProblems.clear();
                    reviewProblems.addAll(((UnitInfoAcceptanceActivity) activity).getCurProblems());
                    break;
            }
        }
    }

    /**
     * After the base class clears its pending flag, reloads both the current list and the visible
     * block from the database.
     */
    @Override
    protected void clearPendingRefresh() {
        super.clearPendingRefresh();
        refreshData();
    }

    //加载数据库中的数据
    private void refreshData() {
        if (tabState == 1) {
            llReview.setVisibility(View.VISIBLE);
            llAdd.setVisibility(View.GONE);

            reviewProblems.clear();
            reviewProblems.addAll(problemMgr.listToReviewByRoomid(room.getZfjNo()));
            // A position of 2 with 5 rows shows only row 2's popup and clears the others. An
            // out-of-range position clears all five. A negative position leaves the flags as
            // loaded.
            if (reviewSelectPosition >= 0) {
                for (int i = 0; i < reviewProblems.size(); i++) {
                    if (i == reviewSelectPosition) {
                        reviewProblems.get(i).setShowPop(true);
                    } else {
                        reviewProblems.get(i).setShowPop(false);
                    }
                }
            }
            reviewAdapter.setItems(reviewProblems);
            reviewAdapter.notifyDataSetChanged();
            if (reviewSelectPosition >= 0) {
                // Scrolls the selected row into view only when a position was given.
                reviewListView.setSelection(reviewSelectPosition);
            }
            updateReviewSelectState();

        } else {
            llReview.setVisibility(View.GONE);
            llAdd.setVisibility(View.VISIBLE);

            addedProblems.clear();
            addedProblems.addAll(problemAppNewMgr.listAddedOfRoom(room.getZfjNo()));
            // Same popup marking as in the review branch, keyed by addSelectPosition.
            if(addSelectPosition >= 0) {
                for (int i = 0; i < addedProblems.size(); i++) {
                    if (i == addSelectPosition) {
                        addedProblems.get(i).setShowPop(true);
                    } else {
                        addedProblems.get(i).setShowPop(false);
                    }
                }
            }
            addedAdapter.setItems(addedProblems);
            addedAdapter.notifyDataSetChanged();
            updateAddSelectState();
        }
        ((UnitInfoAcceptanceActivity) activity).setCurProblems(reviewProblems, addedProblems);
    }

    /**
     * Counts the selected added rows and maps the count to three states. With 3 rows: 0 selected
     * gives an unchecked icon and a gray, disabled commit; 3 gives a checked icon and an enabled
     * commit; 1 or 2 gives an unchecked icon and an enabled commit. An empty list takes the first
     * branch, because 0 is tested before equality with the size.
     */
    public void updateAddSelectState() {
        int checkedCount = 0;
        for (ProblemAppNew problem : addedProblems) {
            if (problem.isSelect()) {
                checkedCount++;
            }
        }
        if (checkedCount == 0) {
            selectAllAddButton.setTag(R.id.problem_checked, false);
            selectAllAddButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice_n, 0, 0, 0);
            commitButton.setBackgroundResource(R.color.disable_gray);
            commitButton.setClickable(false);
        } else if (checkedCount == addedProblems.size()) {
            selectAllAddButton.setTag(R.id.problem_checked, true);
            selectAllAddButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice_s, 0, 0, 0);
            commitButton.setBackgroundResource(R.color.actionsheet_red);
            commitButton.setClickable(true);
        } else {
            selectAllAddButton.setTag(R.id.problem_checked, false);
            selectAllAddButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice_n, 0, 0, 0);
            commitButton.setBackgroundResource(R.color.actionsheet_red);
            commitButton.setClickable(true);
        }
    }

    /**
     * Public, so it may be called before onCreateView. It looks up the select-all button on
     * demand, and it returns quietly if no view has been inflated yet.
     */
    public void updateReviewSelectState() {
        if (selectAllButton == null) {
            if(rootView == null) {
                return;
            }
            selectAllButton = (Button) rootView.findViewById(R.id.bt_select_all);
        }
        switch (getReviewSelectionState()) {
            // No reviewable rows: select-all uses a separate icon, cannot be clicked, and review
            // is disabled.
            case 0:
                selectAllButton.setClickable(false);
                selectAllButton.setTag(R.id.problem_checked, false);
                selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice, 0, 0, 0);
                reviewButton.setBackgroundResource(R.color.disable_gray);
                reviewButton.setClickable(false);
                break;

            // Reviewable rows exist but none is selected, so only the review button is disabled.
            case 1:
                selectAllButton.setClickable(true);
                selectAllButton.setTag(R.id.problem_checked, false);
                selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice_n, 0, 0, 0);
                reviewButton.setBackgroundResource(R.color.disable_gray);
                reviewButton.setClickable(false);
                break;

            case 2:
                selectAllButton.setClickable(true);
                selectAllButton.setTag(R.id.problem_checked, false);
                selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice_n, 0, 0, 0);
                reviewButton.setBackgroundResource(R.color.actionsheet_red);
                reviewButton.setClickable(true);
                break;

            // Every reviewable row counted as selected, so the select-all tag and icon show
            // checked.
            case 3:
                selectAllButton.setClickable(true);
                selectAllButton.setTag(R.id.problem_checked, true);
                selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice_s, 0, 0, 0);
                reviewButton.setBackgroundResource(R.color.actionsheet_red);
                reviewButton.setClickable(true);
                break;

            default:
                break;
        }
    }

    /**
     * Only redraws the rows. The null check allows calls before the views exist.
     */
    public void refreshReviewAdapter() {
        if (reviewAdapter != null) {
            reviewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Entry point for the host to push lists and a popup position. It needs the views from
     * initViews, because it uses the layout blocks and adapters directly. Popup flags are written
     * onto the passed-in items before they are copied into the fragment's lists.
     */
    public void setProblems(ArrayList<Problem> reviews, ArrayList<ProblemAppNew> adds, int tabState, int curSelectPosition) {
        this.tabState = tabState;
        if (this.tabState == 1) {
            llReview.setVisibility(View.VISIBLE);
            llAdd.setVisibility(View.GONE);
            reviewProblems.clear();
            this.reviewSelectPosition = curSelectPosition;
            if(this.reviewSelectPosition >= 0) {
                for (int i = 0; i <  reviews.size(); i++) {
                    if (i == reviewSelectPosition) {
                        reviews.get(i).setShowPop(true);
                    } else {
                        reviews.get(i).setShowPop(false);
                    }
                }
            }
            reviewProblems.addAll(reviews);
            // An empty review list resets the select-all icon here, and updateReviewSelectState
            // below then applies the no-reviewable state.
            if (reviewProblems.size() == 0) {
                if (selectAllButton != null) {
                    selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_choice_n, 0, 0, 0);
                }
            }
            reviewAdapter.setItems(reviewProblems);
            reviewAdapter.notifyDataSetChanged();
            // Unlike refreshData, this scrolls even when the position is negative.
            reviewListView.setSelection(reviewSelectPosition);
            updateReviewSelectState();
        } else {
            llReview.setVisibility(View.GONE);
            llAdd.setVisibility(View.VISIBLE);
            addedProblems.clear();
            this.addSelectPosition = curSelectPosition;
            if(addSelectPosition >= 0) {
                for (int i = 0; i < adds.size(); i++) {
                    if (i == addSelectPosition) {
                        adds.get(i).setShowPop(true);
                    } else {
                        adds.get(i).setShowPop(false);
                    }
                }
            }
            addedProblems.addAll(adds);
            // The adapter receives the caller's list, which holds the same items as addedProblems.
            addedAdapter.setItems(adds);
            addedAdapter.notifyDataSetChanged();
            updateAddSelectState();
        }
        ((UnitInfoAcceptanceActivity) activity).setCurProblems(reviewProblems, addedProblems);
    }

    /**
     * A row counts as reviewable when its edit status is 2, or 3 with a non-empty imagefc.
     * needReviewCount and imageCount rise together, so they are always equal. selectCount includes
     * every selected row, reviewable or not. Example: 4 rows, 3 of them reviewable, 2 selected
     * gives 2 (partly selected); 3 selected gives 3 (all selected).
     */
    private int getReviewSelectionState() {
        int needReviewCount = 0;//待复查问题总数
        int imageCount = 0;//复查图片数量
        int selectCount = 0;//选中复查问题数量
        for (int i = 0; reviewProblems != null && i < reviewProblems.size(); i++) {
            if (reviewProblems.get(i).getEditStatus() == 2) {
                needReviewCount++;
                imageCount++;
            } else if (reviewProblems.get(i).getEditStatus() == 3) {
                if (!TextUtils.isEmpty(reviewProblems.get(i).getImagefc())) {
                    needReviewCount++;
                    imageCount++;
                }
            }
            if (reviewProblems.get(i).isSelect()) {
                selectCount++;
            }
        }
        if (needReviewCount == 0) {
            return 0;//无可复查问题
        }
        if (needReviewCount > 0 && selectCount == 0) {
            return 1;//有可复查问题，无选中
        }
        if (needReviewCount > 0 && selectCount > 0 && selectCount != imageCount) {
            return 2;//有可复查问题，部分选中
        }
        if (needReviewCount == imageCount && selectCount == imageCount) {
            return 3;//可复查问题全部选中
        }
        return 0;
    }

    /**
     * The branch follows tabState, not which list has items. Each image field holds ";"-separated
     * entries of the form "bucket,objectName", for example "b1,o1;b2,o2" gives two lookups in
     * problemImageMgr. An entry without exactly two parts, or without a local record, is skipped.
     */
    private void uploadImagesThenSubmit(ArrayList<Problem> selectedReviews, ArrayList<ProblemAppNew> selectedNew) {
        List<ProblemImage> uploadImages = new ArrayList<>();

        if (tabState == 1) {
            if (selectedReviews == null || selectedReviews.size() < 1) {
                // An empty selection stops here with a toast, before any upload or network call.
                ToastUtil.show(activity, "当前没勾选任何提交数据，请确认");
                return;
            }
            for (Problem temp : selectedReviews) {
                if (TextUtils.isEmpty(temp.getImagefc())) {
                    continue;
                }
                String[] ids = temp.getImagefc().split(";");
                if (ids != null && ids.length > 0) {
                    for (String str : ids) {
                        String[] idAndName = str.split(",");
                        if (idAndName != null && idAndName.length == 2) {
                            ProblemImage problemImage = problemImageMgr.findByKeyValue("bucket", idAndName[0], "objectName", idAndName[1]);
                            if (problemImage != null) {
                                uploadImages.add(problemImage);
                            }
                        }
                    }
                }
            }
        } else if(tabState == 0){
            if(selectedNew == null || selectedNew.size() < 1){
                ToastUtil.show(activity, "当前没勾选任何提交数据，请确认");
                return;
            }
            for (ProblemAppNew temp : selectedNew) {
                if (TextUtils.isEmpty(temp.getImagebefor())) {
                    continue;
                }
                // New problems take their images from imagebefor, while review rows use imagefc.
                String[] ids = temp.getImagebefor().split(";");
                if (ids != null && ids.length > 0) {
                    for (String str : ids) {
                        String[] idAndName = str.split(",");
                        if (idAndName != null && idAndName.length == 2) {
                            ProblemImage problemImage = problemImageMgr.findByKeyValue("bucket", idAndName[0], "objectName", idAndName[1]);
                            if (problemImage != null) {
                                uploadImages.add(problemImage);
                            }
                        }
                    }
                }
            }
        }
        // Uploads every collected image first and submits only in onSuccess. On failure, the
        // progress is dismissed and nothing is posted. On success, the progress stays up, and the
        // submit method shows its own.
        if (uploadImages.size() > 0) {
            showProgress("正在上传图片");
            new ImageUploader<ProblemImage>()
                    .uploadAll(uploadImages, new ImageUploader.TaskCallback<ProblemImage>() {
                        @Override
                        public void onResult(List<ProblemImage> problemImage) {
                        }

                        @Override
                        public void onSuccess() {
                            if (tabState == 0) {
                                submitAddedProblems(selectedNew);
                            } else {
                                submitReviewedProblems(selectedReviews);
                            }
                        }

                        @Override
                        public void onFailure() {
                            dismissProgress();
                            ToastUtil.show(activity, "图片上传失败");
                        }

                        @Override
                        public void onProgress(String error) {
                        }
                    });
        } else if (tabState == 0) {
            submitAddedProblems(selectedNew);
        } else {
            submitReviewedProblems(selectedReviews);
        }
    }

    /**
     * Checks the network again, clears each item's id before sending, and posts the items under
     * the login user's getZsgdwdesc with request code 1017.
     */
    private void submitAddedProblems(final ArrayList<ProblemAppNew> selectedNew) {
        if (!checkNetwork()) return;
        showProgress("加载中", false);
        for(ProblemAppNew ppp : selectedNew){
            ppp.setId("");
        }
        final String userName = new UserMgr(activity).getCurrentLoginUser().getZsgdwdesc();
        HttpMgr.newAndEditProblem(selectedNew, userName, new HttpCallbacks.HttpCallback() {
            @Override
            public void httpfalse(String desc, int code) {
                dismissProgress();
                ToastUtil.show(activity, "提交失败：" + desc);
            }

            @Override
            public void httpSucc(String result, int code) {
                JSONObject returnDatas = null;
                try {
                    returnDatas = new JSONObject(result).getJSONObject("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (returnDatas == null) {
                    dismissProgress();
                    ToastUtil.show(activity, "提交失败");
                    return;
                }
                // addReturn maps each app-side id to a server id. Each mapped item's local record
                // is loaded by its appId, given the server id and status "0", saved, and then the
                // appId-keyed row is deleted. Unmapped items are left as they were.
                JSONObject idMaps = returnDatas.optJSONObject("addReturn");
                if (idMaps != null) {
                    for (ProblemAppNew ppp : selectedNew) {
                        String newId = idMaps.optString(ppp.getAppId());
                        if(!TextUtils.isEmpty(newId)) {
                            ProblemAppNew newNew = problemAppNewMgr.findById(ppp.getAppId());
                            newNew.setId(newId);
                            newNew.setStatus("0");
                            problemAppNewMgr.addOrUpdate(newNew);
                            problemAppNewMgr.deleteProblemById(ppp.getAppId());
                        }
                    }
                    ToastUtil.show(activity, "提交成功");
                } else {
                    ToastUtil.show(activity, "提交失败");
                }
                // Runs whether or not addReturn was present, so the activity and the list screens
                // reload either way.
                dismissProgress();
                ((UnitInfoAcceptanceActivity) activity).flashDatas(true);
                RefreshNotifier.notifyRefresh(UnitsListAcceptanceActivity.class.getName());
                RefreshNotifier.notifyRefresh(HomeFragment.class.getName());
            }
        }, 1017);

    }

    /**
     * Posts the selected review rows with request code 1019. The server's data object can hold a
     * returnMsg array, whose presence shows a toast that the problem was already reviewed, and a
     * detail array of rows to store.
     */
    private void submitReviewedProblems(ArrayList<Problem> list) {
        if (!checkNetwork()) return;

        showProgress("加载中", false);
        final String userName = new UserMgr(activity).getCurrentLoginUser().getZsgdwdesc();
        HttpMgr.fc(list, userName, new HttpCallbacks.HttpCallback() {
            @Override
            public void httpfalse(String desc, int code) {
                dismissProgress();
                ToastUtil.show(activity, "提交失败：" + desc);
            }

            @Override
            public void httpSucc(String result, int code) {
                JSONObject returnDatas = null;
                try {
                    returnDatas = new JSONObject(result).getJSONObject("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (returnDatas == null) {
                    dismissProgress();
                    ToastUtil.show(activity, "提交失败");
                    return;
                }
                JSONArray returnMsgs = returnDatas.optJSONArray("returnMsg");
                JSONArray detail = returnDatas.optJSONArray("detail");
                if (returnMsgs != null && returnMsgs.length() >= 1) {
                    JSONObject firstMsg = returnMsgs.optJSONObject(0);
                    if (firstMsg != null) {
                        String msg = firstMsg.optString("msg");
                        msg = "提交失败：" + msg;
                    }
                    ToastUtil.show(activity, "该问题已经被复查，请同步更新数据");
                } else {
                    ToastUtil.show(activity, "提交成功");
                }
                // detail rows are saved even when returnMsg reports a rejection, so the local
                // store follows the server's copy.
                if (detail != null && detail.length() > 0) {
                    problemMgr.addOrUpdate(activity, detail);
                }
                dismissProgress();
                ((UnitInfoAcceptanceActivity) activity).flashDatas(true);
                RefreshNotifier.notifyRefresh(UnitsListAcceptanceActivity.class.getName());
                RefreshNotifier.notifyRefresh(HomeFragment.class.getName());
            }
        }, 1019);
    }

    /**
     * A network type of 0 stops with an error toast. When the WiFi-only setting is on and the
     * device is not on WiFi, a confirm dialog is shown, and its continue button submits the same
     * lists. In every other case, the upload starts right away.
     */
    private void checkNetworkThenSubmit(final ArrayList<Problem> selectedReviews, final ArrayList<ProblemAppNew> selectedNew) {
        // 0: no network connection
        if (NetworkUtil.getNetworkType(activity) == 0) {
            ToastUtil.show(activity, R.string.err_web);
            return;
        }
        boolean sysConfig = SpMgr.getSysWiFiSetting();
        if (sysConfig) {
            boolean isWiFi = NetworkUtil.isWifi(activity);
            if (!isWiFi) {
                CustomDialog.Builder builder = new CustomDialog.Builder(activity);
                builder.setTitle("未连接WIFI网络")
                        .setMessage("当前正使用流量网络\n是否继续");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        uploadImagesThenSubmit(selectedReviews, selectedNew);
                    }
                });
                // The views are restyled after create and before show, giving a left-aligned title
                // with a WiFi icon and a full-width, centered message.
                CustomDialog customDialog = builder.create();
                LinearLayout titleLayout = (LinearLayout) customDialog.findViewById(R.id.ll_title);
                titleLayout.setGravity(Gravity.LEFT);
                TextView textView = (TextView) customDialog.findViewById(R.id.tv_title);
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_wifi, 0, 0, 0);
                TextView contentTv = (TextView) customDialog.findViewById(R.id.tv_message);
                ViewGroup.LayoutParams topParams = contentTv.getLayoutParams();
                topParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                contentTv.setLayoutParams(topParams);
                contentTv.setGravity(Gravity.CENTER);
                customDialog.show();
            } else {
                uploadImagesThenSubmit(selectedReviews, selectedNew);
            }
        } else {
            uploadImagesThenSubmit(selectedReviews, selectedNew);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Problem problem = reviewProblems.get(position);
    }

    /**
     * Tells the user that a review photo is missing. Its single button only dismisses, so nothing
     * is submitted. It is styled like the mobile-data prompt but uses a warning icon.
     */
    private void showNoPhotoDialog() {

        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle("内容无法提交")
                .setMessage("未拍摄复查照片，请拍照");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        CustomDialog customDialog = builder.create();
        LinearLayout titleLayout = (LinearLayout) customDialog.findViewById(R.id.ll_title);
        titleLayout.setGravity(Gravity.LEFT);
        TextView textView = (TextView) customDialog.findViewById(R.id.tv_title);
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.warn, 0, 0, 0);
        TextView contentTv = (TextView) customDialog.findViewById(R.id.tv_message);
        ViewGroup.LayoutParams topParams = contentTv.getLayoutParams();
        topParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        contentTv.setLayoutParams(topParams);
        contentTv.setGravity(Gravity.CENTER);
        customDialog.show();
    }
}
