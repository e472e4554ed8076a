package com.alrebex.cooperate.ui.qualitycheck.model;

import java.io.Serializable;

/**
 * One choice of a quality check filter: the value it filters on, the text shown, whether it is
 * checked, and the object it stands for (Project, Phase, Building, Unit, BusType...).
 */
public class QCFilterItem implements Serializable {
    private final String value;
    private final String text;
    private boolean check;
    private final Object dataBean;

    public QCFilterItem(String value, String text, boolean check, Object dataBean) {
        this.value = value;
        this.text = text;
        this.check = check;
        this.dataBean = dataBean;
    }

    public QCFilterItem(String value, String text, Object dataBean) {
        this(value, text, false, dataBean);
    }

    public String getValue() { return value; }
    public String getText() { return text; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
    public Object getDataBean() { return dataBean; }
}
