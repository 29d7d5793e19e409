package tech.sollaza.Network.WifiManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowScanResult;

import tech.sollaza.CocoonTestCase;
import tech.sollaza.Constants.Types;
import tech.sollaza.Inbox.BeaconInbox;
import tech.sollaza.Message.Beacon;
import tech.sollaza.Message.Format.BeaconFormat;
import tech.sollaza.Message.Reserved.Payload;
import tech.sollaza.Service.Cocoon;

public class ClientTest extends CocoonTestCase {

	static void nearby(String... ssids) {
		List<ScanResult> results = new ArrayList<ScanResult>();
		for (String ssid : ssids)
			results.add(ShadowScanResult.newInstance(ssid, "02:00:00:00:00:01", "", -50, 2412));
		shadowOf(Cocoon.wifi().manager).setScanResults(results);
	}

	@Test
	public void searchCocoonTakesEachValidBeaconOnceWithOneHopLess() {
		String pad = "|".repeat(19);
		BeaconInbox inbox = Cocoon.getBeaconInbox();

		// no registered format: a format of its own
		nearby("[C|E|VB3hello" + pad, "[C|E|VB3", "[C|E|VBxhello" + pad, "HomeNetwork");
		Client.searchCocoon();
		Client.searchCocoon();
		assertEquals(1, inbox.getList().size());
		Beacon first = inbox.getList().get(0);
		assertEquals("[C|E|VB2hello" + pad, first.getIdentifier());
		assertEquals("2", first.getHopCount());

		// the registered format, for the app's own service type
		Payload payload = new Payload(24);
		BeaconFormat format = new BeaconFormat.Builder(Types.BeaconType.SSID).addField(payload).build();
		Cocoon.addBeaconFormat(format);
		nearby("[C|E|VB4world" + pad);
		Client.searchCocoon();
		Beacon second = inbox.getList().get(0);
		assertSame(format, second.beaconFormat);
		assertEquals("[C|E|VB3world" + pad, second.getIdentifier());
		assertEquals("world", payload.decode());

		// another service type: a new format, registered
		nearby("[C|A|VB1hello" + pad);
		Client.searchCocoon();
		assertEquals(3, inbox.getList().size());
		assertEquals("[C|A|VB0hello" + pad, inbox.getList().get(0).getIdentifier());
		assertEquals(2, Cocoon.listBeaconFormat.size());
	}
}
