package com.alrebex.cooperate.adapter;

import android.view.View;

import com.alrebex.cooperate.model.ProblemAppNew;

/**
 * Callbacks for ProblemAppNew rows. The click passes the view, the position and the problem.
 */
public interface ProblemAppNewClickCallback {
    void onViewClickCall(View view, int position, ProblemAppNew problem); //item内点击事件

    void onProblemNewStateUpdate();
}
