/*
 * Receives the result of an asynchronous job-queue cancellation. It reads the sizes of the
 * cancelled and failed-to-cancel job lists and then discards both counts.
 */
package app.access;

import com.birbit.android.jobqueue.CancelResult;

public final class CancelCallback implements CancelResult.AsyncCancelCallback {
    public final String myName;

    public CancelCallback(String str) {
        this.myName = str;
    }

    @Override // com.birbit.android.jobqueue.CancelResult.AsyncCancelCallback
    public final void onCancelled(CancelResult cancelResult) {
        cancelResult.getCancelledJobs().size();
        cancelResult.getFailedToCancel().size();
    }
}
