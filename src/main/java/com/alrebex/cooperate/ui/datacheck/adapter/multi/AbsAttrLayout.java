/*
 * Base for a row that shows one material attribute: a subclass supplies the layout id, finds its
 * views (including attrNameView) and wires listeners, and setupData fills them from a bean.
 * Construction inflates, then calls initViews and setListeners while edit is still false, so edit
 * listeners only appear when setEdit(true) runs setListeners again.
 */
package com.alrebex.cooperate.ui.datacheck.adapter.multi;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.model.gson.DataCheckAttr;

public abstract class AbsAttrLayout extends LinearLayout {

    protected Context context;

    protected TextView attrNameView;//属性名称

    protected DataCheckAttr.DataBean.ListBean attr;

    protected boolean edit;

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
        setListeners();
    }

    public AbsAttrLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AbsAttrLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), getLayoutId(), this);
        initViews();
        setListeners();
    }

    /**
     * @return 布局id
     */
    protected abstract int getLayoutId();

    protected abstract void initViews();


    public void setupData(DataCheckAttr.DataBean.ListBean attr) {
        if (attr == null) {
            return;
        }
        this.attr = attr;
        // An empty name leaves the name view's previous text; a non-empty one gets a full-width
        // colon appended.
        if (!TextUtils.isEmpty(this.attr.getMatAttrName())) {
            attrNameView.setText(this.attr.getMatAttrName() + "：");
        }
        showValue(this.attr);
    }

    /**
     * 展示属性的值
     */
    protected abstract void showValue(DataCheckAttr.DataBean.ListBean attr);

    protected abstract void setListeners();

}
