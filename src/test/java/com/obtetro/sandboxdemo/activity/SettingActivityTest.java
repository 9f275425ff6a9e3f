/*
 * Checks that SettingActivity starts with both switches off, and that clicking them and the expand
 * choice in the double-tap popup writes to the StarColoringInfoBean row. A fresh SettingActivity
 * must then read those stored values back into its views. The popup has to be shown with showPopup
 * before expandRadio can be clicked, and that click is expected to dismiss it.
 */
package com.obtetro.sandboxdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import com.obtetro.sandboxdemo.bean.StarColoringInfoBean;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;
import com.obtetro.starcoloring.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void settingsStoreEachSwitchAndTheDoubleTapMode() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((Switch) settings.findViewById(R.id.togglebutton)).isChecked());
        assertFalse(((Switch) settings.findViewById(R.id.notify_togglebutton)).isChecked());
        // performClick toggles each Switch. The row is read while the activity is still resumed,
        // so each change must be stored immediately rather than when the screen is left.
        settings.findViewById(R.id.togglebutton).performClick();
        settings.findViewById(R.id.notify_togglebutton).performClick();
        settings.showPopup();
        settings.expandRadio.performClick();
        assertFalse(settings.popupWindow.isShowing());

        StarColoringInfoBean info = GreenDaoUtils.queryStarColoringInfoBean();
        assertTrue(info.getIsOpenVibration());
        assertTrue(info.getIsOpenNotification());
        // The expand choice is stored as 2 in android_doubletap.
        assertEquals(2, info.getAndroid_doubletap());
        // The next visit shows what was stored.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((Switch) settings.findViewById(R.id.togglebutton)).isChecked());
        assertTrue(((Switch) settings.findViewById(R.id.notify_togglebutton)).isChecked());
        assertTrue(settings.expandRadio.isChecked());
    }
}
