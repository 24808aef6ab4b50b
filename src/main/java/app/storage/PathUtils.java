package app.storage;

import java.io.File;
import java.io.IOException;

/**
 * Path helpers for the storage folders.
 */
public final class PathUtils {

    private PathUtils() {
    }

    /**
     * The full path with links resolved; the absolute path when it cannot be resolved.
     */
    public static String getRealFullPath(String path) {
        File file = new File(path);
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }
}
