/*
 * Shares one parser through a static field and leaves FTU config parsing to subclasses, while
 * parsePictureObjects turns a JSON object keyed by "WIDTHxHEIGHT" into PictureObjects carrying
 * URL, size and aspect ratio.
 */
package app.config.loader;

import com.calmetra.vodafonetv.lib.model.FTUConfig;
import com.calmetra.vodafonetv.lib.model.PictureObject;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FtuConfigParser {
    public static FtuConfigParser instance;

    public abstract FTUConfig parseFtuConfig(String ftuConfigXMLString) throws JSONException;

    /**
     * Null input gives null, not an empty list.
     */
    public ArrayList<PictureObject> parsePictureObjects(JSONObject picturesJson) {
        if (picturesJson == null)
            return null;

        ArrayList<PictureObject> picturesList = new ArrayList<>();
        PictureObject pict;
        for (Iterator iter = picturesJson.keys(); iter.hasNext(); ) {
            String key = (String) iter.next();

            // Lowercasing lets "1280X720" split like "1280x720", giving width 1280, height 720 and
            // ratio about 1.78; a key without an x or with non-numeric parts throws an exception
            // that the catch below does not handle.
            String[] tokens = key.toLowerCase().split("x");
            try {
                pict = new PictureObject();
                pict.width = Integer.parseInt(tokens[0]);
                pict.height = Integer.parseInt(tokens[1]);
                pict.url = picturesJson.getString(key);
                // Double division means a height of 0 gives Infinity or NaN instead of throwing.
                double ratio = pict.width / (double) pict.height;
                pict.ratio = ratio;
                picturesList.add(pict);
            } catch (JSONException err) {
                continue; // Discard this picture
            }
        }
        return picturesList;
    }
}
