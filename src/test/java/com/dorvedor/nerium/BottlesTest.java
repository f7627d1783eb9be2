/*
 * Drives the Bottles screen as a user would, opened through Main's button: two bottles are added
 * from the menu, one is chosen and renamed, people are linked to it through the database helper,
 * and reopening shows the stored name and only that bottle's people before the bottle is deleted.
 */
package com.dorvedor.nerium;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.dorvedor.db.DatabaseHelper;
import com.dorvedor.nerium.util.Bottle;
import com.dorvedor.nerium.util.Person;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BottlesTest {

    /**
     * Joins each adapter item's toString in brackets, so a whole list can be checked in one
     * assertion.
     */
    static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.append("[").append(list.getAdapter().getItem(i)).append("]");
        return names.toString();
    }

    /** The Bottles job: add two, choose and rename the new one, see its people, delete it. */
    @Test
    public void addChooseRenameListPeopleAndDelete() {
        Bottles screen = FromMain.open(Bottles.class, R.id.btnBottles).get();
        assertEquals("Create a New Bottle", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        shadowOf(screen).clickMenuItem(R.id.add);
        shadowOf(screen).clickMenuItem(R.id.add);
        assertEquals("[Bottle ][Bottle 1]", names(screen.listViewBottles));

        // Bottle 1 was added in this visit, and can be chosen and renamed before a reopen.
        screen.listViewBottles.performItemClick(null, 1, 0);
        assertEquals(true, screen.etName.isEnabled());
        screen.etName.setText("Red");
        Bottle red = screen.currentBottle;
        DatabaseHelper db = new DatabaseHelper(screen);
        DateTime now = DateTime.now();
        // Ann is linked to the renamed bottle and Bob to none, so the people list for that bottle
        // should hold Ann alone.
        db.insertPerson(new Person("Ann", "", "", now, now, red));
        db.insertPerson(new Person("Bob", "", "", now, now, null));

        // A reopened screen reads from the database, so this shows the name typed into etName was
        // stored without any save step in the test.
        screen = FromMain.open(Bottles.class, R.id.btnBottles).get();
        assertEquals("[Bottle ][Red]", names(screen.listViewBottles));
        screen.listViewBottles.performItemClick(null, 1, 0);
        assertEquals("Red", screen.etName.getText().toString());
        assertEquals("[Ann]", names(screen.listViewPeople));

        // Delete removes the chosen bottle from the list at once, and the reopen below confirms it
        // is gone from the database too.
        shadowOf(screen).clickMenuItem(R.id.delete);
        assertEquals("[Bottle ]", names(screen.listViewBottles));
        screen = FromMain.open(Bottles.class, R.id.btnBottles).get();
        assertEquals("[Bottle ]", names(screen.listViewBottles));
    }
}
