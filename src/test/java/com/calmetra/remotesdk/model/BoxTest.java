/*
 * Checks the two static parsers of Box and how two Box instances compare. The first test feeds
 * service-id strings to getIpPort and getUuid, including a scheme prefix, a port that is not a
 * number, a missing port and missing colons. The second builds boxes directly and changes the
 * household id and port on one copy to see when configsWasChanged reports a difference.
 */
package com.calmetra.remotesdk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Remote control of the set-top box: the box found on the network and when its pairing must be renewed. */
@RunWith(RobolectricTestRunner.class)
public class BoxTest {

	@Test
	public void theServiceIdGivesTheBoxAddressAndUuid() {
		Pair<String, Integer> plain = Box.getIpPort("stb.local:8080");
		assertEquals("stb.local", plain.first);
		assertEquals(Integer.valueOf(8080), plain.second);
		Pair<String, Integer> url = Box.getIpPort("http://stb.local:7070");
		assertEquals("stb.local", url.first);
		assertEquals(Integer.valueOf(7070), url.second);
		// A port part that is not a number gives 0 instead of failing, while a string with no
		// colon at all gives an empty host.
		assertEquals(Integer.valueOf(0), Box.getIpPort("stb.local:port").second);
		assertEquals("", Box.getIpPort("stb.local").first);

		assertEquals("abc", Box.getUuid("uuid:abc:x"));
		assertNull(Box.getUuid("nocolon"));
		assertNull(Box.getUuid(""));
	}

	@Test
	public void aBoxIsTheSameBoxByAddressAndChangesWithItsHousehold() {
		Box box = new Box("id1", "Living%20Room", "stb.local", 8080);
		assertEquals("Living Room", box.name);
		// Equality ignores id, name and port: both boxes sit at stb.local, on 8080 and 9090, and
		// still compare equal.
		assertTrue(box.equals(new Box("id2", "Other", "stb.local", 9090)));

		Box same = new Box("id1", "Living%20Room", "stb.local", 8080);
		assertFalse(box.configsWasChanged(same));
		box.setDomainId("42");
		same.setDomainId("43");
		assertTrue(box.configsWasChanged(same));
		// an empty local household never reports a change
		box.setDomainId("");
		assertFalse(box.configsWasChanged(same));
		// The port is still compared while the local household is empty, so a port change alone
		// turns the result back to true.
		same.port = 9090;
		assertTrue(box.configsWasChanged(same));
	}
}
