/*
 * Feeds a ViewPager from a list of fragments and a parallel list of tab titles, with the page
 * count taken from the fragment list alone. Without explicit titles it uses three default labels
 * meaning to-do, in progress and finished.
 */
package com.alrebex.cooperate.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment作为ViewPager的数据源
 */
public class TabFragmentPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    private List<String> titles = new ArrayList<>();

    public TabFragmentPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.titles = createDefaultTitles();
    }

    public TabFragmentPageAdapter(FragmentManager fm, List<String> titles,
                                  List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public List<String> createDefaultTitles() {
        List<String> ret = new ArrayList<>();
        ret.add("待办");
        ret.add("进行中");
        ret.add("已结束");
        return ret;
    }

    public void setTitles(List<String> titles){
        this.titles=titles;
        notifyDataSetChanged();
    }

    @Override public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override public int getCount() {
        return fragments.size();
    }

    @Override public CharSequence getPageTitle(int position) {
        // An empty title list gives empty titles; otherwise it needs an entry for every fragment
        // position.
        return !titles.isEmpty() ? titles.get(position) : "";
    }

    /**
     * Out-of-range indexes are ignored; the title list is changed in place, so it must be
     * modifiable.
     */
    public void setTitle(int index,String title){
        if (index>=0 && index<titles.size()){
            titles.set(index,title);
            notifyDataSetChanged();
        }
    }
}
