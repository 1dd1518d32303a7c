/*
 * Robolectric tests for small helpers. They check that ThreadPlus pools keep serving after a task
 * throws and log thread counts only when debug logging is on, that Sorter orders keys and moves
 * nulls to the end, and that SpStorage writes reach the default preferences file.
 */
package com.bytedance.app;

import static org.junit.Assert.*;

import android.util.Log;

import com.bytedance.app.prefs.PrefsCompat;
import com.bytedance.app.sort.Sorter;
import com.bytedance.app.thread.ThreadPlus;
import com.velritec.fgsdk.util.SpStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * Submits a throwing task and then a recording task to the same kind of pool, and returns the
     * second task's thread name. The five-second latch fails the test if the pool stopped running
     * work after the throw.
     */
    private static String runAfterThrowing(boolean fixed) throws Exception {
        final String[] name = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        new ThreadPlus(() -> { throw new IllegalStateException("boom"); }, "t", fixed).execute();
        new ThreadPlus(() -> { name[0] = Thread.currentThread().getName(); done.countDown(); }, "t", fixed).execute();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return name[0];
    }

    private static long countLogs(String msg) {
        return ShadowLog.getLogsForTag("ThreadPlus").stream().filter(l -> l.msg.startsWith(msg)).count();
    }

    @Test
    public void threadPlusRunsOnNamedPoolsAndSurvivesThrows() throws Exception {
        // The name passed in is not the thread name: worker threads are named after their pool,
        // cached or fixed, plus a number.
        assertTrue(runAfterThrowing(false).matches("ThreadPlus-cached-\\d+"));
        assertTrue(runAfterThrowing(true).matches("ThreadPlus-fixed-\\d+"));
        // No ThreadPlus logs appear while DebugLog is not loggable, even though two tasks crashed.
        assertEquals(0, ShadowLog.getLogsForTag("ThreadPlus").size());
        // Making the DebugLog tag loggable at debug level turns on ThreadPlus's logging.
        ShadowLog.setLoggable("DebugLog", Log.DEBUG);
        runAfterThrowing(true);
        long end = System.currentTimeMillis() + 5000;
        // Worker threads write these logs asynchronously, so the test polls for up to five seconds
        // before counting exactly four thread-count lines and one crash line.
        while (countLogs("thread count: ") < 4 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(4, countLogs("thread count: "));
        assertEquals(1, countLogs("Thread crashed!"));
    }

    @Test
    public void sorterPutsKeysInOrderAndNullsLast() {
        List<Sorter.Entry> list = new ArrayList<>(Arrays.asList(new Sorter.Entry("b", "2"), null, new Sorter.Entry("a", "1"),
                new Sorter.Entry("ab", "3")));
        Sorter.sort(list);
        // Keys compare as strings, so "ab" sorts between "a" and "b".
        assertEquals("a ab b", list.get(0).key + " " + list.get(1).key + " " + list.get(2).key);
        assertNull(list.get(3));
    }

    @Test
    public void prefsApplyWritesThroughSpStorage() {
        PrefsCompat.apply(null);
        SpStorage.getInstance(RuntimeEnvironment.getApplication()).putString("k", "v");
        assertEquals("v", RuntimeEnvironment.getApplication().getSharedPreferences("fgsdk", 0).getString("k", null));
    }
}
