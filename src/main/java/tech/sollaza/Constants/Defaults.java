/*
 * Holds the program's shared defaults: config limits and intervals, the log tag, the config file
 * name and header, this device's serial, and the server and UDP endpoints.
 */
package tech.sollaza.Constants;

import android.os.Build;

public class Defaults {
    public static final int CONFIG_HOP_COUNT = 5;
    public static final int CONFIG_TIME_TO_LIVE_MINUTES = 5;
    public static final int CONFIG_HOTSPOT_SERVICE_SECONDS = 30;
    public static final int CONFIG_CLIENT_SERVICE_SECONDS = 30;
    public static final int CONFIG_SCAN_INTERVAL_SECONDS = 3;
    public static final int CONFIG_SERVICE_TICKET = 1;
    public static final int CONFIG_MAX_LIST_SIZE = 10;

    public static final String APPLICATION_TAG = "Cocoon";
    public static final String CONFIG_FILENAME = "cocoon_conf.txt";
    public static final String deviceID = Build.SERIAL;
    public static final String CONF_HEADER = "[C|";
    /**
     * Unlike the constants above, the server address and ports are not final, so code can reassign
     * them at run time.
     */
    public static String COCOON_SERVER_IP = "203.0.113.10";
    public static int COCOON_SERVER_PORT = 80;
    public static int COCOON_UDP_PORT = 1111;
}
