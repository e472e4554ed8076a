/*
 * Holds one record of eight String fields and one int type as a plain mutable value. The
 * constructor sets every field at once, and getters and setters then read or replace them one at a
 * time. It implements Serializable, so an instance can be written to a byte stream as long as its
 * fields stay serializable.
 */
package com.alrebex.cooperate.adapter.bean;

import java.io.Serializable;

public class SecondSignModel implements Serializable {
    private String tvNumber;
    /**
     * The only field kept as an int; the other eight fields are Strings.
     */
    private int type;
    private String materialsType;
    private String brand;
    private String cooprate;
    private String location;
    private String useOld;
    private String qualityResult;
    private String newFlow;

    /**
     * Takes the nine values in field-declaration order, with no null checks, so any String field
     * may be null. The sixth parameter, spelled loction, is stored in location.
     */
    public SecondSignModel(String tvNumber, int type, String materialsType, String brand, String cooprate, String loction, String useOld, String qualityResult, String newFlow) {
        this.tvNumber = tvNumber;
        this.type = type;
        this.materialsType = materialsType;
        this.brand = brand;
        this.cooprate = cooprate;
        this.location = loction;
        this.useOld = useOld;
        this.qualityResult = qualityResult;
        this.newFlow = newFlow;
    }

    public String getTvNumber() {
        return tvNumber;
    }

    public void setTvNumber(String tvNumber) {
        this.tvNumber = tvNumber;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMaterialsType() {
        return materialsType;
    }

    public void setMaterialsType(String materialsType) {
        this.materialsType = materialsType;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCooprate() {
        return cooprate;
    }

    public void setCooprate(String cooprate) {
        this.cooprate = cooprate;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Stores its argument, spelled loction, in the location field that getLocation returns.
     */
    public void setLocation(String loction) {
        this.location = loction;
    }

    public String getUseOld() {
        return useOld;
    }

    public void setUseOld(String useOld) {
        this.useOld = useOld;
    }

    public String getQualityResult() {
        return qualityResult;
    }

    public void setQualityResult(String qualityResult) {
        this.qualityResult = qualityResult;
    }

    public String getNewFlow() {
        return newFlow;
    }

    public void setNewFlow(String newFlow) {
        this.newFlow = newFlow;
    }
}
