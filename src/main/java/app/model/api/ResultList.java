/*
 * Named list type so Gson can read an array of media assets.
 */
package app.model.api;

import java.util.ArrayList;

public class ResultList extends ArrayList<MediaAsset> {
}
