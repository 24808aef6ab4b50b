/*
 * Records one piece of content with its position, kind, flags, key and a timestamp, and keeps
 * either an asset id or a program id, with -1 marking the one not set. The timestamp defaults to
 * System.nanoTime at creation, which the full constructor replaces with the value passed in.
 */
package app.model2;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Program;

public class ContentEntry {
    // -------------------------------------------------------------------------
    // Properties
    // -------------------------------------------------------------------------
    /**
     * Asset id.
     */
    public long assetId = -1;

    /**
     * Program id.
     */
    public long programId = -1;

    /**
     * Timestamp.
     */
    public long timestamp = System.nanoTime();

    /**
     * Position.
     */
    public long position;

    /**
     * Asset kind.
     */
    public int kind;

    /**
     * Flags.
     */
    public int flags;

    /**
     * Key.
     */
    public String key;

    /**
     * Asset.
     */
    public Asset asset;

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------
    public ContentEntry() {
    }

    public ContentEntry(int kind, int assetId) {
        this.kind = kind;
        // The chained assignment gives position the same value as assetId; e.g. new
        // ContentEntry(3, 42) leaves assetId 42, position 42 and programId -1.
        this.position = this.assetId = assetId;
    }

    public ContentEntry(Asset asset, long position, int flags, String key, long timestamp, int kind) {
        this.asset = asset;
        this.position = position;
        // A Program's id goes to programId with assetId -1, and any other asset's id goes to
        // assetId with programId -1; a null asset throws NullPointerException on asset.id.
        if (asset instanceof Program) {
            this.assetId = -1;
            this.programId = asset.id;
        }
        else {
            this.assetId = asset.id;
            this.programId = -1;
        }
        this.flags = flags;
        this.key = key;
        this.kind = kind;
        this.timestamp = timestamp;
    }
}
