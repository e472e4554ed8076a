package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;

import java.util.Map;

/**
 * Result of an approval or of a file upload. After an upload the data is the map from local file
 * path to the new file id (plus "bussinessType").
 */
public class ApproveEvent extends PagedEvent {

    public void setType(int type) {
        setCount(type);
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> getPhotoIdMap() {
        return getData() instanceof Map ? (Map<String, String>) getData() : null;
    }

    public boolean matches(CommonFilesBean bean) {
        Map<String, String> map = getPhotoIdMap();
        return map != null && map.get(bean.getLocalSavePath()) != null;
    }
}
