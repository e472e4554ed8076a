/*
 * Pager adapter that serves a fixed list of fragment instances, one per tab, with a parallel list
 * of titles, both taken by reference from the caller.
 */
package com.alrebex.cooperate.ui.selectPosition;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public TabFragmentPageAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance rather than building a new one; the page count is the size
        // of the fragment list.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        return !titles.isEmpty() ? titles.get(position) : "";
    }

    /**
     * Out-of-range positions are ignored. A valid change also alters the caller's list, since it
     * is shared, and notifyDataSetChanged lets the linked tabs reread their titles.
     */
    public void setPageTitle(int position, String title) {
        if (position < 0 || position >= titles.size())
            return;
        titles.set(position, title);
        notifyDataSetChanged();
    }
}
