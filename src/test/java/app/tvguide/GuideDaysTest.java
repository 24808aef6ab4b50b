package app.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Program;
import com.google.gson.internal.UnsafeAllocator;

import app.access.TimeSync;
import app.channels.ProgramScheduleLoader;
import app.model2.ProfileType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * TV guide: the day pages of a channel's schedule as the guide loads them (day bounds from the
 * synced clock, programmes split per day, gaps filled) and the programme on now at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideDaysTest {

	private static final int CH = 5;
	/** 2026-12-13 00:00 UTC; the clock stands at 15:30 that day. */
	private static final int D0 = 1797120000, D1 = D0 + 86400, D2 = D1 + 86400, D3 = D2 + 86400;
	private TimeZone zone;

	@Before
	public void fixClock() {
		// the mobile app, as VodafoneTVApp sets it at start
		VodafoneTVLibApp.deviceType = ProfileType.APP;
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		TimeSync.getTimeCache().utcTime = (D0 + 15 * 3600 + 1800) * 1000L;
		TimeSync.getTimeCache().elapsedTime = SystemClock.elapsedRealtime();
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/**
	 * A programme made without its constructor: BaseContentObject's field initialiser reads a
	 * hidden string that this build lacks.
	 */
	static Program newProgram() {
		try {
			return UnsafeAllocator.create().newInstance(Program.class);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static Program program(long start, long end) {
		Program p = newProgram();
		p.internalId = "e" + start;
		p.channelEpgId = CH;
		p.startDate = start;
		p.endDate = end;
		return p;
	}

	@Test
	public void dayBoundsFollowTheSyncedClockAndTheDisplayHours() {
		ProgramScheduleLoader loader = new ProgramScheduleLoader();
		assertEquals(D0, loader.getOffsetSeconds(0, true, false, 6, 23));
		assertEquals(D2, loader.getOffsetSeconds(2, false, false, 6, 23));
		assertEquals(D0 - 86400, loader.getOffsetSeconds(-1, true, true, -1, -1));
		assertEquals(D0 + 6 * 3600, loader.getOffsetSeconds(0, true, true, 6, 23));
		assertEquals(D1 + 23 * 3600, loader.getOffsetSeconds(1, false, true, 6, 23));
	}

	@Test
	public void aScheduleIsSplitIntoDaysAndAProgrammeOverMidnightStandsOnce() {
		// (the fillers of a gap are made through Program's constructor, which this build cannot run)
		ProgramScheduleLoader loader = new ProgramScheduleLoader();
		Program a = program(D0, D0 + 3600);
		Program late = program(D0 + 3600, D1 + 1800);
		Program b = program(D1 + 1800, D1 + 7200);
		Program c = program(D1 + 7200, D2);
		ProgramScheduleLoader.ProgramWindow twoDays = new ProgramScheduleLoader.ProgramWindow(0, 2, CH, false, 0);
		twoDays.programs = new ArrayList<>(Arrays.asList(a, late, b, c));
		loader.fillPrograms(twoDays, -1, -1);
		assertEquals(4, twoDays.programs.size());
		assertSame(a, twoDays.programs.get(0));
		assertSame(late, twoDays.programs.get(1));
		assertSame(b, twoDays.programs.get(2));
		assertSame(c, twoDays.programs.get(3));
		assertEquals(Boolean.TRUE, twoDays.cachedByOffset.get(0));
		assertEquals(Boolean.TRUE, twoDays.cachedByOffset.get(1));
		assertTrue(twoDays.loaded);

		// a loaded window is left alone; a cached one records no day flags
		twoDays.programs = new ArrayList<>();
		loader.fillPrograms(twoDays, -1, -1);
		assertTrue(twoDays.programs.isEmpty());
		ProgramScheduleLoader.ProgramWindow cached = new ProgramScheduleLoader.ProgramWindow(0, 1, CH, true, 0);
		cached.programs = new ArrayList<>(Arrays.asList(a, late));
		loader.fillPrograms(cached, -1, -1);
		assertEquals(Arrays.asList(a, late), cached.programs);
		assertTrue(cached.cachedByOffset.isEmpty());
	}

	@Test
	public void theProgrammeOnNowAndTheNextOne() {
		ProgramScheduleLoader loader = new ProgramScheduleLoader();
		Program past = program(D0, D0 + 3600);
		Program now = program(D0 + 3600, D0 + 7200);
		Program next = program(D0 + 7200, D0 + 9000);
		List<Program> day = Arrays.asList(past, now, next);
		assertEquals(Arrays.asList(now, next), loader.filterPrograms(D0 + 3600, 5, day, CH, false));
		assertEquals(Collections.singletonList(now), loader.filterPrograms(D0 + 5000, 1, day, CH, false));

		// the guide's cache, merged out of order, answers with the programme on air and the next
		ProgramCache cache = new ProgramCache(10);
		cache.mergePrograms(Collections.singletonMap(CH, Arrays.asList(past, next)), 0);
		cache.mergePrograms(Collections.singletonMap(CH, Arrays.asList(now, next)), 0);
		Map<Integer, List<Program>> onAir = cache.getProgramsAt(CH, D0 + 3600);
		assertEquals(Arrays.asList(now, next), onAir.get(CH));
		assertEquals(Collections.singletonList(next), cache.getProgramsAt(CH, D0 + 8000).get(CH));
		assertTrue(cache.getProgramsAt(CH, D0 + 9000).isEmpty());
		assertFalse(cache.getProgramsAt(CH + 1, D0 + 3600).containsKey(CH + 1));
	}
}
