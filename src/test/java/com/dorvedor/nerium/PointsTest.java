/*
 * Tests the Points screen: twelve checkable items each worth some points, a running total, a reset
 * button and a reset-at-midnight checkbox. Ticks and the total survive leaving and reopening, the
 * opening dialog shows on the first visit only, and a long press shows an item's description
 * without changing its tick. A last-visit time rewritten in shared preferences to a day earlier
 * clears the ticks only when the checkbox is on.
 */
package com.dorvedor.nerium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    static String title() {
        // Null when no alert dialog was shown since the last reset, so a missing dialog can be
        // asserted.
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    /** Presses a row, holds it past the long press time, and lets go, as a finger does. */
    static void longPress(ListView list, int position) {
        // The child index equals the item position only while the list is scrolled to its top, as
        // it is here.
        View row = list.getChildAt(position);
        long down = SystemClock.uptimeMillis();
        // The touch lands 5 pixels in from the left and below the row's top, inside the row.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, row.getTop() + 5, 0));
        // Holding for twice the long-press timeout lets the long-press check fire before the
        // finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, row.getTop() + 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Points job: tick, total, keep across a reopen, describe, reset. */
    @Test
    public void tickKeepDescribeAndReset() {
        ActivityController<Points> controller = FromMain.open(Points.class, R.id.btnPoints);
        Points screen = controller.get();
        assertEquals("Tap and Hold!", title());
        assertEquals(12, screen.lvPoints.getAdapter().getCount());
        assertEquals("Points: 0", screen.etPoints.getText().toString());
        // Item 0 is worth 2 and item 4 is worth 3.
        screen.lvPoints.performItemClick(null, 0, 0);
        screen.lvPoints.performItemClick(null, 4, 0);
        assertEquals("Points: 5", screen.etPoints.getText().toString());
        // Item 0 off and on again takes the total from 5 to 3 and back to 5, so unticking
        // subtracts the item's 2 points.
        screen.lvPoints.performItemClick(null, 0, 0);
        screen.lvPoints.performItemClick(null, 0, 0);
        controller.pause().stop().destroy();

        // With the dialog record cleared, title() shows whether reopening opens a new dialog.
        ShadowAlertDialog.reset();
        screen = FromMain.open(Points.class, R.id.btnPoints).get();
        assertNull(title());
        assertEquals("Points: 5", screen.etPoints.getText().toString());
        assertTrue(screen.lvPoints.isItemChecked(0));
        assertTrue(screen.lvPoints.isItemChecked(4));
        assertFalse(screen.lvPoints.isItemChecked(1));

        // Reading an item's description leaves its tick and the points as they were.
        longPress(screen.lvPoints, 4);
        assertEquals("Train a New Brand Partner", title());
        assertTrue(screen.lvPoints.isItemChecked(4));
        assertEquals("Points: 5", screen.etPoints.getText().toString());

        // Reset sets the total to 0 and clears every tick.
        screen.btnReset.performClick();
        assertEquals("Points: 0", screen.etPoints.getText().toString());
        assertFalse(screen.lvPoints.isItemChecked(0));
    }

    /** Opens Points, ticks item 0, leaves, and comes back as if the last stop was yesterday. */
    static Points reopenNextDay(boolean resetAtMidnight) {
        ActivityController<Points> controller = FromMain.open(Points.class, R.id.btnPoints);
        Points screen = controller.get();
        // The checkbox state is set before the tick and must survive the stop, as the assertion
        // after the reopen checks.
        screen.cbReset.setChecked(resetAtMidnight);
        screen.lvPoints.performItemClick(null, 0, 0);
        controller.pause().stop().destroy();
        // The screen's own preference name and key are used, so the test writes the last-visit
        // time where Points reads it, 24 hours in the past.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences(screen.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putLong(screen.LAST_TIME_IN_APP_KEY, System.currentTimeMillis() - 24L * 60 * 60 * 1000)
                .commit();
        screen = FromMain.open(Points.class, R.id.btnPoints).get();
        assertEquals(resetAtMidnight, screen.cbReset.isChecked());
        return screen;
    }

    @Test
    public void dailyResetClearsTicksOnlyWhenOn() {
        assertEquals("Points: 0", reopenNextDay(true).etPoints.getText().toString());
        // With the checkbox on the ticked item is cleared and the total is 0; with it off the tick
        // stays and the total shows item 0's 2 points.
        assertEquals("Points: 2", reopenNextDay(false).etPoints.getText().toString());
    }
}
