/*
 * Checks AutoScrollBanner over a ViewPager of five pages ticking every 5000 ms. It must advance
 * one page per tick from index 1 and wrap from the last page. The adapter must remove the very
 * view it added even after the list entry was replaced. A PAGE_CHANGED message sent through the
 * application's shared handler must set the position the next tick moves on from.
 */
package com.obtetro.sandboxdemo.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obtetro.sandboxdemo.SandBoxDemoApplication;
import com.obtetro.sandboxdemo.adapter.ViewPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoScrollBannerTest {

    private final List<View> pages = new ArrayList<>();

    private ViewPager attachBanner() {
        SandBoxDemoApplication app = (SandBoxDemoApplication) RuntimeEnvironment.getApplication();
        for (int i = 0; i < 5; i++) {
            pages.add(new View(app));
        }
        ViewPager pager = new ViewPager(app);
        // attach wires the adapter and the timer into the pager and leaves it on index 1.
        new AutoScrollBanner<View>(pages, 5000L, new ViewPagerAdapter(pages)).attach(pager);
        return pager;
    }

    @Test
    public void bannerMovesOnByItselfAndWrapsAround() {
        ViewPager pager = attachBanner();
        assertEquals(1, pager.getCurrentItem());
        // Each idleMainLooper call advances the looper clock; 5000 ms is one tick, and the next
        // 10000 ms give two more, 2 to 3 to 4.
        ShadowLooper.idleMainLooper(5000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(2, pager.getCurrentItem());
        ShadowLooper.idleMainLooper(10000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(4, pager.getCurrentItem());
        // page 4 is the copy of page 1: the next tick jumps back to it and goes on from there
        ShadowLooper.idleMainLooper(5000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void aPageLeavingThePagerIsTakenOffEvenAfterTheListChanged() {
        ViewPager pager = attachBanner();
        // a pager fills its pages only in a window
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(pager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        // A 100 by 100 measure and layout makes the pager create the pages around the current one,
        // so page 0 gets a parent.
        pager.layout(0, 0, 100, 100);
        View first = pages.get(0);
        assertEquals(pager, first.getParent());
        // The list slot is replaced before the scroll, so the removal has to use the view the
        // adapter added, not whatever pages.get(0) now holds.
        pages.set(0, new View(pager.getContext()));
        // from page 1 to page 3 the pager lets go of pages 0 and 1
        pager.setCurrentItem(3, false);
        assertNull(first.getParent());
    }

    @Test
    public void aDraggedPageIsWhereAutoScrollGoesOnFrom() {
        ViewPager pager = attachBanner();
        Message msg = new Message();
        msg.what = PagerHandler.MSG_PAGE_CHANGED;
        // arg1 carries the dragged-to position, and the pager itself is moved there as a drag
        // would leave it.
        msg.arg1 = 3;
        pager.setCurrentItem(3, false);
        SandBoxDemoApplication.getInstance().getHandler().sendMessage(msg);
        ShadowLooper.idleMainLooper(5000, java.util.concurrent.TimeUnit.MILLISECONDS);
        // One tick later the banner is on 4, counting from the dragged page 3 rather than from its
        // own last position.
        assertEquals(4, pager.getCurrentItem());
    }
}
