package app.settings;

import app.device.chooser.InsertPinDialog;
import app.content.model.ScheduledSlot;

/**
 * Pin dialog listener for one seek bar selection; it applies the held option only after the pin is
 * confirmed.
 */
public class ParentalPinCallback implements InsertPinDialog.PinDialogListener {

    public final ParentalControlsFragment parentFragment;
    public final ScheduledSlot option;

    public ParentalPinCallback(ParentalControlsFragment parentalControlsFragment, ScheduledSlot opt) {
        this.parentFragment = parentalControlsFragment;
        this.option = opt;
    }

    @Override
    public void onPinSucceeded() {
        // The fragment re-enables the seek bar inside applySelection.
        parentFragment.applySelection(option);
    }

    @Override
    public void onPinShown() {
        // Allow seek bar changes again
        parentFragment.preventSeekBarCallback = false;
    }

    @Override
    public void onPinFailed() {
        // Allow seek bar changes again
        parentFragment.preventSeekBarCallback = false;
    }

    @Override
    public void onCancelled() {
        //Re-set the adapter so that the options are truly "disabled"
        parentFragment.loadOptions();
        //Rebuild the adapter with the values once again
        if (parentFragment.parentalOptionsAdapter != null) {
            parentFragment.parentalOptionsAdapter.notifyDataSetChanged();
        }
        // Allow any swipe click in seek bar when pin dialog is cancelled
        parentFragment.preventSeekBarCallback = false;
        // Returns the thumb to the previous position since the new option was not applied.
        parentFragment.updateSeekBarPosition(parentFragment.parentalOptionsSeekBar, false);
    }

    @Override
    public void onDismissed() {
        //Re-set the adapter so that the options are truly "disabled"
        parentFragment.loadOptions();
        //Rebuild the adapter with the values once again
        if (parentFragment.parentalOptionsAdapter != null) {
            parentFragment.parentalOptionsAdapter.notifyDataSetChanged();
        }
        // Allow any swipe click in seek bar when pin dialog is dismissed
        parentFragment.preventSeekBarCallback = false;
    }
}
