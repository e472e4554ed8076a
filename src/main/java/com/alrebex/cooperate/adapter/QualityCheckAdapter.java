/*
 * Binds each quality-check wrapper to a problem row built with ImportantQualityProblemAdapter's
 * holder, and writes every toggle straight back into that wrapper so the state survives view
 * recycling. Rows in edit status can be checked, marked completed and given new local photos
 * through a capped picker; other rows are read-only. getCheckedWrappers walks the items in list
 * order, and getUploadFiles turns the new photos of those same rows into upload beans keyed by
 * problem code. Changes that alter layout, such as expanding a row or adding photos, call
 * notifyDataSetChanged so getView rebinds the row.
 */
package com.alrebex.cooperate.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.QualityCheck;
import com.alrebex.cooperate.model.gson.QualityUploadedFile;
import com.alrebex.cooperate.model.gson.wrapper.QualityCheckWrapper;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.ActivityStack;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.WorkDataConverter;
import com.alrebex.cooperate.widget.stretchview.StretchGridView;
import com.alrebex.sdk.camera.callback.PhotoSelectCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of quality-check points to rectify (row layout and holder of ImportantQualityProblemAdapter).
 * Check, expand and completed states and the new photos live in each wrapper. Checked rows are the
 * ones submitted; their new photos are the ones uploaded.
 */
public class QualityCheckAdapter extends AbstractAdapter<QualityCheckWrapper> {

    /**
     * Cap on new photos per row, used both for the limit check and for how many more the picker
     * may return: with 1 already chosen, the picker is asked for 3 - 1 = 2.
     */
    private static final int MAX_NEW_PHOTOS = 3;
    /**
     * Null until setOnCheckItemClickListener is called; taps on a row's state panel are ignored
     * while it is null.
     */
    private OnCheckItemClickListener onCheckItemClickListener;

    public QualityCheckAdapter(Context context) {
        super(context, new ArrayList<QualityCheckWrapper>(), R.layout.adapter_quality_problem);
    }

    public void setOnCheckItemClickListener(OnCheckItemClickListener listener) {
        this.onCheckItemClickListener = listener;
    }

    public boolean hasData() {
        return items != null && !items.isEmpty();
    }

    /**
     * Rows not in edit status stay unchecked.
     */
    public void setAllChecked(boolean allChecked) {
        if (items == null) {
            return;
        }
        // Example: with allChecked true, an edit row becomes checked and a non-edit row is forced
        // to false; with false, every row is cleared. notifyDataSetChanged then repaints the
        // boxes.
        for (QualityCheckWrapper wrapper : items) {
            wrapper.setChecked(allChecked && wrapper.isEditStatus());
        }
        notifyDataSetChanged();
    }

    public List<QualityCheckWrapper> getCheckedWrappers() {
        // Builds a new list on each call, in item order; a null item list yields an empty list,
        // never null.
        List<QualityCheckWrapper> checked = new ArrayList<>();
        if (items == null) {
            return checked;
        }
        for (QualityCheckWrapper wrapper : items) {
            if (wrapper.isChecked()) {
                checked.add(wrapper);
            }
        }
        return checked;
    }

    /**
     * The checked wrappers in list order, the same order getUploadFiles uses.
     */
    public List<QualityCheckWrapper> getSubmitWrappers() {
        // Returns that fresh list, so adding or removing entries does not touch the adapter,
        // though the wrappers themselves are shared.
        return getCheckedWrappers();
    }

    /**
     * One upload bean per new photo of a checked row, tagged with the row's problem code.
     */
    public ArrayList<QualityUploadedFile.DataBean> getUploadFiles() {
        ArrayList<QualityUploadedFile.DataBean> beans = new ArrayList<>();
        // Rows with a null photo list are skipped, and so are empty or null paths. Example:
        // checked rows holding [a, null] and [b] give two beans, a and b, each tagged with its own
        // row's problem code.
        for (QualityCheckWrapper wrapper : getCheckedWrappers()) {
            if (wrapper.getNewPhotos() == null) {
                continue;
            }
            for (String path : wrapper.getNewPhotos()) {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                QualityUploadedFile.DataBean bean = new QualityUploadedFile.DataBean();
                bean.setLocalPath(path);
                bean.setProblemCode(wrapper.getEntity().getProblemcode());
                beans.add(bean);
            }
        }
        return beans;
    }

    @Override
    public ViewHolder createViewHolder(View root) {
        return new ImportantQualityProblemAdapter.ProblemViewHolder(root);
    }

    @Override
    public View getView(final int position, View convertView, ViewHolder holder) {
        final QualityCheckWrapper wrapper = items.get(position);
        final QualityCheck.DataBeanX.DataBean.UnitCheckPointsListBean entity = wrapper.getEntity();
        final ImportantQualityProblemAdapter.ProblemViewHolder vh = (ImportantQualityProblemAdapter.ProblemViewHolder) holder;
        // Listeners are cleared before the setChecked calls below. A recycled holder still carries
        // the previous row's listeners, and restoring state would otherwise write into that other
        // row's wrapper.
        vh.checkedBox.setOnCheckedChangeListener(null);
        vh.expandBox.setOnCheckedChangeListener(null);
        vh.completedBox.setOnCheckedChangeListener(null);
        // The box shows checked only when the row is also editable, so a stale checked flag on a
        // non-edit row is not displayed.
        vh.checkedBox.setChecked(wrapper.isChecked() && wrapper.isEditStatus());
        vh.expandBox.setChecked(wrapper.isExpanded());
        vh.expandPanel.setVisibility(wrapper.isExpanded() ? View.VISIBLE : View.GONE);
        vh.completedBox.setChecked(wrapper.isCompleted());
        vh.checkedBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean isChecked) {
                wrapper.setChecked(isChecked);
            }
        });
        vh.expandBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean isExpanded) {
                wrapper.setExpanded(isExpanded);
                // Rebinding is required because the panel's visibility is only set in getView.
                notifyDataSetChanged();
            }
        });
        vh.completedBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean isCompleted) {
                wrapper.setCompleted(isCompleted);
            }
        });
        // Reports the position captured at bind time.
        vh.statePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCheckItemClickListener != null) {
                    onCheckItemClickListener.onClick(position);
                }
            }
        });
        QualityCheck.DataBeanX.DataBean.UnitCheckListBean unitCheck = wrapper.getUnitCheckListBean();
        vh.unitText.setText(entity.getRoom_num());
        vh.stateText.setText(WorkDataConverter.approvalStatusName(entity.getCheckStatus()));
        vh.describeText.setText(entity.getCheck_result());
        vh.levelText.setText(entity.getWhether_standard());
        vh.sixTypeText.setText(entity.getSubject());
        // The unit-check bean may be null, in which case the find date is left blank.
        vh.findText.setText(unitCheck == null ? "" : unitCheck.getCheck_date());
        vh.completeTimeText.setText(entity.getPlan_finishtime());
        vh.measureText.setText(entity.getRemarks());
        vh.progressText.setText(entity.getActual_finishtime());
        // Non-edit rows get a disabled checkbox dimmed to 0.2 alpha, and a fixed text label in
        // place of the completed toggle. Edit rows show the toggle and hide the label.
        vh.checkedBox.setEnabled(wrapper.isEditStatus());
        vh.checkedBox.setAlpha(wrapper.isEditStatus() ? 1 : 0.2f);
        vh.completedBox.setVisibility(wrapper.isEditStatus() ? View.VISIBLE : View.GONE);
        vh.completedText.setVisibility(!wrapper.isEditStatus() ? View.VISIBLE : View.GONE);
        // The label is visible only for non-edit rows, so the second string is the one the user
        // actually sees.
        vh.completedText.setText(wrapper.isEditStatus() ? "否" : "是");
        bindPhotos(vh, wrapper);
        return convertView;
    }

    private void bindPhotos(ImportantQualityProblemAdapter.ProblemViewHolder vh, final QualityCheckWrapper wrapper) {
        // Existing photo lists are bound read-only. The verify panel is hidden when its list is
        // null or empty, and the add grid appears only for editable rows.
        bindPhotoGrid(vh.showPhotoGrid, wrapper.getBeforePhotos());
        bindPhotoGrid(vh.afterPhotoGrid, wrapper.getAfterPhotos());
        bindPhotoGrid(vh.againVerifyGrid, wrapper.getAgainVerifyPhotos());
        vh.againVerifyPanel.setVisibility(wrapper.getAgainVerifyPhotos() == null
                || wrapper.getAgainVerifyPhotos().isEmpty() ? View.GONE : View.VISIBLE);
        vh.addPhotoGrid.setVisibility(wrapper.isEditStatus() ? View.VISIBLE : View.GONE);

        // A new add-photo adapter is built on every bind; picked photos are appended to the
        // wrapper's list below, not kept in this adapter.
        final CommonAddPhotoAdapter addAdapter = new CommonAddPhotoAdapter(context);
        vh.addPhotoGrid.setAdapter(addAdapter);
        addAdapter.setPhotos(wrapper.getNewPhotos());
        addAdapter.setAddPhotoListener(new CommonAddPhotoAdapter.AddPhotoListener() {
            @Override
            public void onPhotoClick(boolean isAddButton, int position) {
                final ArrayList<String> chosenPhotos = new ArrayList<>(wrapper.getNewPhotos());
                // Works on a copy; List.remove(Object) drops only the first null entry, and both
                // the count check and the browse list use this copy.
                chosenPhotos.remove(null);
                if (!isAddButton) {
                    RouteHelper.INSTANCE.gotoLocalBrowseImageActivity(context, position, chosenPhotos);
                    return;
                }
                // Example: with 3 paths in the copy, the toast is shown and no picker opens.
                if (chosenPhotos.size() >= MAX_NEW_PHOTOS) {
                    ToastUtil.show(context, "最多只能上传3张照片");
                    return;
                }
                Activity currentActivity = ActivityStack.getInstance().currentActivity();
                // The picker is only reachable when a BaseActivity is on top of the activity
                // stack; otherwise the tap does nothing.
                if (currentActivity instanceof BaseActivity) {
                    ((BaseActivity) currentActivity).showPhotoDialog(true, true, false, MAX_NEW_PHOTOS - chosenPhotos.size(), new PhotoSelectCallback() {
                        @Override
                        public void onPhotosSelected(List<String> photoPaths) {
                            if (photoPaths != null) {
                                // Selected paths are appended to the wrapper's list, which
                                // getUploadFiles reads later. A null selection adds nothing but
                                // still refreshes the grid and the rows.
                                wrapper.getNewPhotos().addAll(photoPaths);
                            }
                            addAdapter.setPhotos(wrapper.getNewPhotos());
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    private void bindPhotoGrid(StretchGridView grid, final ArrayList<?> photos) {
        // A null list is bound as an empty one; a tap opens the network image browser at the
        // tapped position over the same list.
        CommonPhotoAdapter adapter = new CommonPhotoAdapter(context);
        adapter.setPhotos(photos == null ? new ArrayList<>() : photos);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RouteHelper.INSTANCE.gotoHttpBrowseImageActivity(context, position, photos);
            }
        });
    }

    public interface OnCheckItemClickListener {
        void onClick(int position);
    }
}
