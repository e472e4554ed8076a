package com.alrebex.cooperate.util;

import com.alrebex.cooperate.event.CompletedEvent;
import com.alrebex.cooperate.event.DataCheckEvent;
import com.alrebex.cooperate.event.HistoryListEvent;
import com.alrebex.cooperate.event.PricingApplyEvent;
import com.alrebex.cooperate.event.ProgressApplyEvent;
import com.alrebex.cooperate.event.VisaEvent;
import com.alrebex.cooperate.event.WorkLetterEvent;
import com.alrebex.cooperate.event.base.PagedEvent;

/**
 * Posts on the app's EventBus, and tells lists to reload after a change: a paged event counted
 * PagedEvent.EVENT_CODE_100004 makes the list of its type reload its first page, and any paged
 * event so counted makes the task tabs and the worktable badges reload.
 */
public class EventPoster extends EventBus {

    private static void postRefresh(PagedEvent event) {
        event.setCount(PagedEvent.EVENT_CODE_100004);
        post(event);
    }

    /** Task tabs and worktable badges. */
    public static void postBaseEvent() {
        postRefresh(new PagedEvent() {
        });
    }

    public static void postRefreshCount() {
        postBaseEvent();
    }

    public static void postTodoChanged() {
        postFirstEvent();
    }

    public static void postTaskChanged() {
        postBaseEvent();
    }

    public static void postTodoRefresh() {
        postBaseEvent();
    }

    /** Completed-apply lists. */
    public static void postGroupEvent() {
        postRefresh(new CompletedEvent());
    }

    public static void postCompletedApplyRefresh() {
        postGroupEvent();
    }

    /** Work-letter lists: the tabs reload on 100004, the filter results on count 13. */
    public static void postFirstEvent() {
        postRefresh(new WorkLetterEvent());
    }

    public static void postEventThirteen() {
        WorkLetterEvent event = new WorkLetterEvent();
        event.setCount(WorkLetterEvent.EVENT_CODE_13);
        post(event);
        postFirstEvent();
    }

    public static void postWorkLetterChanged() {
        postEventThirteen();
    }

    public static void postWorkLetterRefresh() {
        postFirstEvent();
    }

    public static void postSubmitSuccess() {
        postFirstEvent();
    }

    public static void postRefresh() {
        postFirstEvent();
    }

    /** Visa-apply lists. */
    public static void postNoticeEvent() {
        postRefresh(new VisaEvent());
    }

    public static void postVisaApplyRefresh() {
        postNoticeEvent();
    }

    public static void postRefreshList() {
        postNoticeEvent();
    }

    /** Visa native-note lists. */
    public static void postPlanEvent() {
        HistoryListEvent event = new HistoryListEvent();
        event.setCount(PagedEvent.EVENT_CODE_100004);
        post(event);
    }

    public static void postLocalRefresh() {
        postPlanEvent();
    }

    public static void postServerRefresh() {
        postPlanEvent();
    }

    public static void postVisaNativeNoteRefresh() {
        postPlanEvent();
    }

    /** Pricing-apply lists. */
    public static void postTaskEvent() {
        postRefresh(new PricingApplyEvent());
    }

    /** Progress-apply lists. */
    public static void postRecordEvent() {
        postRefresh(new ProgressApplyEvent());
    }

    public static void postRefreshEvent() {
        postRecordEvent();
    }

    /** Data-check lists; the flag travels with the event. */
    public static void postToggleEvent(boolean flag) {
        DataCheckEvent event = new DataCheckEvent();
        event.setFlag(flag);
        postRefresh(event);
    }
}
