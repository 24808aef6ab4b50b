package app.settings;

import app.device.chooser.InsertPinDialog;

/**
 * Maps the parental-control PIN dialog outcome onto the fragment: cancel reverts the toggled
 * switch, success applies the change.
 */
public class ActionCallbacks implements InsertPinDialog.PinDialogListener{

    public final ParentalControlsFragment.ControllerHandler handler;

    public ActionCallbacks(ParentalControlsFragment.ControllerHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCancelled() {
        // Cancelling undoes the switch flip the user made before being asked for the PIN.
        ParentalControlsFragment.revertSwitch(handler.fragment);
    }

    @Override
    public void onPinSucceeded() {
        ParentalControlsFragment.onSwitchConfirmed(handler.fragment);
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
