/*
 * Maps DRM status strings to constants, each holding its lowercase text in val. getError
 * lowercases its input before comparing, so "DENIED" matches Denied. Null, empty or unmatched
 * input falls back to InternalEror.
 */
package app.drm.status;

import android.text.TextUtils;

public enum DrmErrorType {
    Denied("denied"),
    InvalidDomain("invalid domain"),
    InvalidUser("invalid user"),
    InvalidAccessToken("invalid access token"),
    InvalidDevice("invalid device"),
    AssetDoesntExistInvalid("asset doesn\u2019t exist/invalid"),
    Compromised("compromised"),
    InternalEror("internal error"),
    Granted("granted");

    public String val;

    DrmErrorType(String s) {
        val = s;
    }

    public static DrmErrorType getError(String val) {
        if (TextUtils.isEmpty(val)) {
            return InternalEror;
        }

        String valLowerCase = val.toLowerCase();
        for (DrmErrorType drmErrorType : DrmErrorType.values()) {
            if (drmErrorType.getVal().equals(valLowerCase)) {
                return drmErrorType;
            }
        }

        return InternalEror;
    }

    public String getVal() {
        return val;
    }
}
