/*
 * Plays the host side of ExampleActivity under Robolectric and prints each second of what the user
 * would see. The activity is created first and its onCreate asks for the service. The test then
 * builds MainService from the recorded start intent, loads the shadow radio with the nearby SSIDs,
 * and repeatedly drains the main looper so that broadcasts and UI updates posted by background
 * work reach the screen. Only the state at each printed second is shown; nothing is asserted.
 */
package tech.sollaza.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Looper;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowScanResult;

import tech.sollaza.Network.WifiManager.Hotspot;
import tech.sollaza.Network.WifiManager.Wifi;
import tech.sollaza.Service.Cocoon;
import tech.sollaza.Service.MainService;
import tech.sollaza.Utilities.DateUtils;

/**
 * The host's part for ExampleActivity: Android starts the service the activity asks for and the
 * radio hears the nearby SSIDs. Prints what the user sees once a second.
 *
 *     mvn -B test -Dtest=CocoonExample [-Dmessage=hello] [-Dnearby=SSID,SSID] [-Dseconds=10]
 */
@RunWith(RobolectricTestRunner.class)
public class CocoonExample {

	// A beacon of another device: a message with three hops left, due in 30 minutes.
	private static String anotherDevice() {
		Calendar deadline = Calendar.getInstance();
		deadline.add(Calendar.MINUTE, 30);
		// For example, at 13:15 the deadline is 13:45, "1345" encodes to "VB", and the SSID is
		// "[C|E|VB3hi from afar", 5+2+1+12 = 20 characters.
		String ssid = "[C|E|" + DateUtils.getTimeInBase64(new SimpleDateFormat("HHmm").format(deadline.getTime())) + "3hi from afar";
		// Pads with '|' up to 32 characters, here 12 of them; an SSID longer than 32 would give a
		// negative count, and repeat would throw.
		return ssid + "|".repeat(32 - ssid.length());
	}

	@Test
	public void run() throws Exception {
		Intent launch = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class);
		if (System.getProperty("message") != null)
			launch.putExtra("message", System.getProperty("message"));
		// setup() runs create, start and resume. Because onCreate calls Cocoon.startService, which
		// Robolectric only records, the service is built by hand next.
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class, launch).setup().get();

		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		ServiceController<MainService> service = Robolectric.buildService(MainService.class, start).create().startCommand(0, 1);

		List<ScanResult> nearby = new ArrayList<ScanResult>();
		// -Dnearby takes SSIDs separated by commas; without it, one beacon from another device is
		// heard.
		for (String ssid : System.getProperty("nearby", anotherDevice()).split(","))
			nearby.add(ShadowScanResult.newInstance(ssid, "02:00:00:00:00:02", "", -50, 2412));
		shadowOf(Cocoon.wifi().manager).setScanResults(nearby);
		System.out.println("nearby: " + nearby.get(0).SSID + (nearby.size() > 1 ? " +" + (nearby.size() - 1) : ""));

		int seconds = Integer.parseInt(System.getProperty("seconds", "10"));
		for (int s = 1; s <= seconds; s++) {
			Thread.sleep(1000);
			// Work posted to the main thread from background tasks sits in the paused looper until
			// idle() runs it, so without this call the status and list would not change between
			// prints.
			shadowOf(Looper.getMainLooper()).idle();
			Notification notification = shadowOf(service.get()).getLastForegroundNotification();
			StringBuilder rows = new StringBuilder();
			for (int i = 0; i < activity.list.getAdapter().getCount(); i++)
				rows.append(" [").append(((TextView) activity.list.getAdapter().getView(i, null, activity.list)).getText()).append("]");
			System.out.println(s + "s | status: " + activity.status.getText()
					+ " | notification: " + notification.extras.getCharSequence(Notification.EXTRA_TEXT)
					+ " | on air: " + (Wifi.isHotspotEnabled() ? new Hotspot().getConfiguration().SSID : "-")
					+ " | list:" + rows);
		}
		service.destroy();
	}
}
