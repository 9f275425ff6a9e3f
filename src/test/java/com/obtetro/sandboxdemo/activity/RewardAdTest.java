/*
 * Drives MainActivity's rewarded-video paths: the daily slot limit, unlocking the one tapped
 * template, and unlocking the hidden bonus templates, which adds a library tab. Each test starts
 * the activity through start() and triggers a flow by calling onClick with a bare View carrying
 * the wanted id, or by clicking a dialog button. It then replays a finished video with
 * deliverReward and checks the GreenDaoUtils rows and the started intent. The back-key test checks
 * that the activity simply finishes when no ad is involved.
 */
package com.obtetro.sandboxdemo.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.obtetro.sandboxdemo.MainActivity;
import com.obtetro.sandboxdemo.SandBoxDemoApplication;
import com.obtetro.sandboxdemo.bean.StarColoringInfoBean;
import com.obtetro.sandboxdemo.bean.UserOfflineWork;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;
import com.obtetro.starcoloring.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RewardAdTest {

    private static MainActivity start() {
        // MainActivity's icon animation loops: frames must wait for the clock
        ShadowChoreographer.setPaused(true);
        // setup() runs the lifecycle through resume; idleFor then advances the paused looper's
        // clock by 100 ms so delayed startup messages run before the test acts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return main;
    }

    private static void click(MainActivity main, int id) {
        // A detached View carrying the id is passed straight to onClick, which is how the tests
        // pick a branch without finding the real button in the layout.
        View view = new View(main);
        view.setId(id);
        main.onClick(view);
    }

    /** The video the stand-in never shows, watched to the end: the calls the ad SDK makes. */
    private static void deliverReward(MainActivity main) throws Exception {
        // The listener MainActivity registered is read by reflection from the RewardedVideoAd's
        // "listener" field, so the test can invoke its callbacks directly.
        Field listener = RewardedVideoAd.class.getDeclaredField("listener");
        listener.setAccessible(true);
        RewardedVideoAdListener ad = (RewardedVideoAdListener) listener.get(main.rewardedVideoAd);
        ad.onRewarded(null);
        ad.onRewardedVideoAdClosed();
        // Lets any main-looper work that the callbacks scheduled run before the caller asserts.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static UserOfflineWork work(String filename, boolean hiddenAsReward) {
        // Every constructor argument is fixed except hiddenAsReward, passed eleventh, which marks
        // the work as one of the hidden templates the new-reward video unlocks. The same name
        // fills the filename and the other string slots.
        return new UserOfflineWork(null, filename, filename, true, 2, filename, 1, false, false, false, hiddenAsReward, false);
    }

    @Test
    public void rewardVideoIsRefusedPastTheDailySlots() {
        MainActivity main = start();
        StarColoringInfoBean info = GreenDaoUtils.queryStarColoringInfoBean();
        // One below android_reward_slot the request passes the limit check, and the test expects
        // the no_video toast rather than the limit message.
        info.setAndroid_user_watch_video_count_today(info.getAndroid_reward_slot() - 1);
        click(main, R.id.watch_video_ll);
        assertEquals(main.getString(R.string.no_video), ShadowToast.getTextOfLatestToast());
        // At exactly the slot count, for example 3 of 3, the limit message appears instead, so the
        // refusal starts at count equal to slot.
        info.setAndroid_user_watch_video_count_today(info.getAndroid_reward_slot());
        click(main, R.id.watch_video_ll);
        assertEquals("Out of unlock times today", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeliveredRewardUnlocksTheTappedTemplateAndOpensIt() throws Exception {
        UserOfflineWork tapped = work("or8_circle.png", false);
        GreenDaoUtils.insertOfflineBean(new ArrayList<>(Arrays.asList(tapped)));
        MainActivity main = start();
        // what a tap on a locked template does: it becomes the selected item, and the short-video dialog asks
        SandBoxDemoApplication.getInstance().setSelectedItem(tapped);
        main.showShortVideoDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        deliverReward(main);

        // The reward unlocks the row looked up by the tapped filename, counts one watched video
        // for today, and opens EditActivity with the file name and the start_edit_with_reward flag
        // while MainActivity finishes.
        assertTrue(GreenDaoUtils.queryUserOfflineWorkByName("or8_circle.png").getIsUnLock());
        assertEquals(1, GreenDaoUtils.queryStarColoringInfoBean().getAndroid_user_watch_video_count_today());
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("or8_circle.png", editor.getStringExtra("file_name"));
        assertTrue(editor.getBooleanExtra("start_edit_with_reward", false));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theNewRewardVideoUnlocksTheHiddenTemplatesAndAddsTheBonusTab() throws Exception {
        GreenDaoUtils.insertOfflineBean(new ArrayList<>(Arrays.asList(
                work("or8_cross.png", true), work("or8_diamond.png", true), work("or8_ring.png", true))));
        MainActivity main = start();
        ViewPager pager = (ViewPager) main.findViewById(R.id.library_view_pager);
        // The tab count is read before the reward, so the later check can demand exactly one more
        // page.
        int tabs = pager.getAdapter().getCount();
        click(main, R.id.new_reward_click_tv);
        deliverReward(main);

        // After delivery no template is left in the hidden-and-reward query, and all three
        // inserted works appear in the have-reward query.
        assertTrue(GreenDaoUtils.queryHideAndRewardTemplate().isEmpty());
        assertEquals(3, GreenDaoUtils.queryHaveRewardHideTemplate().size());
        assertEquals(tabs + 1, pager.getAdapter().getCount());
        // The bonus tab is expected at index 1 and the pager switches to it. Unlike the
        // single-template reward, MainActivity stays open.
        assertEquals(main.getString(R.string.bounds), pager.getAdapter().getPageTitle(1));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(GreenDaoUtils.queryStarColoringInfoBean().getIsHaveWatchNewRewardVideo());
        assertFalse(main.isFinishing());
    }

    @Test
    public void backWithNoAdFinishes() {
        MainActivity main = start();
        // A KEYCODE_BACK down event goes straight to onKeyDown, with no ad shown beforehand.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
