/*
 * Pages a fixed list of fragments in a ViewPager, with each page's title taken from a parallel
 * list, so titles needs an entry for each fragment index.
 */
package com.obtetro.sandboxdemo.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments;
    private List<String> titles;

    public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, List<String> titles) {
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
        return titles.get(position);
    }


    /**
     * POSITION_NONE marks every page as gone, so notifyDataSetChanged makes the pager rebuild all
     * its pages from the fragment list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
