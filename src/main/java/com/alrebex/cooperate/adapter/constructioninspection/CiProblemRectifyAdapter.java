/*
 * Binds a two-level inspection problem list to an ExpandableListView and to the pinned header and
 * footer of FixedExpandableListView. Groups are the keys of a map from ItemObject to its child
 * rows. The constructor and updateData copy the key order into an array, and the check and expand
 * handlers call updateData after changing flags so the array and the views are rebuilt. Each
 * child's itemType picks one of five row builders. Photo thumbnails come from a local image store
 * or from a background download that triggers a redraw, and picture and submit actions go to a
 * listener set through setOnItemActionListener.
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
import com.alrebex.cooperate.mgr.CIProblemImageMgr;
import com.alrebex.cooperate.model.CIProblemImage;
import com.alrebex.cooperate.model.CiQuestionAdapterModel;
import com.alrebex.cooperate.model.CiQuestionModel;
import com.alrebex.cooperate.model.CiQuestionTypeModel;
import com.alrebex.cooperate.model.ItemObject;
import com.alrebex.cooperate.ui.CiBrowseImageActivity;
import com.alrebex.cooperate.util.DateUtil;
import com.alrebex.cooperate.util.DensityUtils2;
import com.alrebex.cooperate.util.ScreenUtils;
import com.alrebex.cooperate.util.image.ImageDownloadHelper;
import com.alrebex.cooperate.util.image.ImageLoader;
import com.alrebex.cooperate.widget.FixedExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Besides the expandable list adapter contract, it answers the header and footer callbacks of
 * FixedExpandableListView, whose state methods return the same TYPE_ constants as state codes.
 */
public class CiProblemRectifyAdapter extends BaseExpandableListAdapter implements FixedExpandableListView.FooterAdapter, FixedExpandableListView.HeaderAdapter {

    /**
     * Child row types, read from ItemObject.itemType. getChildTypeCount returns 5, so the list
     * keeps a recycle pool for each value from 0 to 4. A new type needs both a constant here and a
     * larger count. The header and footer state methods reuse 0, 1 and 2 as state codes.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_AXIS = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_WORKSITE = 3;
    public static final int TYPE_SUBMIT = 4;

    /**
     * Local image store that loadImage queries before it starts any download; it is built from the
     * activity in the constructor.
     */
    private final CIProblemImageMgr imageMgr;

    private Activity activity = null;
    /**
     * Maps each group key to its ordered child rows. The click handlers change the ItemObjects
     * inside it in place and then pass the same map back to updateData.
     */
    private Map<ItemObject, List<ItemObject>> groupData = null;
    /**
     * Key snapshot that turns group positions into keys by index. Its order is the map's iteration
     * order, so a HashMap gives no fixed order while a LinkedHashMap keeps insertion order.
     */
    private Object[] groups = null;

    /**
     * Filled by onHeaderClick with the child position last reported for each group position; a
     * later click on the same group overwrites the entry.
     */
    private final HashMap<Integer, Integer> selectedChildPositions;
    /**
     * Asked whether groups are expanded when the header and footer states are computed and when
     * the pinned header is redrawn.
     */
    private final ExpandableListView listView;
    private final static String TAG = "CIProblemRectifyAdapter";
    private ProblemActionListener listener;

    /**
     * groupData must not be null, since its key set is read at once. The key order captured here
     * is what getGroupItem indexes until the next updateData.
     */
    public CiProblemRectifyAdapter(Activity activity, Map<ItemObject, List<ItemObject>> groupData, ExpandableListView listView) {
        this.activity = activity;
        this.groupData = groupData;
        this.groups = groupData.keySet().toArray();
        selectedChildPositions = new HashMap<>();
        this.listView = listView;
        imageMgr = new CIProblemImageMgr(activity);
    }

    /**
     * Copies the keys again before notifyDataSetChanged, so getGroupCount and getGroupItem agree
     * with the map during the redraw. The handlers pass in the very map they just changed, only to
     * refresh it.
     */
    public void updateData(Map<ItemObject, List<ItemObject>> groupData) {
        this.groupData = groupData;
        this.groups = groupData.keySet().toArray();
        notifyDataSetChanged();
    }

    /**
     * The list uses this value to hand getChildView a recycled view of the same layout, so every
     * child must carry an itemType from 0 to 4.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        ItemObject item = getChildItem(groupPosition, childPosition);
        return item.itemType;
    }

    /**
     * Must be larger than the largest itemType; with types 0 to 4 that is 5.
     */
    @Override
    public int getChildTypeCount() {
        return 5;
    }

    /**
     * Reads the snapshot, not the map, so keys added to the map show up only after updateData.
     */
    @Override
    public int getGroupCount() {
        return groups.length;
    }

    /**
     * Negative positions, which the header and footer callbacks can pass, give 0 instead of an
     * exception. A key that maps to null also gives 0.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (groups != null && groupData != null && groupPosition >= 0) {
            Object key = groups[groupPosition];
            return groupData.get(key) != null ? groupData.get(key).size() : 0;
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    /**
     * Casts the snapshot entry back to ItemObject. The result is the same object that serves as
     * the key into groupData.
     */
    public ItemObject getGroupItem(int groupPosition) {
        if (groups == null) return null;
        return (ItemObject) groups[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    /**
     * Finds the child through the key snapshot. Positions must be in range and the key must have a
     * list; otherwise the index or the null list access throws.
     */
    public ItemObject getChildItem(int groupPosition, int childPosition) {
        if (groups == null || groupData == null) return null;
        Object key = groups[groupPosition];
        return groupData.get(key).get(childPosition);
    }

    /**
     * All ids are 0 and hasStableIds is false, so the list cannot match rows across data changes
     * by id and rebinds them by position after each notifyDataSetChanged.
     */
    @Override
    public long getGroupId(int groupPosition) {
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

    /**
     * Inflates the group row without a parent. It fills the description and status texts of the
     * group model and shows its date through DateUtil. setHeaderAlpha also calls this to redraw
     * the pinned header.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_ci_problem_rectify_group, null);
        }
        RelativeLayout titleLayout = (RelativeLayout) convertView.findViewById(R.id.ll_title);
        TextView descText = (TextView) convertView.findViewById(R.id.tvDesc);
        TextView statusText = (TextView) convertView.findViewById(R.id.tvStutas);
        TextView timeText = (TextView) convertView.findViewById(R.id.tvTime);
        ImageView dropImage = (ImageView) convertView.findViewById(R.id.img_drop);
        // The group key's object must be a CiQuestionAdapterModel. A null model leaves the
        // recycled view's old texts and arrow untouched.
        CiQuestionAdapterModel group = (CiQuestionAdapterModel) getGroupItem(groupPosition).object;
        if (group != null) {
            descText.setText(group.getZjyptxt());
            statusText.setText(group.getZjyppz_t());
            // The time is cleared, then written only when present and parsable; a parse failure is only printed.
            timeText.setText("");
            if (!TextUtils.isEmpty(group.getZdate_ts_tjsj())) {
                try {
                    String time = DateUtil.formatTime(DateUtil.parse(group.getZdate_ts_tjsj()));
                    timeText.setText(time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The drop arrow's selected state follows isExpanded, so the arrow drawable can switch
            // on the selected state.
            dropImage.setSelected(isExpanded);
        }
        return convertView;
    }

    /**
     * Dispatches on the child's itemType. A value outside 0 to 4 throws a RuntimeException, so the
     * data source must hold only these types.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ItemObject item = getChildItem(groupPosition, childPosition);

        switch (item.itemType) {
            case CiProblemRectifyAdapter.TYPE_TITLE: // question type
                return getTitleChildView(groupPosition, childPosition, item, convertView);
            case CiProblemRectifyAdapter.TYPE_AXIS: // question item
                return getAxisChildView(groupPosition, childPosition, item, convertView);
            case CiProblemRectifyAdapter.TYPE_FOOTER: // perception item
                return getPerceptionChildView(groupPosition, childPosition, item, convertView);
            case CiProblemRectifyAdapter.TYPE_WORKSITE:
                return getWorksiteChildView(groupPosition, convertView);
            case CiProblemRectifyAdapter.TYPE_SUBMIT:
                return getSubmitChildView(groupPosition, convertView);
            default:
                throw new RuntimeException("没有定义的child itemType，请检查适配器的数据源");
        }
    }

    /**
     * Title rows show the type model's name and an arrow whose selected state is the row's own
     * expand flag. A click flips the expand flag of each axis row in the same group whose task
     * guid equals the title's, then flips the title itself and refreshes.
     */
    private View getTitleChildView(final int groupPosition, final int childPosition, final ItemObject item, View convertView) {
        TitleViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_ci_problem_rectify_child_title, null);
            holder = new TitleViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TitleViewHolder) convertView.getTag();
        }

        // The title row's object must be a CiQuestionTypeModel; its task guid links it to the axis
        // rows beneath it.
        final CiQuestionTypeModel typeModel = (CiQuestionTypeModel) item.object;
        holder.arrowImage.setSelected(item.isExpand());
        holder.titleText.setText(typeModel.getZjcxid_t());
        holder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ItemObject> list = groupData.get(getGroupItem(groupPosition));
                for (ItemObject subObject : list) {
                    if (subObject.itemType == CiProblemRectifyAdapter.TYPE_AXIS) {
                        CiQuestionModel axisModel = (CiQuestionModel) subObject.object;
                        // The axis rows get !item.isExpand() computed before the title is toggled,
                        // so they end equal to the title's new state. Example: a collapsed title
                        // (false) sets its rows to true and then itself to true.
                        if (axisModel.getZtask_guid().equals(typeModel.getZtask_guid())) {
                            subObject.setExpand(!item.isExpand());
                        }
                    }
                }
                item.setExpand(!item.isExpand());
                updateData(groupData);
            }
        });
        return convertView;
    }

    /**
     * Axis rows hold one question. When the row's expand flag is false, only the body is hidden
     * and nothing is rebound. Otherwise the row fills texts and dates, wires its check box and
     * applies styling per status code. It binds photo slots 1 to 3 from the question's fields 1 to
     * 3. Slots 4 to 6 are editable for status "200" and read-only from fields 4 to 6 for any other
     * status.
     */
    private View getAxisChildView(final int groupPosition, final int childPosition, final ItemObject item, View convertView) {
        AxisViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_ci_problem_rectify_child_axis, null);
            holder = new AxisViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AxisViewHolder) convertView.getTag();
        }

        if (item.isExpand()) {
            holder.axisLayout.setVisibility(View.VISIBLE);
            final CiQuestionModel question = (CiQuestionModel) item.object;
            if (question != null) {

                holder.stateText.setText(question.getZwtlxzt_t());

                // All three date texts are cleared first because the view may be recycled from
                // another question. Without this, a missing or unparsable date would keep showing
                // the old value.
                holder.createTimeText.setText("");
                holder.completeTimeText.setText("");
                holder.rectifyDateText.setText("");
                if (!TextUtils.isEmpty(question.getCreated_ts())) {
                    try {
                        String time = DateUtil.formatTime(DateUtil.parse(question.getCreated_ts()));
                        holder.createTimeText.setText(time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(question.getZyqwcsj_ts())) {
                    try {
                        // This field goes through formatDate, while the creation and rectify
                        // fields go through formatTime.
                        String time = DateUtil.formatDate(DateUtil.parse(question.getZyqwcsj_ts()));
                        holder.completeTimeText.setText(time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                holder.positionText.setText(question.getZwtbw());
                holder.problemTypeText.setText(question.getZwtlxid_t());
                holder.levelText.setText(question.getZwtjb_t());
                holder.problemDescText.setText(TextUtils.isEmpty(question.getZwt_des()) ? "" : question.getZwt_des());

                // Only the exact value "X" shows the measure block, with the value and the unit
                // joined by a space. getZsfclz must not return null here because equals is called
                // on it.
                if (question.getZsfclz().equals("X")) {
                    holder.measureLayout.setVisibility(View.VISIBLE);
                    holder.measureText.setText(question.getZclz() + " " + question.getZcldw());
                } else {
                    holder.measureLayout.setVisibility(View.GONE);
                }

                // Toggling a question's check cascades upward. The title with the same task guid
                // becomes checked only if all its axis rows are checked, and the group becomes
                // checked only if all its title rows are checked.
                holder.checkLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        item.setCheck(!item.isCheck());
                        // 获取父节点、子节点，刷新数据
                        ItemObject group = getGroupItem(groupPosition);
                        List<ItemObject> children = groupData.get(group);
                        ItemObject typeObject = null;
                        CiQuestionTypeModel typeModel = null;
                        // If several titles share the guid, the last one in the list is kept.
                        for (ItemObject itemObject : children) {
                            if (itemObject.itemType == CiProblemRectifyAdapter.TYPE_TITLE) {
                                CiQuestionTypeModel subTypemodel = (CiQuestionTypeModel) itemObject.object;
                                if (question.getZtask_guid().equals(subTypemodel.getZtask_guid())) {
                                    typeObject = itemObject;
                                    typeModel = subTypemodel;
                                }
                            }
                        }
                        // Without a matching title, neither the title nor the group flag is
                        // recomputed and no refresh is requested.
                        if (typeModel != null) {
                            boolean isAllChecked = true;
                            for (ItemObject obj : children) {
                                if (obj.itemType == CiProblemRectifyAdapter.TYPE_AXIS) {
                                    CiQuestionModel questionModel = (CiQuestionModel) obj.object;
                                    if (questionModel.getZtask_guid().equals(typeModel.getZtask_guid())) {
                                        if (!obj.isCheck()) isAllChecked = false;
                                    }
                                }
                            }
                            // Example: a title with three rows, two of them checked, stays
                            // unchecked. Checking the third sets it, and if each other title in
                            // the group is already checked, the group flag becomes true as well.
                            typeObject.setCheck(isAllChecked);
                            isAllChecked = true;
                            for (ItemObject itemObject : children) {
                                if (itemObject.itemType == CiProblemRectifyAdapter.TYPE_TITLE) {
                                    if (!itemObject.isCheck()) isAllChecked = false;
                                }
                            }
                            group.setCheck(isAllChecked);
                            updateData(groupData);
                        }
                    }
                });

                holder.checkBox.setSelected(item.isCheck());

                // The status code drives the styling. Only "200" shows the per-type check area;
                // "100", "300", "500" and unknown codes make it invisible but keep its space.
                // "300" and "500" show the rectify date line, and "500" uses the other text
                // colour. An empty code skips the switch, which leaves these views as the recycled
                // row last set them.
                String type = question.getZwtlxzt();

                if (!TextUtils.isEmpty(type)) {
                    switch (type) {
                        case "100":
                            holder.typeCheckLayout.setVisibility(View.INVISIBLE);
                            holder.stateText.setTextColor(activity.getResources().getColor(R.color.text_84f));
                            holder.rectifyDateText.setVisibility(View.GONE);
                            break;
                        case "200":
                            holder.typeCheckLayout.setVisibility(View.VISIBLE);
                            holder.stateText.setTextColor(activity.getResources().getColor(R.color.text_84f));
                            holder.rectifyDateText.setVisibility(View.GONE);
                            break;
                        case "300":
                            holder.typeCheckLayout.setVisibility(View.INVISIBLE);
                            holder.stateText.setTextColor(activity.getResources().getColor(R.color.text_84f));
                            holder.rectifyDateText.setVisibility(View.VISIBLE);
                            // The rectify date line is made visible even when the date is empty or
                            // fails to parse; in that case it shows the text cleared above.
                            if (!TextUtils.isEmpty(question.getZzgsj_ts())) {
                                try {
                                    String time = DateUtil.formatTime(DateUtil.parse(question.getZzgsj_ts()));
                                    holder.rectifyDateText.setText("整改时间：" + time);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case "500":
                            holder.typeCheckLayout.setVisibility(View.INVISIBLE);
                            holder.stateText.setTextColor(activity.getResources().getColor(R.color.text_839));
                            holder.rectifyDateText.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(question.getZzgsj_ts())) {
                                try {
                                    String time = DateUtil.formatTime(DateUtil.parse(question.getZzgsj_ts()));
                                    holder.rectifyDateText.setText("整改时间：" + time);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        default:
                            holder.typeCheckLayout.setVisibility(View.INVISIBLE);
                            holder.stateText.setTextColor(activity.getResources().getColor(R.color.text_84f));
                            holder.rectifyDateText.setVisibility(View.GONE);
                            break;
                    }
                }

                // images holds only the filled slots, in slot order, so slot numbers and list
                // indexes differ whenever an earlier slot is empty.
                final ArrayList<CIProblemImage> images = new ArrayList<>();
                if (!TextUtils.isEmpty(question.getZbucket1()) && !TextUtils.isEmpty(question.getZobject_name1())) {
                    CIProblemImage photo = new CIProblemImage();
                    photo.setBucket(question.getZbucket1());
                    photo.setObjectName(question.getZobject_name1());
                    images.add(photo);
                    holder.photoLayout1.setVisibility(View.VISIBLE);
                    holder.deleteImage1.setVisibility(View.GONE);
                    loadImage(photo.getBucket(), photo.getObjectName(), holder.photoImage1);
                } else {
                    holder.photoLayout1.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(question.getZbucket2()) && !TextUtils.isEmpty(question.getZobject_name2())) {
                    CIProblemImage photo = new CIProblemImage();
                    photo.setBucket(question.getZbucket2());
                    photo.setObjectName(question.getZobject_name2());
                    images.add(photo);
                    holder.photoLayout2.setVisibility(View.VISIBLE);
                    holder.deleteImage2.setVisibility(View.GONE);
                    loadImage(photo.getBucket(), photo.getObjectName(), holder.photoImage2);
                } else {
                    holder.photoLayout2.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(question.getZbucket3()) && !TextUtils.isEmpty(question.getZobject_name3())) {
                    CIProblemImage photo = new CIProblemImage();
                    photo.setBucket(question.getZbucket3());
                    photo.setObjectName(question.getZobject_name3());
                    images.add(photo);
                    holder.photoLayout3.setVisibility(View.VISIBLE);
                    holder.deleteImage3.setVisibility(View.GONE);
                    loadImage(photo.getBucket(), photo.getObjectName(), holder.photoImage3);
                } else {
                    holder.photoLayout3.setVisibility(View.GONE);
                }

                // Each slot opens the browser at its photo's index in images.
                holder.photoImage1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImageBrowser(images, 0);
                    }
                });
                holder.photoImage2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Slot 2 opens index 0 when slot 1 is empty and index 1 otherwise.
                        // Example: with photos in slots 2 and 3 only, images is [p2, p3], so slot
                        // 2 opens index 0.
                        openImageBrowser(images, TextUtils.isEmpty(question.getZbucket1()) || TextUtils.isEmpty(question.getZobject_name1()) ? 0 : 1);
                    }
                });
                holder.photoImage3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Slot 3, when shown, is the last entry. With slots 1 and 3 filled, images
                        // is [p1, p3] and this opens index 1.
                        openImageBrowser(images, images.size() - 1);
                    }
                });

                // For status "200", slots 4 to 6 come from the question's image list, where images
                // can be added or deleted. getImgList must return an ArrayList or null for this
                // cast to succeed.
                if ("200".equals(type)) {
                    bindAxisImages(holder, (ArrayList<CIProblemImage>) question.getImgList(), item);
                } else {
                    // fixImages is compacted and indexed the same way as images is for slots 1 to
                    // 3.
                    final ArrayList<CIProblemImage> fixImages = new ArrayList<>();
                    if (!TextUtils.isEmpty(question.getZbucket4()) && !TextUtils.isEmpty(question.getZobject_name4())) {
                        CIProblemImage photo = new CIProblemImage();
                        photo.setBucket(question.getZbucket4());
                        photo.setObjectName(question.getZobject_name4());
                        fixImages.add(photo);
                        holder.photoLayout4.setVisibility(View.VISIBLE);
                        holder.deleteImage4.setVisibility(View.GONE);
                        loadImage(photo.getBucket(), photo.getObjectName(), holder.photoImage4);
                    } else {
                        holder.photoLayout4.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(question.getZbucket5()) && !TextUtils.isEmpty(question.getZobject_name5())) {
                        CIProblemImage photo = new CIProblemImage();
                        photo.setBucket(question.getZbucket5());
                        photo.setObjectName(question.getZobject_name5());
                        fixImages.add(photo);
                        holder.photoLayout5.setVisibility(View.VISIBLE);
                        holder.deleteImage5.setVisibility(View.GONE);
                        loadImage(photo.getBucket(), photo.getObjectName(), holder.photoImage5);
                    } else {
                        holder.photoLayout5.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(question.getZbucket6()) && !TextUtils.isEmpty(question.getZobject_name6())) {
                        CIProblemImage photo = new CIProblemImage();
                        photo.setBucket(question.getZbucket6());
                        photo.setObjectName(question.getZobject_name6());
                        fixImages.add(photo);
                        holder.photoLayout6.setVisibility(View.VISIBLE);
                        holder.deleteImage6.setVisibility(View.GONE);
                        loadImage(photo.getBucket(), photo.getObjectName(), holder.photoImage6);
                    } else {
                        holder.photoLayout6.setVisibility(View.GONE);
                    }
                    holder.photoImage4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openImageBrowser(fixImages, 0);
                        }
                    });
                    holder.photoImage5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same rule as slot 2: index 0 when slot 4 is empty, otherwise 1.
                            openImageBrowser(fixImages, TextUtils.isEmpty(question.getZbucket4()) || TextUtils.isEmpty(question.getZobject_name4()) ? 0 : 1);
                        }
                    });
                    holder.photoImage6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Slot 6 opens the last index of fixImages; with only slot 6 filled,
                            // that is 0.
                            openImageBrowser(fixImages, fixImages.size() - 1);
                        }
                    });
                }
            }
        } else {
            // Collapsed rows only hide the body. The texts and listeners from the last bind stay
            // on the hidden views.
            holder.axisLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Footer-type rows inflate a fixed layout and bind no data. The positions and the item are not
     * read.
     */
    private View getPerceptionChildView(int groupPosition, int childPosition, ItemObject item, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_ci_problem_rectify_child_perception, null);
        }
        return convertView;
    }

    /**
     * Worksite rows show up to three photos taken from the group model's fields 7 to 9. They use
     * the same compacted list and click indexing as slots 1 to 3 of an axis row, and the delete
     * icons stay hidden.
     */
    private View getWorksiteChildView(int groupPosition, View convertView) {
        WorksiteViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_ci_problem_rectify_child_worksitept, null);
            holder = new WorksiteViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (WorksiteViewHolder) convertView.getTag();
        }

        // The group model is shared by the children of its group. A null model leaves the recycled
        // slots as they were.
        final CiQuestionAdapterModel group = (CiQuestionAdapterModel) getGroupItem(groupPosition).object;

        if (group != null) {

            final ArrayList<CIProblemImage> images = new ArrayList<>();
            if (!TextUtils.isEmpty(group.getZbucket7()) && !TextUtils.isEmpty(group.getZobject_name7())) {
                CIProblemImage photo = new CIProblemImage();
                photo.setBucket(group.getZbucket7());
                photo.setObjectName(group.getZobject_name7());
                images.add(photo);
                holder.photoLayout1.setVisibility(View.VISIBLE);
                holder.deleteImage1.setVisibility(View.GONE);
                loadImage(photo.getBucket(), photo.getObjectName(), holder.photoImage1);
            } else {
                holder.photoLayout1.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(group.getZbucket8()) && !TextUtils.isEmpty(group.getZobject_name8())) {
                CIProblemImage photo = new CIProblemImage();
                photo.setBucket(group.getZbucket8());
                photo.setObjectName(group.getZobject_name8());
                holder.photoLayout2.setVisibility(View.VISIBLE);
                holder.deleteImage2.setVisibility(View.GONE);
                images.add(photo);
                loadImage(photo.getBucket(), photo.getObjectName(), holder.photoImage2);
            } else {
                holder.photoLayout2.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(group.getZbucket9()) && !TextUtils.isEmpty(group.getZobject_name9())) {
                CIProblemImage photo = new CIProblemImage();
                photo.setBucket(group.getZbucket9());
                photo.setObjectName(group.getZobject_name9());
                images.add(photo);
                holder.photoLayout3.setVisibility(View.VISIBLE);
                holder.deleteImage3.setVisibility(View.GONE);
                loadImage(photo.getBucket(), photo.getObjectName(), holder.photoImage3);
            } else {
                holder.photoLayout3.setVisibility(View.GONE);
            }
            holder.photoImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageBrowser(images, 0);
                }
            });
            holder.photoImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageBrowser(images, TextUtils.isEmpty(group.getZbucket7()) || TextUtils.isEmpty(group.getZobject_name7()) ? 0 : 1);
                }
            });
            holder.photoImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageBrowser(images, images.size() - 1);
                }
            });
        }
        return convertView;
    }

    /**
     * Submit rows show the group's check flag and a commit button. The check applies the group's
     * negated flag to each child, title and axis rows alike, before it flips the group, so all of
     * them end equal to the group's new state.
     */
    private View getSubmitChildView(final int groupPosition, View convertView) {
        SubmitViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_ci_problem_rectify_child_submit, null);
            holder = new SubmitViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SubmitViewHolder) convertView.getTag();
        }

        final ItemObject groupItem = getGroupItem(groupPosition);
        holder.checkText.setSelected(groupItem.isCheck());
        holder.checkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ItemObject> children = groupData.get(groupItem);
                for (ItemObject itemObject : children) {
                    itemObject.setCheck(!groupItem.isCheck());
                }
                groupItem.setCheck(!groupItem.isCheck());
                updateData(groupData);
            }
        });
        // Commit hands the group key to the listener; with no listener set, the click does
        // nothing.
        holder.commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSubmit(groupItem);
                }
            }
        });

        return convertView;
    }

    /**
     * 绑定整改照片
     */
    private void bindAxisImages(AxisViewHolder holder, ArrayList<CIProblemImage> images, final ItemObject item) {
        // Lays out slots 4 to 6 from the image list. Each image fills the next slot and gets a
        // delete icon, and the slot after the last image shows the add-picture icon. Clicking the
        // add icon calls onPictureAction with that slot index and 0. An empty or null list makes
        // slot 4 the add slot and hides slots 5 and 6. A list of more than three matches no
        // branch, so the slots keep their earlier state.
        if (images == null || images.size() == 0) {
            holder.photoLayout4.setVisibility(View.VISIBLE);
            holder.deleteImage4.setVisibility(View.GONE);
            // The add slot gets a drawable instead of loadImage, which replaces whatever image the
            // recycled view showed.
            holder.photoImage4.setImageResource(R.drawable.common_add_picture);
            holder.photoImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPictureAction(0, 0, item);
                    }
                }
            });
            holder.photoLayout5.setVisibility(View.GONE);
            holder.photoLayout6.setVisibility(View.GONE);
        } else if (images.size() == 1) {
            // One image: slot 4 shows it with a delete icon, slot 5 becomes the add slot with
            // index 1, and slot 6 is hidden.
            holder.photoLayout4.setVisibility(View.VISIBLE);
            holder.deleteImage4.setVisibility(View.VISIBLE);
            final ArrayList<CIProblemImage> photoList = images;
            CIProblemImage photo = images.get(0);
            loadImage(photo.getBucket(), photo.getObjectName(), holder.photoImage4);
            holder.photoImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageBrowser(photoList, 0);
                }
            });
            holder.deleteImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Delete reports the slot index, the image at that index and the row item;
                        // the removal itself is left to the listener.
                        listener.onPictureDelete(0, photoList.get(0), item);
                    }
                }
            });

            holder.photoLayout5.setVisibility(View.VISIBLE);
            holder.deleteImage5.setVisibility(View.GONE);
            holder.photoImage5.setImageResource(R.drawable.common_add_picture);
            holder.photoImage5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPictureAction(1, 0, item);
                    }
                }
            });
            holder.photoLayout6.setVisibility(View.GONE);
        } else if (images.size() == 2) {
            // Two images fill slots 4 and 5 with delete icons, and slot 6 becomes the add slot
            // with index 2.
            holder.photoLayout4.setVisibility(View.VISIBLE);
            holder.deleteImage4.setVisibility(View.VISIBLE);
            final ArrayList<CIProblemImage> photoList = images;
            CIProblemImage photo = images.get(0);
            loadImage(photo.getBucket(), photo.getObjectName(), holder.photoImage4);
            holder.photoImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageBrowser(photoList, 0);
                }
            });
            holder.deleteImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPictureDelete(0, photoList.get(0), item);
                    }
                }
            });

            holder.photoLayout5.setVisibility(View.VISIBLE);
            holder.deleteImage5.setVisibility(View.VISIBLE);
            CIProblemImage photo2 = photoList.get(1);
            loadImage(photo2.getBucket(), photo2.getObjectName(), holder.photoImage5);
            holder.photoImage5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageBrowser(photoList, 1);
                }
            });
            holder.deleteImage5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPictureDelete(1, photoList.get(1), item);
                    }
                }
            });

            holder.photoLayout6.setVisibility(View.VISIBLE);
            holder.deleteImage6.setVisibility(View.GONE);
            holder.photoImage6.setImageResource(R.drawable.common_add_picture);
            holder.photoImage6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPictureAction(2, 0, item);
                    }
                }
            });
        } else if (images.size() == 3) {
            // Three images fill all three slots with delete icons, so no add slot remains.
            holder.photoLayout4.setVisibility(View.VISIBLE);
            holder.deleteImage4.setVisibility(View.VISIBLE);
            final ArrayList<CIProblemImage> photoList = images;
            CIProblemImage photo = images.get(0);
            loadImage(photo.getBucket(), photo.getObjectName(), holder.photoImage4);
            holder.photoImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageBrowser(photoList, 0);
                }
            });
            holder.deleteImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPictureDelete(0, photoList.get(0), item);
                    }
                }
            });

            holder.photoLayout5.setVisibility(View.VISIBLE);
            holder.deleteImage5.setVisibility(View.VISIBLE);
            CIProblemImage photo2 = photoList.get(1);
            loadImage(photo2.getBucket(), photo2.getObjectName(), holder.photoImage5);
            holder.photoImage5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageBrowser(photoList, 1);
                }
            });
            holder.deleteImage5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPictureDelete(1, photoList.get(1), item);
                    }
                }
            });

            holder.photoLayout6.setVisibility(View.VISIBLE);
            holder.deleteImage6.setVisibility(View.VISIBLE);
            CIProblemImage photo3 = photoList.get(2);
            loadImage(photo3.getBucket(), photo3.getObjectName(), holder.photoImage6);
            holder.photoImage6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageBrowser(photoList, 2);
                }
            });
            holder.deleteImage6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPictureDelete(2, photoList.get(2), item);
                    }
                }
            });
        }
    }

    /**
     * Starts CiBrowseImageActivity with the whole list under "url" and the first index to show
     * under "position". Callers compute that index against the compacted list they pass.
     */
    private void openImageBrowser(ArrayList<CIProblemImage> images, int position) {
        Intent intent = new Intent(activity, CiBrowseImageActivity.class);
        intent.putExtra("url", images);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    /**
     * 显示照片，先从本地库中获取，没有就从云端下载
     */
    private void loadImage(String bucket4, String objectName4, final ImageView imageView) {
        // Makes the view visible and puts the loading placeholder on it before any lookup, so a
        // recycled view never shows the previous photo while this one loads. bucket4 and
        // objectName4 identify the stored object for any slot, not only slot 4.
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.common_picture_loading);
        CIProblemImage localImage = imageMgr.queryByBucketImg(bucket4, objectName4);
        // A local hit is displayed from its stored path, with no download.
        if (localImage != null) {
            // 如果在本地库中找到则直接显示
            ImageLoader.display(activity, localImage.getObjectPath(), imageView);
        } else {
            // 去云端获取
            ImageDownloadHelper.getInstance().download(activity.getApplicationContext(), bucket4, objectName4, new ImageDownloadHelper.DownloadCallback() {
                // A failed download leaves the loading placeholder in place.
                @Override
                public void onFailure() {

                }

                // Success does not touch this ImageView. It calls notifyDataSetChanged, which
                // rebinds the visible rows and so calls loadImage again for them.
                @Override
                public void onSuccess(String path) {
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Returns TYPE_AXIS (1) for an expanded group and TYPE_TITLE (0) for a collapsed one, as the
     * header state code.
     */
    @Override
    public int getGroupState(int groupPosition) {
        boolean isExpanded = listView.isGroupExpanded(groupPosition);
        return isExpanded ? CiProblemRectifyAdapter.TYPE_AXIS : CiProblemRectifyAdapter.TYPE_TITLE;
    }

    /**
     * Checked in order. Example: with 5 children, position 4 gives TYPE_FOOTER and position 2
     * gives TYPE_AXIS. For an empty group, count - 1 is -1, so position -1 gives TYPE_FOOTER
     * before the collapsed test is reached.
     */
    @Override
    public int getChildState(int groupPosition, int childPosition) {
        int count = getChildrenCount(groupPosition);
        if (childPosition == count - 1) {
            return CiProblemRectifyAdapter.TYPE_FOOTER;
        } else if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
            return CiProblemRectifyAdapter.TYPE_TITLE;
        } else {
            return CiProblemRectifyAdapter.TYPE_AXIS;
        }
    }

    /**
     * Ignores the alpha and the location and rebinds the pinned header with getGroupView, using
     * the group's current expanded state. The header view is passed as convertView, so it needs
     * the group row's view ids, or the lookups there return null.
     */
    @Override
    public void setHeaderAlpha(View header, int groupPosition, int firstVisibleLocation, int alpha) {
        this.getGroupView(groupPosition, listView.isGroupExpanded(groupPosition), header, null);
    }

    /**
     * Children are never selectable, so taps are handled by the listeners set on views inside each
     * row.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Records the child position for the group and returns true for each header click.
     */
    @Override
    public boolean onHeaderClick(int groupPosition, int childPosition, View headerView, float x, float y) {
        selectedChildPositions.put(groupPosition, childPosition);
        return true;
    }

    /**
     * Tests run in order, so position 0 gives TYPE_FOOTER even for an empty group. Otherwise, a
     * collapsed group at position -1 or an empty group gives TYPE_TITLE. A group whose status is
     * "400" or "500" also gives TYPE_TITLE, and the rest give TYPE_AXIS.
     */
    @Override
    public int getFooterState(int groupPosition, int childPosition) {
        int count = getChildrenCount(groupPosition), type = CiProblemRectifyAdapter.TYPE_AXIS;
        if (childPosition == 0) {
            type = CiProblemRectifyAdapter.TYPE_FOOTER;
        } else if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
            type = CiProblemRectifyAdapter.TYPE_TITLE;
        } else if (count == 0) {
            type = CiProblemRectifyAdapter.TYPE_TITLE;
        } else {
            CiQuestionAdapterModel group = (CiQuestionAdapterModel) getGroupItem(groupPosition).object;
            if (group != null) {
                String action = group.getZjypzt();
                if (!TextUtils.isEmpty(action) && (action.equals("400") || action.equals("500"))) {
                    type = CiProblemRectifyAdapter.TYPE_TITLE;
                }
            }
        }
        return type;
    }

    /**
     * Shows the group's check flag on the footer's R.id.cb view; the alpha and the child position
     * are not read.
     */
    @Override
    public void setFooterAlpha(View footer, int groupPosition, int childPosition, int alpha) {
        Log.d(TAG, "configureTreeFooter: " + groupPosition);
        ItemObject item = getGroupItem(groupPosition);
        View view = footer.findViewById(R.id.cb);
        view.setSelected(item.isCheck());
    }

    @Override
    public boolean onFooterClick(int groupPosition, int childPosition, View footerView, float x, float y) {
        // A null footer view returns true and changes no state.
        if (footerView == null) {
            return true;
        }
        // Example: on a screen 1080 px wide at density 3, 120 dp is 360 px. A tap at x up to 720
        // toggles the checks, and a tap beyond 720 submits.
        ItemObject item = getGroupItem(groupPosition);
        // 点击位置在右侧 120dp 以内视为点击提交按钮，否则切换全选
        if (x <= ScreenUtils.getScreenWidth(activity) - DensityUtils2.dp2px(activity, 120.0F)) {
            // Same cascade as the submit row: each child takes the group's negated flag, then the
            // group flips and the list refreshes.
            List<ItemObject> children = groupData.get(item);
            for (ItemObject itemObject : children) {
                itemObject.setCheck(!item.isCheck());
            }
            item.setCheck(!item.isCheck());
            updateData(groupData);
            return false;
        }
        // Handled taps return false. True comes back only for a null footer view or a submit tap
        // with no listener set.
        if (listener != null) {
            listener.onSubmit(item);
            return false;
        }
        return true;
    }

    /**
     * Replaces any earlier listener. Until one is set, picture, delete and submit taps are
     * ignored.
     */
    public void setOnItemActionListener(ProblemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the views once per inflated layout. The holder is stored in the view's tag so
     * recycled rows skip findViewById.
     */
    static class TitleViewHolder {
        TextView titleText;
        ImageView arrowImage;
        FrameLayout titleLayout;

        public TitleViewHolder(View itemView) {
            this.titleText = (TextView) itemView.findViewById(R.id.tvTitle);
            this.arrowImage = (ImageView) itemView.findViewById(R.id.ivArrow);
            this.titleLayout = (FrameLayout) itemView.findViewById(R.id.ll_child_title);
        }
    }

    /**
     * Each photo slot is an included layout holding an R.id.img image and an R.id.img_delete icon.
     * Slots 1 to 3 show the question's own photos, and slots 4 to 6 show the second set.
     */
    static class AxisViewHolder {
        TextView positionText, problemTypeText, createTimeText, completeTimeText, levelText, rectifyText,
                stateText, problemDescText, rectifyDateText, measureText;
        LinearLayout axisLayout, checkLayout, rectifyLayout, measureLayout;
        RecyclerView recyclerView1, recyclerView2;
        ImageView checkBox;
        TextView typeText;
        LinearLayout typeCheckLayout;

        View photoLayout1, photoLayout2, photoLayout3, photoLayout4, photoLayout5, photoLayout6;
        ImageView photoImage1, photoImage2, photoImage3, photoImage4, photoImage5, photoImage6;
        ImageView deleteImage1, deleteImage2, deleteImage3, deleteImage4, deleteImage5, deleteImage6;
        View itemView;

        public AxisViewHolder(View view) {
            this.itemView = view;
            bindViews();
        }

        private void bindViews() {
            checkLayout = (LinearLayout) itemView.findViewById(R.id.ll_cb);
            checkBox = (ImageView) itemView.findViewById(R.id.cb);
            typeText = (TextView) itemView.findViewById(R.id.tv_zwtlxid_t);
            axisLayout = (LinearLayout) itemView.findViewById(R.id.ll_ci_problem_rectify_child_axis);
            rectifyLayout = (LinearLayout) itemView.findViewById(R.id.ll_rectify);
            typeCheckLayout = (LinearLayout) itemView.findViewById(R.id.ll_zwtlxid_cb);
            rectifyDateText = (TextView) itemView.findViewById(R.id.tv_date_rectify);

            stateText = (TextView) itemView.findViewById(R.id.tv_state);
            createTimeText = (TextView) itemView.findViewById(R.id.tv_create_time);
            completeTimeText = (TextView) itemView.findViewById(R.id.tv_complete_time);
            positionText = (TextView) itemView.findViewById(R.id.tv_problem_bw);
            problemTypeText = (TextView) itemView.findViewById(R.id.tv_problem_type);
            levelText = (TextView) itemView.findViewById(R.id.tv_problem_lever);
            rectifyText = (TextView) itemView.findViewById(R.id.tv_isRectify);
            problemDescText = (TextView) itemView.findViewById(R.id.tv_problem_desc);
            measureText = (TextView) itemView.findViewById(R.id.tv_zclz);
            measureLayout = (LinearLayout) itemView.findViewById(R.id.ll_zclz);

            photoLayout1 = itemView.findViewById(R.id.img1);
            photoImage1 = (ImageView) photoLayout1.findViewById(R.id.img);
            deleteImage1 = (ImageView) photoLayout1.findViewById(R.id.img_delete);
            photoLayout2 = itemView.findViewById(R.id.img2);
            photoImage2 = (ImageView) photoLayout2.findViewById(R.id.img);
            deleteImage2 = (ImageView) photoLayout2.findViewById(R.id.img_delete);
            photoLayout3 = itemView.findViewById(R.id.img3);
            photoImage3 = (ImageView) photoLayout3.findViewById(R.id.img);
            deleteImage3 = (ImageView) photoLayout3.findViewById(R.id.img_delete);
            photoLayout4 = itemView.findViewById(R.id.img4);
            photoImage4 = (ImageView) photoLayout4.findViewById(R.id.img);
            deleteImage4 = (ImageView) photoLayout4.findViewById(R.id.img_delete);
            photoLayout5 = itemView.findViewById(R.id.img5);
            photoImage5 = (ImageView) photoLayout5.findViewById(R.id.img);
            deleteImage5 = (ImageView) photoLayout5.findViewById(R.id.img_delete);
            photoLayout6 = itemView.findViewById(R.id.img6);
            photoImage6 = (ImageView) photoLayout6.findViewById(R.id.img);
            deleteImage6 = (ImageView) photoLayout6.findViewById(R.id.img_delete);
        }
    }

    /**
     * Holds the three photo slots of a worksite row, built from the same included slot layout as
     * the axis row.
     */
    static class WorksiteViewHolder {
        View photoLayout1, photoLayout2, photoLayout3;
        ImageView photoImage1, photoImage2, photoImage3;
        ImageView deleteImage1, deleteImage2, deleteImage3;

        public WorksiteViewHolder(View view) {
            photoLayout1 = view.findViewById(R.id.img1);
            photoImage1 = (ImageView) photoLayout1.findViewById(R.id.img);
            deleteImage1 = (ImageView) photoLayout1.findViewById(R.id.img_delete);
            photoLayout2 = view.findViewById(R.id.img2);
            photoImage2 = (ImageView) photoLayout2.findViewById(R.id.img);
            deleteImage2 = (ImageView) photoLayout2.findViewById(R.id.img_delete);
            photoLayout3 = view.findViewById(R.id.img3);
            photoImage3 = (ImageView) photoLayout3.findViewById(R.id.img);
            deleteImage3 = (ImageView) photoLayout3.findViewById(R.id.img_delete);
        }
    }

    /**
     * Its constructor binds no views, and getPerceptionChildView does not create it.
     */
    static class PerceptionViewHolder {
        TextView descriptionText, statusText, valueText;
        ImageView iconImage;

        public PerceptionViewHolder(View view) {

        }
    }

    /**
     * Both views are TextViews; the check state is shown through setSelected rather than a
     * checkable widget.
     */
    static class SubmitViewHolder {
        TextView checkText, commitButton;

        public SubmitViewHolder(View view) {
            checkText = (TextView) view.findViewById(R.id.cb);
            commitButton = (TextView) view.findViewById(R.id.btn_commit);
        }
    }

    /**
     * onPictureAction and onPictureDelete receive the slot index 0 to 2 within slots 4 to 6 as
     * type, and this adapter passes 0 as onPictureAction's position. onSubmit receives the group
     * key, from either the submit row or the pinned footer.
     */
    public interface ProblemActionListener {
        void onPictureAction(int type, int position, ItemObject item); // 选择照片

        void onPictureChanged(int type, CIProblemImage image, int position, ItemObject item);

        void onPictureDelete(int type, CIProblemImage image, ItemObject item); // 删除照片

        void onSubmit(ItemObject group); // 提交
    }

}
