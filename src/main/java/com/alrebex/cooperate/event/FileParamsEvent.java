/*
 * Event whose data is a DmsFile and which also holds a string map of parameters for a later
 * operation. putParam and setBussinessType each create the map on first use, so getParams returns
 * null until one of them has run, and after that it returns the live map itself. containsParam and
 * containsFile look keys up in that map and treat a key mapped to null as absent.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.model.gson.DmsFile;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供给下一次操作的参数
 */

public class FileParamsEvent extends BaseEvent<DmsFile> implements DmsPhotoUploadEvent {
    public static final int EVENT_CODE_1 = 0x0001;
    public static final int EVENT_CODE_2 = 0x0002;
    public static final int EVENT_CODE_3 = 0x0003;
    public static final int EVENT_CODE_4 = 0x0004;
    public static final int EVENT_CODE_5 = 0x0005;
    public static final int EVENT_CODE_6 = 0x0006;
    public static final int EVENT_CODE_7 = 0x0007;
    public static final int EVENT_CODE_8 = 0x0008;
    public static final int EVENT_CODE_9 = 0x0009;
    public static final int EVENT_CODE_10 = 0x000a;

    public static final int EVENT_CODE_31 = 31;
    public static final int EVENT_CODE_32 = 32;
    public static final int EVENT_CODE_33 = 33;
    public static final int EVENT_CODE_34 = 34;
    public static final int EVENT_CODE_35 = 35;

    private Map<String, String> params;

    public void putParam(String id, String rid) {
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        this.params.put(id, rid);
    }

    public void setBussinessType(String businessType) {
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        // Shares the map with putParam, so putParam with the key "bussinessType" overwrites this
        // value, and this call overwrites that one.
        this.params.put("bussinessType", businessType);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public boolean containsParam(String pathId) {
        if (this.params == null || this.params.isEmpty()) {
            return false;
        }

        // Example: after putParam("a", null) the key exists but get returns null, so the result is
        // false.
        return this.params.containsKey(pathId) && this.params.get(pathId) != null;
    }

    public boolean containsFile(CommonFilesBean commonFilesBean) {
        // The bean's local save path is the lookup key, so a file counts only if putParam was
        // called with that exact path. A null bean throws NullPointerException.
        return containsParam(commonFilesBean.getLocalSavePath());
    }
}
