/*
 * Callback for a click on a unit item, reporting the clicked View plus two ints, cell and idx.
 */
package com.alrebex.cooperate.widget2;

import android.view.View;

public interface UnitProblemListener {
    void onUnitProblemClick(View unitItem, int cell, int idx);

}
