package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.model.gson.GProject;

/**
 * Carries the projects of the current user.
 */
public class ProjectEvent extends BaseEvent<GProject.DataBean> {
}
