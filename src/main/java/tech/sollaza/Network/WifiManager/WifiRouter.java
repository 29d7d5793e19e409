/*
 * Stores a port number given at construction; the class exposes nothing else.
 */
package tech.sollaza.Network.WifiManager;

/**
 * Holds the UDP port Cocoon uses for user data between connected devices.
 */
public class WifiRouter {

	private final int port;

	public WifiRouter(int port) {
		this.port = port;
	}

}
