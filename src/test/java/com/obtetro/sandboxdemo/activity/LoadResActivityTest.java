/*
 * Checks that creating LoadResActivity hands exactly one task to the AsyncTask executor, and that
 * running that task records the dex load in the "multidex" preferences. Capturing the executor
 * lets the test run the background work itself and assert before the activity reaches its
 * finishing step.
 */
package com.obtetro.sandboxdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadResActivityTest {

    @Test
    public void theDexLoadIsRecorded() {
        // the task runs here, and its onPostExecute (finish, then System.exit) stays queued on the
        // main looper, which this test never idles
        List<Runnable> tasks = new ArrayList<>();
        // Every AsyncTask submission lands in the list instead of running, so the test can count
        // submissions before any work happens.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        LoadResActivity activity = Robolectric.buildActivity(LoadResActivity.class).create().get();
        assertEquals(1, tasks.size());
        // The captured task runs on the test thread, so the preference write is complete when the
        // next line reads it.
        tasks.get(0).run();
        assertTrue(activity.getSharedPreferences("multidex", Context.MODE_PRIVATE).getBoolean("dex_loaded", false));
        assertFalse(activity.isFinishing());
    }
}
