/*
 * Holds one building row from the hd_co_mansion table, mapped by ORMLite, and lets it travel
 * between Android components as a Parcelable. Only the four string columns are stored and
 * parcelled. writeToParcel and CREATOR must keep the same field order, since a Parcel is read back
 * strictly in sequence. The counters needUpdate, problemNum and problemRoomNum and the check flag
 * live only in memory, so they come back as 0 or false after a database load or a parcel round
 * trip.
 */
package com.alrebex.cooperate.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "hd_co_mansion")
public class Building implements Parcelable {
    @DatabaseField(columnName = "zprojNo")
    private String zprojNo;
    @DatabaseField(columnName = "zinstalNo")
    private String zinstalNo;
    /**
     * Primary key of the table, so ORMLite finds and updates rows by this value, and two Buildings
     * with the same zmansionNo map to one row.
     */
    @DatabaseField(columnName = "zmansionNo", id = true)
    private String zmansionNo;
    @DatabaseField(columnName = "zmansionName")
    private String zmansionName;
    private int needUpdate;
    private int problemNum;
    private int problemRoomNum;
    private boolean check;

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors or other special objects.
        return 0;
    }

    public String getZprojNo() {
        return zprojNo;
    }

    public void setZprojNo(String zprojNo) {
        this.zprojNo = zprojNo;
    }

    public String getZinstalNo() {
        return zinstalNo;
    }

    public void setZinstalNo(String zinstalNo) {
        this.zinstalNo = zinstalNo;
    }

    public String getZmansionNo() {
        return zmansionNo;
    }

    public void setZmansionNo(String zmansionNo) {
        this.zmansionNo = zmansionNo;
    }

    public String getZmansionName() {
        return zmansionName;
    }

    public void setZmansionName(String zmansionName) {
        this.zmansionName = zmansionName;
    }

    public int getNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(int needUpdate) {
        this.needUpdate = needUpdate;
    }

    public int getProblemNum() {
        return problemNum;
    }

    public void setProblemNum(int problemNum) {
        this.problemNum = problemNum;
    }

    public int getProblemRoomNum() {
        return problemRoomNum;
    }

    public void setProblemRoomNum(int problemRoomNum) {
        this.problemRoomNum = problemRoomNum;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with createFromParcel: a new field must be added at the same
        // position in both.
        dest.writeString(zprojNo);
        dest.writeString(zinstalNo);
        dest.writeString(zmansionNo);
        dest.writeString(zmansionName);
    }

    public static final Parcelable.Creator<Building> CREATOR = new Parcelable.Creator<Building>() {
        public Building createFromParcel(Parcel in) {
            // Uses the implicit no-argument constructor, the same one ORMLite needs to build rows
            // from the database.
            Building model = new Building();
            model.setZprojNo(in.readString());
            model.setZinstalNo(in.readString());
            model.setZmansionNo(in.readString());
            model.setZmansionName(in.readString());
            return model;
        }

        public Building[] newArray(int size) {
            return new Building[size];
        }

    };

    @Override
    public String toString() {
        // Prints the in-memory counters and flag too, although these are neither stored nor
        // parcelled.
        return "Building{" +
                "zprojNo='" + zprojNo + '\'' +
                ", zinstalNo='" + zinstalNo + '\'' +
                ", zmansionNo='" + zmansionNo + '\'' +
                ", zmansionName='" + zmansionName + '\'' +
                ", needUpdate=" + needUpdate +
                ", problemNum=" + problemNum +
                ", problemRoomNum=" + problemRoomNum +
                ", check=" + check +
                '}';
    }
}
