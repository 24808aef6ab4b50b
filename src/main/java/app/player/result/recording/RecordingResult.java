/*
 * LoadResult that also carries a list of Recording objects, null until assigned.
 */
package app.player.result.recording;

import com.calmetra.vodafonetv.lib.model.Recording;

import app.player.result.LoadResult;

import java.util.List;

public class RecordingResult extends LoadResult {
  // The list of recordings
  public List<Recording> recordings;
}
