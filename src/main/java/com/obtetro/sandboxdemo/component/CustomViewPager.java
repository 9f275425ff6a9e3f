/*
 * A ViewPager subclass that adds no behaviour. Both constructors only pass their arguments on to
 * the matching ViewPager constructors.
 */
package com.obtetro.sandboxdemo.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 首页分类页的 ViewPager
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
