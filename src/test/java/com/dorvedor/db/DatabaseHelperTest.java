/*
 * Exercises the database helper directly: bottles and people are inserted, read back, updated and
 * deleted, and the tests check the order getAllPersons returns, how a person's bottle and picture
 * Uris come back, how a renamed person's row is found, what insertTestingData stores, and that
 * list reads close their cursors. JUnit builds a new test instance for each test, so each one gets
 * its own helper from the field.
 */
package com.dorvedor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;

import com.dorvedor.nerium.util.Bottle;
import com.dorvedor.nerium.util.Person;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /** The DB job: people and bottles stored, read back, updated and deleted. */
    @Test
    public void storesPeopleAndBottles() {
        // insertBottle returns the new row id, which is cast to int and paired with the name so
        // later update and delete calls hit that row.
        long id = db.insertBottle(new Bottle("Blue"));
        Bottle blue = new Bottle((int) id, "Blue");
        DateTime later = new DateTime(2026, 5, 2, 12, 0);
        DateTime earlier = new DateTime(2026, 5, 1, 12, 0);
        // Late is inserted first but starts a day after Early, so the next assertion shows
        // getAllPersons orders by start date, not by insertion.
        db.insertPerson(new Person("Late", "1 Road", "555", later, later.plusDays(7),
                Uri.parse("file:///before.png"), null, blue));
        db.insertPerson(new Person("Early", "", null, earlier, earlier.plusDays(7), null));

        ArrayList<Person> persons = db.getAllPersons();
        // The list prints as names because a Person's toString gives its name, as Bottle's does.
        assertEquals("[Early, Late]", persons.toString());
        Person late = persons.get(1);
        assertEquals(later, late.getStartDate());
        assertEquals("file:///before.png", late.getBeforeImageURI().toString());
        assertEquals(null, late.getAfterImageURI());
        assertEquals("Blue", late.getBottle().getName());
        // A person with no bottle gets an empty Bottle whose id no stored bottle has.
        assertEquals("", persons.get(0).getBottle().getName());
        assertTrue(persons.get(0).getBottle().getID() != blue.getID());

        blue.setName("Navy");
        // updateBottle returns the number of rows it changed, 1 because the id matches the stored
        // row.
        assertEquals(1, db.updateBottle(blue));
        assertEquals("[Navy]", db.getAllBottles().toString());
        db.deleteBottle(blue);
        db.deletePerson(late);
        assertEquals(0, db.getAllBottles().size());
        assertEquals("[Early]", db.getAllPersons().toString());

        // Even a blank 4 by 3 bitmap encodes to a non-empty byte array.
        byte[] png = DatabaseHelper.getBitmapAsByteArray(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        assertTrue(png.length > 0);
    }

    /** Person rows are keyed by name, so a renamed person must be found by the old name. */
    @Test
    public void renamedPersonIsUpdatedByOldName() {
        DateTime now = DateTime.now();
        Person p = new Person("Old", "", "", now, now, null);
        db.insertPerson(p);
        p.setName("New");
        p.setAddress("2 Lane");
        // The row is still stored under "Old", so updatePerson must locate it through the pending
        // old name, and afterwards no old name is left pending.
        assertEquals(1, db.updatePerson(p));
        assertEquals(null, p.getOldName());
        ArrayList<Person> persons = db.getAllPersons();
        assertEquals("[New]", persons.toString());
        assertEquals("2 Lane", persons.get(0).getAddress());
        // With no old name pending, the row is found by its current name.
        p.setPhoneNumber("777");
        assertEquals(1, db.updatePerson(p));
        assertEquals("777", db.getAllPersons().get(0).getPhoneNumber());
    }

    @Test
    public void testingDataGivesTwoBottlesAndThreePeople() {
        // insertTestingData takes the database to write into, so the helper's writable one is
        // passed.
        db.insertTestingData(db.getWritableDatabase());
        assertEquals("[Bottle 1, Bottle 2]", db.getAllBottles().toString());
        ArrayList<Person> persons = db.getAllPersons();
        assertEquals(3, persons.size());
        assertEquals("Person 1", persons.get(0).getName());
        assertEquals("Bottle 1", persons.get(0).getBottle().getName());
        assertEquals("Bottle 2", persons.get(2).getBottle().getName());
    }

    /** Listing people, with their bottles, and bottles leaves no cursor open. */
    @Test
    public void listsCloseTheirCursors() {
        db.insertTestingData(db.getWritableDatabase());
        db.insertPerson(new Person("No bottle", "", "", DateTime.now(), DateTime.now(), null));
        // ShadowCloseGuard records objects released while still open; resetting here drops
        // anything the inserts caused, so only the reads and close below are judged.
        ShadowCloseGuard.reset();
        // The person without a bottle makes this read also take the path where no bottle is found.
        db.getAllPersons();
        db.getAllBottles();
        db.close();
        assertEquals("[]", ShadowCloseGuard.getErrors().toString());
    }
}
