package app.model2;

/**
 * Kind of a download storage location: the device's own storage or a removable one. The id is
 * what the storage setting stores ("id:index").
 */
public enum StorageType {
    INTERNAL("internal"),
    EXTERNAL("external");

    private final String id;

    StorageType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * The type whose id matches the text, ignoring case; null when none does.
     */
    public static StorageType fromValue(String value) {
        for (StorageType type : values()) {
            if (type.id.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }
}
