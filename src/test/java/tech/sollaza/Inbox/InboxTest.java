/*
 * Tests BeaconInbox through Cocoon's shared inbox: its size limit and order on push and pop, the
 * adapter kept in step with it, and removeOldElements dropping beacons whose hop count is spent or
 * whose deadline has passed. Beacons come from the base class and are altered by rewriting
 * identifier characters, index 7 for the hop count and 5 and 6 for the deadline. These tests
 * therefore depend on the 32-character layout.
 */
package tech.sollaza.Inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.widget.TextView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

import tech.sollaza.CocoonTestCase;
import tech.sollaza.Constants.StatusText;
import tech.sollaza.Interface.ListAdapter;
import tech.sollaza.Message.Beacon;
import tech.sollaza.Monitor.Status;
import tech.sollaza.Service.Cocoon;
import tech.sollaza.Service.Configuration;
import tech.sollaza.Utilities.DateUtils;

public class InboxTest extends CocoonTestCase {

	@Test
	public void inboxKeepsTheNewestAndRotatesOnPop() {
		BeaconInbox inbox = Cocoon.getBeaconInbox();
		ListAdapter adapter = new ListAdapter(activity, inbox.getList());
		inbox.setListAdapter(adapter);
		// With a limit of 2 the third push drops the oldest, a, and the newest sits first.
		Configuration.setMaxMessageListSize(2);
		Beacon a = beacon("a"), b = beacon("b"), c = beacon("c");
		inbox.pushElement(a);
		inbox.pushElement(b);
		inbox.pushElement(c);
		assertEquals(Arrays.asList(c, b), inbox.getList());
		assertEquals(Arrays.asList(c.getIdentifier(), b.getIdentifier()), inbox.getIdentifierList());

		// popElement returns the head and moves it to the tail instead of removing it, so the size
		// stays 2.
		assertSame(c, inbox.popElement());
		assertEquals(Arrays.asList(b, c), inbox.getList());
		assertEquals(Arrays.asList(b.getIdentifier(), c.getIdentifier()), inbox.getIdentifierList());

		// Posted work runs before the adapter is read.
		idle();
		assertEquals(2, adapter.getCount());
		// Row 0 shows b, since the adapter reads the same rotated list as the inbox.
		assertEquals(b.getIdentifier(), ((TextView) adapter.getView(0, null, null)).getText().toString());
	}

	@Test
	public void removeOldElementsDropsABeaconOutOfHops() {
		Status.assignView(new TextView(activity));
		BeaconInbox inbox = Cocoon.getBeaconInbox();
		Beacon live = beacon("live"), spent = beacon("spent");
		String id = spent.getIdentifier();
		// Index 7 holds the hop count; a 0 there marks a beacon that may not be relayed further.
		spent.regenerateIdentifier(id.substring(0, 7) + "0" + id.substring(8));
		inbox.pushElement(live);
		inbox.pushElement(spent);
		inbox.removeOldElements();
		idle();
		assertEquals(Arrays.asList(live), inbox.getList());
		// Removal sets the status; the round below shows it is set only when something was
		// removed.
		assertEquals(StatusText.Old_messages_removed, Cocoon.getStatus());

		// the next round has nothing to remove
		Cocoon.setStatus(StatusText.Cocoon_continues);
		inbox.removeOldElements();
		idle();
		assertEquals(StatusText.Cocoon_continues, Cocoon.getStatus());
	}

	// A beacon whose HHmm deadline is the hour given, at this minute.
	private static Beacon due(String text, String hour) {
		Beacon beacon = beacon(text);
		String id = beacon.getIdentifier();
		// Indexes 5 and 6 hold the deadline, and the current minute is kept so only the hour
		// differs from now, e.g. at 23:41 with hour 00 the deadline is 0041.
		beacon.regenerateIdentifier(id.substring(0, 5) + DateUtils.getTimeInBase64(hour + DateUtils.now("mm")) + id.substring(7));
		return beacon;
	}

	@Test
	public void removeOldElementsReadsDeadlinesAcrossMidnight() {
		BeaconInbox inbox = Cocoon.getBeaconInbox();
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// 23:xx: a deadline at 00:xx is an hour ahead
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 23 - utcHour)));
		Beacon ahead = due("ahead", "00");
		inbox.pushElement(ahead);
		inbox.removeOldElements();
		idle();
		// Kept although its HHmm is smaller than now, because it lies just past midnight.
		assertEquals(Arrays.asList(ahead), inbox.getList());

		// 00:xx: a deadline at 23:xx passed an hour ago
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", -utcHour)));
		Beacon passed = due("passed", "23");
		inbox.pushElement(passed);
		inbox.removeOldElements();
		idle();
		assertFalse(inbox.getList().contains(passed));
	}
}
