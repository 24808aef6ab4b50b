/*
 * Keeps DeviceConfigRequest's constructor unchanged and answers every isFeatureEnabled query with
 * true.
 */
package app.device.register;

import app.model2.DeviceType;

/**
 * Device config request that accepts every section.
 */
public class PermissiveConfigRequest extends DeviceConfigRequest {
    public PermissiveConfigRequest(String sessionKey, DeviceType deviceType, boolean useDms) {
        super(sessionKey, deviceType, useDms);
    }

    @Override
    public boolean isFeatureEnabled(FeatureFlag flag) {
        return true;
    }
}
