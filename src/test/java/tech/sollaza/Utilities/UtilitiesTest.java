/*
 * Unit tests of the number, time and device helpers, with worked values for each. The base-64
 * digits run A=0, B=1 … '/'=63, so 64 = 1·64+0 gives "BA" and 4095 = 63·64+63 gives "//". The time
 * "1345" is read as a number: 21·64+1 gives "VB". Decoding pads back to four digits, so "AJ" (9)
 * gives "0009". A decode outside the alphabet gives -1, but a valid base-64 digit above a smaller
 * base gives -2.
 */
package tech.sollaza.Utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tech.sollaza.CocoonTestCase;
import tech.sollaza.Service.Cocoon;

public class UtilitiesTest extends CocoonTestCase {

	@Test
	public void base64DigitsAndNumbers() {
		assertEquals(Character.valueOf('/'), BaseUtils.encode(63, Cocoon.base64));
		assertEquals(63, BaseUtils.decode('/', Cocoon.base64));
		assertEquals(-1, BaseUtils.decode('#', Cocoon.base64));
		BaseUtils decimal = new BaseUtils(10);
		assertEquals(-2, BaseUtils.decode('K', decimal));
		assertNull(BaseUtils.encode(10, decimal));
		assertEquals("BA", BaseUtils.convertToBase64(64));
		assertEquals("//", BaseUtils.convertToBase64(4095));
	}

	@Test
	public void cocoonTimeNotation() {
		assertEquals("VB", DateUtils.getTimeInBase64("1345"));
		assertEquals("0009", DateUtils.convertTimeFromBase64("AJ"));
		assertEquals("1345", DateUtils.convertTimeFromBase64("VB"));
		assertThrows(IllegalArgumentException.class, () -> DateUtils.convertTimeFromBase64("#A"));
		// Only a two-digit time decodes; one digit, or one outside the alphabet, throws instead of
		// returning a partial value.
		assertThrows(IllegalArgumentException.class, () -> DateUtils.convertTimeFromBase64("A"));
	}

	@Test
	public void imeiIsTheDevicesId() {
		// Without READ_PHONE_STATE the shadow would not hand out the device id, so the permission
		// is granted before it is set.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager telephony = (TelephonyManager) Cocoon.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("356938035643809");
		assertEquals("356938035643809", DeviceUtils.getIMEI());
	}
}
