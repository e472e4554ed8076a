/*
 * Calls from the quality-check adapters to their host: onSelect fires after a row's selection
 * flips, and toTakePhoto receives the bean together with the photo grid to fill.
 */
package com.alrebex.cooperate.ui.qualitycheck.adapter;

import android.widget.GridView;

import com.alrebex.cooperate.model.qualitycheck.AttachmentInfo;
import com.alrebex.cooperate.ui.qualitycheck.model.QualityCheckBean;

import java.util.List;

public interface QualityCheckCallback {
    void onSelect();

    void onProblemStateUpdate(List<AttachmentInfo> attachments);

    void toTakePhoto(QualityCheckBean qualityCheckBean, GridView gvPhoto);

    void notifyDataChanged();
}
