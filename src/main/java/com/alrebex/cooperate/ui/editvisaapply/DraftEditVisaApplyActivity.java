/*
 * Shows an existing visa apply, passed in the intent, so it can be edited further. initData stores
 * the VisaApplyDetail.DataBean sent under "extraBean" in visaDetail. After the base listeners are
 * set, initListener copies that bean into the form through showProjectChoice and then restores the
 * work items. Both steps read visaDetail, so it must be set before initListener runs.
 */
package com.alrebex.cooperate.ui.editvisaapply;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alrebex.cooperate.model.gson.VisaApplyDetail;
import com.alrebex.cooperate.ui.editvisaapply.common.AbstractEditVisaApplyActivity;
import com.alrebex.cooperate.util.DmsHelper;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.WorkDataConverter;

public class DraftEditVisaApplyActivity extends AbstractEditVisaApplyActivity implements View.OnClickListener {

    @Override
    protected void initData() {
        visaDetail = (VisaApplyDetail.DataBean) getIntent().getSerializableExtra("extraBean");
    }

    @Override
    protected EditText getEditText() {
        return contentEdit;
    }

    @Override
    protected void initListener() {
        super.initListener();
        showProjectChoice();
        restoreWorkItems();
    }

    @Override
    protected void showPermissionChangedDialog() {

    }

    private void showProjectChoice() {
        //设置视图
        yesRadio.setChecked(visaDetail.isConfirm());
        subjectNumberView.setText(visaDetail.getProjectId());
        subjectNameView.setText(visaDetail.getProjectName());
        agreementView.setText(visaDetail.getContractName());
        projectNameEdit.setText(visaDetail.getGcName());
        startDateView.setText(visaDetail.getDatecommenced());
        endDateView.setText(visaDetail.getEnddata());
        // Stored codes become display names: the works category becomes one type name, and the
        // visa type codes become category names.
        projectTypeView.setText(WorkDataConverter.typeCodeToName(visaDetail.getWorkscategory()));
        visaTypeView.setText(WorkDataConverter.codesToCategoryNames(visaDetail.getVisaType()));
        contentEdit.setText(visaDetail.getVisacontant());
        photoFiles = DmsHelper.INSTANCE.getDmsPhotoAttachment(visaDetail.getFiles());
        photoAdapter.setPhotos(photoFiles);
        photoGrid.setAdapter(photoAdapter);
        photoAdapter.notifyDataSetChanged();
        // Tapping photo i opens the image browser at index i over the whole photoFiles list, so
        // the grid order must match that list.
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                RouteHelper.INSTANCE.gotoDmsBrowseImageActivity(view.getContext(), i, photoFiles);
            }
        });
        otherAttachments = DmsHelper.INSTANCE.getDmsOtherAttachment(visaDetail.getFiles());
        // The list the adapter returns replaces the field, so otherAttachments stays the same list
        // the adapter shows.
        otherAttachments = otherAttachmentAdapter.updateAttachments(otherAttachments);
        otherAttachmentList.setAdapter(otherAttachmentAdapter);
        otherAttachmentAdapter.notifyDataSetChanged();
        loadDefaultApproves();
        refreshVerticalTimeLine(visaDetail);
    }
}
