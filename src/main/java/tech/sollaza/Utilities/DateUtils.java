package tech.sollaza.Utilities;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import tech.sollaza.Service.Cocoon;
import tech.sollaza.Service.Configuration;

/**
 * SimpleDateFormat is built without a Locale, so day names follow the device default locale.
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

	/**
	 * Date Format Constants (now() uses DATE_FORMAT_NOW_SHORT)
	 */
	public static final String DATE_FORMAT_NOW_FULL = "yyyy;M;d;H;m;s";
	public static final String DATE_FORMAT_NOW_SHORT = "EEE d, HH:mm";
	public static final String DATE_FORMAT_NOW_ONLYTIME = "HHmm";
	public static final String DATE_FORMAT_NOW_ONLYDAY = "d";
	public static final String DATE_FORMAT_NOW_ONLYHOUR = "H";
	public static final String DATE_FORMAT_NOW_ONLYMINUTE = "m";

	/**
	 * Format nows
	 */
	public static String now(){
		return now(DATE_FORMAT_NOW_SHORT);
	}

	/**
	 * Simple method to show datetime in format
	 */
	public static String now(String dateFormat){
		Calendar cal = Calendar.getInstance();
		// A new formatter on every call, since SimpleDateFormat is not thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		return sdf.format(cal.getTime());
	}

	/**
	 * Return now + TTL time
	 */
	public static String getDeadlineInBase64(){
		//current time
		Calendar cale = Calendar.getInstance();
		//algebric sum of TTL (minutes) to current date
		cale.add(Calendar.MINUTE, Configuration.getTTL());

		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW_ONLYTIME);

		return getTimeInBase64(sdf.format(cale.getTime()));
	}

	/**
	 * Get day of the month
	 */
	public static synchronized int getDay(){
		return Integer.parseInt(now(DateUtils.DATE_FORMAT_NOW_ONLYDAY));
	}

	/**
	 * Get hour (24h fmt)
	 */
	public static synchronized int getHour(){
		return Integer.parseInt(now(DateUtils.DATE_FORMAT_NOW_ONLYHOUR));
	}

	/**
	 * Get minute
	 */
	public static synchronized int getMinute(){
		return Integer.parseInt(now(DateUtils.DATE_FORMAT_NOW_ONLYMINUTE));
	}

	/**
	 * Gets current time (HHMM) calculates it and converts base 10/base 64
	 * @return a cocoon time notation
	 */
	public static synchronized String getTimeInBase64(){
		int t;
		String ctime = now(DateUtils.DATE_FORMAT_NOW_ONLYTIME);

		// HHmm is read as a plain decimal number, e.g. "1345" → 1345 → 21 'V', 1 'B' → "VB". The
		// largest value, 2359, gives "k3", so two digits always suffice.
		if(ctime.startsWith("0")){
			ctime = ctime.substring(1);
		}
		if(ctime.startsWith("00")){
			ctime = ctime.substring(2);
		}
		if(ctime.startsWith("000")){
			ctime = ctime.substring(3);
		}
		if(ctime.equals("0000")){
			ctime = "0";
		}
		t = Integer.parseInt(ctime);
		// Lazily creates the shared base-64 instance; doing so rebuilds the static maps.
		if(Cocoon.base64 == null){
			Cocoon.base64 = new BaseUtils(64);
		}

		String digit1 = BaseUtils.encode(t/64, Cocoon.base64).toString();
		String digit2 = BaseUtils.encode(t%64, Cocoon.base64).toString();

		return digit1+digit2;
	}

	/**
	 * Convert a HHmm time (24h format) to a cocoon!time notation
	 */
	public static synchronized String getTimeInBase64(String HHmm){
		int t;
		String ctime = HHmm;

		// Same conversion as the no-argument version, applied to the given HHmm string.
		if(ctime.startsWith("0")){
			ctime = ctime.substring(1);
		}
		if(ctime.startsWith("00")){
			ctime = ctime.substring(2);
		}
		if(ctime.startsWith("000")){
			ctime = ctime.substring(3);
		}
		if(ctime.equals("0000")){
			ctime = "0";
		}
		t = Integer.parseInt(ctime);
		if(Cocoon.base64 == null){
			Cocoon.base64 = new BaseUtils(64);
		}

		String digit1 = BaseUtils.encode(t/64, Cocoon.base64).toString();
		String digit2 = BaseUtils.encode(t%64, Cocoon.base64).toString();

		return digit1+digit2;
	}

	/**
	 * Gets a time in base64 and converts it to a DATE_FORMAT_NOW_ONLYTIME
	 */
	public static String convertTimeFromBase64(String timeInBase64) {
		// Both characters are checked against the alphabet first, because the loops below only end
		// once decode returns a value >= 0.
		if(timeInBase64 == null || timeInBase64.length() < 2
				|| !isBase64Digit(timeInBase64.charAt(0))
				|| !isBase64Digit(timeInBase64.charAt(1))){
			throw new IllegalArgumentException("Invalid cocoon time notation: " + timeInBase64);
		}

		int digit1 = BaseUtils.decode(timeInBase64.charAt(0), Cocoon.base64);
		while(digit1 < 0){
			digit1 = BaseUtils.decode(timeInBase64.charAt(0), Cocoon.base64);
			Timer.waitFor(10);
		}

		int digit2 = BaseUtils.decode(timeInBase64.charAt(1), Cocoon.base64);
		while(digit2 < 0){
			digit2 = BaseUtils.decode(timeInBase64.charAt(1), Cocoon.base64);
			Timer.waitFor(50);
		}


		// Example: "VB" → 21×64+1 = 1345; "AJ" → 9, padded below to "0009".
		int hhmm = digit1*64+digit2 ;
		String timeCreated = hhmm+"";

		if(timeCreated.length() == 1){
			timeCreated = "000"+timeCreated;
		}
		else if(timeCreated.length() == 2){
			timeCreated = "00"+timeCreated;
		}
		else if(timeCreated.length() == 3){
			timeCreated = "0"+timeCreated;
		}
		return timeCreated;
	}

	private static boolean isBase64Digit(char c){
		return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')
				|| (c >= '0' && c <= '9') || c == '+' || c == '/';
	}

	/**
	 * Gets the milliseconds elapsed since startTime (a System.nanoTime() value)
	 */
	public static double getElapsedMillis(long startTime){
	    // nanoTime differences divided by 1e6 give milliseconds; startTime must come from
	    // System.nanoTime().
	    long endTime = System.nanoTime();
		return (endTime - startTime) / 1000000.0; //result at millis
	}

    /**
     * Gets current time (System.nanoTime(), in nanoseconds)
     */
	public static long getCurrentMillis(){
        // Returns nanoseconds, not wall-clock milliseconds; meant only as startTime for
        // getElapsedMillis.
        return System.nanoTime();
    }
}
