/*
 * Opens a chooser dialog for cast devices on click. The device list is read from CompanionManager
 * before a ChromecastStatusRequest is dispatched, so the dialog shows the list as it stood at
 * click time. Confirming passes the connected device on only to a ChromecastAwareActivity, and
 * cancelling asks the activity to show a connection error.
 */
package app.badge;

import android.view.View;

import com.calmetra.remotesdk.model.Chromecast;
import com.calmetra.remotesdk.model.enums.CompanionDeviceType;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;

import app.access.CompanionManager;
import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.catalog.store.sync.RealmHelper;
import app.chromecast.ChromecastAwareActivity;
import app.device.chooser.ChooseDeviceDialog;
import app.remote.request.ChromecastStatusRequest;

import java.util.List;

public final class ChooseDeviceClickListener implements View.OnClickListener {

	public final AbstractActivity activity;

	public ChooseDeviceClickListener(AbstractActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final List<Chromecast> chromecasts = CompanionManager.getInstance().getChromecastsWithStatus();
		RealmHelper.getMenuDataLoader();
		EventDispatcher.dispatchUpdate(new ChromecastStatusRequest(AppUtils.getAppKeyName(), true));

		final ChooseDeviceDialog chooseDeviceDialog = new ChooseDeviceDialog(
				activity instanceof ChromecastAwareActivity,
				CompanionDeviceType.CHROMECAST,
				chromecasts,
				CompanionManager.getConnectedChromecast(),
				new ChooseDeviceDialog.DeviceSelectionListener() {
					@Override
					public void onConfirmed() {
						if (activity instanceof ChromecastAwareActivity) {
							Chromecast device = CompanionManager.getConnectedChromecast();
							((ChromecastAwareActivity) activity).onChromecastSelected(device);
						}
					}

					@Override
					public void onCancelled() {
						activity.showDeviceConnectionError();
					}
				}
				);
		// With no devices the dialog is built but never shown. commitAllowingStateLoss lets the
		// add go through after the activity has saved its state, though the dialog may then be
		// lost on restore.
		if (!chromecasts.isEmpty()) {
			activity.getSupportFragmentManager()
					.beginTransaction()
					.add(chooseDeviceDialog, "ChooseDeviceAlertDialog")
					.commitAllowingStateLoss();
		}
	}
}
