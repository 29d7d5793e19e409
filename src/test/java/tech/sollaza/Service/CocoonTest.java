/*
 * Tests what Cocoon sets up at start: the built-in configuration values, the Checked assign
 * status, the shared beacon inbox as first inbox, and the configuration file written with the
 * current content. It also checks that a status set through Cocoon reaches the assigned view once
 * the main looper runs.
 */
package tech.sollaza.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tech.sollaza.CocoonTestCase;
import tech.sollaza.Constants.Defaults;
import tech.sollaza.Constants.StatusText;
import tech.sollaza.Monitor.Status;

public class CocoonTest extends CocoonTestCase {

	@Test
	public void startLoadsTheBuiltInSettingsAndTheBeaconInbox() throws Exception {
		// The test application is Cocoon itself, so its startup has run before each test.
		assertTrue(RuntimeEnvironment.getApplication() instanceof Cocoon);
		assertEquals(5, Configuration.getHopCount());
		assertEquals(3, Configuration.getScanInterval());
		assertEquals(30, Configuration.getHotspotServiceDuration());
		assertEquals(10, Configuration.getMaxMessageListSize());
		assertTrue(Configuration.getCurrentContent().contains("serviceDuration=30;"));
		assertEquals(Configuration.AssignStatus.Checked, Configuration.getAssignStatus());
		assertSame(Cocoon.getBeaconInbox(), Cocoon.getInboxList().get(0));
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), Defaults.CONFIG_FILENAME);
		// The saved file holds exactly the current content.
		assertEquals(Configuration.getCurrentContent(), new String(Files.readAllBytes(file.toPath())));
	}

	@Test
	public void statusIsShownInTheAssignedView() {
		TextView view = new TextView(activity);
		Status.assignView(view);
		Cocoon.setStatus(StatusText.Device_is_client_now);
		idle();
		assertEquals("Device is client now", view.getText().toString());
		assertEquals(StatusText.Device_is_client_now, Cocoon.getStatus());
	}
}
