/*
 * Holds network_id, zrole_sgy and zuser_sgy for the delete request, each null until set.
 */
package com.alrebex.cooperate.model.gson.request;

/**
 * Description: 请求删除检查答复问题的请求
 */
public class CheckQuestionDeleteRequest {
    private String network_id;
    private String zrole_sgy;
    private String zuser_sgy;

    /**
     * The accessor names drop the underscore: getNetworkId and setNetworkId work on the field
     * network_id.
     */
    public String getNetworkId() {
        return network_id;
    }

    public void setNetworkId(String network_id) {
        this.network_id = network_id;
    }

    public String getZrole_sgy() {
        return zrole_sgy;
    }

    public void setZrole_sgy(String zrole_sgy) {
        this.zrole_sgy = zrole_sgy;
    }

    public String getZuser_sgy() {
        return zuser_sgy;
    }

    public void setZuser_sgy(String zuser_sgy) {
        this.zuser_sgy = zuser_sgy;
    }
}
