/*
 * Extends RectF with a partName and partId and carries both through a Parcel along with the four
 * coordinates. The parcel layout is the RectF coordinates first, then partName, then partId.
 * writeToParcel and readFromParcel must keep that same order.
 */
package com.alrebex.cooperate.model;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 图纸题区域
 */
@DatabaseTable(tableName = "questionRect")
public class EnhanceRectf extends RectF implements Parcelable {

    public EnhanceRectf(){
        super();
    }

    public EnhanceRectf(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }

    public EnhanceRectf(Rect r) {
        super(r);
    }

    /**
     * Copies only the coordinates. partName and partId stay null, as with every other constructor
     * except the six-argument one.
     */
    public EnhanceRectf(RectF r) {
        super(r);
    }

    public EnhanceRectf(float left, float top, float right, float bottom, String partName,
            String partId) {
        super(left, top, right, bottom);
        this.partId = partId;
        setPartName(partName);
    }

    /**
     * 部位
     */
    private String partName;
    /**
     * id
     */
    private String partId;

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(partName);
        out.writeString(partId);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        partName = in.readString();
        partId = in.readString();
    }

    public static final Parcelable.Creator<EnhanceRectf> CREATOR =
            new Parcelable.Creator<EnhanceRectf>() {
        @Override
        public EnhanceRectf createFromParcel(Parcel in) {
            // Builds an empty rectangle first, then fills the coordinates and both strings from
            // the parcel, so a null partName or partId written out comes back as null.
            EnhanceRectf r = new EnhanceRectf();
            r.readFromParcel(in);
            return r;
        }

        @Override
        public EnhanceRectf[] newArray(int size) {
            return new EnhanceRectf[size];
        }
    };
}
