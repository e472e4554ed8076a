/*
 * Fixes the start-up order shared by every subclass fragment: its layout is inflated first, then
 * loadData() runs. Event delivery lasts from view creation to view destruction.
 */
package com.alrebex.android.filemanage.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrebex.android.filemanage.bean.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the file selector's fragments: inflates getLayoutId() into rootView, then loadData().
 * When isEventBusRequired() is true, EventMessages reach onEventComming on the main thread while
 * the view exists.
 */
public abstract class FSBaseFragment extends Fragment {
    protected View rootView;

    public abstract int getLayoutId();

    public abstract void loadData();

    public void onEventComming(EventMessage eventMessage) {
    }

    public boolean isEventBusRequired() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is set before loadData() so that subclasses can look up their views in it.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (isEventBusRequired() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unregisters whenever registered, so no event reaches a fragment whose views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage eventMessage) {
        // Subclasses override onEventComming, not this method, and get every EventMessage posted
        // while they are registered.
        onEventComming(eventMessage);
    }
}
