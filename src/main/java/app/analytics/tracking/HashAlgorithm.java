package app.analytics.tracking;

/**
 * Enumerates the supported hashing algorithms.
 */
public enum HashAlgorithm {
    /**
     * SHA-1 algorithm
     */
    SHA1,
    /**
     * SHA-256 algorithm
     */
    SHA256
}
