/*
 * Base fragment that routes navigation, dialogs and intents through its hosting AbstractActivity.
 * getAbstractActivity returns null unless the fragment is added and the host is an
 * AbstractActivity, and most helpers then do nothing. In the lifecycle, onAttach captures the host
 * as a FragmentListener, onResume subscribes the fragment to the EventDispatcher, and onPause
 * unsubscribes it, passes pendingItems to RealmHelper.removeAllFiles and then clears the list.
 * onViewCreated calls refreshUi once, then again each time the GdprViewModel reports completion
 * after loadConsent.
 */
package app.login.ui;

import com.calmetra.vodafonetv.launch.LaunchActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.abstracts.SearchAndSettingActivity;
import com.calmetra.vodafonetv.authentication.AuthenticationActivity;
import com.calmetra.vodafonetv.model.SecondLevelScreen;

import app.badge.AnalyticsTracker;
import app.device.chooser.AlertDialogFragment;
import app.firsttime.IntroFlowFragment;
import app.analytics2.AnalyticsScreen;
import app.access.EventDispatcher;
import app.catalog.store.sync.RealmHelper;
import app.analytics.tracking.AppUtils;
import app.viewmodel.gdpr.GdprViewModel;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment
extends Fragment {
    /**
     * Ids gathered while the fragment is resumed. onPause passes them to
     * RealmHelper.removeAllFiles and then clears the list, so each resume starts with an empty
     * list.
     */
    public List<String> pendingItems;
    /**
     * Null when the host does not implement FragmentListener.
     */
    public FragmentListener listener;
    /**
     * Created in onViewCreated and scoped to this fragment through ViewModelProvider.
     */
    public GdprViewModel viewModel;

    public BaseFragment() {
        this.pendingItems = new ArrayList<String>();
    }

    /**
     * Called by pushFragment, showFragmentInContainer and showFragmentSimple before the new
     * fragment is shown, so the host learns which fragment is current.
     */
    public final void notifyFragmentAttached(Fragment fragment) {
        AbstractActivity abstractActivity = this.getAbstractActivity();
        // The condition groups as (listener, IntroFlowFragment and LaunchActivity) or
        // AuthenticationActivity, so under an AuthenticationActivity this runs for any fragment
        // and without the listener null check.
        if (this.listener != null && fragment instanceof IntroFlowFragment && (Object)abstractActivity instanceof LaunchActivity || abstractActivity instanceof AuthenticationActivity) {
            this.listener.setCurrentFragment(fragment);
        }
    }

    /**
     * Shows the host's device connection error, and does nothing when there is no host.
     */
    public void clearBackStack() {
        AbstractActivity abstractActivity = this.getAbstractActivity();
        if (abstractActivity != null) {
            abstractActivity.showDeviceConnectionError();
        }
    }

    public AbstractActivity getAbstractActivity() {
        FragmentActivity fragmentActivity = this.getActivity();
        // Returns null while the fragment is detached or hosted by another activity type; the show
        // and navigation helpers below test for this.
        if (fragmentActivity != null && this.isAdded() && fragmentActivity instanceof AbstractActivity) {
            return (AbstractActivity)fragmentActivity;
        }
        return null;
    }

    public ViewGroup getContentView() {
        AbstractActivity abstractActivity = this.getAbstractActivity();
        if (abstractActivity != null) {
            return abstractActivity.getContentView();
        }
        return null;
    }

    public String getLocalizedString(int resId) {
        return AppUtils.getStringRes(resId);
    }

    public void goBack() {
        if (this.getActivity() != null) {
            this.getActivity().onBackPressed();
        }
    }

    public abstract void refreshUi();

    public void navigateHome() {
        this.getAbstractActivity().navigateToStartScreen(true, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            this.listener = (FragmentListener)context;
            return;
        }
        catch (ClassCastException classCastException) {
            // the host does not implement FragmentListener
            return;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribing before the pending ids are released means no event handler runs while the
        // list is being cleared.
        EventDispatcher.unregisterSubscriber(this);
        this.pendingItems.size();
        RealmHelper.removeAllFiles(this.pendingItems);
        this.pendingItems.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Subscribes again on every resume, matching the unsubscribe in onPause. If
            // registration throws, the fragment resumes without receiving events.
            EventDispatcher.registerSubscriber(this);
            return;
        }
        catch (Exception exception) {
            // registration failures are ignored
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Called before the view model exists, so subclasses must not rely on viewModel inside the
        // first refreshUi call.
        this.refreshUi();
        this.viewModel = new ViewModelProvider(this).get(GdprViewModel.class);
        // refresh again whenever the view model reports completion
        this.viewModel.completed.observe(this.getViewLifecycleOwner(), completed -> this.refreshUi());
        this.viewModel.loadConsent();
    }

    public void postEvent(AnalyticsScreen analyticsScreen) {
        AnalyticsTracker.trackPage(analyticsScreen);
    }

    public void pushFragment(Fragment fragment, boolean addToBackStack, boolean animate) {
        AbstractActivity abstractActivity = this.getAbstractActivity();
        if (abstractActivity != null) {
            this.notifyFragmentAttached(fragment);
            abstractActivity.showFragment(fragment, addToBackStack, animate);
        }
    }

    public void replaceSecondLevelScreen(SecondLevelScreen secondLevelScreen, boolean addToBackStack) {
        AbstractActivity abstractActivity = this.getAbstractActivity();
        if (abstractActivity != null) {
            // Takes the same arguments as showSecondLevelScreen but opens the screen through
            // openAssetScreen.
            abstractActivity.openAssetScreen(secondLevelScreen, addToBackStack, AbstractActivity.forwardAnimations, false);
        }
    }

    public void setTextResource(TextView textView, int resId) {
        if (textView != null) {
            textView.setText(AppUtils.getStringRes(resId));
        }
    }

    public void showDialog(String title, String message, List<Integer> list, AlertDialogFragment.DismissCallback dismissCallback) {
        AbstractActivity abstractActivity = this.getAbstractActivity();
        if (abstractActivity != null) {
            abstractActivity.showErrorDialog(title, message, list, dismissCallback);
        }
    }

    public void showFragmentInContainer(Fragment fragment, boolean addToBackStack) {
        AbstractActivity abstractActivity = this.getAbstractActivity();
        if (abstractActivity != null) {
            this.notifyFragmentAttached(fragment);
            // Uses the first two entries of forwardAnimations, so that list must hold at least two
            // values.
            abstractActivity.replaceFragment(fragment, R.id.container, addToBackStack, AbstractActivity.forwardAnimations.get(0), AbstractActivity.forwardAnimations.get(1));
        }
    }

    public void showFragmentSimple(Fragment fragment, boolean addToBackStack) {
        AbstractActivity abstractActivity = this.getAbstractActivity();
        if (abstractActivity != null) {
            this.notifyFragmentAttached(fragment);
            abstractActivity.showFragmentWithSlide(fragment, addToBackStack);
        }
    }

    public void showFragmentWithListener(Fragment fragment, boolean addToBackStack, SearchAndSettingActivity.TransitionType transitionType) {
        AbstractActivity abstractActivity = this.getAbstractActivity();
        if (abstractActivity != null) {
            // Unlike the other show helpers, this one does not call notifyFragmentAttached.
            abstractActivity.navigateToFragment(fragment, addToBackStack, transitionType);
        }
    }

    public void showSecondLevelScreen(SecondLevelScreen secondLevelScreen, boolean addToBackStack) {
        AbstractActivity abstractActivity = this.getAbstractActivity();
        if (abstractActivity != null) {
            abstractActivity.openSecondLevelScreenInternal(secondLevelScreen, addToBackStack, AbstractActivity.forwardAnimations, false);
        }
    }

    public void startIntent(Intent intent, boolean finish) {
        AbstractActivity abstractActivity = this.getAbstractActivity();
        if (abstractActivity != null) {
            abstractActivity.startIntent(intent, finish);
        }
    }

    /**
     * Implemented by a host activity that wants to be told which child fragment is currently
     * shown.
     */
    public static interface FragmentListener {
        public void setCurrentFragment(Fragment fragment);
    }

}
