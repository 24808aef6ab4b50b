package app.analytics.tracking;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.calmetra.vodafonetv.lib.model.Asset;

import app.model2.ContentSource;
import app.access.StorageHolder;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** Helper class for building the visual scrubber sprite urls */
public class SpriteUrls {

  private static final String SPRITE_VOD = "&sprite=VOD&page=";
  private static final String SPRITE_LIVE = "&sprite=LIVE&end_time=";
  private static final String SPRITE_CATCHUP = "&sprite=CATCHUP&page=";
  private static final String SPRITE_NPVR = "&sprite=NPVR&page=";

  private static final String RESOLUTION_HD = "720p";
  private static final int WIDTH_HD = 298;
  private static final int HEIGHT_HD = 168;
  private static final String RESOLUTION_FHD = "1080p";
  private static final int WIDTH_FHD = 448;
  private static final int HEIGHT_FHD = 252;

  private static final int SCRUBBER_BASE_PATH_DEFAULT_VALUE = 0;
  private static final int SCRUBBER_BASE_PATH_METADATA_VALUE = 1;

  public static String resolution;
  public static int width;
  public static int height;

  public static ScrubberVersion visualScrubberVersion() {

    // Retrieve the visual scrubber version from storage
    String value =
        StorageHolder.getStorage().getConsentsByKey("visual_scrubber_version")
            .get("visual_scrubber_version");

    // Parses the value, defaulting to 0 when it is empty
    int visualScrubberVersion = TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);

    // Any number other than the metadata value, including 0, maps to DEFAULT.
    return ScrubberVersion.getVisualScrubberVersion(visualScrubberVersion);
  }

  public static String scrubberBasePath(String contentId) {
    ensureResolution();

    String scrubberBasePath = null;

    try {
      // Verify if settings visual scrubber is enabled and contentId is not empty
      if (AppPreferences.isSettingsVisualScrubberFeatureEnabled()
          && !TextUtils.isEmpty(contentId)) {

        HashMap<String, String> diskValue =
                StorageHolder.getStorage().getConsentsByKey("scrubber_base_path_config");

        // Retrieve the scrubber base path value from storage
        String scrubberBasePathValue =
            diskValue.get("scrubber_base_path_config");

        // An empty stored value leaves the path null, so callers get null both when the feature is
        // off and when no path is stored.
        scrubberBasePath =
            !TextUtils.isEmpty(scrubberBasePathValue) ? scrubberBasePathValue : scrubberBasePath;

        // Make sure that scrubberBasePath has a "/" character in the end of the URL
        if (!TextUtils.isEmpty(scrubberBasePath)) {
          // Ensures a single trailing slash so a relative sprite path can be appended directly.
          scrubberBasePath =
              scrubberBasePath.endsWith("/") ? scrubberBasePath : scrubberBasePath + "/";
        }
      }
    } catch (Exception e) {
      // ignored: the path resolved so far is returned
    }

    // May be null; callers must check before building a URL from it.
    return scrubberBasePath;
  }

  /**
   * Returns the URL to retrieve the image with the described content to be shown when the requested
   * page is displayed
   *
   * @param asset to check if it is Live (or airing)
   * @param pageNumber page to access
   * @param endTime end time used for live sprites
   * @return sprite page url
   */
  public static String spriteUrl(Asset asset, int pageNumber, long endTime) {
    ensureResolution();

    String uri = "";
    boolean isLiveOrAiring = AssetRules.isLiveOrAiring(asset);

    if ((asset == null) || isLiveOrAiring) {
      // A null asset is sent down the live branch, which pages by end time rather than by page
      // number.
      uri = SPRITE_LIVE + formatUtcTime(endTime) + "&resolution=" + resolution;
    } else if (asset.instanceType == ContentSource.VOD
        || asset.instanceType == ContentSource.DOWNLOAD_VOD
        || asset.instanceType == ContentSource.PURCHASE
        || asset.instanceType == ContentSource.DOWNLOAD_PURCHASE) {
      uri = SPRITE_VOD + pageNumber + "&resolution=" + resolution;
    } else if ((asset.instanceType == ContentSource.RECORDING
        || asset.instanceType == ContentSource.DOWNLOAD_RECORDING)) {
      uri = SPRITE_NPVR + pageNumber + "&resolution=" + resolution;
    } else if ((asset.instanceType == ContentSource.PROGRAM
        || asset.instanceType == ContentSource.DOWNLOAD_PROGRAM)) {
      uri = SPRITE_CATCHUP + pageNumber + "&resolution=" + resolution;
    }
    // Instance types not listed above yield an empty string rather than null.
    return uri;
  }

  /**
   * Returns the URL to retrieve the image with the described content to be shown when the requested
   * page is displayed
   *
   * @param uri base uri.
   * @param endTime end time of the live sprite.
   * @return sprite page url
   */
  public static String liveUrl(String uri, long endTime) {
    ensureResolution();

    String spriteUrl = "";
    if (!TextUtils.isEmpty(uri)) {
      // An empty or null base uri yields an empty string, never a partial query.
      spriteUrl = uri + SPRITE_LIVE + formatUtcTime(endTime) + "&resolution=" + resolution;
    }
    return spriteUrl;
  }

  public static String formatUtcTime(long endTime) {
    SimpleDateFormat simpleDateFormat =
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", DateTimeUtil.currentLocale());
    // Pinned to UTC so the literal 'Z' in the pattern matches the formatted value.
    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    // The end time is passed in seconds, not milliseconds.
    return DateTimeUtil.formatTime(endTime, simpleDateFormat, TimeUnit.SECONDS);
  }

  public static void ensureResolution() {
    // Values are cached in static fields, so the display is read only until all three are set; a
    // non-positive width or height forces a recompute.
    if (!(SpriteUrls.resolution == null || SpriteUrls.height <= 0 || SpriteUrls.width <= 0)) {
      // we already know the resolution
      return;
    }

    DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
    // The shorter screen side is used, so the choice does not change with orientation; only a
    // short side above 720 pixels selects 1080p.
    int screenHeight = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
    if (screenHeight > 720) {
      SpriteUrls.resolution = RESOLUTION_FHD;
      SpriteUrls.width = WIDTH_FHD;
      SpriteUrls.height = HEIGHT_FHD;
    } else {
      SpriteUrls.resolution = RESOLUTION_HD;
      SpriteUrls.width = WIDTH_HD;
      SpriteUrls.height = HEIGHT_HD;
    }
  }

  public static int pageCount(long duration) {
    // Integer truncation plus one yields at least one page; each page spans 200 seconds (60 * 10 /
    // 3), so a duration of 600 gives 3 + 1 = 4 pages.
    int numberOfPages = (int) (duration / 60.0 * 3.0 / 10.0) + 1;
    return numberOfPages;
  }

  public enum ScrubberVersion {
    DEFAULT(SCRUBBER_BASE_PATH_DEFAULT_VALUE),
    METADATA(SCRUBBER_BASE_PATH_METADATA_VALUE);

    public int id;

    ScrubberVersion(int id) {
      this.id = id;
    }

    /**
     * Unknown indexes fall through to DEFAULT, so stored values never fail to map.
     */
    public static ScrubberVersion getVisualScrubberVersion(int index) {
      switch (index) {
        case SCRUBBER_BASE_PATH_METADATA_VALUE:
          return METADATA;
        case SCRUBBER_BASE_PATH_DEFAULT_VALUE:
        default:
          return DEFAULT;
      }
    }

    public int getId() {
      return id;
    }
  }
}
