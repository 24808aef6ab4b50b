/*
 * Checks how the shared Gson from GsonUtils turns a configuration answer into RequestParams. One
 * test feeds an object with list-valued and scalar entries and checks which fields and header
 * entries result. The other feeds a JSON array and checks that every field stays null.
 */
package com.calmetra.vodafonetv.kaltura.parser.deserializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.GsonUtils;
import auth.model.RequestParams;

/** The start: the device configuration that the configuration service answers. */
@RunWith(RobolectricTestRunner.class)
public class ConfigParamsDeserializerTest {

	@Test
	public void gatewaysAndMediaTypesAreListsAndOtherValuesBecomeHeaders() {
		// The object mixes three list entries (the phoenix gateways under a lower-case key) with a
		// string, a boolean, a nested object and a null, so one parse covers each kind of value
		// the header mapping meets.
		String json = "{\"Gateways\":[{\"JsonGW\":\"http://localhost:8480/gw\"}],"
				+ "\"gatewaysphoenix\":[{\"PhoenixJsonGW\":\"http://localhost:8480/api_v3\"}],"
				+ "\"MediaTypes\":[{\"Linear\":\"600\"}],"
				+ "\"MainMenuID\":\"12\",\"Enabled\":true,\"Nested\":{\"a\":1},\"Empty\":null}";
		RequestParams params = GsonUtils.fromString(json, RequestParams.class);

		assertEquals("http://localhost:8480/gw", params.gateways.get(0).get("JsonGW"));
		assertEquals("http://localhost:8480/api_v3", params.gatewaysPhoenix.get(0).get("PhoenixJsonGW"));
		assertEquals("600", params.mediaTypes.get(0).get("Linear"));
		assertEquals("12", params.headers.get("MainMenuID"));
		// The boolean true is kept as the string "true", so headers hold only text values.
		assertEquals("true", params.headers.get("Enabled"));
		// The nested object, the null and the list keys are all kept out of headers; only scalar
		// values become headers.
		assertFalse(params.headers.containsKey("Nested"));
		assertFalse(params.headers.containsKey("Empty"));
		assertFalse(params.headers.containsKey("Gateways"));
		// rawJson is filled for an object answer; the second test shows it stays null when the
		// answer is not an object.
		assertNotNull(params.rawJson);
	}

	@Test
	public void anAnswerThatIsNotAnObjectGivesEmptyParams() {
		// A top-level array is not an object, so the parse gives a RequestParams whose fields are
		// all left null rather than throwing.
		RequestParams params = GsonUtils.fromString("[1,2]", RequestParams.class);
		assertNull(params.headers);
		assertNull(params.gateways);
		assertNull(params.rawJson);
	}
}
