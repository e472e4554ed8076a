/*
 * Shows a list of important quality problems, one row per wrapper, and keeps each row's UI state
 * (selected, expanded, completed, newly picked photos) in the wrapper rather than in the recycled
 * views. getView clears the old checkbox listeners, restores the views from the wrapper and its
 * entity, then attaches new listeners that write user changes back into the same wrapper.
 * bindPhotos fills up to four photo grids and chooses which ones to show from the problem status
 * code. Callers read the result back through query methods that filter the items by their checked
 * and completed flags, and that turn newly picked local photo paths into upload beans tagged with
 * the problem code. Adding photos opens the current BaseActivity's photo dialog and allows at most
 * three new photos per item.
 */
package com.alrebex.cooperate.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.QualityImportantProblem;
import com.alrebex.cooperate.model.gson.QualityUploadedFile;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.model.gson.wrapper.ImportantQualityProblemWrapper;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.ActivityStack;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.ViewHelper;
import com.alrebex.cooperate.util.WorkDataConverter;
import com.alrebex.cooperate.widget.stretchview.StretchGridView;
import com.alrebex.sdk.camera.callback.PhotoSelectCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are rebuilt from the wrapper objects in the inherited items list, so a wrapper's flags and
 * photo lists survive view recycling and scrolling.
 */
public class ImportantQualityProblemAdapter extends AbstractAdapter<ImportantQualityProblemWrapper> {

	public ImportantQualityProblemAdapter(Context context) {
		// Starts with an empty list and the row layout whose ids ProblemViewHolder looks up.
		super(context, new ArrayList<ImportantQualityProblemWrapper>(), R.layout.adapter_quality_problem);
	}

	/**
	 * Looks up every child view once per inflated row, so that getView only rebinds data and
	 * listeners.
	 */
	static class ProblemViewHolder extends ViewHolder {
		public ProblemViewHolder(View root) {
			super(root);
			 unitText = (TextView) root
		               .findViewById(R.id.adapter_qproblem_unit_tv);
		        checkedBox = (CheckBox) root
		                .findViewById(R.id.adapter_qproblem_ischecked_cb);
		        expandBox = (CheckBox) root
		                .findViewById(R.id.adapter_qproblem_expand_cb);
		        completedBox = (CheckBox) root
		                .findViewById(R.id.adapter_qproblem_iscompleted_cb);
		        completedText = (TextView) root
		                .findViewById(R.id.adapter_qproblem_iscompleted_tv);
		        statePanel = root.findViewById(R.id.adapter_qproblem_state_panel);
		        stateText = (TextView) root
		                .findViewById(R.id.adapter_qproblem_state_tv);
		        describeText = (TextView) root
		                .findViewById(R.id.adapter_qproblem_describe_tv);
		        levelText = (TextView) root
		                .findViewById(R.id.adapter_qproblem_level_tv);
		        sixTypeText = (TextView) root
		                .findViewById(R.id.adapter_qproblem_sixtype_tv);
		        findText = (TextView) root
		                .findViewById(R.id.adapter_qproblem_find_tv);
		        completeTimeText = (TextView) root
		                .findViewById(R.id.adapter_qproblem_completetime_tv);
		        measureText = (TextView) root
		                .findViewById(R.id.adapter_qproblem_measure_tv);
		        progressText = (TextView) root
		                .findViewById(R.id.adapter_qproblem_progress_tv);
		        showPhotoGrid = (StretchGridView) root
		                .findViewById(R.id.adapter_qproblem_showphoto_gv);
		        addPhotoGrid = (StretchGridView) root
		                .findViewById(R.id.adapter_qproblem_addphoto_gv);
		         afterPhotoGrid = (StretchGridView) root
		                 .findViewById(R.id.adapter_qproblem_afterphoto_gv);
		         againVerifyGrid = (StretchGridView) root
		                 .findViewById(R.id.adapter_qproblem_toagaincheck_gv);
		        againVerifyPanel = root.findViewById(R.id.adapter_qproblem_toagaincheck_panel);
		        expandPanel = root.findViewById(R.id.adapter_qproblem_expand_panel);
		}
		TextView unitText;
		CheckBox checkedBox;
		CheckBox expandBox;
		CheckBox completedBox;
		TextView completedText;
		View statePanel;
		TextView stateText;
		TextView describeText;
		TextView levelText;
		TextView sixTypeText;
		TextView findText;
		TextView completeTimeText;
		TextView measureText;
		TextView progressText;
		StretchGridView addPhotoGrid;
		StretchGridView showPhotoGrid;
		StretchGridView afterPhotoGrid;
		StretchGridView againVerifyGrid;
		View againVerifyPanel;
		View expandPanel;
	}

	@Override
	public ViewHolder createViewHolder(View root) {
		// Returns the subclass so that getView can cast the holder it receives to
		// ProblemViewHolder.
		return new ProblemViewHolder(root);
	}

	// 返回所有被勾选并且已经完成的条目
    public List<ImportantQualityProblemWrapper> getCheckedCompletedWrappers() {
        // Returns null, not an empty list, when there are no items, so callers must handle both
        // results: no items gives null, and items with none both checked and completed give an
        // empty list.
        if (items == null || items.isEmpty()) {
            return null;
        }
        List<ImportantQualityProblemWrapper> checkedCompletedWrappers = new ArrayList<>();
        for (ImportantQualityProblemWrapper itemPWrapper : items) {
            if (itemPWrapper.isChecked() && itemPWrapper.isCompleted()) {
                checkedCompletedWrappers.add(itemPWrapper);
            }
        }
        return checkedCompletedWrappers;
    }
    
    /**
     * True as soon as one item is in edit status, and false for a null or empty list.
     */
    public boolean hasEditableItems() {
    	if (items == null || items.isEmpty()) {
    		return false;
    	}
    	for (ImportantQualityProblemWrapper item : items) {
    		if (item.isEditStatus()) {
    			return true;
    		}
    	}
		return false;
    }
	// 获得所有被勾选的并且已经完成的条目中的新照片集合
	public ArrayList<String> getNewPhotoPaths() {
		// Null when there are no items; otherwise the paths from every checked and completed item,
		// in item order.
		if (items == null || items.isEmpty()) {
			return null;
		}
		ArrayList<String> newPhotoPaths = new ArrayList<>();
		for (ImportantQualityProblemWrapper itemPWrapper : items) {
			if (itemPWrapper.isChecked() && itemPWrapper.isCompleted()
					&& itemPWrapper.getNewPhotos() != null
					&& !itemPWrapper.getNewPhotos().isEmpty()) {
				// Copies the item's list so that dropping a null entry changes only the copy, not
				// the wrapper's own photo list.
				ArrayList<String> newPhotoPathsFromItem = new ArrayList<>();
				newPhotoPathsFromItem.addAll(itemPWrapper.getNewPhotos());
				newPhotoPathsFromItem.remove(null); // 去除null项
				newPhotoPaths.addAll(newPhotoPathsFromItem);
			}
		}
		return newPhotoPaths;
	}

	// 获得所有被勾选的并且已经完成的条目中的新照片bean的集合
	public ArrayList<QualityUploadedFile.DataBean> getUploadFileBeans() {
		// Null when there are no items, like the other collecting methods.
		if (items == null || items.isEmpty()) {
			return null;
		}
		ArrayList<QualityUploadedFile.DataBean> beans = new ArrayList<>();
		for (ImportantQualityProblemWrapper itemPWrapper : items) {
			if (itemPWrapper.isChecked() && itemPWrapper.isCompleted() 
					&& itemPWrapper.getNewPhotos() != null
					&& !itemPWrapper.getNewPhotos().isEmpty()) {
				// Each non-empty path becomes one bean carrying that path and the item's problem
				// code; for example newPhotos ["a.jpg", null, ""] yields a single bean for
				// "a.jpg".
				for (String newPhotoPath : itemPWrapper.getNewPhotos()) {
					if (TextUtils.isEmpty(newPhotoPath)) {
						continue;
					}
					QualityUploadedFile.DataBean bean = new QualityUploadedFile.DataBean();
					bean.setLocalPath(newPhotoPath);
					bean.setProblemCode(itemPWrapper.getEntity().getProblemcode());
					beans.add(bean);
				}
			}
		}
		return beans;
	}

	public boolean hasCheckedItems() {
		// False on a null or empty list, and otherwise stops at the first checked item.
		if (items == null || items.isEmpty()) {
			return false;
		}
		for (ImportantQualityProblemWrapper itemPWrapper : items) {
			if (itemPWrapper.isChecked()) {
				return true;
			}
		}
		return false;
	}

	public List<ImportantQualityProblemWrapper> getCheckedWrappers() {
		// Unlike hasCheckedItems, which returns false here, an empty adapter gives null.
		if (items == null || items.isEmpty()) {
			return null;
		}
		List<ImportantQualityProblemWrapper> checkedWrappers = new ArrayList<>();
		for (ImportantQualityProblemWrapper itemPWrapper : items) {
			if (itemPWrapper.isChecked()) {
				checkedWrappers.add(itemPWrapper);
			}
		}
		return checkedWrappers;
	}

	public boolean isAllCompletedIn(List<ImportantQualityProblemWrapper> checkedWrappers) {
		// A null or empty list gives false instead of a vacuous true, so "nothing checked" never
		// counts as "all completed".
		if (checkedWrappers == null || checkedWrappers.isEmpty()) {
			return false;
		}
		for (ImportantQualityProblemWrapper itemPWrapper : checkedWrappers) {
			if (!itemPWrapper.isCompleted()) {
				return false;
			}
		}
		return true;
	}

	public void setAllChecked(boolean allChecked) {
		for (ImportantQualityProblemWrapper wrapper : items) {
			// Only editable items can become checked: setAllChecked(true) checks the editable
			// items and unchecks the rest, while false unchecks every item.
			wrapper.setChecked(allChecked && wrapper.isEditStatus());
		}
		notifyDataSetChanged();
	}

	public boolean isAllCompleted() {
		// Also false for an empty list; otherwise true only when every item is completed.
		if (items == null || items.isEmpty()) {
			return false;
		}
        for (ImportantQualityProblemWrapper itemPWrapper : items) {
            if (!itemPWrapper.isCompleted()) {
                return false;
            }
        }
        return true;
	}

	@Override
	public View getView(int position, View convertView,
			ViewHolder holder) {
		final ImportantQualityProblemWrapper problem = items.get(position);
		final QualityImportantProblem.DataBeanX.DataBean.RecheckInfosBean entity = problem.getEntity();
		final ProblemViewHolder vh = (ProblemViewHolder) holder;
		// in case of undesired listeners
        vh.checkedBox.setOnCheckedChangeListener(null);
        vh.expandBox.setOnCheckedChangeListener(null);
        vh.completedBox.setOnCheckedChangeListener(null);
        // 恢复页面上数据
        vh.checkedBox.setChecked(problem.isChecked() && problem.isEditStatus());
        vh.expandBox.setChecked(problem.isExpanded());
        if (problem.isExpanded()) {
            vh.expandPanel.setVisibility(View.VISIBLE);
        } else {
            vh.expandPanel.setVisibility(View.GONE);
        }
        vh.completedBox.setChecked(problem.isCompleted());
        vh.checkedBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton b, boolean isChecked) {
                        // Writes the change straight into the wrapper, which is what
                        // getCheckedWrappers and the other query methods read later.
                        problem.setChecked(isChecked);
                    }
                });
        vh.expandBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton b, boolean isExpanded) {
                        // Shows or hides the panel at once, stores the flag so a rebind restores
                        // it, and then refreshes the list so rows are redrawn with the new height.
                        if (isExpanded) {
                            vh.expandPanel.setVisibility(View.VISIBLE);
                        } else {
                            vh.expandPanel.setVisibility(View.GONE);
                        }
                        problem.setExpanded(isExpanded);
                        notifyDataSetChanged();
                    }
                });
        vh.completedBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton b,
                                                 boolean isCompleted) {
                    	problem.setCompleted(isCompleted);
                    }
                });

        vh.statePanel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View b) {
                // Passes the whole wrapper to the timeline dialog, not just its entity.
                ViewHelper.INSTANCE.showTimeLineDialog(b.getContext(), problem);
            }
        });
        // 根据数据bean恢复页面显示
        vh.stateText.setText(WorkDataConverter.approvalStatusName(entity.getProblemStatus()));
        vh.describeText.setText(entity.getProjectproblem());
        // The raw level code is mapped to display text by getProblemLevelText; an unknown code
        // shows as blank.
        vh.levelText.setText(getProblemLevelText(entity.getExt3()));
        vh.unitText.setText(entity.getConstruction_unitdesc());
        vh.sixTypeText.setText(WorkDataConverter.problemTypeName(entity.getExt1()));
        vh.findText.setText(entity.getCheckdate());
        
        vh.completeTimeText.setText(entity.getRectify_plantime());
        vh.measureText.setText(entity.getExt6());
        vh.progressText.setText(entity.getCheck_condition());
        // 非编辑状态时禁用勾选框
        vh.checkedBox.setEnabled(problem.isEditStatus());
        vh.checkedBox.setAlpha(problem.isEditStatus() ? 1 : 0.2f);
        vh.completedBox.setVisibility(problem.isEditStatus() ? View.VISIBLE : View.GONE);
        vh.completedText.setVisibility(!problem.isEditStatus() ? View.VISIBLE : View.GONE);
        // completedText is visible only when the item is not editable, and in that case its text
        // is "是"; the other value is only ever set while the view is hidden.
        vh.completedText.setText(problem.isEditStatus() ? "否" : "是");
        bindPhotos(vh, problem);
		// Returns the row view that was passed in, now bound to this position.
		return convertView;
	}

	// 绑定每个条目的照片集
	private void bindPhotos(ProblemViewHolder vh, final ImportantQualityProblemWrapper problem) {
		// Makes sure a list exists, so the grid adapter and the browse handler below both work on
		// the same non-null list.
		if (problem.getBeforePhotos() == null) {
			problem.setBeforePhotos(new ArrayList<QualityImportantProblem.DataBeanX.DataBean.RecheckPicInfosBean>());
		}
		// A new adapter is built for each grid on every bind, so a recycled row never keeps
		// another item's photos.
		CommonPhotoAdapter showAdapter = new CommonPhotoAdapter(context);
		showAdapter.setPhotos(problem.getBeforePhotos());
		vh.showPhotoGrid.setAdapter(showAdapter);
		vh.showPhotoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            	RouteHelper.INSTANCE.gotoHttpBrowseImageActivity
            		(context, position, problem.getBeforePhotos());
            }
        });
		showAdapter.notifyDataSetChanged();
		
		final CommonAddPhotoAdapter addAdapter = new CommonAddPhotoAdapter(context);
		vh.addPhotoGrid.setAdapter(addAdapter);
		// The add grid is given the wrapper's own list, so photos appended to it show up after the
		// adapter is refreshed.
		addAdapter.setPhotos(problem.getNewPhotos()); // 手机本地路径
		addAdapter.notifyDataSetChanged();
		addAdapter.setAddPhotoListener(new CommonAddPhotoAdapter.AddPhotoListener() {

				@Override
				public void onPhotoClick(boolean isAddButton, final int position) {
					if (isAddButton) {
						// Counts the wrapper's new photos, ignoring a null entry, and stops at
						// three. For example, two photos make the dialog allow 3 - 2 = 1 more.
						// getNewPhotos must not be null at this point.
						final ArrayList<String> chosenPhotos = new ArrayList<>();
						chosenPhotos.addAll(problem.getNewPhotos());
						chosenPhotos.remove(null); // 去除null项
						if (chosenPhotos.size() >= 3) {
							ToastUtil.show(context, "最多只能上传3张照片");
							return;
						}
						// The dialog opens only when the top activity is a BaseActivity; in any
						// other case the tap does nothing.
						Activity currentActivity = ActivityStack.getInstance().currentActivity();
						if (currentActivity != null &&
								currentActivity instanceof BaseActivity) {
							((BaseActivity) currentActivity).showPhotoDialog(true, true, false, (3 - chosenPhotos.size()), new PhotoSelectCallback() {
								
								@Override
								public void onPhotosSelected(List<String> photoPaths) {
									// Picked paths are appended to the wrapper's list in place;
									// then the inner grid and the outer list are both refreshed so
									// row heights follow.
									if (photoPaths != null) {
										for (int i = 0; i < photoPaths.size(); i++) {
											problem.getNewPhotos().add(photoPaths.get(i));
										}
									}
									addAdapter.setPhotos(problem.getNewPhotos());
									addAdapter.notifyDataSetChanged();
									notifyDataSetChanged();
								}
							});
						}
					} else { // 查看大图
						// Passes the browser a copy with the null entry removed, leaving the
						// wrapper's list unchanged.
						ArrayList<String> chosenPhotos = new ArrayList<>();
						chosenPhotos.addAll(problem.getNewPhotos());
						chosenPhotos.remove(null); // 去除null项
						RouteHelper.INSTANCE.gotoLocalBrowseImageActivity(context, position, chosenPhotos);
					}
					
				}
			});

		
		// After-rectification photos use the same read-only adapter and open the remote image
		// browser.
		CommonPhotoAdapter afterAdapter = new CommonPhotoAdapter(context);
		vh.afterPhotoGrid.setAdapter(afterAdapter);
		afterAdapter.setPhotos(problem.getAfterPhotos());
		afterAdapter.notifyDataSetChanged();
		vh.afterPhotoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            	RouteHelper.INSTANCE.gotoHttpBrowseImageActivity
            		(context, position, problem.getAfterPhotos());
            }
        });
		
		// The recheck photos are shown inside againVerifyPanel, which the status switch toggles as
		// a whole.
		CommonPhotoAdapter againVerifyAdapter = new CommonPhotoAdapter(context);
		vh.againVerifyGrid.setAdapter(againVerifyAdapter);
		againVerifyAdapter.setPhotos(problem.getAgainVerifyPhotos());
		againVerifyAdapter.notifyDataSetChanged();
		vh.againVerifyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            	RouteHelper.INSTANCE.gotoHttpBrowseImageActivity
            		(context, position, problem.getAgainVerifyPhotos());
            }
        });
		
		
		// 根据条目状态，动态显示各照片区
		switch (problem.getEntity().getProblemStatus()) {
		case "100":
		case "200":
		case "300":
		case "400":
			vh.showPhotoGrid.setVisibility(View.VISIBLE);
			vh.addPhotoGrid.setVisibility(View.VISIBLE);
			vh.afterPhotoGrid.setVisibility(View.GONE);
			vh.againVerifyPanel.setVisibility(View.GONE);
			break;
		case "500":
			vh.showPhotoGrid.setVisibility(View.VISIBLE);
			vh.afterPhotoGrid.setVisibility(View.VISIBLE);
			vh.addPhotoGrid.setVisibility(View.GONE);
			vh.againVerifyPanel.setVisibility(View.GONE);
			break;
		case "600":
			vh.showPhotoGrid.setVisibility(View.VISIBLE);
			vh.afterPhotoGrid.setVisibility(View.VISIBLE);
			vh.againVerifyPanel.setVisibility(View.VISIBLE);
			vh.addPhotoGrid.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	private String getProblemLevelText(String levelCode) {
		// Both a null and an empty code give a blank label, as does any code other than 01, 02 or
		// 03.
		if (TextUtils.isEmpty(levelCode)) {
			return "";
		}
		switch (levelCode) {
		case "01":
			return "一般问题";
		case "02":
			return "较重大问题";
		case "03":
			return "重大问题";
		default:
			return "";
		}
	}
	
	/**
	 * Returns the same bean objects minus the last one: a list of three gives the first two. An
	 * empty list gives an empty result, because the loop bound is -1.
	 */
	private ArrayList<CommonFilesBean> copyExceptLast(List<CommonFilesBean> originItems) {
		ArrayList<CommonFilesBean> copyItems = new ArrayList<>();
		for (int i = 0; i < originItems.size() - 1; i++) {
			CommonFilesBean copyItem = originItems.get(i);
			copyItems.add(copyItem);
		}
		return copyItems;
	}
	
	/**
	 * Wraps each local path in a bean, with null paths kept as they are; the result has the same
	 * size and order as the input.
	 */
	private List<CommonFilesBean> toCommonFiles(List<String> newPhotos) {
		List<CommonFilesBean> copyItems = new ArrayList<>();
		for (int i = 0; i < newPhotos.size(); i++) {
			CommonFilesBean copyItem = new CommonFilesBean();
			copyItem.setLocalSavePath(newPhotos.get(i));
			copyItems.add(copyItem);
		}
		return copyItems;
	}
	
	/**
	 * Builds three beans that all point at the same fixed file name.
	 */
	private List<CommonFilesBean> createSamplePhotos() {
		List<CommonFilesBean> sampleItems = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			CommonFilesBean item = new CommonFilesBean();
			item.setLocalSavePath("xxx.png");
			sampleItems.add(item);
		}
		return sampleItems;
	}
}
