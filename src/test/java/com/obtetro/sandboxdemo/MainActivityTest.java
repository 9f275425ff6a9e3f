/*
 * Runs the coloring demo's main screen under Robolectric and checks what it builds from the local
 * database. It must show one tab per category and the New tab's grid of templates. It must show a
 * navigation drawer whose banner moves on by itself and whose menu opens Settings and My Artworks,
 * plus a themes entry for a returning user. Tests seed the database through GreenDaoUtils before
 * show, and they move the clock on by hand, because frames are paused in setUp.
 */
package com.obtetro.sandboxdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.obtetro.sandboxdemo.activity.FavoriteActivity;
import com.obtetro.sandboxdemo.activity.SettingActivity;
import com.obtetro.sandboxdemo.activity.ThemeActivity;
import com.obtetro.sandboxdemo.adapter.TabPagerAdapter;
import com.obtetro.sandboxdemo.bean.PageBean;
import com.obtetro.sandboxdemo.bean.UserOfflineWork;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;
import com.obtetro.sandboxdemo.library.LibraryFragment;
import com.obtetro.starcoloring.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // MainActivity's icon animation restarts itself: frames come only as the clock moves on
        ShadowChoreographer.setPaused(true);
        // One frame comes per 16 ms of clock, so idling 500 ms runs about 31 frames of the
        // animation.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    private static MainActivity show() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs whatever the activity posts while starting, up to half a second of clock.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return activity;
    }

    /**
     * Builds an online template for sale in the given category, whose thumbnail and picture are
     * both the PNG of that name in the offlinework assets.
     */
    private static PageBean page(String name, int categoryId) {
        PageBean page = new PageBean();
        page.setName(name);
        page.setThumbnailUrl("file:///android_asset/offlinework/" + name + ".png");
        page.setContentUrl("file:///android_asset/offlinework/" + name + ".png");
        page.setForSale(true);
        page.setCategoryId(categoryId);
        return page;
    }

    /**
     * Builds an offline template record for sale in the given category, with file <name>.png.
     */
    private static UserOfflineWork offline(String name, int category) {
        UserOfflineWork work = new UserOfflineWork();
        work.setName(name);
        work.setFilename(name + ".png");
        work.setIsforsale(true);
        work.setCategory(category);
        return work;
    }

    @Test
    public void oneTabPerCategory() {
        MainActivity activity = show();
        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        ViewPager pager = activity.findViewById(R.id.library_view_pager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("New", "Animation", "Fun", "Girly", "3D", "Love", "Kids", "Summer", "Flower",
                "Animal", "Art Work", "Food", "Fruit", "Plant", "People", "Holiday", "Tech", "Character",
                "Adventure", "Simple", "Object"), titles);
        // The pager must hold exactly one page per tab, 21 here.
        assertEquals(titles.size(), pager.getAdapter().getCount());
    }

    @Test
    public void newTabsGridHoldsEveryOnlineWorkAndItsOfflineWorks() {
        // Online works go in categories 6 and 10 and offline ones in 1 and 10; the New tab is then
        // checked for which of these four it shows.
        GreenDaoUtils.insertOrUpdateOnlineBean(new ArrayList<>(Arrays.asList(page("online_a", 6), page("online_b", 10))));
        GreenDaoUtils.insertOfflineBean(new ArrayList<>(Arrays.asList(offline("or8_circle", 1), offline("or8_cross", 10))));
        MainActivity activity = show();
        ViewPager pager = activity.findViewById(R.id.library_view_pager);
        // Page 0 of the pager is the New tab, and the grid is looked up inside its fragment's
        // view.
        RecyclerView grid = ((LibraryFragment) ((TabPagerAdapter) pager.getAdapter()).getItem(0)).getView().findViewById(R.id.resource_detail_list_view);

        // the header, then the templates; tapping each (all locked) names it
        assertEquals(4, grid.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        // Starts at 1 to skip the header at position 0.
        for (int i = 1; i < 4; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.library_cv).performClick();
            // A tap records its item on the application, either an online PageBean or an offline
            // UserOfflineWork, so the item is read back by its type.
            Object tapped = SandBoxDemoApplication.getInstance().getSelectedItem();
            names.add(tapped instanceof PageBean ? ((PageBean) tapped).getName() : ((UserOfflineWork) tapped).getName());
        }
        // The expected order is online_b, online_a, then or8_circle; or8_cross, in category 10, is
        // not shown.
        assertEquals(Arrays.asList("online_b", "online_a", "or8_circle"), names);
    }

    @Test
    public void drawerOpensSettingsAndMyArtworksAndItsBannerMovesOn() {
        MainActivity activity = show();
        Application app = RuntimeEnvironment.getApplication();
        NavigationView nav = activity.findViewById(R.id.menu_nav);

        ViewPager banner = nav.getHeaderView(0).findViewById(R.id.banner_view_pager);
        // Notes the banner page before the clock moves; five seconds later the banner must be one
        // page further on.
        int page = banner.getCurrentItem();
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertEquals(page + 1, banner.getCurrentItem());

        // Runs the drawer item as if it were tapped, without opening the drawer.
        nav.getMenu().performIdentifierAction(R.id.nav_setting, 0);
        assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Reports the main activity as the top of the running task before My Artworks is chosen.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        nav.getMenu().performIdentifierAction(R.id.nav_my_artwork, 0);
        assertEquals(FavoriteActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Leaving for My Artworks also finishes the main screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bottomBarOpensThemesForAnOldUser() {
        // The flag is set on the stored info bean before show, so the screen is built for an old
        // user.
        GreenDaoUtils.queryStarColoringInfoBean().setIsOldUser(true);
        MainActivity activity = show();
        View themes = activity.findViewById(R.id.theme_ll);
        assertEquals(View.VISIBLE, themes.getVisibility());
        themes.performClick();
        assertEquals(ThemeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
