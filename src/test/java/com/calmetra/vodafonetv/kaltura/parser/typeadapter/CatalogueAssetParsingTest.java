/*
 * Checks that the shared Gson reads a polymorphic asset list, choosing the concrete subclass from
 * each element's objectType field. The single test parses one array with a media asset, a live
 * channel, a programme, a recording and an element with no objectType. It then casts each result
 * to its expected class and checks the fields only that class carries. An element without a kind
 * comes back as null in place, so the list keeps its length and later elements keep their indices.
 */
package com.calmetra.vodafonetv.kaltura.parser.typeadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaAsset;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaLiveAsset;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaMediaAsset;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaProgramAsset;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaRecordingAsset;

import app.util.GsonUtils;

/** The on-demand catalogue and the live channels: assets are read as the kind the backend names. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueAssetParsingTest {

	@Test
	public void moviesChannelsProgrammesAndRecordingsKeepTheirOwnFields() {
		// Five elements in order: indices 0 to 3 each name a different kind, and index 4 has no
		// objectType at all.
		String json = "[{\"objectType\":\"KalturaMediaAsset\",\"id\":101,\"type\":500,\"name\":\"Film\","
				+ "\"startDate\":1700000000,\"enableCatchUp\":true,\"geoBlockRuleId\":3,\"status\":true},"
				+ "{\"objectType\":\"KalturaLiveAsset\",\"id\":1,\"type\":600,\"name\":\"News 24\",\"epgId\":\"ch1\","
				+ "\"enableStartOver\":true},"
				+ "{\"objectType\":\"KalturaProgramAsset\",\"id\":5001,\"name\":\"Evening news\",\"epgChannelId\":1,"
				+ "\"epgId\":\"p5001\",\"crid\":\"c1\"},"
				+ "{\"objectType\":\"KalturaRecordingAsset\",\"id\":5002,\"epgId\":\"p5002\",\"recordingId\":\"r7\"},"
				+ "{\"id\":9,\"name\":\"no kind\"}]";
		List<KalturaAsset> list = GsonUtils.fromString(json, new TypeToken<List<KalturaAsset>>() {}.getType());

		// The size is 5, not 4: the element without a kind is not skipped but kept as a null
		// entry.
		assertEquals(5, list.size());
		KalturaMediaAsset movie = (KalturaMediaAsset) list.get(0);
		// Comparing the exact class, rather than using instanceof, fails if the base class or
		// another subclass was chosen.
		assertEquals(KalturaMediaAsset.class, movie.getClass());
		// id is a boxed Long, hence Long.valueOf(101) rather than an int literal.
		assertEquals(Long.valueOf(101), movie.id);
		assertEquals(500, movie.type);
		// startDate keeps the raw number of the JSON, 1700000000, as a long, with no conversion.
		assertEquals(1700000000L, movie.startDate);
		assertTrue(movie.enableCatchUp);
		assertEquals(3, movie.geoBlockRuleId);

		KalturaLiveAsset channel = (KalturaLiveAsset) list.get(1);
		assertEquals("News 24", channel.name);
		assertEquals("ch1", channel.epgId);
		assertTrue(channel.enableStartOver);

		KalturaProgramAsset programme = (KalturaProgramAsset) list.get(2);
		assertEquals(1L, programme.epgChannelId);
		assertEquals("p5001", programme.epgId);
		assertEquals("c1", programme.crid);

		// The recording is checked with instanceof, so a subclass of the recording type would also
		// pass here.
		assertTrue(list.get(3) instanceof KalturaRecordingAsset);
		assertEquals("r7", ((KalturaRecordingAsset) list.get(3)).recordingId);
		assertEquals("p5002", ((KalturaRecordingAsset) list.get(3)).epgId);

		assertNull(list.get(4));
	}
}
