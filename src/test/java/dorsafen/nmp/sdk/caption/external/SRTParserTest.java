/*
 * Checks the SRT parser, which turns SRT bytes into cues with millisecond begin and end times and
 * an XML body holding each text line in its own black-backed p element. It also covers the
 * parser's time conversion, the subtitle controller switching between tracks and the SMPTE parser
 * reading indented TTML.
 */
package dorsafen.nmp.sdk.caption.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dorsafen.nmp.sdk.NMPTimedText;
import dorsafen.nmp.sdk.caption.SMPTECueData;
import dorsafen.nmp.sdk.caption.SMPTEParser;

@RunWith(RobolectricTestRunner.class)
public class SRTParserTest {

	@Test
	public void parsesEachCueWithItsTimesAndText() {
		// 00:00:01,500 gives 1500 ms. 01:02:03,004 gives 3600000 + 120000 + 3000 + 4 = 3723004 ms,
		// and that cue's two text lines become two p elements.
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
	public void parsesCuesWithoutBlankLines() {
		// There is no blank line between the cues, yet the second is still recognised and begins
		// at 12000 ms.
		String srt = "1\n00:00:00,000 --> 00:00:12,000\nGood Morning!\n"
				+ "2\n00:00:12,000 --> 00:00:24,000\nTom & Jerry\n";
		NMPTimedText[] cues = SRTParser.parseCaptions(srt.getBytes(StandardCharsets.UTF_8));

		assertEquals(2, cues.length);
		assertEquals(12000, cues[1].getBeginTime());
		// Read back through SMPTEParser, the text equals the source line with its ampersand
		// intact.
		assertEquals("Tom & Jerry", new SMPTEParser(cues[1]).getCueDataArray()[0].getTextBlocks().get(0).getText());
	}

	@Test
	public void badTimesAndMissingContentGiveNothing() {
		// Fewer than three time fields, or non-numeric ones, give 0. Null input gives an empty
		// array.
		assertEquals(0, SRTParser.timeToLong("00:04"));
		assertEquals(0, SRTParser.timeToLong("aa:bb:cc,dd"));
		assertEquals(0, SRTParser.parseCaptions(null).length);
		// a cue with no end time is dropped
		assertEquals(0, SRTParser.parseCaptions("1\n00:00:00,000 --> 00:00:00,000\nHidden\n\n".getBytes(StandardCharsets.UTF_8)).length);
	}

	@Test
	public void selectingATrackWithFewerCaptionsAfterAnother() {
		SubtitleController controller = new SubtitleController(new SubtitleController.MediaPlayerBridge() {
			public int getCurrentPosition() { return 9000; }
			public void postTimedText(NMPTimedText text) { }
		});
		controller.addTimedTexts("en", new NMPTimedText[] { new NMPTimedText(8, 0, 4000, ""),
				new NMPTimedText(8, 5000, 8000, ""), new NMPTimedText(8, 9000, 12000, "") });
		controller.addTimedTexts("de", new NMPTimedText[] { new NMPTimedText(8, 20000, 22000, "") });

		// At position 9000 the en track is on its third cue, index 2. The de track has a single
		// cue, and after switching to it the index is checked to be 0, inside that track's array.
		assertTrue(controller.selectOrDeselectTrack(controller.getTracks().get(0), true));
		assertTrue(controller.selectOrDeselectTrack(controller.getTracks().get(1), true));
		assertEquals(0, controller.mCurrentCaption);
	}

	@Test
	public void indentedTimedTextGivesItsCue() {
		String xml = "<tt xmlns=\"http://www.w3.org/ns/ttml\" xmlns:tts=\"http://www.w3.org/ns/ttml#styling\">\n"
				+ "  <head>\n    <layout>\n      <region tts:origin=\"10% 80%\" xml:id=\"r1\"/>\n    </layout>\n  </head>\n"
				+ "  <body>\n    <div region=\"r1\">\n      <p>Hello</p>\n    </div>\n  </body>\n</tt>";
		SMPTECueData[] cues = new SMPTEParser(new NMPTimedText(8, 0, 1000, xml)).getCueDataArray();

		assertEquals(1, cues.length);
		// The div's region r1 resolves to the head's region, whose origin is read by its local
		// name without the tts prefix.
		assertEquals("10% 80%", cues[0].getRegionAttribute("origin"));
		assertEquals("Hello", cues[0].getTextBlocks().get(0).getText().trim());
	}
}
