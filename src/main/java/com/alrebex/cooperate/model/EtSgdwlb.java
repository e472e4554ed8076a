/*
 * Serializable ORMLite row for table hd_co_et_sgdwlb, keyed by the caller-supplied catId with its
 * catTxt, plus a select flag that is not persisted. The nested SGDW enum holds a fixed catalogue
 * of type, id and txt triples, and getById maps an id string back to its constant.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "hd_co_et_sgdwlb")
public class EtSgdwlb implements Serializable {
    @DatabaseField(id = true)
    private String catId;
    @DatabaseField
    private String catTxt;
    private boolean select;

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatTxt() {
        return catTxt;
    }

    public void setCatTxt(String catTxt) {
        this.catTxt = catTxt;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Each constant lists type first, then id, then txt, following the constructor's parameter
     * order; ZhuTi, for example, has type "2" and id "00000001".
     */
    public enum SGDW {

        ZhuTi("2", "00000001", "主体"),
        ZhuangXiu("1", "00000002", "装修"),
        YuanJian("4", "00000003", "园建"),
        ZhiNengHua("4", "00000004", "智能化"),
        LvHeJin("3", "00000005", "铝合金"),
        MuQiang_L("4", "00000006", "幕墙（非超高层）"),
        MuQiang_H("4", "00000007", "幕墙（超高层）"),
        ShiZheng("4", "00000008", "市政"),
        GangJieGou("4", "00000009", "钢结构"),
        JiChu("4", "00000010", "基础"),
        ZhiHu("4", "00000011", "支护"),
        TuFang("4", "00000012", "土方"),
        KangCha("4", "00000013", "勘察"),
        None("-1", "", "未知"),
        Wu("0", "", "无权限");


        private SGDW(final String type, final String id, final String txt) {
            this.id = id;
            this.txt = txt;
            this.type = type;
        }

        public String id;
        public String txt;
        public String type;


        /**
         * Matches the exact eight-digit string, so "1" or "00000014" falls through to None, as
         * does the empty id that None and Wu share; Wu is never returned from here. A null id
         * throws NullPointerException, because a switch on a String calls hashCode.
         */
        public static SGDW getById(String id) {
            switch (id) {
                case "00000001":
                    return ZhuTi;
                case "00000002":
                    return ZhuangXiu;
                case "00000003":
                    return YuanJian;
                case "00000004":
                    return ZhiNengHua;
                case "00000005":
                    return LvHeJin;
                case "00000006":
                    return MuQiang_L;
                case "00000007":
                    return MuQiang_H;
                case "00000008":
                    return ShiZheng;
                case "00000009":
                    return GangJieGou;
                case "00000010":
                    return JiChu;
                case "00000011":
                    return ZhiHu;
                case "00000012":
                    return TuFang;
                case "00000013":
                    return KangCha;
            }

            return None;
        }
    }

}
