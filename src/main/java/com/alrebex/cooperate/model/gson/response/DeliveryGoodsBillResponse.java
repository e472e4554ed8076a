/*
 * Response holder with only a list of DeliveryGoodsBillModel items, and no success flag or paging
 * counts.
 */
package com.alrebex.cooperate.model.gson.response;

import com.alrebex.cooperate.model.DeliveryGoodsBillModel;

import java.io.Serializable;
import java.util.List;

public class DeliveryGoodsBillResponse implements Serializable {
    private List<DeliveryGoodsBillModel> items;

    public List<DeliveryGoodsBillModel> getItems() { return items; }
}
