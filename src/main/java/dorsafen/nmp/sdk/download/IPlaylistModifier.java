package dorsafen.nmp.sdk.download;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Map;

/**
 * Rewrites a downloaded playlist so that it points at the downloaded files.
 */
public interface IPlaylistModifier {
    StringBuffer modifyPlayListContent(BufferedReader reader, Map<String, String> options) throws IOException;
}
