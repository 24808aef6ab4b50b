package drm.ssp.operation;

/**
 * This enum contains codes returned to the application. Some of them are error codes. The following
 * categories are used:
 *  - 1xx entitlement codes
 *  - 2xx DRM codes
 *  - 3xx storage codes
 *
 */
public enum PakStatusCode {
    /**
     * The hundreds digit of each value gives its category: 1xx entitlement, 2xx DRM agent state,
     * 3xx storage.
     */
    SSP_NO_DECODING(101),
    ENTITLEMENT_USABLE_AND_DRM_GRANTED(102),
    ENTITLEMENT_MISSING_AND_DRM_INVALID_ENTITLEMENT(103),
    ENTITLEMENT_UNREADABLE_AND_DRM_INVALID_ENTITLEMENT(104),
    ENTITLEMENT_EXPIRED_AND_DRM_EXPIRED(105),
    
    PAK_READY(201),
    PAK_INITIALIZING(202),
    PAK_ERROR_CONNECTION_REQUIRED(203),
    PAK_FATAL_ERROR(204),
    PAK_FATAL_ERROR_OPERATOR(205),
    
    PAK_STORAGE_NO_ERROR(301),
    PAK_STORAGE_ERROR_DATABASE_OR_DISK_FULL(302),
    PAK_STORAGE_NOT_ALLOWED(303),
    PAK_STORAGE_ERROR_DB_ERROR(304);
    
    // The numeric value of the enum entry
    public int value; 
    
    /**
     * Values are fixed per entry; callers compare getValue() against these numbers, so renumbering
     * changes what they see.
     */
    private PakStatusCode(int value) {
        this.value = value;
    }

    /**
     * Returns the numeric value corresponding to the enum entry
     * @return the numeric value
     */
    public int getValue() {
        return this.value;
    }
}
