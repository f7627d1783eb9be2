/*
 * Lets the user pick, add, rename and delete bottles, and lists the persons assigned to the chosen
 * bottle. Persons and bottles are loaded into memory by reloadFromDB; choosing a bottle sets
 * currentBottle, fills the name field and filters the person list by bottle id. Each edit of the
 * name field is written straight to the database and followed by a full reload of both lists.
 */
package com.dorvedor.nerium;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvedor.db.DatabaseHelper;
import com.dorvedor.nerium.util.Bottle;
import com.dorvedor.nerium.util.Person;

import java.util.ArrayList;

public class Bottles extends Activity {

	DatabaseHelper db;

	ArrayList<Person> persons;
	ArrayList<Bottle> bottles;
	Bottle currentBottle;

	EditText etName;

	ListView listViewBottles;
	ListView listViewPeople;
	ArrayAdapter<Bottle> adapter;
	ArrayAdapter<Person> peopleAdapter;

	static final int BOTTLE_DIALOG_ID = 997;
	static final int START_DATE_DIALOG_ID = 998;
	static final int END_DATE_DIALOG_ID = 999;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bottles);

        db = new DatabaseHelper(this);					//open database
		// Opening the writable database once creates or upgrades the schema before the first
		// queries in reloadFromDB.
		db.getWritableDatabase();

		listViewBottles = (ListView) findViewById(R.id.listViewBottles);
		listViewPeople = (ListView) findViewById(R.id.listViewPeople);
		reloadFromDB();

		//for choosing a Bottle (first list)
		listViewBottles.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				setBottle((Bottle) parent.getAdapter().getItem(position));
			}
		});

		etName = (EditText) findViewById(R.id.editTextBottleName);
		etName.addTextChangedListener(new GenericTextWatcher(etName));
		etName.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// With no bottles stored, the user is pointed to the menu, the only place a bottle can be
		// added.
		if (bottles.size()==0)
			showMessage("Create a New Bottle", "Create a new bottle by pushing the Menu button!");
	}
	
	public void showMessage(String title, String body) {
		new AlertDialog.Builder(this)
		.setTitle(title)
		.setMessage(body)
		.setNeutralButton("Ok", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) { }
		}).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The name field is editable only while a bottle is chosen.
		setEnabled(currentBottle!=null);
	}

	public void setEnabled(boolean enabled) {
		etName.setEnabled(enabled);
	}

	public void clearFields() {
		etName.setText("");
	}

	public void reloadFromDB() {
		// Both lists are fetched anew and the bottle list gets a fresh adapter, so it shows the
		// stored rows, including names just written.
		persons = db.getAllPersons();
		bottles = db.getAllBottles();
		adapter = new ArrayAdapter<Bottle>(Bottles.this,
				android.R.layout.simple_list_item_1, bottles);
		listViewBottles.setAdapter(adapter);
	}
	
	public void updateCurrentBottle() {
		if (currentBottle!=null)
			db.updateBottle(currentBottle);
		reloadFromDB();
	}

	/**
	 * currentBottle is set before setText because setText fires the text watcher, which then
	 * writes the same name back for this bottle and reloads.
	 */
	public void setBottle(Bottle currentBottle) {
		this.currentBottle = currentBottle;
		setEnabled(true);
		etName.setText(currentBottle.getName());
		ArrayList<Person> currentPeople = new ArrayList<Person>();
		if (currentBottle!=null) {
			for (Person person : persons) {
				Bottle bottleOfPerson = person.getBottle();
				if (bottleOfPerson!=null) {
					// Bottles are matched by id, since each person's Bottle is a separate object
					// built by its own query.
					if (bottleOfPerson.getID()==this.currentBottle.getID()) {
						currentPeople.add(person);
					}
				}
			}
		}
		peopleAdapter = new ArrayAdapter<Person>(Bottles.this,
				android.R.layout.simple_list_item_1, currentPeople);
		listViewPeople.setAdapter(peopleAdapter);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.options_menu_person, menu);
		return true;
	}
	
	/**
	 * Returns string unchanged if no loaded bottle has that name, else appends the smallest
	 * counter from 1 that makes it unused; with "Bottle " and "Bottle 1" taken, "Bottle " gives
	 * "Bottle 2".
	 */
	public String getLegalName(String string) {
		boolean isLegal = true;
		for (Bottle bot : bottles) {
			if (bot.getName().equals(string)) {
				isLegal = false;
				break;
			}
		}
		if (isLegal)
			return string;
		else {
			int i = 0;
			while (!isLegal) {
				i++;
				isLegal = true;
				for (Bottle bot : bottles) {
					if (bot.getName().equals(string+i)) {
						isLegal = false;
					}
				}
			}
			return string+i;
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.add:
			String newName = getLegalName("Bottle ");															//create new bottle
			// The database gives the new bottle its id, which the listed Bottle keeps.
			Bottle b = new Bottle((int) db.insertBottle(new Bottle(newName)), newName);
			// The new bottle is added to the adapter directly instead of reloading the lists.
			adapter.add(b);
			break;
		case R.id.delete:
			if (currentBottle != null) {
				adapter.remove(currentBottle);
				db.deleteBottle(currentBottle);
				// currentBottle is cleared before clearFields so the text watcher ignores the
				// emptied field rather than renaming the deleted bottle.
				currentBottle = null;
				setEnabled(false);
				clearFields();
				reloadFromDB();
			}
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private class GenericTextWatcher implements TextWatcher
	{
		private View view;
		private GenericTextWatcher(View view) {
			this.view = view;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		/**
		 * Runs after every edit, so each keystroke saves the name and reloads both lists from the
		 * database.
		 */
		public void afterTextChanged(Editable s) {
			if (currentBottle!=null) {
				if (view == etName)
					currentBottle.setName(s.toString());
				Bottles.this.updateCurrentBottle();
			}
		}
	}

}
