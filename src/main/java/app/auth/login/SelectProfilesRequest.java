/*
 * Loads the household's user profiles, either straight from the local store or, when localOnly is
 * false, through a token refresh and a household lookup handled by SelectProfilesCallback.
 * applyProfileSelection checks and stores the default and master ids and reports stored profiles
 * that are no longer in the household. It then dispatches a GetUsersDataRequest whose session key
 * replaces this request's sessionId. The reply arrives on the event bus as a ProfilesResult.
 * onEventBackgroundThread matches it by that key, checks the default user's purchase PIN, stores
 * the profiles and posts them through loadProfiles. execute registers this object as a subscriber
 * before the refresh starts, and the handler unregisters it.
 */
package app.auth.login;

import com.calmetra.vodafonetv.lib.model.Profile;

import app.access.EventDispatcher;
import app.access.ErrorMapper;
import app.access.PinManager;
import app.access.RegionManager;
import app.access.StorageHolder;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.AppConfig;
import app.analytics.tracking.DorsafenUtils;
import app.catalog.store.TvDatabase;
import app.config2.ConfigHolder;
import app.content.merge.BaseRequest;
import app.content.merge.TokenRequest;
import org.greenrobot.eventbus.Subscribe;
import app.model.ProfileFilter;
import app.model2.ProfileType;
import app.network.result.kaltura.ProfilesResult;
import app.network.result.kaltura.UserDataResult;
import user.UserId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;

public class SelectProfilesRequest extends ProfileRequest {

    /**
     * When true, execute answers from the local store alone and never subscribes to events or
     * contacts the network.
     */
    public boolean localOnly;
    /**
     * Fetched once at construction; every profile and settings read and write in this class goes
     * through it.
     */
    public TvDatabase store = StorageHolder.getStorage();
    /**
     * Profile types passed to GdprHelper.filterProfiles each time loadProfiles returns a list.
     */
    public List<ProfileType> profileFilter;

    public SelectProfilesRequest(String sessionId, List<ProfileType> profileFilter, boolean localOnly) {
        super(sessionId, "SelectProfilesRequest");
        this.localOnly = localOnly;
        this.profileFilter = profileFilter;
    }

    /**
     * Copies each entry's userId in order and never reads the request argument. A null list gives
     * an empty list; entries with ids 5 and 9 give [5, 9].
     */
    public static List toIdList(SelectProfilesRequest request, List<UserId> copies) {
        ArrayList ids = new ArrayList();
        if (copies != null) {
            for (UserId copy: copies) {
                ids.add(copy.userId);
            }
        }
        return ids;
    }

    /**
     * Checks for a non-empty master list first and then a non-empty default list, so a household
     * missing both reports missingMasterGuid. userIds must be mutable, because the method adds to
     * it and removes from it.
     */
    public static void applyProfileSelection(SelectProfilesRequest request, int domainId, int profileLimit, List<Integer> masterUserIds, List<Integer> defaultUserIds, List deviceFamilies, List<Integer> userIds, String regionId) {
        // The profile limit is saved before any check, so it is stored even when this call ends in
        // an error.
        AppPreferences.setSettingsDomainInfoProfileLimit(profileLimit);
        // The old site-guid settings are removed before validation, so a failed check leaves
        // neither stale value behind.
        request.store.removeSettings("Default_SiteGuid", "Master_SiteGuid");
        if (masterUserIds != null && !masterUserIds.isEmpty()) {
            if (defaultUserIds != null && !defaultUserIds.isEmpty()) {
                AppConfig.updateDeviceList(DorsafenUtils.flattenSubItems(deviceFamilies));
                // Adding the first default id means that user is requested, and its stored profile
                // is not counted as unassigned below.
                userIds.add(defaultUserIds.get(0));
                HashMap<String, String> siteGuids = new HashMap<>();
                // Only the first entry of each list is persisted.
                siteGuids.put("Default_SiteGuid", defaultUserIds.get(0).toString());
                siteGuids.put("Master_SiteGuid", masterUserIds.get(0).toString());
                request.store.addValues(siteGuids);
                RegionManager.getInstance().setConfiguredRegion(regionId);
                ArrayList<Profile> unassignedProfiles = new ArrayList<>();
                HashSet<String> unassignedIds = new HashSet<>();
                // The cast requires the store to return an ArrayList.
                ArrayList<Profile> profiles = (ArrayList) request.store.getProfiles(domainId);
                if (!profiles.isEmpty()) {
                    Iterator<Profile> it = profiles.iterator();
                    while (it.hasNext()) {
                        Profile profile = it.next();
                        try {
                            // Stored profiles whose ids are not in the household list are
                            // collected. An id that does not parse as an integer throws and is
                            // skipped, so it is never reported. Example: household ids [3, 7] with
                            // stored ids "3", "8" and "x" mark only "8" as unassigned.
                            if (!userIds.contains(Integer.parseInt(profile.id))) {
                                unassignedProfiles.add(profile);
                                unassignedIds.add(profile.id);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                if (!unassignedProfiles.isEmpty()) {
                    // Posted as a separate object, and the flow continues without waiting.
                    request.postObject(new ProfileFilter(unassignedProfiles, unassignedIds));
                }
                // remove(Object) with an Integer removes by value, not by index, and only the
                // first match. Example: masters [4] and userIds [4, 5, 6] leave [5, 6], so the
                // request below asks for [4, 5, 6] with no duplicate.
                for (Integer masterUserId : masterUserIds) {
                    userIds.remove(masterUserId);
                }
                // When only master users remain, an empty result is posted, but the users-data
                // request is still dispatched below.
                if (userIds.isEmpty()) {
                    request.postEvent(new UserDataResult(new ArrayList()));
                }
                masterUserIds.size();
                userIds.size();
                ArrayList requestedUserIds = new ArrayList();
                requestedUserIds.addAll(masterUserIds);
                requestedUserIds.addAll(userIds);
                // Master ids come first in the requested list, followed by the remaining users.
                BaseRequest getUsersDataRequest = new GetUsersDataRequest(AppUtils.getAppKeyName(), requestedUserIds);
                // The session id is swapped for the dispatched request's key, so
                // onEventBackgroundThread accepts only that request's reply.
                request.sessionId = getUsersDataRequest.sessionKey;
                EventDispatcher.dispatchUpdate(getUsersDataRequest);
                return;
            }
            request.postError(new UserDataResult(false, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_DOMAIN_INFO, ErrorMapper.GenericErrorType.missingDefaultUserGuid)), request.lastError);
            return;
        }
        request.postError(new UserDataResult(false, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_DOMAIN_INFO, ErrorMapper.GenericErrorType.missingMasterGuid)), request.lastError);
    }

    /**
     * Reads the profiles of the current session's domain and removes household masters in place
     * through the iterator. It replaces the default user's name with a localized string and loads
     * photos for every other profile. The list is filtered by profileFilter only after the whole
     * list has been walked.
     */
    public final List<Profile> loadProfiles() {
        List filterProfiles;
        List<Profile> profiles = store.getProfiles(createSession(true).domainId);
        ((ArrayList) profiles).size();
        Iterator<Profile> iterator = ((ArrayList) profiles).iterator();
        while (true) {
            filterProfiles = profiles;
            if (!iterator.hasNext()) {
                return GdprHelper.filterProfiles(profileFilter, filterProfiles);
            }
            Profile candidateProfile = iterator.next();
            if (candidateProfile.isHouseholdMaster) {
                iterator.remove();
            } else if (candidateProfile.isDefaultUser) {
                candidateProfile.name = AppUtils.getLocalizedString("stb_profile_name");
            } else {
                loadProfilePhoto(candidateProfile);
            }
        }

    }

    @Override
    public void execute() {
        super.execute();
        if (localOnly) {
            List<Profile> persistedProfiles = loadProfiles();
            postEvent(new UserDataResult(persistedProfiles, true));
        } else {
            // Registered before the token refresh starts, so the ProfilesResult from the later
            // users-data request cannot arrive before this object listens.
            EventDispatcher.registerSubscriber(this);
            (new TokenRequest.TokenRefresher(true, new SelectProfilesCallback(this))).start();
        }

    }

    @Override
    public void prepareRequest() {
        // The error posts an empty UserDataResult with the last stored error.
        postError(new UserDataResult(), lastError);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(ProfilesResult result) {
        // Results for other requests share the bus; only the one whose message equals the key set
        // in applyProfileSelection is handled.
        if (result.message.equals(sessionId)) {
            Profile defaultProfile;
            List<Profile> profiles = result.profiles;
            if (profiles != null) {
                profiles.size();
            }
            // Unsubscribes as soon as a matching reply arrives, whatever the outcome that follows.
            EventDispatcher.unregisterSubscriber(this);
            if (profiles != null) {
                defaultProfile = null;
                for (Profile existing : profiles) {
                    // The first non-null default-user profile is taken, and later ones are
                    // ignored.
                    if (existing != null && defaultProfile == null && existing.isDefaultUser) {
                        defaultProfile = existing;
                    }
                }
            } else {
                defaultProfile = null;
            }
            if (defaultProfile == null) {
                postError(new UserDataResult(false, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_USER_DATA, ErrorMapper.GenericErrorType.missingDefaultUserGuid)), lastError);
            } else {
                String purchasePin = defaultProfile.dynamicData.get("PurchasePIN");
                // The PIN is stored for the session before the check below, so it is kept even
                // when the check fails.
                PinManager.getInstance().setSessionPin(purchasePin);
                String property = ConfigHolder.getProperties().getProperty("d.p.v.r", null);
                boolean isPinRequiredLegacy;
                // matches() tests the whole PIN against the configured pattern; for example, a
                // four-digit pattern accepts "1234" but not "12345". If either the PIN or the
                // property is missing, this check is false.
                if (purchasePin != null && property != null) {
                    isPinRequiredLegacy = Pattern.compile(property).matcher(purchasePin).matches();
                } else {
                    isPinRequiredLegacy = false;
                }
                AppUtils.setPrefBool("key_user_data_default_user_has_pin", isPinRequiredLegacy);
                AppPreferences.setUserCustomerType(defaultProfile.dynamicData.get("CustomerType"));
                AppUtils.setPrefString("key_user_data_user_tax_key", defaultProfile.dynamicData.get("TAX"));
                GdprHelper.importGdprSettings(defaultProfile.dynamicData, defaultProfile.id);
                // The request succeeds only if the local pattern check or PinManager's own flag is
                // true; otherwise it posts the missingDefaultUserPin error.
                if (isPinRequiredLegacy || PinManager.getInstance().isPinRequiredLegacy()) {
                    createSession(true);
                    StorageHolder.getStorage().clearConsentCache();
                    // Profiles are stored before loadProfiles reads them back, so the posted list
                    // reflects this reply.
                    storeProfiles(profiles);
                    postEvent(new UserDataResult(loadProfiles()));
                    return;
                }
                postError(new UserDataResult(false, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_USER_DATA, ErrorMapper.GenericErrorType.missingDefaultUserPin)), lastError);
            }
        }
    }
}
