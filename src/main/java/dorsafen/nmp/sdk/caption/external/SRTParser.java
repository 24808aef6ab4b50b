/*
 * Turns SRT bytes into NMPTimedText cues, each carrying a small TTML document from generateXML
 * with the cue text as paragraphs. parseCaptions reads the decoded text line by line. A "-->" line
 * sets the cue's start and end, converted by timeToLong to milliseconds. The following lines
 * collect as escaped paragraphs, and a blank line, the next time line or the end of input emits
 * the cue. All-digit lines are held back until the next line shows whether they were a cue index
 * or caption text.
 */
package dorsafen.nmp.sdk.caption.external;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.NMPTimedText;

/**
 * External Caption parser for SRT file content
 * 
 */
public final class SRTParser {
	public static final String TAG = "SRTParser";

	/*
	 * Constructor. This is to make it impossible to create an instance of this
	 * class
	 */
	public SRTParser() {
		throw new IllegalStateException(
				"SRTParser is a static class and cannot be instantiated");
	}

	/**
	 * generate xml string time text
	 * 
	 * @param paddingLeft
	 *            left padding
	 * @param paddingTop
	 *            top padding
	 * @param width
	 *            width
	 * @param height
	 *            height
	 * @param textContent
	 *            text content
	 * @return xml string
	 */
	public static String generateXML(int paddingLeft, int paddingTop,
			int width, int height, String textContent) {
		StringBuilder sbuf = new StringBuilder();
		// Origin and extent are percentages, so the callers' 0, 10, 100, 80 give a full-width
		// region starting a tenth of the way down and 80% tall; the region id must equal the div's
		// region attribute below.
		sbuf.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><tt xmlns=\"http://www.w3.org/ns/ttml\" xmlns:tts=\"http://www.w3.org/ns/ttml#styling\" xmlns:ttp=\"http://www.w3.org/ns/ttml#parameter\" ttp:cellResolution=\"32 19\"><head><layout><region xml:id=\"4b7de2a5-cd60-4c5b-9ad7-eca5c26a24f8\"><style tts:origin=\"")
				.append(paddingLeft)
				.append("% ")
				.append(paddingTop)
				.append("%\"/><style tts:extent=\"")
				.append(width)
				.append("% ")
				.append(height)
				.append("%\"/>");

		sbuf.append("<style tts:lineHeight=\"125%\"/><style tts:textAlign=\"center\"/>");
		sbuf.append("<style tts:backgroundColor=\"dorsafenDefault\"/>");
		sbuf.append("<style tts:color=\"white\"/>");
		// textContent goes in unescaped, so it must already be valid XML; parseCaptions only
		// passes paragraph output.
		sbuf.append("</region></layout></head><body><div region=\"4b7de2a5-cd60-4c5b-9ad7-eca5c26a24f8\">")
				.append(textContent).append("</div></body></tt>");
		return sbuf.toString();
	}


	/**
	 *  parse caption to TimedText array
	 *  sample data:
	 *  1
	 *  00:00:00,000 --> 00:00:12,000
	 *  Good Morning!
	 *  2
	 *  00:00:12,000 --> 00:00:24,000
	 *  Welcome!
	 *  
	 * @param buffer
	 *            raw SRT file content
	 * @return TimedText array
	 */
	public static NMPTimedText[] parseCaptions(byte[] buffer) {
		// Null input yields an empty array rather than null, the same result as input with no
		// complete cue.
		if (buffer == null) {
			NMPLog.e(TAG,"Invalid content");
			return new NMPTimedText[0];
		}
		BufferedReader buffReader = null;
		List<NMPTimedText> timedTextList = new ArrayList<NMPTimedText>();
		try {
			buffReader = new BufferedReader(new UnicodeReader(
					new ByteArrayInputStream(buffer), Charset
							.defaultCharset().name()));
			String strLine;
			StringBuilder txtString = new StringBuilder();
			NMPTimedText timedText = null;
			int timeStart = 0;
			int timeEnd = 0;
			// Holds the latest all-digit line, e.g. "42"; a following time line discards it as an
			// index, and anything else turns it into text.
			String pendingLine = null;

			while ((strLine = buffReader.readLine()) != null) {
				// Matches one or more digits and nothing else; "12 " with a trailing space fails
				// and is treated as text.
				if (Pattern.compile("[0-9]*").matcher(strLine).matches()
						&& strLine.length() > 0) {
					// a numeric line is a cue index only if a time line follows
					if (pendingLine != null) {
						txtString.append(paragraph(pendingLine));
					}
					pendingLine = strLine;
					continue;
				}
				int index = strLine.indexOf("-->");
				if (index > -1) {
					// Flushes a cue that no blank line closed; timeEnd stays 0 until the first
					// time line, so text before it is dropped by the reset below.
					if (!txtString.toString().isEmpty() && (timeEnd != 0)) {
						timedTextList.add(new NMPTimedText(8, timeStart, timeEnd,
								generateXML(0, 10, 100, 80, txtString.toString())));
					}
					txtString = new StringBuilder();
					pendingLine = null;
					String[] startAndEndTimes = strLine.split("-->");
					timeStart = (int) timeToLong(startAndEndTimes[0]);
					// Text from "X1:" on is cut off so only the end time reaches timeToLong.
					if (startAndEndTimes[1].indexOf("X1:") > -1) {
						startAndEndTimes[1] = startAndEndTimes[1]
								.split("X1:")[0];
					}
					timeEnd = (int) timeToLong(startAndEndTimes[1]);
				} else {
					// A text line right after a digit line shows the digit line was caption text,
					// so it is appended first to keep the order.
					if (pendingLine != null) {
						txtString.append(paragraph(pendingLine));
						pendingLine = null;
					}
					if (strLine.trim().length() == 0) {
						if (!txtString.toString().isEmpty() && (timeEnd != 0)) {
							int PADDING_LEFT = 0;
							int PADDING_TOP = 10;
							int REGION_WIDTH = 100;
							int REGION_HEIGHT = 80;
							String formatStr = generateXML(PADDING_LEFT,
									PADDING_TOP, REGION_WIDTH, REGION_HEIGHT,
									txtString.toString());

							timedText = new NMPTimedText(
									8, timeStart,
									timeEnd, formatStr);
							timedTextList.add(timedText);

							txtString = new StringBuilder();
						}
					} else {
						txtString.append(paragraph(strLine));
					}
				}
			}
			if (pendingLine != null) {
				txtString.append(paragraph(pendingLine));
			}
			if (!txtString.toString().isEmpty()) {
				if ((timeEnd != 0)) {
					int PADDING_LEFT = 0;
					int PADDING_TOP = 10;
					int REGION_WIDTH = 100;
					int REGION_HEIGHT = 80;
					String formatStr = generateXML(PADDING_LEFT, PADDING_TOP,
							REGION_WIDTH, REGION_HEIGHT,
							txtString.toString());

					timedText = new NMPTimedText(
							8, timeStart, timeEnd,
							formatStr);
					timedTextList.add(timedText);
				}
			}
		} catch (IOException e) {
			NMPLog.e(TAG,"parse SRT file error" + e.getMessage());
		} finally {
			try {
				buffReader.close();
			} catch (IOException ex) {
				NMPLog.e(TAG,"IOException: " + ex.getMessage());
			}

		}
		return timedTextList.toArray(new NMPTimedText[timedTextList.size()]);
	}

	// One line of a cue as its paragraph, with the line's text escaped for the XML
	private static String paragraph(String line) {
		// "&" is replaced first, since doing it later would turn "&lt;" into "&amp;lt;"; example:
		// "a<b" becomes "a&lt;b".
		return "<p tts:backgroundColor=\"black\">" + line.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;") + "</p>";
	}

	/**
	 * Transform time in SRT to desired format
	 * 
	 * @param time
	 *            time format, 00:00:04,000
	 * @return long time format
	 */
	public static long timeToLong(String time) {
		// Example: " 00:01:02,500" loses its spaces, splits into 00, 01 and "02,500", and yields
		// 2*1000 + 1*60000 + 0 + 500 = 62500.
		time = time.replaceAll("\\s+", "");
		String[] timeSection = time.split(":");

		if (timeSection == null) {
			return 0;
		}
		// Fewer than three fields, e.g. "01:02,500", gives 0, which parseCaptions treats as no end
		// time.
		if (timeSection.length < 3) {
			return 0;
		}
		int hour = 0;
		int minute = 0;
		int second = 0;
		try {
			hour = Integer.parseInt(timeSection[0]);
			minute = Integer.parseInt(timeSection[1]);

			// Without a comma the milliseconds stay 0; a dot separator, as in "02.500", fails
			// parseInt, and the whole time becomes 0.
			String[] second_msec = timeSection[2].split(",");
			int msec = 0;
			if (second_msec != null) {
				if (second_msec.length > 1) {
					second = Integer.parseInt(second_msec[0]);
					msec = Integer.parseInt(second_msec[1]);
				} else {
					if (second_msec.length == 1) {
						second = Integer.parseInt(second_msec[0]);
					}
				}
			}
			return (second * 1000L) + ((minute * 60000L) + (hour * 3600000L))
					+ msec;
		} catch (NumberFormatException e) {
			NMPLog.e(TAG, e.getMessage());
		}
		return 0;
	}
}
