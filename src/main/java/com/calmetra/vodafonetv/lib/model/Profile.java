package com.calmetra.vodafonetv.lib.model;

import android.text.TextUtils;

import app.access.TimeSync;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DateTimeUtil;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.auth.login.ProfileRequest;
import app.model2.ProfileType;
import app.model2.SerializableModel;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;
import org.joda.time.Years;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Profile model.
 */
public class Profile extends SerializableModel {

    public enum Avatar implements Serializable {
        Ape(0),
        Fox(1),
        Owl(2),
        Rabbit(3),
        Squid(4);

        public int number;

        Avatar(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }
    }

    public int householdId;
    public boolean isHouseholdMaster;
    public boolean isDefaultUser;
    public String id;
    public String username;
    public List<ProfileType> userTypes;
    public File photo;
    public Map<String, String> dynamicData;

    public String name;

    public Avatar avatar;

    public int age = -1;

    /**
     * Return the user types of the profile, based on the "UserTypeList" parameter.
     *
     * @param dynamicData Map containing info about the profile.
     * @return A list containing the user types.
     */
    public static List<ProfileType> getUserTypes(Map<String, String> dynamicData) {
        // Never returns null. A missing or empty "UserTypeList" gives an empty list.
        List<ProfileType> results = new ArrayList<>();
        if (dynamicData != null && dynamicData.containsKey("UserTypeList")) {
            String userTypes = dynamicData.get("UserTypeList");
            if (!TextUtils.isEmpty(userTypes)) {
                // Entries must match enum names exactly and case-sensitively. Spaces after commas
                // prevent a match, and unknown names are dropped.
                String[] userTypeList = userTypes.split(",");
                if (userTypeList != null) {
                    // Output follows ProfileType declaration order, not list order. A name
                    // repeated in the list is added once per occurrence.
                    for (ProfileType profileType : ProfileType.values()) {
                        for (String type : userTypeList) {
                            if (!TextUtils.isEmpty(type) && profileType.name().equals(type)) {
                                results.add(profileType);
                            }
                        }
                    }
                }
            }
        }
        return results;
    }

    /**
     * Return the {@link Avatar} of the profile.
     *
     * @return The avatar of the profile.
     */
    public Avatar getAvatar() {
        // Computed lazily and cached, so later changes to dynamicData are not picked up once
        // avatar is set.
        if (avatar == null) {
            String avatarNumber = dynamicData == null ? null : dynamicData.get(DorsafenUtils.getDynamicDataKey(ProfileRequest.ProfileSetting.AVATAR));
            // A missing or unparseable number yields -1, which falls back to Ape.
            int number = AppUtils.parseIntOr(avatarNumber, -1);
            if (number != -1) {
                for (Avatar myAvatar : Avatar.values()) {
                    if (myAvatar.getNumber() == number) {
                        avatar = myAvatar;
                        break;
                    }
                }
                // Use Ape as default
                if (avatar == null) {
                    avatar = Avatar.Ape;
                }
            } else {
                // Use Ape as default
                avatar = Avatar.Ape;
            }
        }
        return avatar;
    }

    /**
     * Set the {@link Avatar} to this profile.
     *
     * @param avatar Avatar.
     */
    public void setAvatar(Avatar avatar) {
        this.avatar = avatar;
    }

    /**
     * Return the bedtime enabled selection.
     *
     * @return True if bedtime is enabled.
     */
    public boolean isBedtimeEnabled() {
        return GdprHelper.parseBooleanOrDefault(getKeyValue(ProfileRequest.ProfileSetting.BEDTIME_ENABLED), false);
    }

    /**
     * Return the bedtime start time.
     *
     * @return Bedtime start time.
     */
    public String getBedtimeStart() {
        // Default used when the setting is missing or empty. Returned as a string with no parsing.
        return getKeyValue(ProfileRequest.ProfileSetting.BEDTIME_START, "2200");
    }

    /**
     * Return the bedtime end time.
     *
     * @return Bedtime end time.
     */
    public String getBedtimeEnd() {
        return getKeyValue(ProfileRequest.ProfileSetting.BEDTIME_END, "0700");
    }

    /**
     * Return the profile birthday.
     *
     * @return String with the birthday (format yyyyMMdd).
     */
    public String getProfileBirthday() {
        return getKeyValue(ProfileRequest.ProfileSetting.BIRTHDAY, "");
    }

    /**
     * Return the profile age.
     *
     * @return Age in years.
     */
    public int getProfileAge() {
        // Cached after the first call, so a birthday change does not refresh age once it is
        // computed.
        if (age == -1) {
            // Stays 0 when the birthday is missing or fails to parse. Since 0 is cached, -1 is
            // never returned.
            int value = 0;
            String birthday = dynamicData == null ? null : dynamicData.get(DorsafenUtils.getDynamicDataKey(ProfileRequest.ProfileSetting.BIRTHDAY));
            if (!TextUtils.isEmpty(birthday)) {
                try {
                    DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyyMMdd").withLocale(DateTimeUtil.currentLocale());
                    LocalDate birthdayDate = formatter.parseLocalDate(birthday);
                    LocalDate today = new LocalDate(TimeSync.getTimeCache().currentMillis());
                    // Counts whole years only. Born 20100615 with today 20200614 gives 9.
                    value = Years.yearsBetween(birthdayDate, today).getYears();
                } catch (Exception ignore) {
                }
            }
            age = value;
        }
        return age;
    }

    /**
     * Return the profile purchase pin enable flag.
     *
     * @return True if needed to add the pin protection before purchase.
     */
    public boolean isPurchasePinEnabled() {
        // Defaults to true, so purchases are PIN-protected unless the setting says otherwise.
        return GdprHelper.parseBooleanOrDefault(getKeyValue(ProfileRequest.ProfileSetting.PURCHASE_PIN_ENABLED), true);
    }

    /**
     * Return the profile pin value.
     *
     * @return True if pin is required.
     */
    public boolean isPinRequired() {
        return GdprHelper.parseBooleanOrDefault(getKeyValue(ProfileRequest.ProfileSetting.PARENTAL_PIN_ENABLED), false);
    }

    /**
     * Return the profile parental pin enable flag.
     *
     * @return True if needed to add the pin protection for parental.
     */
    public boolean isParentalPinEnabled() {
        // Without its own setting, this follows the purchase PIN flag.
        return GdprHelper.parseBooleanOrDefault(getKeyValue(ProfileRequest.ProfileSetting.PARENTAL_VALIDATION), isPurchasePinEnabled());
    }

    /**
     * Return the countdown start time.
     *
     * @return Countdown start time, or 0 if not set.
     */
    public long getCountdownStart() {
        String countdownStart = getKeyValue(ProfileRequest.ProfileSetting.COUNTDOWN_START);
        // Missing or invalid values give 0.
        return AppUtils.parseLongOr(countdownStart, 0);
    }

    /**
     * Return the countdown end time.
     *
     * @return Countdown end time, or 0 if not set.
     */
    public long getCountdownEnd() {
        String countdownEnd = getKeyValue(ProfileRequest.ProfileSetting.COUNTDOWN_END);
        return AppUtils.parseLongOr(countdownEnd, 0);

    }

    /**
     * Return the countdown active state.
     *
     * @return True if the countdown should run.
     */
    public boolean isCountdownActive() {
        return GdprHelper.parseBooleanOrDefault(getKeyValue(ProfileRequest.ProfileSetting.COUNTDOWN_ACTIVE), false);
    }

    /**
     * Return if the profile is confirmed.
     *
     * @return True if the profile is confirmed.
     */
    public boolean isProfileConfirmed() {
        return GdprHelper.parseBooleanOrDefault(getKeyValue(ProfileRequest.ProfileSetting.PROFILE_ENABLED), false);
    }

    private String getKeyValue(ProfileRequest.ProfileSetting setting) {
        return getKeyValue(setting, null);
    }

    /**
     * Empty values are treated the same as missing ones and return defaultValue.
     */
    private String getKeyValue(ProfileRequest.ProfileSetting setting, String defaultValue) {
        if (dynamicData != null) {
            String value = dynamicData.get(DorsafenUtils.getDynamicDataKey(setting));
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return defaultValue;
    }

    @Override
    public String toString() {
        return "Profile{" +
                "id='" + id + '\'' +
                ", householdId=" + householdId +
                ", isHouseholdMaster=" + isHouseholdMaster +
                ", isDefaultUser=" + isDefaultUser +
                ", dynamicData=" + dynamicData +
                ", userTypes=" + userTypes +
                '}';
    }
}
