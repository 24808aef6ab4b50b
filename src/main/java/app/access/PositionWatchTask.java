/*
 * Runs every 2 s while a download plays, reading the controller's current request. While more than
 * 60 remains before the end, it marks the download WATCHING and clears the stored base. Within the
 * last 60, it records the first position seen as the base and marks the download WATCHED once the
 * position is more than 5 past it. For example, with a duration of 3600 the base becomes 3545 and
 * WATCHED is set above 3550. The asset changes locally only when DownloadManager2 reports that the
 * update succeeded.
 */
package app.access;

import com.calmetra.vodafonetv.lib.model.DownloadAsset;

import app.catchup.time.PlaybackActionRequest;
import app.model2.PlaybackEvent;
import app.model2.ViewingProgress;

import java.util.TimerTask;

public class PositionWatchTask extends TimerTask {

    public final PlaybackController playback;

    public PositionWatchTask(PlaybackController controller) {
        this.playback = controller;
    }

    @Override
    public void run() {
        PlaybackActionRequest input = playback.currentState;
        if (input == null || !input.isPlaying || (input.asset == null || !(input.asset instanceof DownloadAsset))) {
            return;
        }

        DownloadAsset download = (DownloadAsset) input.asset;
        long max = input.duration;
        long position = playback.adjustedPosition(PlaybackEvent.Position, input.playerPosition);
        if (max - position <= 60) {
            if (playback.watchBaseMillis == -1) {
                playback.watchBaseMillis = position;
            }
            if (position - playback.watchBaseMillis > 5) {
                if (DownloadManager2.getInstance().updateWatchState(download, ViewingProgress.WATCHED)) {
                    download.setWatchState(ViewingProgress.WATCHED);
                }
            }
        } else {
            if (DownloadManager2.getInstance().updateWatchState(download, ViewingProgress.WATCHING)) {
                download.setWatchState(ViewingProgress.WATCHING);
            }
            playback.watchBaseMillis = -1;
        }
    }
}
