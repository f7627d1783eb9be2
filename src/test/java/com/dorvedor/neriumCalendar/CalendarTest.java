/*
 * Tests the calendar flow: people stored through the database helper appear in NeriumCalendar by
 * start date, choosing one starts EventInfoActivity with that Event in the intent, and the info
 * screen shows title, dates, place, picture and phone as rows whose taps start full-screen image,
 * map and call intents. Further tests cover the add-to-calendar menu intent, the dialog shown on
 * the first info visit only, a tablet keeping its turned orientation, a web-page row, and an Event
 * written to a Parcel and read back.
 */
package com.dorvedor.neriumCalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Parcel;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvedor.db.DatabaseHelper;
import com.dorvedor.nerium.FromMain;
import com.dorvedor.nerium.R;
import com.dorvedor.nerium.util.Person;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /**
     * A fixed start time keeps the formatted dates in the rows the same on every run.
     */
    static final DateTime GIVEN = new DateTime(2026, 3, 5, 12, 0);
    Uri picture;

    /** Stores two people, the later one first, and opens the Calendar from Main. */
    NeriumCalendar openCalendar() throws IOException {
        // A real PNG file lets the event's picture row load an actual image.
        File png = File.createTempFile("before", ".png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        picture = Uri.fromFile(png);
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Later is stored first but starts a day after Ann, so the calendar order comes from start
        // dates; its empty address and null phone leave those rows off its info screen.
        db.insertPerson(new Person("Later", "", null, GIVEN.plusDays(1), GIVEN.plusDays(8), null));
        db.insertPerson(new Person("Ann", "4 Elm St", "5551234", GIVEN, GIVEN.plusDays(7),
                picture, null, null));
        return FromMain.open(NeriumCalendar.class, R.id.btnCalendar).get();
    }

    /** Lays the list out twice, as a scroll or a new frame does, and reads each row's text. */
    static String rows(ListView list) {
        // Measuring and laying out is what makes the ListView create its row views; 480 by 4000
        // pixels is tall enough for every row to be a child.
        for (int pass = 0; pass < 2; pass++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
        }
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows that are not TextViews are written as "picture", which tells the image row
            // apart.
            rows.append("[").append(row instanceof TextView ? ((TextView) row).getText() : "picture").append("]");
        }
        return rows.toString();
    }

    /** Chooses the calendar's first event and opens the event info it starts. */
    EventInfoActivity openFirstEvent(NeriumCalendar calendar) {
        calendar.lvCalendar.performItemClick(null, 0, 0);
        // The started intent is taken and built into a real EventInfoActivity, since the test
        // environment does not launch it by itself.
        Intent intent = shadowOf(calendar).getNextStartedActivity();
        return Robolectric.buildActivity(EventInfoActivity.class, intent).setup().get();
    }

    /** The Calendar and event info jobs: people listed by date, one chosen and shown. */
    @Test
    public void listsPeopleByDateAndShowsTheChosenEvent() throws IOException {
        NeriumCalendar calendar = openCalendar();
        assertEquals("[Ann][Later]", rows(calendar.lvCalendar));
        EventInfoActivity info = openFirstEvent(calendar);
        // Row positions follow this order: title 0, start 1, follow-up 2, place 3, picture 4,
        // phone 5, which the row-tap test relies on.
        assertEquals("[Ann][Bottle given on: March 05, 2026][Follow-up on: March 12, 2026]"
                + "[Where: 4 Elm St][picture][Phone #: 5551234]", rows(info.lvEventInfo));
        assertEquals("Add to Calendar / Alarm", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // The tutorial shows on the first visit only.
        ShadowAlertDialog.reset();
        calendar.lvCalendar.performItemClick(null, 1, 0);
        info = Robolectric.buildActivity(EventInfoActivity.class, shadowOf(calendar).getNextStartedActivity()).setup().get();
        assertEquals("[Later][Bottle given on: March 06, 2026][Follow-up on: March 13, 2026]", rows(info.lvEventInfo));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rowTapsAndMenuStartTheirIntents() throws IOException {
        EventInfoActivity info = openFirstEvent(openCalendar());
        // The picture row starts FullScreenImage with the Uri as a string extra, which its web
        // view then loads.
        info.lvEventInfo.performItemClick(null, 4, 0);
        Intent full = shadowOf(info).getNextStartedActivity();
        assertEquals(picture.toString(), full.getStringExtra("imageURI"));
        FullScreenImage image = Robolectric.buildActivity(FullScreenImage.class, full).setup().get();
        assertEquals(picture.toString(), shadowOf(image.wvImgFullScreen).getLastLoadedUrl());

        info.lvEventInfo.performItemClick(null, 3, 0);
        // The place row starts a view intent whose daddr query parameter holds the location.
        Intent map = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("4 Elm St", map.getData().getQueryParameter("daddr"));
        info.lvEventInfo.performItemClick(null, 5, 0);
        // The phone row starts ACTION_CALL on a tel: Uri of the number.
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5551234", call.getDataString());

        shadowOf(info).clickMenuItem(R.id.addToCalendar);
        Intent add = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, add.getAction());
        // Begin and end go as epoch milliseconds from the event's start and end dates, with title
        // and location as extras.
        assertEquals(GIVEN.getMillis(), add.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(GIVEN.plusDays(7).getMillis(), add.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        assertEquals("Ann", add.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("4 Elm St", add.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        shadowOf(info).clickMenuItem(R.id.share);
        assertEquals("This will be implemented in a future update soon!", ShadowToast.getTextOfLatestToast());
    }

    /** A tablet keeps the orientation it was turned to. */
    @Test
    @Config(qualifiers = "xlarge-port")
    public void tabletKeepsTheOrientationItTurnsTo() throws IOException {
        // The xlarge-port qualifiers make the device a portrait tablet; a landscape copy of its
        // configuration is passed straight to onConfigurationChanged, and the screen then asks for
        // landscape.
        EventInfoActivity info = openFirstEvent(openCalendar());
        Configuration turned = new Configuration(info.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        info.onConfigurationChanged(turned);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, info.getRequestedOrientation());
    }

    /** An event with a web page gets a row for it, and tapping it opens the page. */
    @Test
    public void webPageRowOpensThePage() {
        // The Event is built directly, not from a Person, so only the title, start date and web
        // page are set.
        Event event = new Event("Talk", GIVEN, "");
        event.URL = "http://talk.example/";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventInfoActivity.class)
                .putExtra("current event", event);
        EventInfoActivity info = Robolectric.buildActivity(EventInfoActivity.class, intent).setup().get();
        assertEquals("[Talk][Bottle given on: March 05, 2026][Click here to visit event web page (http://talk.example/)]",
                rows(info.lvEventInfo));
        // Row 2 is the web-page row, and tapping it starts an intent on that page's address.
        info.lvEventInfo.performItemClick(null, 2, 0);
        assertEquals("http://talk.example/", shadowOf(info).getNextStartedActivity().getDataString());
    }

    @Test
    public void eventSurvivesItsParcel() {
        Event event = new Event("Ann", GIVEN, "");
        event.endDate = GIVEN.plusDays(7);
        event.imageURIs.add(Uri.parse("content://media/1"));
        // The null entry is dropped through the parcel, so only the content Uri comes back.
        event.imageURIs.add(null);
        Parcel parcel = Parcel.obtain();
        event.writeToParcel(parcel, 0);
        // Rewinds the parcel so the creator reads from the start of what was written.
        parcel.setDataPosition(0);
        Event back = Event.CREATOR.createFromParcel(parcel);
        assertEquals("Ann", back.title);
        assertEquals(GIVEN.getMillis(), back.startDate.getMillis());
        assertEquals(GIVEN.plusDays(7).getMillis(), back.endDate.getMillis());
        assertEquals("[content://media/1]", back.imageURIs.toString());
        // A phone number never set comes back as "", not null.
        assertEquals("", back.phoneNumber);

        // A missing date travels as "" and comes back null.
        event.startDate = null;
        parcel = Parcel.obtain();
        event.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(null, Event.CREATOR.createFromParcel(parcel).startDate);
    }
}
