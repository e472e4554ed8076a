/*
 * Supplies a root view and the view for a given item position.
 */
package com.alrebex.cooperate.widget.searchablespinner.callback;

import android.view.View;

public interface ViewProvider
{

    View getRootView();

    View getItemView(int position);
}
