/*
 * Click handler that passes the device CompanionManager reports as connected to
 * onChromecastSelected, only when the activity is a ChromecastAwareActivity; for any other
 * activity the click does nothing.
 */
package app.badge;

import android.view.View;

import com.calmetra.remotesdk.model.Chromecast;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;

import app.access.CompanionManager;
import app.chromecast.ChromecastAwareActivity;

public final class ChromecastClickListener implements View.OnClickListener {

	public final AbstractActivity activity;

	public ChromecastClickListener(AbstractActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity instanceof ChromecastAwareActivity) {
			Chromecast device = CompanionManager.getConnectedChromecast();
			((ChromecastAwareActivity) activity).onChromecastSelected(device);
		}
	}
}
