/*
 * Tests that Wifi.enableHotspot starts the soft access point, turns client Wi-Fi off, and records
 * the beacon's identifier as SSID and the HOTSPOT state in Cocoon. It also tests that
 * disableHotspot returns the hotspot state to disabled.
 */
package tech.sollaza.Network.WifiManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import tech.sollaza.CocoonTestCase;
import tech.sollaza.Constants.Types;
import tech.sollaza.Message.Beacon;
import tech.sollaza.Service.Cocoon;

public class HotspotTest extends CocoonTestCase {

	@Test
	public void hotspotStateFollowsEnableAndDisable() {
		assertEquals(Hotspot.state.WIFI_AP_STATE_DISABLED, Hotspot.getCurrentState());
		Beacon beacon = beacon("on air");
		assertTrue(Wifi.enableHotspot(beacon));
		assertEquals(Hotspot.state.WIFI_AP_STATE_ENABLED, Hotspot.getCurrentState());
		assertFalse(Wifi.isEnabled());
		assertEquals(beacon.getIdentifier(), Cocoon.SSID);
		assertEquals(Types.wirelessState.HOTSPOT, Cocoon.wirelessState);
		assertTrue(Wifi.disableHotspot());
		assertEquals(Hotspot.state.WIFI_AP_STATE_DISABLED, Hotspot.getCurrentState());
	}
}
