package dorsafen.nmp.sdk.caption.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dorsafen.nmp.sdk.NMPTimedText;

@RunWith(RobolectricTestRunner.class)
public class SRTParserTest {

	@Test
	public void parsesEachCueWithItsTimesAndText() {
		String srt = "1\n00:00:01,500 --> 00:00:04,000\nGood Morning!\n\n"
				+ "2\n01:02:03,004 --> 01:02:05,000\nWelcome!\nSecond line";
		NMPTimedText[] cues = SRTParser.parseCaptions(srt.getBytes(StandardCharsets.UTF_8));

		assertEquals(2, cues.length);
		assertEquals(NMPTimedText.TYPE_SRT, cues[0].mType);
		assertEquals(1500, cues[0].getBeginTime());
		assertEquals(4000, cues[0].getEndTime());
		assertTrue(cues[0].mXML.contains("<p tts:backgroundColor=\"black\">Good Morning!</p>"));
		assertEquals(3723004, cues[1].getBeginTime());
		assertTrue(cues[1].mXML.contains("Welcome!</p><p tts:backgroundColor=\"black\">Second line</p>"));
	}

	@Test
	public void badTimesAndMissingContentGiveNothing() {
		assertEquals(0, SRTParser.timeToLong("00:04"));
		assertEquals(0, SRTParser.timeToLong("aa:bb:cc,dd"));
		assertEquals(0, SRTParser.parseCaptions(null).length);
		// a cue with no end time is dropped
		assertEquals(0, SRTParser.parseCaptions("1\n00:00:00,000 --> 00:00:00,000\nHidden\n\n".getBytes(StandardCharsets.UTF_8)).length);
	}
}
