/*
 * Checks how AppUtils paces interstitial loads by reading InterstitialAdManager's private static
 * loading flag through reflection. asked returns the flag and clears it, so each call tells
 * whether a load started since the previous one. The test clears it first, then drives
 * showIntervalAd and showAdAfterTimeout with a null argument against values on the settings row.
 */
package com.obtetro.sandboxdemo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obtetro.sandboxdemo.bean.StarColoringInfoBean;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialPacingTest {

    /** Whether InterstitialAdManager started loading an interstitial since the last look. */
    private static boolean asked() throws Exception {
        Field loading = InterstitialAdManager.class.getDeclaredField("loading");
        loading.setAccessible(true);
        // The field is static, so no instance is passed.
        boolean asked = loading.getBoolean(null);
        loading.setBoolean(null, false);
        return asked;
    }

    @Test
    public void everyNthVisitAsksForAnInterstitialAndASubscriberNever() throws Exception {
        // Drops any load left over from earlier.
        asked();
        StarColoringInfoBean info = GreenDaoUtils.queryStarColoringInfoBean();
        // With interval 2, two visits are skipped and the third loads, so six visits ask on 3 and
        // 6.
        info.setAndroid_show_ad_interval_count(2);
        List<Integer> askedOn = new ArrayList<>();
        for (int visit = 1; visit <= 6; visit++) {
            AppUtils.showIntervalAd(null);
            if (asked()) {
                askedOn.add(visit);
            }
        }
        assertEquals(Arrays.asList(3, 6), askedOn);
        // by time: never before a first show time is stored, then once the interval has passed
        AppUtils.showAdAfterTimeout(null);
        assertFalse(asked());
        // A show time 1 s in the past lets the next call load.
        info.setShow_ad_time(System.currentTimeMillis() - 1000);
        AppUtils.showAdAfterTimeout(null);
        assertTrue(asked());

        // A subscriber gets no load on either path in any of the six rounds.
        info.setIsUserSubscription(true);
        for (int visit = 1; visit <= 6; visit++) {
            AppUtils.showIntervalAd(null);
            AppUtils.showAdAfterTimeout(null);
            assertFalse(asked());
        }
    }
}
