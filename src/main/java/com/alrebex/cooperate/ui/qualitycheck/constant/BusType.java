/*
 * Fixed set of quality business kinds, each carrying the key string used for that kind, display
 * texts, a one-character avatar label and a hex avatar color.
 */
package com.alrebex.cooperate.ui.qualitycheck.constant;

/**
 * 业务类型
 */
public enum BusType {
    /**
     * ZDWT and ZLZG share the description, avatar character and color, so tags and avatars look
     * alike; only the key and the detail header text tell them apart.
     */
    ZDWT("majorIssues", "重大问题", "质量整改", "整", "#f66894"),
    ZLZG("improvement", "质量整改", "质量整改", "整", "#f66894"),
    ZLJC("qualitycheck", "质量检查", "质量检查", "检", "#5883ea"),
    SGBY("sgby", "施工报验", "施工报验", "施", "#4ba8ef"),
    PZJL("supervision", "旁站监理", "旁站监理", "旁", "#8879ef"),
    JGYS("acceptance", "竣工验收", "竣工验收", "竣", "#4ad7a0"),
    FHYS("fhys", "分户验收", "分户验收", "分", "#4ad7a0"),
    GZMYJ("gzmyj", "工作面移交", "工作面移交", "移", "#4ad7a0");
    public final String busType;
    public final String text;//整改项 详情头部
    public final String description;//质量整改页面 标签头部
    public final String shortDesc;//头像
    public final String color;//头像颜色

    BusType(String busType, String text, String description, String shortDesc, String color) {
        this.busType = busType;
        this.text = text;
        this.description = description;
        this.shortDesc = shortDesc;
        this.color = color;
    }

}
