/*
 * Draws the event-info rows for a ListView. The base ArrayAdapter holds each row's text, while a
 * parallel AdapterEntry array supplies each row's type at the same index. getView inflates a
 * picture layout or a text layout depending on the type and then fills it in. Picture rows decode
 * their image from the Uri string, while phone and address rows get a label prefix before their
 * text.
 */
package com.dorvedor.neriumCalendar;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvedor.nerium.R;
import com.dorvedor.nerium.util.BitmapHelper;

import java.io.FileNotFoundException;

public class MobileArrayAdapter extends ArrayAdapter<String> {
	public final Context context;
	/**
	 * Must have the same length and order as the String array passed to the base class, since both
	 * are indexed by position.
	 */
	private final AdapterEntry[] values;
	
	private LayoutInflater mInflater;

	public static final int TYPE_STANDARD = 0;
	public static final int TYPE_AD = 1;
	public static final int TYPE_PICTURE = 2;
	public static final int TYPE_PHONE = 3;
	public static final int TYPE_URL = 4;
	public static final int TYPE_ADDRESS = 5;

	public MobileArrayAdapter(Context context, AdapterEntry[] values, String[] stringValues) {
		super(context, R.layout.list_item, stringValues);
		this.context = context;
		this.values = values;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getViewTypeCount() {
		// One for each TYPE_ constant, 0 to 5, since getItemViewType returns them as they are.
		return 6;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns the TYPE_ constant stored in the entry; ListView uses it to hand back only a
		// recycled row of the same type.
		return values[position].type;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);
		// inflate the layout

		if(convertView == null)
		{
			switch(type){
			case TYPE_PICTURE:
				convertView = mInflater.inflate(R.layout.list_item_picture, null);
				break;
			case TYPE_ADDRESS:
			case TYPE_PHONE:
			case TYPE_URL:
			case TYPE_STANDARD:
				//fallthrough is OK
				convertView = mInflater.inflate(R.layout.list_item, null);
				break;
			}

		}

		// A recycled convertView is refilled here too, so every bound view is set on each call
		// rather than only at inflation.
		switch(type){

		case TYPE_PICTURE:
			ImageView image = (ImageView) convertView.findViewById(R.id.list_item_image);
			try {
				// A decoding failure is logged, and the row shows no picture rather than the one a
				// recycled row showed before.
				image.setImageBitmap(BitmapHelper.decodeUri(context, Uri.parse(values[position].value)));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				image.setImageBitmap(null);
			}
			break;
		case TYPE_URL:
		case TYPE_STANDARD:
			TextView txt = (TextView) convertView.findViewById(R.id.list_item_title);
			txt.setText(values[position].value);
			break;
		case TYPE_PHONE:
			txt = (TextView) convertView.findViewById(R.id.list_item_title);
			// Example: the value "555-0100" is displayed as "Phone #: 555-0100".
			txt.setText("Phone #: " + values[position].value);
			break;
		case TYPE_ADDRESS:
			txt = (TextView) convertView.findViewById(R.id.list_item_title);
			txt.setText("Where: " + values[position].value);
			break;
		}
		return convertView;
	}
}
