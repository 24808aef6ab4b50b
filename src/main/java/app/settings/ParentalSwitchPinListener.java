/*
 * Routes PIN dialog results for a parental switch to ParentalControlsFragment's static helpers: a
 * cancel reverts the switch, a correct PIN confirms the change, and the other callbacks do
 * nothing.
 */
package app.settings;

import app.device.chooser.InsertPinDialog;

public class ParentalSwitchPinListener implements InsertPinDialog.PinDialogListener{

    /**
     * Fragment handed to those helpers on each callback.
     */
    public final ParentalControlsFragment fragment;

    public ParentalSwitchPinListener(ParentalControlsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancelled() {
        ParentalControlsFragment.revertSwitch(fragment);
    }

    @Override
    public void onPinSucceeded() {
        ParentalControlsFragment.onSwitchConfirmed(fragment);
    }

    @Override
    public void onDismissed() {
        // No-op
    }

    @Override
    public void onPinShown() {
        // No-op
    }

    @Override
    public void onPinFailed() {
        // No-op
    }
}
