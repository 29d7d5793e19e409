/*
 * Tests Configuration against a local HTTP server that serves a temporary folder: fetching the
 * general configuration, saving and uploading the device's configuration, parsing items, and the
 * fallbacks of the setters. The server is stopped after each test.
 */
package tech.sollaza.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import tech.sollaza.CocoonTestCase;
import tech.sollaza.Constants.Defaults;
import tech.sollaza.stubs.CocoonServer;

public class ConfigurationTest extends CocoonTestCase {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private HttpServer server;

	// The configuration server stand-in on a free port, serving the test's folder.
	private Path serve() throws Exception {
		// Port 0 lets the system choose a free port, read back below.
		server = CocoonServer.start(0, folder.getRoot().toPath());
		Configuration.setExternalServerIP("127.0.0.1");
		Configuration.setExternalServerIP(server.getAddress().getPort());
		return folder.getRoot().toPath();
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop(0);
	}

	@Test
	public void fetchDefaultContentTakesTheServersGeneralConfiguration() throws Exception {
		Path served = serve();
		String builtIn = Configuration.getCurrentContent();
		// With no gen_conf.txt served the fetch fails, and the built-in content stays.
		assertFalse(Configuration.fetchDefaultContent(true));
		assertEquals(builtIn, Configuration.getCurrentContent());

		Files.createDirectories(served.resolve("uploads"));
		// Spaces and line breaks are dropped: "ttl = 7;\r\nhopCount=3;" becomes
		// "ttl=7;hopCount=3;".
		Files.write(served.resolve("uploads/gen_conf.txt"), "ttl = 7;\r\nhopCount=3;".getBytes());
		// The second fetch starts from Initialized and ends at Complete.
		Configuration.set(Configuration.FetchStatus.Initialized);
		assertTrue(Configuration.fetchDefaultContent(true));
		assertEquals("ttl=7;hopCount=3;", Configuration.getCurrentContent());
		assertEquals(Configuration.FetchStatus.Complete, Configuration.getFetchStatus());
	}

	@Test
	public void overrideContentSavesAndUploadsTheConfiguration() throws Exception {
		Path served = serve();
		// With overrideProfile in the backlog the saved text has resetProfile=true, and after the
		// override the backlog is empty.
		Configuration.set(Configuration.Backlog.overrideProfile);
		Configuration.overrideContent(Configuration.Item.ttl, "9");

		File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), Defaults.CONFIG_FILENAME);
		String text = new String(Files.readAllBytes(saved.toPath()));
		// Saved items end with ';' and a newline, unlike the fetched content.
		assertTrue(text.contains("ttl=9;\n"));
		assertTrue(text.contains("resetProfile=true;\nresetLogs=false;\n"));
		assertTrue(text.contains("hopCount=5;\n"));
		// The upload name is the device ID, an underscore, then the configuration file name.
		Path uploaded = served.resolve("uploads/" + Configuration.getDeviceID() + "_" + Defaults.CONFIG_FILENAME);
		assertEquals(text, new String(Files.readAllBytes(uploaded)));
		assertTrue(Configuration.isBackLogFree());
	}

	@Test
	public void assignItemsTakesFlagsAndNumbersOnly() {
		// Only the flag and ttl=30 are taken: abc is not a number, 99999999999 exceeds the int
		// range, and unknown names are skipped.
		Configuration.assignItems(new String[] {"isBlackBoxTesting=false", "ttl=30", "hopCount=abc",
				"maxListSize=99999999999", "unknown=4"});
		assertFalse(Configuration.isBlackBoxTesting());
		assertEquals(30, Configuration.getTTL());
		assertEquals(5, Configuration.getHopCount());
		assertEquals(10, Configuration.getMaxMessageListSize());
		// parseContent splits "name=value;" text into the items assignItems takes.
		Configuration.assignItems(Configuration.parseContent("isBlackBoxTesting=true;"));
		assertTrue(Configuration.isBlackBoxTesting());
	}

	@Test
	public void settersFallBackToDefaultsAndClampTheHopCount() {
		// 0 falls back to 5 and 12 is clamped to 9; TTL, scan interval and list size at 0 or below
		// return to 5, 3 and 10.
		Configuration.setHopCount(0);
		assertEquals(5, Configuration.getHopCount());
		Configuration.setHopCount(12);
		assertEquals(9, Configuration.getHopCount());
		Configuration.setTTL(-1);
		assertEquals(5, Configuration.getTTL());
		Configuration.setScanInterval(0);
		assertEquals(3, Configuration.getScanInterval());
		Configuration.setMaxMessageListSize(0);
		assertEquals(10, Configuration.getMaxMessageListSize());
	}
}
