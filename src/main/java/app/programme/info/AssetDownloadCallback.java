/*
 * Relays the result of a PIN dialog opened before a download. A correct PIN starts the download of
 * the captured asset file at the captured position through the fragment, and cancelling hides the
 * fragment's overlay. Dismissal, a failed PIN and the dialog being shown do nothing here.
 */
package app.programme.info;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;

import app.device.chooser.InsertPinDialog;

public class AssetDownloadCallback implements InsertPinDialog.PinDialogListener {
    public final ProgrammeInfoFragment owner;
    public final int position;
    public final Asset asset;
    public final AssetFile assetFile;

    public AssetDownloadCallback(ProgrammeInfoFragment owner, int position, Asset asset, AssetFile assetFile) {
        this.owner = owner;
        this.position = position;
        this.asset = asset;
        this.assetFile = assetFile;
    }

    @Override
    public void onCancelled() {
        // The overlay is hidden only on cancel; onDismissed leaves it as it is.
        this.owner.hideOverlay(true);
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onPinFailed() {
    }

    @Override
    public void onPinShown() {
    }

    @Override
    public void onPinSucceeded() {
        ProgrammeInfoFragment.accessStartDownload(this.owner, this.position, this.asset, this.assetFile);
    }
}
