/*
 * Template fragment whose lifecycle drives the subclass hooks. onCreateView inflates
 * getLayoutId(), and onViewCreated reads useLazyLoad() and then runs initParams, initViews,
 * initListeners and initAfterViews in that order. onActivityCreated either loads at once or defers
 * to the visibility hint. Every load goes through tryLoadData, which calls loadData only when the
 * network check passes. BaseEvent bus events are forwarded to handleEvent.
 */
package com.alrebex.cooperate.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alrebex.cooperate.camera.impl.PhotoSelector;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.util.NetworkUtil;
import com.alrebex.cooperate.util.ToastUtil;

public abstract class BaseNewFragment extends BaseFragment {

    /**
     * Assigned from useLazyLoad() in onViewCreated, and false until then.
     */
    private boolean lazyLoadEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return LayoutInflater.from(activity).inflate(getLayoutId(), container,
                false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // viewCreated is set before the lazy check, because lazyLoadIfVisible loads only when it
        // is true.
        viewCreated = true;
        if (lazyLoadEnabled) {
            lazyLoadIfVisible();
        } else {
            tryLoadData();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lazyLoadEnabled = useLazyLoad();
        initParams();// 初始化参数
        initViews(view); // 初始化页面
        initListeners();
        initAfterViews();
    }

    protected abstract void initViews(View view);

    protected abstract void handleEvent(BaseEvent event);

    // 是否采用懒加载，如果为true将绕过onActivityCreated的自动loadData调用，而在setUserVisibleHint方法中
    // 检测加载情况。
    protected abstract boolean useLazyLoad();

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initParams();

    protected abstract void initListeners();

    protected abstract void initAfterViews();

    protected abstract void loadData();

    protected ListView getListView() {
        return null;
    }

    protected RecyclerView getRecyclerView() {
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (lazyLoadEnabled) {
            // Visibility is recorded only in lazy mode. In eager mode the load already started in
            // onActivityCreated.
            visibleToUser = isVisibleToUser;
            lazyLoadIfVisible();
        }
    }

    private void lazyLoadIfVisible() {
        // All three conditions must hold: not loaded yet, visible, and view ready. dataLoaded is
        // set before loading, so a second visible hint does not start another load.
        if (!dataLoaded && visibleToUser && viewCreated) {
            dataLoaded = true;
            tryLoadData();
        }
    }

    protected void openActivity(Class<? extends FragmentActivity> clazz, Bundle bundle) {
        if (getActivity() == null) {
            return;
        }
        // The bundle travels as a single extra under the key extra_params. A null bundle adds no
        // extra.
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtra("extra_params", bundle);
        }
        startActivity(intent);
    }

    protected void openActivity(Class<? extends FragmentActivity> clazz) {
        this.openActivity(clazz, null);
    }

    private void tryLoadData() {
        if (checkNetwork()) {
            loadData();
        }
    }

    @Override
    protected boolean checkNetwork() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtil.show(getActivity(), "请检测网络是否可用");
            return false;
        }
        return true;
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        handleEvent(event);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PhotoSelector.INSTANCE.recyle();
        // Also closes any loading dialog the fragment left open, since its view is going away.
        dismissProgress();
    }
}
