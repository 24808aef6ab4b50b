/*
 * Runnable that, when run, hands the configuration's asset file path and the target file to
 * RealmCache.copyFileIfNeeded if a file was given, then checks the delete-source prerequisites if
 * deleteSource is set. All inputs are final fields set once in the constructor.
 */
package app.realm;

import io.realm.RealmCache;
import io.realm.RealmConfiguration;
import io.realm.internal.ObjectServerFacade;
import java.io.File;
import java.util.Objects;

public class FileMoveTask implements Runnable {
    public final File file;
    public final RealmConfiguration config;
    public final String path;
    public final boolean deleteSource;

    public FileMoveTask(File file, RealmConfiguration config, boolean deleteSource, String path) {
        this.file = file;
        this.config = config;
        this.deleteSource = deleteSource;
        this.path = path;
    }

    @Override
    public void run() {
        // A null file skips the asset copy entirely.
        if (file != null) {
            RealmCache.copyFileIfNeeded(this.config.getAssetFilePath(), file);
        }

        if (deleteSource) {
            // Both the configuration and the extension provider are required here
            Objects.requireNonNull(config);
            Objects.requireNonNull(ObjectServerFacade.getFacade(false));
            File src = new File((String) null);
            RealmCache.copyFileIfNeeded(path, src);
        }
    }
}
