package app.firsttime;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixvoza.vtv.nz.R;

import app.model2.ErrorHolder;

import java.io.IOException;

/**
 * The camera QR sign-in screen that SeamlessLoginFragment opens: scans the preview frames for a QR
 * code and hands the sign-in PIN that it holds back to SeamlessLoginFragment, which signs in with
 * it.
 */
public class QrLoginFragment extends IntroFlowFragment implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public Camera camera;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SurfaceView preview = (SurfaceView) inflater.inflate(R.layout.qr_login_fragment, container, false);
        preview.getHolder().addCallback(this);
        return preview;
    }

    /** The camera previews on the screen once its surface exists. */
    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // without a preview surface no frames arrive, so lead back to the seamless sign-in screen
            showFragmentInContainer(new SeamlessLoginFragment(), false);
            return;
        }
        camera.setOneShotPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        camera.release();
        camera = null;
    }

    /**
     * Reads the frame's luminance (the Y plane that leads the preview's NV21 data); a frame without
     * a readable code asks for the next one.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        try {
            String pin = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
            Bundle arguments = new Bundle();
            arguments.putString("com.calmetra.vodafonetv.intent.extra.SEAMLESS_QR_CODE_PIN", pin);
            SeamlessLoginFragment fragment = new SeamlessLoginFragment();
            fragment.setArguments(arguments);
            showFragmentInContainer(fragment, false);
        } catch (ReaderException e) {
            frameCamera.setOneShotPreviewCallback(this);
        }
    }

    /** Back leads to the seamless sign-in screen. */
    @Override
    public boolean handleBackPressed() {
        showFragmentInContainer(new SeamlessLoginFragment(), false);
        return true;
    }

    @Override
    public void handleUpNavigation() {
    }

    @Override
    public void refreshUi() {
    }

    /** This screen starts no operation, so none reports back here. */
    @Override
    public void onOperationError(OperationType type, boolean canRetry, ErrorHolder error) {
    }

    @Override
    public boolean isOperationActive(OperationType type) {
        return false;
    }
}
