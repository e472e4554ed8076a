/*
 * Response holder pairing a success flag with an unpaged list of CiProFloorModel entries under
 * data.
 */
package com.alrebex.cooperate.model.gson.response;

import com.alrebex.cooperate.model.CiProFloorModel;

import java.io.Serializable;
import java.util.List;

public class GetFloorDataResponse implements Serializable {
    private List<CiProFloorModel> data;
    private boolean success;

    public List<CiProFloorModel> getData() { return data; }
    public boolean isSuccess() { return success; }
}
