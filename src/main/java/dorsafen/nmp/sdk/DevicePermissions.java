package dorsafen.nmp.sdk;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DevicePermissions {
    public static final String TAG = "DevicePermissions";

    public static final int VERSION_CODE_M = 23; // android.os.Build.VERSION_CODES.M

    /**
     * Every member is static; this constructor exists only to fail any attempt to create an
     * instance.
     */
    public DevicePermissions() {
        // this is a static class and should not be instantiated
        throw new IllegalStateException("DevicePermissions is a static class and cannot be instantiated");
    }

    public static boolean isReadPermissionGranted(Context context, String mediaUri) {
        if (Build.VERSION.SDK_INT < VERSION_CODE_M)
            return true;

        if (mediaUri.startsWith(ContentResolver.SCHEME_FILE + "://"))
            return isPermissionGranted(context, mediaUri, Manifest.permission.READ_EXTERNAL_STORAGE);

        return true;
    }

    public static boolean isWritePermissionGranted(Context context, String fileName) {
        if (Build.VERSION.SDK_INT < VERSION_CODE_M)
            return true;

        return isPermissionGranted(context, fileName, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @TargetApi(19)
    public static List<File> getPackageLocations(Context context) {
        ArrayList<File> output = new ArrayList<File>();

        // Each directory array can hold null entries for storage volumes that are unavailable,
        // which isPermissionGranted skips.
        if (context.getExternalCacheDirs() != null)
            Collections.addAll(output, context.getExternalCacheDirs());

        if (context.getExternalFilesDirs(null) != null)
            Collections.addAll(output, context.getExternalFilesDirs(null));

        if (context.getObbDirs() != null)
            Collections.addAll(output, context.getObbDirs());

        return output;
    }

    public static boolean isPermissionGranted(Context context, String mediaUri, String permission) {
        for (File file : getPackageLocations(context)) {
            if (file != null) {
                String filePath = file.getAbsolutePath();
                if (permission.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE))
                    filePath = ContentResolver.SCHEME_FILE + "://" + filePath;

                if (mediaUri.startsWith(filePath)) {
                    NMPLog.d(TAG, "Storage path is within application package location");
                    return true;
                }
            }
        }

        // Runs only when the target lies outside the app's own directories, and asks whether this
        // process and user id hold the permission.
        if (context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
            NMPLog.d(TAG, "Storage path access is granted");
            return true;
        }
        NMPLog.e(TAG, "PERMISSION ERROR: ERROR_NO_STORAGE_ACCESS");
        return false;
    }
}
