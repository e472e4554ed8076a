/*
 * Holds networkId and zuser as plain strings for the split request, each null until set through
 * its setter.
 */
package com.alrebex.cooperate.model.gson.request;

/**
 * Description: 检查分解验收人和楼栋
 */
public class CheckSplitRequest {
    private String networkId;
    private String zuser;

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public String getZuser() {
        return zuser;
    }

    public void setZuser(String zuser) {
        this.zuser = zuser;
    }
}
