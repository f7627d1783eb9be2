package com.dorvedor.nerium;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens a screen as a user does: Main is launched, its button pressed, and the intent it sends
 * must resolve through the manifest to the screen's activity.
 */
public class FromMain {

    public static <T extends Activity> ActivityController<T> open(Class<T> screen, int buttonId) {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(buttonId).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.resolveActivity(main.getPackageManager()).getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }
}
