/*
 * Declares one call that loads residents given only a Context.
 */
package com.alrebex.cooperate.http.manager;

import android.content.Context;

public interface ResidentHttpApi {

    void loadResidents(Context context);
}
