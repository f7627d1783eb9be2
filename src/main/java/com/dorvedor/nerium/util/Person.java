/*
 * Holds one person's contact details, start and end dates, a before and an after image URI and a
 * Bottle, and hands itself to a DatabaseHelper to be inserted, updated or deleted. The object is
 * mutable through its setters, and setName keeps the previous name in oldName. A caller that
 * renames a person and then calls updateDatabase therefore passes an object that carries both the
 * new name and the prior one, readable through getOldName.
 */
package com.dorvedor.nerium.util;

import android.net.Uri;

import com.dorvedor.db.DatabaseHelper;

import org.joda.time.DateTime;

public class Person {

    /*
     * Each person has:
     * 
     * String name, String address, String phoneNumber, two JodaTime DateTime
     * for start and end dates, Uri[] imageURIs - before and after images,
     * String oldName - for editing purposes of DB, Bottle bottle
     */

    private String name;
    private String address;
    private String phoneNumber;
    private DateTime startDate;
    private DateTime endDate;
    /**
     * Slot 0 is the before image and slot 1 the after image; the array is never replaced, so it
     * always has length 2, and both slots start null.
     */
    private Uri[] imageURIs = new Uri[2];
    private String oldName;
    private Bottle bottle;

    /**
     * phoneNumber, oldName and both image slots stay null with this constructor, while name and
     * address start as empty strings.
     */
    public Person() {
        this.name = "";
        this.address = "";
        startDate = null;
        endDate = null;
        bottle = null;
    }

    // Full constructor
    public Person(String name, String address, String phoneNumber,
            DateTime startDate, DateTime endDate, Uri beforeImageUri,
            Uri afterImageUri, Bottle b) {
        this.name = name;
        this.address = address;
        this.startDate = startDate;
        this.endDate = endDate;
        this.phoneNumber = phoneNumber;
        this.bottle = b;
        imageURIs[0] = beforeImageUri;
        imageURIs[1] = afterImageUri;
    }

    // Simple constructor without images
    public Person(String name, String address, String phoneNumber,
            DateTime startDate, DateTime endDate, Bottle b) {
        // This constructor leaves both image slots null and oldName unset.
        this.name = name;
        this.address = address;
        this.startDate = startDate;
        this.endDate = endDate;
        this.phoneNumber = phoneNumber;
        this.bottle = b;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Each of these three methods only passes this object to the matching DatabaseHelper call, so
     * they use whatever state the fields hold at that moment.
     */
    public void addToDatabase(DatabaseHelper db) {
        db.insertPerson(this);
    }

    public void updateDatabase(DatabaseHelper db) {
        db.updatePerson(this);
    }

    public void removeFromDatabase(DatabaseHelper db) {
        db.deletePerson(this);
    }

    public String getName() {
        return name;
    }

    public String getOldName() {
        return oldName;
    }

    public String getAddress() {
        return address;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public DateTime getStartDate() {
        return startDate;
    }

    public DateTime getEndDate() {
        return endDate;
    }

    public Uri getBeforeImageURI() {
        return imageURIs[0];
    }

    public Uri getAfterImageURI() {
        return imageURIs[1];
    }

    /**
     * Returns the internal array itself, so writing into it changes this person's before and after
     * images.
     */
    public Uri[] getImageURIs() {
        return imageURIs;
    }

    public Bottle getBottle() {
        return bottle;
    }

    public void setName(String name) {
        // The current name is copied into oldName before it is replaced. Example: with name "Ann",
        // setName("Bo") leaves oldName "Ann"; a second setName("Cy") before saving makes oldName
        // "Bo".
        this.oldName = this.name;
        this.name = name;
    }

    public void setOldName(String name) {
        // Sets oldName without touching name, for callers that load or reset the prior name
        // directly.
        oldName = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setStartDate(DateTime date) {
        startDate = date;
    }

    public void setEndDate(DateTime date) {
        endDate = date;
    }

    public void setBeforeImageURI(Uri imageURI) {
        this.imageURIs[0] = imageURI;
    }

    public void setAfterImageURI(Uri imageURI) {
        this.imageURIs[1] = imageURI;
    }

    public void setBottle(Bottle bottle) {
        this.bottle = bottle;
    }

}
