/*
 * Checks DateUtils date parsing and formatting, the end date read from the settings row, and
 * getWorkId.
 */
package com.obtetro.sandboxdemo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void daysRoundTripAndBadOrMissingDatesAreZero() {
        long day = DateUtils.parseDate("2018-04-10");
        // A moment 23 hours later must still format as the same day, which only holds if parseDate
        // lands in the day's first hour, such as its start.
        assertEquals("2018-04-10", DateUtils.formatDate(day + 23 * 60 * 60 * 1000L));
        // SplashActivity's floor is written without the leading zero
        assertEquals(day, DateUtils.parseDate("2018-4-10"));
        // The next day must parse to a later time.
        assertTrue(DateUtils.parseDate("2018-4-11") > day);
        // Null and unparsable text give 0 instead of throwing.
        assertEquals(0, DateUtils.parseDate(null));
        assertEquals(0, DateUtils.parseDate("soon"));
        // the fresh settings row has no end date
        assertEquals(0, DateUtils.getEndDate());
        GreenDaoUtils.queryStarColoringInfoBean().setEnd_time("2018-04-10");
        // getEndDate must parse the end_time just set on the settings row.
        assertEquals(day, DateUtils.getEndDate());
    }

    @Test
    public void workIdIsTheFirstFiveCharacters() {
        assertEquals("12345", DateUtils.getWorkId("12345_cat"));
        // Only the first five characters are kept, extension and all: "or8_circle.png" gives
        // "or8_c".
        assertEquals("or8_c", DateUtils.getWorkId("or8_circle.png"));
    }
}
