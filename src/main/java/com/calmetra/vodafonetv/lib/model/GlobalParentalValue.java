/*
 * ParentalValue whose default setting also counts as on when it is selectable and at least one of
 * its options is a default.
 */
package com.calmetra.vodafonetv.lib.model;

import java.util.List;
import java.util.Map;

public class GlobalParentalValue extends ParentalValue {

    public GlobalParentalValue(Integer id, String name, String title, Map<String, String> labels, List<String> aliases, Boolean defaultValue, boolean selectable, int orderNumber, boolean hide, List<ParentalValueOption> options) {
        super(id, name, title, labels, aliases, defaultValue, selectable, orderNumber, hide, options);
    }

    /**
     * Returns false for null or empty options and stops at the first option whose
     * getDefaultSetting is true.
     */
    private boolean hasDefaultOption() {
        List<ParentalValueOption> options = this.getOptions();
        if (options != null) {
            for (ParentalValueOption option : options) {
                if (option.getDefaultSetting()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean getDefaultSetting() {
        // For example, own default false, selectable true and one default option give true; the
        // same case with selectable false gives false.
        return super.getDefaultSetting() || (this.getSelectable() && hasDefaultOption());
    }
}
