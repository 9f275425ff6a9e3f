/*
 * Pages a ViewPager over a fixed list of fragments with matching titles, by index. getItemPosition
 * returns POSITION_NONE for every page, so each notifyDataSetChanged makes the pager drop and
 * recreate all pages.
 */
package com.obtetro.sandboxdemo.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AdapterViewPagerFragment extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragments;
    private List<String> titles;

    public AdapterViewPagerFragment(FragmentManager fm, ArrayList<Fragment> fragments, List<String> titles) {

        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs an entry for each fragment index, up to getCount() minus one.
        return titles.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
