/*
 * Robolectric tests that start MainService through Cocoon.startService and check what it shows and
 * does: the foreground notification and its single Pause/Resume button, routed through
 * NotificationBar; a queued beacon going on air as the hotspot SSID before Wi-Fi comes back to
 * scan; the switching loop going on with no beacon inbox; and what destroying the service stops.
 * Each test builds the service from the intent the application recorded as started. The state
 * under test lives in Cocoon's static fields (switch_task, play_task, wirelessState, the inboxes),
 * which the assertions read directly. Every test ends with service.destroy(), because the last
 * test shows that this is what ends the background manageCocoon task.
 */
package tech.sollaza.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import tech.sollaza.CocoonTestCase;
import tech.sollaza.Constants.Types;
import tech.sollaza.Inbox.Inbox;
import tech.sollaza.Interface.NotificationBar;
import tech.sollaza.Message.Beacon;
import tech.sollaza.Monitor.Status;
import tech.sollaza.Network.WifiManager.Hotspot;
import tech.sollaza.Network.WifiManager.Wifi;

public class MainServiceTest extends CocoonTestCase {

	// Starts MainService as Android does, from the intent Cocoon.startService sent.
	private ServiceController<MainService> startService() {
		Cocoon.startService(activity);
		// Robolectric only records the intent; getNextStartedService hands back the oldest
		// recorded one and removes it, so this call sees the intent Cocoon.startService just sent.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// create() runs onCreate and startCommand(0, 1) delivers onStartCommand with no flags and
		// start id 1, the order Android uses for a first start.
		return Robolectric.buildService(MainService.class, intent).create().startCommand(0, 1);
	}

	private static Notification notification(ServiceController<MainService> service) {
		// Checking the id first makes sure the notification read next is the one the service
		// passed to startForeground, not some other notification.
		assertEquals(1234, shadowOf(service.get()).getLastForegroundNotificationId());
		return shadowOf(service.get()).getLastForegroundNotification();
	}

	private static String text(Notification notification) {
		// toString() throws if the notification has no content text, which fails the test rather
		// than passing silently.
		return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	// The intent the notification's one button opens.
	private static Intent button(Notification notification, String title) {
		// Exactly one action is allowed, so pausing must replace the Pause button with Resume
		// rather than add a second one.
		assertEquals(1, notification.actions.length);
		assertEquals(title, notification.actions[0].title.toString());
		// The button's PendingIntent is never fired under Robolectric, so the tests take out the
		// wrapped intent and launch NotificationBar with it themselves.
		return shadowOf(notification.actions[0].actionIntent).getSavedIntent();
	}

	@Test
	public void runningServiceShowsAPauseButton() {
		ServiceController<MainService> service = startService();
		Notification notification = notification(service);
		assertEquals("Cocoon is running", text(notification));
		// FLAG_NO_CLEAR keeps the user from swiping the running notification away.
		assertTrue((notification.flags & Notification.FLAG_NO_CLEAR) != 0);
		Intent pause = button(notification, "Pause");
		assertEquals(NotificationBar.class.getName(), pause.getComponent().getClassName());
		assertEquals("pause", pause.getStringExtra("buttonType"));
		assertTrue(Cocoon.switch_task instanceof Switcher);
		assertEquals(AsyncTask.Status.RUNNING, Cocoon.switch_task.getStatus());
		service.destroy();
	}

	@Test
	public void notificationButtonsPauseAndResumeTheService() {
		ServiceController<MainService> service = startService();
		// Creating NotificationBar with the Pause intent stands in for a tap: it must pause
		// Cocoon, stop MainService, leave a WifiScanner as play_task and change the notification
		// text.
		Robolectric.buildActivity(NotificationBar.class, button(notification(service), "Pause")).create();
		assertTrue(Cocoon.isPaused());
		assertEquals(MainService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertTrue(Cocoon.play_task instanceof WifiScanner);
		assertEquals("Pause signal sent to Cocoon+", text(notification(service)));

		Intent resume = button(notification(service), "Resume");
		assertEquals("resume", resume.getStringExtra("buttonType"));
		Robolectric.buildActivity(NotificationBar.class, resume).create();
		assertFalse(Cocoon.isPaused());
		// Resume does more than clear the flag; it starts MainService again, and the start is seen
		// here as a newly recorded intent.
		assertEquals(MainService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		assertEquals("Continues now", text(notification(service)));

		// NotificationBar opened with no buttonType extra finishes at once and leaves the
		// notification text as it was.
		assertTrue(Robolectric.buildActivity(NotificationBar.class).create().get().isFinishing());
		assertEquals("Continues now", text(notification(service)));
		service.destroy();
	}

	@Test
	public void queuedBeaconIsBroadcastThenWifiComesBack() throws Exception {
		Beacon beacon = beacon("hello");
		Cocoon.getBeaconInbox().pushElement(beacon);
		Configuration.setHotspotServiceDuration(1);
		// The nearby SSID is 20 characters ("[C|E|" 5, "VB" 2, hop digit "4" 1, "meet at noon"
		// 12), padded with 12 '|' to 32, the same width CocoonExample pads to.
		nearby("[C|E|VB4meet at noon" + "|".repeat(12));
		ServiceController<MainService> service = startService();

		assertTrue(await(Wifi::isHotspotEnabled, 10000));
		// The hotspot goes on air under the queued beacon's identifier as its SSID.
		assertEquals(beacon.getIdentifier(), new Hotspot().getConfiguration().SSID);
		assertTrue(await(() -> !Wifi.isHotspotEnabled() && Wifi.isEnabled(), 10000));
		// Wi-Fi back on: the supplicant connects, and the scan runs at once.
		assertTrue(await(() -> Cocoon.wirelessState == Types.wirelessState.CLIENT && Cocoon.getBeaconInbox().getList().size() == 2, 10000));
		// The received beacon comes first in the inbox, with its hop digit lowered from 4 to 3.
		// The size of 2 shows that the beacon sent earlier is kept as well.
		assertEquals("[C|E|VB3meet at noon" + "|".repeat(12), Cocoon.getBeaconInbox().getList().get(0).getIdentifier());
		service.destroy();
	}

	@Test
	public void switcherGoesOnWithoutABeaconInbox() throws Exception {
		// With the only inbox replaced by one holding Object, there is no beacon inbox, so the
		// beacon that is heard ("[C|E|VB4hello", 13 characters plus 19 '|' = 32) has nowhere to be
		// stored.
		Cocoon.getInboxList().clear();
		Cocoon.addInbox(new Inbox<Object>(Object.class) {});
		nearby("[C|E|VB4hello" + "|".repeat(19));
		ServiceController<MainService> service = startService();
		// a second round: the first neither sent nor kept anything, and did not stop
		assertTrue(await(() -> ShadowLog.getLogsForTag("Cocoon").stream()
				.filter(log -> log.msg.equals("Switcher class in progress")).count() >= 2, 10000));
		// Two Switcher rounds and a task that is still running show that a missing inbox neither
		// ends the loop nor throws out of it.
		assertTrue(taskRunning("manageCocoon"));
		service.destroy();
	}

	@Test
	public void destroyStopsTheHotspotAndTheSwitcher() throws Exception {
		// The texts the status line shows; the ending Switcher may show its own after the pause.
		List<String> shown = new ArrayList<String>();
		// Overriding setText records every text the status line receives, so a text that is
		// replaced before the assertion still counts.
		Status.assignView(new TextView(activity) {
			@Override
			public void setText(CharSequence text, BufferType type) {
				super.setText(text, type);
				shown.add(String.valueOf(text));
			}
		});
		Cocoon.getBeaconInbox().pushElement(beacon("bye"));
		ServiceController<MainService> service = startService();
		assertTrue(await(Wifi::isHotspotEnabled, 10000));

		// Destroying while the hotspot is on air must turn the hotspot off at once, post "Cocoon
		// paused", and let manageCocoon end within 5000 ms.
		service.destroy();
		assertTrue(shown.contains("Cocoon paused"));
		assertFalse(Wifi.isHotspotEnabled());
		assertTrue(await(() -> !taskRunning("manageCocoon"), 5000));
	}
}
