/*
 * Image-load listener for the sign-up screen: it shows the background image view when loading
 * succeeds and hides it when loading fails.
 */
package app.firsttime;

import android.view.View;

import app.badge.ImageLoader;

public class SignUpImageCallback implements ImageLoader.LoadListener {

    public final SignUpChooserFragment signUpView;

    public SignUpImageCallback(SignUpChooserFragment signUpView) {
        this.signUpView = signUpView;
    }

    @Override
    public void onFailure() {
        signUpView.backgroundImage.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        signUpView.backgroundImage.setVisibility(View.VISIBLE);
    }
}
