/*
 * Stand-in for the device's Wi-Fi radio, for tests and the example only: a Robolectric shadow of
 * WifiManager that adds the soft access point, which Robolectric's ShadowWifiManager lacks on
 * SDK 35. It keeps the hotspot's configuration and state as the calls leave them; nothing is sent
 * on air.
 */
package tech.sollaza.stubs;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

@Implements(WifiManager.class)
public class ShadowSoftApWifiManager extends ShadowWifiManager {

	private int apState = WifiManager.WIFI_AP_STATE_DISABLED;

	@Implementation
	protected boolean startSoftAp(WifiConfiguration config) {
		setWifiApConfiguration(config);
		apState = WifiManager.WIFI_AP_STATE_ENABLED;
		return true;
	}

	@Implementation
	protected boolean stopSoftAp() {
		apState = WifiManager.WIFI_AP_STATE_DISABLED;
		return true;
	}

	@Implementation
	protected int getWifiApState() {
		return apState;
	}
}
