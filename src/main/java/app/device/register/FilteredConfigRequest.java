/*
 * Narrows a DeviceConfigRequest through isFeatureEnabled: a flag counts as enabled only if
 * allowedSections contains it.
 */
package app.device.register;

import java.util.Arrays;
import java.util.List;

import app.model2.DeviceType;

/**
 * Device config request that only accepts the data collection, FAQ definition
 * and third-party app sections.
 */
public class FilteredConfigRequest extends DeviceConfigRequest {
    public final List<FeatureFlag> allowedSections = Arrays.asList(FeatureFlag.DataCollection,
                                                                   FeatureFlag.FaqsDefinition,
                                                                   FeatureFlag.ThirdPartyApps);

    public FilteredConfigRequest(String sessionKey, DeviceType deviceType, boolean useDms) {
        super(sessionKey, deviceType, useDms);
    }

    @Override
    public boolean isFeatureEnabled(FeatureFlag flag) {
        // This is a plain list lookup, so adding a flag to allowedSections is the only way to
        // enable another section.
        return allowedSections.contains(flag);
    }
}
