package tech.sollaza.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import tech.sollaza.CocoonTestCase;

public class ConfigurationTest extends CocoonTestCase {

	@Test
	public void assignItemsTakesFlagsAndNumbersOnly() {
		Configuration.assignItems(new String[] {"isBlackBoxTesting=false", "ttl=30", "hopCount=abc",
				"maxListSize=99999999999", "unknown=4"});
		assertFalse(Configuration.isBlackBoxTesting());
		assertEquals(30, Configuration.getTTL());
		assertEquals(5, Configuration.getHopCount());
		assertEquals(10, Configuration.getMaxMessageListSize());
		Configuration.assignItems(Configuration.parseContent("isBlackBoxTesting=true;"));
		assertTrue(Configuration.isBlackBoxTesting());
	}

	@Test
	public void settersFallBackToDefaultsAndClampTheHopCount() {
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
