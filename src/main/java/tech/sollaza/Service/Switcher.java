package tech.sollaza.Service;

import android.os.AsyncTask;
import android.util.Log;

import tech.sollaza.Constants.StatusText;
import tech.sollaza.Constants.Types;
import tech.sollaza.Inbox.Inbox;
import tech.sollaza.Message.Beacon;
import tech.sollaza.Network.WifiManager.Client;
import tech.sollaza.Network.WifiManager.Wifi;
import tech.sollaza.Utilities.Timer;

/**
 * Background task that runs the whole loop that moves the device between hotspot and client roles
 * until its thread is interrupted.
 */
public class Switcher extends AsyncTask<Integer, Integer, Integer>{

	//global cocoon class context
	Cocoon appState;

	//counter to see how many times the thread has executed
	int switch_count = 0;

	/**
	 * Beware, now this is it: here we manage cocoon!
	 */
	private void manageCocoon(){
		//get the cocoon instance
		appState = (Cocoon)Cocoon.getAppContext();

		//calling thread interrupted? stop here
		while(!Thread.currentThread().isInterrupted()){

			//debug, always show in logcat
			Log.i("Cocoon", "Switcher class in progress");

			//always performed, remove old elements in Message Queue
			for (int ii = 0; ii < Cocoon.getInboxList().size(); ii++) {
				Cocoon.getInboxList().get(ii).removeOldElements();
			}

			// ii stops at the first inbox whose class type is Beacon; that index picks the queue
			// used below. Without one, ii ends at the list size and there is nothing to send.
			int ii = 0;
			//find the inbox holding Beacon messages, checking the object type
			while(ii < Cocoon.getInboxList().size()){
				if(Cocoon.getInboxList().get(ii).getClassType().equals(Beacon.class)){
					break;
				}
				ii++;
			}

			//status of cocoon changed: still in use!
			Cocoon.setStatus(StatusText.Cocoon_started_working);
			// Every round pauses one second before checking the inboxes.
			Timer.waitFor(1000);

			//checks if Cocoon inboxs are present
			if(Cocoon.getInboxList().isEmpty()){
				//devs should set an Inbox, so Cocoon knows what to do with incoming netobjects
				Log.e("Cocoon", "Set an inbox in your application!");
				// Without an inbox, the next check comes 30 seconds later, and this round does not
				// count toward switch_count.
				Timer.waitFor(30000);
			}
			else{

				//now checks the queue
				//some messages needs to be sent, this device is made HOTSPOT and busy sending messages

				if(ii < Cocoon.getInboxList().size() && !Cocoon.getInboxList().get(ii).getList().isEmpty()){

					// popElement moves the head beacon to the tail and returns it, so queued
					// beacons take turns on air until removeOldElements drops them.
					Beacon ssidMessage = (Beacon) Cocoon.getInboxList().get(ii).popElement();

					switchTo(Types.wirelessState.HOTSPOT, ssidMessage);

					// The hotspot stays up for duration × ticket one-second waits, e.g. 3 × 10 =
					// 30 seconds.
					for (int d = 0; d < Configuration.getHotspotServiceDuration(); d++) {
						for (int t = 0; t < Configuration.getHotspotServiceTicket(); t++) {
							Timer.waitFor(1000);
						}
					}

					switchTo(Types.wirelessState.CLIENT, null);

					//check if client mode is set or it's still switching
					if(Cocoon.wirelessState == Types.wirelessState.CLIENT || Cocoon.wirelessState == Types.wirelessState.SWITCHING){
						// s counts 10 ms waits, so the wait stops after about 6001 × 10 ms ≈ 60 s
						// even if the state stays SWITCHING.
						long s = 0;
						//busy wait: standard wait time to "close" last actions if client or "startup" time to enter in client if switching
						while(Cocoon.wirelessState == Types.wirelessState.SWITCHING){
							Log.d("Cocoon", "busy wait");
							Timer.waitFor(10);
							if(s++ > 6000){
								break;
							}
						}

						//now is client time to SCAN AND DISCOVER
						Client.searchCocoon();

						// The client phase is five scans, each followed by the scan interval, e.g.
						// 5 s gives about 25 s.
						Timer.waitFor(Configuration.getScanInterval()*1000);

						Log.d("Cocoon", "Scan interval: "+Configuration.getScanInterval()+"seconds");

						Client.searchCocoon();

						Timer.waitFor(Configuration.getScanInterval()*1000);

						Client.searchCocoon();

						Timer.waitFor(Configuration.getScanInterval()*1000);

						Client.searchCocoon();

						Timer.waitFor(Configuration.getScanInterval()*1000);

						Client.searchCocoon();

						Timer.waitFor(Configuration.getScanInterval()*1000);
					}
				}
				//nobody interested (to receive messages) at Cocoon
				else{
					Log.d("Cocoon", "List empty, searching for hotspots");

					//status of cocoon changed: still in use!
					Cocoon.setStatus(StatusText.Cocoon_continues);

					//checks if wifi is enabled, if not it will enable
					if(!Wifi.isEnabled()){
						Wifi.enable();
					}
					else{
						//if hotspot is enabled (our hotspot), disable it!
						if(Wifi.isHotspotEnabled()){
							// Turning the hotspot off does not turn Wi-Fi back on by itself, so it
							// is enabled right after.
							Wifi.disableHotspot();
							Wifi.enable();
						}
					}

					//if wifi is enabled, go to search for messages from other devices
					if(Wifi.isEnabled()){

						Client.searchCocoon();

						Log.d("Cocoon", "Scan interval: "+Configuration.getScanInterval()+"seconds");

						//WAIT CYCLE
						Timer.waitFor(Configuration.getScanInterval()*1000);

					}
				}

				// Counts only rounds where an inbox existed.
				switch_count = switch_count+1;
			}
		}

		//use thread 20 times, then switch to another one
		if(switch_count == 20){
			// Reached only after the loop ends on interruption. The task is replaced only when
			// exactly 20 rounds were counted, and the new one is stored in Cocoon.switch_task.
			Cocoon.switch_task.cancel(true);
			Cocoon.switch_task = new Switcher().execute(1);
			switch_count = 0;
		}
	}

	/**
	 * Switch to another WirelessState: HOTSPOT or CLIENT (SWITCHING while in progress)
	 */
	public boolean switchTo(Types.wirelessState serviceRequested, Beacon ssidMessage){

		//sets up the SWITCH phase!
		Cocoon.wirelessState = Types.wirelessState.SWITCHING;

		//if hotspot requested
		if(serviceRequested == Types.wirelessState.HOTSPOT){

			//if no hotspot enabled, enables our hotspot
			if(!Wifi.isHotspotEnabled()){
				Wifi.enableHotspot(ssidMessage);
			}
			else{
				//an hotspot is enabled, let's restart it to broadcast our message
				Wifi.disableHotspot();
				// A running hotspot is restarted so it uses the new beacon.
				Wifi.enableHotspot(ssidMessage);
			}
			return true;
		}
		//we need client service
		else if(serviceRequested == Types.wirelessState.CLIENT){
			Cocoon.setStatus(StatusText.Device_is_client_now);

			//now let's check if it's enabled or not
			if(Wifi.isHotspotEnabled()){
				Wifi.disableHotspot();
			}

			if(!Wifi.isEnabled()){
				Wifi.enable();
			}
			return true;
		}
		return false;
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		//get this away from UI thread
		manageCocoon();
		return 1;
	}

}
