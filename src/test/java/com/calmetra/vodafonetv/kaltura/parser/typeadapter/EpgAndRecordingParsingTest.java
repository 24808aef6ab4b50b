/*
 * Checks that the shared Gson reads TV guide programmes and recordings from their upper-case
 * backend keys. In guide lists, null and non-object entries come back as null in place. A field
 * whose value has the wrong type is left at its default while the other fields of the same object
 * are still read. The recording tests apply the same rule to the boolean protection flag.
 */
package com.calmetra.vodafonetv.kaltura.parser.typeadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.api.Programme;
import app.model.api.RecordingProgramme;
import app.util.GsonUtils;

/** The TV guide's programmes and the recordings list, read through the app's shared Gson. */
@RunWith(RobolectricTestRunner.class)
public class EpgAndRecordingParsingTest {

	@Test
	public void guideProgrammesAreReadWithTheirChannelAndTimes() {
		// The channel id arrives as the string "12" but is read into a number, the dates stay as
		// raw text, and UNKNOWN_FIELD, an object, must be ignored without failing the element.
		String json = "[{\"EPG_CHANNEL_ID\":\"12\",\"EPG_ID\":501,\"NAME\":\"News\",\"START_DATE\":\"13/12/2026 20:00:00\","
				+ "\"END_DATE\":\"13/12/2026 20:30:00\",\"EPG_IDENTIFIER\":\"p501\",\"UNKNOWN_FIELD\":{\"a\":1}},"
				+ "null, \"not a programme\"]";
		List<Programme> list = GsonUtils.fromString(json, new TypeToken<List<Programme>>() {}.getType());

		// Three entries: the null and the plain string both stay in the list as null, rather than
		// being dropped or stopping the parse.
		assertEquals(3, list.size());
		Programme p = list.get(0);
		assertEquals(12, p.channelId);
		assertEquals(501, p.epgId);
		assertEquals("News", p.name);
		assertEquals("13/12/2026 20:00:00", p.startDate);
		assertEquals("p501", p.epgIdentifier);
		assertNull(list.get(1));
		assertNull(list.get(2));
	}

	@Test
	public void aMalformedIdKeepsTheRestOfTheProgramme() {
		// "twelve" cannot become a number, so channelId stays 0, while NAME after it is still
		// read.
		Programme p = GsonUtils.fromString("{\"EPG_CHANNEL_ID\":\"twelve\",\"NAME\":\"Film\"}", Programme.class);
		assertEquals(0, p.channelId);
		assertEquals("Film", p.name);
	}

	@Test
	public void recordingsCarryTheirRecordingFields() {
		// The second recording has only its id, so its protection flag must fall back to false.
		String json = "[{\"RecordingID\":\"r-9\",\"EPG_ID\":77,\"NAME\":\"Match\",\"ChannelName\":\"Sport 1\","
				+ "\"RecordSource\":\"series\",\"IsAssetProtected\":true},{\"RecordingID\":\"r-10\"}]";
		List<RecordingProgramme> list = GsonUtils.fromString(json, new TypeToken<List<RecordingProgramme>>() {}.getType());

		assertEquals(2, list.size());
		RecordingProgramme r = list.get(0);
		assertEquals("r-9", r.recordingId);
		assertEquals(77, r.epgId);
		assertEquals("Sport 1", r.channelName);
		assertEquals("series", r.recordSource);
		assertTrue(r.assetProtected);
		assertFalse(list.get(1).assetProtected);
	}

	@Test
	public void aNonBooleanProtectionFlagKeepsTheRestOfTheRecording() {
		// IsAssetProtected comes first with the number 1, so the reader must skip it and still
		// read the two fields after it; the flag keeps false.
		RecordingProgramme r = GsonUtils.fromString("{\"IsAssetProtected\":1,\"RecordingID\":\"r-11\",\"NAME\":\"Film\"}", RecordingProgramme.class);
		assertEquals("r-11", r.recordingId);
		assertEquals("Film", r.name);
		assertFalse(r.assetProtected);
	}
}
