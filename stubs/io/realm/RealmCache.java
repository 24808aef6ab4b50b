// Stand-in for Realm (io.realm.RealmCache), written for this build: the step that copies a file the
// app ships in its assets to where a Realm expects it, before the Realm is opened.
package io.realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.realm.exceptions.RealmException;

public final class RealmCache {
    private RealmCache() {
    }

    /** Copies the asset to the file unless the file is already there. */
    public static void copyFileIfNeeded(String assetFileName, File file) {
        if (file.exists()) {
            return;
        }
        try (InputStream in = BaseRealm.k.getAssets().open(assetFileName);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[4096];
            int read;
            while ((read = in.read(buf)) > -1) {
                out.write(buf, 0, read);
            }
        } catch (IOException e) {
            throw new RealmException("Could not resolve the path to the asset file: " + assetFileName, e);
        }
    }
}
