/*
 * Stand-in for the device's Wi-Fi radio, for tests and the example only: a Robolectric shadow of
 * WifiManager that adds the soft access point, which Robolectric's ShadowWifiManager lacks on
 * SDK 35. It keeps the hotspot's configuration and state as the calls leave them; nothing is sent
 * on air. Turning Wi-Fi on or off also tells the application that the supplicant connected or
 * disconnected, as the phone does.
 */
package tech.sollaza.stubs;

import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

@Implements(WifiManager.class)
public class ShadowSoftApWifiManager extends ShadowWifiManager {

	private int apState = WifiManager.WIFI_AP_STATE_DISABLED;

	@Implementation
	@Override
	protected boolean setWifiEnabled(boolean enabled) {
		boolean done = super.setWifiEnabled(enabled);
		Intent intent = new Intent(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
		intent.putExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, enabled);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		return done;
	}

	@Implementation
	protected boolean startSoftAp(WifiConfiguration config) {
		setWifiApConfiguration(config);
		// The state jumps straight to enabled and no broadcast is sent, unlike Android, which
		// passes through WIFI_AP_STATE_ENABLING and announces each change with
		// WIFI_AP_STATE_CHANGED_ACTION.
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
