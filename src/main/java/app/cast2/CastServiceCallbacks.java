/*
 * Turns PIN dialog outcomes into remote actions for the cast service. A cancelled or successful
 * PIN entry is sent through EventDispatcher as a request built from the app key name, and a
 * dismissal clears the cast service's remote bar state.
 */
package app.cast2;

import com.calmetra.vodafonetv.service.CastService;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.catalog.store.sync.RealmHelper;
import app.device.chooser.InsertPinDialog;
import app.remote.request.PinCancelledActionRequest;
import app.remote.request.PinInsertedActionRequest;

public class CastServiceCallbacks implements InsertPinDialog.PinDialogListener {

    /**
     * Cast service whose remote bar state is cleared when the dialog is dismissed.
     */
    public final CastService castService;

    public CastServiceCallbacks(CastService castService) {
        this.castService = castService;
    }

    @Override
    public void onCancelled() {
        RealmHelper.getMenuDataLoader();
        String appKeyName = AppUtils.getAppKeyName();

        PinCancelledActionRequest request = new PinCancelledActionRequest(appKeyName);
        EventDispatcher.dispatchUpdate(request);
    }

    @Override
    public void onDismissed() {
        castService.clearRemoteBarState();
    }

    @Override
    public void onPinSucceeded() {
        RealmHelper.getMenuDataLoader();
        String appKeyName = AppUtils.getAppKeyName();

        PinInsertedActionRequest request = new PinInsertedActionRequest(appKeyName, true);
        EventDispatcher.dispatchUpdate(request);
    }

    /**
     * Showing the dialog and a wrong PIN send nothing; only cancel, dismiss and success have an
     * effect.
     */
    @Override
    public void onPinShown() {
        // No-op
    }

    @Override
    public void onPinFailed() {
        // No-op
    }
}
