/*
 * Holds one hotspot client's ARP details as immutable public fields: IP, MAC, device and whether
 * it was reachable.
 */
package tech.sollaza.Network.WifiManager;

/**
 * One client of the hotspot, as read from an ARP entry.
 */
public class Connected {

	public final String ip;
	public final String mac;
	public final String device;
	public final boolean isReachable;

	public Connected(String ip, String mac, String device, boolean isReachable) {
		this.ip = ip;
		this.mac = mac;
		this.device = device;
		this.isReachable = isReachable;
	}

}
