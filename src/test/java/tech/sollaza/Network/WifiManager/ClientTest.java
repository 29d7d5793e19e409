/*
 * Tests Client's scanning and connection checks against faked scan results and network state.
 * searchCocoon keeps SSIDs that form a whole beacon with a digit hop count and ignores beacons it
 * already holds. It stores each one with its hop count one lower and picks or registers a format
 * by service type. The connection checks follow the faked Wi-Fi network and the enabled flag.
 */
package tech.sollaza.Network.WifiManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowWifiInfo;

import tech.sollaza.CocoonTestCase;
import tech.sollaza.Constants.Types;
import tech.sollaza.Inbox.BeaconInbox;
import tech.sollaza.Message.Beacon;
import tech.sollaza.Message.Format.BeaconFormat;
import tech.sollaza.Message.Reserved.Payload;
import tech.sollaza.Service.Cocoon;

public class ClientTest extends CocoonTestCase {

	@Test
	public void searchCocoonTakesEachValidBeaconOnceWithOneHopLess() {
		String pad = "|".repeat(19);
		BeaconInbox inbox = Cocoon.getBeaconInbox();

		// no registered format: a format of its own
		nearby("[C|E|VB3hello" + pad, "[C|E|VB3", "[C|E|VBxhello" + pad, "HomeNetwork");
		Client.searchCocoon();
		// The second scan of the same SSIDs must add nothing.
		Client.searchCocoon();
		assertEquals(1, inbox.getList().size());
		Beacon first = inbox.getList().get(0);
		// The hop count 3 is stored as 2.
		assertEquals("[C|E|VB2hello" + pad, first.getIdentifier());
		assertEquals("2", first.getHopCount());

		// the registered format, for the app's own service type
		Payload payload = new Payload(24);
		BeaconFormat format = new BeaconFormat.Builder(Types.BeaconType.SSID).addField(payload).build();
		Cocoon.addBeaconFormat(format);
		// 1 becomes 0 and 4 becomes 3, and the newest stored comes first.
		nearby("[C|E|VB1again" + pad, "[C|E|VB4world" + pad);
		Client.searchCocoon();
		Beacon second = inbox.getList().get(0);
		// The beacon uses the registered format object, whose payload field now holds the last
		// beacon's text.
		assertSame(format, second.beaconFormat);
		assertEquals("[C|E|VB3world" + pad, second.getIdentifier());
		assertEquals("world", payload.decode());
		// each beacon keeps its own values, though they share the format
		assertEquals("0", inbox.getList().get(1).getHopCount());

		// another service type: a new format, registered
		nearby("[C|A|VB1hello" + pad);
		Client.searchCocoon();
		assertEquals(4, inbox.getList().size());
		// Hop count 1 becomes 0, and the list grows to 4.
		assertEquals("[C|A|VB0hello" + pad, inbox.getList().get(0).getIdentifier());
		assertEquals(2, Cocoon.listBeaconFormat.size());
	}

	@Test
	public void connectionChecksFollowTheWifiNetwork() {
		Cocoon.wifi().manager.setWifiEnabled(true);
		wifiNetwork(NetworkInfo.DetailedState.CONNECTING, NetworkInfo.State.CONNECTING);
		assertFalse(Client.isConnected());
		assertTrue(Client.isConnecting());
		wifiNetwork(NetworkInfo.DetailedState.CONNECTED, NetworkInfo.State.CONNECTED);
		assertTrue(Client.isConnected());
		Cocoon.wifi().manager.setWifiEnabled(false);
		assertFalse(Client.isConnected());
		assertFalse(Client.isConnecting());

		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("[C|E|VB3hello");
		shadowOf(Cocoon.wifi().manager).setConnectionInfo(info);
		// getHotspotName returns the SSID in quotes, as WifiInfo gives it.
		assertEquals("\"[C|E|VB3hello\"", Client.getHotspotName());

		nearby("Cafe", "[C|E|VB3hello", "Home[C|");
		// Any SSID containing the text counts, not only one starting with it, in scan order.
		assertEquals(Arrays.asList("[C|E|VB3hello", "Home[C|"), Client.searchFor("[C|"));
	}
}
