/*
 * Abstract base shared by the dashboard fragments; its onCreate and onResume only hand off to the
 * BaseFragment lifecycle.
 */
package app.dashboard;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.login.ui.BaseFragment;

public abstract class BaseDashboardFragment extends BaseFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
