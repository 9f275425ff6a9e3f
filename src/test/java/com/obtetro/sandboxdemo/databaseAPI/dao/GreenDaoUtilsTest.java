/*
 * Checks GreenDaoUtils against the app database: the settings row, offline works read from JSON
 * shaped like the tiger asset, online pages inserted twice, user coloring records, and per-theme
 * finish counts. Offline and online JSON is parsed with a Jackson ObjectMapper that skips unknown
 * keys. Offline works and online pages are each inserted twice to show that duplicates do not pile
 * up. The settings row is expected to exist before any test code runs, so the tests depend on the
 * application's own startup having created it.
 */
package com.obtetro.sandboxdemo.databaseAPI.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.obtetro.sandboxdemo.bean.PageBean;
import com.obtetro.sandboxdemo.bean.ThemeBean;
import com.obtetro.sandboxdemo.bean.UserOfflineWork;
import com.obtetro.sandboxdemo.bean.UserOnlineWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GreenDaoUtilsTest {

    /**
     * With FAIL_ON_UNKNOWN_PROPERTIES off, JSON keys with no matching bean property are skipped
     * instead of failing the read.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    // Shaped like assets/tiger.json, read as SplashActivity.loadOfflineWorks reads it.
    private static final String TIGER = "["
            + "{\"filename\":\"sale.png\",\"id\":\"1\",\"isforsale\":true,\"gift\":0,\"name\":\"sale\",\"category\":1},"
            + "{\"filename\":\"reward.png\",\"id\":\"2\",\"isforsale\":true,\"gift\":1,\"name\":\"reward\",\"category\":1},"
            + "{\"filename\":\"painted.png\",\"id\":\"3\",\"isforsale\":true,\"gift\":0,\"name\":\"painted\",\"category\":1},"
            + "{\"filename\":\"bonus.png\",\"id\":\"4\",\"isforsale\":false,\"gift\":0,\"name\":\"bonus\",\"category\":1},"
            + "{\"filename\":\"other.png\",\"id\":\"5\",\"isforsale\":false,\"gift\":0,\"name\":\"other\",\"category\":3}]";

    private static ArrayList<UserOfflineWork> tiger() throws Exception {
        // Each call parses a fresh list, so the two inserts below get separate objects.
        return MAPPER.readValue(TIGER, TypeFactory.defaultInstance().constructCollectionType(ArrayList.class, UserOfflineWork.class));
    }

    private static Map<String, UserOfflineWork> byName(List<UserOfflineWork> works) {
        Map<String, UserOfflineWork> map = new HashMap<>();
        for (UserOfflineWork work : works) {
            map.put(work.getName(), work);
        }
        return map;
    }

    @Test
    public void settingsRowExistsOnceTheAppHasStarted() {
        // isShouldInsertStarColoringInfoBean is false because the row already exists.
        assertFalse(GreenDaoUtils.isShouldInsertStarColoringInfoBean());
        assertNotEquals("paid", GreenDaoUtils.queryStarColoringInfoBean().getUser_payment_status());
        assertEquals("", GreenDaoUtils.queryStarColoringInfoBean().getUser_reward_ad_status());
    }

    @Test
    public void offlineWorksComeBackByCategoryWithSaleAndRewardRules() throws Exception {
        // The value is set on the queried object without an update call, and the later offline
        // queries are expected to see it.
        GreenDaoUtils.queryStarColoringInfoBean().setAndroid_purchase_template_config(1);
        // A user record named "painted.png" plus "finish" marks painted as finished, so it is
        // expected back unlocked and no longer for sale.
        GreenDaoUtils.insertUserPage(new UserColorProperty(false, "painted.pngfinish", "", false, "", "", ""));
        GreenDaoUtils.insertOfflineBean(tiger());
        // The same five works inserted twice still leave five rows in the query for category 0.
        GreenDaoUtils.insertOfflineBean(tiger());
        // updateTemplate with "bonus" hides that work, so category 1 returns three of its four
        // works: sale, reward and painted.
        GreenDaoUtils.updateTemplate(Arrays.asList("bonus"));

        assertEquals(5, GreenDaoUtils.queryOfflineWork(0).size());
        Map<String, UserOfflineWork> first = byName(GreenDaoUtils.queryOfflineWork(1));
        assertEquals(3, first.size());
        // sale.png came in with isforsale true and gift 0 and is expected back with gift 3 and
        // locked. reward.png, gift 1, is expected back with gift 2.
        assertEquals(3, first.get("sale").getGift());
        assertFalse(first.get("sale").getIsUnLock());
        assertEquals(2, first.get("reward").getGift());
        assertTrue(first.get("painted").getIsUnLock());
        assertFalse(first.get("painted").getIsforsale());
        // Category 3 returns only "other", so the category filter also holds for the unhidden work
        // outside category 1.
        assertEquals(Arrays.asList("other"), new ArrayList<>(byName(GreenDaoUtils.queryOfflineWork(3)).keySet()));
    }

    @Test
    public void onlineInsertOrUpdateKeepsTheUsersUnlock() throws Exception {
        // The JSON name is "p1" with no extension, yet the row is found as "p1.png", so the insert
        // stores the name with ".png" added.
        String json = "{\"page\":[{\"id\":7,\"name\":\"p1\",\"forSale\":false,\"gift\":0,\"isUnLock\":false}]}";
        GreenDaoUtils.insertOrUpdateOnlineBean(MAPPER.readValue(json, UserOnlineWork.class).getPage());
        PageBean page = GreenDaoUtils.queryPageBeanByName("p1.png");
        page.setIsUnLock(true);
        GreenDaoUtils.updateOnlineWork(page);

        // Re-inserting the same page with isUnLock false must update in place: one row, still
        // unlocked.
        GreenDaoUtils.insertOrUpdateOnlineBean(MAPPER.readValue(json, UserOnlineWork.class).getPage());
        List<PageBean> pages = GreenDaoUtils.queryOnLineBean();
        assertEquals(1, pages.size());
        assertTrue(pages.get(0).getIsUnLock());
    }

    @Test
    public void userWorkIsStoredOnceFoundWithOrWithoutFinishAndDeleted() {
        GreenDaoUtils.insertUserPage(new UserColorProperty(false, "catfinish", "{}", false, "", "", ""));
        // A second insert under the same name "catfinish" replaces the first record's color JSON
        // instead of adding a row.
        GreenDaoUtils.insertUserPage(new UserColorProperty(false, "catfinish", "{1}", false, "", "", ""));
        assertEquals(1, GreenDaoUtils.queryUserPage().size());
        // findUserWork finds the record by "cat" as well as by "catfinish"; after deletion the
        // lookup by "cat" returns null.
        assertEquals("{1}", GreenDaoUtils.findUserWork("cat").getColorJson());
        UserColorProperty work = GreenDaoUtils.findUserWork("catfinish");
        assertNotNull(work);

        GreenDaoUtils.deleteUserPage(work);
        assertNull(GreenDaoUtils.findUserWork("cat"));
    }

    private static void finish(String fileName) {
        ThemeBean page = GreenDaoUtils.queryThemeBeanByName(fileName);
        page.setIsFinish(true);
        GreenDaoUtils.updateThemeBean(page);
    }

    @Test
    public void themeFinishedCountAndAllFinishedFollowItsPages() {
        // Two pages belong to theme 1 and one to theme 2, so the counts must stay separate per
        // theme.
        GreenDaoUtils.insertThemeBean(Arrays.asList(new ThemeBean("c1", "candy1.png", 1, false, "", ""),
                new ThemeBean("c2", "candy2.png", 1, false, "", ""), new ThemeBean("k1", "cat1.png", 2, false, "", "")));
        assertEquals(0, GreenDaoUtils.queryFinishCountByThemeId(1));
        assertFalse(GreenDaoUtils.isAllThemeWorkFinish(1));

        finish("candy1.png");
        assertEquals(1, GreenDaoUtils.queryFinishCountByThemeId(1));
        assertFalse(GreenDaoUtils.isAllThemeWorkFinish(1));
        finish("candy2.png");
        assertEquals(2, GreenDaoUtils.queryFinishCountByThemeId(1));
        // isAllThemeWorkFinish turns true only when every page of the theme is done: 1 of 2 gives
        // false, 2 of 2 gives true, and theme 2 stays at 0 of 1.
        assertTrue(GreenDaoUtils.isAllThemeWorkFinish(1));
        assertEquals(0, GreenDaoUtils.queryFinishCountByThemeId(2));
        assertFalse(GreenDaoUtils.isAllThemeWorkFinish(2));
    }
}
