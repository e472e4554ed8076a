/*
 * Feeds an expandable list of inspection problem rectification groups. Each group key maps to a
 * list of child rows, and each row's itemType picks one of five row layouts: task title, problem
 * detail, a perception row bound to nothing, site pictures, and a submit row. The map and a
 * snapshot array of its keys are the shared state. The expand and check handlers change flags on
 * ItemObject entries in place and then call setData with the same map, which re-snapshots the keys
 * and redraws. Pictures load from a cached path or are fetched through ImageDownloadHelper, with
 * the result written back to the model. The HeaderAdapter and FooterAdapter methods supply state
 * codes and rebinding for a pinned header and footer, and a footer tap either toggles the group's
 * selection or forwards a submit to ItemActionListener.
 */
package com.alrebex.cooperate.adapter.constructioninspection;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.CIProblemImage;
import com.alrebex.cooperate.model.CiQuestionAdapterModel;
import com.alrebex.cooperate.model.CiQuestionModel;
import com.alrebex.cooperate.model.CiQuestionTypeModel;
import com.alrebex.cooperate.model.ItemObject;
import com.alrebex.cooperate.ui.CiBrowseImageActivity;
import com.alrebex.cooperate.util.DateUtil;
import com.alrebex.cooperate.util.ScreenUtils;
import com.alrebex.cooperate.util.DensityUtils2;
import com.alrebex.cooperate.util.image.ImageDownloadHelper;
import com.alrebex.cooperate.util.image.ImageLoader;
import com.alrebex.cooperate.widget.FixedExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the pinned header and footer contracts of FixedExpandableListView on top of the
 * normal expandable adapter, so one object answers both row binding and sticky-view state queries.
 */
public class CiProblemRectifyAdapter2 extends BaseExpandableListAdapter implements FixedExpandableListView.HeaderAdapter, FixedExpandableListView.FooterAdapter {

    /**
     * Child itemType values. They must stay within 0..4 because getChildTypeCount reports 5, and
     * the list uses the type to pick recycled views, so a row of one type is never handed another
     * type's convertView.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_AXIS = 1;
    public static final int TYPE_PERCEPTION = 2;
    public static final int TYPE_WORKSITE = 3;
    public static final int TYPE_SUBMIT = 4;
    private static final String LOG_TAG = "CIProblemRectifyAdapter";
    /**
     * Pixel margins read once from the x30 and y30 dimensions. They are applied to picture slots 4
     * to 6 only when a problem's zwtlxzt is "200".
     */
    private final int rightMargin;
    private final int topMargin;
    private Activity activity = null;
    /**
     * Group key to child rows. Click handlers change the same ItemObject instances, so this map
     * holds both the data and the expand and check flags.
     */
    private Map<ItemObject, List<ItemObject>> groupChildMap = null;
    /**
     * Snapshot of the map's keys in its iteration order. Group positions index into it, so it must
     * be rebuilt whenever the key set changes, as setData does; otherwise positions point at stale
     * keys.
     */
    private Object[] groupKeys = null;
    private ItemActionListener actionListener;
    private final ExpandableListView listView;
    /**
     * Filled by onHeaderClick with the child position reported for each group position.
     */
    private final HashMap<Integer, Integer> selectedChildren;

    /**
     * The map must be non-null here because its key set is snapshotted at once. The activity
     * supplies resources for the margins and the context for inflation, image loading and starting
     * the viewer.
     */
    public CiProblemRectifyAdapter2(Activity activity, Map<ItemObject, List<ItemObject>> groupChildMap, ExpandableListView listView) {
        this.activity = activity;
        this.groupChildMap = groupChildMap;
        groupKeys = groupChildMap.keySet().toArray();
        this.selectedChildren = new HashMap<>();
        this.listView = listView;
        rightMargin = (int) this.activity.getResources().getDimension(R.dimen.x30);
        topMargin = (int) this.activity.getResources().getDimension(R.dimen.y30);
    }

    /**
     * Click handlers also call this with the unchanged map. Re-snapshotting the keys and then
     * calling notifyDataSetChanged makes the list rebind every visible row, so changed flags show
     * up.
     */
    public void setData(Map<ItemObject, List<ItemObject>> data) {
        this.groupChildMap = data;
        groupKeys = groupChildMap.keySet().toArray();
        notifyDataSetChanged();
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The row's own itemType doubles as the view type, which keeps recycling aligned with the
        // switch in getChildView.
        return getChildItem(groupPosition, childPosition).itemType;
    }

    @Override
    public int getChildTypeCount() {
        return 5;
    }

    @Override
    public int getGroupCount() {
        return groupKeys.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 instead of failing when the keys or map are missing, the position is negative,
        // or the key has no list. getChildState and getFooterState depend on this count.
        if (this.groupKeys == null || groupChildMap == null || groupPosition < 0) {
            return 0;
        }
        Object key = groupKeys[groupPosition];
        return groupChildMap.get(key) == null ? 0 : groupChildMap.get(key).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    /**
     * Casts the snapshotted key back to ItemObject. The key's object field holds the group model
     * (CiQuestionAdapterModel) read by the group, worksite and footer code.
     */
    public ItemObject getGroupItem(int groupPosition) {
        if (this.groupKeys == null) {
            return null;
        }
        return (ItemObject) this.groupKeys[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    /**
     * Resolves the group key, then the child by index. Callers must pass valid indexes, and the
     * key must have a list, since neither is checked here.
     */
    public ItemObject getChildItem(int groupPosition, int childPosition) {
        if (this.groupKeys == null || groupChildMap == null) {
            return null;
        }
        Object key = groupKeys[groupPosition];
        return groupChildMap.get(key).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are a constant 0 and hasStableIds is false, so the list cannot match rows by id
        // across data changes and rebinds them by position.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder holder;
        // Standard holder reuse: a fresh view gets a GroupViewHolder tag and a recycled one reuses
        // its tag. setHeaderAlpha relies on this by passing the pinned header in as convertView.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_ci_problem_rectify_group, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        final CiQuestionAdapterModel model = (CiQuestionAdapterModel) getGroupItem(groupPosition).object;
        if (model != null) {
            holder.tvDesc.setText(model.getZjyptxt());
            holder.tvStatus.setText(model.getZjyppz_t());
            // Cleared first so a recycled view never keeps another group's date. If the timestamp
            // is empty or fails to parse, the field stays blank and the exception is only printed.
            holder.tvTime.setText("");
            if (!TextUtils.isEmpty(model.getZdate_ts_tjsj())) {
                try {
                    String dateStr = DateUtil.formatDateTime(DateUtil.parseDate(model.getZdate_ts_tjsj()));
                    holder.tvTime.setText(dateStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The drop arrow's selected state follows isExpanded, so it updates whenever the group
            // is expanded or collapsed.
            holder.ivDrop.setSelected(isExpanded);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final ItemObject item = getChildItem(groupPosition, childPosition);

        // Dispatches on the row's itemType. The worksite and submit rows take only the group
        // position because they bind from the group item, not the child. Any other type throws, so
        // the data source may only hold the five TYPE values.
        switch (item.itemType) {
            case TYPE_TITLE:
                return getTitleChildView(groupPosition, childPosition, item, convertView, parent);
            case TYPE_AXIS:
                return getAxisChildView(groupPosition, childPosition, item, convertView, parent);
            case TYPE_PERCEPTION:
                return getPerceptionChildView(groupPosition, childPosition, item, convertView, parent);
            case TYPE_WORKSITE:
                return getWorksiteChildView(groupPosition, convertView, parent);
            case TYPE_SUBMIT:
                return getSubmitChildView(groupPosition, convertView, parent);
            default:
                throw new RuntimeException("没有定义的child itemType，请检查适配器的数据源");
        }
    }

    private View getTitleChildView(final int groupPosition, int childPosition, final ItemObject item, View convertView, ViewGroup parent) {
        final TitleViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_ci_problem_rectify_child_title2, parent, false);
            holder = new TitleViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TitleViewHolder) convertView.getTag();
        }
        // The title row's object must be a CiQuestionTypeModel. Its ztask_guid links it to the
        // problem rows of the same task.
        final CiQuestionTypeModel typeModel = (CiQuestionTypeModel) item.object;
        holder.ivArrow.setSelected(item.isExpand());
        holder.tvTitle.setText(typeModel.getZjcxid_t());
        // Flips every problem row in this group whose ztask_guid matches. Those rows are set to
        // the negation of the title's state before the title itself flips, so all end in the same
        // state: a title that was expanded sets its rows to false and then itself to false.
        holder.llChildTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ItemObject> objects = groupChildMap.get(getGroupItem(groupPosition));
                for (ItemObject it : objects) {
                    if (it.itemType == TYPE_AXIS && ((CiQuestionModel) it.object).getZtask_guid().equals(typeModel.getZtask_guid())) {
                        it.setExpand(!item.isExpand());
                    }
                }
                item.setExpand(!item.isExpand());
                // Redraws with the changed flags. Expansion here is a flag on each row, separate
                // from the ExpandableListView's own group expansion.
                setData(groupChildMap);
            }
        });
        return convertView;
    }

    private View getAxisChildView(final int groupPosition, final int childPosition, final ItemObject item, View convertView, ViewGroup parent) {

        final AxisViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_ci_problem_rectify_child_axis, null);
            holder = new AxisViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AxisViewHolder) convertView.getTag();
        }
        // A collapsed problem row stays in the list but hides its root and returns before any
        // binding. Hidden rows therefore start no image downloads, and they keep their old content
        // until shown again.
        if (item.isExpand()) {
            holder.llAxisRoot.setVisibility(View.VISIBLE);
        } else {
            holder.llAxisRoot.setVisibility(View.GONE);
            return convertView;
        }
        final CiQuestionModel model = (CiQuestionModel) item.object;
        if (model != null) {
            holder.tvState.setText(model.getZwtlxzt_t());
            // Date fields are reset before refilling so recycled rows show blank, not stale, dates
            // when a timestamp is empty or unparsable. The required completion date uses
            // formatDate; the other dates use formatDateTime.
            holder.tvCreateTime.setText("");
            holder.tvCompleteTime.setText("");
            holder.tvDateRectify.setText("");
            if (!TextUtils.isEmpty(model.getCreated_ts())) {
                try {
                    String dateStr = DateUtil.formatDateTime(DateUtil.parseDate(model.getCreated_ts()));
                    holder.tvCreateTime.setText(dateStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(model.getZyqwcsj_ts())) {
                try {
                    String dateStr = DateUtil.formatDate(DateUtil.parseDate(model.getZyqwcsj_ts()));
                    holder.tvCompleteTime.setText(dateStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            holder.tvProblemBw.setText(model.getZwtbw());
            holder.tvProblemType.setText(model.getZwtlxid_t());
            holder.tvProblemLever.setText(model.getZwtjb_t());
            holder.tvProblemDesc.setText(TextUtils.isEmpty(model.getZwt_des()) ? "" : model.getZwt_des());
            // The extra value row appears only when zsfclz equals "X". The value and its unit are
            // joined with one space.
            if (model.getZsfclz().equals("X")) {
                holder.llZclz.setVisibility(View.VISIBLE);
                holder.tvZclz.setText(model.getZclz() + " " + model.getZcldw());
            } else {
                holder.llZclz.setVisibility(View.GONE);
            }
            // Check roll-up. Toggle this row, then find the title row with the same ztask_guid; if
            // several match, the last one wins. The title is checked only when every problem row
            // of that task is checked, and the group only when every title row in it is checked.
            // For example, with two rows in one task, checking the first leaves the title
            // unchecked and checking the second checks it. If no title matches, only the row's own
            // flag changes and no redraw is requested.
            holder.llCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setCheck(!item.isCheck());
                    ItemObject groupObject = getGroupItem(groupPosition);
                    List<ItemObject> objects = groupChildMap.get(groupObject);
                    ItemObject title = null;
                    CiQuestionTypeModel questionTypeModel = null;
                    for (ItemObject it : objects) {
                        if (it.itemType == TYPE_TITLE && model.getZtask_guid().equals(((CiQuestionTypeModel) it.object).getZtask_guid())) {
                            title = it;
                            questionTypeModel = (CiQuestionTypeModel) it.object;
                        }
                    }
                    if (questionTypeModel == null) {
                        return;
                    }
                    boolean checkIt = true;

                    for (ItemObject it : objects) {
                        if (it.itemType == TYPE_AXIS && ((CiQuestionModel) it.object).getZtask_guid().equals(questionTypeModel.getZtask_guid())) {
                            if (!it.isCheck()) {
                                checkIt = false;
                            }
                        }
                    }
                    title.setCheck(checkIt);

                    boolean checkGroup = true;
                    for (ItemObject it : objects) {
                        if (it.itemType == TYPE_TITLE) {
                            if (!it.isCheck()) {
                                checkGroup = false;
                            }
                        }
                    }
                    groupObject.setCheck(checkGroup);
                    setData(groupChildMap);
                }
            });
            // Drawn from the flag at bind time. The listener above only changes flags and relies
            // on setData to redraw this view.
            holder.ivCheck.setSelected(item.isCheck());

            // zwtlxzt decides which extra parts show. Only "200" shows the llZwtlxidCb block,
            // "300" and "500" show the rectify date with a fixed label, and "500" uses the other
            // text color. An empty value skips the switch, so visibilities and color stay as the
            // recycled view left them.
            String zwtlxzt = model.getZwtlxzt();
            if (!TextUtils.isEmpty(zwtlxzt)) {
                switch (zwtlxzt) {
                    case "100": {
                        holder.llZwtlxidCb.setVisibility(View.GONE);
                        holder.tvState.setTextColor(activity.getResources().getColor(R.color.text_84f));
                        holder.tvDateRectify.setVisibility(View.GONE);
                        break;
                    }
                    case "200": {
                        holder.llZwtlxidCb.setVisibility(View.VISIBLE);
                        holder.tvState.setTextColor(activity.getResources().getColor(R.color.text_84f));
                        holder.tvDateRectify.setVisibility(View.GONE);
                        break;
                    }
                    case "300": {
                        holder.llZwtlxidCb.setVisibility(View.GONE);
                        holder.tvState.setTextColor(activity.getResources().getColor(R.color.text_84f));
                        holder.tvDateRectify.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(model.getZzgsj_ts())) {
                            try {
                                String dateStr = DateUtil.formatDateTime(DateUtil.parseDate(model.getZzgsj_ts()));
                                holder.tvDateRectify.setText("整改时间：" + dateStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                    case "500": {
                        holder.llZwtlxidCb.setVisibility(View.GONE);
                        holder.tvState.setTextColor(activity.getResources().getColor(R.color.text_839));
                        holder.tvDateRectify.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(model.getZzgsj_ts())) {
                            try {
                                String dateStr = DateUtil.formatDateTime(DateUtil.parseDate(model.getZzgsj_ts()));
                                holder.tvDateRectify.setText("整改时间：" + dateStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                    default: {
                        holder.llZwtlxidCb.setVisibility(View.GONE);
                        holder.tvState.setTextColor(activity.getResources().getColor(R.color.text_84f));
                        holder.tvDateRectify.setVisibility(View.GONE);
                        break;
                    }
                }
            }

            // The viewer list for slots 1 to 3 holds only the pictures that are present, in slot
            // order, so a slot's index in it depends on which earlier slots are filled.
            final ArrayList<CIProblemImage> images = new ArrayList<>();
            if (!TextUtils.isEmpty(model.getZbucket1()) && !TextUtils.isEmpty(model.getZobject_name1())) {
                CIProblemImage image1 = new CIProblemImage();
                image1.setBucket(model.getZbucket1());
                image1.setObjectName(model.getZobject_name1());
                images.add(image1);
                holder.img1Container.setVisibility(View.VISIBLE);
                holder.ivDelete1.setVisibility(View.GONE);
                // The callback stores the downloaded path on the model, so the next bind finds a
                // path and loads it directly instead of downloading again.
                loadImage(image1.getBucket(), image1.getObjectName(), model.getObjectPath1(), holder.ivImage1, new ObjectPathCallback() {
                    @Override
                    public void onPathLoaded(String objectPath) {
                        model.setObjectPath1(objectPath);
                    }
                });
            } else {
                holder.img1Container.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(model.getZbucket2()) && !TextUtils.isEmpty(model.getZobject_name2())) {
                CIProblemImage image2 = new CIProblemImage();
                image2.setBucket(model.getZbucket2());
                image2.setObjectName(model.getZobject_name2());
                images.add(image2);
                holder.img2Container.setVisibility(View.VISIBLE);
                holder.ivDelete2.setVisibility(View.GONE);
                loadImage(image2.getBucket(), image2.getObjectName(), model.getObjectPath2(), holder.ivImage2, new ObjectPathCallback() {
                    @Override
                    public void onPathLoaded(String objectPath) {
                        model.setObjectPath2(objectPath);
                    }
                });
            } else {
                holder.img2Container.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(model.getZbucket3()) && !TextUtils.isEmpty(model.getZobject_name3())) {
                CIProblemImage image3 = new CIProblemImage();
                image3.setBucket(model.getZbucket3());
                image3.setObjectName(model.getZobject_name3());
                images.add(image3);
                holder.img3Container.setVisibility(View.VISIBLE);
                holder.ivDelete3.setVisibility(View.GONE);
                loadImage(image3.getBucket(), image3.getObjectName(), model.getObjectPath3(), holder.ivImage3, new ObjectPathCallback() {
                    @Override
                    public void onPathLoaded(String objectPath) {
                        model.setObjectPath3(objectPath);
                    }
                });
            } else {
                holder.img3Container.setVisibility(View.GONE);
            }

            holder.ivImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageViewer(images, 0);
                }
            });

            // Slot 2 opens index 0 when slot 1 is absent, otherwise index 1.
            holder.ivImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageViewer(images, TextUtils.isEmpty(model.getZbucket1()) || TextUtils.isEmpty(model.getZobject_name1()) ? 0 : 1);
                }
            });

            // Slot 3, when shown, is the last entry in the list. With only slots 1 and 3 filled,
            // the list has two entries and slot 3 opens index 1.
            holder.ivImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageViewer(images, images.size() - 1);
                }
            });

            // With status "200", slots 4 to 6 become editable from model.getImgList through
            // bindImages, spaced by the dimension margins; getImgList must return an ArrayList or
            // null because of the cast. Every other status shows read-only pictures from bucket
            // and object fields 4 to 6 with zero margins, which also resets margins a recycled row
            // may carry.
            if ("200".equals(zwtlxzt)) {
                setImageMargins(holder.ivImage4, topMargin, rightMargin);
                setImageMargins(holder.ivImage5, topMargin, rightMargin);
                setImageMargins(holder.ivImage6, topMargin, rightMargin);
                bindImages(holder, (ArrayList<CIProblemImage>) model.getImgList(), item);
            } else {
                final ArrayList<CIProblemImage> imgList = new ArrayList<>();

                setImageMargins(holder.ivImage4, 0, 0);
                setImageMargins(holder.ivImage5, 0, 0);
                setImageMargins(holder.ivImage6, 0, 0);
                if (!TextUtils.isEmpty(model.getZbucket4()) && !TextUtils.isEmpty(model.getZobject_name4())) {
                    CIProblemImage image4 = new CIProblemImage();
                    image4.setBucket(model.getZbucket4());
                    image4.setObjectName(model.getZobject_name4());
                    imgList.add(image4);
                    holder.img4Container.setVisibility(View.VISIBLE);
                    holder.ivDelete4.setVisibility(View.GONE);
                    loadImage(image4.getBucket(), image4.getObjectName(), model.getObjectPath4(), holder.ivImage4, new ObjectPathCallback() {
                        @Override
                        public void onPathLoaded(String objectPath) {
                            model.setObjectPath4(objectPath);
                        }
                    });
                } else {
                    holder.img4Container.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(model.getZbucket5()) && !TextUtils.isEmpty(model.getZobject_name5())) {
                    CIProblemImage image5 = new CIProblemImage();
                    image5.setBucket(model.getZbucket5());
                    image5.setObjectName(model.getZobject_name5());
                    imgList.add(image5);
                    holder.img5Container.setVisibility(View.VISIBLE);
                    holder.ivDelete5.setVisibility(View.GONE);
                    loadImage(image5.getBucket(), image5.getObjectName(), model.getObjectPath5(), holder.ivImage5, new ObjectPathCallback() {
                        @Override
                        public void onPathLoaded(String objectPath) {
                            model.setObjectPath5(objectPath);
                        }
                    });
                } else {
                    holder.img5Container.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(model.getZbucket6()) && !TextUtils.isEmpty(model.getZobject_name6())) {
                    CIProblemImage image6 = new CIProblemImage();
                    image6.setBucket(model.getZbucket6());
                    image6.setObjectName(model.getZobject_name6());
                    imgList.add(image6);
                    holder.img6Container.setVisibility(View.VISIBLE);
                    holder.ivDelete6.setVisibility(View.GONE);
                    loadImage(image6.getBucket(), image6.getObjectName(), model.getObjectPath6(), holder.ivImage6, new ObjectPathCallback() {
                        @Override
                        public void onPathLoaded(String objectPath) {
                            model.setObjectPath6(objectPath);
                        }
                    });
                } else {
                    holder.img6Container.setVisibility(View.GONE);
                }

                // Same index rule as slots 1 to 3, applied to a separate list for slots 4 to 6.
                holder.ivImage4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImageViewer(imgList, 0);
                    }
                });

                holder.ivImage5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImageViewer(imgList, TextUtils.isEmpty(model.getZbucket4()) || TextUtils.isEmpty(model.getZobject_name4()) ? 0 : 1);
                    }
                });

                holder.ivImage6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImageViewer(imgList, imgList.size() - 1);
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Inflates the perception layout once and binds nothing to it, so its content comes from the
     * layout alone.
     */
    private View getPerceptionChildView(final int groupPosition, int childPosition, final ItemObject item, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_ci_problem_rectify_child_perception, null);
        }
        return convertView;
    }

    /**
     * Bound from the group's model, not the child item. Pictures come from bucket and object
     * fields 7 to 9 and follow the same present-only list and index rules as the problem row.
     */
    private View getWorksiteChildView(int groupPosition, View convertView, ViewGroup parent) {
        final WorksiteViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_ci_problem_rectify_child_worksitept, parent, false);
            holder = new WorksiteViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (WorksiteViewHolder) convertView.getTag();
        }

        // The group item's object must be a CiQuestionAdapterModel. When it is null, the view is
        // returned as inflated or recycled, without rebinding.
        final CiQuestionAdapterModel model = (CiQuestionAdapterModel) getGroupItem(groupPosition).object;
        if (model != null) {
            final ArrayList<CIProblemImage> imgList = new ArrayList<>();
            if (!TextUtils.isEmpty(model.getZbucket7()) && !TextUtils.isEmpty(model.getZobject_name7())) {
                CIProblemImage image7 = new CIProblemImage();
                image7.setBucket(model.getZbucket7());
                image7.setObjectName(model.getZobject_name7());
                imgList.add(image7);
                holder.layoutImage1.setVisibility(View.VISIBLE);
                holder.ivDelete1.setVisibility(View.GONE);
                loadImage(image7.getBucket(), image7.getObjectName(), model.getObjectPath7(), holder.ivImage1, new ObjectPathCallback() {
                    @Override
                    public void onPathLoaded(String objectPath) {
                        model.setObjectPath7(objectPath);
                    }
                });
            } else {
                holder.layoutImage1.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(model.getZbucket8()) && !TextUtils.isEmpty(model.getZobject_name8())) {
                CIProblemImage image8 = new CIProblemImage();
                image8.setBucket(model.getZbucket8());
                image8.setObjectName(model.getZobject_name8());
                imgList.add(image8);
                holder.layoutImage2.setVisibility(View.VISIBLE);
                holder.ivDelete2.setVisibility(View.GONE);
                loadImage(image8.getBucket(), image8.getObjectName(), model.getObjectPath8(), holder.ivImage2, new ObjectPathCallback() {
                    @Override
                    public void onPathLoaded(String objectPath) {
                        model.setObjectPath8(objectPath);
                    }
                });
            } else {
                holder.layoutImage2.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(model.getZbucket9()) && !TextUtils.isEmpty(model.getZobject_name9())) {
                CIProblemImage image9 = new CIProblemImage();
                image9.setBucket(model.getZbucket9());
                image9.setObjectName(model.getZobject_name9());
                imgList.add(image9);
                holder.layoutImage3.setVisibility(View.VISIBLE);
                holder.ivDelete3.setVisibility(View.GONE);
                loadImage(image9.getBucket(), image9.getObjectName(), model.getObjectPath9(), holder.ivImage3, new ObjectPathCallback() {
                    @Override
                    public void onPathLoaded(String objectPath) {
                        model.setObjectPath9(objectPath);
                    }
                });
            } else {
                holder.layoutImage3.setVisibility(View.GONE);
            }

            holder.ivImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageViewer(imgList, 0);
                }
            });

            holder.ivImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageViewer(imgList, TextUtils.isEmpty(model.getZbucket7()) || TextUtils.isEmpty(model.getZobject_name7()) ? 0 : 1);
                }
            });

            holder.ivImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageViewer(imgList, imgList.size() - 1);
                }
            });
        }

        return convertView;
    }

    /**
     * Receives the local path produced by a download so the caller can cache it on its model
     * field.
     */
    public interface ObjectPathCallback {
        void onPathLoaded(String objectPath);
    }

    /**
     * convertView is final, so a separate local holds the view that is inflated or reused.
     */
    private View getSubmitChildView(final int groupPosition, final View convertView, ViewGroup parent) {
        final SubmitViewHolder holder;
        View contentView = convertView;
        if (contentView == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.item_ci_problem_rectify_child_submit2, parent, false);
            holder = new SubmitViewHolder(contentView);
            contentView.setTag(holder);
        } else {
            holder = (SubmitViewHolder) contentView.getTag();
        }
        // Uses the group item, so its check flag is the group-wide select-all state.
        final ItemObject item = getGroupItem(groupPosition);
        holder.tvCheck.setSelected(item.isCheck());
        // Select-all: every child gets the negation of the group's current flag, then the group
        // flips. All rows, titles included, end equal to the new group state. onFooterClick
        // repeats the same logic for the pinned footer.
        holder.tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ItemObject> objects = groupChildMap.get(item);
                for (ItemObject object : objects) {
                    object.setCheck(!item.isCheck());
                }
                item.setCheck(!item.isCheck());
                setData(groupChildMap);
            }
        });
        // Submission is left to the listener; with none set, the tap does nothing.
        holder.btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onSubmit(item);
                }
            }
        });
        return contentView;
    }

    /**
     * Lays out editable slots 4 to 6 for lists of zero to three images. Each present image fills a
     * slot in order and gets a delete button, and the next free slot shows the add-picture
     * drawable. For example, with one image, slot 4 shows it, slot 5 offers add at index 1, and
     * slot 6 hides. Images load straight from getObjectPath, with no download fallback.
     */
    private void bindImages(AxisViewHolder holder, final ArrayList<CIProblemImage> images, final ItemObject item) {
        if (images == null || images.size() == 0) {
            holder.img4Container.setVisibility(View.VISIBLE);
            holder.ivDelete4.setVisibility(View.GONE);
            holder.ivImage4.setImageResource(R.drawable.common_add_picture);
            holder.ivImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        // operateType is passed as 0 in every add call here. The first argument is
                        // the slot index, 0 to 2, that the new image would take.
                        actionListener.onAddImage(0, 0, item);
                    }
                }
            });
            holder.img5Container.setVisibility(View.GONE);
            holder.img6Container.setVisibility(View.GONE);
        } else if (images.size() == 1) {
            holder.img4Container.setVisibility(View.VISIBLE);
            holder.ivDelete4.setVisibility(View.VISIBLE);
            CIProblemImage image1 = images.get(0);
            ImageLoader.load(activity, image1.getObjectPath(), holder.ivImage4);
            holder.ivImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageViewer(images, 0);
                }
            });
            holder.ivDelete4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        // Delete reports the slot index and the image at that index in the list
                        // captured at bind time.
                        actionListener.onDeleteImage(0, images.get(0), item);
                    }
                }
            });
            holder.img5Container.setVisibility(View.VISIBLE);
            holder.ivDelete5.setVisibility(View.GONE);
            holder.ivImage5.setImageResource(R.drawable.common_add_picture);
            holder.ivImage5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onAddImage(1, 0, item);
                    }
                }
            });
            holder.img6Container.setVisibility(View.GONE);
        } else if (images.size() == 2) {
            holder.img4Container.setVisibility(View.VISIBLE);
            holder.ivDelete4.setVisibility(View.VISIBLE);
            CIProblemImage image1 = images.get(0);
            ImageLoader.load(activity, image1.getObjectPath(), holder.ivImage4);
            holder.ivImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageViewer(images, 0);
                }
            });
            holder.ivDelete4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onDeleteImage(0, images.get(0), item);
                    }
                }
            });
            holder.img5Container.setVisibility(View.VISIBLE);
            holder.ivDelete5.setVisibility(View.VISIBLE);
            CIProblemImage image2 = images.get(1);
            ImageLoader.load(activity, image2.getObjectPath(), holder.ivImage5);
            holder.ivImage5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageViewer(images, 1);
                }
            });
            holder.ivDelete5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onDeleteImage(1, images.get(1), item);
                    }
                }
            });
            holder.img6Container.setVisibility(View.VISIBLE);
            holder.ivDelete6.setVisibility(View.GONE);
            holder.ivImage6.setImageResource(R.drawable.common_add_picture);
            holder.ivImage6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onAddImage(2, 0, item);
                    }
                }
            });
        } else if (images.size() == 3) {
            holder.img4Container.setVisibility(View.VISIBLE);
            holder.ivDelete4.setVisibility(View.VISIBLE);
            CIProblemImage image1 = images.get(0);
            ImageLoader.load(activity, image1.getObjectPath(), holder.ivImage4);
            holder.ivImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageViewer(images, 0);
                }
            });
            holder.ivDelete4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onDeleteImage(0, images.get(0), item);
                    }
                }
            });
            holder.img5Container.setVisibility(View.VISIBLE);
            holder.ivDelete5.setVisibility(View.VISIBLE);
            CIProblemImage image2 = images.get(1);
            ImageLoader.load(activity, image2.getObjectPath(), holder.ivImage5);
            holder.ivImage5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageViewer(images, 1);
                }
            });
            holder.ivDelete5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onDeleteImage(1, images.get(1), item);
                    }
                }
            });
            holder.img6Container.setVisibility(View.VISIBLE);
            holder.ivDelete6.setVisibility(View.VISIBLE);
            CIProblemImage image3 = images.get(2);
            ImageLoader.load(activity, image3.getObjectPath(), holder.ivImage6);
            holder.ivImage6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageViewer(images, 2);
                }
            });
            holder.ivDelete6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onDeleteImage(2, images.get(2), item);
                    }
                }
            });
        }
    }

    /**
     * The ArrayList is passed as a Serializable extra under "url", with the start index under
     * "position".
     */
    private void openImageViewer(ArrayList<CIProblemImage> images, int position) {
        Intent intent = new Intent(activity, CiBrowseImageActivity.class);
        intent.putExtra("url", images);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    /**
     * Makes the view visible with the loading drawable first, so a recycled view never shows the
     * previous picture while waiting. A non-empty cached path loads directly. Otherwise the bucket
     * and object name are downloaded; on success the callback stores the path and
     * notifyDataSetChanged rebinds, which then takes the cached-path branch. A failed download
     * leaves the loading drawable and an unset path, so the next bind downloads again.
     */
    private void loadImage(String bucketName, String objectName, String objectPath, ImageView imageView, final ObjectPathCallback callback) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.common_picture_loading);
        if (!TextUtils.isEmpty(objectPath)) {
            ImageLoader.load(activity, objectPath, imageView);
        } else {
            ImageDownloadHelper.getInstance().download(activity.getApplicationContext(), bucketName, objectName, new ImageDownloadHelper.DownloadCallback() {
                @Override
                public void onSuccess(String s) {
                    if (activity != null) {
                        callback.onPathLoaded(s);
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable as list items; all interaction goes through click listeners set
        // on their inner views.
        return false;
    }

    @Override
    public int getChildState(int groupPosition, int childPosition) {
        // Returns 2 for a group's last child, 0 for childPosition -1 when the group is collapsed,
        // and 1 otherwise. The last-child test runs first, so for an empty group, childPosition -1
        // equals count minus one and returns 2.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;
        }
        if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
            return 0;
        }
        return 1;
    }

    @Override
    public void setHeaderAlpha(View headerView, int groupPosition, int topMostGroupPosition, int firstVisibleItem) {
        // Rebinds the pinned header through getGroupView with the header as convertView, so the
        // header must carry a GroupViewHolder tag. It then shows the same text and arrow state as
        // the group row.
        getGroupView(groupPosition, listView.isGroupExpanded(groupPosition), headerView, null);
    }

    @Override
    public boolean onHeaderClick(int groupPosition, int childPosition, View headerView, float x, float y) {
        // Records which child the header tap came from for this group and consumes the event by
        // returning true.
        selectedChildren.put(groupPosition, childPosition);
        return true;
    }

    @Override
    public int getGroupState(int groupPosition) {
        // 1 when the list view has the group expanded, else 0.
        return listView.isGroupExpanded(groupPosition) ? 1 : 0;
    }

    @Override
    public int getFooterState(int groupPosition, int childPosition) {
        // Yields 2 for child 0; 0 for a collapsed group queried with -1; 0 for an empty group or
        // one whose zjypzt is "400" or "500"; and 1 otherwise. The checks run in that order, so
        // child 0 gives 2 even for those statuses.
        int count = getChildrenCount(groupPosition);
        if (childPosition == 0) return 2;
        if (childPosition == -1 && !listView.isGroupExpanded(groupPosition))
            return 0;
        if (count == 0) return 0;
        CiQuestionAdapterModel groupModel = (CiQuestionAdapterModel) getGroupItem(groupPosition).object;
        if (groupModel != null) {
            String zjypzt = groupModel.getZjypzt();
            if (!TextUtils.isEmpty(zjypzt) && (zjypzt.equals("400") || zjypzt.equals("500"))) {
                return 0;
            }
        }
        return 1;
    }

    @Override
    public void setFooterAlpha(View footerView, int groupPosition, int topMostGroupPosition, int firstVisibleItem) {
        Log.d(LOG_TAG, "configureTreeFooter: " + groupPosition);
        ItemObject item = getGroupItem(groupPosition);
        // Only the footer's R.id.cb view is refreshed, from the group's check flag.
        footerView.findViewById(R.id.cb).setSelected(item.isCheck());
    }

    @Override
    public boolean onFooterClick(int groupPosition, int childPosition, View footerView, float x, float y) {
        if (footerView == null) {
            return true;
        }
        final ItemObject item = getGroupItem(groupPosition);
        // Taps left of the submit button area toggle the whole group's check state
        if (x <= ScreenUtils.getScreenWidth(activity) - DensityUtils2.dip2px(activity, 120.0F)) {
            // With a screen 1080 px wide and 120 dp converting to 360 px, the boundary is x = 720:
            // a tap at 700 toggles the selection and a tap at 800 submits. The toggle works like
            // the submit row's select-all and returns false.
            List<ItemObject> objects = groupChildMap.get(item);
            for (ItemObject object : objects) {
                object.setCheck(!item.isCheck());
            }
            item.setCheck(!item.isCheck());
            setData(groupChildMap);
            return false;
        }
        // Taps in the right-hand band go to onSubmit; with no listener, the method returns true
        // without acting.
        if (actionListener != null) {
            actionListener.onSubmit(item);
            return false;
        }
        return true;
    }

    public void setActionListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Hooks to the hosting screen. Submit gets the group item, while add and delete get the slot
     * index 0 to 2 among the problem row's editable pictures, plus that row's item.
     */
    public interface ItemActionListener {
        void onSubmit(ItemObject item);

        void onAddImage(int imgIndex, int operateType, ItemObject item);

        void onImageAction(int imgIndex, CIProblemImage image, int operateType, ItemObject item);

        void onDeleteImage(int imgIndex, CIProblemImage image, ItemObject item);
    }

    /**
     * Looks up the title row's views once per inflated view.
     */
    static class TitleViewHolder {
        TextView tvTitle;
        ImageView ivArrow;
        FrameLayout llChildTitle;

        public TitleViewHolder(View convertView) {
            tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            ivArrow = (ImageView) convertView.findViewById(R.id.ivArrow);
            llChildTitle = (FrameLayout) convertView.findViewById(R.id.ll_child_title);
        }
    }

    /**
     * Non-static because setImageMargins is an instance method. Each picture slot is an included
     * layout whose inner views share the ids img and img_delete, so they are looked up inside each
     * container.
     */
    class WorksiteViewHolder {
        View layoutImage1;
        ImageView ivImage1;
        ImageView ivDelete1;
        View layoutImage2;
        ImageView ivImage2;
        ImageView ivDelete2;
        View layoutImage3;
        ImageView ivImage3;
        ImageView ivDelete3;

        public WorksiteViewHolder(View convertView) {
            layoutImage1 = convertView.findViewById(R.id.img1);
            ivImage1 = (ImageView) layoutImage1.findViewById(R.id.img);
            ivDelete1 = (ImageView) layoutImage1.findViewById(R.id.img_delete);

            layoutImage2 = convertView.findViewById(R.id.img2);
            ivImage2 = (ImageView) layoutImage2.findViewById(R.id.img);
            ivDelete2 = (ImageView) layoutImage2.findViewById(R.id.img_delete);

            layoutImage3 = convertView.findViewById(R.id.img3);
            ivImage3 = (ImageView) layoutImage3.findViewById(R.id.img);
            ivDelete3 = (ImageView) layoutImage3.findViewById(R.id.img_delete);

            setImageMargins(ivImage1, 0, 0);
            setImageMargins(ivImage2, 0, 0);
            setImageMargins(ivImage3, 0, 0);

        }
    }

    static class SubmitViewHolder {
        TextView tvCheck;
        TextView btnCommit;

        public SubmitViewHolder(View convertView) {
            tvCheck = (TextView) convertView.findViewById(R.id.cb);
            btnCommit = (TextView) convertView.findViewById(R.id.btn_commit);
        }
    }

    /**
     * Caches the group row's views; initViews looks them up inside the stored root view.
     */
    private static class GroupViewHolder {
        private final View itemView;
        RelativeLayout llTitle;
        TextView tvDesc;
        TextView tvStatus;
        TextView tvTime;
        ImageView ivDrop;

        public GroupViewHolder(View itemView) {
            this.itemView = itemView;
            initViews();
        }

        private void initViews() {
            llTitle = (RelativeLayout) itemView.findViewById(R.id.ll_title);
            tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStutas);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            ivDrop = (ImageView) itemView.findViewById(R.id.img_drop);
        }
    }

    /**
     * Non-static so initViews can read the activity's colors. It forces a white background on both
     * the row and its root and hides tvZwtlxid.
     */
    class AxisViewHolder {
        LinearLayout llCheck;
        ImageView ivCheck;
        TextView tvZwtlxid;
        LinearLayout llAxisRoot;

        LinearLayout llRectify;
        LinearLayout llZwtlxidCb;
        TextView tvDateRectify;

        TextView tvState;
        TextView tvCreateTime;
        TextView tvCompleteTime;
        TextView tvProblemBw;
        TextView tvProblemType;
        TextView tvProblemLever;
        TextView tvIsRectify;
        TextView tvProblemDesc;
        TextView tvZclz;
        LinearLayout llZclz;
        View img1Container, img2Container, img3Container;
        ImageView ivImage1, ivImage2, ivImage3;
        ImageView ivDelete1, ivDelete2, ivDelete3;
        View itemView;
        RecyclerView rvImages1, rvImages2;
        View img4Container, img5Container, img6Container;
        ImageView ivImage4, ivImage5, ivImage6;
        ImageView ivDelete4, ivDelete5, ivDelete6;

        public AxisViewHolder(View itemView) {
            this.itemView = itemView;
            initViews();
        }

        private void initViews() {
            itemView.setBackgroundColor(activity.getResources().getColor(R.color.white));
            llCheck = (LinearLayout) itemView.findViewById(R.id.ll_cb);
            ivCheck = (ImageView) itemView.findViewById(R.id.cb);
            tvZwtlxid = (TextView) itemView.findViewById(R.id.tv_zwtlxid_t);
            llAxisRoot = (LinearLayout) itemView.findViewById(R.id.ll_ci_problem_rectify_child_axis);
            llAxisRoot.setBackgroundColor(activity.getResources().getColor(R.color.white));

            llRectify = (LinearLayout) itemView.findViewById(R.id.ll_rectify);
            llZwtlxidCb = (LinearLayout) itemView.findViewById(R.id.ll_zwtlxid_cb);
            tvDateRectify = (TextView) itemView.findViewById(R.id.tv_date_rectify);

            tvState = (TextView) itemView.findViewById(R.id.tv_state);
            tvCreateTime = (TextView) itemView.findViewById(R.id.tv_create_time);
            tvCompleteTime = (TextView) itemView.findViewById(R.id.tv_complete_time);
            tvProblemBw = (TextView) itemView.findViewById(R.id.tv_problem_bw);
            tvProblemType = (TextView) itemView.findViewById(R.id.tv_problem_type);
            tvProblemLever = (TextView) itemView.findViewById(R.id.tv_problem_lever);
            tvIsRectify = (TextView) itemView.findViewById(R.id.tv_isRectify);
            tvProblemDesc = (TextView) itemView.findViewById(R.id.tv_problem_desc);
            tvZclz = (TextView) itemView.findViewById(R.id.tv_zclz);
            llZclz = (LinearLayout) itemView.findViewById(R.id.ll_zclz);

            img1Container = itemView.findViewById(R.id.img1);
            ivImage1 = (ImageView) img1Container.findViewById(R.id.img);
            ivDelete1 = (ImageView) img1Container.findViewById(R.id.img_delete);

            img2Container = itemView.findViewById(R.id.img2);
            ivImage2 = (ImageView) img2Container.findViewById(R.id.img);
            ivDelete2 = (ImageView) img2Container.findViewById(R.id.img_delete);

            img3Container = itemView.findViewById(R.id.img3);
            ivImage3 = (ImageView) img3Container.findViewById(R.id.img);
            ivDelete3 = (ImageView) img3Container.findViewById(R.id.img_delete);

            img4Container = itemView.findViewById(R.id.img4);
            ivImage4 = (ImageView) img4Container.findViewById(R.id.img);
            ivDelete4 = (ImageView) img4Container.findViewById(R.id.img_delete);

            img5Container = itemView.findViewById(R.id.img5);
            ivImage5 = (ImageView) img5Container.findViewById(R.id.img);
            ivDelete5 = (ImageView) img5Container.findViewById(R.id.img_delete);

            img6Container = itemView.findViewById(R.id.img6);
            ivImage6 = (ImageView) img6Container.findViewById(R.id.img);
            ivDelete6 = (ImageView) img6Container.findViewById(R.id.img_delete);

            // Margins start at zero. The status "200" branch of getAxisChildView widens slots 4 to
            // 6, and the other branches reset them.
            setImageMargins(ivImage1, 0, 0);
            setImageMargins(ivImage2, 0, 0);
            setImageMargins(ivImage3, 0, 0);
            setImageMargins(ivImage4, 0, 0);
            setImageMargins(ivImage5, 0, 0);
            setImageMargins(ivImage6, 0, 0);

            tvZwtlxid.setVisibility(View.GONE);
        }
    }

    /**
     * Requires the view's layout params to be MarginLayoutParams, or the cast fails.
     * setLayoutParams is called again so the new margins take effect in the next layout.
     */
    private void setImageMargins(ImageView imageView, int marginTop, int marginRight) {
        ViewGroup.MarginLayoutParams iv1Params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        iv1Params.topMargin = marginTop;
        iv1Params.rightMargin = marginRight;
        imageView.setLayoutParams(iv1Params);
    }
}
