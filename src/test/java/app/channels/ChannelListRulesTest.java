/*
 * Tests ChannelListRepository's filtering, ordering and live-programme rules on channels built
 * directly, without signing in. Before each test, a VodafoneTVApp attached to Robolectric's
 * application becomes the library's instance, and after each test both it and the storage holder
 * are cleared. Channels and programmes are allocated without their constructors, so only the
 * fields set here carry values. Category filtering is driven through applyCategoryFilter and read
 * back synchronously.
 */
package app.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.calmetra.vodafonetv.VodafoneTVApp;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ChannelCategory;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.Program;
import com.google.gson.internal.UnsafeAllocator;

import app.access.StorageHolder;
import app.channel.profile.ChannelOrderKt;
import app.content.merge.BaseRequest;
import app.epg.response.ChannelListResponse;
import app.epg.response.ProgrammeListResponse;
import app.model2.ProfileType;
import app.model2.TransmissionType;
import app.model2.VideoQuality;

import io.reactivex.Single;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Live channels: the channel list rules of the repository (subscribed and mobile categories, the
 * channel number order, which programme makes a channel "live now").
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelListRulesTest {

	@Before
	public void onTheMobileApp() throws Exception {
		VodafoneTVLibApp.deviceType = ProfileType.APP;
		// the app object the storage reads its context from, on the test's context (its start is not run)
		VodafoneTVApp app = new VodafoneTVApp();
		// attachBaseContext is protected on ContextWrapper, hence reflection; without a base
		// context the app object could not serve as a Context.
		Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
		attach.setAccessible(true);
		attach.invoke(app, RuntimeEnvironment.getApplication());
		VodafoneTVLibApp.instance = app;
	}

	@After
	public void dropTheApp() {
		// Dropping the storage holder keeps storage made against this test's app from leaking into
		// the next test.
		StorageHolder.instance = null;
		VodafoneTVLibApp.instance = null;
	}

	/**
	 * A channel made without its constructor (BaseContentObject's field initialiser reads a hidden
	 * string that this build lacks), with the fields the rules read.
	 */
	private static Channel channel(int id, int number, TransmissionType type, boolean withStream, boolean subscribed) {
		try {
			// UnsafeAllocator skips constructors and field initialisers, so every field not set
			// below stays null, zero or false.
			Channel c = UnsafeAllocator.create().newInstance(Channel.class);
			c.id = id;
			c.number = number;
			c.types = new ArrayList<>(Arrays.asList(type));
			c.streams = new HashMap<>();
			if (withStream) {
				// An empty HD list is enough to give the channel a stream entry; without it the
				// map stays empty.
				c.streams.put(VideoQuality.HD, new ArrayList<>());
			}
			c.isSubscribed = subscribed;
			// Set on every channel, so an unsubscribed channel is meant to be hidden wherever the
			// filter checks this flag.
			c.hideUnsubscribed = true;
			return c;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static List<Channel> filtered(ChannelListRepository repo, ChannelCategory.CategoryType type, List<Channel> channels) {
		ChannelListResponse out = new ChannelListResponse();
		// Copied so the filter gets a mutable list, not the fixed-size list that Arrays.asList
		// returns.
		out.channels = new ArrayList<>(channels);
		// The result is cast back to ChannelListResponse, which fails if the filter answers with
		// another type.
		Object result = Single.wrap(repo.applyCategoryFilter(new ChannelCategory("c", type), BaseRequest.AuthMode.NORMAL,
				new ContentMergePaginationContext(), out)).blockingGet();
		return ((ChannelListResponse) result).channels;
	}

	@Test
	public void theSubscribedAndMobileCategoriesKeepTheirChannels() {
		ChannelListRepository repo = new ChannelListRepository();
		Channel paid = channel(1, 10, TransmissionType.OTT, true, true);
		Channel locked = channel(2, 20, TransmissionType.OTT, true, false);
		Channel noStream = channel(3, 30, TransmissionType.OTT, false, true);
		Channel aerial = channel(4, 40, TransmissionType.DTT, false, false);
		List<Channel> all = Arrays.asList(paid, locked, noStream, aerial);

		assertEquals(Arrays.asList(paid), filtered(repo, ChannelCategory.CategoryType.SUBSCRIBED, all));
		// mobile shows the subscribed channels and the ones without a stream, never a locked one
		assertEquals(Arrays.asList(paid, noStream), filtered(repo, ChannelCategory.CategoryType.MOBILE, all));
		// ALL keeps all four channels in their given order, including the locked and aerial ones.
		assertEquals(all, filtered(repo, ChannelCategory.CategoryType.ALL, all));
	}

	@Test
	public void channelsAreOrderedByTheirNumber() {
		Channel ten = channel(1, 10, TransmissionType.OTT, true, true);
		Channel two = channel(2, 2, TransmissionType.OTT, true, true);
		Channel five = channel(3, 5, TransmissionType.DTT, false, false);
		// Ascending by number regardless of transmission type or subscription: 10, 2, 5 becomes 2,
		// 5, 10.
		assertEquals(Arrays.asList(two, five, ten), ChannelOrderKt.sortChannelsByNumber(Arrays.asList(ten, two, five)));
	}

	@Test
	public void aProgrammeIsLiveForAMarginThatGrowsWithItsLength() {
		ChannelListRepository repo = new ChannelListRepository();
		// With now at 10_000 s plus 123 ms, the pairs pin each boundary: a 2700 s programme stays
		// live from a start up to 300 s back, 5400 s up to 600 s, and 5401 s up to 900 s.
		long nowMs = 10_000_123L;
		assertTrue(repo.isProgramLive(nowMs, 2700, 9_700));
		assertFalse(repo.isProgramLive(nowMs, 2700, 9_699));
		assertTrue(repo.isProgramLive(nowMs, 5400, 9_400));
		assertFalse(repo.isProgramLive(nowMs, 5400, 9_399));
		assertTrue(repo.isProgramLive(nowMs, 5401, 9_100));
		assertFalse(repo.isProgramLive(nowMs, 5401, 9_099));
		// a programme that has not started yet is not live
		assertFalse(repo.isProgramLive(nowMs, 2700, 10_001));
	}

	@Test
	public void aChannelWhoseProgrammeStartedAMinuteAgoIsLive() throws Exception {
		Channel news = channel(1, 10, TransmissionType.OTT, true, true);
		news.epgId = 7;
		// Also built without its constructor; only its start, in seconds, and its length are set.
		Program programme = UnsafeAllocator.create().newInstance(Program.class);
		// Started 60 s ago and running for 1800 s, so now lies inside the programme.
		programme.startDate = System.currentTimeMillis() / 1000 - 60;
		programme.duration = 1800;
		ProgrammeListResponse res = new ProgrammeListResponse();
		// Keyed by 7 to match the channel's epgId, which is how the programme is found for the
		// channel.
		res.programmesByChannel.put(7, Arrays.asList(programme));
		assertEquals(Arrays.asList(news), new ChannelListRepository().attachCurrentPrograms(Arrays.asList(news), res).channels);
	}
}
