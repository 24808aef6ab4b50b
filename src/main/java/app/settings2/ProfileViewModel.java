/*
 * Runs the profile screens' operations: listing, selecting, adding, editing and removing profiles,
 * and signing out. Each operation builds a Single from the household profile manager or the
 * provider registry, subscribes on io and publishes the result to its own LiveData. selectProfile
 * is guarded by selectInProgress. After a successful switch it reloads menu content, with a scope
 * chosen by entryPoint, and merges the menu result into a ProfileSelection through a mapper.
 * updateProfile(File, String) needs currentProfile to be set first.
 */
package app.settings2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import androidx.lifecycle.MutableLiveData;

import com.calmetra.vodafonetv.lib.exception.InvalidArgsException;
import com.calmetra.vodafonetv.lib.model.Profile;

import app.access.ErrorMapper;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.tracking.GdprHelper;
import app.auth.login.ReloadCacheRequest;
import app.auth.login.SignOutReason;
import app.badge.SessionManager;
import app.billing.prices.MenuRepository;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.SignOutLoader;
import app.channel.provider.impl.MenuContentGateway;
import app.channels.HouseholdProfileManager;
import app.content.options.TrackOptionUtils;
import app.device.register.GetMenuRequest;
import app.login.ui.BaseRequestViewModel;
import app.model2.ProfileType;
import app.model2.RetryCounter;
import app.network.result.kaltura.ProfileResponseResult;
import app.network.result.kaltura.SetProfileResult;
import app.network.result.kaltura.SetUserDataResult;
import app.network.result.kaltura.SignUpResult;
import app.network.result.kaltura.ToggleResult;
import app.network.result.kaltura.UserDataResult;
import app.result.kaltura.MenuResult;

import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProfileViewModel extends BaseRequestViewModel {

    public MutableLiveData<UserDataResult> profilesResult = new MutableLiveData<>();
    public MutableLiveData<ProfileSelection> profileSelection = new MutableLiveData<>();
    public MutableLiveData<ProfileResponseResult> profileAction = new MutableLiveData<>();
    public MutableLiveData<SignUpResult> profileNotice = new MutableLiveData<>();
    public MutableLiveData<SetUserDataResult> profileSettings = new MutableLiveData<>();
    public MutableLiveData<ToggleResult> profileUpdate = new MutableLiveData<>();
    /**
     * Set to true by onProfileAdded and to false by onProfileError.
     */
    public MutableLiveData<Boolean> loggedOutLiveData = new MutableLiveData<>();
    public Profile currentProfile;
    public ProfileEditMode selectedMode;
    /**
     * With the default AFTER_LOGIN, a successful selection reloads all menu content. SETTINGS
     * limits the reload to profile-related content.
     */
    public ProfileViewModel.EntryPoint entryPoint = ProfileViewModel.EntryPoint.AFTER_LOGIN;
    /**
     * Guards selectProfile against overlapping requests. It is set on entry and cleared when a
     * selection result reaches the main thread.
     */
    public boolean selectInProgress = false;

    public void onProfileAdded(MenuResult result) {
        loggedOutLiveData.postValue(true);
    }

    public void onProfileError(Throwable th) {
        loggedOutLiveData.postValue(false);
    }

    @Override
    public void reload() {
    }

    /**
     * Inner class pairing the profile switch result with the later menu reload result.
     * profileResult stays null when the switch fails.
     */
    public class ProfileSelection {
        public MenuResult profileResult;
        public SetProfileResult selectedProfile;
    }

    public enum EntryPoint {
        SETTINGS,
        AFTER_LOGIN
    }

    public enum ProfileEditMode {
        ADD,
        ADD_IN_SETTINGS,
        EDIT
    }

    public void loadProfiles() {
        SignOutLoader listSource = (SignOutLoader) ProviderRegistry.getSignOutSource();
        // Fails fast when no list source is registered
        if (listSource == null) {
            throw null;
        }
        // Requests APP-type profiles only, and the callback runs on the io thread.
        addDisposable(TrackOptionUtils.createDetailsProvider()
            .refreshProfile(Collections.singletonList(ProfileType.APP), null, true)
            .subscribeOn(Schedulers.io())
            .subscribe(result -> {
                List<Profile> profiles = new ArrayList<>();

                // On failure or a null list an empty list is posted, so observers never receive
                // null profiles. Otherwise only the profiles kept by
                // GdprHelper.filterNonDefaultProfiles are posted.
                if (result.success && result.profiles != null) {
                    profiles = GdprHelper.filterNonDefaultProfiles(result.profiles);
                }

                result.profiles = profiles;

                // postValue is required because no observeOn moves this callback off the io
                // thread.
                profilesResult.postValue(result);
            }, Functions.ON_ERROR_MISSING));
    }

    public void selectProfile(String profileGUID) {
        if (selectInProgress) {
            return;
        }
        selectInProgress = true;
        Single<SetProfileResult> profileObservable;
        if ((SignOutLoader) ProviderRegistry.getSignOutSource() == null) {
            throw null;
        }
        HouseholdProfileManager helper = TrackOptionUtils.createDetailsProvider();
        // A result of -1, the fallback passed in, sends the request to the error branch without
        // any network call.
        int profileId = AppUtils.parseIntOr(profileGUID, -1);
        if (profileId != -1) {
            // With sync enabled, the active user is switched by GUID and the profile is then
            // reloaded by numeric ID. Otherwise the domain users for that ID are fetched and the
            // active profile is set from them.
            profileObservable = AppUtils.isSyncEnabled()
                ? helper.switchActiveUser(profileGUID, new RetryCounter()).flatMap(response -> helper.reloadActiveProfile(profileId, response))
                : helper.fetchDomainUsers(Collections.singletonList(profileId)).flatMap(response -> helper.setActiveProfile(profileGUID, profileId, response));
        } else {
            SetProfileResult errorResult = new SetProfileResult();
            Throwable exception = new InvalidArgsException("Invalid profile ID");
            // The invalid ID becomes a failed SetProfileResult rather than an error signal, so it
            // still reaches profileSelection and clears selectInProgress.
            helper.setError(errorResult, exception, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SET_PROFILE, null));
            profileObservable = Single.just(errorResult);
        }

        addDisposable(profileObservable.subscribeOn(Schedulers.io()).flatMap(profile -> {
            ProfileSelection profileResult = new ProfileSelection();
            profileResult.selectedProfile = profile;
            // Only a successful switch reloads menu content. The mapper stores the menu result in
            // this same ProfileSelection and emits it.
            if (profile.success) {
                if (entryPoint == EntryPoint.SETTINGS) {
                    return ((MenuContentGateway) ProviderRegistry.getChannelCache()).loadMenuContent(ReloadCacheRequest.ReloadScope.PROFILE_RELATED, GetMenuRequest.MenuTrigger.CHANGE_PROFILE).map(new SettingsProfileMapper(profileResult));
                }
                return ((MenuContentGateway) ProviderRegistry.getChannelCache()).loadMenuContent(ReloadCacheRequest.ReloadScope.ALL, GetMenuRequest.MenuTrigger.SELECT_PROFILE).map(new SelectProfileMapper(profileResult));
            }
            // A failed switch is passed on unchanged, with profileResult left null.
            return Single.just(profileResult);
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(profileResult -> {
            // An error reaches Functions.ON_ERROR_MISSING instead, so the flag stays set and later selections are
            // ignored.
            selectInProgress = false;
            // setValue is allowed here because observeOn has moved delivery to the main thread.
            profileSelection.setValue((ProfileSelection) profileResult);
        }, Functions.ON_ERROR_MISSING));
    }

    public void logout() {
        addDisposable(((SignOutLoader) ProviderRegistry.getSignOutSource())
            .signOut(SignOutReason.USER_LOGGED_OUT)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                // The session state changes before profileAction observers react to the sign-out
                // result.
                SessionManager.onSessionStateChanged(SignOutReason.USER_LOGGED_OUT);
                profileAction.setValue(result);
            }, Functions.ON_ERROR_MISSING));
    }

    /**
     * Loads the household menu, then hands it and the stored profile GUID to onRemoveUserCheck,
     * which fills the ToggleResult created below. That result is posted to profileUpdate.
     */
    public void updateProfile() {
        SignOutLoader listSource = (SignOutLoader) ProviderRegistry.getSignOutSource();
        String profileGuid = AppUtils.getProfileSiteGuid();
        if (listSource == null) {
            throw null;
        }
        HouseholdProfileManager helper = TrackOptionUtils.createDetailsProvider();
        ToggleResult result = new ToggleResult();
        addDisposable(((MenuRepository) helper.householdApi).loadMenu().flatMap(menu -> helper.onRemoveUserCheck(result, profileGuid, menu)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(res -> {
            profileUpdate.setValue((ToggleResult) res);
        }, Functions.ON_ERROR_MISSING));
    }

    /**
     * Adds a household profile with the name and photo (ProfileEditFragment ADD modes). A name
     * equal to the set-top-box profile name is refused as restricted (onAddUserCheck).
     */
    public void addNewProfile(File photo, String name) {
        HouseholdProfileManager helper = TrackOptionUtils.createDetailsProvider();
        List<ProfileType> types = Collections.singletonList(ProfileType.APP);
        // The restriction check runs on the caller's thread. Single.defer delays onAddUserCheck
        // until subscription, so that call runs on io.
        boolean restricted = DorsafenUtils.isStbProfileName(name, types);
        addDisposable(Single.defer(() -> helper.onAddUserCheck(new SignUpResult(), types, name, null, null, photo, restricted))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(res -> {
                profileNotice.setValue((SignUpResult) res);
            }, Functions.ON_ERROR_MISSING));
    }

    /**
     * Saves the edited name and photo of currentProfile (EDIT mode); the result carries the old
     * and new name for the edit's analytics.
     */
    public void updateProfile(File photo, String name) {
        HouseholdProfileManager helper = TrackOptionUtils.createDetailsProvider();
        List<ProfileType> types = Collections.singletonList(ProfileType.APP);
        boolean restricted = DorsafenUtils.isStbProfileName(name, types);
        // currentProfile must already be set. Its name is captured here as the old name before the
        // update runs.
        SetUserDataResult result = new SetUserDataResult(currentProfile.name, name);
        addDisposable(Single.defer(() -> helper.onUpdateProfile(result, currentProfile, name, types, photo, restricted))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(res -> {
                profileSettings.setValue((SetUserDataResult) res);
            }, Functions.ON_ERROR_MISSING));
    }

    public boolean isSameMode(ProfileEditMode state) {
        // A null argument never matches, even when selectedMode is also null.
        return state != null && state.equals(selectedMode);
    }

    public void postProfileList(SignUpResult result) {
        // setValue must be called on the main thread, unlike postValue.
        profileNotice.setValue(result);
    }

    public void postAction(SetUserDataResult result) {
        profileSettings.setValue(result);
    }
}
