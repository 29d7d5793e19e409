/*
 * Gathers the enums shared across the program: a device's wireless role, including a SWITCHING
 * state between the two roles, the kinds of service a message may carry (grouped as generic,
 * sensor and wireless), and the beacon identifier kinds.
 */
package tech.sollaza.Constants;

public class Types {
    public enum wirelessState {
        HOTSPOT, CLIENT, SWITCHING
    }

    public enum ServiceType {
        GENERIC_ACKNOWLEDGMENT, GENERIC_ASSOCIATION, GENERIC_AUTHENTICATION, GENERIC_CONNECTION, GENERIC_MESSAGE, GENERIC_PROBE,
        GENERIC_RESPONSE,
        SENSOR_ACCELEROMETER, SENSOR_GYROSCOPE, SENSOR_GPS, SENSOR_INFRARED, SENSOR_LIGHT, SENSOR_MAGNETOMETER, SENSOR_MULTI, SENSOR_PROXIMITY, SENSOR_VIRTUAL,
        WIRELESS_BT_NAME, WIRELESS_BLE_RSSI, WIRELESS_BLE_TYPE, WIRELESS_BLE_UUID, WIRELESS_WIFI_SSID, WIRELESS_WIFI_RSSI, WIRELESS_WIFI_TYPE
    }


    public enum BeaconType {
        SSID, BT_NAME, UUID128, UUID16
    }
}
