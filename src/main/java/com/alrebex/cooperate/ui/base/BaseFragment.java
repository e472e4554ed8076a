/*
 * Base fragment that registers with the event bus from onCreate until onDestroy. It keeps a
 * handler for toasts and delayed work while its view exists, and routes loading dialogs and
 * network checks through shared helpers. A string event equal to the fragment's own class name
 * sets pendingRefresh, which onResume then hands to clearPendingRefresh, so a subclass can
 * override that hook to reload on return. HTTP failures are shown as a toast, and successes do
 * nothing unless overridden.
 */
package com.alrebex.cooperate.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.util.EventBusHelper;
import com.alrebex.cooperate.util.NetworkUtil;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.LoadingDialogHelper;

import java.lang.ref.WeakReference;

/**
 * Fragment基类, 提供eventbus注册以及通用方法
 */
public class BaseFragment extends Fragment implements View.OnClickListener,
        HttpCallbacks.HttpCallback {
    /**
     * Set to null in onDestroyView and created again in onViewCreated. showToast,
     * showToastAndDismiss and disableClickTemporarily check it and post nothing while it is null.
     */
    protected WeakHandler handler;

    /**
     * Set from getView() in onViewCreated. findView reads it, so findView must not be called
     * before then.
     */
    public View rootView;

    /**
     * Cast from the attaching context in onAttach, so the host must be a BaseActivity or the cast
     * throws.
     */
    protected BaseActivity activity;

    protected boolean pendingRefresh = false;

    /**
     * dataLoaded, visibleToUser and viewCreated are never touched in this class. Subclasses such
     * as BaseNewFragment combine them to decide when to load data.
     */
    protected boolean dataLoaded = false;

    protected boolean visibleToUser = false;

    protected boolean viewCreated = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (null == context) {
        } else {
            this.activity = (BaseActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler holds the fragment only weakly. onViewCreated rebuilds it after
        // onDestroyView has cleared it, because a fragment can get a new view without a new
        // onCreate.
        handler = new WeakHandler(new WeakReference<Object>(this));
        EventBusHelper.register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = getView();
        if (handler == null) {
            handler = new WeakHandler(new WeakReference<Object>(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    public void showProgress(String msg) {
        this.showProgress(msg, false);
    }

    public void showProgress(String msg, boolean cancelable) {
        LoadingDialogHelper.showLoading(activity, msg, cancelable, null);
    }

    public void dismissProgress() {
        LoadingDialogHelper.dismissLoading();
    }

    public boolean isProgressShowing() {
        return LoadingDialogHelper.isLoadingShowing();
    }

    public void showToast(final String msg) {
        // the handler is cleared in onDestroyView
        if (handler == null) {
            return;
        }
        // The toast is built on the handler's thread, which is the main thread because the handler
        // is created in onCreate, so callers on other threads can use this.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    public void showToastAndDismiss(final String msg) {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // The shared loading dialog is dismissed in the same posted task, right after the
                // toast is shown.
                dismissProgress();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    public <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

    @Override
    public void httpSucc(String str, int tag) {

    }

    @Override
    public void httpfalse(String str, int tag) {
        ToastUtil.show(activity, str);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingRefresh) {
            clearPendingRefresh();
        }
    }

    protected void clearPendingRefresh() {
        this.pendingRefresh = false;
    }

    public void onEventMainThread(BaseEvent event) {
    }

    /**
     * The name is compared with the fully qualified class name, so one posted string marks every
     * live instance of exactly that class.
     */
    public void onEventMainThread(String name) {
        Logger.info(getClass().getName() + "  --  " + name);
        if (getClass().getName().equals(name)) {
            pendingRefresh = true;
        }
    }

    protected boolean checkNetwork() {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.show(getContext(), "请检测网络是否可用");
            return false;
        }
        return true;
    }

    public void disableClickTemporarily(final View view) {
        view.setClickable(false);
        if (null != handler) {
            // Re-enables the view after 3 × 1000 = 3000 ms, which blocks repeated taps for three
            // seconds.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setClickable(true);
                }
            }, 3 * 1000);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            handler = null;
        }
    }

    private static class WeakHandler extends Handler {
        private final WeakReference<Object> target;

        public WeakHandler(WeakReference<Object> weakContext) {
            target = weakContext;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment has been garbage collected are dropped
            // instead of handled.
            if (target.get() == null) {
                return;
            }
            super.handleMessage(msg);
        }
    }
}
