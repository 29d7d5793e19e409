package tech.sollaza.Utilities;

import android.content.Context;
import android.telephony.TelephonyManager;

import tech.sollaza.Service.Cocoon;

public class DeviceUtils {

	/**
	 * Gets the device IMEI through Telephony Manager context
	 */
	public static String getIMEI(){
		// getDeviceId needs the READ_PHONE_STATE permission and can return null on devices without
		// telephony.
		TelephonyManager tMgr =(TelephonyManager)Cocoon.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tMgr.getDeviceId();
	}
}
