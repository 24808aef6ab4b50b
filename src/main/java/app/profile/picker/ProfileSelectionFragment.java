/*
 * Lists the household's profiles and turns a tap into a profile selection through
 * ProfileViewModel. The profile list and the selection result both arrive as live data, observed
 * only while the view lives. A successful selection either shows the first-time pages or continues
 * past the PIN check. A failed one shows an error dialog whose retry selects the remembered
 * profile again.
 */
package app.profile.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.vodafonetv.lib.model.Profile;
import com.ixvoza.vtv.nz.R;

import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics2.AnalyticsScreen;
import app.badge.AnalyticsTracker;
import app.badge.IntentFactory;
import app.badge.SessionManager;
import app.firsttime.IntroFlowFragment;
import app.model2.ErrorHolder;
import app.model2.ProfileType;
import app.resources.StringResourceIds;
import app.settings.ProfileEditFragment;
import app.settings2.ProfileViewModel;
import app.ui.scroll.profile.ProfileListener;

/**
 * The profile selection of the sign-in activity (AuthenticationActivity.AuthScreenType.SELECT_PROFILE):
 * lists the household's profiles; the one chosen becomes the active profile (after login, the whole
 * menu reloads) and the flow goes on with the first-time pages, if any, and home. The add item
 * opens the full-screen new profile screen.
 */
public class ProfileSelectionFragment extends IntroFlowFragment implements ProfileListener {

    public ProfileViewModel profileViewModel;
    public ProfileAdapter adapter;
    /**
     * Kept so the error dialog's retry repeats the same selection even after the tapped item is
     * gone.
     */
    public String selectedProfileId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.profile_selection_fragment, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ProfileAdapter(getContext(), this);
        list.setAdapter(adapter);
        profileViewModel = new ViewModelProvider(this).get(ProfileViewModel.class);
        // Each published list is shown together with the profile limit for the APP profile type,
        // read with the AssetRules feature-disabled flag.
        profileViewModel.profilesResult.observe(getViewLifecycleOwner(), result -> adapter.setProfiles(result.profiles, AppUtils.getProfileLimit(ProfileType.APP, AssetRules.isFeatureDisabled())));
        profileViewModel.profileSelection.observe(getViewLifecycleOwner(), this::onProfileSelectionResult);
        // Loading starts only after both observers are registered on the view's lifecycle owner.
        profileViewModel.loadProfiles();
        AnalyticsTracker.trackPage(AnalyticsScreen.SELECT_PROFILE_FULLSCREEN);
        return list;
    }

    @Override
    public void onProfileSelected(Profile profile) {
        selectedProfileId = profile.id;
        profileViewModel.selectProfile(selectedProfileId);
    }

    public void onProfileSelectionResult(ProfileViewModel.ProfileSelection selection) {
        if (selection.selectedProfile.success) {
            // When showFtuIfNeeded returns true, the first-time pages take over the flow.
            // Otherwise it goes straight on through continueAfterPinCheck.
            if (!showFtuIfNeeded(true, true)) {
                continueAfterPinCheck();
            }
        } else {
            // The message is built from the selection's error code. The throwable decides whether
            // the error counts as unhandled. The retry callback calls selectProfile again with the
            // stored id.
            SessionManager.showErrorDialog(getActivity(),
                    IntentFactory.getErrorMessage(getContext(), selection.selectedProfile.error, StringResourceIds.class, null),
                    IntentFactory.isUnhandledError(selection.selectedProfile.throwable), () -> profileViewModel.selectProfile(selectedProfileId));
        }
    }

    /** The add item: a new profile on the full-screen form, which goes back here when closed. */
    @Override
    public void reset() {
        ProfileEditFragment fragment = new ProfileEditFragment();
        Bundle arguments = new Bundle();
        // The edit screen reads this mode argument to open an empty add form rather than an
        // existing profile.
        arguments.putSerializable("com.calmetra.vodafonetv.bundle.arg.PROFILE_MODE", ProfileViewModel.ProfileEditMode.ADD);
        fragment.setArguments(arguments);
        pushFragment(fragment, true, true);
    }

    @Override
    public void onProfileEdited(Profile profile) {
    }

    @Override
    public void refreshUi() {
    }

    /** This screen starts no operation, so none reports back here. */
    @Override
    public void onOperationError(OperationType type, boolean canRetry, ErrorHolder error) {
    }

    @Override
    public boolean isOperationActive(OperationType type) {
        // No operation is ever reported active, matching the empty onOperationError.
        return false;
    }

    @Override
    public boolean handleBackPressed() {
        // Back is never consumed here, so the hosting activity handles it.
        return false;
    }

    @Override
    public void handleUpNavigation() {
    }
}
