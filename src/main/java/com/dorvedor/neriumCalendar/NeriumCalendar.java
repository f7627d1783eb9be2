package com.dorvedor.neriumCalendar;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorvedor.db.DatabaseHelper;
import com.dorvedor.nerium.R;
import com.dorvedor.nerium.util.Person;

import java.util.ArrayList;

/**
 * Lists the stored people as events, earliest start date first. Choosing one opens its event
 * info.
 */
public class NeriumCalendar extends Activity {

	public ListView lvCalendar;
	public ArrayList<Event> events = new ArrayList<Event>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calendar);

		// The bottle was given on the start date, and the follow-up is on the end date.
		for(Person person : new DatabaseHelper(this).getAllPersons())
		{
			Event event = new Event(person.getName(), person.getStartDate(), "");
			event.endDate = person.getEndDate();
			// EventInfoActivity calls equals on these, so a missing value stays "".
			if(person.getAddress() != null)
				event.location = person.getAddress();
			if(person.getPhoneNumber() != null)
				event.phoneNumber = person.getPhoneNumber();
			for(Uri u : person.getImageURIs())
			{
				if(u != null)
					event.imageURIs.add(u);
			}
			events.add(event);
		}

		lvCalendar = (ListView)findViewById(R.id.lvCalendar);
		lvCalendar.setAdapter(new ArrayAdapter<Event>(this, android.R.layout.simple_list_item_1, events));
		lvCalendar.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(NeriumCalendar.this, EventInfoActivity.class);
				i.putExtra("current event", events.get(position));
				startActivity(i);
			}
		});
	}
}
