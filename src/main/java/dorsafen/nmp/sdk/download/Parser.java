package dorsafen.nmp.sdk.download;

import android.util.Patterns;

import app.util.MessageBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dorsafen.nmp.sdk.NMPLog;

public class Parser {

    public static final String TAG = "Parser";
    
    /**
     * Order matters: tagType returns the first prefix match, so "#EXT-X-MEDIA" (10) also matches
     * "#EXT-X-MEDIA-SEQUENCE" lines, which are caught earlier at 4, and
     * "#EXT-X-I-FRAME-STREAM-INF" must not be shadowed by a shorter entry before it.
     */
    public static final String[] G_TAGS = new String[]{
            "#EXTM3U",
            "#EXTINF",
            "#EXT-X-BYTERANGE",
            "#EXT-X-TARGETDURATION",
            "#EXT-X-MEDIA-SEQUENCE",
            "#EXT-X-KEY",
            "#EXT-X-PROGRAM-DATE-TIME",
            "#EXT-X-ALLOW-CACHE",
            "#EXT-X-PLAYLIST-TYPE",
            "#EXT-X-ENDLIST",
            "#EXT-X-MEDIA",
            "#EXT-X-STREAM-INF",
            "#EXT-X-DISCONTINUITY",
            "#EXT-X-I-FRAMES-ONLY",
            "#EXT-X-I-FRAME-STREAM-INF",
            "#EXT-X-VERSION"
    };

    /**
     * Throws so no instance can be made; all members are static.
     */
    public Parser() {
        throw new IllegalStateException("Parser is a static class and cannot be instantiated");
    }

    /**
     * Returns the digits of the first EXT-X-MEDIA-SEQUENCE tag as text, or "" when there is none.
     */
    public static String getFirstSequenceNumber(String data) {

        Pattern p = Pattern.compile("#EXT-X-MEDIA-SEQUENCE:\\d+");
        Matcher m = p.matcher(data);
        if (m.find()) {
            String[] result = m.group().split(":");
            if (result.length > 1) {
                return result[1];
            }
        }

        return "";
    }

    /**
     * Check whether the url is absolute path or not
     *
     * @param url {@link String} to check
     * @return true if the url is absolute path, false otherwise.
     */
    public static boolean isAbsolutePath(String url) {
        // Only http and https schemes, in any letter case, count as absolute.
        return ((url != null) && (url.matches("^(?i)https?://.*")));
    }

    /**
     * Check whether the url is segment or not
     *
     * @param url {@link String} segments
     * @return true if the url contains a dot, false otherwise.
     */
    public static boolean isSegmentUrl(String url) {
        return ((url != null) && (url.contains(".")));
    }

    /**
     * Check whether the url is a media url or not (M3U/M3U8/MP4/MOV)
     *
     * @param url {@link String} to check
     * @return true if the url is media path, false otherwise.
     */
    public static boolean isMediaUrl(String url) {
        // The dots in these patterns are unescaped, so any character may stand before the
        // extension; any URL containing "m3u" also passes.
        if (url != null && (url.matches(".*.m3u8?$") || url.matches(".*.mp4$") || url.matches(".*.mov$") || url.contains("m3u8") || url.contains("m3u"))) {
            return true;
        }
        
        NMPLog.w(TAG, "return false with "+ url);
        return false;
    }

    /**
     * Check whether the url is an MP4/MOV url or not
     *
     * @param url {@link String} to check
     * @return true if the url ends with mp4 or mov, false otherwise.
     */
    public static boolean isMp4Url(String url) {
        return ((url != null) && (url.matches(".*.mp4$") || url.matches(".*.mov$")));
    }

    /**
     * validate url
     *
     * @param url {@link CharSequence} to check url
     * @return true if url is valid url
     */
    public static boolean isValidUrl(CharSequence url) {
        return Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * if tag starts with an entry of G_TAGS return the index of that entry, if not return -1
     *
     * @param tag to check
     * @return integer represent tag
     */
    public static int tagType(String tag) {
        if (tag != null) {
            for (int index = 0; index < G_TAGS.length; index++) {
                if (tag.startsWith(G_TAGS[index])) {
                    return index;
                }
            }
        }

        return -1;
    }

    /**
     * trim string, remove leading whitespaces and all backslashes;
     * lines starting with "##" become empty
     *
     * @param line {@link String} to trim
     * @return {@link String}
     */
    public static String trim(String line) {
        // A null line gives null; callers calling isEmpty on the result need non-null input.
        String result = null;
        if (line != null) {
            result = "";
            line = line.replaceFirst("^\\s+", "");
            // Removes every backslash anywhere in the line, not only at the edges.
            line = line.replaceAll("\\\\", "");
            result = line.startsWith("##") ? "" : line;
        }

        return result;
    }

    /**
     * @param line tag
     * @return hash map with "n" as a length of the segment and optional "o" as
     * a start byte of the segment
     */
    public static Map<String, String> parseBYTERANGE(String line) {
        HashMap<String, String> result = new HashMap<String, String>();
        // Both groups may be empty strings: "#EXT-X-BYTERANGE:500" gives n="500", o="".
        Pattern p = Pattern.compile("#EXT-X-BYTERANGE:(\\d*)[@]?(\\d*)");
        Matcher m = p.matcher(line);

        if (m.find()) {
            result.put("n", m.group(1));
            result.put("o", m.group(2));
        }

        return result;
    }

    /**
     * @param line tag
     * @return duration of media segment
     */
    public static int parseINF(String line) {
        // Only the whole-second part is read: "#EXTINF:9.8," gives 9; a line without digits gives
        // 0.
        Pattern p = Pattern.compile("#EXTINF:(\\d+)");
        Matcher m = p.matcher(line);

        if (m.find()) {
            return Integer.parseInt(m.group(1));
        }

        return 0;
    }

    /**
     * @param line contendID string
     * @return map with "contentID" and "prmSyntax" when found
     */
    public static Map<String, String> parseKEY(String line) {
        HashMap<String, String> result = new HashMap<String, String>();

        // Value stops at '&', '|', '^' or a quote; only the first match is stored, under
        // "contentID" whether the key was contentID or key.
        Pattern p = Pattern.compile("((?i)contentID|(?i)key)=([^&|^\"]+)");
        Matcher m = p.matcher(line);
        if(m.find()){
        	NMPLog.d(TAG, MessageBuilder.builder("contentID count ").append(m.groupCount()).toString());
        	NMPLog.d(TAG, "key "+m.group(1));
        	NMPLog.d(TAG, "contentID value " + m.group(2));
        	result.put("contentID", m.group(2));
        }

        // Takes everything after "prm=" up to the next quote.
        p = Pattern.compile("(?i)prm=([^\"]+)");
        m = p.matcher(line);
        if (m.find()) {
        	NMPLog.d(TAG, MessageBuilder.builder("prmSyntax ").append(m.group(1)).toString());
            result.put("prmSyntax", m.group(1));
        }

        return result;
    }

    public static Map<String, String> parseMEDIA(String line) {

        // Returns null for null input, otherwise a map holding only the attributes found.
        if (line == null) {
            return null;
        }

        HashMap<String, String> result = new HashMap<String, String>();
        Matcher m = null;
        // TYPE values other than AUDIO, VIDEO or SUBTITLES are not recorded.
        Pattern p = Pattern.compile("TYPE=(AUDIO|VIDEO|SUBTITLES)");
        m = p.matcher(line);
        if (m.find())
            result.put("TYPE", m.group(1));

        p = Pattern.compile("GROUP-ID=\"([^\"]+)\"");
        m = p.matcher(line);
        if (m.find())
            result.put("GROUP-ID", m.group(1));

        p = Pattern.compile("NAME=\"([^\"]+)\"");
        m = p.matcher(line);
        if (m.find())
            result.put("NAME", m.group(1));

        p = Pattern.compile("URI=\"([^\"]+)\"");
        m = p.matcher(line);
        if (m.find())
            result.put("URI", m.group(1));

        return result;
    }

    public static Map<String, String> parseStreamInf(String line) {

        if (line == null) {
            return null;
        }

        // Quoted values keep their commas; unquoted ones end at a comma. Example:
        // BANDWIDTH=800000,CODECS="a,b" gives BANDWIDTH=800000 and CODECS=a,b.
        Pattern p = Pattern.compile("([A-Z0-9\\-]+)=(?:(?:\"([^\"]+)\")|([^,]+))");
        Matcher m = p.matcher(line);
        HashMap<String, String> result = new HashMap<String, String>();
        String key = null, value = null;

        while (m.find()) {
            key = m.group(1);
            value = m.group(2);

            if (value == null) {
                value = m.group(3);
            }

            // Empty values are skipped, so a key with no value is absent from the map.
            if (!value.isEmpty()) {
                NMPLog.d(TAG, "key: " + key + " , value= " + value);
                result.put(key, value);
            }
        }

        return result;
    }
}
