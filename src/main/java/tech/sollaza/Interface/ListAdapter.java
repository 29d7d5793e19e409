/*
 * Shows beacons in a list view: each row is the platform's one-line text item, filled with the
 * beacon's identifier. The adapter reads the very list it was given, so changes to that list show
 * after a refresh.
 */
package tech.sollaza.Interface;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import tech.sollaza.Message.Beacon;

/**
 * The adapter an app hands to the beacon inbox: one row per beacon, showing its identifier.
 */
public class ListAdapter extends ArrayAdapter<Beacon> {

	public ListAdapter(Context context, List<Beacon> beacons) {
		super(context, android.R.layout.simple_list_item_1, beacons);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass inflates or reuses the single TextView row, so the cast holds, and its
		// toString text is then replaced.
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).getIdentifier());
		return row;
	}

}
