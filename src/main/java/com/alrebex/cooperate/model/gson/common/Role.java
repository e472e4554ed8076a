/*
 * Pairs each role with its code string and a display label; NONE has an empty code and "-" as its
 * label.
 */
package com.alrebex.cooperate.model.gson.common;

/**
 * Description: 服务端约定的角色
 */
public enum Role {
    /** 无 */
    NONE("", "-"),
    /** 施工员\工长 */
    CONSTRUCTION_CREW("100", "施工员"),
    /** 乙方项目经理 */
    PARTY_B_MANAGER("200", "项目经理"),
    /** 资料员 */
    DOCUMENTER("300", "资料员"),
    /** 材料员 */
    MATERIAL_MAN("400", "材料员"),
    /** 劳务管理人员 */
    SERVICE_MANAGER("500", "劳务管理员"),
    /** 财务人员 */
    FINANCE_MAN("900", "财务员");

    public String code;
    public String desc;

    Role(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
