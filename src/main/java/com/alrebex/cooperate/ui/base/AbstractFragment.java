/*
 * Base for list-style fragments: onCreate runs the subclass's initData and then reads the user's
 * roles, and onViewCreated drives a fixed setup sequence (bind the shared empty panel, then
 * initViews, initAdapter, initListeners) before a first load through refreshData that happens only
 * when the network is up. When a subclass supplies a ListView or RecyclerView, the empty panel
 * becomes a tap-to-retry target that shows the loading dialog and reloads. Events delivered on the
 * main thread are passed to handleEvent, and destroying the view dismisses the progress dialog and
 * recycles the shared photo selector.
 */
package com.alrebex.cooperate.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.camera.impl.PhotoSelector;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.util.NetworkUtil;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.UserUtil;

import java.util.List;

public abstract class AbstractFragment extends BaseFragment {

    protected List<Role> roles;
    protected View emptyView;
    protected TextView emptyViewText;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // initData runs before roles is assigned, so a subclass reading roles inside initData sees
        // the old value, which is null on a fresh instance.
        initData();
        roles = UserUtil.getRoles();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 通过{@code Class}对象打开一个{@code Activity}
     * <p> 如果需要携带Bundle，见{@link #openActivity(Class, Bundle)}
     * @param cls 目标Activity的类对象
     */
    protected void openActivity(Class<? extends FragmentActivity> cls) {
        openActivity(cls, null);
    }

    /**
     * 通过{@code Class}对象打开一个{@code Activity}，并携带参数bundle
     *
     * @param cls 目标Activity的类对象
     * @param bundle 携带的参数
     */
    protected void openActivity(Class<? extends FragmentActivity> cls, Bundle bundle) {

        // A fragment detached from its activity has no context for the Intent, so the call is
        // dropped silently.
        if (getActivity() == null) {
            return;
        }

        Intent intent = new Intent(getActivity(),cls);

        if(bundle != null) {
            // The bundle is nested under the single key "extra_params" instead of being merged
            // into the extras, so the target must read it with getBundleExtra("extra_params").
            intent.putExtra("extra_params",bundle);
        }
        startActivity(intent);
    }

    /**
     * 所需要加载的布局
     * <p>
     * 请在该方法中<b>仅加载</b>布局文件（仅设置View,不要加载数据到View）
     *
     * @param inflater {@link LayoutInflater}
     * @return 加载后的布局
     */
    protected abstract View inflateLayout(LayoutInflater inflater);

    /**
     * 初始化数据
     * <p>
     * 该方法在{@link #onCreate(Bundle)}调用,初始化数据时使用
     */
    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the inflater is handed on; the container is not passed, so subclasses inflate
        // without a parent.
        return  inflateLayout(inflater);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 绑定基础布局
        bindEmptyViews();

        // 初始化其他View
        initViews(view);

        // 初始化Adapter
        initAdapter();

        // 初始化监听
        initListeners();

        //初始化加载方式只在有网状态下
        loadIfNetworkAvailable();

        // For a ListView, setEmptyView lets the list show or hide the panel itself as its adapter
        // empties or fills; the click listener turns the panel into a retry button.
        if (getListView() != null) {
            getListView().setEmptyView(emptyView);

            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    refreshData();
                }
            });
        }

        // A RecyclerView has no built-in empty view, so only the retry click is wired here and
        // visibility is left to setEmptyPanelVisible; both branches need the layout to contain
        // common_widget_empty_view_panel.
        if (getRecyclerView() != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    refreshData();
                }
            });
        }

    }



    /**
     * Runs once at the end of view setup; with no connection checkNetwork shows a toast and no
     * first load happens until refreshData is called again, for example by tapping the empty
     * panel.
     */
    private void loadIfNetworkAvailable(){
        //初始化加载方式
        if (checkNetwork()) {
            refreshData();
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

    /**
     * 初始化View
     * <p> 请在该方法中进行初始化listview、compoundbutton等等View
     *     而不是用来加载数据并显示到View
     *
     * @param view 布局对应的View
     */
    protected abstract void initViews(View view);

    /**
     * 初始化Adapter或者List
     */
    protected abstract void initAdapter();

    /**
     * 初始化监听器
     */
    protected abstract void initListeners();

    protected abstract void refreshData();

    /**
     * 获取ListView对象
     * @return ListView
     */
    protected ListView getListView() {
        // Subclasses with a ListView override this; the default null skips the ListView branch in
        // onViewCreated.
        return null;
    }

    /**
     * 获取recyclerView对象
     * @return
     */
    protected RecyclerView getRecyclerView() {
        // The default null skips the RecyclerView branch in onViewCreated and makes
        // setEmptyPanelVisible do nothing.
        return null;
    }

    public void setEmptyPanelVisible(boolean visible) {
        // Acts only for RecyclerView-based subclasses with a bound panel; with a ListView the
        // list's own empty-view handling controls visibility.
        if (getRecyclerView() != null && emptyView != null) {
            if (visible) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    private void bindEmptyViews() {
        // Both ids are looked up in the fragment's root view; if the layout lacks them, the fields
        // stay null.
        emptyView = getView().findViewById(R.id.common_widget_empty_view_panel);
        emptyViewText = (TextView) getView().findViewById(R.id.common_widget_empty_view_tv);
    }

    /**
     * 接收Event事件，交给{@link #handleEvent(BaseEvent)}处理
     *
     * @param event
     */
    @Override
    public void onEventMainThread(BaseEvent event) {
        handleEvent(event);
    }

    /**
     * 处理Event事件
     * @param event Event事件
     */
    protected abstract void handleEvent(BaseEvent event);

    /*============================================================
     *==============================工具方法====================================
     *============================================================
     */
    
    /**
     * 通用List的事件回调
     *
     * @param parent ListView
     * @param v ListView的ItemView
     * @param key 回调key，根据情况自己传入
     */
    protected void onListEvent(ListView parent, View v, String key) {
    }

    /*============================================================
     *==============================数据加载loading====================================
     *============================================================
     */

    protected void showLoading() {
        showProgress("数据加载中...");
    }

    protected void showLoadingMessage(String msg) {
        // A null or empty message falls back to the default text, e.g. showLoadingMessage("")
        // shows "数据加载中...".
        showProgress(TextUtils.isEmpty(msg) ? "数据加载中..." : msg);
    }

    protected void cleanUp() {
        dismissProgress();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();


        //释放Gallery图片选择实例
        PhotoSelector.INSTANCE.recyle();
        // The progress dialog is dismissed together with the view, so it does not outlive the
        // screen that opened it.
        cleanUp();
    }


    /**
	 * 控制view的点击，可以防止某些操作出现重复点击导致的bug
	 * @param view 指定view
	 */
	@Override
	public void disableClickTemporarily(final View view) {

		// Clickability comes back 3000 ms later through a Handler bound to the calling thread's
		// Looper, so taps within those 3 s are ignored.
		view.setClickable(false);
		Handler handler = new Handler();

        final Runnable runnable = new  Runnable(){
			public void run() {
				view.setClickable(true);
			}
        };

		handler.postDelayed(runnable, 3000L);

	}

}
