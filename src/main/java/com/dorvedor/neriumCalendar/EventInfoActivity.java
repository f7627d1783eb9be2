/*
 * Shows one Event, passed in the launching Intent under "current event", as a list of typed rows.
 * Taps on those rows become actions: opening an image full screen, starting map directions,
 * browsing to the event URL or calling the phone number. onCreate builds the AdapterEntry list,
 * copies each entry's text into a parallel String array and hands both to MobileArrayAdapter,
 * whose row types drive the click switch. The options menu sends the event to the device calendar
 * through an edit Intent. A short tutorial appears on the first run, recorded in shared
 * preferences so it shows once.
 */
package com.dorvedor.neriumCalendar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dorvedor.nerium.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

public class EventInfoActivity extends Activity {

	/**
	 * Joda pattern for every date shown to the user: full month name, two-digit day and year.
	 */
	final private String DATE_FORMAT_STRING = "MMMM dd, YYYY";

	public Event currentEvent = new Event();
	public ListView lvEventInfo;
	public ArrayList<AdapterEntry> currentEventDetails = new ArrayList<AdapterEntry>();
	
	private SharedPreferences mPrefs;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// These are the initialization settings.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.eventinfo);
		// The launching Intent must carry extras holding the Event under exactly this key, since
		// getExtras() is used without a check.
		currentEvent = (Event) getIntent().getExtras().get("current event");
		// Cleared so the list holds only the rows built for this event.
		currentEventDetails.clear();
		
		// There's always a title.
		currentEventDetails.add(new AdapterEntry(currentEvent.title));

		// Add the dates & times.
		if(currentEvent.startDate != null && !currentEvent.absoluteDate.equals(""))
		{
			// When there is both a start date and notes text, the notes become the given-on row
			// and startDate becomes the follow-up row; endDate is not shown in this case.
			currentEventDetails.add(new AdapterEntry("Bottle given on: " + currentEvent.absoluteDate));
			currentEventDetails.add(new AdapterEntry("Follow-up on: " + currentEvent.startDate.toString(DATE_FORMAT_STRING)));
		}
		else{
			// Otherwise each date that is present gets its own row, the start as given-on and the
			// end as follow-up.
			if(currentEvent.startDate != null)
			{
				currentEventDetails.add(new AdapterEntry("Bottle given on: " + currentEvent.startDate.toString(DATE_FORMAT_STRING)));
			}
			if(currentEvent.endDate != null)
			{
				currentEventDetails.add(new AdapterEntry("Follow-up on: " + currentEvent.endDate.toString(DATE_FORMAT_STRING)));
			}
		}

		// Add the location, if there is one.
		if(!currentEvent.location.equals("")){
			// Tapping an address row opens a map.
			currentEventDetails.add(new AdapterEntry(currentEvent.location, MobileArrayAdapter.TYPE_ADDRESS));
		}

		// Now all the details.
		for(String s : currentEvent.details)
		{
			// Blank or whitespace-only detail lines are skipped.
			if(s.trim().length() > 0 && !s.equals(" "))
				currentEventDetails.add(new AdapterEntry(s));
		}
			

		// Add the URL, if there is one.
		if(!currentEvent.URL.equals(""))
			currentEventDetails.add(new AdapterEntry("Click here to visit event web page (" + currentEvent.URL + ")", MobileArrayAdapter.TYPE_URL));

		//add images
		for(Uri u : currentEvent.imageURIs)
			currentEventDetails.add(new AdapterEntry(u.toString(), MobileArrayAdapter.TYPE_PICTURE));

		// Add the phone number, if there is one (so it's always last).
		if(!currentEvent.phoneNumber.equals(""))
			currentEventDetails.add(new AdapterEntry(currentEvent.phoneNumber, MobileArrayAdapter.TYPE_PHONE));
		
		// entryValues and values stay index-aligned: the adapter draws text from values and the
		// row type from entryValues at the same position.
		AdapterEntry[] entryValues = currentEventDetails.toArray(new AdapterEntry[currentEventDetails.size()]);
		
		String[] values = new String[entryValues.length];
		for(int i = 0; i < entryValues.length; i++)
		{
			values[i] = entryValues[i].value;
		}
		
		MobileArrayAdapter adapter = new MobileArrayAdapter(this, entryValues, values);

		lvEventInfo = (ListView)findViewById(R.id.lvEventInfo);
		lvEventInfo.setAdapter(adapter);
		// Click on the List Item to see the image / call the number / open the URL / open the map
		lvEventInfo.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The switch keys on the row type rather than the text, so two rows with the same
				// wording can act differently.
				MobileArrayAdapter adapter = (MobileArrayAdapter) parent.getAdapter();

				// TYPE_STANDARD rows match no case, so tapping the title, a date or a detail does
				// nothing.
				switch (adapter.getItemViewType(position)) {

				case MobileArrayAdapter.TYPE_PICTURE:
				{
					// FullScreenImage receives the row's text, which is the string form of the
					// image Uri.
					Intent i = new Intent(getApplicationContext(), FullScreenImage.class);
					i.putExtra("imageURI", adapter.getItem(position));
					startActivity(i);
				}

				break;

				case MobileArrayAdapter.TYPE_ADDRESS:
				{
					// The location is URI-encoded so that spaces and commas survive as the
					// destination query parameter.
					Intent i = new Intent(Intent.ACTION_VIEW,  Uri.parse("http://maps.google.com/maps?daddr=" + Uri.encode(currentEvent.location)));                                      
					startActivity(i);
				}

				break;

				case MobileArrayAdapter.TYPE_URL:
				{
					Intent i = new Intent(Intent.ACTION_VIEW);                    
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					// Uses the event URL itself, not the longer label text shown in the row.
					i.setData(Uri.parse(currentEvent.URL));
					startActivity(i);
				}

				break;


				case MobileArrayAdapter.TYPE_PHONE:
				{
					// ACTION_CALL starts the call immediately instead of opening the dialer with
					// the number filled in.
					Intent i = new Intent(Intent.ACTION_CALL);
					String uri = "tel:" + currentEvent.phoneNumber; 
					i.setData(Uri.parse(uri));
					startActivity(i);
				}
				}
			}

		});
		
		final String SHARED_PREFERENCES_NAME = getString(R.string.shared_preferences);
		final String FIRST_RUN_KEY = getString(R.string.first_run_key);
		
		SharedPreferences settings = getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		// A missing key reads as true, so a fresh install counts as the first run.
		boolean firstrun = settings.getBoolean(FIRST_RUN_KEY, true);
		if(firstrun){
			// The flag is cleared before the tutorial is shown, so the tutorial appears only on
			// this first open, even if the user leaves before dismissing it.
			SharedPreferences.Editor e = settings.edit();
			e.putBoolean(FIRST_RUN_KEY, false);
			e.commit();
			showEventTutorial();
		}
	}
	
	public void showEventTutorial()
	{
		// Each call builds and shows its own dialog; the second is shown right after the first,
		// without waiting for the first to close.
		showMessage("Click any item...", "To interact with it. E.g, click the Phone Number to call that person.");
		
		showMessage("Add to Calendar / Alarm", "If you want to add this event to your phone's calendar, touch the \"Add To Calendar\" menu button.");
	}
	
	public void showMessage(String title, String message)
	{
		// The neutral button has an empty handler, so pressing it only closes the dialog.
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
		.setNeutralButton("Ok", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which)
			{}
		}).show();
	}
	
	public boolean isTablet(Context context) {
		// Below API level 11 the device is never treated as a tablet.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			Configuration con = getResources().getConfiguration();
			try {
				  // isLayoutSizeAtLeast is looked up and called by reflection; any failure to find
				  // or invoke it is logged, and the method then returns false.
				  Method mIsLayoutSizeAtLeast = con.getClass().getMethod("isLayoutSizeAtLeast", int.class);
				  return (Boolean) mIsLayoutSizeAtLeast.invoke(con, Configuration.SCREENLAYOUT_SIZE_XLARGE);
				} catch (Exception x) { x.printStackTrace(); }
		}
		return false;
}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		// On extra-large screens, the requested orientation is pinned to whichever orientation the
		// device has just reported.
		if(isTablet(EventInfoActivity.this)){
			if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	public void logout(){
		// getPreferences opens this activity's own preferences file, not the shared file read in
		// onCreate.
		mPrefs = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.remove("access_token");
		editor.remove("access_expires");
		editor.commit();
	}
	
	public void btnShare(){}

	public void postToFeed() {
		// The notes text wins for the caption; otherwise the caption gives the start date and, on
		// a second line, the end date, each only when present.
		String dateToPost = "";
		if(!currentEvent.absoluteDate.equals(""))
			dateToPost = "When: " + currentEvent.absoluteDate;
		else
		{
			if(currentEvent.startDate != null)
				dateToPost = "When: " + currentEvent.startDate.toString(DATE_FORMAT_STRING);
			if(currentEvent.endDate != null)
				dateToPost = dateToPost + "\nUntil: " + currentEvent.endDate.toString(DATE_FORMAT_STRING);
		}
		
		Bundle params = new Bundle();
		if(currentEvent.URL != null && !currentEvent.URL.trim().equals(""))
			params.putString("link", currentEvent.URL);
		else
			params.putString("link", "http://www.app.example");
		params.putString("name", currentEvent.title);
		if(this.getPackageName().toLowerCase(Locale.US).contains("ipfw"))
			params.putString("picture", "http://media.example/images/alt_icon.png");
		else
			params.putString("picture", "http://media.example/images/app_icon.png");
		params.putString("caption", dateToPost);
		
		if(currentEvent.location != null && !currentEvent.location.trim().equals(""))
			params.putString("description", currentEvent.location);
	}
	
	  @Override
	  public void onResume() {
	    super.onResume();
	  }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// Creates the Menu.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.event_info_menu, menu);
		return true;
	}

	// Defines functionality of each menu button.
	@SuppressLint("InlinedApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if(item.getItemId() == R.id.addToCalendar)
		{
			try{
				// Calendar functionality does not work below API 14.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				{
					// An edit Intent with the event item MIME type asks a calendar app to open a
					// new event pre-filled with the extras below.
					Intent intent = new Intent(Intent.ACTION_EDIT);
					intent.setType("vnd.android.cursor.item/event");
					
					if(currentEvent.startDate != null)
					{
						intent.putExtra("beginTime", currentEvent.startDate.getMillis());
						
						if(currentEvent.endDate == null)
						{
							// Without an end date the event lasts two hours: 1000 * 60 * 60 * 2 =
							// 7,200,000 ms added to the start.
							intent.putExtra("endTime", currentEvent.startDate.toDate().getTime() + (1000 * 60 * 60 * 2));
						}
						else
								intent.putExtra("endTime", currentEvent.endDate.toDate().getTime());
					}
					else{
						
							// With no start date, no beginTime extra is sent, and only the end
							// time is passed when it exists.
							if(currentEvent.endDate != null)
								intent.putExtra("endTime", currentEvent.endDate.toDate().getTime());
						
					}

					intent.putExtra("allDay", false);
					intent.putExtra("title", currentEvent.title);
					intent.putExtra("eventLocation", currentEvent.location);

					// Only the first detail line becomes the calendar description.
					if(currentEvent.details.size() > 0)
						intent.putExtra("description", currentEvent.details.get(0));

					intent.putExtra("hasAlarm", 0);

					startActivity(intent);
				} else {
					Toast.makeText(this, "Sorry, but your phone is not new enough for us to access the calendar!", Toast.LENGTH_LONG).show();
				}
			} catch(Exception e){
				// Any exception here, for example no app being able to handle the Intent, is
				// logged and reported to the user as a missing calendar program.
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Sorry, you don't have a calendar program installed!", Toast.LENGTH_SHORT).show();
			}

			return true;
		}
		
		else if(item.getItemId() == R.id.share)
		{
			// Sharing only shows a notice and consumes the menu event.
			Toast.makeText(getApplicationContext(), "This will be implemented in a future update soon!", Toast.LENGTH_LONG).show();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
