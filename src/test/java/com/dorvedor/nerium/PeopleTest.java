package com.dorvedor.nerium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ImageView;

import com.dorvedor.db.DatabaseHelper;
import com.dorvedor.nerium.util.Bottle;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    static String date(DateTime d) {
        // Month, day and year with no zero padding and a trailing space, matching the text the
        // screen's date fields hold.
        return d.getMonthOfYear() + "-" + d.getDayOfMonth() + "-" + d.getYear() + " ";
    }

    /** Runs what the dialogs posted to the main looper, such as their show and click handlers. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens People from Main, adds a person and chooses it. */
    static People withNewPerson() {
        People screen = FromMain.open(People.class, R.id.btnPeople).get();
        shadowOf(screen).clickMenuItem(R.id.add);
        // In a fresh database the added person is the only one, so it sits at position 0.
        screen.listViewPeople.performItemClick(null, 0, 0);
        return screen;
    }

    /** A real PNG of the given size, as a camera or gallery would leave it. */
    static void writePng(File file, int width, int height) throws IOException {
        // A new TYPE_INT_RGB image is black at the given size; only its width and height are
        // checked later.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
    }

    /** Opens the picture dialog from a slot's button, presses one of its buttons, returns the intent. */
    static Intent pressInPictureDialog(People screen, Button slot, int dialogButton) {
        slot.performClick();
        // Lets the dialog that the slot button opened finish showing before its button is fetched.
        idle();
        screen.imageDialog.getButton(dialogButton).performClick();
        // getNextStartedActivity returns and removes the intent the dialog button started, the
        // gallery pick or the camera capture.
        return shadowOf(screen).getNextStartedActivity();
    }

    static Bitmap dialogPicture(People screen) {
        // Both slots show their picture in this same view, since the after-slot camera tests read
        // it here too.
        ImageView view = (ImageView) screen.imageDialog.findViewById(R.id.beforeImage);
        // Gives null when the view has no picture, which the error test relies on.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The People job: add, choose, edit, pick an end date and a bottle, and find it all again. */
    @Test
    public void addChooseEditAndReopen() {
        // Storing a bottle before the screen opens gives the bottle chooser one entry to pick.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).insertBottle(new Bottle("Green"));
        People screen = FromMain.open(People.class, R.id.btnPeople).get();
        assertEquals("Create a New Person", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        shadowOf(screen).clickMenuItem(R.id.add);
        shadowOf(screen).clickMenuItem(R.id.add);
        // Two adds name their people "Person " and then "Person 1".
        assertEquals("Person 1", screen.adapter.getItem(1).getName());

        screen.listViewPeople.performItemClick(null, 0, 0);
        // Only the date text is compared, so the time set here does not matter; a new person
        // starts today and ends seven days later.
        DateTime noon = DateTime.now().withTime(12, 0, 0, 0);
        assertEquals("Person ", screen.etName.getText().toString());
        assertEquals(date(noon), screen.etStartDate.getText().toString());
        assertEquals(date(noon.plusDays(7)), screen.etEndDate.getText().toString());

        screen.etName.setText("Zoe");
        screen.etAddress.setText("3 Hill");
        screen.etEndDate.performClick();
        // Tapping the end date field opens a DatePickerDialog; its updateDate takes a zero-based
        // month, so month 0 shows as 1 in the field.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2027, 0, 15);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Lets any work the picker posted run before the field is read.
        idle();
        assertEquals("1-15-2027 ", screen.etEndDate.getText().toString());
        screen.etBottleName.performClick();
        // The chooser lists the one stored bottle at position 0.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        assertEquals("Green", screen.etBottleName.getText().toString());

        // The reopened screen reads only from the database, so every edit above must already be
        // stored.
        screen = FromMain.open(People.class, R.id.btnPeople).get();
        assertEquals(2, screen.adapter.getCount());
        // Both people start on the same day, so their order is not fixed and Zoe is looked for at
        // either position.
        screen.listViewPeople.performItemClick(null, screen.adapter.getItem(0).getName().equals("Zoe") ? 0 : 1, 0);
        assertEquals("Zoe", screen.etName.getText().toString());
        assertEquals("3 Hill", screen.etAddress.getText().toString());
        assertEquals(date(noon), screen.etStartDate.getText().toString());
        assertEquals("1-15-2027 ", screen.etEndDate.getText().toString());
        assertEquals("Green", screen.etBottleName.getText().toString());

        shadowOf(screen).clickMenuItem(R.id.delete);
        // Deleting the chosen Zoe leaves only Person 1 stored.
        assertEquals("[Person 1]", new DatabaseHelper(screen).getAllPersons().toString());
    }

    @Test
    public void galleryPictureIsShownAndSavedInItsSlot() throws IOException {
        People screen = withNewPerson();
        // The dialog's negative button starts a gallery pick for image types, and its positive
        // button starts the camera.
        Intent pick = pressInPictureDialog(screen, screen.btnBeforeImage, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        File png = File.createTempFile("gallery", ".png");
        writePng(png, 7, 5);
        Uri uri = Uri.fromFile(png);
        // Delivers the picked file Uri as the gallery would; a width of 7 and height of 5 show the
        // file itself was decoded.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(7, dialogPicture(screen).getWidth());
        assertEquals(5, dialogPicture(screen).getHeight());

        screen = FromMain.open(People.class, R.id.btnPeople).get();
        screen.listViewPeople.performItemClick(null, 0, 0);
        // After a reopen the Uri is found in the before slot only.
        assertEquals(uri, screen.currentPerson.getBeforeImageURI());
        assertNull(screen.currentPerson.getAfterImageURI());
        // Opening the before slot again decodes the stored picture into the dialog.
        screen.btnBeforeImage.performClick();
        idle();
        assertEquals(7, dialogPicture(screen).getWidth());
    }

    /**
     * The phone's media store: for an app targeting below 30, Android hands the camera a
     * content Uri that this scan gives for the app's file:// output.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Answers every call, whatever its method, with the same content Uri under EXTRA_STREAM;
         * the other provider methods return empty values.
         */
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void cameraPictureIsShownAndSavedInItsSlot() throws IOException {
        // Registered under the media store authority, the provider receives the media store calls
        // made on the camera path.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        People screen = withNewPerson();
        Intent capture = pressInPictureDialog(screen, screen.btnAfterImage, AlertDialog.BUTTON_POSITIVE);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertTrue(capture.hasExtra(MediaStore.EXTRA_OUTPUT));
        // mCurrentPhotoPath names the file the camera was told to write, which lies in a Nerium
        // folder under Pictures.
        File photo = new File(screen.mCurrentPhotoPath);
        assertEquals("Nerium", photo.getParentFile().getName());
        assertEquals("Pictures", photo.getParentFile().getParentFile().getName());

        // The test plays the camera by writing the photo itself, then delivers the result with no
        // data intent, as a camera given EXTRA_OUTPUT does.
        writePng(photo, 6, 9);
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(9, dialogPicture(screen).getHeight());
        // The slot stores the photo's file Uri, not the content Uri the provider hands out.
        Uri saved = new DatabaseHelper(screen).getAllPersons().get(0).getAfterImageURI();
        assertEquals(Uri.fromFile(photo), saved);
        // The first broadcast the application sent carries the saved Uri.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(saved, scan.getData());
    }

    @Test
    public void cameraPictureReachesAScreenRecreatedMeanwhile() throws IOException {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ActivityController<People> controller = FromMain.open(People.class, R.id.btnPeople);
        People screen = controller.get();
        shadowOf(screen).clickMenuItem(R.id.add);
        screen.listViewPeople.performItemClick(null, 0, 0);
        pressInPictureDialog(screen, screen.btnAfterImage, AlertDialog.BUTTON_POSITIVE);
        File photo = new File(screen.mCurrentPhotoPath);
        writePng(photo, 6, 9);

        // While the camera is in front, the system ends the app, then starts People again.
        Bundle saved = new Bundle();
        // Because the static slot flag is set back to the before slot below, the rebuilt screen
        // can only place the photo in the after slot and find its file by restoring both from this
        // bundle.
        controller.pause().stop().saveInstanceState(saved).destroy();
        // A new process starts with the slot flag at its default, the before slot.
        People.beforeImage = true;
        screen = Robolectric.buildActivity(People.class, controller.getIntent()).setup(saved).get();
        // The camera's result is handed straight to the new instance, with the request code People
        // uses for the camera and no data.
        screen.onActivityResult(People.TAKE_IMAGE_CODE, Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(photo), new DatabaseHelper(screen).getAllPersons().get(0).getAfterImageURI());
        screen.btnAfterImage.performClick();
        idle();
        assertEquals(9, dialogPicture(screen).getHeight());
    }

    @Test
    public void errorPaths() {
        People screen = withNewPerson();
        // With no bottles stored, the chooser is replaced by a message.
        screen.etBottleName.performClick();
        assertEquals("No bottles!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // A picture that cannot be opened is neither shown nor saved.
        Intent pick = pressInPictureDialog(screen, screen.btnBeforeImage, AlertDialog.BUTTON_NEGATIVE);
        Uri missing = Uri.fromFile(new File("/no/such/picture.png"));
        // The Uri names a file that does not exist, so nothing can be opened from it.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(missing));
        assertNull(dialogPicture(screen));
        assertNull(new DatabaseHelper(screen).getAllPersons().get(0).getBeforeImageURI());
        assertTrue(screen.imageDialog.isShowing());
    }
}
