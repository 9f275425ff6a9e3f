package com.obtetro.billing.provider.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.obtetro.billing.entry.IPaymentOrderEntry;
import com.obtetro.sandboxdemo.MainActivity;
import com.obtetro.sandboxdemo.bean.StarColoringInfoBean;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;
import com.obtetro.starcoloring.R;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The weekly subscription as the home screen buys and restores it. The Play Store stand-in leaves
 * every purchase unpaid and every inventory empty; a paid purchase or an owned subscription is
 * handed to GoogleBillingManager's listeners here, as the Play Store would.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    private static final long DAY = 24 * 3600 * 1000L;

    @Before
    public void setUp() {
        // The home screen's jump animation restarts itself when it ends, so frames wait for the clock.
        ShadowChoreographer.setPaused(true);
    }

    private static MainActivity startHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static StarColoringInfoBean info() {
        return GreenDaoUtils.queryStarColoringInfoBean();
    }

    private static Purchase weekly(long purchaseTime) throws JSONException {
        return new Purchase("subs", "{\"productId\":\"com.subscription.weekly2\",\"purchaseTime\":" + purchaseTime + "}", "sig");
    }

    private static void restore(MainActivity main, Purchase... owned) {
        Inventory inventory = new Inventory();
        for (Purchase p : owned) {
            inventory.addPurchase(p);
        }
        GoogleBillingManager.getInstance(main).mGotInventoryListener.onQueryInventoryFinished(new IabResult(0, "OK"), inventory);
        idle();
    }

    @Test
    public void aUserBuysTheWeeklySubscription() throws Exception {
        MainActivity main = startHome();
        View buy = new View(main);
        buy.setId(R.id.new_purchase_purchase_tv);
        main.onClick(buy);
        idle();

        GoogleBillingManager manager = GoogleBillingManager.getInstance(main);
        Field order = GoogleBillingManager.class.getDeclaredField("currentPayment");
        order.setAccessible(true);
        IPaymentOrderEntry weekly = (IPaymentOrderEntry) order.get(manager);
        assertEquals("com.subscription.weekly2", weekly.getProductID());
        assertEquals(5.99, weekly.getProductPrice(), 0);
        // the store's answer here is unpaid
        assertFalse(info().getIsUserSubscription());
        assertFalse(info().getIsUserHaveSubscription());

        manager.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "OK"), weekly(System.currentTimeMillis()));
        idle();
        assertTrue(info().getIsUserSubscription());
        assertTrue(info().getIsUserHaveSubscription());
    }

    @Test
    public void theSubscriptionStateIsRestoredFromTheStoreInventory() throws Exception {
        info().setIsUserSubscription(true);
        // the store's inventory at start is empty: the stored subscription is cleared
        MainActivity main = startHome();
        assertFalse(info().getIsUserSubscription());

        restore(main, weekly(System.currentTimeMillis() - DAY));
        assertTrue(info().getIsUserSubscription());
        // past the 3-day free trial the subscription is paid, and still in force
        restore(main, weekly(System.currentTimeMillis() - 4 * DAY));
        assertTrue(info().getIsUserSubscription());

        // a lapsed subscriber
        info().setIsUserHaveSubscription(true);
        restore(main);
        assertFalse(info().getIsUserSubscription());
    }
}
