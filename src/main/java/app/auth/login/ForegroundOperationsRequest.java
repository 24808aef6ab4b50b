/*
 * Runs up to four background steps in a fixed order: clock sync, login validation, user data load
 * and menu reload. execute() decides which steps to queue, then starts the head of
 * pendingOperations. Each started step records a request id in pendingRequestIds. The matching
 * event-bus handler removes that id and calls finishOperation, which either starts the next queued
 * step or ends the cycle through completeRequest. The first failure stops the cycle and reports
 * that step. The whole queue succeeding posts the loaded profile.
 */
package app.auth.login;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Profile;

import app.access.AccessControlManager;
import app.access.EventDispatcher;
import app.access.LocaleManager;
import app.access.TimeSync;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.catalog.store.sync.RealmHelper;
import app.content.merge.BaseRequest;
import app.content.merge.RequestIdHolder;
import app.device.register.GetMenuRequest;
import app.menu.loader.ItemMapper;
import app.menu.request.MenuConfigLoader;
import app.network.result.BaseResult;
import app.network.result.NtpSyncResult;
import app.network.result.kaltura.FlagOnlyResult;
import app.network.result.kaltura.ProfileResult;
import app.network.result.kaltura.ProfilesResult;
import app.result.kaltura.MenuResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Runs the clock sync, login validation, user data and menu operations one after another.
 */
public class ForegroundOperationsRequest extends ProfileRequest {

    /**
     * The steps in their run order; execute() relies on this order when it falls through from
     * initialOperation.
     */
    public enum Operation {
        CLOCK_SYNC,
        VALIDATE_LOGIN,
        GET_USERDATA,
        GET_MENU
    }

    /**
     * Gates GET_USERDATA: false means user data, and so the menu, are never queued.
     */
    public boolean checkCooldown;
    /**
     * Step to start the default cycle from; null runs every step whose condition holds.
     */
    public Operation initialOperation;

    /**
     * Default-user profile set by the user data handler; it stays null when that step is skipped
     * or finds no match, and is what a successful cycle reports.
     */
    public Profile profile;

    /**
     * Queue of steps still to run, head first; the head is always the step currently in flight.
     */
    public List<Operation> pendingOperations = new ArrayList<>();
    /**
     * When non-empty, replaces both the default cycle and initialOperation with exactly these
     * steps, in this order.
     */
    public List<Operation> requestedOperations = new ArrayList<>();

    /**
     * Ids of requests sent by startOperation; handlers ignore events whose id is not here, so
     * results of unrelated requests cannot advance this cycle.
     */
    public List<String> pendingRequestIds = new ArrayList<>();

    public ForegroundOperationsRequest(String requestId, boolean checkCooldown, Operation initialOperation) {
        super(requestId, "ForegroundOperationsRequest");
        this.checkCooldown = checkCooldown;
        this.initialOperation = initialOperation;
    }

    //region Operations
    public final void queueOperation(Operation operation) {
        // A null result means the step's condition failed and nothing is queued.
        Operation resultOperation = null;
        switch (operation) {
            case CLOCK_SYNC:
                // Always sync the clock
                resultOperation = Operation.CLOCK_SYNC;
                break;

            case VALIDATE_LOGIN:
                // Only when the API gateway is off and a profile is stored
                if (!AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.VTV_API_GATEWAY) && !TextUtils.isEmpty(AppUtils.getProfileSiteGuid()))
                    resultOperation = Operation.VALIDATE_LOGIN;
                break;

            // Example of the cooldown test: stamp 1000 with currentSeconds() 1700 gives 1000 <
            // 1100, so it is queued; with 1500 it gives 1000 < 900, so it is skipped; a stamp of
            // -1 is never queued.
            case GET_USERDATA:
                // Only when the cooldown is checked and the last time is set and older than 600
                if (checkCooldown) {
                    long ntpStamp = LocaleManager.getInstance().lastNtpTime;
                    if (ntpStamp != -1L && ntpStamp < TimeSync.getTimeCache().currentSeconds() - 600L)
                        resultOperation = Operation.GET_USERDATA;
                }
                break;

            // Depends on call order: GET_USERDATA must be queued before GET_MENU is asked for, or
            // the menu is dropped.
            case GET_MENU:
                // Only reload the menu together with the user data
                if (pendingOperations.contains(Operation.GET_USERDATA))
                    resultOperation = Operation.GET_MENU;
                break;
        }

        if (resultOperation != null)
            pendingOperations.add(resultOperation);
    }

    /**
     * Synchronized because the handlers run on event-bus background threads. A step that is not
     * pending, for example a repeated event, is ignored, since remove returns false.
     */
    public final synchronized void finishOperation(Operation operation, boolean success, BaseResult result) {
        if (pendingOperations.remove(operation)) {
            if (!success) {
                // Failure: finish with the failed operation
                completeRequest(operation, result);

            } else if (pendingOperations.isEmpty()) {
                // All operations done: report success
                completeRequest(null, result);

            } else {
                // Proceed to next operation
                startOperation(pendingOperations.get(0));
            }
        }
    }

    /**
     * Each case sends one asynchronous request and stores its id; the step only ends when the
     * matching handler calls finishOperation.
     */
    public final void startOperation(Operation operation) {
        switch (operation) {
            case CLOCK_SYNC:
                // Sync the clock
                RequestIdHolder ntpRequest = new RequestIdHolder();
                pendingRequestIds.add(ntpRequest.requestId);
                EventDispatcher.postEvent(ntpRequest);
                break;

            case VALIDATE_LOGIN:
                // Validate login is still active
                pendingRequestIds.add(((MenuConfigLoader) RealmHelper.getItemMapper()).validateLogin());
                break;

            case GET_USERDATA:
                // Load user data profiles
                List<Integer> profileIds = new ArrayList<>(Arrays.asList(
                        AppUtils.parseIntOr(AppUtils.getProfileSiteGuid(), -1),
                        AppUtils.parseIntOr(DorsafenUtils.getDefaultSiteGuid(), -1)
                ));
                // Both ids fall back to -1, so when neither guid parses the list becomes [-1, -1]
                // and then [-1].
                if (profileIds.get(0).equals(profileIds.get(1)))
                    profileIds = Collections.singletonList(profileIds.get(0));  // Same user

                BaseRequest userRequest = new GetUsersDataRequest(AppUtils.getAppKeyName(), profileIds);
                pendingRequestIds.add(userRequest.sessionKey);
                EventDispatcher.dispatchUpdate(userRequest);
                break;

            case GET_MENU:
                // Reload the menu
                MenuConfigLoader menuLoader = (MenuConfigLoader) RealmHelper.getItemMapper();
                pendingRequestIds.add(menuLoader.loadTypeMenu(null, GetMenuRequest.MenuTrigger.PROFILE_DATA_REFRESH));
                break;

            default:
                // An operation with no case here is treated as finished successfully, which moves
                // the queue on.
                finishOperation(operation, true, null);
                break;
        }
    }

    /**
     * Ends the cycle. A null operation means success; otherwise the failed step and its result are
     * reported.
     */
    public final void completeRequest(Operation operation, BaseResult result) {
        // Unregister from EventBus
        EventDispatcher.unregisterSubscriber(this);

        // Unregistering first stops further events from reaching this request after it has
        // reported.
        if (operation == null)
            postEvent(new ProfileResult(profile));
        else
            postError(new ProfileResult(operation, result), lastError);
    }
    //endregion

    //region BaseRequest
    @Override
    public void execute() {
        super.execute();

        // Watch for these operations
        EventDispatcher.registerSubscriber(this);

        // Example of the fall-through below: initialOperation GET_USERDATA queues GET_USERDATA and
        // then GET_MENU, while CLOCK_SYNC offers all four.
        if (requestedOperations.isEmpty()) {
            if (initialOperation == null) {
                // Default: full cycle
                queueOperation(Operation.CLOCK_SYNC);
                queueOperation(Operation.VALIDATE_LOGIN);
                queueOperation(Operation.GET_USERDATA);
                queueOperation(Operation.GET_MENU);

            } else switch (initialOperation) {
                // Start the cycle from the initial operation, falling through to the later ones

                case CLOCK_SYNC:
                queueOperation(Operation.CLOCK_SYNC);

                case VALIDATE_LOGIN:
                queueOperation(Operation.VALIDATE_LOGIN);

                case GET_USERDATA:
                queueOperation(Operation.GET_USERDATA);

                case GET_MENU:
                queueOperation(Operation.GET_MENU);
                    break;
            }

        } else {
            // Custom operations
            for (Operation operation : requestedOperations)
                queueOperation(operation);
        }

        // When no step qualifies, the cycle succeeds at once with a null result and a null
        // profile.
        if (!pendingOperations.isEmpty())
            startOperation(pendingOperations.get(0));
        else
            completeRequest(null, null);
    }

    @Override
    public void prepareRequest() {
        // Reports a failure that names no step.
        postError(new ProfileResult(null, null), lastError);
    }
    //endregion

    //region Event Bus
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(NtpSyncResult event) {
        // Uses the event's message as the request id.
        if (!pendingRequestIds.remove(event.message))
            return;

        // The retryable flag serves as the success value, so false ends the cycle with CLOCK_SYNC
        // as the failed step.
        finishOperation(Operation.CLOCK_SYNC, event.retryable, event);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(ProfilesResult event) {
        if (!pendingRequestIds.remove(event.message))
            return;

        // A successful but empty list finishes the step as a success without setting profile.
        if (!event.success || event.profiles == null || event.profiles.isEmpty()) {
            finishOperation(Operation.GET_USERDATA, event.success, event);
            return;
        }

        // Find the active and the default user's profiles
        Profile profileDynamic = null;
        Profile profileUser = null;
        // One profile can match both guids when the active user is also the default user.
        for (Profile iterator : event.profiles) {
            if (iterator.id.equals(AppUtils.getProfileSiteGuid()))
                profileUser = iterator;
            if (iterator.id.equals(DorsafenUtils.getDefaultSiteGuid()))
                profileDynamic = iterator;
        }

        // Only the default user's profile becomes the reported profile; the active user's profile
        // is stored and applied to locale and preferences.
        if (profileDynamic != null) {
            if (!profileDynamic.isHouseholdMaster)
                loadProfilePhoto(profileDynamic);

            storeProfiles(Collections.singletonList(profileDynamic));
            profile = profileDynamic;
        }

        if (profileUser != null) {
            if (!profileUser.isHouseholdMaster)
                loadProfilePhoto(profileUser);
            storeProfiles(Collections.singletonList(profileUser));

            LocaleManager.getInstance().applyProfile(profileUser);

            AppPreferences.getInstance().onProfileSelected(profileUser);
        }

        finishOperation(Operation.GET_USERDATA, event.success, event);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(MenuResult event) {
        if (!pendingRequestIds.remove(event.message))
            return;
        // The menu is normally the last step, so success here usually completes the cycle.
        finishOperation(Operation.GET_MENU, event.success, event);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(FlagOnlyResult event) {
        if (!pendingRequestIds.remove(event.message))
            return;
        // Result of the request from MenuConfigLoader.validateLogin(), matched by its id.
        finishOperation(Operation.VALIDATE_LOGIN, event.success, event);
    }
    //endregion
}
