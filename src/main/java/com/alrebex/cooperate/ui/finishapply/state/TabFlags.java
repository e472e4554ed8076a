package com.alrebex.cooperate.ui.finishapply.state;

import com.alrebex.cooperate.event.base.PagedEvent;

public class TabFlags extends PagedEvent {

	public static final int	TAB_TODO = 1;
	public static final int	TAB_PROGRESS = 2;
	public static final int	TAB_DONE = 3;
	public static final int	TAB_OTHER = 4;

	private boolean todo;

	public boolean getTodo() {
		return todo;
	}

	public void setTodo(boolean todo) {
		this.todo = todo;
	}

	private boolean done;

	public boolean getDone() {
		return done;
	}

	public void setDone(boolean done) {
		this.done = done;
	}

}
