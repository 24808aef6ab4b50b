/*
 * Named list type so Gson can read an array of series recordings.
 */
package app.model.api;

import java.util.ArrayList;

public class SeriesRecordingList extends ArrayList<SeriesRecording2> {

}
