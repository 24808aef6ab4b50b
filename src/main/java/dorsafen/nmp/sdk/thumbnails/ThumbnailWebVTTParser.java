/*
 * Turns the bytes of a thumbnails WebVTT file into ThumbnailData entries. parse wraps
 * parseOrThrow, which checks the header, walks the lines for cue timing lines, and reads the line
 * right after each one as the image name with its region. parseTime converts the cue start to
 * milliseconds, and the end time is ignored. Any malformed cue throws InvalidWEBVTTParse, which
 * parse logs and turns into an empty list, so one bad cue drops the whole file.
 */
package dorsafen.nmp.sdk.thumbnails;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import dorsafen.nmp.sdk.NMPLog;

/**
 * Reads a thumbnails WebVTT file, whose cues name a sprite image and a region of it:
 * <pre>
 * 00:00:10.000 --> 00:00:20.000
 * sprite1.jpg#xywh=160,0,160,90
 * </pre>
 */
public class ThumbnailWebVTTParser {

    public static final String TAG = "ThumbnailWebVTTParser";
    public static final String HEADER = "WEBVTT";
    public static final String ARROW = "-->";
    public static final String REGION = "#xywh=";

    /**
     * The thumbnails of the file in cue order; empty when the file is not a valid thumbnails
     * WebVTT file.
     */
    public List<ThumbnailData> parse(byte[] content) {
        try {
            return parseOrThrow(content);
        } catch (InvalidWEBVTTParse e) {
            NMPLog.e(TAG, e.getMessage());
            return new ArrayList<ThumbnailData>();
        }
    }

    private List<ThumbnailData> parseOrThrow(byte[] content) throws InvalidWEBVTTParse {
        if (content == null) {
            throw new InvalidWEBVTTParse("No WebVTT content");
        }
        // Splits on both \n and \r\n line ends; blank lines stay in the array and are skipped
        // later because they have no arrow.
        String[] lines = new String(content, Charset.forName("UTF-8")).split("\\r?\\n");
        // A leading byte order mark is removed before the header test, so a file saved with one
        // still passes.
        if (lines.length == 0 || !lines[0].trim().replace("\uFEFF", "").startsWith(HEADER)) {
            throw new InvalidWEBVTTParse("Missing WEBVTT header");
        }
        List<ThumbnailData> thumbnails = new ArrayList<ThumbnailData>();
        // Starts after the header; lines without "-->", such as cue ids or blank lines, are passed
        // over.
        for (int i = 1; i < lines.length; i++) {
            String line = lines[i].trim();
            int arrow = line.indexOf(ARROW);
            if (arrow < 0) {
                continue;
            }
            // Only the text before the arrow is read; for example, "00:00:10.000 --> 00:00:20.000"
            // gives a start of 10000 ms.
            long startTime = parseTime(line.substring(0, arrow).trim());
            if (i + 1 >= lines.length) {
                throw new InvalidWEBVTTParse("Cue without image at line " + (i + 1));
            }
            // The index is advanced here so the image line is not scanned again as a possible cue.
            String image = lines[++i].trim();
            int region = image.indexOf(REGION);
            if (region < 0) {
                throw new InvalidWEBVTTParse("Cue image without region: " + image);
            }
            // For "sprite1.jpg#xywh=160,0,160,90" this gives ["160","0","160","90"], and the image
            // name becomes "sprite1.jpg".
            String[] xywh = image.substring(region + REGION.length()).split(",");
            if (xywh.length != 4) {
                throw new InvalidWEBVTTParse("Bad region: " + image);
            }
            try {
                thumbnails.add(new ThumbnailData(startTime, image.substring(0, region),
                        Integer.parseInt(xywh[0].trim()), Integer.parseInt(xywh[1].trim()),
                        Integer.parseInt(xywh[2].trim()), Integer.parseInt(xywh[3].trim())));
            } catch (NumberFormatException e) {
                throw new InvalidWEBVTTParse("Bad region: " + image);
            }
        }
        return thumbnails;
    }

    /**
     * Milliseconds of a cue time, "hh:mm:ss.ttt" or "mm:ss.ttt".
     */
    private long parseTime(String time) throws InvalidWEBVTTParse {
        try {
            String[] parts = time.split(":");
            long millis = 0;
            // Every part but the last is folded in base 60; for example, "01:02:03.5" gives 62
            // minutes here, then (62*60+3)*1000 = 3723000.
            for (int i = 0; i < parts.length - 1; i++) {
                millis = millis * 60 + Long.parseLong(parts[i]);
            }
            String[] seconds = parts[parts.length - 1].split("\\.");
            millis = (millis * 60 + Long.parseLong(seconds[0])) * 1000;
            if (seconds.length > 1) {
                // The fraction is padded and cut to three digits, so ".5" adds 500 ms (3723500 in
                // total) and ".1234" adds 123 ms.
                millis += Long.parseLong((seconds[1] + "00").substring(0, 3));
            }
            return millis;
        } catch (NumberFormatException e) {
            throw new InvalidWEBVTTParse("Bad cue time: " + time);
        }
    }
}
