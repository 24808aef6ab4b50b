// Stand-in for the DRM vendor's device-integrity library (com.dorsafen.annanas), which no
// registry serves. Only the member the app calls, isRooted(), is given: it looks for the usual
// signs of a rooted device (test-keys build, su binaries, superuser app).
package com.dorsafen.annanas;

import android.os.Build;

import java.io.File;

public final class AnNaNaS {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/su/bin/su", "/system/app/Superuser.apk"
    };

    private AnNaNaS() {
    }

    public static boolean isRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
