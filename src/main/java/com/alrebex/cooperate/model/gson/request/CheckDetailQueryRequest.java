/*
 * Carries two string lists, networkIdArr and zmajorArr, for a check detail query. Both are stored
 * by reference and start null, and the class places no rule on their sizes.
 */
package com.alrebex.cooperate.model.gson.request;

import java.util.List;

/**
 * Description: 检查任务详情请求
 */
public class CheckDetailQueryRequest {

    private List<String> networkIdArr;
    private List<String> zmajorArr;

    public List<String> getNetworkIdArr() {
        return networkIdArr;
    }

    public void setNetworkIdArr(List<String> networkIdArr) {
        this.networkIdArr = networkIdArr;
    }

    public List<String> getZmajorArr() {
        return zmajorArr;
    }

    public void setZmajorArr(List<String> zmajorArr) {
        this.zmajorArr = zmajorArr;
    }
}
