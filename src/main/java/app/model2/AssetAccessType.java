/*
 * Twelve asset access kinds, from LIVE to START_OVER, with VIDEOCLUB deprecated.
 */
package app.model2;

public enum AssetAccessType {
    LIVE,
    RENTAL,
    PURCHASE,
    SUBSCRIPTION,
    @Deprecated
    VIDEOCLUB,
    CATCHUP,
    VOD_CATCHUP,
    RECORDING,
    DOWNLOAD,
    THIRD_PARTY,
    TRAILER,
    START_OVER
}
