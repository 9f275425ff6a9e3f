/*
 * Shows a fixed list of prebuilt views as ViewPager pages, using each view as its own page key:
 * instantiateItem adds the view at a position to the container and returns it, isViewFromObject
 * compares by identity, and getCount follows the list's current size.
 */
package com.obtetro.sandboxdemo.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    List<View> pageViews;

    public ViewPagerAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view given back is the one instantiateItem added, whatever the list holds now.
        container.removeView((View) object);
    }
}
