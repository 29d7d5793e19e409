package tech.sollaza.Network.WifiManager;

import android.net.wifi.WifiConfiguration;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;

import tech.sollaza.Service.Cocoon;

/**
 * Basic methods for hotspot control.
 */
public class Hotspot {
	
	/**
	 * The declaration order is significant: getCurrentState picks a constant by its ordinal, from
	 * 0 to 4.
	 */
	public static enum state{
	    WIFI_AP_STATE_DISABLING, WIFI_AP_STATE_DISABLED, WIFI_AP_STATE_ENABLING, WIFI_AP_STATE_ENABLED, WIFI_AP_STATE_FAILED
	}
	
	public static state getCurrentState() {
	    try {
	        // getWifiApState is reached by reflection. Any failure, including an index outside
	        // 0–4, is reported as WIFI_AP_STATE_FAILED.
	        Method method = Cocoon.wifi().manager.getClass().getMethod("getWifiApState");
	        int apState = (Integer) method.invoke(Cocoon.wifi().manager);
	        // Some values are reported offset by 10
	        if (apState >= 10) {
	            apState = apState - 10;
	        }
	        return state.values()[apState];
	    }
	    catch(Exception e) {
	    	return state.WIFI_AP_STATE_FAILED;
	    }
	}
	
	public WifiConfiguration getConfiguration() {
	    try{
	        // This is reached by reflection. Any failure is logged, and null is returned.
	        Method method = Cocoon.wifi().manager.getClass().getMethod("getWifiApConfiguration");
	        return (WifiConfiguration) method.invoke(Cocoon.wifi().manager);
	    }
	    catch (Exception e) {
	        Log.e(this.getClass().toString(), "", e);
	        return null;
	    }
	}
	
	/**
	 * Gets a list of the clients connected to the Hotspot
	 * @param onlyReachables {@code false} if the list should contain unreachable (probably disconnected) clients, {@code true} otherwise
	 * @return ArrayList of {@link Connected} objects, which contains Ip address, Hardware address, Device
	 * @see Connected
	 */
	public static ArrayList<Connected> getClientList(boolean onlyReachables){
	    // The default reachability timeout is 300 ms per ARP entry.
	    return getClientList(onlyReachables, 300);
	}
	
	/**
	 * Gets a list of the clients connected to the Hotspot, reachable timeout is customizable
	 * @param onlyReachables {@code false} if the list should contain unreachable (probably disconnected) clients, {@code true} otherwise
	 * @param reachableTimeout Reachable timeout in milliseconds
	 * @return ArrayList of {@link Connected} objects, which contains Ip address, Hardware address, Device
	 * @see Connected
	 */
	public static ArrayList<Connected> getClientList(boolean onlyReachables, int reachableTimeout){
	    BufferedReader br = null;
	    ArrayList<Connected> result = null;
	    try {
	        result = new ArrayList<Connected>();
	        // This reads the kernel ARP table: IP in column 0, MAC in column 3, device in column
	        // 5. The heading line's fourth column is not MAC-shaped, so that line is skipped.
	        br = new BufferedReader(new FileReader("/proc/net/arp"));
	        String line;
	        while ((line = br.readLine()) != null) {
	            String[] splitted = line.split(" +");
	            // A line with a MAC but fewer than six columns throws at splitted[5]. The outer
	            // catch then ends the loop, returning the entries gathered so far.
	            if (splitted != null && splitted.length >= 4) {
	                // Basic sanity check
	                String mac = splitted[3];
	                if (mac.matches("..:..:..:..:..:..")) {
	                    // Each check blocks for up to reachableTimeout, so five entries can take
	                    // 1.5 s at the default.
	                    boolean isReachable = InetAddress.getByName(splitted[0]).isReachable(reachableTimeout);
	                    if (!onlyReachables || isReachable) {
	                        result.add(new Connected(splitted[0], splitted[3], splitted[5], isReachable));
	                    }
	                }
	            }
	        }
	    }
	    catch (Exception e) {
	        e.printStackTrace();
	    }
	    finally {
	        try {
	            if (br != null)
	                br.close();
	        }
	        catch (IOException e) {
	        }
	    }
	    // The result is never null. After a read error it holds only the entries gathered before
	    // the failure.
	    return result;
	}

}
