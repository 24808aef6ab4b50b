/*
 * Callbacks for a picker reporting the chosen AccessibilityOption or its dismissal.
 */
package app.badge;

import f.l.e.drm.model.AccessibilityOption;

public interface PickerDialogListener {
    void onItemSelected(AccessibilityOption selectedOption);
    void onDismiss();
}
