/*
 * Holds one contract-permit entry as a plain bean. It carries selection and edit flags, and the
 * text for contract, construction type, building, start and end dates and remark. It also holds a
 * list of labeled choices and the related data the entry can pick from. The lists inside
 * RelatedData are created on first read, so their getters never return null.
 */
package com.alrebex.cooperate.adapter;

import com.alrebex.cooperate.model.Building;
import com.alrebex.cooperate.model.EtHt;
import com.alrebex.cooperate.model.EtHtLd;

import java.util.ArrayList;

public class ContractPermitInfo {

    /**
     * This selection flag is separate from changeable and readonly; nothing here links the three.
     */
    private boolean selected;

    // 是否可编辑
    private boolean changeable;

    private boolean readonly; // 是否只读

    private String contract;

    private String constructionType;

    private String building;

    private String startDate;

    private String endDate;

    private String remark;

    /**
     * Stays null until setChoices is called, since nothing here creates it.
     */
    private ArrayList<LabeledItem> choices;

    private RelatedData related;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isChangeable() {
        return changeable;
    }

    public void setChangeable(boolean changeable) {
        this.changeable = changeable;
    }

    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public String getConstructionType() {
        return constructionType;
    }

    public void setConstructionType(String constructionType) {
        this.constructionType = constructionType;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public ArrayList<LabeledItem> getChoices() {
        return choices;
    }

    public void setChoices(ArrayList<LabeledItem> choices) {
        this.choices = choices;
    }

    public RelatedData getRelated() {
        return related;
    }

    public void setRelated(RelatedData related) {
        this.related = related;
    }

    public boolean isReadonly() {
        return readonly;
    }

    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
    }

    /**
     * Each getter builds its list the first time it is read and returns that same list afterwards.
     * Callers can therefore add to it directly and see the change on the next read.
     */
    public static class RelatedData {
        private ArrayList<EtHt> contracts;

        private ArrayList<EtHtLd> contractLands;

        private ArrayList<Building> buildings;

        public ArrayList<EtHt> getContracts() {
            if (contracts == null) {
                contracts = new ArrayList<>();
            }
            return contracts;
        }

        public ArrayList<EtHtLd> getContractLands() {
            if (contractLands == null) {
                contractLands = new ArrayList<>();
            }
            return contractLands;
        }

        public ArrayList<Building> getBuildings() {
            if (buildings == null) {
                buildings = new ArrayList<>();
            }
            return buildings;
        }
    }

    /**
     * A label and key pair with public fields and no constructor, so both start as null.
     */
    public static class LabeledItem {
        public String label;
        public String key;
    }
}
