/*
 * Binds each finish-apply question row in a RecyclerView. A row shows status badges, a numbered
 * status title, text fields, the question's own photos and the after-rectification photos. In edit
 * mode it also shows a checkbox and a grid where up to three new review photos can be taken or
 * deleted. The editMode flag, set in a constructor or in setEditMode, steers every bind step, and
 * bindItem runs those steps in a fixed order so that bindRectifyState decides the final panel
 * visibility. Photo lists are filled lazily into each FinishApplyItem and reused on later binds,
 * while the public query methods walk the same data list to report selection and new-photo state.
 */
package com.alrebex.cooperate.ui.finishapply.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.QuestionItem;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.ui.finishapply.db.FinishApplyManager;
import com.alrebex.cooperate.ui.finishapply.bean.FinishApplyItem;
import com.alrebex.cooperate.ui.finishapply.view.CircleTextView;
import com.alrebex.cooperate.util.AppManager;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.ViewHelper;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget2.IndexListener;
import com.alrebex.sdk.camera.callback.PhotoSelectCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class QuestionListAdapter extends CommonRvAdapter<FinishApplyItem> {

    /**
     * Leaves editMode at its field default of false, so rows bind in read-only mode.
     */
    public QuestionListAdapter(Context context) {
        super(context);
    }

    public QuestionListAdapter(Context context, boolean editMode) {
        super(context);
        this.editMode = editMode;
    }

    /**
     * Returns the entities in the same order as data, with no filtering, so a null entity is
     * copied through as null.
     */
    public List<QuestionItem> getAllQuestions() {
        List<QuestionItem> items = new ArrayList<>();
        for (FinishApplyItem fi : data) {
            items.add(fi.getEntity());

        }
        return items;
    }

    @Override
    protected void bindView(ViewHolder holder, final FinishApplyItem item, int position) {
        bindItem(holder, item, position);
    }


    /**
     * A row whose entity is null is returned from before any view is touched.
     */
    private void bindItem(ViewHolder holder, final FinishApplyItem item, final int position) {
        QuestionItem entity = item.getEntity();
        if (null == entity) {
            return;
        }

        // bindNewPhotos makes the after-photos panel visible outside edit mode, and
        // bindRectifyState then hides it again when no rectification is needed, so this order sets
        // the final visibility.
        bindStatusViews(holder, item, position);
        bindNewPhotos(holder, item);

        //问题描述的照片和整改后照片
        bindPhotos(holder, item);

        //绑定是否需要整改相关的布局
        bindRectifyState(holder, item);
    }

    /**
     * 绑定是否需要整改的状态
     */
    private void bindRectifyState(ViewHolder holder, FinishApplyItem item) {
        QuestionItem entity = item.getEntity();
        // The measure, deadline and after-photos panels are shown together only when the entity
        // needs rectification.
        if (entity.isIsNeedRectify()) {
            //整改措施
            holder.getView(R.id.adapter_questionlist_editmeasure_panel).setVisibility(View.VISIBLE);

            //整改期限
            holder.getView(R.id.adapter_questionlist_rectifydate_panel).setVisibility(View.VISIBLE);
            holder.getView(R.id.adapter_questionlist_afterphotos_panel).setVisibility(View.VISIBLE);

        } else {
            holder.getView(R.id.adapter_questionlist_editmeasure_panel).setVisibility(View.GONE);
            holder.getView(R.id.adapter_questionlist_rectifydate_panel).setVisibility(View.GONE);
            holder.getView(R.id.adapter_questionlist_afterphotos_panel).setVisibility(View.GONE);
        }
        // Edit mode hides the after-photos panel even when rectification is needed; bindPhotos
        // also skips filling that grid in edit mode.
        if (editMode) {
            holder.getView(R.id.adapter_questionlist_afterphotos_panel).setVisibility(View.GONE);
        }
    }

    /**
     * 绑定图片相关的视图
     */
    private void bindPhotos(ViewHolder holder, final FinishApplyItem item) {
        //问题的照片
        RecyclerView questionPhotos = holder.getView(R.id.adapter_questionlist_questionphotos_rv);
        // A fresh four-column layout and adapter are built on every bind, so no photo adapter
        // state carries over between recycled rows.
        questionPhotos.setLayoutManager(new GridLayoutManager(context, 4));
        final CommonOssRvPhotoAdapter photoAdapter = new CommonOssRvPhotoAdapter(context);
        // Question photos are read-only here, so no delete control is shown.
        photoAdapter.setShowDelete(false);
        questionPhotos.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Opens the image browser at the tapped index over the same list the grid was
                // given.
                RouteHelper
                        .INSTANCE
                        .gotoOssBrowseImageActivity(context, position, item
                                .getQuestionPhotos(), true);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The question photos are collected once, by copying the files whose business id equals
        // the entity id into the item's own list, and later binds reuse that list. If no file
        // matches, the list stays empty and the scan runs again on the next bind.
        if (item.getQuestionPhotos().isEmpty()) {
            for (CommonFilesBean photo : item.getEntity().getFiles()) {
                if (TextUtils.equals(photo.getBussinessId(), item.getEntity().getId())) {
                    item.getQuestionPhotos().add(photo);
                }
            }
        }
        Logger.debug("fuck", "getQuestionPhotos==" + item.getQuestionPhotos());
        photoAdapter.setData(item.getQuestionPhotos());
        photoAdapter.notifyDataSetChanged();


        // In edit mode the method stops here, so the after-photos grid is neither given an adapter
        // nor filled.
        if (editMode) {
            return;
        }
        //已整改的照片预览
        RecyclerView rvAfterPhotos = holder.getView(R.id.adapter_questionlist_afterphotos_rv);
        final CommonOssRvPhotoAdapter afterPhotoAdapter = new CommonOssRvPhotoAdapter(context);
        rvAfterPhotos.setAdapter(afterPhotoAdapter);
        rvAfterPhotos.setLayoutManager(new GridLayoutManager(context, 4));
        afterPhotoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                RouteHelper
                        .INSTANCE
                        .gotoOssBrowseImageActivity(context, position, item
                                .getAfterPhotos(), true);
            }

            @Override
            public boolean onItemLongClick
                    (View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // The after photos use the same lazy fill but match the entity's problemRectifyId, so one
        // files list feeds both grids. For example, files with business ids A, A and R, an entity
        // id A and a rectify id R give two question photos and one after photo.
        if (item.getAfterPhotos().isEmpty()) {
            for (CommonFilesBean photo : item.getEntity().getFiles()) {
                if (TextUtils.equals(photo.getBussinessId(), item.getEntity().getProblemRectifyId
                        ())) {
                    item.getAfterPhotos().add(photo);
                }
            }
        }
        afterPhotoAdapter.setData(item.getAfterPhotos());

    }

    /**
     * 绑定可用用户上传的照片
     */
    private void bindNewPhotos(ViewHolder holder, final FinishApplyItem item) {
        // Edit mode shows the new-photo panel with a take-photo button and a deletable grid.
        if (editMode) {
            holder.getView(R.id.activity_edit_finishapply_newphotos_panel).setVisibility(View
                    .VISIBLE);
            //隐藏已整改的照片区域
            holder.getView(R.id.adapter_questionlist_afterphotos_panel).setVisibility(View.GONE);

            RecyclerView rvPhotos = holder.getView(R.id.adapter_questionlist_newphotos_gv);
            // New photos can be removed by the user, so this grid shows delete controls.
            final CommonOssRvPhotoAdapter photoOssAdapter = new CommonOssRvPhotoAdapter(context);
            photoOssAdapter.setShowDelete(true);
            rvPhotos.setLayoutManager(new GridLayoutManager(context, 4));
            rvPhotos.setAdapter(photoOssAdapter);
            // Receives the index of a deleted photo, removes that photo from the entity's
            // new-photo list and refreshes the grid. The entity is then passed to
            // FinishApplyManager at once, so the stored record matches the removal.
            photoOssAdapter.setIndexListener(new IndexListener() {
                @Override
                public void onIndexChanged(int index) {
                    item.getEntity().getNewPhotos().remove(index);
                    photoOssAdapter.setData(item.getEntity().getNewPhotos());
                    photoOssAdapter.notifyDataSetChanged();
                    List<QuestionItem> list = new ArrayList<>();
                    list.add(item.getEntity());
                    //删除图片，直接插入数据库
                    FinishApplyManager.INSTANCE.insertOrUpdate(list, "1000", false, 35);
                }
            });
            //显示复查上传的照片

            photoOssAdapter.setData(item.getEntity().getNewPhotos());
            photoOssAdapter.notifyDataSetChanged();
            holder.getView(R.id.adapter_questionlist_takephoto_btn).setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cap is three new photos, and the button only shows a toast once the list
                    // already holds three.
                    if (item.getEntity().getNewPhotos().size() >= 3) {
                        ToastUtil.show(context, "最多只能上传3张照片");
                        return;
                    }

                    // The top activity must be a BaseActivity or the cast throws. The dialog may
                    // return at most 3 minus the current count, for example 2 more when one photo
                    // is already attached.
                    BaseActivity act = (BaseActivity) AppManager.getInstance().getTopActivity();
                    act.showPhotoDialog(true, true, false, 3 - item.getEntity().getNewPhotos()
                            .size(), new PhotoSelectCallback() {
                        @Override
                        public void onPhotosSelected(List<String> photos) {
                            // A null or empty selection leaves the list and the views unchanged.
                            if (photos != null && photos.size() > 0) {
                                for (String path : photos) {
                                    // Each selected path is wrapped as a file with business
                                    // "problemRectify", and fillOssValue fills the rest of its
                                    // fields from the path.
                                    CommonFilesBean file = new CommonFilesBean();
                                    file.setBussiness("problemRectify");
                                    file.fillOssValue(path);
                                    item.getEntity().getNewPhotos().add(file);
                                }
                                photoOssAdapter.setData(item.getEntity().getNewPhotos());
                                photoOssAdapter.notifyDataSetChanged();
                                // The outer adapter is also refreshed, so every row is rebound
                                // against the updated lists.
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
            photoOssAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    RouteHelper
                            .INSTANCE
                            .gotoOssBrowseImageActivity(context, position, item
                                    .getEntity()
                                    .getNewPhotos(), true);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int
                        position) {
                    return false;
                }
            });

        } else {
            // Outside edit mode the new-photo panel is hidden and the after-photos panel is shown,
            // subject to bindRectifyState later in bindItem.
            holder.getView(R.id.activity_edit_finishapply_newphotos_panel).setVisibility(View
                    .GONE);
            //显示已整改的照片区域
            holder.getView(R.id.adapter_questionlist_afterphotos_panel).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the three status badges, the checkbox and the text fields of one row.
     */
    private void bindStatusViews(ViewHolder holder, final FinishApplyItem item, int position) {
        CircleTextView ctv1 = holder.getView(R.id.adapter_questionlist_ctv1);
        CircleTextView ctv2 = holder.getView(R.id.adapter_questionlist_ctv2);
        CircleTextView ctv3 = holder.getView(R.id.adapter_questionlist_ctv3);
        ctv1.setType(CircleTextView.Type.PROGRESS, true);
        ctv2.setType(CircleTextView.Type.CHECK, true);
        ctv3.setType(CircleTextView.Type.FINE, false);
        // The first badge shows "初" only when the acceptance type is exactly "1"; any other value,
        // including null, shows "正".
        if (TextUtils.equals("1", item.getEntity()
                .getAcceptanceType())) {
            ctv1.setText("初");
        } else {
            ctv1.setText("正");
        }

        //是否需要整改
        if (item.getEntity().isIsNeedRectify()) {
            // The second badge is coloured #F35083 when rectification is needed and #CCCCCC
            // otherwise.
            ctv2.setColor(Color.parseColor("#F35083"));
        } else {
            ctv2.setColor(Color.parseColor("#CCCCCC"));
        }

        //是否应当扣费
        if (item.getEntity().isIsFeeDeduction()) {
            // The third badge is coloured #FFB151 when a fee deduction applies and #CCCCCC
            // otherwise.
            ctv3.setColor(Color.parseColor("#FFB151"));
        } else {
            ctv3.setColor(Color.parseColor("#CCCCCC"));
        }

        final CheckBox cbIsChecked = holder.getView(R.id.adapter_questionlist_ischecked_cb);
        // The listener is cleared before setChecked. A recycled view may still hold the previous
        // item's listener, which would otherwise write this row's state into that item and notify
        // the selection listener.
        cbIsChecked.setOnCheckedChangeListener(null);

        //是否是编辑模式
        cbIsChecked.setVisibility(editMode ? View.VISIBLE : View.GONE);

        //设置勾选状态
        cbIsChecked.setChecked(item.isChecked());

        //监听选中状态的变化
        cbIsChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checked state is stored in the item, so it survives view recycling and is
                // read back by the query methods below.
                item.setChecked(isChecked);
                if (listener != null) {
                    listener.onSelectionChanged(isChecked);
                }
            }
        });

        //是否显示选中框
        if (!editMode) {
            cbIsChecked.setVisibility(View.GONE);
        }


        QuestionItem pp = item.getEntity();
        // The title number comes from the adapter position, not from the entity.
        holder.setText(R.id.adapter_questionlist_status_tv, buildStatusText(position, pp.getStatus
                ()));
        ViewHelper
                .INSTANCE
                .setText(pp.getDiscoveryDepartName(), (TextView) holder.getView(R.id
                        .adapter_questionlist_finddepartment_tv));
        ViewHelper
                .INSTANCE
                .setText(pp.getPosition(), (TextView) holder.getView(R.id
                                .adapter_questionlist_roompart_tv));
        ViewHelper
                .INSTANCE
                .setText(pp.getRemarks(), (TextView) holder
                        .getView(R.id.adapter_questionlist_questiondesp_tv));
        ViewHelper
                .INSTANCE
                .setText(pp.getOpinion(), (TextView) holder
                        .getView(R.id.adapter_questionlist_editmeasure_tv));
        ViewHelper
                .INSTANCE
                .setText(pp.getRectifyDate(), (TextView) holder.getView(R.id
                        .adapter_questionlist_rectifydate_tv));
        ViewHelper
                .INSTANCE
                .setText(pp.getUpdateDate(), (TextView) holder.getView(R.id
                        .adapter_questionlist_titletime_tv));
    }

    /**
     * Builds the title from the 1-based row number and a list separator, and only statuses 0 to 3
     * add a label. For example, position 2 with status 2 gives "3、待复查", while status 4 or any
     * unlisted value gives just "3、".
     */
    private String buildStatusText(int position, int status) {
        StringBuilder sb = new StringBuilder();
        sb.append(position + 1);
        sb.append("、");
        switch (status) {
            case 0:
                //保存
                sb.append("保存");
                break;
            case 1:
                //待整改
                sb.append("待整改");
                break;
            case 2:
                //待复查
                sb.append("待复查");
                break;
            case 3:
                //整改合格
                sb.append("整改合格");
                break;
            case 4:
                sb.append("");
                break;
        }
        return sb.toString();
    }

    private void notifyDataSetChangedDelayed() {
        // Posts the refresh to the looper of the calling thread, so it runs after the current work
        // there; the thread must have a Looper.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 全选
     */
    public void setAllChecked(boolean isChecked) {
        // Null or empty data leaves everything unchanged.
        if (data == null || data.isEmpty()) {
            return;
        }
        for (FinishApplyItem item : data) {
            item.setChecked(isChecked);
            notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_questionlist;
    }

    private boolean editMode;

    public void setEditMode(boolean isEditMode) {
        // Rebinds every row, so the checkboxes and the photo panels switch modes at once.
        this.editMode = isEditMode;
        notifyDataSetChanged();
    }


    /**
     * Returns false when data is empty; data must not be null.
     */
    public boolean hasCheckedItem() {
        for (FinishApplyItem item : data) {
            if (item.isChecked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * An optional listener; while it is null, checkbox changes only update the items.
     */
    private SelectionListener listener;

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public interface SelectionListener {
        void onSelectionChanged(boolean isChecked);
    }

    /**
     * 获取被选中的项，有选中项没有新照片时返回null
     */
    public List<FinishApplyItem> getCheckedQuestions() {
        List<FinishApplyItem> items = new ArrayList<>();
        for (FinishApplyItem item : data) {
            if (item.isChecked()) {
                if (item.getEntity().getNewPhotos() == null || item.getEntity().getNewPhotos()
                        .isEmpty()) {
                    return null;
                }
                items.add(item);
            }
        }
        return items;
    }

    /**
     * 清空所有选中的内容
     */
    public void clearChecked() {
        // A single refresh runs after every item is unchecked.
        if (data == null || data.isEmpty()) {
            return;
        }
        for (FinishApplyItem item : data) {
            item.setChecked(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null under the same rule as getCheckedQuestions. Checked items met before that point
     * have already had their local user and key updated.
     */
    public List<QuestionItem> getCheckedQuestionItems() {
        List<QuestionItem> items = new ArrayList<>();
        for (FinishApplyItem item : data) {
            if (item.isChecked()) {
                List<CommonFilesBean> newPhotos = item.getEntity().getNewPhotos();
                if (newPhotos == null || newPhotos.isEmpty()) {
                    return null;
                }
                //重新赋值当前用户ID
                item.getEntity().setLocalUser(SpMgr.getUserId());
                item.getEntity().makeUniteKey();
                items.add(item.getEntity());
            }
        }
        return items;
    }

    /**
     * Returns true when any item has at least one new photo, checked or not, and false for null or
     * empty data.
     */
    public boolean hasNewPhotos() {
        if (null == data || data.isEmpty()) {
            return false;
        }
        for (FinishApplyItem item : data) {
            List<CommonFilesBean> newPhotos = item.getEntity().getNewPhotos();
            if (newPhotos == null || newPhotos.isEmpty()) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns null for null or empty data. Otherwise it returns only the items that are both
     * checked and hold new photos, each with its task type set to "1000" in place.
     */
    public List<QuestionItem> getNewPhotoItems(String taskType) {
        if (null == data || data.isEmpty()) {
            return null;
        }
        List<QuestionItem> items = new ArrayList<>();
        for (FinishApplyItem item : data) {
            List<CommonFilesBean> newPhotos = item.getEntity().getNewPhotos();
            if (newPhotos == null || newPhotos.isEmpty()) {
                continue;
            }
            //需要将这些条目写入任务表
            if (item.isChecked()) {
                item.getEntity().setTaskType("1000");
                items.add(item.getEntity());
            }
        }
        return items;
    }
}
