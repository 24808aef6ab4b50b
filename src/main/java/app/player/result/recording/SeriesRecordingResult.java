/*
 * LoadResult variant holding SeriesRecording items; the list stays null until a caller sets it.
 */
package app.player.result.recording;

import com.calmetra.vodafonetv.lib.model.SeriesRecording;

import app.player.result.LoadResult;

import java.util.List;

public class SeriesRecordingResult extends LoadResult {
  // The list of series recording
  public List<SeriesRecording> seriesRecordings;
}
