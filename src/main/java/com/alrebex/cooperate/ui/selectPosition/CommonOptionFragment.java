/*
 * Shows one page of tappable option texts for a given xl and zl pair, either the common phrases
 * linked to their config rows or the saved history entries, and reports the tapped text to a
 * TextChangeListener. The arguments bundle carries xl, zl and the history flag, and onAttach reads
 * them back; the listener is kept only in a field. Options are loaded once, lazily, when the view
 * exists and the page is visible. They go into a LinkedHashMap that the grid adapter shares and
 * reads in insertion order. Tapping marks one entry as checked and clears the one checked before.
 */
package com.alrebex.cooperate.ui.selectPosition;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.SelectPositionAdapter;
import com.alrebex.cooperate.mgr.ZspsQaCommonlyConfigMgr;
import com.alrebex.cooperate.mgr.ZspsQaCommonlyOptionMgr;
import com.alrebex.cooperate.mgr.ZspsQaHistoryOptionMgr;
import com.alrebex.cooperate.model.ZspsGcglXl;
import com.alrebex.cooperate.model.ZspsGcglZl;
import com.alrebex.cooperate.model.ZspsQaCommonlyConfig;
import com.alrebex.cooperate.model.ZspsQaCommonlyOption;
import com.alrebex.cooperate.model.ZspsQaHistoryOption;
import com.alrebex.cooperate.ui.base.BaseFragment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 常用语和历史记录
 */
public class CommonOptionFragment extends BaseFragment implements OptionClickListener {

    private static final String HISTORY_KEY = "isHistory";
    /**
     * Maps each option text to its checked state. The adapter holds this same map, so it is filled
     * in place and never replaced. Insertion order gives the grid positions, and a text met twice
     * keeps its first position.
     */
    private final Map<String, Boolean> options = new LinkedHashMap<>();
    private SelectPositionAdapter adapter;
    private TextChangeListener listener;
    private ZspsGcglXl xl;
    private ZspsGcglZl zl;
    private boolean history = false;
    /**
     * Map position of the checked entry, or -1 before any tap. Positions stay stable because
     * loading runs once and putting an existing key into a LinkedHashMap does not move it.
     */
    private int selectedIndex = -1;

    public void setListener(TextChangeListener listener) {
        this.listener = listener;
    }

    public static CommonOptionFragment newInstance(ZspsGcglXl xl, ZspsGcglZl zl, boolean history, TextChangeListener listener) {
        CommonOptionFragment fragment = new CommonOptionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ZspsGcglXl.class.getName(), xl);
        bundle.putSerializable(ZspsGcglZl.class.getName(), zl);
        bundle.putBoolean(HISTORY_KEY, history);
        fragment.setArguments(bundle);
        // The listener is not stored in the bundle, so a fragment rebuilt from saved state has
        // none until setListener is called again; onClick checks for null.
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        xl = (ZspsGcglXl) getArguments().getSerializable(ZspsGcglXl.class.getName());
        zl = (ZspsGcglZl) getArguments().getSerializable(ZspsGcglZl.class.getName());
        history = getArguments().getBoolean(HISTORY_KEY);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_option, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rv = view.findViewById(R.id.rv_position);
        // Two columns. The adapter is built over the still empty map, and loadOptions refreshes it
        // once data arrives.
        rv.setLayoutManager(new GridLayoutManager(activity, 2));
        adapter = new SelectPositionAdapter(activity, options, this);
        rv.setAdapter(adapter);
        viewCreated = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading is tried here and from setUserVisibleHint, because the pager may report
        // visibility before or after the view exists.
        loadOptions();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        loadOptions();
    }

    private void loadOptions() {
        // The flags viewCreated, visibleToUser and dataLoaded are inherited. Whichever call first
        // finds the view built and the page visible does the loading, and dataLoaded turns every
        // later call into a no-op.
        if (viewCreated && visibleToUser && !dataLoaded) {
            dataLoaded = true;
            if (history) {
                ZspsQaHistoryOptionMgr mgr = new ZspsQaHistoryOptionMgr(activity);
                // Only non-null rows are added, and each value becomes an unchecked entry.
                List<ZspsQaHistoryOption> histories = mgr.getListByIdByDesc(xl.getZxlid(), zl.getZzlid());
                for (ZspsQaHistoryOption history : histories) {
                    if (history != null) {
                        options.put(history.getOptionValue(), false);
                    }
                }

            } else {
                ZspsQaCommonlyConfigMgr qaCommonlyConfigMgr = new ZspsQaCommonlyConfigMgr(activity);
                ZspsQaCommonlyOptionMgr optionMgr = new ZspsQaCommonlyOptionMgr(activity);
                // Common phrases come in two steps. First come the config rows matched for the xl
                // and zl ids, then the options of each config found by its multi key, appended
                // config by config.
                List<ZspsQaCommonlyConfig> commonList = qaCommonlyConfigMgr.queryPositionConfig(xl.getZxlid(), zl.getZzlid());
                for (ZspsQaCommonlyConfig config : commonList) {
                    List<ZspsQaCommonlyOption> options = optionMgr.findByForgKey(config.getMultiKey());
                    for (ZspsQaCommonlyOption option : options) {
                        if (option != null) {
                            this.options.put(option.getOptionValue(), false);
                        }
                    }
                }
            }

            // The adapter is told to refresh only when at least one option was added.
            if (options != null && options.size() >= 1) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(int position) {
        if (options != null) {
            // The key array turns a grid position into its text. Example: with texts A, B, C and B
            // checked at index 1, tapping 2 sets C true, clears B through selectedIndex, stores 2
            // and sends C to the listener.
            Object[] keySet = options.keySet().toArray();
            String nowValue = (String) keySet[position];
            Boolean nowChecked = options.get(nowValue);
            // Tapping the entry that is already checked does nothing, so the listener is not
            // called again for the same text.
            if (nowChecked == null || !nowChecked) {
                options.put(nowValue, true);

                // 取消上次有选中项的选中状态
                if (selectedIndex != -1) {
                    String lastValue = (String) keySet[selectedIndex];
                    options.put(lastValue, false);
                }
                selectedIndex = position;
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onTextChange(nowValue);
                }
            }
        }
    }
}
