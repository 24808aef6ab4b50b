/*
 * Manages the profiles of a household through two remote services and the local TV database. It
 * fetches and caches profile lists, switches the active user by site GUID, and adds, renames and
 * removes household members and their PINs. Most public flows are RxJava chains of the same shape:
 * switch the active user (often to the master), call a service, then switch back. Failures are
 * recorded on a result "recorder" object through setError rather than failing the stream.
 * switchActiveUser is the shared pivot; buildSession retries it through a RetryCounter. Profile
 * lists pass through getDomainProfiles and saveProfiles, which store them and post a
 * ProfileListHolder event.
 */
package app.channels;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.exception.InvalidArgsException;
import com.calmetra.vodafonetv.lib.model.Profile;

import app.access.TimeSync;
import app.access.DownloadManager2;
import app.access.ErrorMapper;
import app.access.EventDispatcher;
import app.access.LocaleManager;
import app.access.PinManager;
import app.access.RegionManager;
import app.access.StorageHolder;
import app.access.TokenManager;
import app.analytics.tracking.AppConfig;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.CacheStorage;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.util.AnalyticsUtils;
import app.auth.login.PinOperation;
import app.auth.login.ProfileRequest;
import app.auth.login.SignOutReason;
import app.billing.prices.MenuRepository;
import app.billing.prices.UserAccountService;
import app.catalog.store.TvDatabase;
import app.config2.ConfigHolder;
import app.kaltura.session.ServiceFactory;
import app.model.ProfileFilter;
import app.model.ProfileListHolder;
import app.model2.AddResult;
import app.model2.ProfileType;
import app.model2.RetryCounter;
import app.model2.SaveStatus;
import app.network.result.kaltura.GenericRequestResult;
import app.network.result.kaltura.ChangePinResult;
import app.network.result.kaltura.ProfileResponseResult;
import app.network.result.kaltura.ProfilesResult;
import app.network.result.kaltura.SetProfileResult;
import app.network.result.kaltura.SetUserDataResult;
import app.network.result.kaltura.ProfileResponseResult;
import app.network.result.kaltura.SignUpResult;
import app.network.result.kaltura.ToggleResult;
import app.network.result.kaltura.UserDataResult;
import app.session.LoginUserResponse;
import app.player.loader.markers.MenuRepositoryMarker;
import app.player.loader.markers.UserAccountServiceMarker;
import app.realm.query.RealmRecordHelper;
import f.l.e.l.d.e.session.LoginStatus;
import f.l.e.l.d.e.session.UserBasicData;
import f.l.e.l.d.e.session.UserDynamicData;
import domain.model.DomainResponseStatus;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Inherits setError and getLogger from BaseRepository; setError is how every flow here attaches an
 * error definition and cause to a result object instead of erroring the Single.
 */
public class HouseholdProfileManager extends BaseRepository {
    /**
     * Household-level API, downcast to MenuRepository wherever loadMenu is needed; set from
     * ServiceFactory.getTokenProvider in the constructor.
     */
    public MenuRepositoryMarker householdApi;
    /**
     * User-level API, downcast to UserAccountService for profile fetches, sign-up, user data,
     * credential checks and domain membership calls.
     */
    public UserAccountServiceMarker userApi;

    public HouseholdProfileManager() {
        super();
        this.userApi = ServiceFactory.getDeviceProvider();
        this.householdApi = ServiceFactory.getTokenProvider();
    }

    /*--------- Profiles Management -----------*/

    public Single<ProfilesResult> fetchDomainUsers(final List<Integer> activeProfileIds) {
        // The marker field is downcast on every call; a null service makes throw null raise a
        // NullPointerException before any request is built.
        final UserAccountService service = (UserAccountService) this.userApi;
        if (service == null) {
            throw null;
        }
        // Wraps the callback-style fetchProfiles in a Single; toProfilesResult then caches any
        // returned profiles locally and converts the service response into a ProfilesResult.
        return Single.<UserAccountService.ProfilesResult>create(result -> service.fetchProfiles(activeProfileIds, result))
            .flatMap(this::toProfilesResult);
    }

    /**
     * With allowed true this answers from local storage only, filtered by getDomainProfiles, and
     * makes no network call. Otherwise it reloads household info remotely, and onDomainInfo
     * rebuilds the master and default GUID settings and fetches users into the result.
     */
    public Single<UserDataResult> refreshProfile(final List<ProfileType> allowedPackageTypes,
                                           final List<String> allowedAssets,
                                           final boolean allowed) {
        UserDataResult userDataResult;
        if (allowed) {
            List<Profile> containerList = this.getDomainProfiles(AppUtils.getDomainId(), allowedPackageTypes, allowedAssets);
            // allowedAssets acts as a profile-id whitelist here; callers such as setActiveProfile
            // pass a single id to read one stored profile.
            return Single.just(containerList).map(UserDataResult::new);
        }
        userDataResult = new UserDataResult();
        MenuRepositoryMarker api = this.householdApi;
        return ((MenuRepository) api).loadMenu()
            .flatMap((menuData) -> this.onDomainInfo(userDataResult, menuData));
    }

    /**
     * Compares each integer id with the string through its decimal form, so "7" matches 7 but "07"
     * does not; a null list yields false.
     */
    public final boolean containsUserId(String str, List<Integer> list) {
        if (list != null) {
            Iterator<Integer> iterator = list.iterator();
            while (iterator.hasNext()) {
                Integer id = iterator.next();
                if (String.valueOf(id).equals(str)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The photo is attached only when CacheStorage can read the derived key; otherwise
     * profile.photo keeps whatever value it had.
     */
    public final void loadProfilePhotoIfNeeded(Profile profile) {
        String cacheKey = this.getPhotoKey(profile.householdId, profile.id);
        if (CacheStorage.canReadFile(cacheKey)) {
            profile.photo = (File) CacheStorage.loadObject(cacheKey);
        }
    }

    /**
     * Null or empty lists are ignored, so no empty ProfileListHolder event is ever posted; the
     * database write happens before the event is posted.
     */
    public final void saveProfiles(List<Profile> profiles) {
        if (profiles != null && !profiles.isEmpty()) {
            TvDatabase db = StorageHolder.getStorage();
            profiles.size();
            db.saveProfiles(profiles);
            EventDispatcher.postEvent(new ProfileListHolder(profiles));
        }
    }

    /**
     * The key is the md5 hex of "household_id": household 12 with profile "345" hashes the string
     * "12_345". If hashing throws, the plain "12_345" is used as the key.
     */
    public final String getPhotoKey(int household, String area) {
        try {
            return AppUtils.md5Hex(household + "_" + area);
        } catch (Exception e) {
            return household + "_" + area;
        }
    }

    /**
     * Posts one ProfileFilter event listing stored profiles of the household whose numeric id is
     * absent from activeIds. A null activeIds counts as empty, so every stored profile with a
     * numeric id is reported.
     */
    public final void notifyRemovedProfiles(TvDatabase storage, int householdId, List<Integer> activeIds) {
        if (activeIds == null) {
            activeIds = new ArrayList<>();
        }
        ArrayList<Profile> profilesDeleted = new ArrayList<>();
        HashSet<String> deletedSiteGuids = new HashSet<>();
        List<Profile> storedProfiles = storage.getProfiles(householdId);
        if (!storedProfiles.isEmpty()) {
            Iterator<Profile> iterator = storedProfiles.iterator();
            while (iterator.hasNext()) {
                Profile profile = iterator.next();
                try {
                    // A non-numeric id throws here and is caught below, so such profiles are never
                    // reported as removed.
                    int id = Integer.parseInt(profile.id);
                    if (!activeIds.contains(id)) {
                        profilesDeleted.add(profile);
                        deletedSiteGuids.add(profile.id);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // No event is posted when nothing was removed.
        if (!profilesDeleted.isEmpty()) {
            EventDispatcher.postEvent(new ProfileFilter(profilesDeleted, deletedSiteGuids));
        }
    }

    /**
     * Reads the household's stored profiles and drops the master always. When allowedAssets is
     * non-empty it also drops any profile whose id is not listed; null and empty both keep every
     * non-master. Final filtering by package type is left to GdprHelper.filterProfiles.
     */
    public final List<Profile> getDomainProfiles(int householdId, List<ProfileType> allowedPackageTypes, List<String> allowedAssets) {
        List<Profile> profiles = StorageHolder.getStorage().getProfiles(householdId);
        profiles.size();
        Iterator<Profile> iterator = profiles.iterator();
        while (iterator.hasNext()) {
            Profile profile = iterator.next();
            if (!profile.isHouseholdMaster
                    && (allowedAssets == null || allowedAssets.isEmpty() || allowedAssets.contains(profile.id))) {
                // The default user gets the localized "stb_profile_name" label instead of its
                // stored name and never receives a cached photo; the other kept profiles get their
                // photo.
                if (profile.isDefaultUser) {
                    profile.name = AppUtils.getLocalizedString("stb_profile_name");
                } else {
                    this.loadProfilePhotoIfNeeded(profile);
                }
                continue;
            }
            // Reached for the master and for ids outside a non-empty allowedAssets; the removal
            // edits the list that storage returned.
            iterator.remove();
        }
        return GdprHelper.filterProfiles(allowedPackageTypes, profiles);
    }

    public final Single<SignUpResult> prepareAddNewUser(final SignUpResult recorder,
                                                    final String baseServerUrl,
                                                    final String newProfileName,
                                                    final String userId,
                                                    final File photoFile) {
        // The active GUID is captured before switching to the master, because sign-up runs as
        // master and onSignUpResult switches back to this GUID afterwards.
        String activeSiteGuid = AppUtils.getProfileSiteGuid();
        return this.switchActiveUser(AppUtils.getMasterSiteGuid(), null)
                .flatMap((setProfileResult) -> this.createUserOnDomain(recorder, newProfileName, baseServerUrl, userId, activeSiteGuid, photoFile, setProfileResult));
    }

    public final void storeProfilePhoto(final Profile profile, final File photo) {
        if (profile != null) {
            // The key uses the logger's domainId rather than profile.householdId, so the photo is
            // stored under the current domain.
            final String key = this.getPhotoKey(this.getLogger(false).domainId, profile.id);
            if (photo != null) {
                GdprHelper.isValidCacheFile(key);
                // A photo is written to CacheStorage only if the file exists on disk.
                if (photo.exists() && !CacheStorage.saveObject(key, photo)) {
                    photo.getAbsoluteFile();
                }
            }

            File currentPhoto = profile.photo;
            if (currentPhoto != null && !currentPhoto.exists()) {
                GdprHelper.isValidCacheFile(key);
            }
        }
    }

    /**
     * Switches to siteGuid with retries, then reads the selected profile from local storage and
     * applies it to the locale, the session and GDPR state. A null or empty profile list
     * short-circuits to an error result without any switch.
     */
    public io.reactivex.SingleSource setActiveProfile(String siteGuid, int selectedProfileId, ProfilesResult allProfiles) {
        List<Profile> profiles = allProfiles.profiles;

        if (profiles != null && !profiles.isEmpty()) {
            return this.switchActiveUser(siteGuid, new RetryCounter())
                    .flatMap((updateResult) -> {
                        // A failed switch returns a fresh error result, and the selected profile
                        // is not applied.
                        if (!updateResult.success) {
                            SetProfileResult failedResult = new SetProfileResult();
                            this.setError(failedResult, updateResult.throwable,
                                    ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SET_PROFILE, "request_http_error"));
                            return Single.just(failedResult);
                        }

                        // refreshProfile with allowed true reads only the local copy, so the
                        // profile must already be stored.
                        List<String> ids = Collections.singletonList(String.valueOf(selectedProfileId));
                        return this.refreshProfile(null, ids, true)
                                .map((refreshResult) -> {
                            List<Profile> refreshedProfiles = refreshResult.profiles;
                            if (refreshedProfiles != null && !refreshedProfiles.isEmpty()) {
                                Profile profile = refreshResult.profiles.get(0);
                                LocaleManager.getInstance().onProfileChange(PinOperation.SET, profile);
                                this.saveProfileToSession(profile);
                                this.updateGdprConsents(profile);
                            }

                            AnalyticsUtils.flush();
                            // A fresh result is returned even when no stored profile was found.
                            return new SetProfileResult();
                        });
                    });
        }
        SetProfileResult result = new SetProfileResult();
        this.setError(result, new InvalidArgsException("NULL OR EMPTY GetUsersData response"),
                ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SET_PROFILE, null));
        return Single.just(result);
    }

    /**
     * Appends one map with the keys m_sDataTypeField and m_sValueField to userDataField, creating
     * the list when absent. A null userData is ignored, and repeated data types are added again
     * rather than merged.
     */
    public void addDataField(UserDynamicData userData, String dataType, String value) {
        if (userData == null) {
            return;
        }
        List dataList = userData.userDataField;
        if (dataList == null) {
            dataList = new ArrayList<>();
        }

        HashMap newEntry = new HashMap<>();
        newEntry.put("m_sDataTypeField", dataType);
        newEntry.put("m_sValueField", value);

        dataList.add(newEntry);
        userData.userDataField = dataList;
    }

    public void addExtraFields(UserDynamicData userData, String deviceTokenParam, String extraUserInfo, String userDataValue) {
    }

    /**
     * Reads Active_SiteGuid and Active_SiteGuid_before_offline; any read failure treats both as
     * null. A remote updateUserData call happens only when tokens exist, sync is disabled and
     * AppUtils.isDifferentNonEmpty reports the stored GUID and newGuid as differing; buildSession
     * then handles the response and retries. Otherwise the switch is local and resolves at once
     * with an untouched result.
     */
    public Single<SetProfileResult> switchActiveUser(String newGuid, RetryCounter deviceId) {
        SetProfileResult result = new SetProfileResult();
        if (deviceId != null) {
            // Stamps startTime from the synced clock; every retry from buildSession passes the
            // same counter back in and stamps it again.
            deviceId.startTime = TimeSync.getTimeCache().currentSeconds();
        }

        final TvDatabase storage = StorageHolder.getStorage();
        final boolean syncEnabled = AppUtils.isSyncEnabled();

        String settingsList;
        String backupValue;
        try {
            Map<String, String> settings = StorageHolder.getStorage()
                    .getConsentsByKey("Active_SiteGuid_before_offline", "Active_SiteGuid");

            if (!settings.isEmpty()) {
                if (settings.containsKey("Active_SiteGuid_before_offline")) {
                    backupValue = settings.get("Active_SiteGuid_before_offline");
                } else {
                    backupValue = null;
                }

                try {
                    if (settings.containsKey("Active_SiteGuid")) {
                        settingsList = settings.get("Active_SiteGuid");
                    } else {
                        settingsList = null;
                    }
                } catch (Exception ex) {
                    settingsList = null;
                }
            } else {
                backupValue = null;
                settingsList = null;
            }
        } catch (Exception ex) {
            backupValue = null;
            settingsList = null;
        }

        // With sync off, a saved pre-offline GUID takes precedence over the current
        // Active_SiteGuid when deciding whether a remote switch is needed.
        if (!syncEnabled && !TextUtils.isEmpty(backupValue)) {
            settingsList = backupValue; // use backup if available
        }

        if (TokenManager.getInstance().hasTokens() && !syncEnabled && AppUtils.isDifferentNonEmpty(settingsList, newGuid)) {
            final UserAccountService service = (UserAccountService) this.userApi;
            if (service == null) {
                throw null;
            }
            return Single.<UserAccountService.SetUserDataResult>create((emitter) -> service.updateUserData(newGuid, false, true, emitter))
                    .flatMap((userDataResult) -> this.buildSession(storage, newGuid, result, deviceId, userDataResult));
        } else {
            // On the local path with tokens and sync on, the current GUID is saved as the
            // pre-offline backup only if no backup exists yet, so an earlier backup is never
            // overwritten.
            if (TokenManager.getInstance().hasTokens() && syncEnabled && TextUtils.isEmpty(backupValue)) {
                storage.saveSettingObject("Active_SiteGuid_before_offline", settingsList);
            }

            // The in-memory GUID changes here even though no server call was made.
            AppUtils.setProfileSiteGuid(newGuid);
            storage.saveSettingObject("Active_SiteGuid", settingsList);
            return Single.just(result);
        }
    }

    /**
     * Captures the active GUID, switches to siteGuid without retries and checks credentials.
     * changeUserPin then stores the PIN data and switches back to the captured GUID. A failed
     * first switch records its error and skips the credential check.
     */
    public Single<GenericRequestResult> loginWithPin(final String siteGuid, final String pin, final String newPin, final String label) {
        final GenericRequestResult result = new GenericRequestResult(siteGuid, null, pin, newPin, label);
        final String previousSiteGuid = AppUtils.getProfileSiteGuid();
        return this.switchActiveUser(siteGuid, null)
            .flatMap((setProfileResult) -> {
                if (!setProfileResult.success) {
                    Throwable throwable = setProfileResult.throwable;
                    this.setError(result, throwable,
                            ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_CHANGE_USER_SET_PIN,
                                "change_user_token_missing_change_pin", throwable));
                    return Single.just(result);
                } else {
                    return ((UserAccountService) this.userApi)
                        .checkCredentials(pin, newPin).flatMap((authResult) -> {
                            return changeUserPin(result, siteGuid, pin, newPin, authResult, previousSiteGuid);
                        });
                }
            });
    }

    /**
     * When the update succeeded, next performs the switch back. Its failure marks changed but
     * keeps the recorder's earlier status.
     */
    public io.reactivex.SingleSource onPinToggled(final boolean enable, final ChangePinResult recorder, final String pin, final Single next, final UserAccountService.SetUserDataResult result) {
        // When enable is set, the success path continues with a PurchasePINEnabled credential
        // check, and onPinChanged records its outcome and runs next.
        if (result.done) {
            if (enable) {
                return ((UserAccountService) this.userApi)
                        .checkCredentials("PurchasePINEnabled", "1")
                    .flatMap((authResult) -> {
                        return onPinChanged(recorder, pin, next, authResult);
                    });
            }

            // Without a switch-back step the recorder is returned as it stands.
            if (next == null) {
                return Single.just(recorder);
            }

            return next.flatMap((io.reactivex.functions.Function<SetProfileResult, io.reactivex.SingleSource<?>>) (setProfileResult) -> {
                if (!setProfileResult.success) {
                    Throwable throwable = setProfileResult.throwable;
                    this.setError(recorder, throwable,
                            ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_CHANGE_USER_SET_PIN,
                                    "change_user_token_missing_change_pin", throwable));
                    recorder.changed = true;
                    return Single.just(recorder);
                } else {
                    return Single.just(recorder);
                }
            });
        } else if (!result.succeeded) {
            this.setError(recorder, result.error,
                    ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_CHANGE_PIN,
                        "request_http_error", result.error));
        } else {
            this.setError(recorder, result.error,
                    ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_CHANGE_PIN, null, result.error));
        }

        if (next == null) {
            return Single.just(recorder);
        }

        // Both failure branches fall through to here, so the user is still switched back after a
        // failed update.
        return next.map((io.reactivex.functions.Function<SetProfileResult, ChangePinResult>) (validationResult) -> flagIfSwitchFailed(recorder, validationResult));
    }

    public final void clearLocalProfiles(int householdId) {
        // Clears the consent cache kept by storage.
        StorageHolder.getStorage().clearConsentCache();
    }

    /**
     * Calls RealmRecordHelper.countProfiles with the profile id and household, then removes the
     * profile's downloads. It uses DownloadManager2 directly when an instance exists, and
     * otherwise adds the id to the deleted-profiles set in AppPreferences.
     */
    public final void unlinkUser(int uid, String consent) {
        if (StorageHolder.getStorage() == null) {
            throw null;
        }
        RealmRecordHelper.countProfiles(consent, uid);

        // An empty id skips download cleanup entirely.
        if (!TextUtils.isEmpty(consent)) {
            HashSet<String> deletedSet = new HashSet<>(Collections.singletonList(consent));
            DownloadManager2 manager = DownloadManager2.instance;
            if (manager != null) {
                manager.removeAssetsByIds(deletedSet);
            } else {
                AppPreferences.addDownloadDeletedProfiles(deletedSet);
            }
        }
    }

    /* ------------------
       DATA MANAGEMENT
       ------------------ */

    public io.reactivex.SingleSource createUserOnDomain(final SignUpResult recorder,
                                      final String newProfileName,
                                      final String baseServerUrl,
                                      final String userId,
                                      final String activeSiteGuid,
                                      final File photo,
                                      final SetProfileResult result) {
        // This runs after the switch to the master; if that switch failed, sign-up is skipped and
        // only the error is recorded.
        if (!result.success) {
            this.setError(recorder, result.throwable,
                    ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_CHANGE_USER,
                        "change_user_token_missing_set_profile"));
            return Single.just(recorder);
        }
        int domainId = AppUtils.getDomainId();
        // The username is "{domainId}_{name}_{seconds}": domain 42, name Anna at 1000 seconds
        // gives "{42}_{Anna}_{1000}", so the same name signed up in different seconds yields
        // different usernames.
        StringBuilder usernameBuilder = new StringBuilder();
        usernameBuilder.append("{");
        usernameBuilder.append(domainId);
        usernameBuilder.append("}");
        usernameBuilder.append("_{");
        usernameBuilder.append(newProfileName);
        usernameBuilder.append("}");
        usernameBuilder.append("_{");
        usernameBuilder.append(TimeSync.getTimeCache().currentSeconds());
        usernameBuilder.append("}");

        String username = usernameBuilder.toString();
        String appKeyName = AppUtils.getAppKeyName();
        UserDynamicData userData = new UserDynamicData();

        // The three language settings are registered on the new user with empty values.
        this.addDataField(userData,
                DorsafenUtils.getDynamicDataKey(ProfileRequest.ProfileSetting.APP_LANGUAGE),
                "");

        this.addDataField(userData,
                DorsafenUtils.getDynamicDataKey(ProfileRequest.ProfileSetting.PRIMARY_AUDIO_LANGUAGE),
                "");

        this.addDataField(userData,
                DorsafenUtils.getDynamicDataKey(ProfileRequest.ProfileSetting.PRIMARY_SUBTITLE_LANGUAGE),
                "");

        this.addExtraFields(userData, baseServerUrl, newProfileName, userId);
        final UserAccountService service = (UserAccountService) this.userApi;
        if (service == null) {
            throw null;
        }
        // The sign-up response goes to onSignUpResult together with the GUID that was active
        // before the switch to the master.
        return Single.<UserAccountService.SignUpResult>create(res -> service.signUp(username, newProfileName, appKeyName, userData, res))
                .flatMap((signUpResult) -> this.onSignUpResult(recorder, activeSiteGuid, domainId, photo, signUpResult));
    }

    /**
     * Records any sign-up error, then builds resultHandler, which switches back to oldSiteGuid
     * with retries. Every return path ends in resultHandler, so the original user is restored even
     * after a failure. A failed switch-back sets accepted and records its own error.
     */
    public io.reactivex.SingleSource onSignUpResult(final SignUpResult recorder,
                                  final String oldSiteGuid,
                                  final int masterHouseholdId,
                                  final File addedProfilePhotoFile,
                                  final UserAccountService.SignUpResult result) {
        if (!result.succeeded) {
            this.setError(recorder, result.error,
                    ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_SIGN_UP,
                        "request_http_error", result.error));
        } else if (!result.householdMaster) {
            this.setError(recorder, result.error,
                    ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_SIGN_UP,
                        result.status, result.error));
        }

        // resultHandler is lazy: the switch back happens only when the returned Single is
        // subscribed, which is after any addUserToDomain call below.
        final Single resultHandler = this.switchActiveUser(oldSiteGuid, new RetryCounter())
            .flatMap((changeResult) -> {
                if (!changeResult.success) {
                    recorder.accepted = true;
                    Throwable throwable = changeResult.throwable;
                    this.setError(recorder, throwable,
                        ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_CHANGE_USER,
                            "change_user_token_missing_set_profile", throwable));
                }

                return Single.just(recorder);
            });

        // If the result is successful and the householdMaster flag is true
        if (result.succeeded && result.householdMaster) {
            // Same household: just store the photo and profile
            if (String.valueOf(masterHouseholdId).equals(result.householdId)) {
                this.storeProfilePhoto(result.profile, addedProfilePhotoFile);
                this.saveProfileLocally(result.profile);
                return resultHandler;
            }

            // Parse profile id from the result
            Profile profile = result.profile;
            // A missing profile or a non-numeric id parses to -1, which prevents the domain join.
            int usedId = AppUtils.parseIntOr(profile != null ? profile.id : null, -1);
            if (usedId == -1) {
                // Mark failure due to missing siteGuid
                this.setError(recorder, new InvalidArgsException("missing siteGuid"),
                        ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_ADD_USER_TO_DOMAIN,
                            DomainResponseStatus.UserAlreadyInDomain));
                return resultHandler;
            }

            // Call addUserToDomain API
            UserAccountServiceMarker api = this.userApi;
            String profileId = String.valueOf(usedId);
            // The new user belongs to another household, so it is joined to the current one before
            // the profile is stored.
            return ((UserAccountService) api).addUserToDomain(profileId)
                .flatMap((addResult) -> this.onUserAddedToDomain(result, masterHouseholdId, recorder, addedProfilePhotoFile, resultHandler, addResult));
        }
        return resultHandler;
    }

    /**
     * On success the profile is moved to the master household, marked Added, and stored with its
     * photo. An isValid of false still records an error keyed by addResult.result, even though the
     * profile stays saved. Both branches continue with the switch back in resultHandler.
     */
    public io.reactivex.SingleSource onUserAddedToDomain(final UserAccountService.SignUpResult result,
                                       final int masterHouseholdId,
                                       final SignUpResult recorder,
                                       final File addedProfilePhotoFile,
                                       final Single resultHandler,
                                       final UserAccountService.AddToDomainResult addResult) {

        if (addResult.succeeded) {
            Profile profile = result.profile;
            profile.householdId = masterHouseholdId;
            recorder.user = AddResult.Added;
            storeProfilePhoto(profile, addedProfilePhotoFile);
            saveProfileLocally(result.profile);

            if (!addResult.isValid) {
                setError(
                        recorder,
                        addResult.error,
                        ErrorMapper.lookupErrorWithCause(
                                ErrorMapper.ApiOperation.KALTURA_ADD_USER_TO_DOMAIN,
                                addResult.result,
                                addResult.error
                        )
                );
            }

        } else {
            setError(
                    recorder,
                    addResult.error,
                    ErrorMapper.lookupErrorWithCause(
                            ErrorMapper.ApiOperation.KALTURA_ADD_USER_TO_DOMAIN,
                            "request_http_error",
                            addResult.error
                    )
            );
        }

        return resultHandler;
    }

    /**
     * Runs after a rename by reloading household info. If the profile id is no longer among the
     * household's users, the profile is unlinked locally and flagged changed, and the active GUID
     * is refreshed when it was the active one. A failed household load leaves the recorder
     * untouched.
     */
    public io.reactivex.SingleSource onProfileSaved(final Profile profile, final SetUserDataResult recorder, final MenuRepository.MenuData res) {
        if (res.succeeded && !containsUserId(profile.id, res.getUserIds())) {
            recorder.changed = true;
            this.unlinkUser(res.domainId, profile.id);
            if (!TextUtils.isEmpty(profile.id) && profile.id.equals(AppUtils.getProfileSiteGuid())) {
                AppUtils.refreshProfileSiteGuid();
            }
        }

        return Single.just(recorder);
    }

    /**
     * Runs after household users missing locally were fetched, and toProfilesResult has already
     * stored them. The name is therefore checked again against storage that now includes those
     * users, and only an unused name proceeds to onValid.
     */
    public io.reactivex.SingleSource validateNewUserData(final MenuRepository.MenuData menuResponse, final SignUpResult recorder, final List<ProfileType> allowedPackageTypes,
                                       final String newProfileName,
                                       final Single onValid,
                                       final ProfilesResult profilesResult) {
        boolean isSuccessful = menuResponse.succeeded;
        if (profilesResult.success) {
            if (DorsafenUtils.isProfileNameTaken(this.getLogger(true), StorageHolder.getStorage(), allowedPackageTypes, null, newProfileName)) {
                this.setError(recorder,
                    new InvalidArgsException("profile name already exists"),
                    ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SIGN_UP, ErrorMapper.GenericErrorType.userAlreadyExists));
                return Single.just(recorder);
            } else {
                return onValid;
            }
        } else {
            this.setError(recorder,
                new InvalidArgsException("failed to validate new user's data"),
                    ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SIGN_UP, "request_http_error"));
            return Single.just(recorder);
        }
    }

    /**
     * Reconciles local profiles with the household's user list before signing up. Local
     * non-default profiles missing from the household are unlinked, and household users missing
     * locally are fetched and the name rechecked. Then the user limit is checked and
     * prepareAddNewUser runs.
     */
    public io.reactivex.SingleSource addUsersToDomain(final SignUpResult result,
                                    final List<ProfileType> allowedPackageTypes,
                                    final String baseServerUrl,
                                    final String newProfileName,
                                    final String userId,
                                    final File newProfilePhotoFile,
                                    final MenuRepository.MenuData res) {
        if (!res.succeeded) {
            Throwable throwable = res.error;
            this.setError(result,
                throwable, ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_ADD_USER_TO_DOMAIN, "request_http_error", throwable));
            return Single.just(result);
        }
        int householdId = AppUtils.getDomainId();
        List<Profile> profiles = this.getDomainProfiles(householdId, null, null);

        // Household user ids without the master and default users
        List<Integer> userIds = res.getUserIds();
        // Strips master and default ids so that only regular members are compared with local
        // profiles.
        if (!userIds.isEmpty()) {
            if (!res.getMasterIds().isEmpty()) {
                userIds.removeAll(res.getMasterIds());
            }
            if (!res.getDefaultIds().isEmpty()) {
                userIds.removeAll(res.getDefaultIds());
            }
        }

        List<Integer> addIds = new ArrayList<>();
        List<String> removeIds = new ArrayList<>();

        // A local list holding only the default user is treated like an empty one, so every
        // household member is queued for fetching.
        if (!profiles.isEmpty() && (profiles.size() != 1 || !profiles.get(0).isDefaultUser)) {
            // Local profiles not present in the household are removed, unknown household users are fetched
            profileLoop:
            for (Profile profile : profiles) {
                if (!profile.isDefaultUser) {
                    for (Integer id : userIds) {
                        if (profile.id.equals(String.valueOf(id))) {
                            // Removes the matched Integer by value, not by index, leaving in
                            // userIds only household users without a local profile; the inner loop
                            // is left at once after the removal.
                            userIds.remove(id);
                            continue profileLoop;
                        }
                    }
                    // A local non-default profile with no matching household id is unlinked below.
                    removeIds.add(profile.id);
                }
            }
            if (!userIds.isEmpty()) {
                addIds.addAll(userIds);
            }
        } else if (!userIds.isEmpty()) {
            addIds.addAll(userIds);
        }

        profiles.size();
        addIds.size();
        removeIds.size();

        for (String profileIdToRemove : removeIds) {
            unlinkUser(householdId, profileIdToRemove);
        }

        // Built lazily, so checkUserLimit runs only when this Single is subscribed, either
        // directly or after validateNewUserData approves the name.
        final Single onSuccessful = Single.<Boolean>create((emitter) -> this.checkUserLimit(res, allowedPackageTypes, emitter)).flatMap((allowed) -> {
            if (!allowed) {
                setError(result, new InvalidArgsException("limit exceeded"), ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_ADD_USER_TO_DOMAIN, DomainResponseStatus.ExceededLimit));
                return Single.just(result);
            } else {
                return prepareAddNewUser(result, baseServerUrl, newProfileName, userId, newProfilePhotoFile);
            }
        });
        // With no unknown household users, the fetch and the second name check are skipped.
        if (addIds.isEmpty()) return onSuccessful;
        return fetchDomainUsers(addIds)
            .flatMap((profilesResult) -> {
                return validateNewUserData(res, result, allowedPackageTypes, newProfileName, onSuccessful, profilesResult);
            });
    }

    /**
     * Saves the household limit from the response, then compares the count of non-default profiles
     * with AppUtils.getProfileLimit for the first package type. With limit 5, four regular
     * profiles emit true and five emit false. An empty or null allowedPackageTypes throws before
     * emitting, which errors the Single.
     */
    public void checkUserLimit(MenuRepository.MenuData res, List<ProfileType> allowedPackageTypes, io.reactivex.SingleEmitter result) {
        AppPreferences.setSettingsDomainInfoProfileLimit(res.usersLimit);
        ProfileType packageType = allowedPackageTypes.get(0);
        int limit = AppUtils.getProfileLimit(packageType, AssetRules.isFeatureDisabled());
        List<Profile> allProfiles = this.getDomainProfiles(AppUtils.getDomainId(), allowedPackageTypes, null);
        Boolean userCanBeAdded = GdprHelper.filterNonDefaultProfiles(allProfiles).size() < limit;
        ((SingleEmitter) result).onSuccess(userCanBeAdded);
    }

    /**
     * Status OK copies the username and first name from the response into the profile, saves it
     * and continues with onSuccess. UserDoesNotExist stops with changed set. Any other status, a
     * missing response or a transport failure records an error and continues with onChanged.
     */
    public io.reactivex.SingleSource onUserDataSet(Profile profile, Single onSuccess, SetUserDataResult recorder, Single onChanged, UserAccountService.UserDataResult response) {
        if (response.succeeded) {
            LoginUserResponse userResponse = response.result;
            if (userResponse != null) {
                LoginStatus status = userResponse.respStatus;
                if (status != null) {
                    if (status == LoginStatus.OK) {
                        UserBasicData basicData = userResponse.user.basicData;
                        String firstName = basicData.firstName;
                        profile.username = basicData.userName;
                        profile.name = firstName;
                        saveProfiles(Collections.singletonList(profile));
                        return onSuccess;
                    }
                    if (status == LoginStatus.UserDoesNotExist) {
                        recorder.response = SaveStatus.UserDoesNotExist;
                        recorder.changed = true;
                        this.setError(recorder, null, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SET_USER_DATA, status));
                        return Single.just(recorder);
                    }
                    this.setError(recorder, null, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SET_USER_DATA, status));
                    return onChanged;
                }
            }
            this.setError(recorder, response.error, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SET_USER_DATA, null));
        } else {
            this.setError(recorder, response.error, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SET_USER_DATA, "request_http_error"));
        }
        return onChanged;
    }

    /**
     * Requires at least one master id and one default id; if either is missing, an error is
     * recorded and the flow stops. On success it replaces the Default and Master GUID settings
     * with the first ids, updates the device list and region, and reports stored profiles no
     * longer in the household. It then fetches the users so applyDefaultUserData can load the
     * default user's PIN and consents.
     */
    public io.reactivex.SingleSource onDomainInfo(UserDataResult recorder, MenuRepository.MenuData domainInfo) {
        if (!domainInfo.succeeded) {
            Throwable throwable = domainInfo.error;
            this.setError(recorder, throwable, ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_GET_DOMAIN_INFO, ErrorMapper.GenericErrorType.missingMasterGuid, throwable));
            return Single.just(recorder);
        } else {
            AppPreferences.setSettingsDomainInfoProfileLimit(domainInfo.usersLimit);
            TvDatabase db = StorageHolder.getStorage();
            String[] keysToRemove = {"Default_SiteGuid", "Master_SiteGuid"};
            // The old GUIDs are removed first, so a failed check below leaves neither setting
            // stored.
            db.removeSettings(keysToRemove);
            List<Integer> masterUserIds = domainInfo.getMasterIds();
            if (masterUserIds != null && !masterUserIds.isEmpty()) {
                List<Integer> defaultUserIds = domainInfo.getDefaultIds();
                if (defaultUserIds != null && !defaultUserIds.isEmpty()) {
                    AppConfig.updateDeviceList(DorsafenUtils.flattenSubItems(domainInfo.deviceFamilies));
                    TvDatabase storage = StorageHolder.getStorage();

                    HashMap<String, String> settingsMap = new HashMap<>();
                    List<Integer> splitUserIds = domainInfo.getUserIds();
                    if (domainInfo.getDefaultIds() != null && !domainInfo.getDefaultIds().isEmpty()) {
                        // Adding the default id makes the default profile count as active when
                        // notifyRemovedProfiles compares stored profiles.
                        splitUserIds.add(domainInfo.getDefaultIds().get(0));
                        settingsMap.put("Default_SiteGuid", domainInfo.getDefaultIds().get(0).toString());
                    }

                    settingsMap.put("Master_SiteGuid", masterUserIds.get(0).toString());
                    storage.addValues(settingsMap);
                    RegionManager.getInstance().setConfiguredRegion(domainInfo.regionId);
                    notifyRemovedProfiles(storage, domainInfo.domainId, splitUserIds);

                    // Remove master IDs from splitUserIds
                    for (Integer masterId : masterUserIds) {
                        splitUserIds.remove(masterId);
                    }
                    this.clearLocalProfiles(domainInfo.domainId);
                    if (splitUserIds.isEmpty()) {
                        return Single.just(recorder);
                    } else {
                        List<Integer> idsToFetch = new ArrayList<>();
                        idsToFetch.addAll(masterUserIds);
                        idsToFetch.addAll(splitUserIds);

                        return this.fetchDomainUsers(idsToFetch).map((profilesResult) -> {
                            return this.applyDefaultUserData(recorder, profilesResult);
                        });
                    }
                } else {
                    this.setError(recorder, null, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_DOMAIN_INFO, ErrorMapper.GenericErrorType.missingDefaultUserGuid));
                    return Single.just(recorder);
                }
            } else {
                this.setError(recorder, null, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_DOMAIN_INFO, ErrorMapper.GenericErrorType.missingMasterGuid));
                return Single.just(recorder);
            }
        }
    }

    /**
     * onPinChanged here is the switch back to restoreSiteGuid, built first and subscribed at the
     * end of both branches. After a successful credential check, updateProfileDynamicData stores
     * newPin under the key passed as pin, and the profile it returns is ignored.
     */
    public io.reactivex.SingleSource changeUserPin(GenericRequestResult recorder, String siteGuid, String pin, String newPin, UserAccountService.BooleanResult updateResponse, String restoreSiteGuid) {
        Single onPinChanged = switchActiveUser(restoreSiteGuid, new RetryCounter()).flatMap((response) -> {
            if (!response.success) {
                Throwable throwable = response.throwable;
                this.setError(recorder, throwable, ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_CHANGE_USER_SET_PIN, "change_user_token_missing_change_pin", throwable));
            }

            return Single.just(recorder);
        });
        if (updateResponse.success) {
            return this.updateProfileDynamicData(siteGuid, pin, newPin).flatMap((profile) -> onPinChanged);
        } else {
            Throwable throwable = updateResponse.error;
            this.setError(recorder, throwable, ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_MULTI_LANGUAGE, null, throwable));
            return onPinChanged;
        }
    }

    /**
     * On success the new PIN becomes the session PIN; on failure the error key separates a
     * transport failure from a rejected change. The onError Single is the switch-back step and
     * runs whenever it is given, success or not; if it fails, changed is set.
     */
    public io.reactivex.SingleSource onPinChanged(ChangePinResult recorder, String newPin, Single onError, UserAccountService.BooleanResult updateResponse) {
        if (!updateResponse.success) {
            if (!updateResponse.succeeded) {
                this.setError(recorder, updateResponse.error, ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_CHANGE_PIN, "request_http_error", updateResponse.error));
            } else {
                setError(recorder, updateResponse.error, ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_CHANGE_PIN, null, updateResponse.error));
            }
        } else {
            PinManager.getInstance().setSessionPin(newPin);
        }

        if (onError != null) {
            return onError.flatMap((io.reactivex.functions.Function<SetProfileResult, io.reactivex.SingleSource<?>>) (response) -> {
                if (!response.success) {
                    Throwable throwable = response.throwable;
                    this.setError(recorder, throwable, ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_CHANGE_USER_SET_PIN, "change_user_token_missing_change_pin", throwable));
                    recorder.changed = true;
                    return Single.just(recorder);
                } else {
                    return Single.just(recorder);
                }
            });
        } else {
            return Single.just(recorder);
        }
    }

    public final void saveProfileToSession(Profile profile) {
        AppPreferences.getInstance().onProfileSelected(profile);
    }

    /**
     * After a successful switch, sets the in-memory GUID to token, flushes analytics and continues
     * with emitter. A failed switch records its error and ends the chain.
     */
    public io.reactivex.SingleSource onSiteGuidSet(final String token,
                                 final Single emitter,
                                 final ChangePinResult recorder,
                                 final SetProfileResult result) {
        if (result.success) {
            AppUtils.setProfileSiteGuid(token);
            AnalyticsUtils.flush();
            return emitter;
        } else {
            this.setError(recorder, result.throwable,
                    ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_CHANGE_USER_SET_PIN,
                        "change_user_token_missing_change_pin", result.throwable));
            return Single.just(recorder);
        }
    }

    /**
     * If the removal fails, either in transport or with a non-OK domain status, the error is
     * recorded and the flow switches back to token, the GUID active before the removal; a failed
     * switch back sets locked. On success the profile is unlinked using result.code as the
     * household id, and no switch back happens here.
     */
    public io.reactivex.SingleSource onUserRemoved(final String consentId,
                                 final ToggleResult recorder,
                                 final String token,
                                 final UserAccountService.RemoveFromDomainResult result) {
        if (!result.succeeded || result.status != DomainResponseStatus.OK) {
            if (!result.succeeded) {
                this.setError(recorder, result.error,
                        ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_REMOVE_USER_FROM_DOMAIN,
                            "request_http_error", result.error));
            } else {
                this.setError(recorder, result.error,
                        ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_REMOVE_USER_FROM_DOMAIN,
                            result.status, result.error));
            }

            // Call switchActiveUser with the token (siteGuid)
            return this.switchActiveUser(token, new RetryCounter()).flatMap((resultSetProfile) -> {
                if (!resultSetProfile.success) {
                    // Switching back failed: flag the result
                    recorder.locked = true;
                    Throwable throwable = resultSetProfile.throwable;
                    this.setError(recorder, throwable,
                            ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_REMOVE_USER_FROM_DOMAIN,
                                null, throwable));
                }
                return Single.just(recorder);
            });
        } else {
            this.unlinkUser(result.code, consentId);

            LocaleManager.getInstance().onProfileChange(PinOperation.TO_REMOVE, null);
            return Single.just(recorder);
        }
    }

    /**
     * Three outcomes after loading household info. A load failure records an error. A profile
     * already absent from the household is only unlinked locally. Otherwise the flow switches to
     * the master, refreshes the GUID and removes the user remotely, passing along the previously
     * active GUID so a failed removal can switch back.
     */
    public io.reactivex.SingleSource onRemoveUserCheck(final ToggleResult recorder,
                                     final String token,
                                     final MenuRepository.MenuData result) {
        if (!result.succeeded) {
            this.setError(recorder, result.error,
                    ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_REMOVE_USER_FROM_DOMAIN, "request_http_error", null));
            return Single.just(recorder);
        } else if (!this.containsUserId(token, result.getUserIds())) {
            this.unlinkUser(result.domainId, token);
            LocaleManager.getInstance().onProfileChange(PinOperation.TO_REMOVE, null);
            return Single.just(recorder);
        } else {
            // Capture current active user id
            final String activeSiteGuid = AppUtils.getProfileSiteGuid();

            // Switch active user to master site guid
            return this.switchActiveUser(AppUtils.getMasterSiteGuid(), null).flatMap((switchResult) -> {
                if (!switchResult.success) {
                    this.setError(recorder, new Exception("delete profile -> failed to change to master user"),
                            ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_REMOVE_USER_FROM_DOMAIN, null));
                    return Single.just(recorder);
                } else {
                    AppUtils.refreshProfileSiteGuid();
                    // Perform removeUserFromDomain call
                    return ((UserAccountService) this.userApi).removeUserFromDomain(token)
                            .flatMap((removeResult) ->
                                onUserRemoved(token, recorder, activeSiteGuid, removeResult)
                            );
                }
            });
        }
    }

    /**
     * A true result records a userRestricted error and stops sign-up. Next, a name already taken
     * locally stops it. Only then is household info loaded for addUsersToDomain, where the name
     * may be checked again after unknown users are fetched.
     */
    public io.reactivex.SingleSource onAddUserCheck(final SignUpResult recorder,
                                  final List<ProfileType> allowedPackageTypes,
                                  final String newProfileName,
                                  final String baseServerUrl,
                                  final String userId,
                                  final File newProfilePhotoFile,
                                  final Boolean result) {
        if (result) {
            this.setError(recorder,
                new InvalidArgsException("profile name already exists"),
                    ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.userRestricted));
            return Single.just(recorder);
        } else if (DorsafenUtils.isProfileNameTaken(this.getLogger(true), StorageHolder.getStorage(), allowedPackageTypes, null, newProfileName)) {
            this.setError(recorder,
                new InvalidArgsException("profile name already exists"),
                    ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SIGN_UP, ErrorMapper.GenericErrorType.userAlreadyExists));
            return Single.just(recorder);
        } else {
            return ((MenuRepository) this.householdApi)
                    .loadMenu()
                    .flatMap((menuData) -> {
                        return addUsersToDomain(recorder, allowedPackageTypes, baseServerUrl, newProfileName, userId, newProfilePhotoFile, menuData);
                    });
        }
    }

    /**
     * Uses the same true-means-stop gate as onAddUserCheck. An unchanged name only stores the
     * photo. A new name must be free locally; then setUserData runs, and onUserDataSet chooses
     * between the photo task and a household reload.
     */
    public io.reactivex.SingleSource onUpdateProfile(final SetUserDataResult updateResult, final Profile profile,
                                   final String newName, final List<ProfileType> allowedPackageTypes,
                                   final File newProfilePhoto, final Boolean result) {

        if (result) {
            this.setError(updateResult,
                    new InvalidArgsException("profile name already exists"),
                    ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.userRestricted));
            return Single.just(updateResult);
        }

        // Name changed but new name exists
        if (!profile.name.equals(newName) &&
                DorsafenUtils.isProfileNameTaken(this.getLogger(true), StorageHolder.getStorage(), allowedPackageTypes, null, newName)) {

            this.setError(updateResult,
                    new InvalidArgsException("profile name already exists"),
                    ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SIGN_UP, ErrorMapper.GenericErrorType.userAlreadyExists));

            return Single.just(updateResult);
        }

        // --- Task for storing photo ---
        Single storePhoto = Single.create(innerRecorder -> {
            storeProfilePhoto(profile, newProfilePhoto);
            updateResult.response = SaveStatus.Saved;
            ((SingleEmitter) innerRecorder).onSuccess(updateResult);
        });

        // --- Check if name has changed ---
        if (!profile.name.equals(newName)) {
            // Profile name is different → update remotely
            final Single loadProfile = ((MenuRepository) this.householdApi).loadMenu().flatMap((menuData) -> onProfileSaved(profile, updateResult, menuData));
            UserAccountServiceMarker api = this.userApi;
            String id = profile.id;
            return ((UserAccountService) api).setUserData(id, newName)
                    .flatMap((response) -> onUserDataSet(profile, storePhoto, updateResult, loadProfile, response));
        }

        // Otherwise → only store photo
        return storePhoto;
    }

    /**
     * Sets changed only when the switch failed; the recorder's earlier error and status are kept.
     */
    public static ChangePinResult flagIfSwitchFailed(ChangePinResult recorder, SetProfileResult result) {
        if (!result.success) {
            recorder.changed = true;
        }
        return recorder;
    }

    /**
     * Clears tokens, the selected region and the stored GUID, domain and cached configuration
     * settings, including the pre-offline backup. It then emits a ProfileResponseResult built from
     * the reason.
     */
    public static void clearSession(SignOutReason reason, io.reactivex.SingleEmitter emitter) {
        TokenManager.getInstance().clearTokens();
        RegionManager.getInstance().clearSelectedRegion();
        StorageHolder.getStorage().removeSettings("Profile_SiteGuid", "Master_SiteGuid", "Active_SiteGuid", "Default_SiteGuid", "DomainID",
                "settings.url.customer_care", "collect_data_config_object", "config_stored_app_properties",
                "Active_SiteGuid_before_offline");
        ProfileResponseResult signOutResult = new ProfileResponseResult(reason);
        ((SingleEmitter) emitter).onSuccess(signOutResult);
    }

    /**
     * Picks the first default-user profile from the fetched list; without one, the result gets
     * missingDefaultUserGuid and no profiles. The PIN, customer type, tax key and GDPR settings
     * are copied before the PIN format check, so they are kept even when that check fails.
     */
    public UserDataResult applyDefaultUserData(UserDataResult recorder, ProfilesResult profilesResult) {
        List<Profile> profiles = profilesResult.profiles;
        Profile defaultProfile;
        if (profiles != null) {
            defaultProfile = null;
            for (Profile candidate : profiles) {
                // The defaultProfile == null test keeps the first match when several profiles are
                // flagged default.
                if (candidate != null && defaultProfile == null && candidate.isDefaultUser) {
                    defaultProfile = candidate;
                }
            }
        } else {
            defaultProfile = null;
        }
        if (defaultProfile == null) {
            setError(recorder, null, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_USER_DATA, ErrorMapper.GenericErrorType.missingDefaultUserGuid));
            return recorder;
        }
        // A missing PurchasePIN entry gives null, which isPinValid rejects.
        String pin = defaultProfile.dynamicData.get("PurchasePIN");
        PinManager.getInstance().setSessionPin(pin);
        boolean hasPin = isPinValid(pin);
        AppUtils.setPrefBool("key_user_data_default_user_has_pin", hasPin);
        AppPreferences.setUserCustomerType(defaultProfile.dynamicData.get("CustomerType"));
        AppUtils.setPrefString("key_user_data_user_tax_key", defaultProfile.dynamicData.get("TAX"));
        GdprHelper.importGdprSettings(defaultProfile.dynamicData, defaultProfile.id);
        // The flow fails only when the PIN does not match the configured pattern and PinManager
        // reports no legacy PIN requirement (the same check SelectProfilesRequest makes).
        if (!hasPin && !PinManager.getInstance().isPinRequiredLegacy()) {
            setError(recorder, null, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_USER_DATA, ErrorMapper.GenericErrorType.missingDefaultUserPin));
            return recorder;
        }
        // Profiles are filled only on success, and the list includes the master and the other
        // fetched users, not only the default.
        recorder.profiles = profilesResult.profiles;
        return recorder;
    }

    /**
     * Reads the profile from local storage only and applies the locale, session and GDPR updates.
     * The result argument is not used; a new SetProfileResult is returned.
     */
    public io.reactivex.SingleSource reloadActiveProfile(int profileId, SetProfileResult result) {
        return refreshProfile(null, Collections.singletonList(String.valueOf(profileId)), true).map((refreshResult) -> {
            List<Profile> profiles = refreshResult.profiles;
            if (profiles != null && !profiles.isEmpty()) {
                Profile profile = refreshResult.profiles.get(0);
                LocaleManager.getInstance().onProfileChange(PinOperation.SET, profile);
                saveProfileToSession(profile);
                updateGdprConsents(profile);
            }
            return new SetProfileResult();
        });
    }

    /**
     * Acts only on the default user. For each consent key with data, the consent-shown flag
     * follows the ordinal of compareConsentVersion: 0 clears it, 2, 4 or 5 sets it, and any other
     * value leaves it unchanged. The consent version, notice version and seed are saved in every
     * case, and notice acceptance is cleared when the notice comparison's ordinal is 2 or 3.
     */
    public final void updateGdprConsents(Profile profile) {
        if (profile.isDefaultUser) {
            Map<String, String> dynamicData = profile.dynamicData;
            if (dynamicData != null) {
                dynamicData.toString();
            }
            Map<String, Map<String, String>> consents = GdprHelper.parseGdprMap(dynamicData);
            if (!consents.isEmpty()) {
                for (Map.Entry<String, Map<String, String>> entry : consents.entrySet()) {
                    String key = entry.getKey();
                    Map<String, String> value = entry.getValue();
                    if (!value.isEmpty()) {
                        String consentVersion = value.get("_GDPR_Consent_Version");
                        String consentDate = value.get("_GDPR_Consent_Version_date");
                        Enum consentStatus = GdprHelper.compareConsentVersion(consentVersion, key);
                        consentStatus.toString();
                        // Map the consent status to the accepted flag
                        int ordinal = consentStatus.ordinal();
                        if (ordinal != 0) {
                            if (ordinal == 2 || ordinal == 4 || ordinal == 5) {
                                GdprHelper.setConsentShown(true, key);
                            }
                        } else {
                            GdprHelper.setConsentShown(false, key);
                        }
                        GdprHelper.saveConsentVersion(consentVersion, consentDate, key);
                        String noticeVersion = value.get("_GDPR_Notice_Version");
                        String noticeDate = value.get("_GDPR_Notice_Version_date");
                        GdprHelper.compareNoticeVersion(noticeVersion, key).toString();
                        GdprHelper.saveProfileSeed(value.get("_profileSeed"), key);
                        // compareNoticeVersion is called a second time here, and only this call's
                        // ordinal decides the notice flag.
                        int noticeOrdinal = GdprHelper.compareNoticeVersion(noticeVersion, key).ordinal();
                        if (noticeOrdinal == 2 || noticeOrdinal == 3) {
                            GdprHelper.setNoticeAccepted(false, key);
                        }
                        GdprHelper.saveNoticeVersion(noticeVersion, noticeDate, key);
                    }
                }
            }
        }
    }

    /**
     * Reads the profile from local storage, puts key and value into its dynamic data and saves it
     * back; nothing is sent to the server. When no profile is stored, the mapped value is null.
     */
    public final Single<Profile> updateProfileDynamicData(String siteGuid, String key, String value) {
        return refreshProfile(null, Collections.singletonList(String.valueOf(siteGuid)), true).map((refreshResult) -> {
            List<Profile> profiles = refreshResult.profiles;
            Profile profile;
            if (profiles != null && !profiles.isEmpty()) {
                profile = refreshResult.profiles.get(0);
                profile.dynamicData.put(key, value);
                saveProfileLocally(profile);
            } else {
                profile = null;
            }
            return profile;
        });
    }

    /**
     * A null profile is ignored; non-master profiles get their cached photo before saving.
     */
    public final void saveProfileLocally(Profile profile) {
        if (profile != null) {
            if (!profile.isHouseholdMaster) {
                loadProfilePhotoIfNeeded(profile);
            }
            saveProfiles(Collections.singletonList(profile));
        }
    }

    /**
     * Batch form: null entries are skipped, and a single saveProfiles call posts one event for the
     * whole list.
     */
    public final void saveProfilesLocally(List<Profile> profiles) {
        ArrayList<Profile> toSave = new ArrayList<>();
        for (Profile profile : profiles) {
            if (profile != null) {
                if (!profile.isHouseholdMaster) {
                    loadProfilePhotoIfNeeded(profile);
                }
                toSave.add(profile);
            }
        }
        if (!toSave.isEmpty()) {
            saveProfiles(toSave);
        }
    }

    /**
     * Matches the whole PIN against a regular expression read from the configuration property
     * "d.p.v.r". A null PIN or a missing property gives false, and the pattern is compiled on
     * every call.
     */
    public final boolean isPinValid(String pin) {
        if (PinManager.getInstance() == null) {
            throw null;
        }
        String property = ConfigHolder.getProperties().getProperty("d.p.v.r", null);
        if (pin != null && property != null) {
            return Pattern.compile(property).matcher(pin).matches();
        }
        return false;
    }

    /**
     * When the update succeeded and is done, this stores newGuid as Active_SiteGuid, drops the
     * pre-offline backup and sets the in-memory GUID. Otherwise it reruns the whole
     * switchActiveUser while the counter allows, delayed by nextDelay milliseconds when that is
     * positive. With no counter or no retries left, it records the response error without a mapped
     * definition.
     */
    public io.reactivex.SingleSource buildSession(TvDatabase storage, String newGuid, SetProfileResult result, RetryCounter retryCounter, UserAccountService.SetUserDataResult response) {
        if (response.succeeded && response.done) {
            storage.saveSettingObject("Active_SiteGuid", newGuid);
            storage.removeSettings("Active_SiteGuid_before_offline");
            AppUtils.setProfileSiteGuid(newGuid);
            return Single.just(result);
        }
        if (retryCounter != null && retryCounter.canRetry()) {
            long delay = retryCounter.nextDelay();
            if (delay > 0L) {
                return switchActiveUser(newGuid, retryCounter).delaySubscription(delay, TimeUnit.MILLISECONDS);
            }
            return switchActiveUser(newGuid, retryCounter);
        }
        setError(result, response.error, null);
        return Single.just(result);
    }

    /**
     * Returned profiles are stored locally only when the call succeeded with a non-empty list. A
     * failure yields a ProfilesResult that carries the service response instead of profiles.
     */
    public io.reactivex.SingleSource toProfilesResult(UserAccountService.ProfilesResult response) {
        if (response.succeeded && !response.getProfiles().isEmpty()) {
            saveProfilesLocally(response.getProfiles());
        }
        boolean success = response.succeeded;
        if (success) {
            return Single.just(new ProfilesResult(response.getProfiles()));
        }
        return Single.just(new ProfilesResult(success, response.response));
    }
}
