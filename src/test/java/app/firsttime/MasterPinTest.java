package app.firsttime;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.ixvoza.vtv.nz.R;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.auth.login.ValidatePinRequest;
import app.network.result.kaltura.MasterPinResult;
import app.settings.InsertPinFragment;
import app.settings.PasswordSettingsFragment;
import app.settings.SettingsDrawer;
import app.start.SignedIn;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Settings, Password and master PIN, Change PIN, by taps, signed in as demo against the backend
 * stand-in: the current PIN (1234) is asked, the new PIN typed twice on the PIN screen is saved for
 * the household (the stand-in accepts it afterwards) and the screen says so.
 */
@RunWith(RobolectricTestRunner.class)
public class MasterPinTest {

    final List<MasterPinResult> results = new CopyOnWriteArrayList<>();

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(MasterPinResult result) {
        results.add(result);
    }

    @Test
    public void theNewPinTypedTwiceIsSaved() throws Exception {
        SignedIn.signIn();
        FragmentActivity home = SettingsDrawer.open();
        PasswordSettingsFragment password = SettingsDrawer.open(home, R.id.settings_default_entry_password_and_master_pin, PasswordSettingsFragment.class);
        SettingsDrawer.tap(password.masterPinEntry);
        View current = SettingsDrawer.dialog(home, "InsertPinDialog");
        ((EditText) current.findViewById(R.id.et_insert_pin)).setText("1234");
        SignedIn.tap(current.findViewById(R.id.ctv_dialog_button_ok));

        InsertPinFragment first = SettingsDrawer.shown(home, InsertPinFragment.class);
        type(first, "5678");
        InsertPinFragment again = first;
        for (int i = 0; i < 50 && again == first; i++) {
            again = SettingsDrawer.shown(home, InsertPinFragment.class);
        }
        type(again, "5678");
        SettingsDrawer.tapText(SettingsDrawer.dialog(home, "AppAlertDialog"), R.string.common_button_ok);
        SettingsDrawer.shown(home, PasswordSettingsFragment.class);

        EventDispatcher.registerSubscriber(this);
        EventDispatcher.dispatchUpdate(new ValidatePinRequest(AppUtils.getAppKeyName(), "5678"));
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            SignedIn.idle();
        }
        assertTrue(results.get(0).masterPinFound);
    }

    /** Taps the PIN screen's field (under its digit boxes) and types the PIN, as the keyboard does. */
    static void type(InsertPinFragment screen, String pin) throws InterruptedException {
        SettingsDrawer.tap(screen.pinInput);
        screen.pinInput.setText(pin);
    }
}
