/*
 * Rewrites an HLS media playlist so each segment URL points at a local file. When a "MediaFolder"
 * option is given, each URL that follows an #EXTINF tag and contains a dot is cut to its file
 * name. That name is then prefixed with the folder and a running segment counter. #EXT-X-BYTERANGE
 * lines are removed, blank and "##" lines are skipped, other lines pass through unchanged, and
 * output lines end with CRLF.
 */
package dorsafen.nmp.sdk.download;

import app.util.MessageBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Map;

/**
 * MediaPlaylistModifierImpl implements IPlaylistModifier interface for media
 * playlist.
 * it change segment to "segmentID_segmentName"
 */
public class MediaPlaylistModifierImpl implements IPlaylistModifier {

    @Override
    public StringBuffer modifyPlayListContent(BufferedReader reader, Map<String, String> options) throws IOException {

        StringBuffer content = new StringBuffer();

        if (reader.ready()) {

            String line = null;
            // Set by #EXTINF and cleared after one URL is renamed, so the counter advances once
            // per renamed segment.
            boolean bIsHaveUrl = false;
            int segmentID = 0;

            while ((line = reader.readLine()) != null) {
                line = Parser.trim(line);

                if (line.isEmpty()) {
                    continue;
                }

                switch (Parser.tagType(line)) {
                    case 1: // #EXTINF
                        bIsHaveUrl = true;
                        break;

                    case 2: // #EXT-X-BYTERANGE lines are dropped
                        continue;

                    case 3: // #EXT-X-TARGETDURATION
                    case 4: // #EXT-X-MEDIA-SEQUENCE
                    case 5: // #EXT-X-KEY
                    case 6: // #EXT-X-PROGRAM-DATE-TIME
                    case 8: // #EXT-X-PLAYLIST-TYPE
                    case 9: // #EXT-X-ENDLIST
                    case 12: // #EXT-X-DISCONTINUITY
                        break;
                        
                    default:
                        // segment urls are only renamed when a MediaFolder option is given
                        String saveSubFolder = options.get("MediaFolder");
                        if (saveSubFolder != null && bIsHaveUrl && Parser.isSegmentUrl(line)) {
                            // An empty MediaFolder value still enables renaming but adds no folder
                            // prefix.
                            String folderName = (saveSubFolder == null || saveSubFolder.isEmpty()) ? "" : MessageBuilder.join(saveSubFolder, "/");
                            
                            // Query parameters are cut only when the URL contains a slash, so
                            // "seg.ts?x=1" keeps its query.
                            int i = line.lastIndexOf("/");
                            if(i != -1){
                            	line = line.substring(i+1); //get file name
                            	 
                            	//Strip query params 
                            	 i = line.indexOf("?");
                        		 if(i != -1){
            					 line = line.substring(0, i);
                            	 }
                            }
                            
                            line = folderName + segmentID + "_" + line;
                            segmentID++;
                            bIsHaveUrl = false;
                        }
                        break;
                }

                content.append(line);
                content.append("\r\n");
            }
        }

        return content;
    }
}
