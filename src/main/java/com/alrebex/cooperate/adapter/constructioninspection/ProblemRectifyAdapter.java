/*
 * Drives an ExpandableListView whose groups are inspection records and whose children come in five
 * row kinds: question-type titles, question details with photos, a layout-only perception row,
 * worksite photos and a submit row. Data sits in one map from group item to its ordered child
 * list. groupKeys snapshots the keys, so positions follow the map's iteration order, and
 * refreshData must run after the map changes. Click handlers flip expand and check flags on the
 * ItemObjects and then call refreshData to rebind. Photo, select, submit, recall, batch and delete
 * actions go out through ItemActionListener. It also answers FixedExpandableListView's pinned
 * header and footer callbacks.
 */
package com.alrebex.cooperate.adapter.constructioninspection;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.CIProblemImage;
import com.alrebex.cooperate.model.CiItemInspectionModel;
import com.alrebex.cooperate.model.CiQuestionModel;
import com.alrebex.cooperate.model.CiQuestionTypeModel;
import com.alrebex.cooperate.model.ItemObject;
import com.alrebex.cooperate.ui.CiBrowseImageActivity;
import com.alrebex.cooperate.util.DateUtil;
import com.alrebex.cooperate.util.DensityUtils2;
import com.alrebex.cooperate.util.ScreenUtils;
import com.alrebex.cooperate.util.StringUtils;
import com.alrebex.cooperate.util.image.ImageDownloadHelper;
import com.alrebex.cooperate.util.image.ImageLoader;
import com.alrebex.cooperate.widget.FixedExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both FooterAdapter and HeaderAdapter so the FixedExpandableListView can ask for state
 * codes and pass on taps on its pinned group header and footer. Those callbacks are at the end of
 * the class, after refreshData.
 */
public class ProblemRectifyAdapter extends BaseExpandableListAdapter implements FixedExpandableListView.FooterAdapter, FixedExpandableListView.HeaderAdapter {

    private static final String LOG_TAG = "施工报验-问题整改适配器";

    /**
     * child项的数据类型
     */
    public static final int TYPE_TITLE = 0;
    /**
     * The type values run from 0 to 4 with no gaps because getChildType must return a value below
     * getChildTypeCount (5). The list recycles convert views per type, so each getXxxChildView can
     * cast the tag of a reused view to its own holder class.
     */
    public static final int TYPE_AXIS = 1;
    public static final int TYPE_PERCEPTION = 2;
    public static final int TYPE_WORKSITE = 3;
    public static final int TYPE_SUBMIT = 4;

    /**
     * Used to inflate layouts, read resources and screen width, and start the image browser. The
     * download callback in loadImage checks it for null before writing back.
     */
    private Activity activity = null;

    /**
     * 一级组与其二级项目的对应关系
     */
    private Map<ItemObject, List<ItemObject>> groupedChildren = null;
    /**
     * 一级组的索引key数组，在构造方法和refreshData中初始化
     */
    private Object[] groupKeys = null;

    /**
     * These lists are instance fields shared by every row of their kind. Each bind clears and
     * refills them, and the click listeners read a copy taken for their row.
     */
    private final ArrayList<CIProblemImage> worksiteImages = new ArrayList<>();
    private final ArrayList<CIProblemImage> problemImages = new ArrayList<>();
    private final ArrayList<CIProblemImage> rectifyImages = new ArrayList<>();

    /**
     * Optional. Every call site checks it for null, so without a listener those clicks do nothing;
     * in that case onFooterClick returns true for the submit zone.
     */
    private ItemActionListener listener;
    /**
     * Read only for isGroupExpanded, in the header and footer state callbacks and in
     * setHeaderAlpha.
     */
    private final ExpandableListView listView;
    /**
     * Maps a group position to the child position passed with its last header tap. Only
     * onHeaderClick writes it.
     */
    private final HashMap<Integer, Integer> touchedPositions;
    /**
     * When false, group rows hide the select image and drop its listener. See getGroupView.
     */
    private boolean selectable;

    // 和问题图片相关的控件的margin
    private final int rightMargin;
    /**
     * Pixel values read from the x30 and y30 dimens in the constructor. They are applied to
     * rectify slots 4 to 6 only when a question is in state "200", where those slots carry add and
     * delete controls.
     */
    private final int topMargin;

    // 图片加载完成的回调
    public interface ImagePathCallback {
        /**
         * Receives the local file path after a download finishes, so the caller can store it in
         * the model field that matches the slot and the next bind can skip the download.
         */
        void onPathResolved(String path);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Reads itemType straight from the child. A value outside 0 to 4 also reaches the
        // RuntimeException in getChildView.
        return getChildItem(groupPosition, childPosition).itemType;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every id is 0, which matches hasStableIds returning false, so the list relies on
        // positions rather than ids.
        return 0;
    }

    @Override
    public int getChildTypeCount() {
        // Must equal the number of TYPE_ constants, since the list keeps one recycle pool per type
        // and indexes it by getChildType.
        return 5;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        ItemObject childItem = getChildItem(groupPosition, childPosition);
        View itemView;
        // Worksite and submit rows take their data from the group item, not from childItem, so
        // only the group position is passed to them.
        switch (childItem.itemType) {
            case TYPE_TITLE: {
                itemView = getTitleChildView(groupPosition, childPosition, childItem, view, parent);
            }
            break;
            case TYPE_AXIS: {
                itemView = getAxisChildView(groupPosition, childPosition, childItem, view, parent);
            }
            break;
            case TYPE_PERCEPTION: {
                itemView = getPerceptionChildView(groupPosition, childPosition, childItem, view, parent);
            }
            break;
            case TYPE_WORKSITE: {
                itemView = getWorksiteChildView(groupPosition, view, parent);
            }
            break;
            case TYPE_SUBMIT: {
                itemView = getSubmitChildView(groupPosition, view, parent);
            }
            break;
            default: {
                // Reached when a child ItemObject carries an itemType outside TYPE_TITLE to
                // TYPE_SUBMIT.
                throw new RuntimeException("没有定义的child itemType，请检查适配器的数据源");
            }
        }
        return itemView;
    }

    /**
     * Binds a question-type title row. The arrow shows the item's expand flag and the text comes
     * from the type model. The listener is attached again on every bind, so on a recycled view it
     * always refers to the current row's item and type.
     */
    private View getTitleChildView(final int groupPosition, int childPosition, final ItemObject item, View view, ViewGroup parent) {
        TitleViewHolder holder;
        View rootView;
        if (view == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.item_ci_problem_rectify_child_title, parent, false);
            holder = new TitleViewHolder(rootView);
            rootView.setTag(holder);
        } else {
            rootView = view;
            holder = (TitleViewHolder) rootView.getTag();
        }
        // Title children must carry a CiQuestionTypeModel in object; any other model throws
        // ClassCastException here.
        final CiQuestionTypeModel type = (CiQuestionTypeModel) item.object;
        holder.arrowImage.setSelected(item.isExpand());
        holder.titleText.setText(type.getZjcxid_t());
        holder.childTitleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //同步展开或关闭问题项
                ItemObject parentItem = getGroupItem(groupPosition);
                List<ItemObject> children = groupedChildren.get(parentItem);
                // Links the title to axis rows by ztask_guid, which must be non-null on each axis
                // question. Each matching axis row gets !item.isExpand() before the title itself
                // is flipped, so the two end up equal. Example: for a collapsed title (false), the
                // axis rows become true and then the title becomes true.
                for (ItemObject child : children) {
                    if (child.itemType == ProblemRectifyAdapter.TYPE_AXIS) {
                        CiQuestionModel question = (CiQuestionModel) child.object;
                        if (question.getZtask_guid().equals(type.getZtask_guid())) {
                            child.setExpand(!item.isExpand());
                        }
                    }
                }
                //设置问题类型展开状态
                item.setExpand(!item.isExpand());
                //刷新列表
                refreshData(groupedChildren);
            }
        });
        return rootView;
    }

    /**
     * Binds one question row: header fields, the measure line, a check box whose state rolls up to
     * its type title and group, state-dependent styling, up to three problem photos and up to
     * three rectify photos. Rectify photos can be edited only when the question is in state "200".
     */
    private View getAxisChildView(final int groupPosition, final int childPosition, final ItemObject item, View view, ViewGroup parent) {
        AxisViewHolder holder;
        View rootView;
        if (view == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.item_ci_problem_rectify_child_axis, null);
            holder = new AxisViewHolder(rootView);
            rootView.setTag(holder);
        } else {
            rootView = view;
            holder = (AxisViewHolder) rootView.getTag();
        }

        // 设置axis是否展开
        if (item.isExpand()) {
            holder.axisLayout.setVisibility(View.VISIBLE);
        } else {
            holder.axisLayout.setVisibility(View.GONE);
            // Returns before the model is read, so a collapsed question costs no date parsing and
            // no image loading. The title's expand toggle therefore works as a show or hide for
            // every question of its type.
            return rootView;
        }

        final CiQuestionModel question = (CiQuestionModel) item.object;
        if (question == null) {
            return rootView;
        }
        holder.stateText.setText(question.getZwtlxzt_t());
        // The three date texts are cleared first, so a recycled view does not show the previous
        // question's dates when this one has none. A parse error is only printed and leaves the
        // text empty.
        holder.createTimeText.setText("");
        holder.completeTimeText.setText("");
        holder.rectifyDateText.setText("");
        if (!TextUtils.isEmpty(question.getCreated_ts())) {
            try {
                String ts = DateUtil.formatDate(DateUtil.parseDate(question.getCreated_ts()));
                holder.createTimeText.setText(ts);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(question.getZyqwcsj_ts())) {
            try {
                // The required completion time goes through formatDateTime, while the creation and
                // rectify times go through formatDate.
                String ts = DateUtil.formatDateTime(DateUtil.parseDate(question.getZyqwcsj_ts()));
                holder.completeTimeText.setText(ts);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.problemPartText.setText(question.getZwtbw());
        holder.problemTypeText.setText(question.getZwtlxid_t());
        holder.problemLevelText.setText(question.getZwtjb_t());
        // An empty description becomes a single space rather than an empty string.
        holder.descText.setText(TextUtils.isEmpty(question.getZwt_des()) ? " " : question.getZwt_des());
        // getZsfclz must be non-null. Only the exact value "X" shows the measure line, which joins
        // value and unit with one space; for example "12" and "mm" give "12 mm".
        if (question.getZsfclz().equals("X")) {
            holder.measureLayout.setVisibility(View.VISIBLE);
            holder.measureText.setText(question.getZclz() + " " + question.getZcldw());
        } else {
            holder.measureLayout.setVisibility(View.GONE);
        }


        //选择按钮监听
        holder.checkLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //同步选中状态
                item.setCheck(!item.isCheck());
                //刷新typeItem的check
                ItemObject rootItem = getGroupItem(groupPosition);
                List<ItemObject> children = groupedChildren.get(rootItem);
                CiQuestionTypeModel typeModel = null;
                ItemObject typeItem = null;
                for (ItemObject child : children) {
                    switch (child.itemType) {
                        case TYPE_TITLE: {
                            CiQuestionTypeModel typeModel1 = (CiQuestionTypeModel) child.object;
                            if (question.getZtask_guid().equals(typeModel1.getZtask_guid())) {
                                typeModel = typeModel1;
                                typeItem = child;
                            }
                        }
                        break;
                    }
                }
                // The roll-up and the refresh run only when a title with the question's ztask_guid
                // exists in this group. Otherwise the flag changes but the list is not rebound.
                if (typeModel != null) {
                    //如果typeItem下所有axisItem选中，则typeItem选中
                    boolean isTypeItemChecked = true;
                    for (ItemObject child : children) {
                        if (child.itemType == TYPE_AXIS) {
                            CiQuestionModel question = (CiQuestionModel) child.object;
                            if (question.getZtask_guid().equals(typeModel.getZtask_guid())) {
                                if (!child.isCheck()) {
                                    isTypeItemChecked = false;
                                }
                            }
                        }
                    }
                    typeItem.setCheck(isTypeItemChecked);
                    //如果所有typeItem都选中。则rootItem选中
                    boolean isRootItemChecked = true;
                    for (ItemObject child : children) {
                        if (child.itemType == TYPE_TITLE) {
                            if (!child.isCheck()) {
                                isRootItemChecked = false;
                            }
                        }
                    }
                    rootItem.setCheck(isRootItemChecked);
                    //刷新列表
                    refreshData(groupedChildren);
                }
            }
        });

        // Set on every bind, so the box shows the current flag even after refreshData rebinds the
        // row into a recycled view.
        holder.checkBox.setSelected(item.isCheck());

        String stateZwtlxzt = question.getZwtlxzt();

        // Only state "200" shows typeCheckLayout. The other states use INVISIBLE, which keeps its
        // space in the layout. The rectify date is shown only for "300" and "500", and "400"
        // shares the default branch with unknown values.
        if (!TextUtils.isEmpty(stateZwtlxzt)) {
            switch (stateZwtlxzt) {
                case "100": {
                    holder.typeCheckLayout.setVisibility(View.INVISIBLE);
                    holder.stateText.setTextColor(activity.getResources().getColor(R.color.common_text_red));
                    holder.rectifyDateText.setVisibility(View.GONE);

                }
                break;
                case "200": {
                    holder.typeCheckLayout.setVisibility(View.VISIBLE);
                    holder.stateText.setTextColor(activity.getResources().getColor(R.color.common_text_red));
                    holder.rectifyDateText.setVisibility(View.GONE);
                }
                break;
                case "300": {
                    holder.typeCheckLayout.setVisibility(View.INVISIBLE);
                    holder.stateText.setTextColor(activity.getResources().getColor(R.color.common_text_red));
                    holder.rectifyDateText.setVisibility(View.VISIBLE);
                    // This is the only place rectifyDateText gets a non-empty value; it was
                    // cleared above, so a missing or unparsable time leaves just an empty visible
                    // field.
                    if (!TextUtils.isEmpty(question.getZzgsj_ts())) {
                        try {
                            String ts = DateUtil.formatDate(DateUtil.parseDate(question.getZzgsj_ts()));
                            holder.rectifyDateText.setText("整改时间：" + ts);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                break;
                case "500": {
                    holder.typeCheckLayout.setVisibility(View.INVISIBLE);
                    holder.stateText.setTextColor(activity.getResources().getColor(R.color.text_839));
                    holder.rectifyDateText.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(question.getZzgsj_ts())) {
                        try {
                            String ts = DateUtil.formatDate(DateUtil.parseDate(question.getZzgsj_ts()));
                            holder.rectifyDateText.setText("整改时间：" + ts);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
                case "400":
                default: {
                    holder.typeCheckLayout.setVisibility(View.INVISIBLE);
                    holder.stateText.setTextColor(activity.getResources().getColor(R.color.text_84f));
                    holder.rectifyDateText.setVisibility(View.GONE);
                }
                break;
            }
        }

        // 绑定问题图片数据
        problemImages.clear();
        // Slots 1 to 3 map to bucket and object fields 1 to 3. A slot counts only when both bucket
        // and object name are non-empty, and images are appended in slot order, so the list holds
        // only the present images with no gaps.
        if (!TextUtils.isEmpty(question.getZbucket1()) && !TextUtils.isEmpty(question.getZobject_name1())) {
            // 关联图片1
            CIProblemImage image = new CIProblemImage();
            image.setBucket(question.getZbucket1());
            image.setObjectName(question.getZobject_name1());
            problemImages.add(image);

            holder.photoContainer1.setVisibility(View.VISIBLE);
            // Problem photos are read-only here, so the delete badge stays hidden.
            holder.deleteImage1.setVisibility(View.GONE);

            // The callback stores the downloaded path on the question, so a later bind passes it
            // as path and loads from disk instead of downloading again.
            loadImage(image.getBucket(), image.getObjectName(), question.getObjectPath1(), holder.photoImage1, new ImagePathCallback() {
                @Override
                public void onPathResolved(String path) {
                    question.setObjectPath1(path);
                }
            });

        } else {
            // 关联图片1
            holder.photoContainer1.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(question.getZbucket2()) && !TextUtils.isEmpty(question.getZobject_name2())) {
            // 关联图片2
            CIProblemImage image = new CIProblemImage();
            image.setBucket(question.getZbucket2());
            image.setObjectName(question.getZobject_name2());
            problemImages.add(image);

            holder.photoContainer2.setVisibility(View.VISIBLE);
            holder.deleteImage2.setVisibility(View.GONE);
            loadImage(image.getBucket(), image.getObjectName(), question.getObjectPath2(), holder.photoImage2, new ImagePathCallback() {
                @Override
                public void onPathResolved(String path) {
                    question.setObjectPath2(path);
                }
            });

        } else {
            // 关联图片2
            holder.photoContainer2.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(question.getZbucket3()) && !TextUtils.isEmpty(question.getZobject_name3())) {
            // 关联图片3
            CIProblemImage image = new CIProblemImage();
            image.setBucket(question.getZbucket3());
            image.setObjectName(question.getZobject_name3());
            problemImages.add(image);

            holder.photoContainer3.setVisibility(View.VISIBLE);
            holder.deleteImage3.setVisibility(View.GONE);
            loadImage(image.getBucket(), image.getObjectName(), question.getObjectPath3(), holder.photoImage3, new ImagePathCallback() {
                @Override
                public void onPathResolved(String path) {
                    question.setObjectPath3(path);
                }
            });

        } else {
            // 关联图片3
            holder.photoContainer3.setVisibility(View.GONE);
        }

        // Copies the shared list, so these listeners keep this row's images after another row's
        // bind clears and refills problemImages.
        final ArrayList<CIProblemImage> rowProblemImages = new ArrayList<>(problemImages);
        holder.photoImage1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageBrowser(rowProblemImages, 0);
            }
        });
        holder.photoImage2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps slot 2 to its index in the compacted list: 1 when slot 1 is present,
                // otherwise 0. Example: with only slots 2 and 3 filled the list is [2, 3], so slot
                // 2 opens index 0 and slot 3 opens size - 1 = 1.
                openImageBrowser(rowProblemImages, TextUtils.isEmpty(question.getZbucket1()) || TextUtils.isEmpty(question.getZobject_name1()) ? 0 : 1);
            }
        });
        holder.photoImage3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 3, when present, is always the last entry because it is appended last.
                openImageBrowser(rowProblemImages, rowProblemImages.size() - 1);
            }
        });

        // In state "200", rectify photos come from getImgList and their slots allow adding and
        // deleting. In every other state, an empty one included, the read-only fields 4 to 6 are
        // used instead.
        if ("200".equals(stateZwtlxzt)) {
            // 绑定整改图片数据
            List<CIProblemImage> rectifyIamges = question.getImgList();

            // 处理样式
            setImageMargins(holder.photoImage4, topMargin, rightMargin);
            setImageMargins(holder.photoImage5, topMargin, rightMargin);
            setImageMargins(holder.photoImage6, topMargin, rightMargin);

            // getImgList must return an ArrayList at runtime, or this cast throws
            // ClassCastException. A null or empty list makes slot 4 the add button.
            bindProblemImages(holder, (ArrayList<CIProblemImage>) rectifyIamges, item);

        } else {

            // 处理样式
            setImageMargins(holder.photoImage4, 0, 0);
            // Margins are reset to zero on each bind outside state "200", because the recycled
            // holder may still carry the margins an earlier "200" row set.
            setImageMargins(holder.photoImage5, 0, 0);
            setImageMargins(holder.photoImage6, 0, 0);

            // Fields 4 to 6 fill the shared rectifyImages list in the same compacted way as the
            // problem photos, with a copy taken for the listeners below.
            rectifyImages.clear();
            // 整改图片关联1
            if (!TextUtils.isEmpty(question.getZbucket4()) && !TextUtils.isEmpty(question.getZobject_name4())) {

                CIProblemImage image = new CIProblemImage();
                image.setBucket(question.getZbucket4());
                image.setObjectName(question.getZobject_name4());
                rectifyImages.add(image);

                holder.photoContainer4.setVisibility(View.VISIBLE);
                holder.deleteImage4.setVisibility(View.GONE);
                loadImage(image.getBucket(), image.getObjectName(), question.getObjectPath4(), holder.photoImage4, new ImagePathCallback() {
                    @Override
                    public void onPathResolved(String path) {
                        question.setObjectPath4(path);
                    }
                });

            } else {
                holder.photoContainer4.setVisibility(View.GONE);
            }

            // 整改图片关联2
            if (!TextUtils.isEmpty(question.getZbucket5()) && !TextUtils.isEmpty(question.getZobject_name5())) {

                CIProblemImage image = new CIProblemImage();
                image.setBucket(question.getZbucket5());
                image.setObjectName(question.getZobject_name5());
                rectifyImages.add(image);

                // 整改图片关联2
                holder.photoContainer5.setVisibility(View.VISIBLE);
                holder.deleteImage5.setVisibility(View.GONE);
                loadImage(image.getBucket(), image.getObjectName(), question.getObjectPath5(), holder.photoImage5, new ImagePathCallback() {
                    @Override
                    public void onPathResolved(String path) {
                        question.setObjectPath5(path);
                    }
                });

            } else {
                holder.photoContainer5.setVisibility(View.GONE);
            }

            // 整改图片关联3
            if (!TextUtils.isEmpty(question.getZbucket6()) && !TextUtils.isEmpty(question.getZobject_name6())) {
                CIProblemImage image = new CIProblemImage();
                image.setBucket(question.getZbucket6());
                image.setObjectName(question.getZobject_name6());
                rectifyImages.add(image);

                holder.photoContainer6.setVisibility(View.VISIBLE);
                holder.deleteImage6.setVisibility(View.GONE);
                loadImage(image.getBucket(), image.getObjectName(), question.getObjectPath6(), holder.photoImage6, new ImagePathCallback() {
                    @Override
                    public void onPathResolved(String path) {
                        question.setObjectPath6(path);
                    }
                });
            } else {
                holder.photoContainer6.setVisibility(View.GONE);
            }


            final ArrayList<CIProblemImage> rowRectifyImages = new ArrayList<>(rectifyImages);
            holder.photoImage4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageBrowser(rowRectifyImages, 0);
                }
            });
            holder.photoImage5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Slot 5 opens index 1 only when slot 4 is present; slot 6 opens the last
                    // index.
                    openImageBrowser(rowRectifyImages, TextUtils.isEmpty(question.getZbucket4()) || TextUtils.isEmpty(question.getZobject_name4()) ? 0 : 1);
                }
            });
            holder.photoImage6.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageBrowser(rowRectifyImages, rowRectifyImages.size() - 1);
                }
            });


        }


        return rootView;
    }

    /**
     * Lays out editable rectify photos in slots 4 to 6 according to the list size. Each image
     * takes the next slot with a delete badge, and the slot right after the last image shows the
     * add-picture icon. Example: with two images, slots 4 and 5 show them and slot 6 adds with
     * index 2. Only sizes 0 to 3 have a branch.
     */
    private void bindProblemImages(final AxisViewHolder holder, final ArrayList<CIProblemImage> images, final ItemObject axisObject) {

        if (images == null || images.size() == 0) {

            // With no images, slot 4 becomes the add button and reports index 0, while slots 5 and
            // 6 are hidden.
            holder.photoContainer4.setVisibility(View.VISIBLE);
            holder.deleteImage4.setVisibility(View.GONE);
            holder.photoImage4.setImageResource(R.drawable.common_add_picture);
            holder.photoImage4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // index is the slot that will receive the new photo, equal to the current
                        // image count. imageNo is 0 on every call made here, and the axis row's
                        // ItemObject identifies the question.
                        listener.onAddPhoto(0, 0, axisObject);
                    }
                }
            });
            holder.photoContainer5.setVisibility(View.GONE);
            holder.photoContainer6.setVisibility(View.GONE);

        } else if (images.size() == 1) {

            holder.photoContainer4.setVisibility(View.VISIBLE);
            holder.deleteImage4.setVisibility(View.VISIBLE);
            final CIProblemImage image = images.get(0);
            // These images already carry a local path, so ImageLoader is called directly, without
            // the bucket download that loadImage does.
            ImageLoader.load(activity, image.getObjectPath(), holder.photoImage4);
            holder.photoImage4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the read-only slots, these listeners use the images list itself, not
                    // a copy.
                    openImageBrowser(images, 0);
                }
            });

            holder.deleteImage4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the list position and the image object. The adapter leaves the
                        // list unchanged, so the removal shows only after the listener updates the
                        // list and the row is bound again.
                        listener.onPhotoDelete(0, images.get(0), axisObject);
                    }
                }
            });

            holder.photoContainer5.setVisibility(View.VISIBLE);
            holder.deleteImage5.setVisibility(View.GONE);
            holder.photoImage5.setVisibility(View.VISIBLE);
            holder.photoImage5.setImageResource(R.drawable.common_add_picture);
            holder.photoImage5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddPhoto(1, 0, axisObject);
                    }
                }
            });

            holder.photoContainer6.setVisibility(View.GONE);

        } else if (images.size() == 2) {

            holder.photoContainer4.setVisibility(View.VISIBLE);
            holder.deleteImage4.setVisibility(View.VISIBLE);
            CIProblemImage image = images.get(0);
            ImageLoader.load(activity, image.getObjectPath(), holder.photoImage4);
            holder.photoImage4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageBrowser(images, 0);
                }
            });

            holder.deleteImage4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPhotoDelete(0, images.get(0), axisObject);
                    }
                }
            });

            holder.photoContainer5.setVisibility(View.VISIBLE);
            CIProblemImage image1 = images.get(1);
            holder.deleteImage5.setVisibility(View.VISIBLE);
            ImageLoader.load(activity, image1.getObjectPath(), holder.photoImage5);
            holder.photoImage5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageBrowser(images, 1);
                }
            });

            holder.deleteImage5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPhotoDelete(1, images.get(1), axisObject);
                    }
                }
            });

            // After two images the third slot becomes the add button with index 2. With three
            // images every slot shows a photo and no add button remains.
            holder.photoContainer6.setVisibility(View.VISIBLE);
            holder.deleteImage6.setVisibility(View.GONE);
            holder.photoImage6.setImageResource(R.drawable.common_add_picture);
            holder.photoImage6.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddPhoto(2, 0, axisObject);
                    }
                }
            });

        } else if (images.size() == 3) {
            holder.photoContainer4.setVisibility(View.VISIBLE);
            holder.deleteImage4.setVisibility(View.VISIBLE);
            CIProblemImage image = images.get(0);
            holder.deleteImage5.setVisibility(View.VISIBLE);
            ImageLoader.load(activity, image.getObjectPath(), holder.photoImage4);
            holder.photoImage4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageBrowser(images, 0);
                }
            });

            holder.deleteImage4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPhotoDelete(0, images.get(0), axisObject);
                    }
                }
            });

            holder.photoContainer5.setVisibility(View.VISIBLE);
            holder.deleteImage5.setVisibility(View.VISIBLE);
            CIProblemImage image1 = images.get(1);
            ImageLoader.load(activity, image1.getObjectPath(), holder.photoImage5);
            holder.photoImage5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageBrowser(images, 1);
                }
            });

            holder.deleteImage5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPhotoDelete(1, images.get(1), axisObject);
                    }
                }
            });

            holder.photoContainer6.setVisibility(View.VISIBLE);
            holder.deleteImage6.setVisibility(View.VISIBLE);
            CIProblemImage image2 = images.get(2);
            ImageLoader.load(activity, image2.getObjectPath(), holder.photoImage6);
            holder.photoImage6.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageBrowser(images, 2);
                }
            });

            holder.deleteImage6.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPhotoDelete(2, images.get(2), axisObject);
                    }
                }
            });

        }

    }

    /**
     * Only inflates the layout and binds no data, so the row looks the same in every group.
     */
    private View getPerceptionChildView(int groupPosition, int childPosition, ItemObject item, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_ci_problem_rectify_child_perception, parent, false);
        }
        return view;
    }

    /**
     * Shows up to three site photos stored on the group's CiItemInspectionModel in fields 7 to 9.
     * They are compacted into the shared worksiteImages list the same way as an axis row's problem
     * photos, and paths resolved by download go back into path fields 7 to 9.
     */
    private View getWorksiteChildView(int groupPosition, View view, ViewGroup parent) {
        WorksiteViewHolder holder;
        View rootView;
        if (view == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.item_ci_problem_rectify_child_worksitept, parent, false);
            holder = new WorksiteViewHolder(rootView);
            rootView.setTag(holder);
        } else {
            rootView = view;
            holder = (WorksiteViewHolder) rootView.getTag();
        }

        ItemObject item = getGroupItem(groupPosition);
        // Reads the group item, not the child, so every worksite child of one group shows the same
        // photos.
        final CiItemInspectionModel inspectionModel = (CiItemInspectionModel) item.object;
        if (inspectionModel == null) {
            return rootView;
        }

        // 绑定工地实拍数据
        worksiteImages.clear();
        if (!TextUtils.isEmpty(inspectionModel.getZbucket7()) && !TextUtils.isEmpty(inspectionModel.getZobject_name7())) {

            CIProblemImage image = new CIProblemImage();
            image.setBucket(inspectionModel.getZbucket7());
            image.setObjectName(inspectionModel.getZobject_name7());
            worksiteImages.add(image);

            holder.container1.setVisibility(View.VISIBLE);
            holder.deleteImage1.setVisibility(View.GONE);
            loadImage(image.getBucket(), image.getObjectName(), inspectionModel.getPath7(), holder.photoImage1, new ImagePathCallback() {
                @Override
                public void onPathResolved(String path) {
                    inspectionModel.setPath7(path);
                }
            });

        } else {
            holder.container1.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(inspectionModel.getZbucket8()) && !TextUtils.isEmpty(inspectionModel.getZobject_name8())) {

            CIProblemImage image = new CIProblemImage();
            image.setBucket(inspectionModel.getZbucket8());
            image.setObjectName(inspectionModel.getZobject_name8());
            worksiteImages.add(image);

            holder.container2.setVisibility(View.VISIBLE);
            holder.deleteImage2.setVisibility(View.GONE);
            loadImage(image.getBucket(), image.getObjectName(), inspectionModel.getPath8(), holder.photoImage2, new ImagePathCallback() {
                @Override
                public void onPathResolved(String path) {
                    inspectionModel.setPath8(path);
                }
            });

        } else {
            holder.container2.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(inspectionModel.getZbucket9()) && !TextUtils.isEmpty(inspectionModel.getZobject_name9())) {

            CIProblemImage image = new CIProblemImage();
            image.setBucket(inspectionModel.getZbucket9());
            image.setObjectName(inspectionModel.getZobject_name9());
            worksiteImages.add(image);

            holder.container3.setVisibility(View.VISIBLE);
            holder.deleteImage3.setVisibility(View.GONE);
            loadImage(image.getBucket(), image.getObjectName(), inspectionModel.getPath9(), holder.photoImage3, new ImagePathCallback() {
                @Override
                public void onPathResolved(String path) {
                    inspectionModel.setPath9(path);
                }
            });

        } else {
            holder.container3.setVisibility(View.GONE);
        }

        final ArrayList<CIProblemImage> rowWorksiteImages = new ArrayList<>(worksiteImages);
        holder.photoImage1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageBrowser(rowWorksiteImages, 0);
            }
        });
        holder.photoImage2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 2 opens index 1 only when slot 1 (fields 7) is present; slot 3 opens the
                // last index.
                openImageBrowser(rowWorksiteImages, TextUtils.isEmpty(inspectionModel.getZbucket7()) || TextUtils.isEmpty(inspectionModel.getZobject_name7()) ? 0 : 1);
            }
        });
        holder.photoImage3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageBrowser(rowWorksiteImages, rowWorksiteImages.size() - 1);
            }
        });

        return rootView;
    }

    /**
     * The check box selects or clears the whole group. Each child gets the negation of the group's
     * current flag, then the group flag itself is flipped, so all end up equal. The commit button
     * hands the group item to onSubmitGroup. onFooterClick does the same two things for the pinned
     * footer.
     */
    private View getSubmitChildView(final int groupPosition, View view, ViewGroup parent) {
        SubmitViewHolder holder;
        View rootView;
        if (view == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.item_ci_problem_rectify_child_submit, parent, false);
            holder = new SubmitViewHolder(rootView);
            rootView.setTag(holder);
        } else {
            rootView = view;
            holder = (SubmitViewHolder) rootView.getTag();
        }
        final ItemObject groupItem = getGroupItem(groupPosition);
        holder.checkBox.setSelected(groupItem.isCheck());
        holder.checkBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ItemObject> children = groupedChildren.get(groupItem);
                for (ItemObject child : children) {
                    // The negation is read from groupItem on each pass, and groupItem does not
                    // change until after the loop, so every child gets the same value.
                    child.setCheck(!groupItem.isCheck());
                }
                groupItem.setCheck(!groupItem.isCheck());
                refreshData(groupedChildren);
            }
        });
        holder.commitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交问题
                if (listener != null) {
                    listener.onSubmitGroup(groupItem);
                }
            }
        });
        return rootView;
    }


    /**
     * The image view's layout params must be MarginLayoutParams. Setting them back with
     * setLayoutParams makes the view lay out again with the changed margins.
     */
    private void setImageMargins(ImageView imageView, int topMargin, int rightMargin) {
        // 处理样式
        ViewGroup.MarginLayoutParams rectify4Params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        rectify4Params.topMargin = topMargin;
        rectify4Params.rightMargin = rightMargin;
        imageView.setLayoutParams(rectify4Params);
    }

    /**
     * 打开图片浏览
     *
     * @param images
     * @param index
     */
    private void openImageBrowser(ArrayList<CIProblemImage> images, int index) {
        // Puts the image list under "url" and the start index under "position" for
        // CiBrowseImageActivity.
        Intent intent = new Intent(activity, CiBrowseImageActivity.class);
        intent.putExtra("url", images);
        intent.putExtra("position", index);
        activity.startActivity(intent);
    }

    /**
     * 加载图片
     *
     * @param bucket    桶
     * @param objName   对象
     * @param path      本地路径
     * @param imageView 目标ImageView
     */
    private void loadImage(String bucket, String objName, String path, final ImageView imageView, final ImagePathCallback callback) {

        // Makes the view visible and shows the loading placeholder first, so a recycled view does
        // not keep another row's picture while the new one loads.
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.common_picture_loading);
        // A known local path is used first. Only an empty path starts a download by bucket and
        // object name.
        if (!TextUtils.isEmpty(path)) {
            ImageLoader.load(activity, path, imageView);
        } else {
            ImageDownloadHelper.getInstance().download(activity.getApplicationContext(), bucket, objName, new ImageDownloadHelper.DownloadCallback() {
                @Override
                public void onSuccess(final String path) {
                    if (activity == null) {
                        // 适配器的上下文容器为空、直接忽略
                        return;
                    }

                    // The path is written to the model and the whole adapter is notified, so the
                    // row binds again and takes the local-path branch above. On failure nothing
                    // changes and the placeholder stays.
                    callback.onPathResolved(path);
                    notifyDataSetChanged();

                }

                @Override
                public void onFailure() {

                }
            });
        }

    }

    @Override
    public int getGroupCount() {
        // Uses the key snapshot taken in the constructor or refreshData, not the map, so a map
        // changed without refreshData is not seen here.
        return groupKeys.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Guards against missing data and negative positions, since getChildState and
        // getFooterState pass positions from the list widget. A group with no child list counts as
        // 0.
        if (groupKeys == null || groupedChildren == null || groupPosition < 0) {
            return 0;
        }
        Object key = groupKeys[groupPosition];
        return groupedChildren.get(key) == null ? 0 : groupedChildren.get(key).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    public ItemObject getGroupItem(int groupPosition) {
        if (groupKeys == null) {
            return null;
        }
        // Every map key must be an ItemObject for this cast to succeed.
        return (ItemObject) groupKeys[groupPosition];
    }

    public ItemObject getChildItem(int groupPosition, int childPosition) {
        if (groupKeys == null || groupedChildren == null) {
            return null;
        }
        Object key = groupKeys[groupPosition];
        // Unlike getChildrenCount, this needs a child list for the key and a child position inside
        // it.
        return groupedChildren.get(key).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * Binds the inspection group row: the select image, the check point, a state label and color
     * scheme chosen by zjypzt, the operation and recall actions, and the accepted date.
     * setHeaderAlpha also calls it to bind the pinned header view again with a null parent.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, final ViewGroup parent) {
        GroupViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_ci_ciconstructioninspection, parent, false);
            holder = new GroupViewHolder();
            holder.selectImage = (ImageView) view.findViewById(R.id.select_img);
            holder.pointText = (TextView) view.findViewById(R.id.tv_check_point);
            holder.stateText = (TextView) view.findViewById(R.id.tv_state);
            holder.timeText = (TextView) view.findViewById(R.id.tv_time);
            holder.operationText = (TextView) view.findViewById(R.id.tv_operation);
            holder.recallText = (TextView) view.findViewById(R.id.tv_recall);
            holder.submitText = (TextView) view.findViewById(R.id.tv_submit);
            holder.containerLayout = (LinearLayout) view.findViewById(R.id.ll_ci_ciconstructioninspection);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }

        final ItemObject item = getGroupItem(groupPosition);
        final CiItemInspectionModel model = (CiItemInspectionModel) item.object;
        if (model == null) {
            return view;
        }

        // The selected flag lives on the model, not on the ItemObject, so it survives rebinds and
        // refreshData.
        holder.selectImage.setSelected(model.isSelected());

        if (selectable) {
            holder.selectImage.setVisibility(View.VISIBLE);
            final ImageView selectImage = holder.selectImage;
            // Selection is allowed only for rows whose state is non-empty and not "100". Other
            // rows show a disabled image with no listener.
            if (!TextUtils.isEmpty(model.getZjypzt()) && !"100".equals(model.getZjypzt())) {
                holder.selectImage.setEnabled(true);
                holder.selectImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the view first and copies the result to the model, so view and
                        // model agree without waiting for a rebind.
                        selectImage.setSelected(!selectImage.isSelected());
                        model.setSelected(selectImage.isSelected());
                        if (listener != null) {
                            listener.onSelectItem(groupPosition, item, model);
                        }
                    }
                });
            } else {
                holder.selectImage.setEnabled(false);
                holder.selectImage.setOnClickListener(null);
            }
        } else {
            holder.selectImage.setVisibility(View.GONE);
            holder.selectImage.setOnClickListener(null);
        }

        holder.pointText.setText(StringUtils.emptyToSpace(model.getZjcbw()));
        // Submit is hidden and unbound before the switch, so only state "100" rows, which set it
        // up below, offer it.
        holder.submitText.setVisibility(View.GONE);
        holder.submitText.setOnClickListener(null);
        String stateStr;
        // States map to fixed labels: "100" 待报验, "200" 待验收, "300" 待整改, "400" 待复查, "500" 验收完成, and
        // anything else 未知状态. Background and text colors follow the same switch.
        if (!TextUtils.isEmpty(model.getZjypzt())) {
            switch (model.getZjypzt()) {
                case "100": {
                    holder.containerLayout.setBackgroundResource(R.drawable.bg_4cf_stro_9ad);
                    stateStr = "待报验";
                    holder.stateText.setTextColor(activity.getResources().getColor(R.color.common_tab));
                    holder.pointText.setTextColor(activity.getResources().getColor(R.color.common_tab));
                    holder.submitText.setVisibility(View.VISIBLE);
                    holder.submitText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onSubmitItem(item, model);
                            }
                        }
                    });
                }
                break;
                case "200": {
                    holder.stateText.setOnClickListener(null);
                    holder.containerLayout.setBackgroundResource(R.drawable.bg_4cf_stro_9ad);
                    stateStr = "待验收";
                    holder.stateText.setTextColor(activity.getResources().getColor(R.color.common_tab));
                    holder.pointText.setTextColor(activity.getResources().getColor(R.color.common_tab));
                }
                break;
                case "300": {
                    holder.stateText.setOnClickListener(null);
                    stateStr = "待整改";
                    holder.containerLayout.setBackgroundResource(R.drawable.bg_pink_4px);
                    holder.stateText.setTextColor(activity.getResources().getColor(R.color.common_tab));
                    holder.pointText.setTextColor(activity.getResources().getColor(R.color.bg_9ff));
                }
                break;
                case "400": {
                    stateStr = "待复查";
                    holder.stateText.setOnClickListener(null);
                    holder.stateText.setTextColor(activity.getResources().getColor(R.color.common_tab));
                    holder.containerLayout.setBackgroundResource(R.drawable.bg_4cf_stro_9ad);
                    holder.pointText.setTextColor(activity.getResources().getColor(R.color.bg_9ff));
                }
                break;
                case "500": {
                    stateStr = "验收完成";
                    holder.stateText.setOnClickListener(null);
                    holder.stateText.setTextColor(activity.getResources().getColor(R.color.common_tab));
                    holder.containerLayout.setBackgroundResource(R.drawable.bg_blue_4px);
                    holder.pointText.setTextColor(activity.getResources().getColor(R.color.common_tab));
                }
                break;
                default: {
                    stateStr = "未知状态";
                    holder.stateText.setOnClickListener(null);
                    holder.stateText.setTextColor(activity.getResources().getColor(R.color.common_tab));
                    holder.pointText.setTextColor(activity.getResources().getColor(R.color.common_tab));
                    holder.containerLayout.setBackgroundResource(R.drawable.bg_4cf_stro_9ad);
                }
                break;
            }
            holder.recallText.setVisibility(View.GONE);
            holder.recallText.setOnClickListener(null);
            // Operation text is made visible before the branches, because some branches below hide
            // it and the view may be recycled.
            holder.operationText.setVisibility(View.VISIBLE);
            // getZjyppz must be non-null. In state "100", zjyppz "03" offers delete. Otherwise an
            // empty network_id_p offers batch assignment and a non-empty one offers delete.
            if (model.getZjypzt().equals("100")) {
                if (model.getZjyppz().equals("03")) {
                    holder.operationText.setText("删除");
                    holder.operationText.setSelected(false);
                    holder.operationText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // Delete and batch report the group position, its item and the
                                // model, and leave the actual change to the listener.
                                listener.onDeleteItem(groupPosition, item, model);
                            }
                        }
                    });
                } else {
                    if (TextUtils.isEmpty(model.getNetwork_id_p())) {
                        holder.operationText.setText("分批");
                        holder.operationText.setSelected(true);
                        holder.operationText.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onBatchAssign(groupPosition, item, model);
                                }
                            }
                        });
                    } else {
                        holder.operationText.setText("删除");
                        holder.operationText.setOnClickListener(null);
                        holder.operationText.setSelected(false);
                        holder.operationText.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onDeleteItem(groupPosition, item, model);
                                }
                            }
                        });
                    }
                }
            } else {
                // Outside state "100", only "200" adds recall. Operation shows batch assignment
                // only when zjyppz is not "03" and network_id_p is empty; otherwise it is hidden.
                if (model.getZjypzt().equals("200")) {
                    holder.recallText.setVisibility(View.VISIBLE);
                    holder.recallText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onRecallItem(groupPosition, item, model);
                            }
                        }
                    });
                }
                if (model.getZjyppz().equals("03")) {
                    holder.operationText.setText("");
                    holder.operationText.setVisibility(View.GONE);
                    holder.operationText.setOnClickListener(null);
                } else {
                    if (TextUtils.isEmpty(model.getNetwork_id_p())) {
                        holder.operationText.setText("分批");
                        holder.operationText.setSelected(true);
                        holder.operationText.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onBatchAssign(groupPosition, item, model);
                                }
                            }
                        });
                    } else {
                        holder.operationText.setText(" ");
                        holder.operationText.setVisibility(View.GONE);
                        holder.operationText.setOnClickListener(null);
                    }
                }
            }
        } else {
            // For an empty state, operation and recall are hidden and the label is 未知状态. No
            // background or text color is set in this branch.
            holder.containerLayout.setSelected(false);
            holder.recallText.setVisibility(View.GONE);
            holder.recallText.setOnClickListener(null);
            stateStr = "未知状态";
            holder.operationText.setText(" ");
            holder.operationText.setVisibility(View.GONE);
            holder.operationText.setOnClickListener(null);
        }

        holder.stateText.setText(stateStr);


        // The date comes from zdate_ts_ystg through formatDate. An empty value clears the text.
        if (!TextUtils.isEmpty(model.getZdate_ts_ystg())) {
            try {
                String ts = DateUtil.formatDate(DateUtil.parseDate(model.getZdate_ts_ystg()));
                holder.timeText.setText(ts);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.timeText.setText("");
        }

        return view;
    }

    /**
     * Filled in getGroupView rather than in a constructor, with the views that rebinding sets.
     */
    private static class GroupViewHolder {
        ImageView selectImage;
        TextView pointText, stateText, timeText, operationText, recallText, submitText;
        LinearLayout containerLayout;
    }

    /**
     * Static because it needs nothing from the adapter, unlike AxisViewHolder and
     * WorksiteViewHolder, which call the instance method setImageMargins.
     */
    static class TitleViewHolder {
        TextView titleText;
        ImageView arrowImage;
        FrameLayout childTitleLayout;

        public TitleViewHolder(View rootView) {
            titleText = (TextView) rootView.findViewById(R.id.tvTitle);
            arrowImage = (ImageView) rootView.findViewById(R.id.ivArrow);
            childTitleLayout = (FrameLayout) rootView.findViewById(R.id.ll_child_title);
        }
    }


    /**
     * ViewHolder类
     */
    class AxisViewHolder {

        /**
         * Stored so initViews can search the row after the constructor has set it.
         */
        View rootView;
        ImageView checkBox;
        TextView typeText,
                stateText,
                createTimeText,
                rectifyDateText,
                completeTimeText,
                problemPartText,
                problemTypeText,
                problemLevelText,
                isRectifyText,
                descText,
                measureText;
        LinearLayout measureLayout, axisLayout, checkLayout, typeCheckLayout, rectifyLayout;


        /**
         * Each photo slot is the same included layout, found under img1 to img6, with the picture
         * under img and the badge under img_delete. Slots 1 to 3 hold problem photos and slots 4
         * to 6 hold rectify photos.
         */
        View photoContainer1,
                photoContainer2,
                photoContainer3,
                photoContainer4,
                photoContainer5,
                photoContainer6;
        ImageView photoImage1,
                photoImage2,
                photoImage3,
                photoImage4,
                photoImage5,
                photoImage6,
                deleteImage1,
                deleteImage2,
                deleteImage3,
                deleteImage4,
                deleteImage5,
                deleteImage6;

        public AxisViewHolder(View rootView) {
            this.rootView = rootView;
            initViews();
        }

        private void initViews() {
            checkLayout= (LinearLayout) rootView.findViewById(R.id.ll_cb);
            checkBox = (ImageView) rootView.findViewById(R.id.cb);

            typeText = (TextView) rootView.findViewById(R.id.tv_zwtlxid_t);

            axisLayout = (LinearLayout) rootView.findViewById(R.id.ll_ci_problem_rectify_child_axis);
            rectifyLayout = (LinearLayout) rootView.findViewById(R.id.ll_rectify);
            typeCheckLayout = (LinearLayout) rootView.findViewById(R.id.ll_zwtlxid_cb);
            stateText = (TextView) rootView.findViewById(R.id.tv_state);
            rectifyDateText = (TextView) rootView.findViewById(R.id.tv_date_rectify);
            createTimeText = (TextView) rootView.findViewById(R.id.tv_create_time);
            completeTimeText = (TextView) rootView.findViewById(R.id.tv_complete_time);
            problemPartText = (TextView) rootView.findViewById(R.id.tv_problem_bw);
            problemTypeText = (TextView) rootView.findViewById(R.id.tv_problem_type);
            problemLevelText = (TextView) rootView.findViewById(R.id.tv_problem_lever);
            isRectifyText = (TextView) rootView.findViewById(R.id.tv_isRectify);
            descText = (TextView) rootView.findViewById(R.id.tv_problem_desc);
            measureText = (TextView) rootView.findViewById(R.id.tv_zclz);
            measureLayout = (LinearLayout) rootView.findViewById(R.id.ll_zclz);

            // 绑定关联图片
            photoContainer1 = rootView.findViewById(R.id.img1);
            photoImage1 = (ImageView) photoContainer1.findViewById(R.id.img);
            deleteImage1 = (ImageView) photoContainer1.findViewById(R.id.img_delete);
            photoContainer2 = rootView.findViewById(R.id.img2);
            photoImage2 = (ImageView) photoContainer2.findViewById(R.id.img);
            deleteImage2 = (ImageView) photoContainer2.findViewById(R.id.img_delete);
            photoContainer3 = rootView.findViewById(R.id.img3);
            photoImage3 = (ImageView) photoContainer3.findViewById(R.id.img);
            deleteImage3 = (ImageView) photoContainer3.findViewById(R.id.img_delete);

            photoContainer4 = rootView.findViewById(R.id.img4);
            photoImage4 = (ImageView) photoContainer4.findViewById(R.id.img);
            deleteImage4 = (ImageView) photoContainer4.findViewById(R.id.img_delete);
            photoContainer5 = rootView.findViewById(R.id.img5);
            photoImage5 = (ImageView) photoContainer5.findViewById(R.id.img);
            deleteImage5 = (ImageView) photoContainer5.findViewById(R.id.img_delete);
            photoContainer6 = rootView.findViewById(R.id.img6);
            photoImage6 = (ImageView) photoContainer6.findViewById(R.id.img);
            deleteImage6 = (ImageView) photoContainer6.findViewById(R.id.img_delete);

            // 处理样式
            setImageMargins(photoImage1, 0, 0);
            setImageMargins(photoImage2, 0, 0);
            setImageMargins(photoImage3, 0, 0);
            setImageMargins(photoImage4, 0, 0);
            setImageMargins(photoImage5, 0, 0);
            setImageMargins(photoImage6, 0, 0);

            // typeText is hidden once here, and the bind code never shows it again.
            typeText.setVisibility(View.GONE);

        }
    }

    /**
     * Uses the same slot layout as the first three AxisViewHolder slots, with margins zeroed at
     * creation. Worksite slots never receive the state "200" margins.
     */
    class WorksiteViewHolder {

        View container1, container2, container3;
        ImageView photoImage1, photoImage2, photoImage3, deleteImage1, deleteImage2, deleteImage3;

        public WorksiteViewHolder(View rootView) {
            container1 = rootView.findViewById(R.id.img1);
            photoImage1 = (ImageView) container1.findViewById(R.id.img);
            deleteImage1 = (ImageView) container1.findViewById(R.id.img_delete);
            container2 = rootView.findViewById(R.id.img2);
            photoImage2 = (ImageView) container2.findViewById(R.id.img);
            deleteImage2 = (ImageView) container2.findViewById(R.id.img_delete);
            container3 = rootView.findViewById(R.id.img3);
            photoImage3 = (ImageView) container3.findViewById(R.id.img);
            deleteImage3 = (ImageView) container3.findViewById(R.id.img_delete);

            // 处理样式
            setImageMargins(photoImage1, 0, 0);
            setImageMargins(photoImage2, 0, 0);
            setImageMargins(photoImage3, 0, 0);
        }
    }

    static class SubmitViewHolder {

        /**
         * The check box is a TextView. Its checked look is driven by setSelected from the group's
         * check flag, not by a checked state.
         */
        TextView checkBox;
        TextView commitButton;

        public SubmitViewHolder(View rootView) {
            checkBox = (TextView) rootView.findViewById(R.id.cb);
            commitButton = (TextView) rootView.findViewById(R.id.btn_commit);
        }
    }

    /**
     * 列表项操作回调
     */
    public interface ItemActionListener {
        /**
         * index is the rectify slot (0 to 2) that will take the new photo; the adapter passes
         * imageNo 0 and the axis row's ItemObject.
         */
        void onAddPhoto(int index, int imageNo, ItemObject item);

        /**
         * index is the image's position in the question's image list; for example, the second
         * rectify slot reports 1 together with images.get(1).
         */
        void onPhotoDelete(int index, CIProblemImage image, ItemObject item);

        void onPhotoChange(int index, CIProblemImage image, int imageNo, ItemObject item);

        /**
         * Called after the model's selected flag has already been changed.
         */
        void onSelectItem(int position, ItemObject item, CiItemInspectionModel itemInspection);

        void onRecallItem(int position, ItemObject item, CiItemInspectionModel itemInspection);

        void onBatchAssign(int position, ItemObject item, CiItemInspectionModel itemInspection);

        void onDeleteItem(int position, ItemObject item, CiItemInspectionModel itemInspection);

        void onSubmitItem(ItemObject item, CiItemInspectionModel itemInspection);

        void onSubmitGroup(ItemObject item);
    }

    /**
     * The map must be non-null. Group order is the map's key iteration order, so a LinkedHashMap
     * keeps insertion order while a HashMap has no fixed order. getDimension returns pixels, which
     * are truncated to int.
     */
    public ProblemRectifyAdapter(Activity act,
                                 Map<ItemObject, List<ItemObject>> groupedChildren, ExpandableListView listView) {
        this.activity = act;
        this.groupedChildren = groupedChildren;
        this.groupKeys = groupedChildren.keySet().toArray();
        this.touchedPositions = new HashMap<>();
        this.listView = listView;

        rightMargin = (int) this.activity.getResources().getDimension(R.dimen.x30);
        topMargin = (int) this.activity.getResources().getDimension(R.dimen.y30);

    }

    /**
     * Only stores the flag. It takes effect the next time group views are bound, so the list has
     * to be refreshed to show it.
     */
    public void setSelectable(boolean canSelected) {
        this.selectable = canSelected;
    }

    /**
     * Takes a new snapshot of the keys and notifies the list. Click handlers in this class pass
     * the same map after changing flags, so it also serves as a plain rebind.
     */
    public void refreshData(Map<ItemObject, List<ItemObject>> groupedChildren) {
        this.groupedChildren = groupedChildren;
        this.groupKeys = groupedChildren.keySet().toArray();
        notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Children are not selectable list items; their interactive parts have their own click
        // listeners.
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Returns 2 for the last child of the group, 0 when no child is given (-1) and the group is
     * collapsed, and 1 otherwise. The last-child test runs first, so for an empty group -1 equals
     * count - 1 and the result is 2 even when the group is collapsed.
     */
    @Override
    public int getChildState(int groupPosition, int childPosition) {

        boolean isLast = (childPosition == getChildrenCount(groupPosition) - 1);// 该group是否最后一个元素

        if (isLast) {
            return 2;// 当前child位于该组下方，头部应该被向上挤出视图
        }

        if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {

            return 0;
        }

        return 1;
    }

    @Override
    public void setHeaderAlpha(View headerView, int groupPosition,
                               int childPosition, int alpha) {
        // Ignores alpha and childPosition and binds the pinned header again through getGroupView,
        // reusing its holder tag. The null parent matters only if getGroupView has to inflate.
        getGroupView(groupPosition, listView.isGroupExpanded(groupPosition), headerView, null);
    }

    @Override
    public boolean onHeaderClick(int groupPosition, int childPosition, View header, float touchX, float touchY) {
        // The tap is recorded before the null check, so taps that arrive with no header view are
        // remembered too.
        touchedPositions.put(groupPosition, childPosition);

        if (header == null) {
            return true;
        }

        View item_ci_checkpoint = header.findViewById(R.id.tv_check_point);
        View item_ci_state = header.findViewById(R.id.tv_state);
        View item_ci_time = header.findViewById(R.id.tv_time);
        View tv_operation = header.findViewById(R.id.tv_operation);

        // 按屏幕宽度的整数比例划分点击区域
        int width = ScreenUtils.getScreenWidth(activity);
        // The divisions are done in int before the float conversion. On a 1080px screen the zones
        // end at 360, 540 and 900; on a 1081px screen they end at the same points, since 2162/6,
        // 1081/2 and 5405/6 truncate.
        float w1 = width * 2 / 6;
        float w2 = width * 1 / 2;
        float w3 = width * 5 / 6;

        // A tap inside a zone performs a click on the matching view and returns false. A tap right
        // of the screen width matches no zone and returns true.
        if (touchX <= w1) {
            // 如果在checkpoint区域点击
            item_ci_checkpoint.performClick();
            return false;
        } else if (w1 < touchX && touchX <= w2) {
            // 如果在state区域点击
            item_ci_state.performClick();
            return false;
        } else if (w2 < touchX && touchX <= w3) {
            // 如果在time区域点击
            item_ci_time.performClick();
            return false;
        } else if (w3 < touchX && touchX <= width) {
            // 如果在operation区域点击
            tv_operation.performClick();
            return false;
        }
        return true;

    }

    @Override
    public int getGroupState(int groupPosition) {

        // Returns 1 when the group is expanded and 0 when collapsed, read from the list view at
        // the time of the call.
        if (listView.isGroupExpanded(groupPosition)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Checks run in order. childPosition 0 returns 2. -1 with a collapsed group returns 0. An
     * empty group, a missing group item, or an inspection state of "400" or "500" returns 0.
     * Everything else returns 1.
     */
    @Override
    public int getFooterState(int groupPosition, int childPosition) {

        int count = getChildrenCount(groupPosition);
        if (childPosition == 0) {
            return 2;// 当前child位于该组上方，头部应该被向上挤出视图
        }

        if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {

            return 0;
        }

        if (count == 0) {
            return 0;
        }

        ItemObject group = getGroupItem(groupPosition);
        if (group == null) {
            return 0;
        }

        CiItemInspectionModel itemInspection = (CiItemInspectionModel) group.object;

        if (itemInspection != null) {
            String zjypzt = itemInspection.getZjypzt();
            if (!TextUtils.isEmpty(zjypzt)) {
                if (zjypzt.equals("400") || zjypzt.equals("500")) {
                    return 0;
                }
            }
        }
        return 1;
    }

    @Override
    public void setFooterAlpha(View groupView, int groupPosition,
                               int childPosition, int alpha) {

        Log.d(LOG_TAG, "configureTreeFooter: " + groupPosition);

        ItemObject item = getGroupItem(groupPosition);
        // Copies the group's check flag into the footer's cb view, the same id the submit child
        // row uses. groupView must contain that view, or cb is null here.
        View cb = groupView.findViewById(R.id.cb);
        cb.setSelected(item.isCheck());

    }

    @Override
    public boolean onFooterClick(int groupPosition, int childPosition, View view, float touchX, float touchY) {

        if (view == null || groupedChildren == null) return true;

        final ItemObject groupItem = getGroupItem(groupPosition);

        int screenWidth = ScreenUtils.getScreenWidth(activity);
        // Everything left of a strip 120dp wide at the right edge toggles the group check, and the
        // strip itself submits. Example: if 120dp is 360px on a 1080px-wide screen, w1 is 720, so
        // a tap at x=700 toggles and a tap at x=800 submits.
        float w1 = screenWidth - DensityUtils2.dpToPx(activity, 120.0F);

        if (touchX <= w1) {
            List<ItemObject> children = groupedChildren.get(groupItem);
            for (ItemObject child : children) {
                // Same toggle as the submit row's check box: the children take the negation of the
                // old group flag first, then the group flips.
                child.setCheck(!groupItem.isCheck());
            }
            groupItem.setCheck(!groupItem.isCheck());
            refreshData(groupedChildren);
            return false;
        } else {
            // 提交问题
            if (listener != null) {
                listener.onSubmitGroup(groupItem);
                return false;
            }

            // Without a listener the submit tap is not handled, and true is returned.
            return true;
        }
    }

    /**
     * Can be set or replaced at any time. Handlers read the field when clicked, not when bound, so
     * rows bound earlier use the new listener.
     */
    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
}
