package common.drm;

import android.text.TextUtils;

import device.playback.DrmInfo;

/**
 * Checks on the DRM data the backend sends with a device or a playback source, before it is kept
 * as the SSP token or as the DRM info of a playback.
 */
public final class DrmChecks {

    /** Scheme of the custom DRM plugin data that carries the SSP token. */
    public static final String CUSTOM_DRM_SCHEME = "CUSTOM_DRM";

    private DrmChecks() {
    }

    /** True when there is no DRM data or it carries no license data. */
    public static boolean isDrmEmpty(DrmInfo drm) {
        return drm == null || TextUtils.isEmpty(drm.licenseData);
    }

    /** True when the DRM data carries license data under the custom DRM scheme. */
    public static boolean isDrmValid(DrmInfo drm) {
        return !isDrmEmpty(drm) && CUSTOM_DRM_SCHEME.equals(drm.drmScheme);
    }
}
