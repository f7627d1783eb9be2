package com.dorvedor.nerium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import com.dorvedor.neriumCalendar.NeriumCalendar;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /** The start job: each of Main's four buttons reaches its screen through the manifest. */
    @Test
    public void eachButtonOpensItsScreen() {
        FromMain.open(Bottles.class, R.id.btnBottles);
        FromMain.open(People.class, R.id.btnPeople);
        FromMain.open(NeriumCalendar.class, R.id.btnCalendar);
        FromMain.open(Points.class, R.id.btnPoints);
    }

    /** The logo's shadow pulses while Main is shown, and stops once Main is destroyed. */
    @Test
    public void logoPulsesUntilMainIsDestroyed() {
        // Frames wait for the clock, so the animation does not run through during setup.
        ShadowChoreographer.setPaused(true);
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        // The first frame starts the animation's clock, and the next ones move the colour on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotEquals(Color.BLACK, main.neriumLogo.getShadowColor());

        controller.pause().stop().destroy();
        int shadow = main.neriumLogo.getShadowColor();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(shadow, main.neriumLogo.getShadowColor());
    }
}
