/*
 * Named list type so Gson can read an array of recording programmes.
 */
package app.model.api;

import java.util.ArrayList;

public class RecordingList extends ArrayList<RecordingProgramme> {
}
