/*
 * Lists the people stored through DatabaseHelper and edits the one tapped: name, address, phone,
 * start and end dates, a chosen bottle, and a before and an after photo. Tapping a row makes it
 * currentPerson and fills the fields, and every edit (text watcher, date picker, bottle choice,
 * image result) writes to currentPerson, then updateCurrentPerson saves it and reloadFromDB
 * rebuilds persons, bottles and the list adapter. Photos come from the camera, which writes a
 * timestamped file in a public Pictures subfolder, or from a picker, and onActivityResult stores
 * the URI in the slot chosen by the static beforeImage flag. Because another app is in front
 * meanwhile, onSaveInstanceState keeps the photo path, the slot and the person's name, and
 * onCreate restores them.
 */
package com.dorvedor.nerium;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorvedor.db.DatabaseHelper;
import com.dorvedor.nerium.util.BitmapHelper;
import com.dorvedor.nerium.util.Bottle;
import com.dorvedor.nerium.util.Person;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

public class People extends Activity {

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * a camera result from a picker result.
     */
    static final int TAKE_IMAGE_CODE = 897;
    static final int SELECT_IMAGE_CODE = 896;

    /**
     * Ids for showDialog and onCreateDialog; the image dialog is built once and reused, while the
     * date dialogs are removed before each show so they are rebuilt.
     */
    final static int IMAGE_DIALOG_ID = 996;
    final static int BOTTLE_DIALOG_ID = 997;
    final static int START_DATE_DIALOG_ID = 998;
    final static int END_DATE_DIALOG_ID = 999;

    ListView listViewPeople;
    ArrayAdapter<Person> adapter;

    /**
     * Null until a row is tapped and set back to null by the delete menu item; onResume keeps the
     * fields disabled while it is null.
     */
    Person currentPerson;
    /**
     * Replaced on every reloadFromDB; getLegalName and the restore loop in onCreate both search it
     * by name.
     */
    ArrayList<Person> persons;
    /**
     * Its order matches the names shown in prepareAlertDialog, so a clicked position indexes
     * straight into it.
     */
    ArrayList<Bottle> bottles;

    AlertDialog imageDialog;
    EditText etName;
    EditText etAddress;
    EditText etStartDate;
    EditText etEndDate;
    EditText etBottleName;
    EditText etPhoneNumber;

    Button btnAfterImage;
    Button btnBeforeImage;

    DatePickerDialog startDatePicker;
    DatePickerDialog endDatePicker;

    DatabaseHelper db;

    // Determines if it's a before or after Image
    static boolean beforeImage = true;
    /**
     * Stays null until a camera click runs createDirectoryForPictures, and createImageFile writes
     * into it, so that order must hold.
     */
    File picturesDirectory;

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        // Called when the user sets a date in either picker
        @SuppressLint("NewApi")
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // DatePicker months are zero-based and Joda's are one-based, so a picked 2 becomes
            // month 3; the time is fixed at noon.
            DateTime dateTime = new DateTime(selectedYear, selectedMonth+1, selectedDay, 12, 0,0,0);
            // The picker is told apart by its DatePicker view; anything that is not the start
            // picker is treated as the end date.
            if(startDatePicker != null && view == startDatePicker.getDatePicker()) {
                currentPerson.setStartDate(dateTime);
            } else {
                currentPerson.setEndDate(dateTime);
            }
            // The text is refreshed from the person first, then the change is saved and the list
            // reloaded.
            setDates();
            updateCurrentPerson();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_people);

        db = new DatabaseHelper(this);
        db.getWritableDatabase();

        listViewPeople = (ListView) findViewById(R.id.listViewPeople);
        // This must run before the restore loop and the empty check below, which both read
        // persons.
        reloadFromDB();

        listViewPeople.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, which wraps the persons list built by
                // reloadFromDB.
                Person person = (Person) parent.getAdapter().getItem(position);
                setPerson(person);
            }
        });

        etName = (EditText) findViewById(R.id.editTextName);
        etAddress = (EditText) findViewById(R.id.editTextAddress);
        etStartDate = (EditText) findViewById(R.id.editTextStartDate);
        etEndDate = (EditText) findViewById(R.id.editTextEndDate);
        etBottleName = (EditText) findViewById(R.id.editTextBottleName);
        etPhoneNumber = (EditText) findViewById(R.id.editTextPhone);

        btnBeforeImage = (Button) findViewById(R.id.btnViewBeforeImage);
        btnAfterImage = (Button) findViewById(R.id.btnViewAfterImage);

        etStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping the cached dialog makes onCreateDialog build a new one that opens at
                // the current person's date.
                removeDialog(START_DATE_DIALOG_ID);
                showDialog(START_DATE_DIALOG_ID);
            }
        });

        etEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeDialog(END_DATE_DIALOG_ID);
                showDialog(END_DATE_DIALOG_ID);
            }
        });

        etBottleName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bottles comes from the last reloadFromDB; with none, a hint replaces an empty
                // choice list.
                if(bottles.size() == 0) {
                    showMessage("No bottles!", "Go to the main page and go to 'View Bottles' to add a new bottle");
                } else {
                    prepareAlertDialog();
                }
            }
        });

        btnBeforeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag picks the slot that the image dialog shows and that handleImage fills
                // when the camera or picker returns.
                beforeImage = true;
                showDialog(IMAGE_DIALOG_ID);
            }
        });

        btnAfterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beforeImage = false;
                showDialog(IMAGE_DIALOG_ID);
            }
        });

        // Each watcher keeps its own field, and afterTextChanged compares that view to pick which
        // property to set.
        etName.addTextChangedListener ( new GenericTextWatcher( etName ) ) ;
        etAddress.addTextChangedListener ( new GenericTextWatcher( etAddress ) ) ;
        etPhoneNumber.addTextChangedListener ( new GenericTextWatcher( etPhoneNumber ) ) ;

        // A camera in front may outlive this screen, so its result finds the person, slot and
        // file that onSaveInstanceState kept.
        if(savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("photo path");
            beforeImage = savedInstanceState.getBoolean("before image", true);
            // A missing key yields a null name, which matches nobody; if two people share the
            // name, setPerson runs for each match and the last one stays current.
            for(Person p : persons) {
                if(p.getName().equals(savedInstanceState.getString("current person")))
                    setPerson(p);
            }
        }

        // Runs on every creation with an empty list, recreation included.
        if(persons.size() == 0) {
            showMessage("Create a New Person", "Create a new person by pushing the Menu button!");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null path is stored as null and read back as null.
        outState.putString("photo path", mCurrentPhotoPath);
        outState.putBoolean("before image", beforeImage);
        if(currentPerson != null)
            outState.putString("current person", currentPerson.getName());
    }

    /**
     * Shows a one-button dialog whose button only closes it.
     */
    public void showMessage(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(
                message).setNeutralButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Do nothing
                    }
                }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on return from the camera or picker, after onCreate may have restored the
        // person.
        setEnabled(currentPerson != null);
    }

    public void setEnabled(boolean enabled) {
        etName.setEnabled(enabled);
        etAddress.setEnabled(enabled);
        etPhoneNumber.setEnabled(enabled);
        etEndDate.setEnabled(enabled);
        etStartDate.setEnabled(enabled);

        btnBeforeImage.setEnabled(enabled);
        btnAfterImage.setEnabled(enabled);

        etBottleName.setEnabled(enabled);
    }

    /**
     * Used after a delete; currentPerson is already null there, so the watchers return early and
     * nothing is saved.
     */
    public void clearFields() {
        etName.setText("");
        etAddress.setText("");
        etPhoneNumber.setText("");
        etEndDate.setText("");
        etStartDate.setText("");
        etBottleName.setText("");
    }

    public void reloadFromDB() {
        // A new adapter is built on every save, so the list is rebuilt after each keystroke, date
        // or image change.
        persons = db.getAllPersons();
        bottles = db.getAllBottles();
        adapter = new ArrayAdapter<Person> (this, android.R.layout.simple_list_item_1, persons);
        listViewPeople.setAdapter(adapter);
    }

    public void updateCurrentPerson() {
        if(currentPerson != null) {
            currentPerson.updateDatabase(db);
        }
        reloadFromDB();
    }

    public void setPerson(Person person) {
        currentPerson = person;
        // Fields are enabled before they are filled so the person can be edited at once.
        setEnabled(true);

        // currentPerson is set above, so each setText fires its watcher, which writes the same
        // value back and calls updateCurrentPerson.
        etName.setText(person.getName());
        etAddress.setText(person.getAddress());
        etPhoneNumber.setText(person.getPhoneNumber());

        Bottle bottle = person.getBottle();

        // A person with no bottle shows an empty field instead of a stale name.
        if(bottle == null) {
            etBottleName.setText("");
        } else {
            etBottleName.setText(person.getBottle().getName());
        }
        setDates();
    }

    /**
     * Needs currentPerson and both of its dates to be non-null; the text is month-day-year with no
     * padding and a trailing space, so March 5 shows as 3-5- then the year.
     */
    protected void setDates() {
        DateTime startDateTime = currentPerson.getStartDate();
        DateTime endDateTime = currentPerson.getEndDate();

        etStartDate.setText((startDateTime.getMonthOfYear()) + "-" +  (startDateTime.getDayOfMonth()) + "-" + startDateTime.getYear() + " ");
        etEndDate.setText((endDateTime.getMonthOfYear()) + "-" + (endDateTime.getDayOfMonth()) + "-" +  endDateTime.getYear() + " ");

    }

    public void prepareAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("What bottle did you give to this person?");

        // Names are copied in the same order as bottles so index i of the list is bottles.get(i).
        CharSequence[] bottleNames = new CharSequence[bottles.size()];
        for(int i = 0; i < bottles.size(); i++) {
            bottleNames[i] = bottles.get(i).getName();
        }

        builder.setItems(bottleNames, new DialogInterface.OnClickListener() {
            @Override
                public void onClick(DialogInterface dialog, int position) {
                Bottle bottle = bottles.get(position);
                etBottleName.setText(bottle.getName());
            }
        });

        builder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The list view exists only once the dialog is created, so create() must come before
        // getListView().
        final AlertDialog alert = builder.create();
        // This listener is set on the dialog's list after create(); it stores the bottle, saves,
        // and dismisses the dialog itself.
        alert.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position matches bottles because the names were built from it in order.
                Bottle bottle = bottles.get(position);
                etBottleName.setText(bottle.getName());
                currentPerson.setBottle(bottle);
                updateCurrentPerson();
                alert.dismiss();
            }
        });

        alert.show();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // An unknown id returns null.
        AlertDialog dialog = null;
        switch(id) {
            case IMAGE_DIALOG_ID:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Get the layout inflater
                // Inflate and set the layout for the dialog
                // Pass null as the parent view because its going in the dialog layout
                imageDialog = builder.setView(getLayoutInflater().inflate(R.layout.image_dialog, null))
                        // Add action buttons
                        .setPositiveButton("Take New Picture", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                        .setNegativeButton("Select Picture From Gallery", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        }).create();

                // The dialog is cached, so this runs on every show: it reloads the picture for the
                // current slot and binds the buttons again.
                imageDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(final DialogInterface dialog) {
                        if (currentPerson != null) {
                            Uri imageURI;
                            if(beforeImage) {
                                imageURI = currentPerson.getBeforeImageURI();
                            } else {
                                imageURI = currentPerson.getAfterImageURI();
                            }

                            // One ImageView serves both slots; the flag decides which URI fills
                            // it.
                            ImageView dialogImageView = (ImageView) imageDialog.findViewById(R.id.beforeImage);

                            // A slot with no image clears the view so the other slot's picture is
                            // not left showing.
                            if (imageURI != null) {
                                try {
                                    // Set the image to it
                                    dialogImageView.setImageBitmap(BitmapHelper.decodeUri(getApplicationContext(), imageURI));
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }  else {
                                dialogImageView.setImageBitmap(null);
                            }
                        }

                        // Replacing the buttons' view listeners stops the default dismiss on
                        // click, so the dialog stays open and handleImage can show the new picture
                        // in it.
                        Button btnTakePicture = imageDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        Button btnChoosePicture = imageDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        btnTakePicture.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Creates the directory to save the image in
                                            createDirectoryForPictures();

                                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                                            try {
                                                // Add the URI
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));
                                                startActivityForResult(intent, TAKE_IMAGE_CODE);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                // An IOException from making the file stops the
                                                // camera launch and tells the user why.
                                                showMessage("No picture folder!", "The picture could not be saved: " + e.getMessage());
                                            }
                                        }
                                    });
                        btnChoosePicture.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Create intent to Open Image applications like Gallery, Google Photos
                                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                                            // Set the data and type.  Get all image types.
                                            photoPickerIntent.setType("image/*");
                                            // The picker's result carries the chosen image's URI
                                            // in its data.
                                            startActivityForResult(photoPickerIntent, SELECT_IMAGE_CODE);
                                        }
                                    });
                    }
                });

                dialog = imageDialog;
                break;
            case START_DATE_DIALOG_ID:
                // Only reachable with a person set, since the date field is disabled while
                // currentPerson is null.
                DateTime startDateTime = currentPerson.getStartDate();
                // DatePickerDialog takes a zero-based month, so Joda's month 3 is passed as 2.
                // The click removes the old dialog first, so each opening starts at the current
                // person's date.
                startDatePicker = new DatePickerDialog(this, datePickerListener, startDateTime.getYear(),startDateTime.getMonthOfYear()-1,startDateTime.getDayOfMonth());
                dialog = startDatePicker;
                break;
            case END_DATE_DIALOG_ID:
                DateTime endDateTime = currentPerson.getEndDate();
                // Same zero-based month adjustment as the start picker.
                endDatePicker = new DatePickerDialog(this, datePickerListener, endDateTime.getYear(),endDateTime.getMonthOfYear()-1,endDateTime.getDayOfMonth());
                dialog =  endDatePicker;
                break;
        }
        return dialog;
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String JPEG_FILE_PREFIX = "photo";
        String JPEG_FILE_SUFFIX = ".jpeg";
        // createTempFile adds its own digits after this prefix, so two pictures taken in the same
        // second still get distinct files.
        String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";

        // Create a new unique file in the pictures directory
        File image = File.createTempFile(imageFileName, JPEG_FILE_SUFFIX, picturesDirectory);

        // Remember the path for when the camera returns
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    String mCurrentPhotoPath;

    /**
     * Asks the media scanner to index the new photo so gallery apps list it; it reads
     * mCurrentPhotoPath, so it must follow createImageFile.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(mCurrentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    private void createDirectoryForPictures() {
        // mkdir makes only the last folder, so the public Pictures folder itself must already
        // exist; the result is not checked.
        picturesDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Nerium");
        if (!picturesDirectory.exists()) {
            picturesDirectory.mkdir();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result matches neither branch and leaves the person unchanged.
        if (requestCode == TAKE_IMAGE_CODE && resultCode == RESULT_OK) {
            // Load the picture the camera saved to the prepared file
            File f = new File(mCurrentPhotoPath);

            // The person stores a file URI to the saved photo, which the image dialog decodes
            // again later.
            Uri selectedImageUri = Uri.fromFile(f);
            Bitmap imageBitmap = null;

            try {
                imageBitmap = BitmapHelper.decodeUri(getApplicationContext(), selectedImageUri);
                handleImage(selectedImageUri, imageBitmap);

                // Only camera photos are scanned; picker images already belong to another app.
                galleryAddPic();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (requestCode == SELECT_IMAGE_CODE && resultCode == RESULT_OK) {
            // Get the selected image from meta data that it passed back.
            Uri selectedImageUri = data.getData();

            Bitmap imageBitmap = null;

            try {
                // The picker's URI is stored as returned, without copying the image.
                imageBitmap = BitmapHelper.decodeUri(getApplicationContext(), selectedImageUri);
                handleImage(selectedImageUri, imageBitmap);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Needs a current person, which onCreate restores by name when the screen was recreated while
     * the camera was in front.
     */
    private void handleImage(Uri uri, Bitmap imageBitmap) {
        if(beforeImage) {
            currentPerson.setBeforeImageURI(uri);
        } else {
            currentPerson.setAfterImageURI(uri);
        }

        // A screen recreated while the camera was in front may not have the dialog back yet.
        if(imageDialog != null) {
            ImageView dialogImageView = (ImageView) imageDialog.findViewById(R.id.beforeImage);
            dialogImageView.setImageBitmap(imageBitmap);
        }
        // Saves the new URI and reloads the list.
        updateCurrentPerson();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.options_menu_person, menu);
        return true;
    }

    // Gets the "correct" name for the Person that's being created
    public String getLegalName(String name){
        boolean legalName = true;

        // Sees if the default name is taken
        for(Person p: persons) {
            if(p.getName().equals(name)) {
                legalName = false;
                break;
            }
        }

        // Creates a new name and sees if that is taken
        if(!legalName) {
            int index = 0;
            // Each pass tries the next number against every person until one is not taken.
            while (!legalName) {
                index++;
                legalName = true;
                for (Person p : persons) {
                    if (p.getName().equals(name + index)) {
                        legalName = false;
                    }
                }
            }
            name = name + index;
        }

        return name;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch(item.getItemId()) {
            case R.id.add:
                String name = getLegalName("Person ");
                // Today at noon, matching the time the date picker sets, and the end date is seven
                // days later.
                DateTime dateTime = new DateTime(DateTime.now().getYear(),DateTime.now().getMonthOfYear(),DateTime.now().getDayOfMonth(), 12, 0,0,0);
                Person newPerson = new Person(name, "", "", dateTime, dateTime.plusDays(7), null);
                // The adapter wraps persons, so add also puts the new person in the list that
                // getLegalName checks; the new person is not selected.
                adapter.add(newPerson);
                newPerson.addToDatabase(db);
                handled = true;
                break;
            case R.id.delete:
                // With nobody selected, delete does nothing but still counts as handled.
                if (currentPerson == null) {
                    handled = true;
                    break;
                }
                adapter.remove(currentPerson);
                currentPerson.removeFromDatabase(db);
                // Cleared before clearFields so the text watchers do not save the emptied fields.
                currentPerson = null;

                setEnabled(false);

                clearFields();

                // Reloads persons and the list from the database after the delete.
                reloadFromDB();

                handled = true;
                break;

             default:
                // Other items go to the Activity default.
                handled = super.onOptionsItemSelected(item);
                break;

        }

        return handled;
    }

    /**
     * One watcher per field; it sends the field's new text to the matching setter on
     * currentPerson.
     */
    private class GenericTextWatcher implements TextWatcher
    {
        private View view;

        private GenericTextWatcher(View view)
        {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after){}
        public void onTextChanged(CharSequence s, int start, int before, int count){}
        public void afterTextChanged(Editable editable) {
            // Skips edits made with no person selected, such as clearFields after a delete.
            if(currentPerson == null)
                return;

            String text = editable.toString();
            if( view == etName)
                currentPerson.setName(text);
            else if(view == etAddress)
                currentPerson.setAddress(text);
            else if(view == etPhoneNumber)
                currentPerson.setPhoneNumber(text);

            // Every change, down to a single keystroke, saves the person and rebuilds the list.
            updateCurrentPerson();
        }
    }

}
