/*
 * Switches the radio between client Wi-Fi and an open hotspot. The static methods all reach the
 * system WifiManager through Cocoon.wifi(), so Cocoon must hold a Wifi built from a context before
 * any is called. Raising the hotspot records its SSID and the HOTSPOT state in Cocoon's shared
 * fields and sets the status text. Stopping it changes none of these, so they keep saying HOTSPOT
 * until other code updates them.
 */
package tech.sollaza.Network.WifiManager;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.Method;

import tech.sollaza.Constants.StatusText;
import tech.sollaza.Constants.Types;
import tech.sollaza.Message.Beacon;
import tech.sollaza.Service.Cocoon;

/**
 * Wi-Fi radio control: the static methods act on the manager of the Wifi held by Cocoon.
 */
public class Wifi {

	public WifiManager manager;

	public Wifi(Context context) {
		manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	public static boolean isEnabled() {
		return Cocoon.wifi().manager.isWifiEnabled();
	}

	@SuppressWarnings("deprecation")
	public static boolean enable() {
		// The boolean is the manager's answer to the request, not a sign that Wi-Fi was already
		// on.
		return Cocoon.wifi().manager.setWifiEnabled(true);
	}

	public static boolean isHotspotEnabled() {
		// Any state other than WIFI_AP_STATE_ENABLED gives false.
		return Hotspot.getCurrentState() == Hotspot.state.WIFI_AP_STATE_ENABLED;
	}

	/**
	 * Raises an open hotspot whose SSID is the beacon's identifier. Wi-Fi is turned off first,
	 * since the radio cannot be client and hotspot at once.
	 * @return true if the hotspot was started
	 */
	@SuppressWarnings("deprecation")
	public static boolean enableHotspot(Beacon beacon) {
		final WifiManager manager = Cocoon.wifi().manager;
		if (manager.isWifiEnabled())
			manager.setWifiEnabled(false);

		final WifiConfiguration config = new WifiConfiguration();
		// The identifier is 32 characters, the largest SSID size, so the whole beacon travels in
		// the network name that other devices' scans read.
		config.SSID = beacon.getIdentifier();
		// No key management makes the network open, so scanning devices need no password.
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		try {
			// The soft access point methods are hidden, so they are reached by reflection.
			Method method = manager.getClass().getMethod("startSoftAp", WifiConfiguration.class);
			// On a false answer Cocoon's SSID, state and status are left untouched, but Wi-Fi
			// stays off because it was switched off above.
			if (!(Boolean) method.invoke(manager, config))
				return false;
		} catch (Exception e) {
			Log.e(Wifi.class.toString(), "", e);
			return false;
		}
		// Shared state is written only once the hotspot has started.
		Cocoon.SSID = config.SSID;
		Cocoon.wirelessState = Types.wirelessState.HOTSPOT;
		Cocoon.setStatus(StatusText.Device_is_hotspot_now);
		return true;
	}

	/**
	 * Stops the hotspot; Wi-Fi stays off until enable is called.
	 */
	public static boolean disableHotspot() {
		final WifiManager manager = Cocoon.wifi().manager;
		try {
			Method method = manager.getClass().getMethod("stopSoftAp");
			// Any reflection failure, including a missing method, gives false.
			return (Boolean) method.invoke(manager);
		} catch (Exception e) {
			Log.e(Wifi.class.toString(), "", e);
			return false;
		}
	}

}
