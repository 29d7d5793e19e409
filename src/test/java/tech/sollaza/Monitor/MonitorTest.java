/*
 * Tests the broadcast receivers: a supplicant connection change and a connectivity change are sent
 * as broadcasts and handled on the main looper. A connected supplicant turns Cocoon's state to
 * CLIENT and writes the status view. A connectivity change while joined to a Wi-Fi network logs
 * the SSID under the Cocoon tag.
 */
package tech.sollaza.Monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

import tech.sollaza.CocoonTestCase;
import tech.sollaza.Constants.Types;
import tech.sollaza.Service.Cocoon;

public class MonitorTest extends CocoonTestCase {

	private static void supplicant(boolean connected) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)
				.putExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, connected));
		// Receivers run on the main looper, so idle delivers the broadcast before returning.
		idle();
	}

	@Test
	public void supplicantConnectionMakesTheDeviceAClient() {
		TextView view = new TextView(activity);
		Status.assignView(view);
		Cocoon.wirelessState = Types.wirelessState.HOTSPOT;
		// A disconnected supplicant changes neither the state nor the view.
		supplicant(false);
		assertEquals(Types.wirelessState.HOTSPOT, Cocoon.wirelessState);
		assertEquals("", view.getText().toString());
		supplicant(true);
		assertEquals(Types.wirelessState.CLIENT, Cocoon.wirelessState);
		assertEquals("Device is client now", view.getText().toString());
	}

	@Test
	public void connectivityChangeLogsTheHotspotJoined() throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("CocoonNet");
		shadowOf(Cocoon.wifi().manager).setConnectionInfo(info);
		Cocoon.wifi().manager.setWifiEnabled(true);
		wifiNetwork(NetworkInfo.DetailedState.CONNECTED, NetworkInfo.State.CONNECTED);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Polled because the log line may appear later; the SSID is quoted as WifiInfo reports it.
		assertTrue(await(() -> ShadowLog.getLogsForTag("Cocoon").stream()
				.anyMatch(log -> log.msg.equals("ConnectionState | Connected to \"CocoonNet\"")), 5000));
	}
}
