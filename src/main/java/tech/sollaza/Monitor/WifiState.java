package tech.sollaza.Monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.Observable;
import java.util.Observer;

import tech.sollaza.Constants.StatusText;
import tech.sollaza.Constants.Types;
import tech.sollaza.Service.Cocoon;

/**
 * WifiState monitors the device's Wi-Fi layer state. It shall notify the 
 * application (i.e. Cocoon, or Observers of Cocoon) if the Wi-Fi is up/down. The
 * application will need to know what is the current Wi-Fi layer state to properly
 * do something important, e.g. scanning/advertising services.
 * 
 *
 */
public class WifiState extends BroadcastReceiver implements Observer  {

	private String action;
	
	/**
	 * Only supplicant connection changes are registered, on the application context, when the
	 * object is built.
	 */
	public WifiState() {
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
		Cocoon.getAppContext().registerReceiver(this, intentFilter);
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		action = intent.getAction();
		final Object lock = new Object();

		if (action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {

			// A missing extra counts as disconnected. The wireless state and status are set before
			// the handler thread starts.
			if (intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false)) {
				
				Cocoon.wirelessState = Types.wirelessState.CLIENT;
				Cocoon.setStatus(StatusText.Device_is_client_now);
				
				synchronized(lock) {
				
					new Thread(new Runnable() {
						@Override
						public void run() {
							handleWifiOn();	
						}
					}).start();
					
				}
				
				
			} else {
				
				synchronized(lock) {
					
					new Thread(new Runnable() {
						@Override
						public void run() {
							handleWifiOff();
						}
					}).start();
					
				}
				
				
			}
			// Any other action falls through without effect.
			return;
		}
	}

	private void handleWifiOff() {
		Log.i("Cocoon", "Wifi OFF");
	}

	private void handleWifiOn() {
		Log.i("Cocoon", "Wifi ON");

	}
	
	private void handleHotspotOn() {}

	/**
	 * Notifications received as an Observer are ignored.
	 */
	@Override
	public void update(Observable o, Object arg) {

	}

}
