package app.firsttime;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmetra.vodafonetv.components.views.SignInOptionsLayout;

import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.content.model.RailType;
import app.model2.ErrorHolder;

/**
 * The landing screen of the sign-in flow where sign-up is not offered (SignInFragment goes back
 * to it): only the sign-in options, with an account or with the TV box, as on the sign-up
 * chooser's sign-in overlay.
 */
public class LandingFragment extends IntroFlowFragment {

    public SignInOptionsLayout signInOptionsLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        signInOptionsLayout = new SignInOptionsLayout(inflater.getContext());
        signInOptionsLayout.setInterfaceCallback(new SignInOptionsLayout.Callback() {
            @Override
            public void onUseAccount() {
                startIntent(IntentFactory.createAccountDetailsIntent(RailType.SIGN_IN_WITH_ACCOUNT_DETAILS), false);
            }

            @Override
            public void onUseTvbox() {
                startIntent(IntentFactory.createAccountDetailsIntent(RailType.SIGN_IN_WITH_TV_BOX), false);
            }

            @Override
            public void onServiceInfoClick() {
                RailViewUtils.openStoreLink(getAbstractActivity());
            }
        });
        return signInOptionsLayout;
    }

    @Override
    public void refreshUi() {
        if (signInOptionsLayout != null) {
            signInOptionsLayout.updateLabels();
        }
    }

    /** This screen starts no operation, so none reports back here. */
    @Override
    public void onOperationError(OperationType type, boolean canRetry, ErrorHolder error) {
    }

    @Override
    public boolean isOperationActive(OperationType type) {
        return false;
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void handleUpNavigation() {
    }
}
