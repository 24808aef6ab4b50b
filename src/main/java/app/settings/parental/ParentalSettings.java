package app.settings.parental;

import com.calmetra.vodafonetv.lib.model.ParentalValue;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Profile;

import app.channel.provider.ProviderRegistry;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Properties;

public class ParentalSettings extends AppPreferences {

    /**
     * Configures parental control values
     *
     * @param profileRatingValues Ratings according to the selected content profile
     * @param forceDefaultness    force default options for PIN and parental control
     */
    @Override
    public void applyParentalValues(final Properties profileRatingValues,
                                    final boolean forceDefaultness) {
        ProviderRegistry.getParentalLockManager().clearAdultUnlock();

        final List<ParentalValue> values =
            GdprHelper.getParentalValues(profileRatingValues);
        final int level = getParentalControlActiveLevel();
        final boolean hasDefaultness = forceDefaultness || isParentalControlDefaultValues();
        // New holds only when defaults are neither forced nor stored and a non-zero level was
        // saved before.
        final boolean New = !hasDefaultness && level != 0;
        final boolean isActive;
        final boolean writeKeys;

        // The saved level still fits the available ratings, or there are none, so it and the
        // current active flag are kept and no keys are written.
        if (New && (level <= values.size() || values.isEmpty())) {
            isActive = isParentalControlActive();
            writeKeys = false;
        } else {
            if (New) {
                // The stored level is beyond the available ratings, so the last one is applied
                final ParentalValue parentalValue = values.get(values.size() - 1);
                applyValue(parentalValue, parentalValue.getDefaultOption(), false);
                isActive = isParentalControlActive();
                writeKeys = false;
            } else {
                final ParentalValue defaultValue = GdprHelper.getDefaultSetting(values);

                if (defaultValue == null) {
                    final ParentalValue parentalValue = values.get(values.size() - 1);
                    applyValue(parentalValue, parentalValue.getDefaultOption(), true);
                } else {
                    applyValue(defaultValue, defaultValue.getDefaultOption(), true);
                }

                // Active only when defaults are in use and a default rating exists. Falling back
                // to the last rating, or a zero level with no defaults, leaves control inactive.
                isActive = hasDefaultness && (defaultValue != null);
                writeKeys = true;
            }
        }

        setParentalControlActive(isActive, writeKeys);
    }

    /**
     * Configures parental control value
     *
     * @param activeLevel         Parental control level
     * @param activeLevelOption   Parental control option
     * @param isParentalControlDV Is using parental control default values
     */
    @Override
    public void saveParentalControlLevel(final int activeLevel,
                                         final ParentalValueOption.Option activeLevelOption,
                                         final boolean isParentalControlDV) {
        AppUtils.setPrefInt("key_settings_parental_control_active_level", activeLevel);
        // A null option removes the stored key, so no option from an earlier level is left behind.
        if (activeLevelOption == null) {
            AppUtils.removePref("key_settings_parental_control_active_level_option");
        } else {
            ParentalValueOption.Option option = activeLevelOption;
            switch (activeLevelOption) {
                default:
                    option = ParentalValueOption.Option.PIN;
                    break;
                case hide:
                    option = ParentalValueOption.Option.hide;
                    break;
                case show:
                    option = ParentalValueOption.Option.show;
                    break;
            }
            AppUtils.setPrefString("key_settings_parental_control_active_level_option",
                          option.toString());
        }
        AppUtils.setPrefBool("key_settings_parental_control_default_values", isParentalControlDV);
    }

    /**
     * Updates the Parental Control state from the selected profile.
     *
     * @param profile Profile selected
     */
    @Override
    public void onProfileSelected(final Profile profile) {
        setParentalControlActive(profile.isParentalPinEnabled(), false);
    }

    /**
     * Clear all the preferences used by the application
     */
    @Override
    public void clearAllPreferences() {
        // The base preferences are cleared first, then the settings source and maintenance keys
        // are reset.
        super.clearAllPreferences();
        ProviderRegistry.getParentalLockManager().clearAdultUnlock();
        final List<MaintenanceKey> objects =
            new ArrayList<>(EnumSet.allOf(MaintenanceKey.class));
        for (final MaintenanceKey key : objects) {
            // The window times become empty and the cache validity becomes -1.
            switch (key) {
                case MAINTENANCE_WINDOW_START_TIME:
                case MAINTENANCE_WINDOW_END_TIME:
                    key.setValue("");
                    break;
                case TLM_CACHE_VALIDITY:
                    key.setValue(-1);
                    break;
            }
        }
        AppUtils.setPrefBool("key_settings_maintenance_window_enabled", false);
    }

    /**
     * Apply a parental value depending on its adult content value.
     *
     * @param parentalValue Parental value to apply
     * @param option        Parental value option
     * @param forceValues   Whether to force default values or not
     */
    public final void applyValue(final ParentalValue parentalValue, final ParentalValueOption option,
                            final boolean forceValues) {
        // Adult-content ratings store the level and option directly. Other ratings go through
        // applyParentalLevel.
        if (parentalValue.isAdultContent()) {
            final int lvl = parentalValue.getIndexValue();
            final ParentalValueOption.Option opt =
                (option == null) ? ParentalValueOption.Option.PIN : option.getOption();
            getInstance().saveParentalControlLevel(lvl, opt, forceValues);
        } else {
            applyParentalLevel(parentalValue.getIndexValue(), forceValues);
        }
    }
}
