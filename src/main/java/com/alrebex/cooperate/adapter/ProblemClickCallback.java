package com.alrebex.cooperate.adapter;

import android.view.View;

import com.alrebex.cooperate.model.Problem;

/**
 * Callbacks for problem rows. The click passes the view, the position and the problem.
 */
public interface ProblemClickCallback {
    void onViewClickCall(View view, int position, Problem problem); //item内点击事件

    void onProblemStateUpdate();

    void notifyDataChanged();
}
