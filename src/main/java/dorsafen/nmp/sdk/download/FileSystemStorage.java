/*
 * Reports free space on the filesystem that holds a configured root path, read through Android's
 * StatFs; setStorageRoot must run before hasFreeSpaceAvailable.
 */
package dorsafen.nmp.sdk.download;

import android.os.StatFs;

import dorsafen.nmp.sdk.NMPLog;

public class FileSystemStorage {
    public static final String TAG = "FileSystemStorage";
    public String mStorageRoot = null;

    private long getBytesAvailable()
    {
        StatFs stat = new StatFs(mStorageRoot);
        // Each factor is widened to long before multiplying, so 4096-byte blocks times 1,000,000
        // blocks gives 4,096,000,000 instead of overflowing int.
        long bytesAvailable = (long)stat.getBlockSize() * (long)stat.getAvailableBlocks();
        return bytesAvailable;
    }

    public boolean hasFreeSpaceAvailable(long bytesRequested)
    {
        long bytesAvailable = getBytesAvailable();
        NMPLog.d(TAG, "Bytes available: " + bytesAvailable);
        // The comparison is strict, so a request equal to the free bytes returns false.
        return bytesAvailable > bytesRequested;
    }

    public void setStorageRoot(String storageRoot) {
        mStorageRoot = storageRoot;
    }

    public String getStorageRoot() {
        return mStorageRoot;
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("FileSystemStorage ");
        sb.append("mStorageRoot: ");
        sb.append(mStorageRoot);

        return sb.toString();
    }
}
