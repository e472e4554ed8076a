package com.alrebex.cooperate.event;

import com.alrebex.cooperate.model.gson.common.CommonFilesBean;

import java.util.Map;

/**
 * Result of a DMS upload: the new file id under each local path (FileParamsEvent).
 */
public interface DmsPhotoUploadEvent {
    Map<String, String> getParams();

    boolean containsFile(CommonFilesBean commonFilesBean);
}
