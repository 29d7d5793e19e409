package tech.sollaza.Monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import tech.sollaza.Network.WifiManager.Client;
import tech.sollaza.Network.WifiManager.Wifi;
import tech.sollaza.Service.Cocoon;

/**
 * 
 * ConnectionState monitors the device's current connection state to a device with
 * an IP. It monitors when a new connection is established in the device's Wi-Fi layer,
 * and when the connection is lost.
 * 
 *
 */
public class ConnectionState extends BroadcastReceiver{
	
	public NetworkInfo wifi;
	public ConnectivityManager connManager;
	
	/**
	 * Registering in the constructor means every new instance adds another receiver on the
	 * application context.
	 */
	public ConnectionState() {
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		Cocoon.getAppContext().registerReceiver(this, intentFilter);
	
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	
		// Get Connectivity Manager service
		connManager = (ConnectivityManager) Cocoon.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both references are refreshed on every broadcast.
		wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		final Object lock = new Object();
		
		// Broadcasts that arrive while Wi-Fi is disabled are ignored.
		if (Wifi.isEnabled()) {
			
			// EXTRA_NO_CONNECTIVITY true means no network at all. Otherwise only a Wi-Fi network
			// that is connected counts as a new connection.
			if(intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
				synchronized(lock) {
					
					// The handlers run on their own threads so that onReceive, which runs on the
					// main thread, returns at once.
					new Thread(new Runnable() {
						@Override
						public void run() {
							handleDisconnection();
						}
					}).start();
					
				}
			} else if(wifi.isConnected()) {
				
				synchronized (lock) {
					
					new Thread(new Runnable() {
						@Override
						public void run() {
							handleNewConnection();
						}
					}).start();
					
				}
				
			}
			
		}
		
	}
	
	/**
	 * Handles the notification when a new connection to an IP-enabled device is established. 
	 */
	private synchronized void handleNewConnection() {
		Log.i("Cocoon", this.getClass().getSimpleName() + " | Connected to " + Client.getHotspotName());
	}
	
	/**
	 * Handles the disconnection to an IP-enabled device (i.e. IP disconnection.)
	 */
	private void handleDisconnection() {
		Log.i("Hoplite", this.getClass().getSimpleName() + " | Disconnected from hotspot");
	}

}
