package tech.sollaza.Inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;

import tech.sollaza.CocoonTestCase;
import tech.sollaza.Interface.ListAdapter;
import tech.sollaza.Message.Beacon;
import tech.sollaza.Service.Cocoon;
import tech.sollaza.Service.Configuration;

public class InboxTest extends CocoonTestCase {

	@Test
	public void inboxKeepsTheNewestAndRotatesOnPop() {
		BeaconInbox inbox = Cocoon.getBeaconInbox();
		ListAdapter adapter = new ListAdapter(activity, inbox.getList());
		inbox.setListAdapter(adapter);
		Configuration.setMaxMessageListSize(2);
		Beacon a = beacon("a"), b = beacon("b"), c = beacon("c");
		inbox.pushElement(a);
		inbox.pushElement(b);
		inbox.pushElement(c);
		assertEquals(Arrays.asList(c, b), inbox.getList());
		assertEquals(Arrays.asList(c.getIdentifier(), b.getIdentifier()), inbox.getIdentifierList());

		assertSame(c, inbox.popElement());
		assertEquals(Arrays.asList(b, c), inbox.getList());
		assertEquals(Arrays.asList(b.getIdentifier(), c.getIdentifier()), inbox.getIdentifierList());

		idle();
		assertEquals(2, adapter.getCount());
		assertEquals(b.getIdentifier(), ((TextView) adapter.getView(0, null, null)).getText().toString());
	}

	@Test
	public void removeOldElementsDropsABeaconOutOfHops() {
		BeaconInbox inbox = Cocoon.getBeaconInbox();
		Beacon live = beacon("live"), spent = beacon("spent");
		String id = spent.getIdentifier();
		spent.regenerateIdentifier(id.substring(0, 7) + "0" + id.substring(8));
		inbox.pushElement(live);
		inbox.pushElement(spent);
		inbox.removeOldElements();
		idle();
		assertEquals(Arrays.asList(live), inbox.getList());
	}
}
