/*
 * Base class for the Robolectric tests. Before each test it shifts the default time zone to local
 * midday, builds an activity and hands it to Cocoon. After each test it cancels the switch and
 * play tasks, waits up to 15 seconds for their threads to leave the Service methods, and clears
 * the status view. Helpers build a beacon, fake scan results and Wi-Fi network state through
 * shadows, and run the main looper so that posted work happens before assertions.
 */
package tech.sollaza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;

import tech.sollaza.Constants.Types;
import tech.sollaza.Message.Beacon;
import tech.sollaza.Message.Format.BeaconFormat;
import tech.sollaza.Message.Reserved.Payload;
import tech.sollaza.Monitor.Status;
import tech.sollaza.Service.Cocoon;

/**
 * Runs each test in the app as Robolectric creates it, with an activity handed to Cocoon, and
 * stops the tasks a test started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CocoonTestCase {

	/**
	 * The current test's activity, used by subclasses as the context for views and adapters.
	 */
	protected Activity activity;

	@Before
	public void setActivity() {
		// Local time near midday, so that deadlines a few minutes ahead never cross midnight.
		int offset = 12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// E.g. at 09 UTC the offset is +3 and the zone GMT+3, so local time is 12:xx; at 20 UTC it
		// is GMT-8.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Cocoon.setActivity(activity);
	}

	@After
	public void stopTasks() throws InterruptedException {
		// A null task was never started by the test and is skipped.
		if (Cocoon.switch_task != null)
			Cocoon.switch_task.cancel(true);
		if (Cocoon.play_task != null)
			Cocoon.play_task.cancel(true);
		// Cancelling does not wait, so thread stacks are polled; a thread still in manageCocoon or
		// scan would run on into the next test's shared Cocoon state.
		await(() -> !taskRunning("manageCocoon") && !taskRunning("scan"), 15000);
		// Drops any view a test assigned, so the next test starts without one.
		Status.assignView(null);
	}

	/**
	 * A message beacon carrying the text, with a format of its own, since a beacon reads its
	 * fields from its format.
	 */
	protected static Beacon beacon(String text) {
		// 24 characters is the payload's room in the 32-character identifier.
		Payload payload = new Payload(24);
		payload.setValue(text);
		// The payload is set before the beacon is built from the format, so the identifier carries
		// this text.
		return new Beacon(new BeaconFormat.Builder(Types.BeaconType.SSID).addField(payload).build(), Types.ServiceType.GENERIC_MESSAGE);
	}

	/**
	 * Sets what the radio hears: one access point per SSID.
	 */
	protected static void nearby(String... ssids) {
		List<ScanResult> results = new ArrayList<ScanResult>();
		for (String ssid : ssids)
			results.add(ShadowScanResult.newInstance(ssid, "02:00:00:00:00:01", "", -50, 2412));
		// Replaces any earlier scan results entirely.
		shadowOf(Cocoon.wifi().manager).setScanResults(results);
	}

	/**
	 * Sets the state of the Wi-Fi network the device has joined, e.g. CONNECTING or CONNECTED.
	 */
	protected static void wifiNetwork(NetworkInfo.DetailedState detailed, NetworkInfo.State state) {
		ConnectivityManager connectivity = (ConnectivityManager) Cocoon.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state));
	}

	protected static void idle() {
		// Runs every task now queued on the main looper, so posted UI work is done before the next
		// assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * True while a thread runs the named method of Switcher or WifiScanner.
	 */
	protected static boolean taskRunning(String method) {
		// Every live thread's stack is searched, and any method with that name in a
		// tech.sollaza.Service class counts.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement frame : stack)
				if (frame.getClassName().startsWith("tech.sollaza.Service.") && frame.getMethodName().equals(method))
					return true;
		return false;
	}

	/**
	 * Idles the main looper until the condition holds, for at most the given milliseconds.
	 */
	protected static boolean await(java.util.function.BooleanSupplier condition, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		// Polls every 50 ms; after the deadline one last idle and check run, so a condition met at
		// the very end still counts.
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean())
				return true;
			Thread.sleep(50);
		}
		idle();
		return condition.getAsBoolean();
	}
}
