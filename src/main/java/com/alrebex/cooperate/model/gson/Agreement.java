/*
 * Agreement itself declares no fields; its nested DataBean adds an items list on top of Page, and
 * its item type is empty.
 */
package com.alrebex.cooperate.model.gson;

import com.alrebex.cooperate.model.gson.common.Page;

import java.io.Serializable;
import java.util.List;

public class Agreement implements Serializable {


    public static class DataBean extends Page implements Serializable {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() { return items; }

        public static class ItemsBean implements Serializable {

        }
    }
}
