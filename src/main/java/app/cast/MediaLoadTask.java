/*
 * Loads a media item on the Chromecast of the current cast session and reports how the load ended.
 * run asks CastManager for the remote media client and builds a load request that starts playing
 * at once from the stream position carried by the PlayChromecast. It then attaches a listener to
 * the pending result, and that listener logs the status code and posts it to RemoteAnalytics.
 */
package app.cast;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.calmetra.remotesdk.model.chromecast.PlayChromecast;

import app.remote.status.RemoteAnalytics;

import java.util.concurrent.TimeUnit;

public class MediaLoadTask implements Runnable {

  public final CastManager controller;
  public final PlayChromecast chromecast;
  public final MediaInfo mediaInfo;

  public MediaLoadTask(CastManager controller, PlayChromecast chromecast, MediaInfo mediaInfo) {
    this.controller = controller;
    this.chromecast = chromecast;
    this.mediaInfo = mediaInfo;
  }

  @Override
  public void run() {
    // With no media client the task does nothing, and nothing is reported.
    RemoteMediaClient mediaRemoteClient = CastManager.getMediaClient(controller);
    long mediaSeekMilliseconds;

    if (mediaRemoteClient != null) {
      // The stream position is in seconds and the load request wants milliseconds, so a position
      // of 90 becomes 90000.
      mediaSeekMilliseconds = TimeUnit.SECONDS.toMillis(chromecast.media.streamPosition);
      MediaLoadRequestData data = new MediaLoadRequestData.
          Builder()
          .setMediaInfo(mediaInfo)
          .setAutoplay(true)
          .setCurrentTime(mediaSeekMilliseconds)
          .build();

      PendingResult<RemoteMediaClient.MediaChannelResult> request = mediaRemoteClient.load(data);

      request.addStatusListener(new PendingResult.StatusListener() {
        @Override
        public void onComplete(Status status) {
          CastManager.log("cast() | onMediaLoadResult() | status = " + CommonStatusCodes.getStatusCodeString(status.getStatusCode()));
          // Status code 0 is CommonStatusCodes.SUCCESS; every result, success or not, is posted
          // here once.
          RemoteAnalytics.postCastResult(status.getStatusCode());
          // a failed load is reported a second time only when no cast session is up
          if (status.getStatusCode() != 0) {
            boolean sessionActive = false;
            // Reading the session may throw, and any exception counts as no active session. A
            // session that is still connecting counts as active, just as a connected one does.
            try {
              CastSession session = controller.currentSession;
              boolean active = session != null && (session.isConnected() || session.isConnecting());
              sessionActive = active;
            } catch (Exception ignored) {
            }
            if (sessionActive) {
              return;
            }
          }
          if (status.getStatusCode() != 0) {
            RemoteAnalytics.postCastResult(status.getStatusCode());
          }
        }
      });
    }
  }
}
