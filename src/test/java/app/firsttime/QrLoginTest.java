package app.firsttime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.fragment.app.FragmentManager;

import com.calmetra.vodafonetv.authentication.AuthenticationActivity;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixvoza.vtv.nz.R;

import app.analytics.tracking.AppConfig;
import app.analytics.tracking.AppUtils;
import app.catalog.store.sync.RealmHelper;
import app.device.chooser.AlertDialogFragment;
import app.menu.request.MenuConfigLoader;
import app.start.Backend;
import app.start.SignedIn;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The QR path of the seamless sign-in, against the backend stand-in: the scan button opens the QR
 * screen, whose camera (the host's) shows it frames; the PIN of the code in a frame goes back to the
 * seamless sign-in screen, which signs in with it. A PIN that the backend refuses shows the error;
 * the household's PIN signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class QrLoginTest {

    @Test
    public void theHouseholdPinSignsInAndARefusedOneShowsTheError() throws Exception {
        Backend.ensureRunning();
        Application application = RuntimeEnvironment.getApplication();
        ((VodafoneTVLibApp) application).startForCountry(AppConfig.listConfigFiles().get(0));
        ((MenuConfigLoader) RealmHelper.getItemMapper()).requestConfig(VodafoneTVLibApp.formFactor, false);
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        FragmentManager fragments = activity.getSupportFragmentManager();
        activity.showFragment(new SeamlessLoginFragment(), false, false);
        idle();
        assertNull(fragments.findFragmentByTag("AppAlertDialog"));

        scan(activity, "9999");
        AlertDialogFragment error = (AlertDialogFragment) fragments.findFragmentByTag("AppAlertDialog");
        assertEquals(0, AppUtils.getDomainId());
        SignedIn.tap(SignedIn.shown(error.getDialog().getWindow().getDecorView(), activity.getString(R.string.common_button_ok)));
        idle();

        scan(activity, "1234");
        assertNull(fragments.findFragmentByTag("AppAlertDialog"));
        assertNotEquals(0, AppUtils.getDomainId());
    }

    /** Opens the QR screen and shows its camera a frame without a code, then one with the PIN. */
    static void scan(AuthenticationActivity activity, String pin) throws Exception {
        SignedIn.tap(activity.findViewById(R.id.bv_scan_qr_code));
        idle();
        QrLoginFragment qr = (QrLoginFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        SurfaceView preview = (SurfaceView) qr.getView();
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Camera.Size size = qr.camera.getParameters().getPreviewSize();
        shadowOf(qr.camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        idle();
        assertSame(qr, activity.getSupportFragmentManager().findFragmentById(R.id.container));
        shadowOf(qr.camera).invokePreviewCallback(frame(pin, size.width, size.height));
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SeamlessLoginFragment);
    }

    /** A preview frame (NV21) that shows the text as a QR code. */
    static byte[] frame(String text, int width, int height) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                nv21[y * width + x] = matrix.get(x, y) ? 0 : (byte) 255;
            }
        }
        return nv21;
    }

    /** Runs the main looper while the app's own threads and the backend answer. */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            SignedIn.idle();
        }
    }
}
