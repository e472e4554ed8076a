/*
 * Wraps one list of Room as the payload type of BuildingDetailResponse. Because the class is
 * Serializable, each Room must also be serializable.
 */
package com.alrebex.cooperate.model.gson.response;

import com.alrebex.cooperate.model.Room;

import java.io.Serializable;
import java.util.List;

public class BuildingDetail implements Serializable {
    private List<Room> fjList;

    public List<Room> getFjList() {
        return fjList;
    }

    public void setFjList(List<Room> fangyuanList) {
        this.fjList = fangyuanList;
    }
}
