/*
 * Sets up a minimal screen and hands it to the library. The order matters: the activity, the
 * status view and the list adapter bound to the beacon inbox are registered with Cocoon first. A
 * single-payload SSID beacon format is added next, and an optional message is queued as a beacon.
 * Only then is the service started, so that anything it posts already has a view and a list to
 * reach.
 */
package tech.sollaza.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import tech.sollaza.Constants.Types;
import tech.sollaza.Interface.ListAdapter;
import tech.sollaza.Message.Beacon;
import tech.sollaza.Message.Format.BeaconFormat;
import tech.sollaza.Message.Reserved.Payload;
import tech.sollaza.Monitor.Status;
import tech.sollaza.Service.Cocoon;

/**
 * An app's screen using the library: a status line above the list of beacons, and the message
 * given in the intent's "message" extra sent on.
 */
public class ExampleActivity extends Activity {

	TextView status;
	ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		status = new TextView(this);
		list = new ListView(this);
		layout.addView(status);
		layout.addView(list);
		setContentView(layout);

		Cocoon.setActivity(this);
		Status.assignView(status);
		ListAdapter adapter = new ListAdapter(this, Cocoon.getBeaconInbox().getList());
		list.setAdapter(adapter);
		// The same adapter is given to the inbox so that beacons added later refresh the list that
		// is shown.
		Cocoon.getBeaconInbox().setListAdapter(adapter);

		Payload payload = new Payload(24);
		BeaconFormat format = new BeaconFormat.Builder(Types.BeaconType.SSID).addField(payload).build();
		Cocoon.addBeaconFormat(format);

		String message = getIntent().getStringExtra("message");
		if (message != null) {
			// The value goes into the payload field before the Beacon is built from the format
			// holding it, so the new beacon carries the message.
			payload.setValue(message);
			Cocoon.getBeaconInbox().pushElement(new Beacon(format, Cocoon.serviceType));
		}
		// The service starts whether or not a message was given, so the device still listens and
		// lists the beacons it hears.
		Cocoon.startService(this);
	}
}
