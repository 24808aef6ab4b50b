package app.cast;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.common.api.Status;
import com.calmetra.remotesdk.model.chromecast.PlayChromecast;

import app.remote.status.RemoteAnalytics;
import app.cast.framework.internal.o;
import f.f.a.b.c.f.t.d_2;
import f.f.a.b.c.f.t.n_2;
import f.f.a.b.d.i.e_2;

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
    d_2 mediaRemoteClient = CastManager.getMediaClient(controller);
    long mediaSeekMilliseconds;

    // Without a media client nothing is sent and no result is posted.
    if (mediaRemoteClient != null) {
      // Stream position is held in whole seconds; the load request wants milliseconds, so 90
      // becomes 90000.
      mediaSeekMilliseconds = TimeUnit.SECONDS.toMillis(chromecast.media.streamPosition);
      MediaLoadRequestData data = new MediaLoadRequestData.
          Builder()
          .setMediaInfo(mediaInfo)
          .setAutoplay(true)
          .setCurrentTime(mediaSeekMilliseconds)
          .build();

      f.a.a.c0.d_2.j("Must be called from the main thread.");
      e_2 request;
      // When the client reports false from G(), a result carrying code 17 is built instead of
      // queuing a load, so the callback below still fires.
      if (!mediaRemoteClient.G()) {
        request = d_2.A(17, null);
      } else {
        n_2 loadRequest = new n_2(mediaRemoteClient, data);
        d_2.z(loadRequest);
        request = loadRequest;
      }

      request.b(new e_2.a() {
        @Override
        public void a(Status status) {
          CastManager.log(controller, "cast() | onMediaLoadResult() | status = " + f.a.a.c0.d_2.P(status.e));
          RemoteAnalytics.postCastResult(status.e);
          // a failed load is reported a second time only when no cast session is up
          if (status.e != 0) {
            boolean sessionActive = false;
            try {
              o session = controller.castSession;
              boolean active = session != null && (session.b() || session.a());
              if (session != null) {
                session.b();
              }
              if (session != null) {
                session.a();
              }
              sessionActive = active;
            } catch (Exception ignored) {
            }
            if (sessionActive) {
              return;
            }
          }
          RemoteAnalytics.postCastResult(status.e);
        }
      });
    }
  }
}
