package app.model2;

/**
 * Helps to identify the asset kind
 */
public enum AssetKind {

    /**
     * Helps identifying a VOD MOVIE
     */
    VodMovie,

    /**
     * Helps identifying a VOD SERIES
     */
    VodSeries,

    /**
     * Helps identifying a VOD PACKAGE
     */
    VodPackage,

    /**
     * Helps identifying a VOD XXX
     */
    VodXXX,

    /**
     * Helps identifying a VOD EPISODE
     */
    VodEpisode,

    /**
     * Helps identifying a LIVE channel
     */
    Linear,

    /**
     * When the asset in not identified
     */
    Unknown,

    /**
     * Helps identifying a Epg program
     */
    Epg,

    /**
     * Helps identifying a recording
     */
    Recording,

    /**
     * Helps identifying a folder
     */
    Folder,

    /**
     * Helps identifying a promotion
     */
    Promotion,

    /**
     * Helps identifying a dummy asset
     */
    Dummy
}
