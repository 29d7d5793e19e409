package tech.sollaza.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import tech.sollaza.CocoonTestCase;
import tech.sollaza.Message.Beacon;
import tech.sollaza.Monitor.Status;
import tech.sollaza.Network.WifiManager.Hotspot;
import tech.sollaza.Network.WifiManager.Wifi;

public class MainServiceTest extends CocoonTestCase {

	// Starts MainService as Android does, from the intent Cocoon.startService sent.
	private ServiceController<MainService> startService() {
		Cocoon.startService(activity);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		return Robolectric.buildService(MainService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void queuedBeaconIsBroadcastThenWifiComesBack() throws Exception {
		Beacon beacon = beacon("hello");
		Cocoon.getBeaconInbox().pushElement(beacon);
		Configuration.setHotspotServiceDuration(1);
		ServiceController<MainService> service = startService();

		assertTrue(await(Wifi::isHotspotEnabled, 10000));
		assertEquals(beacon.getIdentifier(), new Hotspot().getConfiguration().SSID);
		assertTrue(await(() -> !Wifi.isHotspotEnabled() && Wifi.isEnabled(), 10000));
		service.destroy();
	}

	@Test
	public void destroyStopsTheHotspotAndTheSwitcher() throws Exception {
		TextView view = new TextView(activity);
		Status.assignView(view);
		Cocoon.getBeaconInbox().pushElement(beacon("bye"));
		ServiceController<MainService> service = startService();
		assertTrue(await(Wifi::isHotspotEnabled, 10000));

		service.destroy();
		assertEquals("Cocoon paused", view.getText().toString());
		assertFalse(Wifi.isHotspotEnabled());
		assertTrue(await(() -> !taskRunning("manageCocoon"), 5000));
	}
}
