/*
 * A Scroller in which every scroll runs for one fixed time, 250 ms until setScrollDuration changes
 * it, whatever duration the caller asks for.
 */
package com.obtetro.sandboxdemo.component;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Banner 翻页用的 Scroller，翻页时长固定为 setScrollDuration 的值
 */
public class BannerScroller extends Scroller {

    private int scrollDuration = 250;

    public BannerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDuration(int duration) {
        this.scrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Because the passed duration is dropped, only setScrollDuration can change how long a
        // page turn takes.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
}
