package app.analytics.tracking;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;

import app.model2.StorageType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class CacheStorage {

    /**
     * This class represents the information associated to a storage location, from the application
     * point of view.
     */
    public static class StorageLocation {
        /**
         * This location's path.
         */
        public final String path;
        /**
         * This location's directory.
         */
        public final File directory;
        /**
         * This location's type.
         */
        public StorageType storageType;
        /**
         * The index of this storage among the locations of the same type, based on the order they are
         * stored on the locations array.
         */
        public final int index;

        public StorageLocation(String path, File directory, boolean removable, int index) {
            this.path = path;
            this.directory = directory;
            this.storageType = removable ? StorageType.EXTERNAL : StorageType.INTERNAL;
            this.index = index;
        }

        @Override
        public boolean equals(Object obj) {
            // The instanceof check already rejects null.
            if (obj == null || !(obj instanceof StorageLocation)) {
                return false;
            }
            StorageLocation other = (StorageLocation) obj;
            // Matches on identity, or on equal directory, index, path and storage type; a null
            // field makes two distinct instances unequal.
            return super.equals(obj) ||
                    (directory != null && directory.equals(other.directory) && index == other.index &&
                            (path != null && path.equals(other.path)) && (storageType != null && storageType.equals(other.storageType)));
        }
    }

    /**
     * A constant to identify the download folder in the storage.
     */
    public static final String DOWNLOADS_DIR = Environment.DIRECTORY_DOWNLOADS;

    // ------------------------------------------------------------------------------------------ //
    // ------------------------------------------------------------------------------------------ //
    // ---------------------------- CACHE/STORAGE MAINTENANCE FUNCTIONS ------------------------- //
    // ------------------------------------------------------------------------------------------ //
    // ------------------------------------------------------------------------------------------ //

    /**
     * Gets a File from the cache.
     * <p>
     * Check if the file exists and is usable.
     *
     * @param filename The filename.
     * @return The cached file or null (if the file does not exist, is not a file or can't be read).
     */
    public static File getFile(String filename) {
        try {
            if (TextUtils.isEmpty(filename)) {
                return null;
            }
            // getFileStreamPath throws IllegalArgumentException when the name contains a path
            // separator, which is caught below and reported as null.
            File file = VodafoneTVLibApp.getContext().getFileStreamPath(filename);
            boolean isValid = true;
            isValid &= file.exists();
            isValid &= file.isFile();
            isValid &= file.canRead();
            return (isValid) ? file : null;
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    /**
     * Compresses the Bitmap as PNG and saves it on the cache with the given filename.
     *
     * @param filename The name of the file.
     * @param in       The bitmap to cache.
     * @return true if saved, false if failed.
     */
    public static boolean saveBitmap(String filename, android.graphics.Bitmap in) {
        FileOutputStream fileOutputStream = null;
        if (in != null) {
            try {
                fileOutputStream = VodafoneTVLibApp.getContext().openFileOutput(filename, Context.MODE_PRIVATE);
                // The quality value 100 has no effect on PNG, which is lossless.
                boolean compressed = in.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                // Cleared after a successful close so the finally block does not close the stream
                // a second time.
                fileOutputStream = null;
                if (!compressed) {
                    deleteFile2(filename);
                    return false;
                }
                return true;
            } catch (FileNotFoundException ex) {
                return false;
            } catch (Exception ex) {
                return false;
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks whether the file can be opened for reading.
     *
     * @param filename the filename (without the path).
     * @return true or false
     */
    public static boolean canReadFile(String filename) {
        FileInputStream input = null;
        try {
            // try to open input stream
            input = VodafoneTVLibApp.getContext().openFileInput(filename);
            input.close();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Deletes the file from the application's cache directory.
     *
     * @param filename The name of the file to delete.
     * @return true if the file was deleted, false otherwise.
     */
    public static boolean deleteFile2(String filename) {
        if (VodafoneTVLibApp.getContext() == null || TextUtils.isEmpty(filename)) {
            return false;
        }
        return VodafoneTVLibApp.getContext().deleteFile(filename);
    }

    /**
     * Checks if a given file exists in the disk cache.
     *
     * @param filename The filename.
     * @return true if the file exists, false otherwise.
     */
    public static boolean hasFile(String filename) {
        return (!TextUtils.isEmpty(filename) && getFile(filename) != null);
    }

    /**
     * Loads an object from the cache.
     *
     * @param <T>      generic type.
     * @param filename The filename.
     * @return The deserialized object.
     */
    public static <T> T loadObject(String filename) {
        Object ret = null;
        FileInputStream fileInput = null;
        ObjectInputStream objectInput = null;
        try {
            fileInput = VodafoneTVLibApp.getContext().openFileInput(filename);
            objectInput = new ObjectInputStream(fileInput);
            ret = objectInput.readObject();
            objectInput.close();
            fileInput.close();
            // A stored null counts as an unusable entry, so the file is removed.
            if (ret == null) {
                deleteFile2(filename);
            }
        } catch (FileNotFoundException ex) {
            // ignored
        } catch (Exception ex) {
            // ignored
        } finally {
            try {
                if (objectInput != null) {
                    objectInput.close();
                }
                if (fileInput != null) {
                    fileInput.close();
                }
            } catch (Exception ex) {
                // ignored
            }
        }
        // Unchecked cast; a stored object of another type fails at the caller, not here. Any read
        // failure returns null.
        return (T) ret;
    }

    /**
     * Saves a serializable object on the cache.
     *
     * @param filename The name of the file.
     * @param object   The object to store.
     * @return true if successful.
     */
    public static <T> boolean saveObject(String filename, T object) {
        FileOutputStream fileOutput = null;
        ObjectOutputStream objectOutput = null;
        try {
            fileOutput = VodafoneTVLibApp.getContext().openFileOutput(filename, Context.MODE_PRIVATE);
            objectOutput = new ObjectOutputStream(fileOutput);
            objectOutput.writeObject(object);
            objectOutput.close();
            fileOutput.close();
            return true;
        } catch (FileNotFoundException ex) {
            // ignored
        } catch (Exception ex) {
            // ignored
        } finally {
            try {
                if (objectOutput != null) {
                    objectOutput.close();
                }
                if (fileOutput != null) {
                    fileOutput.close();
                }
            } catch (Exception ex) {
                // ignored
            }
        }
        return false;
    }

    // ------------------------------------------------------------------------------------------ //
    // ------------------------------------------------------------------------------------------ //
    // ---------------------------- CACHE/STORAGE SIZE FUNCTIONS -------------------------------- //
    // ------------------------------------------------------------------------------------------ //
    // ------------------------------------------------------------------------------------------ //

    /**
     * Gets the max storage size for the downloads folder.
     *
     * @return a double, representing the storage size in MB units.
     */
    public static double getMaxStorageMb() {
        String strMax = AppPreferences.DownloadSetting.MAX_STORAGE.getValueString();
        double maxStorageSize;
        try {
            // A missing or non-numeric preference falls back to 999999, read as "no limit".
            maxStorageSize = Double.parseDouble(strMax);
        } catch (Exception ex) {
            //No proper value previously set, use a big value. This will be then cleaned to the device real storage
            maxStorageSize = 999999;
        }

        // Values of 999999 or more mean the whole disk of the current storage location.
        if (maxStorageSize >= 999999) {
            //Set value to device maximum
            return getTotalSpaceMb();
        }

        return maxStorageSize;
    }

    /**
     * Sets the max storage size for the downloads folder.
     *
     * @param maxStorageSizeMb a double, representing the storage size in MB units
     */
    public static void setMaxStorageMb(double maxStorageSizeMb) {
        // Clamped to 0..999999, so a stored value of 999999 always resolves to the full disk size.
        if (maxStorageSizeMb < 0) {
            maxStorageSizeMb = 0;
        } else if (maxStorageSizeMb > 999999) {
            maxStorageSizeMb = 999999;
        }
        AppPreferences.DownloadSetting.MAX_STORAGE.setValue(String.valueOf(maxStorageSizeMb));
    }

    /**
     * Gets the space used in the current storage location.
     *
     * @return a long, representing the used space in MB units
     */
    public static long getUsedSpaceMb() {
        try {
            long size = folderSize(new File(getCurrentStorageLocation().path));
            // Integer division rounds down, e.g. 1.5 MB of files gives 1.
            return size / (1024 * 1024);
        } catch (NullPointerException e) {
            return 0;
        }
    }

    /**
     * Gets the available space on the disk.
     *
     * @return a double, representing the available space in MB units.
     */
    public static double getAvailableSpaceMb() {
        StorageLocation currentStorage = getCurrentStorageLocation();
        if (currentStorage == null) return 0;
        StatFs stat = getStatFs(currentStorage.directory);
        if (stat == null) return 0;
        // Whole megabytes via long division before widening to double, e.g. 3,000,000 bytes gives
        // 2.0.
        return (stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / (1024 * 1024));
    }

    /**
     * Gets the total disk space on MB.
     *
     * @return a double, representing the size in MB units.
     */
    public static double getTotalSpaceMb() {
        StorageLocation currentStorage = getCurrentStorageLocation();
        if (currentStorage == null) return 0;
        StatFs stat = getStatFs(currentStorage.directory);
        if (stat == null) return 0;
        return (stat.getBlockCountLong() * stat.getBlockSizeLong() / (1024 * 1024));
    }

    // ------------------------------------------------------------------------------------------ //
    // ------------------------------------------------------------------------------------------ //
    // ---------------------------- CACHE/STORAGE INFO FUNCTIONS -------------------------------- //
    // ------------------------------------------------------------------------------------------ //
    // ------------------------------------------------------------------------------------------ //

    /**
     * Get a list of the available storages that the app can use.
     * <p>
     * Only locations that can be read and written are added to the list.
     *
     * @return a list of StorageLocation objects
     */
    public static List<StorageLocation> getStorageLocations() {
        List<StorageLocation> locations = new ArrayList<>();
        File[] files = ContextCompat.getExternalFilesDirs(VodafoneTVLibApp.getContext(), DOWNLOADS_DIR);
        int numberInternal = 0;
        int numberExternal = 0;
        // The array order decides each location's index, so reordering changes which stored
        // selection matches.
        for (File file : files) {
            // Check whether this is a usable directory
            if (!isUsableDir(file)) {
                continue;
            }
            // Each domain id gets its own subfolder, so downloads of different users stay apart.
            File sharedDir = new File(file, "user_" + DorsafenUtils.getDomainId());
            if (!sharedDir.exists()) {
                // Create sharedDir
                sharedDir.mkdir();
            }
            if (!isUsableDir(sharedDir)) {
                continue;
            }

            final boolean external = Environment.isExternalStorageRemovable(sharedDir);
            // Index counts only locations of the same type, e.g. internal, external, external
            // gives indexes 0, 0, 1.
            locations.add(new StorageLocation(sharedDir.getPath(), sharedDir, external, external ? numberExternal : numberInternal));

            // get the number of external or internal storages, so that the current StorageLocation object's index can be determined
            if (external) {
                numberExternal++;
            } else {
                numberInternal++;
            }
        }
        return locations;
    }

    /**
     * Gets the default storage location.
     *
     * @return a StorageLocation object describing the default storage location.
     */
    public static StorageLocation getDefaultStorageLocation() {
        String defaultStorage = AppPreferences.DownloadSetting.STORAGE_TYPE.getDefaultValueString();
        return findStorageLocation(defaultStorage);
    }

    /**
     * Gets the current user selected storage location.
     *
     * @return a StorageLocation object describing the current storage location.
     */
    public static StorageLocation getCurrentStorageLocation() {
        String strCurrent = AppPreferences.DownloadSetting.STORAGE_TYPE.getValueString();
        return findStorageLocation(strCurrent);
    }

    /**
     * Convenience method to set the current storage location
     *
     * @param fromLocation the new location to save in preferences.
     */
    public static void setCurrentStorageLocation(StorageLocation fromLocation) {
        if (fromLocation == null) return;

        // Stored as "type-id:index", the format findStorageLocation parses.
        String toSave = fromLocation.storageType.getId() + ":" + fromLocation.index;
        AppPreferences.DownloadSetting.STORAGE_TYPE.setValue(toSave);
    }

    // ------------------------------------------------------------------------------------------ //
    // ------------------------------------------------------------------------------------------ //
    // ------------------------------- CACHE/STORAGE HELPERS ------------------------------------ //
    // ------------------------------------------------------------------------------------------ //
    // ------------------------------------------------------------------------------------------ //

    /**
     * Obtains the best matching usable storage location for a given storage type and index.
     * The location with the same type and index is preferred; otherwise the first location of the same
     * type is used; otherwise the first available location is returned.
     *
     * @param fromLocation a storage indicator to obtain the best matching location.
     * @return the matching location available or null if none is available.
     */
    public static StorageLocation findStorageLocation(String fromLocation) {
        //Get all available locations
        List<StorageLocation> availableLocations = getStorageLocations();
        if (availableLocations.isEmpty()) {
            return null;
        }
        StorageLocation firstByDefault = availableLocations.get(0);

        // A value naming neither known type id goes straight to the first location.
        if (TextUtils.isEmpty(fromLocation) || !(fromLocation.contains(StorageType.INTERNAL.getId()) || fromLocation.contains(StorageType.EXTERNAL.getId()))) {
            return firstByDefault;
        }

        StorageType storageType = null;
        int storageIndex = -1;
        if (fromLocation.contains(":")) {
            String[] splittedLocation = fromLocation.split(":");
            // A malformed value such as "a:b:c" leaves the type null and falls back to the first
            // location.
            if (splittedLocation.length == 2) {
                try {
                    storageType = StorageType.fromValue(splittedLocation[0]);
                    storageIndex = Integer.parseInt(splittedLocation[1]);
                } catch (Exception e) {
                    //Ignored
                }
            }
        } else {
            storageType = StorageType.fromValue(fromLocation);
        }

        // storage type was not recognized, return default location
        if (storageType == null) {
            return firstByDefault;
        }

        StorageLocation correctedPriority = null;
        for (StorageLocation sl : availableLocations) {
            if (sl.storageType.equals(storageType)) {
                // Index -1 means the value had no index part, so any location of that type
                // matches.
                if (storageIndex == -1 || sl.index == storageIndex) {
                    // exact storage found, return it
                    return sl;
                }
                // remember the first location of the same type
                else if (correctedPriority == null) {
                    correctedPriority = sl;
                }
            }
        }

        // return corrected storage priority, if there is any
        if (correctedPriority != null) {
            return correctedPriority;
        }
        // at this point the stored storage was not found, return the first available location instead
        return firstByDefault;
    }

    /**
     * Gets the StatFs object of a specific directory.
     *
     * @param dir the directory to get the stats from.
     * @return an StatFs object.
     */
    public static StatFs getStatFs(File dir) {
        if (isUsableDir(dir)) {
            StatFs statFs = new StatFs(dir.getPath());
            dir.getPath();
            dir.getTotalSpace();
            dir.getFreeSpace();
            return statFs;
        }
        return null;
    }

    /**
     * Checks if a directory is usable, i.e. it allows writing and reading
     *
     * @param dir the folder to check.
     * @return true if the directory exists and is usable, false otherwise.
     */
    public static boolean isUsableDir(File dir) {
        return (dir != null && dir.canWrite() && dir.canRead());
    }

    /**
     * Calculates the folder size in bytes.
     *
     * @param folder the folder to check.
     * @return a long, representing the number of bytes.
     */
    public static long folderSize(File folder) {
        long length = 0;
        // listFiles returns null when the path is not a readable directory; the size is then 0.
        File[] list = folder.listFiles();

        if (list == null) {
            return 0;
        }

        for (File file : list) {
            try {
                if (file.isFile()) {
                    length += file.length();
                } else if (file.isDirectory()) {
                    // Recurses through subfolders; a file that throws is skipped rather than
                    // ending the count.
                    length += folderSize(file);
                }
            } catch (Exception e) {
                // Ignored
            }
        }
        return length;
    }

    public static boolean isMaxStorageVisible() {
        return AppPreferences.DownloadSetting.MAX_STORAGE.isVisible();
    }
}
