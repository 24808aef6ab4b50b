package com.calmetra.vodafonetv.authentication;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.abstracts.SearchAndSettingActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.network.result.kaltura.ChangePinResult;
import app.settings.InsertPinFragment;

/**
 * The mandatory change of the default PIN in the first-time flow: hosts the PIN screens
 * (new PIN, then confirmation) and answers RESULT_OK once the PIN has been changed.
 */
public class MasterPinActivity extends AbstractActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication_activity);
        if (savedInstanceState == null) {
            showFragment(new InsertPinFragment(), false, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangePinResult result) {
        if (result.success) {
            setResult(Activity.RESULT_OK);
        }
    }

    /**
     * The confirmation step stays on this screen; leaving the PIN screens (back to the password
     * settings in the settings flow) closes it.
     */
    @Override
    public void navigateToFragment(Fragment fragment, boolean addToBackStack, SearchAndSettingActivity.TransitionType transitionType) {
        if (fragment instanceof InsertPinFragment) {
            showFragmentWithSlide(fragment, addToBackStack);
        } else {
            finish();
        }
    }

    @Override
    public void initScreen() {
        refreshContent();
    }

    @Override
    public void refreshContent() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof InsertPinFragment && fragment.isAdded()) {
            ((InsertPinFragment) fragment).refreshUi();
        }
    }

    @Override
    public void onNetworkChanged() {
        refreshContent();
    }

    @Override
    public boolean consumeBackPress() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        return fragment instanceof InsertPinFragment && ((InsertPinFragment) fragment).handleBackPressed();
    }
}
