// Stand-in for com.google.android.gms.cast.framework.media.RemoteMediaClient (Google Cast SDK):
// media commands to a cast receiver. No receiver is ever connected here, so there is no media
// session and every command completes at once with API_NOT_CONNECTED.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

/**
 * Commands ignore their arguments; each returns a new DoneResult built around the not-connected
 * status.
 */
public class RemoteMediaClient {

    public interface MediaChannelResult extends Result {
    }

    public boolean hasMediaSession() {
        return false;
    }

    public PendingResult<MediaChannelResult> load(MediaLoadRequestData loadRequestData) {
        return notConnected();
    }

    public PendingResult<MediaChannelResult> play() {
        return notConnected();
    }

    public PendingResult<MediaChannelResult> pause() {
        return notConnected();
    }

    public PendingResult<MediaChannelResult> seek(long position) {
        return notConnected();
    }

    public PendingResult<MediaChannelResult> setActiveMediaTracks(long[] trackIds) {
        return notConnected();
    }

    private static PendingResult<MediaChannelResult> notConnected() {
        return new DoneResult(new Status(CommonStatusCodes.API_NOT_CONNECTED));
    }

    /** A result that is complete from the start. */
    private static final class DoneResult extends PendingResult<MediaChannelResult> {
        private final MediaChannelResult result;
        private boolean canceled;

        DoneResult(final Status status) {
            this.result = new MediaChannelResult() {
                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }

        @Override
        public MediaChannelResult await() {
            return result;
        }

        @Override
        public MediaChannelResult await(long time, TimeUnit unit) {
            return result;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public void setResultCallback(ResultCallback<? super MediaChannelResult> callback) {
            // Runs the callback at once on the caller's thread; the library's pending results post
            // it through a handler instead.
            if (!canceled) {
                callback.onResult(result);
            }
        }

        @Override
        public void setResultCallback(ResultCallback<? super MediaChannelResult> callback, long time, TimeUnit unit) {
            setResultCallback(callback);
        }

        @Override
        public void addStatusListener(StatusListener listener) {
            listener.onComplete(result.getStatus());
        }
    }
}
