package app.firsttime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.AssetManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.vodafonetv.authentication.AuthenticationActivity;
import com.calmetra.vodafonetv.launch.LaunchActivity;
import com.ixvoza.vtv.nz.R;

import app.access.CountrySelection;
import app.config2.ConfigHolder;
import app.start.Backend;
import app.start.SignedIn;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * First start of a build for two countries: after the launch animation the country list shows
 * both, sorted by name; the one the user picks is started and saved, and sign-in follows. There a
 * wrong password offers the change of country: the other one picked is started and saved, sign-in
 * shows again and signs in to the profiles.
 */
@RunWith(RobolectricTestRunner.class)
public class CountrySelectionTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.ensureRunning();
    }

    @Test
    public void thePickedCountryStartsAndSignInFollowsWhereAnotherCanBePicked() throws Exception {
        secondCountry();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // the launch animation plays and ends by itself; the country list follows
        RecyclerView list = null;
        for (int i = 0; i < 50 && (list == null || list.getChildCount() < 2); i++) {
            SignInTest.follow(launch, 1);
            list = launch.findViewById(R.id.rv_country_selection_options_list);
        }
        assertEquals(2, list.getChildCount());

        SignedIn.tap(list.getChildAt(1).findViewById(R.id.ll_item_root));
        SignedIn.tap(launch.findViewById(R.id.ctv_next));
        Activity next = SignInTest.follow(launch, 30);

        assertTrue(next instanceof AuthenticationActivity);
        assertEquals("config.properties", CountrySelection.getSelectedCountry().id);
        assertEquals("nz", ConfigHolder.getProperties().getProperty("cc"));

        // a wrong password offers the change of country there: Australia, Next
        for (int i = 0; i < 100 && !SignedIn.laidOut(next.findViewById(R.id.bv_sign_in)); i++) {
            next = SignInTest.follow(next, 1);
        }
        ((EditText) next.findViewById(R.id.etv_username)).setText("demo");
        ((EditText) next.findViewById(R.id.etv_password)).setText("wrong");
        SignedIn.tap(next.findViewById(R.id.bv_sign_in));
        for (int i = 0; i < 50 && !SignedIn.laidOut(next.findViewById(R.id.tv_country_selection)); i++) {
            SignInTest.follow(next, 1);
        }
        SignedIn.tap(SignedIn.scrolledTo(next.findViewById(R.id.tv_country_selection)));
        for (int i = 0; i < 50 && (list = next.findViewById(R.id.rv_country_selection_options_list)) == null; i++) {
            SignInTest.follow(next, 1);
        }
        SignedIn.tap(list.getChildAt(0).findViewById(R.id.ll_item_root));
        SignedIn.tap(next.findViewById(R.id.ctv_next));
        // the Australian configuration starts and is saved, sign-in shows again, and demo/demo reaches the profiles
        for (int i = 0; i < 100 && !SignedIn.laidOut(next.findViewById(R.id.bv_sign_in)); i++) {
            next = SignInTest.follow(next, 1);
        }
        assertEquals("au-config.properties", CountrySelection.getSelectedCountry().id);
        assertEquals("au", ConfigHolder.getProperties().getProperty("cc"));
        SignedIn.typeSignIn(next);
        for (int i = 0; i < 100 && !SignedIn.laidOut(next.findViewById(R.id.rl_profile_item)); i++) {
            next = SignInTest.follow(next, 1);
        }
        assertTrue(SignedIn.laidOut(next.findViewById(R.id.rl_profile_item)));
    }

    /** Adds a second country's configuration to the app's assets, as a build for two countries has. */
    static void secondCountry() throws Exception {
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        Properties config = new Properties();
        config.load(assets.open("config.properties"));
        config.setProperty("c.fn", "Australia");
        config.setProperty("cc", "au");
        File apk = File.createTempFile("country", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/au-config.properties"));
            config.store(zip, null);
        }
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
    }
}
