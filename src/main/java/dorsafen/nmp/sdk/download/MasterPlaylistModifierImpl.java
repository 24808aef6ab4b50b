/*
 * Rewrites an HLS master playlist, read line by line, so that it keeps only the variant whose
 * BANDWIDTH equals the "Bitrate" option, and renames every #EXT-X-MEDIA rendition to a local file
 * name. Tag numbers come from Parser.tagType, so each case value is a position in Parser.G_TAGS.
 * Renditions are recorded in a map from their original URI to the new name. That map is checked
 * again when the chosen variant's URL line is written. Lines are emitted with CRLF endings, and
 * blank or "##" lines are dropped by Parser.trim.
 */
package dorsafen.nmp.sdk.download;

import app.util.MessageBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

import dorsafen.nmp.sdk.NMPLog;

/**
 * MasterPlaylistModifierImpl class implements IPlaylistModifier interface for
 * Master playlist
 * it only save selected variant stream bitrate, and modify
 * #EXT-X-MEDIA lines if contains
 * 
 */
public class MasterPlaylistModifierImpl implements IPlaylistModifier {
    
    public static final String TAG = "MasterPlaylistModifierImpl";

    @Override
    public StringBuffer modifyPlayListContent(BufferedReader reader, Map<String, String> options) throws IOException {

        StringBuffer content = new StringBuffer();
        // A missing "Bitrate" option aborts with an IOException; a non-numeric value throws
        // NumberFormatException from parseInt below.
        String bitrate = options.get("Bitrate");
        if (bitrate == null) {
            throw new IOException();
        }

        int selectedBitrate = Integer.parseInt(bitrate);
        int bandwidth = 0;

        // If the reader reports no data ready, the loop is skipped and an empty buffer is
        // returned.
        if (reader.ready()) {

            String line = null;
            // Set by #EXTINF or #EXT-X-STREAM-INF so that the next untagged line is treated as the
            // URL belonging to that tag.
            boolean bIsHearStreamDirective = false;
            boolean bIsFoundBandwidth = false;
            HashMap<String, String> mediaUrlNames = new HashMap<String, String>();
            // Counts #EXT-X-MEDIA lines, which keeps each saved rendition name unique even when
            // TYPE and GROUP-ID repeat.
            int index = 0;

            while ((line = reader.readLine()) != null) {
                line = Parser.trim(line);

                if (line.isEmpty()) {
                    continue;
                }

                boolean bIsNormalLine = true;

                switch (Parser.tagType(line)) {
                    case 1: // #EXTINF
                        bIsHearStreamDirective = true;
                        break;

                    case 2: // #EXT-X-BYTERANGE
                    case 3: // #EXT-X-TARGETDURATION
                    case 4: // #EXT-X-MEDIA-SEQUENCE
                    case 6: // #EXT-X-PROGRAM-DATE-TIME
                    case 8: // #EXT-X-PLAYLIST-TYPE
                    case 9: // #EXT-X-ENDLIST
                    case 12: // #EXT-X-DISCONTINUITY
                        // have to keep normal line unchanged
                        break;

                    case 10: // #EXT-X-MEDIA
                        Map<String, String> map = Parser.parseMEDIA(line);
                        String type = map.get("TYPE");
                        String grIdentifier = map.get("GROUP-ID");
                        String name = map.get("NAME");
                        String media_uri = map.get("URI");

                        // For example, TYPE=AUDIO with GROUP-ID="aac" on the first media line
                        // gives "AUDIO_aac_0.m3u8"; a missing attribute appears as "null" in the
                        // name.
                        String saveTrackILevel = type + "_" + grIdentifier + "_" + index + ".m3u8";
                        mediaUrlNames.put(media_uri, saveTrackILevel);

                        name = MessageBuilder.withNumber(name, index);
                        index++;

                        // quoteReplacement keeps any $ or backslash in the new value from being
                        // read as a group reference by replaceAll.
                        line = line.replaceAll("NAME=\"[^\"]+\"", Matcher.quoteReplacement("NAME=\"" + name + "\""));
                        line = line.replaceAll("URI=\"[^\"]+\"", Matcher.quoteReplacement("URI=\"" + saveTrackILevel + "\""));
                        NMPLog.d(TAG, "modify EXT-X-MEDIA line: " + line);
                        break;
                        
                    case 11: // #EXT-X-STREAM-INF
                        bIsHearStreamDirective = true;
                        Map<String, String> streamInfos = Parser.parseStreamInf(line);
                        
                        String streamBandwidth = streamInfos.get("BANDWIDTH");
                        if (streamBandwidth != null) {
                        	bandwidth = Integer.parseInt(streamBandwidth);
                        	NMPLog.d(TAG, "bandwidth: " + bandwidth);
                        	bIsFoundBandwidth = true;
                        }
                        // With a selected bitrate of 800000, a variant with BANDWIDTH=400000 is
                        // skipped and one with 800000 is copied; bandwidth keeps its previous
                        // value if the attribute is absent.
                        if (bandwidth == selectedBitrate) {
                        	NMPLog.i(TAG, "Save selected stream: " + bandwidth);
                            content.append(line);
                            content.append("\r\n");
                        }
                        // only the selected stream line is written, above
                        bIsNormalLine = false;
                        break;
                        
                    case 14: // #EXT-X-I-FRAME-STREAM-INF
                        // I-frame stream lines are not kept
                        bIsNormalLine = false;
                        break;

                    default:
                        // The URL of a variant that was not selected is dropped by the continue
                        // below, so only the chosen variant's URL reaches the output.
                        if (bIsHearStreamDirective) { // meet the url line
                        	if(bIsFoundBandwidth && bandwidth == selectedBitrate) {
                            	// A variant URL that was also a rendition URI reuses that
                            	// rendition's saved name; otherwise a name is built from the
                            	// bandwidth.
                            	String urlPath = mediaUrlNames.get(line);
                            	if (urlPath == null) {
                            		//if cannot find in mediaUrlNames list, url is just name of file.m3u8
                            		urlPath = MessageBuilder.wrapNumber("VIDEO_", bandwidth, ".m3u8");
                            	}
                            	NMPLog.i(TAG, "urlPath: " + urlPath);
                            	content.append(urlPath);
                            	content.append("\r\n");
                            	// Resetting stops a later URL from matching unless a new
                            	// #EXT-X-STREAM-INF sets the bandwidth again.
                            	bIsFoundBandwidth = false;
                            	bandwidth = 0;
                        	}
                        	
                        	bIsHearStreamDirective = false;
                            continue;
                        }
                        break;
                }

                // Cases 11 and 14 clear this flag, so those tags reach the output only through the
                // explicit append in case 11, if at all.
                if (bIsNormalLine) {
                    content.append(line);
                    content.append("\r\n");
                }

            }
        }

        return content;
    }

}
