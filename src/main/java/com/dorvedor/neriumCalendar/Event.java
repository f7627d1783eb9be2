/*
 * Carries one calendar entry and flattens it into a Parcel so it can travel inside an Intent. The
 * entry holds a title, optional start and end dates, a URL, free-text date notes, a location,
 * detail lines, a category tag, image URIs and a phone number. writeToParcel and the Parcel
 * constructor must write and read the same fields in the same order. EventCreator, exposed as
 * CREATOR, rebuilds an Event through that constructor. Null dates cross the parcel as empty
 * strings and come back as null.
 */
package com.dorvedor.neriumCalendar;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Event implements Parcelable{

	public static final Parcelable.Creator<Event> CREATOR = new EventCreator();

	String title;
	DateTime startDate;
	DateTime endDate;
	String URL;
	String absoluteDate;
	String location;
	ArrayList<String> details = new ArrayList<String>();
	String tag;
	ArrayList<Uri> imageURIs = new ArrayList<Uri>();
	String phoneNumber;
	
	/**
	 * Dates pass through the parcel as text in this pattern, which holds the minute but no
	 * seconds, milliseconds or zone, so those parts are not kept across a round trip.
	 */
	static DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy MM dd hh:mm aa");

	/*
	 * Empty event with default values and the "General" tag.
	 */
	public Event(){
		this.title = "";
		this.startDate = null;
		this.endDate = null;
		this.URL = "";
		this.absoluteDate = "";
		this.location = "";
		this.tag = "General";
		this.phoneNumber = "";
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; reordering either side
	 * shifts every later field onto the wrong one.
	 */
	public Event(Parcel in)
	{
		title = in.readString();
		URL = in.readString();
		absoluteDate = in.readString();
		location = in.readString();
		
		String inDate;
		
		inDate = in.readString();
		// An empty string is the marker writeToParcel writes for a null date.
		if(inDate.equals(""))
		{
			startDate = null;
		}
		else{
		startDate = formatter.parseDateTime(inDate);
		}
		
		inDate = in.readString();
		if(inDate.equals(""))
		{
			endDate = null;
		}
		else{
		endDate = formatter.parseDateTime(inDate);
		}
		
		in.readStringList(details);
		tag = in.readString();
		
		ArrayList<String> imageStrings = new ArrayList<String>();
		// The image URIs were written as strings, so each one is parsed back. Null entries were
		// dropped on write, so this list can be shorter than the sender's.
		in.readStringList(imageStrings);
		for(String s : imageStrings)
		{
			imageURIs.add(Uri.parse(s));
		}
		
		phoneNumber = in.readString();
	}
	
	public Event(String title, DateTime date, String URL)
	{
		this.title = title;
		this.startDate = date;
		this.endDate = null;
		this.URL = URL;
		this.absoluteDate = "";
		this.location = "";
		this.tag = "General";
		this.phoneNumber = "";
	}

	/*
	 * Simple constructor for an Event that has "special text".
	 * Params:
	 * 		title - the name of the event
	 * 		date - the start date
	 * 		URL - url, if any
	 * 		notes - special time text
	 */
	public Event(String title, DateTime date, String URL, String notes){
		this.title = title;
		this.startDate = date;
		this.endDate = null;
		this.URL = URL;
		// absoluteDate keeps the notes text; EventInfoActivity shows it as the first date row in
		// place of a formatted startDate.
		this.absoluteDate = notes;
		this.location = "";
		this.tag = "General";
		this.phoneNumber = "";
	}

	/*
	 * Full constructor for an Event.
	 * Params:
	 * 		title - event title
	 * 		date - the start date
	 * 		URL - url, if any
	 * 		String notes - special time text
	 * 		String tag - the event's category
	 * 
	 * 		Location, image URIs and phone numbers are set separately.
	 */
	public Event(String title, DateTime date, String URL, String notes, String tag)
	{
		this.title = title;
		this.startDate = date;
		this.endDate = null;
		this.URL = URL;
		this.absoluteDate = notes;
		this.location = "";
		this.tag = tag;
		this.phoneNumber = "";
	}

	public String toString(){
		return title;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(URL);
		dest.writeString(absoluteDate);
		dest.writeString(location);
		
		String outDate;
		// A null date is written as an empty string so that the reader can still read a string at
		// this position.
		if(startDate != null)
		{
			outDate = startDate.toString(formatter);
			dest.writeString(outDate);
		}
		else{
			dest.writeString("");
		}
		
		if(endDate != null)
		{
			outDate = endDate.toString(formatter);
			dest.writeString(outDate);
		}
		else{
			dest.writeString("");
		}
		
		dest.writeStringList(details);
		dest.writeString(tag);
		
		ArrayList<String> imageStrings = new ArrayList<String>();
		for(Uri u : imageURIs)
		{
			// Null URIs are skipped so that toString is never called on null.
			if(u != null)
				imageStrings.add(u.toString());
		}
		dest.writeStringList(imageStrings); 
		
		dest.writeString(phoneNumber);
	}

}

class EventCreator implements Parcelable.Creator<Event>
{

	@Override
	public Event createFromParcel(Parcel source) {
		// Delegates to the Parcel constructor, so the read order is defined in one place.
		return new Event(source);
	}

	@Override
	public Event[] newArray(int size) {
		return new Event[size];
	}

}
