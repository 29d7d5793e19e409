package tech.sollaza.Service;

import android.os.AsyncTask;
import android.util.Log;

import tech.sollaza.Network.WifiManager.Client;
import tech.sollaza.Utilities.Timer;

/**
 * Background task that scans for other Cocoon devices every 10 seconds until its thread is
 * interrupted.
 */
public class WifiScanner extends AsyncTask<Integer, Integer, Integer>{

	//global cocoon class context
	Cocoon appState;

	int switch_count = 0;

	/**
	 * Periodically scans for other Cocoon devices
	 */
	private static void scan(){
		//calling thread interrupted? stop here
		while(!Thread.currentThread().isInterrupted()){

			Client.searchCocoon();
			
			Timer.waitFor(10000);
		}
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		Log.i("Cocoon", "checkIfPaused started");
		//get this away from UI thread
		scan();
		return 1;
	}

}
