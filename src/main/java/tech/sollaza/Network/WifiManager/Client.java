package tech.sollaza.Network.WifiManager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import tech.sollaza.Constants.Types;
import tech.sollaza.Message.Beacon;
import tech.sollaza.Message.Field;
import tech.sollaza.Message.Format.BeaconFormat;
import tech.sollaza.Message.Reserved.Payload;
import tech.sollaza.Service.Cocoon;
import tech.sollaza.Utilities.BaseUtils;

/**
 * Static helpers for the client role: connection checks, scanning, and turning Cocoon SSIDs into
 * Beacons for the Beacon inbox.
 */
public class Client {
	
	/**
	 * Checks if the Wi-Fi connection to a hotspot is already established and with IP.
	 * @return True if connected to a hotspot device (must have IP), otherwise false.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isConnected() {

		// Connection state is queried only while Wi-Fi is enabled.
		if (Wifi.isEnabled()) { 
			ConnectivityManager connManager = (ConnectivityManager) Cocoon.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			return wifiInfo.isConnected();
		} 

		return false;

	}

	/**
	 * Checks if the Wi-Fi connection is in process of connecting (or already established) to a hotspot.
	 * @return True if in process of connecting to or already connected to a hotspot, otherwise false.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isConnecting() {

		if (Wifi.isEnabled()) {
			ConnectivityManager connManager = (ConnectivityManager) Cocoon.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			return wifiInfo.isConnectedOrConnecting();
		}

		return false;

	}
	
	/**
	 * Gets the hotspot name this device is currently connected to.
	 * @return String of the SSID of hotspot name
	 */
	public static String getHotspotName() {
		// Android usually returns the SSID wrapped in double quotes.
		return Cocoon.wifi().manager.getConnectionInfo().getSSID();
	}

	/**
	 * Scans hotspots around the wireless radius of this node.
	 * @return List of scanned hotspots
	 */
	@SuppressWarnings("deprecation")
	public static List<ScanResult> scanHotspots() {

		try {

			// startScan only requests a scan. getScanResults returns the last completed results,
			// which may be older than this request.
			Cocoon.wifi().manager.startScan();
			List<ScanResult> list = Cocoon.wifi().manager.getScanResults();

			if(list != null)
				return list;
			else
				return new ArrayList<ScanResult>();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// null is returned only when the scan calls threw. searchFor then finds nothing.
		return null;

	}

	public static void searchCocoon() {

		List<String> cocoonList = new ArrayList<String>();	
		// searchFor matches "[C|" anywhere in the SSID. The check below keeps only SSIDs that
		// start with it.
		cocoonList.addAll(searchFor("[C|"));

		if (!cocoonList.isEmpty()) {

			for (String cocoon_ssid : cocoonList) {

				Beacon beacon;

				// Layout: header 0–3, service type 3–5, deadline 5–7, hop digit at 7, payload
				// 8–32. Requiring a digit at index 7 keeps parseInt below from throwing.
				if (!cocoon_ssid.startsWith("[C|") || cocoon_ssid.length() < 8
						|| cocoon_ssid.charAt(7) < '0' || cocoon_ssid.charAt(7) > '9')
					continue;

				final Types.ServiceType receivedServiceType = getSSIDServiceType(cocoon_ssid);
				if (receivedServiceType == null)
					continue;

				Log.d("Cocoon", "CLIENT checking service type");
				
				// With no registered format, a one-off format with a 24-character payload is built
				// for this SSID.
				if (Cocoon.listBeaconFormat.isEmpty()) {

					// Set beacon format
					beacon = new Beacon(null, receivedServiceType);
					final Payload payload = new Payload(24);
					beacon.beaconFormat = new BeaconFormat.Builder(Types.BeaconType.SSID).addField(payload).build();
					Log.e("Cocoon", "Set a beacon format for your application");
					// fitsFormat needs the SSID to reach every field's endIndex. With the payload
					// ending at 32, only 32-character SSIDs pass, which keeps substring(8, 32) in
					// range.
					if (!fitsFormat(cocoon_ssid, beacon.beaconFormat))
						continue;

					beacon.beaconFormat.getFieldList().get(0).setValue("[C|");

					beacon.beaconFormat.getFieldList().get(1).setValue(cocoon_ssid.substring(3,5));

					// Get deadline
					beacon.beaconFormat.getFieldList().get(2).setValue(cocoon_ssid.substring(5,7));

					// Decrement hop count
					int curr_hopc = Integer.parseInt(cocoon_ssid.substring(7, 8));
					// The hop count drops by one and stops at 0: '3' gives 2, and '0' stays 0.
					curr_hopc -= 1;
					if (curr_hopc < 0)
						curr_hopc = 0;

					beacon.hopCount = curr_hopc;
					cocoon_ssid = cocoon_ssid.substring(0, 7) + Integer.toString(beacon.hopCount) + cocoon_ssid.substring(8);
					beacon.beaconFormat.getFieldList().get(3).setValue(Integer.toString(curr_hopc));  

					beacon.beaconFormat.setFieldValue(payload, cocoon_ssid.substring(8, 32)); 

				} else {

					if (receivedServiceType.equals(Cocoon.serviceType)) {

						// Set beacon format
						beacon = new Beacon(null, Cocoon.serviceType);
						Log.d("Cocoon", "CLIENT beacon initialized, same service type matched");
						// The registered format's Field objects are shared, so values written here
						// replace those of any earlier beacon that used the same format; each
						// beacon keeps its own values in its fieldMap.
						beacon.beaconFormat = Cocoon.listBeaconFormat.get(0);
						if (!fitsFormat(cocoon_ssid, beacon.beaconFormat))
							continue;

						beacon.beaconFormat.getFieldList().get(0).setValue("[C|");

						// Get service type
						beacon.beaconFormat.getFieldList().get(1).setValue(cocoon_ssid.substring(3,5));  
						beacon.beaconFormat.getFieldList().get(2).setValue(cocoon_ssid.substring(5,7));

						int curr_hopc = Integer.parseInt(cocoon_ssid.substring(7, 8));

						// Decrement hop count
						curr_hopc -= 1;
						if (curr_hopc < 0)
							curr_hopc = 0;

						beacon.hopCount = curr_hopc;
						// The decremented digit is spliced into index 7 because
						// regenerateIdentifier below re-slices every field from this string. For
						// example, hop '3' becomes '2'.
						cocoon_ssid = cocoon_ssid.substring(0, 7) + Integer.toString(beacon.hopCount) + cocoon_ssid.substring(8);

						Log.d("Cocoon", "decremented hop count: " + beacon.hopCount);

						beacon.beaconFormat.getFieldList().get(3).setValue(Integer.toString(beacon.hopCount));

					} else {

						// Set beacon format
						beacon = new Beacon(null, receivedServiceType);
						final Payload payload = new Payload(24);
						beacon.beaconFormat = new BeaconFormat.Builder(Types.BeaconType.SSID).addField(payload).build();
						if (!fitsFormat(cocoon_ssid, beacon.beaconFormat))
							continue;

						// BeaconFormat does not override equals, so a freshly built format is
						// never found and is always added. Later scans then take the non-empty
						// path.
						if (!Cocoon.listBeaconFormat.contains(beacon.beaconFormat))
							Cocoon.listBeaconFormat.add(beacon.beaconFormat);

						// First element is the header
						beacon.beaconFormat.getFieldList().get(0).setValue("[C|");

						// Get service type
						beacon.beaconFormat.getFieldList().get(1).setValue(cocoon_ssid.substring(3,5));  
						beacon.beaconFormat.getFieldList().get(2).setValue(cocoon_ssid.substring(5,7));

						int curr_hopc = Integer.parseInt(cocoon_ssid.substring(7, 8));

						// Decrement hop count
						curr_hopc -= 1;
						if (curr_hopc < 0)
							curr_hopc = 0;

						beacon.hopCount = curr_hopc;
						cocoon_ssid = cocoon_ssid.substring(0, 7) + Integer.toString(beacon.hopCount) + cocoon_ssid.substring(8);

						Log.d("Cocoon", "decremented hop count: " + beacon.hopCount);

						beacon.beaconFormat.getFieldList().get(3).setValue(Integer.toString(beacon.hopCount));

						beacon.beaconFormat.setFieldValue(payload, cocoon_ssid.substring(8, 32)); 

					}
				}
				
				// This overwrites every field value set above with slices of cocoon_ssid, keeps
				// them in the beacon's fieldMap, and sets the identifier to it.
				beacon.regenerateIdentifier(cocoon_ssid);

				// Take the right inbox among the interactive applications
				int inboxIndex = 0;
				// If no inbox has Beacon as its class type, inboxIndex ends equal to the list
				// size, and the beacon is not kept.
				while (inboxIndex < Cocoon.getInboxList().size() && 
						!Cocoon.getInboxList().get(inboxIndex).getClassType().equals(Beacon.class)) {
					inboxIndex++;
				}

				// Lastly, push the element to its designated inbox.
				if (inboxIndex < Cocoon.getInboxList().size() && !Cocoon.getInboxList().get(inboxIndex).getIdentifierList().contains(cocoon_ssid)) {

					Log.d("Cocoon", "New Beacon Identifier: " + beacon.identifier);

					for (int fieldIndex = 0; fieldIndex < beacon.beaconFormat.getFieldList().size(); fieldIndex++) {
						Log.d("Cocoon", "Field " + fieldIndex + ": " + beacon.beaconFormat.getFieldList().get(fieldIndex).getValue());
					}   

					Cocoon.getInboxList().get(inboxIndex).pushElement(beacon);

				}

			}

		}
	}

	private static Types.ServiceType getSSIDServiceType(String cocoon_ssid) {

		// All '|' padding is removed, and the first remaining character is decoded as the enum
		// ordinal. All padding or an out-of-range ordinal yields null.
		String servicetype_str = cocoon_ssid.substring(3, 5);
		servicetype_str = servicetype_str.replace("|", "");
		if (servicetype_str.isEmpty())
			return null;

		int servicetype_int = BaseUtils.decode(servicetype_str.charAt(0), Cocoon.base64);
		final Types.ServiceType[] serviceTypes = Types.ServiceType.values();
		if (servicetype_int < 0 || servicetype_int >= serviceTypes.length)
			return null;
		return serviceTypes[servicetype_int];

	}

	/**
	 * Every field must lie inside the SSID, and at least the 8 mandatory characters must be
	 * present.
	 */
	private static boolean fitsFormat(String ssid, BeaconFormat format) {
		if (format == null)
			return false;
		for (Field f : format.getFieldList()) {
			if (f.startIndex < 0 || f.endIndex < f.startIndex || f.endIndex > ssid.length())
				return false;
		}
		return ssid.length() >= 8;
	}

	/**
	 * Searches for available Wi-Fi hotspots with a specific keyword contained.
	 * @param keyword Keyword to be checked
	 * @return List of available Wi-Fi hotspots with the SSID containing the wanted keyword.
	 */
	public static List<String> searchFor(String keyword) {

		// Hold available networks to return as List<>
		List<String> availableNetworks = new ArrayList<String>();

		// List of all of the available networks
		List<ScanResult> hotspotList = scanHotspots();
		if (hotspotList == null)
			return availableNetworks;

		// Check for all of the available networks within neighbor radius
		for (ScanResult hotspot : hotspotList) {
			// The match is case-sensitive and may occur anywhere in the SSID.
			if (hotspot.SSID.contains(keyword))
				availableNetworks.add(hotspot.SSID);
		}

		return availableNetworks;
	}

	/**
	 * Disconnects from current Wi-Fi network.
	 * @return Always true.
	 */
	public static boolean disconnectHotspot() {
		Cocoon.wifi().manager.disconnect();
		return true;
	}
}
