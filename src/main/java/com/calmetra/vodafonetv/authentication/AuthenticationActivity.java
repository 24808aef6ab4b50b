package com.calmetra.vodafonetv.authentication;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;

import app.firsttime.IntroFlowFragment;
import app.firsttime.SeamlessLoginFragment;
import app.firsttime.SignInFragment;
import app.profile.picker.ProfileSelectionFragment;
import app.content.model.RailType;
import app.login.ui.BaseFragment;

/**
 * Hosts the sign-in part of the intro flow once launch is over; the screen to open comes with the
 * intent.
 */
public class AuthenticationActivity extends AbstractActivity implements BaseFragment.FragmentListener {

    /** The screen the activity opens on. */
    public enum AuthScreenType {
        SIGN_IN, SELECT_PROFILE
    }

    /** The intro flow screen shown now. */
    public IntroFlowFragment currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication_activity);
        if (savedInstanceState == null) {
            IntroFlowFragment fragment = RailType.SIGN_IN_WITH_TV_BOX.name().equals(getIntent().getStringExtra("com.calmetra.vodafonetv.intent.extra.ENTRY_POINT"))
                    ? new SeamlessLoginFragment()
                    : AuthScreenType.SELECT_PROFILE.name().equals(getIntent().getStringExtra("com.calmetra.vodafonetv.intent.extra.AUTH_SCREEN_TYPE"))
                    ? new ProfileSelectionFragment() : new SignInFragment();
            currentFragment = fragment;
            showFragment(fragment, false, false);
        }
    }

    /**
     * Keeps track of the intro flow fragment currently shown.
     */
    @Override
    public void setCurrentFragment(Fragment fragment) {
        if (fragment instanceof IntroFlowFragment) {
            currentFragment = (IntroFlowFragment) fragment;
        }
    }

    @Override
    public void initScreen() {
        refreshContent();
    }

    @Override
    public void refreshContent() {
        if (currentFragment != null && currentFragment.isAdded()) {
            currentFragment.refreshUi();
        }
    }

    @Override
    public void onNetworkChanged() {
        refreshContent();
    }

    /** Back is handed to the current screen of the flow. */
    @Override
    public boolean consumeBackPress() {
        return currentFragment != null && currentFragment.handleBackPressed();
    }
}
