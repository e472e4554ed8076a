/*
 * Maps an attribute's type code to the layout that shows it, checking "1" through "6" in turn,
 * then sets the layout's edit flag and fills it from the attribute. Any other code, including a
 * null type, yields null, so callers must check the result.
 */
package com.alrebex.cooperate.ui.datacheck.adapter.multi;

import android.content.Context;
import android.text.TextUtils;

import com.alrebex.cooperate.model.gson.DataCheckAttr;

/**
 * Description  属性控件布局的工厂类
 */

public class AttrLayoutFactory {
    public static AbsAttrLayout createLayout(Context context, DataCheckAttr.DataBean.ListBean attr, boolean canEdit) {
        AbsAttrLayout layout = null;
        if (TextUtils.equals(attr.getType(), "1")){
            layout = new SelectAttrLayout(context);
        }else if(TextUtils.equals(attr.getType(), "2")) {
            layout = new NumberAttrLayout(context);
        }else if(TextUtils.equals(attr.getType(), "3")){
            layout = new EditTextAttrLayout(context);
        }else if(TextUtils.equals(attr.getType(), "4")){
            layout = new PhotoAttrLayout(context);
        }else if(TextUtils.equals(attr.getType(), "5")){
            layout = new DateAttrLayout(context);
        }else if(TextUtils.equals(attr.getType(), "6")){
            layout = new SkipLayout(context);
        }
        // setEdit runs before setupData, so the layout already knows whether it is editable when
        // the attribute data is applied.
        if (layout != null) {
            layout.setEdit(canEdit);
            layout.setupData(attr);
        }
        return layout;
    }
}
