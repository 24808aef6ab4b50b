/*
 * Supplies runtime permission lists for the app and holds static float settings for zoom, tilt,
 * sensitivity, yaw and distance. The required list is built from a secure-settings value on the
 * first call and then cached.
 */
package app.badge;

import android.Manifest;
import android.provider.Settings;

import app.analytics.tracking.AppDeviceInfo;
import com.calmetra.TxtUtl;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the runtime permissions the app asks for, plus shared float settings.
 */
public class PermissionConfig {

    public static float minZoom = 1.8f;
    public static float maxZoom = 1.9f;
    public static float minTilt = -90f;
    public static float maxTilt = 90f;
    public static float defaultZoom = 2.0f;
    public static float sensitivity = 0.5f;
    public static float yawRange = 360f;
    public static float maxDistance = 100f;

    public static List<String> cachedPermissions;


    public static List<String> getRequiredPermissions() {
        // Once built, the same list instance is returned on every call, so a later change to the
        // device value is not seen.
        if (cachedPermissions != null) {
            return cachedPermissions;
        }
        List<String> permissions = new ArrayList<>();

        final String secureAceId = Settings.Secure.getString(VodafoneTVLibApp.getContext().getContentResolver(), TxtUtl.b_2.a.isEmpty(3));
        // READ_PHONE_STATE is added only when AppDeviceInfo.isNotEmulatorId rejects the secure
        // value; otherwise the list stays empty.
        if (!AppDeviceInfo.isNotEmulatorId(secureAceId)) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        cachedPermissions = permissions;
        return permissions;
    }

    public static final List<String> cameraPermission = Collections.singletonList(Manifest.permission.CAMERA);
}
