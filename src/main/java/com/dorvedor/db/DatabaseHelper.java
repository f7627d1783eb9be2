/*
 * Stores bottles and persons in a two-table SQLite database and maps rows to and from Bottle and
 * Person objects. Each person row points at a bottle through bottle_id, and reading persons back
 * looks up that bottle by id for every row. Image URIs are kept as the bytes of their text in BLOB
 * columns and parsed back into Uri values on read. Changing the schema version drops both tables
 * and recreates them empty.
 */
package com.dorvedor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dorvedor.nerium.util.Bottle;
import com.dorvedor.nerium.util.Person;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.joda.time.DateTime;

public class DatabaseHelper extends SQLiteOpenHelper {

	static final String dbName = "com.dorvedor.DB";

	public DatabaseHelper(Context context) {
		// Schema version 33; raising it runs onUpgrade, which discards all stored rows.
		super(context, dbName, null, 33);
	}

//	all columns in first table: id (int), name (string)
//	all columns in second table: name (string), address (string), phone (string), start date (int/long), end date (int/long), before image (blob), after image (blob), bottle id (int)

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT lets inserts omit id, so insertBottle gets a fresh id back as the row id.
		db.execSQL("CREATE TABLE Bottle(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
		// name is the primary key, so a second person with an existing name is rejected, and
		// updates and deletes find a person by name.
		db.execSQL("CREATE TABLE Person( name TEXT PRIMARY KEY, address TEXT, start_date INTEGER, end_date INTEGER, before_image BLOB, after_image BLOB, " +
				"phone_number TEXT, bottle_id INTEGER)");
	}
	
	/**
	 * Seeds two bottles and three persons, reusing one ContentValues; persons 1 and 2 share bottle
	 * 1.
	 */
	public void insertTestingData(SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		cv.put("id", 1);
		cv.put("name", "Bottle 1");
		db.insert("Bottle", "id", cv);
		
		cv.put("id", 2);
		cv.put("name", "Bottle 2");
		db.insert("Bottle", "id", cv);
		
		// Clearing drops the bottle's id and name so they don't carry into the person rows.
		cv.clear();
		DateTime dt = DateTime.now();
		cv.put("name", "Person 1");
		cv.put("address", "Address 1");
		cv.put("start_date", dt.getMillis());
		// 1000*60*60*24 is 86,400,000 ms, one day; even the two-day product, 172,800,000, fits in
		// an int before it is added to the long millis.
		cv.put("end_date", dt.getMillis()+1000*60*60*24);
		cv.put("bottle_id", 1);
		db.insert("Person", "name", cv);
		
		cv.clear();
		cv.put("name", "Person 2");
		cv.put("address", "Address 2");
		cv.put("start_date", dt.getMillis()+1000*60*60*24);
		cv.put("end_date", dt.getMillis()+1000*60*60*24*2);
		cv.put("bottle_id", 1);
		db.insert("Person", "name", cv);
		
		cv.clear();
		cv.put("name", "Person 3");
		cv.put("address", "Address 3");
		cv.put("start_date", dt.getMillis()+1000*60*60*24);
		cv.put("end_date", dt.getMillis()+1000*60*60*24*2);
		cv.put("bottle_id", 2);
		db.insert("Person", "id", cv);
		
	}

	/**
	 * Encodes the bitmap as PNG and returns the bytes; PNG is lossless, so the quality argument of
	 * 0 does not degrade the image.
	 */
	public static byte[] getBitmapAsByteArray(Bitmap bitmap) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		// compression set to 0
		bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
		return outputStream.toByteArray();
	}

	/**
	 * Returns the new row id, or -1 when the insert fails, for example on a name already stored.
	 */
	public long insertPerson(Person p) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("name", p.getName());
		cv.put("address", p.getAddress());
		cv.put("phone_number", p.getPhoneNumber());
		cv.put("start_date", p.getStartDate().getMillis());
		cv.put("end_date", p.getEndDate().getMillis());
		// Only the URI text is stored, as bytes in the default charset; getAllPersons turns them
		// back with new String, which uses the same charset.
		Uri beforeImageURI = p.getBeforeImageURI();
		// A null URI or bottle leaves its key out, so that column stays NULL.
		if (beforeImageURI!=null)
			cv.put("before_image", beforeImageURI.toString().getBytes());
		Uri afterImageURI = p.getAfterImageURI();
		if (afterImageURI!=null)
			cv.put("after_image", afterImageURI.toString().getBytes());
		Bottle b = p.getBottle();
		if (b!=null)
			cv.put("bottle_id", p.getBottle().getID());
		return db.insert("Person", "name", cv);
	}
	
	public long insertBottle(Bottle b) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		// The id is left to AUTOINCREMENT, and the new row id is returned for the Bottle to keep.
		cv.put("name", b.getName());
		return db.insert("Bottle", "id", cv);
	}
	
	public int updatePerson(Person p) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("name", p.getName());
		cv.put("address", p.getAddress());
		cv.put("phone_number", p.getPhoneNumber());
		cv.put("start_date", p.getStartDate().getMillis());
		cv.put("end_date", p.getEndDate().getMillis());
		Uri beforeImageURI = p.getBeforeImageURI();
		Uri afterImageURI = p.getAfterImageURI();
		if (beforeImageURI!=null)
			cv.put("before_image", beforeImageURI.toString().getBytes());
		if (afterImageURI!=null)
			cv.put("after_image", afterImageURI.toString().getBytes());
		Bottle b = p.getBottle();
		if (b!=null)
			cv.put("bottle_id", p.getBottle().getID());
		// After a rename the row is still stored under the old name, so the match uses it while
		// name is set to the new value; renaming "Person 1" to "Ann" finds the "Person 1" row and
		// stores "Ann".
		if (p.getOldName()!=null) {
			int retval = db.update("Person", cv, "name=?", new String[] {p.getOldName()});
			// Clearing oldName makes later updates match on the new name now in the row.
			p.setOldName(null);
			return retval;
		}else {
			return db.update("Person", cv, "name=?", new String[] {p.getName()});
		}
	}
	
	public int updateBottle(Bottle b) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("name", b.getName());
		return db.update("Bottle", cv, "id=?", new String[] {String.valueOf(b.getID())});
	}
	
	public void deletePerson(Person p) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("Person", "name=?", new String[] {p.getName()});
		db.close();
	}
	
	public void deleteBottle(Bottle b) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("Bottle", "id=?", new String[] {String.valueOf(b.getID())});
		db.close();
	}

	public ArrayList<Person> getAllPersons() {
		ArrayList<Person> persons = new ArrayList<Person>();
		SQLiteDatabase db = this.getReadableDatabase();
		// name is selected as _id, the alias the read below uses; rows come out in start date
		// order, earliest first.
		Cursor cursor = db.rawQuery("SELECT name as _id, address, phone_number, start_date, end_date, before_image, after_image, bottle_id from Person ORDER BY start_date ASC", new String[0]);
		// On an empty table moveToFirst fails and isAfterLast is true, so the loop never runs and
		// an empty list is returned.
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {

			String name = cursor.getString(cursor.getColumnIndex("_id"));
			String address = cursor.getString(cursor.getColumnIndex("address"));
			String phoneNumber = cursor.getString(cursor.getColumnIndex("phone_number"));
			long startDateInMillis = cursor.getLong(cursor.getColumnIndex("start_date"));
			DateTime startDate = new DateTime(startDateInMillis);
			long endDateInMillis = cursor.getLong(cursor.getColumnIndex("end_date"));
			DateTime endDate = new DateTime(endDateInMillis);
			byte[] beforeImageBytes = cursor.getBlob(cursor.getColumnIndex("before_image"));
			Uri beforeImageUri = null;
			Uri afterImageUri = null;
			byte[] afterImageBytes = cursor.getBlob(cursor.getColumnIndex("after_image"));
			if (beforeImageBytes!=null)
				beforeImageUri = Uri.parse(new String(beforeImageBytes));
			if (afterImageBytes!=null)
				afterImageUri = Uri.parse(new String(afterImageBytes));

			int bottleID = cursor.getInt(cursor.getColumnIndex("bottle_id"));
			// Each row runs one more query for its bottle; a bottle_id with no matching row yields
			// the placeholder Bottle from getBottleWithID.
			Bottle bottle = this.getBottleWithID(bottleID);

			persons.add(new Person(name, address, phoneNumber,
					startDate, endDate, beforeImageUri, afterImageUri, bottle));

			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return persons;
	}
	
	public ArrayList<Bottle> getAllBottles() {
		ArrayList<Bottle> bottles = new ArrayList<Bottle>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT id as _id, name from Bottle ORDER BY id ASC", new String[0]);
		cursor.moveToFirst();
		
		while (!cursor.isAfterLast()) {
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			
			bottles.add(new Bottle(id, name));
			
			cursor.moveToNext();
		}
		cursor.close();
		return bottles;
	}
	
	/**
	 * Looks up one bottle's name by id; the id passed in is reused for the result rather than read
	 * back.
	 */
	Bottle getBottleWithID(int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT name from Bottle WHERE id=?", new String[] {String.valueOf(id)});
		cursor.moveToFirst();
		if (cursor.isAfterLast()) {
			cursor.close();
			// With no matching row, a Bottle from the no-argument constructor is returned instead
			// of null.
			return new Bottle();
		}else {
			String name = cursor.getString(cursor.getColumnIndex("name"));
			cursor.close();
			return new Bottle(id, name);
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		if (!db.isReadOnly()) {
			// Enable foreign key constraints
			db.execSQL("PRAGMA foreign_keys=ON;");
		}
	}
	
	/**
	 * oldVersion and newVersion are not consulted: any version change drops both tables and the
	 * named trigger, then onCreate rebuilds the empty schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS Person");
		db.execSQL("DROP TABLE IF EXISTS Bottle");
		db.execSQL("DROP TRIGGER IF EXISTS fk_personbottle_bottleid");
		onCreate(db);
	}
}
