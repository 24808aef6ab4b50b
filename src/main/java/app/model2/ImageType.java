package app.model2;

/**
 * Type of a content picture. The declaration order is read by ContentMapper.registerRatioKey:
 * the two channel logos first, the three backgrounds at ordinals 3 to 5.
 */
public enum ImageType {
    CHANNEL_LOGO,
    CHANNEL_LOGO_COLORED,
    BANNER,
    BACKGROUND,
    CHROMECAST_BACKGROUND,
    FOLDER_BACKGROUND,
    POSTER,
    FOLDER,
    SPRITE
}
