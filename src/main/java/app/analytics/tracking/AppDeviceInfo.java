/*
 * Static helpers that report device and app facts: a device UDID taken from configuration or
 * hashed from a secure settings value, version and manifest meta-data, timezone offsets against
 * the synced clock, and URL checks. They also wrap AppPreferences for sync timestamps and the last
 * DRM status, where a setter writes the key its paired getter reads, and getPakState turns the
 * stored status string into a three-way PakStatus. Manifest reads go through getApplicationInfo2,
 * which requests meta-data so the bundle is filled.
 */
package app.analytics.tracking;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.calmetra.TxtUtl;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;

import app.access.TimeSync;
import app.access.TokenManager;
import app.model2.AppModule;
import app.model2.DeviceType;
import app.util.GsonUtils;
import device.playback.DrmInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Utility class to return all the information about the device we need.
 */
public final class AppDeviceInfo {

    /**
     * Fixed charset for hashing the UDID source, so the same id gives the same UUID whatever the
     * platform default charset is.
     */
    public static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;

    /**
     * Returns null for a null context instead of throwing; with a context, a missing package
     * reaches the caller as NameNotFoundException.
     */
    public static ApplicationInfo getApplicationInfo2(Context context) throws PackageManager.NameNotFoundException {
        if (context != null) {
            final PackageManager manager = context.getPackageManager();
            return manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        }
        return null;
    }

    /**
     * An encrypted file yields null if it cannot be read. The stream is closed before returning.
     */
    public static Properties loadProperties(final AssetManager assetManager, final String propertiesFile, final boolean isEncrypted) throws IOException {
        try (final InputStream propertiesInputStream = assetManager.open(propertiesFile)) { //NON-NLS
            Properties properties = new Properties();
            if (isEncrypted) {
                // The freshly built Properties is replaced by the decrypted object, so the result
                // is null when AppUtils cannot read the stream.
                properties = (Properties) AppUtils.readEncryptedOrNull(propertiesInputStream);
            } else {
                properties.load(propertiesInputStream); //NON-NLS
            }
            return properties;
        }
    }

    /**
     * Accepts underscore and hyphen separators alike: "en_GB" becomes "en-GB", splits into two
     * parts and yields language en with country GB, while "de" yields a language-only locale.
     * Parts after the second are dropped, and a null input ends in the caught exception and
     * returns null.
     */
    public static Locale parseLocale(String str) {
        Locale locale = null;
        try {
            String[] localeArray = str.replace("_", "-").split("-");
            if (localeArray.length > 1) {
                locale = new Locale(localeArray[0], localeArray[1]);
            } else if (localeArray.length == 1) {
                locale = new Locale(localeArray[0]);
            }
        } catch (final Exception e) {
        }
        return locale;
    }

    /**
     * A configured default UDID for the device type wins; STB and TV share one key, and a null
     * type or any other value skips configuration.
     */
    public static String getDeviceUdid(Context context, DeviceType deviceType) {

        String udid = null;

        if (deviceType != null) {
            switch (deviceType) {
                case PHONE:
                    udid = AppConfig.getProperty("kaltura.sdk.udid.phone.default");
                    break;
                case TABLET:
                    udid = AppConfig.getProperty("kaltura.sdk.udid.tablet.default");
                    break;
                case STB:
                case TV:
                    udid = AppConfig.getProperty("kaltura.sdk.udid.tv.default");
                    break;
                default:
                    break;
            }
        }

        // Create device UDID
        if (TextUtils.isEmpty(udid)) {
            // Reached only when configuration gave nothing: the secure setting value is hashed
            // into a name-based UUID from its UTF-8 bytes, so the same value always maps to the
            // same UUID.
            String result = Settings.Secure.getString(context.getContentResolver(), TxtUtl.b_2.a.isEmpty(3));
            try {
                // Emulator fingerprint: use the telephony device id instead
                if ("9774d56d682e549c".equals(result)) {
                    // For this one setting value the telephony device id becomes the source
                    // instead; without the phone-state permission that call throws
                    // SecurityException, which is rethrown unchecked.
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    result = tm.getDeviceId();
                }
                udid = UUID.nameUUIDFromBytes(result.getBytes(UTF8_CHARSET)).toString();
            } catch (SecurityException e) {
                throw new RuntimeException(e);
            }
        }

        // Lower-cases the result so configured values and generated UUIDs compare alike; an empty
        // or null UDID is returned unchanged.
        return TextUtils.isEmpty(udid) ? udid : udid.toLowerCase();
    }

    /**
     * Returns an empty string when the package lookup fails for any reason.
     */
    public static String getAppVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String versionName = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getMajorVersion() {
        try {
            // String.valueOf turns a missing majorVersion key into the text "null"; "0" is
            // returned only when the package lookup fails.
            return String.valueOf(getApplicationInfo2(VodafoneTVLibApp.getContext()).metaData.get("majorVersion"));
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    public static void setTimestamp(final long timestamp) {
        AppPreferences.setDorsafenLastSspSync(timestamp);
    }

    public static long getStoredTimestamp() {
        return AppPreferences.getDorsafenLastSspSync();
    }

    /**
     * A null status leaves the stored value untouched; otherwise its string value is what
     * getStoredPakState and getPakState later read.
     */
    public static void setPakState(f.l.e.drm.model.PakStatus pakStatus) {
        if (pakStatus != null) {
            AppPreferences.setLastDrmStatus(pakStatus.getValue());
        }
    }

    public static String getStoredString() {
        return AppPreferences.getDorsafenMultiDrmLicenseServerName();
    }

    public static String getStoredPakState() {
        return AppPreferences.getLastDrmStatus();
    }

    public static void refreshTimestamp() {
        // Stores the current time from the synced clock rather than the device clock;
        // getStoredLong reads it back.
        AppPreferences.setLastDorsafenSuccessfullyUpdateTimestamp(TimeSync.getTimeCache().currentMillis());
    }

    public static long getStoredLong() {
        return AppPreferences.getLastDorsafenSuccessfullyUpdateTimestamp();
    }

    public static long getSspTokenTimestamp() {
        // Reads the sspToken consent entry, parses its JSON into DrmInfo and returns its
        // expiryTime; a missing entry or a parse failure gives -1.
        HashMap<String, String> map = TokenManager.getInstance().storage.getConsentsByKey("sspToken");
        if (map.containsKey("sspToken")) {
            try {
                DrmInfo drmInfo = GsonUtils.fromStringClass(map.get("sspToken"), DrmInfo.class);
                return drmInfo.expiryTime;
            } catch (Exception e) {
            }
        }
        return -1L;
    }

    public static PakStatus getPakState() {
        String state = AppPreferences.getLastDrmStatus();
       // An empty stored status maps to UNKNOWN, a value equal to the PAK_READY value maps to OK,
       // and any other string maps to NOT_OK.
       return TextUtils.isEmpty(state) ? PakStatus.UNKNOWN : state.equals(f.l.e.drm.model.PakStatus.PAK_READY.getValue()) ?
               PakStatus.OK : PakStatus.NOT_OK;
    }

    /**
     * Stored PAK state.
     */
    public enum PakStatus {
        OK,
        NOT_OK,
        UNKNOWN
    }

    /**
     * Gets a list with available application modules.
     *
     * @param context the context which is used to read the application meta-data.
     * @return an array list with the app modules to enable.
     */
    public static List<AppModule> getEnabledModules(Context context) {
        // Both modules start enabled; a meta-data flag removes one only when it is a Boolean true,
        // so a string value such as "true" is ignored, and any lookup error leaves both modules in
        // the list.
        List<AppModule> result = new ArrayList<>();

        // Add the default modules
        result.add(AppModule.ANALYTICS);
        result.add(AppModule.SMARTWATCH);

        try {
            ApplicationInfo dmea = getApplicationInfo2(context);

            Object analyticsModule = dmea.metaData.get("analyticsModuleDisabled");
            Object smartwatchModule = dmea.metaData.get("smartwatchModuleDisabled");
            if (analyticsModule instanceof Boolean && (boolean) analyticsModule) {
                result.remove(AppModule.ANALYTICS);
            }
            if (smartwatchModule instanceof Boolean && (boolean) smartwatchModule) {
                result.remove(AppModule.SMARTWATCH);
            }
        } catch (Exception ignored) {
        }

        return result;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * @return the timezone offset in seconds
     */
    public static long getCurrentTimezoneOffset() {
        // getOffset includes daylight saving at the given instant; an offset of +02:00 is 7200000
        // ms, returned as 7200 seconds.
        return TimeUnit.MILLISECONDS.toSeconds(TimeZone.getDefault()
                .getOffset(TimeSync.getTimeCache().currentCalendar().getTimeInMillis()));
    }

    /**
     * @return the timezone offset in seconds
     */
    public static long getTimezoneOffsetAt(long timestamp) {
        // Same conversion at a caller-supplied epoch-millisecond instant, so the daylight saving
        // rule in force at that instant is applied.
        return TimeUnit.MILLISECONDS.toSeconds(TimeZone.getDefault().getOffset(timestamp));
    }

    public static long getTimezoneOffsetHours() {
        // toHours truncates toward zero: a +05:30 offset of 19800000 ms becomes 5, and -03:30
        // becomes -3.
        return TimeUnit.MILLISECONDS.toHours(TimeZone.getDefault()
                .getOffset(TimeSync.getTimeCache().currentCalendar().getTimeInMillis()));
    }

    public static boolean isHttpsUrl(String url) {
        // Empty or null input is rejected before the scheme check; any exception from the check
        // also yields false.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        try {
            return URLUtil.isHttpsUrl(url);
        } catch (Exception ignored) {
        }

        return false;
    }

    public static boolean isNotEmulatorId(String androidId) {
        // Compares with the same constant that getDeviceUdid treats specially; null counts as not
        // that id.
        return !("9774d56d682e549c".equals(androidId));
    }

    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        try {
            new URL(url);
            return true;
        } catch (Exception ignored) {
        }

        return false;
    }
}
