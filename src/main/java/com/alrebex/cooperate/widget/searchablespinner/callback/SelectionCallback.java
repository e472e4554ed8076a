/*
 * Callback reporting a selected item's view, position and id, or that nothing is selected.
 */
package com.alrebex.cooperate.widget.searchablespinner.callback;

import android.view.View;

public interface SelectionCallback
{

    void onNothingSelected();

    void onItemSelected(View view, int position, long id);
}
