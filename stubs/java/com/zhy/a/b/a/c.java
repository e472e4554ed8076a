/* Stand-in for the base-adapter library (not served): its ViewHolder under the renamed name c. */
package com.zhy.a.b.a;

import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;

public class c extends ViewHolder {
    public c(View itemView) {
        super(itemView);
    }

    /** getView */
    public <T extends View> T a(int viewId) {
        return getView(viewId);
    }

    /** setText */
    public c a(int viewId, String text) {
        setText(viewId, text);
        return this;
    }
}
