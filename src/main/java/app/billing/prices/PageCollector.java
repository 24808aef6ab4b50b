/*
 * Counts down the page chains of one recordings fetch and completes the Single when all are done.
 * Each chain adds to the shared results list; the chain that brings the shared counter to zero
 * emits.
 */
package app.billing.prices;

import app.player.result.recording.RecordingResult;

import io.reactivex.SingleEmitter;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PageCollector implements RecordingsApi.PageCallback {

    public final List results;
    public final SingleEmitter<RecordingResult> emitter;
    public final AtomicInteger pendingCount;

    public PageCollector(final RecordingsApi api, final SingleEmitter<RecordingResult> emitter,
                         final AtomicInteger pendingCount, final List results) {
        super();
        this.emitter = emitter;
        this.pendingCount = pendingCount;
        this.results = results;
    }

    /**
     * Called once per finished chain. With a count of 2, the first call leaves 1 and the second
     * emits the full list.
     */
    public void finishOne() {
        if (pendingCount.decrementAndGet() == 0) {
            final RecordingResult result = new RecordingResult();
            result.succeeded = true;
            result.recordings = results;
            emitter.onSuccess(result);
        }
    }
}
