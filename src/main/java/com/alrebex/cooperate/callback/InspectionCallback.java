/*
 * Declares the eleven callbacks a screen must implement, plus nine default aliases that each
 * forward to one of them. Presenters may call either name without the screen implementing both.
 */
package com.alrebex.cooperate.callback;

import com.alrebex.cooperate.model.CiItemInspectionModel;
import com.alrebex.cooperate.model.EtBylbModel;
import com.alrebex.cooperate.model.ItemObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The construction-inspection screen as InspectionPresenter drives it. The presenter's names
 * (default methods) hand on to the ones the screen implements.
 */
public interface InspectionCallback {
    void onCategoryResolved(EtBylbModel model);

    void refreshData(Map<ItemObject, List<ItemObject>> groupMap);

    void confirmCategoryChange(List<String> ids, EtBylbModel model);

    void onDataLoaded(int type, Object obj);

    void setButtonVisibility(int visibility);

    void onProgressUpdate(String message);

    void onError(String message);

    void showMessageDialog(String message);

    void refreshInspectionData();

    void onHint(String message);

    void onItemsLoaded(EtBylbModel model, List<CiItemInspectionModel> items);

    default void onConfigureLoaded(EtBylbModel model) {
        onCategoryResolved(model);
    }

    /**
     * Takes a LinkedHashMap, which keeps the groups in insertion order, and passes it on as a
     * plain Map.
     */
    default void onGroupsLoaded(LinkedHashMap<ItemObject, List<ItemObject>> groupMap) {
        refreshData(groupMap);
    }

    default void onResult(int type, Object obj) {
        onDataLoaded(type, obj);
    }

    default void setVisibility(int visibility) {
        setButtonVisibility(visibility);
    }

    default void showLoading(String message) {
        onProgressUpdate(message);
    }

    /**
     * Goes to showMessageDialog, not onError; onError is only reached when called by its own name.
     */
    default void showError(String message) {
        showMessageDialog(message);
    }

    default void onInspectionListLoaded() {
        refreshInspectionData();
    }

    /**
     * Both this and onBasicDataLoaded end in onHint, so a screen can only tell them apart by
     * overriding one.
     */
    default void onBuildingDataLoaded(String message) {
        onHint(message);
    }

    default void onBasicDataLoaded(String message) {
        onHint(message);
    }
}
