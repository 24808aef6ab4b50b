/*
 * Moves stored app state out of shared preferences into the storage database in numbered steps,
 * remembering in a preference how far it got. migrate picks the migrator by profile and runs each
 * step from the stored index up to 3: GDPR records, the two first-time flags, removal of a region
 * setting, and an asset file migration. migrateKey and loadGdpr do the per-value copy, deleting
 * the source once the value is stored, so a repeated run finds nothing left to copy.
 */
package app.catalog.store;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.GDPR;

import app.access.StorageHolder;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.migration.asset.AssetFileMigration;
import app.model2.ProfileType;
import app.util.GsonUtils;

import java.util.HashMap;

/**
 * Migrate Gdpr records from preferences into db
 */
public class GdprMigration
{
    /**
     * A null preference counts as absent and nothing is written; otherwise the value is saved
     * under appId, partition key and suffix, then the preference is removed.
     */
    public static void migrateKey(String key, String suffix, String appId, String partitionKey)
    {
        // try old format
        String value = AppUtils.getPrefString(key);
        if(value != null)
        {
            StorageHolder.getStorage().saveValue(appId, partitionKey, suffix, value);
            // delete value
            AppUtils.removePref(key);
        }
    }

    /**
     * Notice and consent records are saved only when loadGdpr finds one; the four version keys are
     * then copied per site.
     */
    public void migrateGdprRecords()
    {
        long since = System.currentTimeMillis();

        TvDatabase database = StorageHolder.getStorage();

        GDPR gdprNotice = loadGdpr(GDPR.GdprType.NOTICE);
        if (gdprNotice != null)
            database.saveConsent(gdprNotice);

        GDPR gdprConsent = loadGdpr(GDPR.GdprType.CONSENT);
        if (gdprConsent != null)
            database.saveConsent(gdprConsent);

        // additional records
        String site = DorsafenUtils.getDefaultSiteGuid();
        if (!TextUtils.isEmpty(site)) {
            // The suffixes begin with an underscore, so for site "s1" the preference key read is
            // "s1__GDPR_Consent_Version".
            String partitionKey = site + "_";
            migrateKey(String.format("%s%s", partitionKey, "_GDPR_Consent_Version"), "_GDPR_Consent_Version", "", partitionKey);
            migrateKey(String.format("%s%s", partitionKey, "_GDPR_Consent_Version_date"), "_GDPR_Consent_Version_date", "", partitionKey);
            migrateKey(String.format("%s%s", partitionKey, "_GDPR_Notice_Version"), "_GDPR_Notice_Version", "", partitionKey);
            migrateKey(String.format("%s%s", partitionKey, "_GDPR_Notice_Version_date"), "_GDPR_Notice_Version_date", "", partitionKey);

            // The presence of the kidsApp preference triggers copying the consent-showed flag as a
            // string; afterwards only kidsApp is removed.
            String key = String.format("%s%s", partitionKey, "kidsApp");
            if (AppUtils.hasPref(key)) {
                boolean consentShowed = AppUtils.getBoolPref(String.format("%s%s", partitionKey, "_GDPR_Consent_Showed"));
                StorageHolder.getStorage().saveValue("", partitionKey, "_GDPR_Consent_Showed", Boolean.toString(consentShowed));
                AppUtils.removePref(key);
            }
        }

        long elapsed = System.currentTimeMillis() - since;
    }

    public static GDPR loadGdpr(GDPR.GdprType type)
    {
        String gdprKey;
        // Ordinal 0 maps to the consent key and every other type to the notice key.
        if(type.ordinal() != 0)
            gdprKey = "gdpr_notice";
        else
            gdprKey = "gdpr_consent";

        TvDatabase manager = StorageHolder.getStorage();
        if(!TextUtils.isEmpty(gdprKey)) {
            HashMap<String, String> data = (HashMap<String, String>) manager.getConsentsByKey(gdprKey);
            String value = data.get(gdprKey);
            if (value != null)
                try {
                    GDPR gdpr = GsonUtils.fromStringClass(value, GDPR.class);
                    if (gdpr != null)
                    {
                        // The parsed record gets the requested type and an empty app id, and its
                        // setting is removed, so a second call for the same type returns null.
                        gdpr.setType(type);
                        gdpr.setAppId("");
                        // reset key
                        manager.removeSettings(gdprKey);
                        return gdpr;
                    }
                }
                catch (Exception e)
                {
                }
        }

        return null;
    }

    /**
     * Default migration to latest version
     */
    public static void migrate()
    {
        // The stored value is the next step to run; a value of 4 or more means every step is done.
        int startIndex = AppUtils.getPrefInt("key_version_app_migration", 0);
        int latestVersion = 4;

        if(startIndex >= latestVersion)
            return;

        // migrate according to profile
        GdprMigration migrator;
        // KIDS profiles use StorePreloader, which is assigned as a GdprMigration, so step 0 runs
        // on that object.
        if (ProfileType.KIDS.equals(VodafoneTVLibApp.deviceType))
            migrator = new StorePreloader();
        else
            migrator = new GdprMigration();

        int toMigrate = startIndex;
        // Steps fall through in sequence; starting from 1, for example, steps 1, 2 and 3 run.
        if(toMigrate < 1)
        {
            migrator.migrateGdprRecords();
            toMigrate++;
        }

        // migrate from pref to db
        if(toMigrate == 1)
        {
            TvDatabase database = StorageHolder.getStorage();

            if(AppUtils.hasPref("key_gdpr_consent_first_time"))
            {
                // migrate key
                database.saveBooleanSetting("", "key_gdpr_consent_first_time", AppUtils.getBoolPrefOr("key_gdpr_consent_first_time", true));
                // remove
                AppUtils.removePref("key_gdpr_consent_first_time");
            }

            if(AppUtils.hasPref("key_gdpr_notice_first_time"))
            {
                // migrate key
                database.saveBooleanSetting("", "key_gdpr_notice_first_time", AppUtils.getBoolPrefOr("key_gdpr_notice_first_time", true));
                // remove
                AppUtils.removePref("key_gdpr_notice_first_time");
            }

            toMigrate++;
        }


        // delete some stored values
        if(toMigrate == 2)
        {
            TvDatabase database = StorageHolder.getStorage();
            database.removeSettings("key_app_returned_region_id");

            toMigrate++;
        }

        // Step 3 runs the asset file migration once and is not followed by a further step.
        if(toMigrate == 3)
        {
            long since = System.currentTimeMillis();
            // migrate assets
            AssetFileMigration.migrateAll();

            long elapsed = System.currentTimeMillis() - since;
        }

        // The index is written only after all steps finish, so if one throws, the next run starts
        // again from the old stored index.
        AppUtils.setPrefInt("key_version_app_migration", latestVersion);
    }
}
