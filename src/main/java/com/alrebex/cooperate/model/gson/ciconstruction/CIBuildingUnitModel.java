/*
 * Pairs a building or unit name with a check flag that starts false and is written through
 * setCheck.
 */
package com.alrebex.cooperate.model.gson.ciconstruction;

/**
 * @desc: 楼栋，单元
 */
public class CIBuildingUnitModel {

    private String buildName;
    private boolean isCheck;

    public String getBuildName() {
        return buildName;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
