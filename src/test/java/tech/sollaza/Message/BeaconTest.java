/*
 * Tests how a Beacon turns its format's fields into the SSID identifier: the built-in fields come
 * first and the payload last, padded with '|' to 32 characters. A field or value that would exceed
 * its room is refused.
 */
package tech.sollaza.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

import tech.sollaza.CocoonTestCase;
import tech.sollaza.Constants.Types;
import tech.sollaza.Message.Format.BeaconFormat;
import tech.sollaza.Message.Reserved.Deadline;
import tech.sollaza.Message.Reserved.Header;
import tech.sollaza.Message.Reserved.HopCount;
import tech.sollaza.Message.Reserved.Payload;
import tech.sollaza.Message.Reserved.ServiceType;
import tech.sollaza.Service.Configuration;
import tech.sollaza.Utilities.DateUtils;

public class BeaconTest extends CocoonTestCase {

	/**
	 * Local HHmm a number of minutes ahead; the test reads it both before and after building the
	 * beacon, since the minute may tick over in between.
	 */
	private static String inMinutes(int minutes) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, minutes);
		return new SimpleDateFormat("HHmm").format(cal.getTime());
	}

	@Test
	public void beaconPacksItsFieldsIntoA32CharacterIdentifier() {
		Payload payload = new Payload(24);
		BeaconFormat format = new BeaconFormat.Builder(Types.BeaconType.SSID).addField(payload).build();
		payload.setValue("hello");
		String before = inMinutes(Configuration.getTTL());
		Beacon beacon = new Beacon(format, Types.ServiceType.GENERIC_MESSAGE);
		String after = inMinutes(Configuration.getTTL());

		String id = beacon.getIdentifier();
		assertEquals(32, id.length());
		// Header of 3, service type of 2, deadline of 2, hop count of 1, then the 24-character
		// payload: 3+2+2+1+24 = 32.
		assertEquals("[C|E|" + DateUtils.getTimeInBase64(beacon.getDeadline()) + "5hello" + "|".repeat(19), id);
		assertTrue(beacon.getDeadline().equals(before) || beacon.getDeadline().equals(after));
		// The hop count is Configuration's default of 5.
		assertEquals("5", beacon.getHopCount());
		assertEquals("hello", payload.decode());
		// Field 1 is the service type, which the builder places ahead of the payload.
		assertEquals("GENERIC_MESSAGE", format.getFieldList().get(1).decode());
	}

	@Test
	public void valuesAndFieldsTooLongAreRefused() {
		Payload payload = new Payload(24);
		payload.setValue("hello");
		// A 25-character value is refused and the earlier value stays.
		assertFalse(payload.setValue("x".repeat(25)));
		assertEquals("hello" + "|".repeat(19), payload.getValue());
		// A 25-character payload does not fit beside the built-in fields, so addField gives null
		// instead of the builder.
		assertNull(new BeaconFormat.Builder(Types.BeaconType.SSID).addField(new Payload(25)));
		// cleared, the whole 32 characters are free again
		assertNotNull(new BeaconFormat.Builder(Types.BeaconType.SSID).clear().addField(new Header(3)).addField(new ServiceType(2))
				.addField(new Deadline(2)).addField(new HopCount(1)).addField(new Payload(24)));
	}
}
