package app.logo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calmetra.vodafonetv.lib.model.VodAsset;
import com.calmetra.vodafonetv.programinfo.MobileProgrammeInfoActivity;
import com.ixvoza.vtv.nz.R;

import app.analytics.tracking.CacheStorage;
import app.badge.AssetActions;
import app.badge.ImageLoader;
import app.content.model.PlayableItem;
import app.ondemand.rail2.OnDemandRailsTest;
import app.start.Backend;
import app.start.SignedIn;
import app.start.StartApp;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A channel's film: the stand-in's Paper Moons carries Cinema Classic's provider tag and is the catch-up copy
 * of what the channel airs. Opened from the On demand rail, its programme info lists its watch options (the
 * channel's aired broadcasts and the film itself), and the film's own option shows the channel's coloured logo
 * (its logo view's style asks for it): the stand-in's image of it, in its colour, not the app's placeholder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilmChannelLogoTest {

    /** The shown watch button whose option plays the film itself (not one of its broadcasts), or null. */
    static View filmOption(View view) {
        Object option = view.getTag(AssetActions.ButtonTag.WATCH_OPTION.tagId);
        if (view.isShown() && option instanceof PlayableItem && ((PlayableItem) option).asset instanceof VodAsset) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = filmOption(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether the view draws the colour of Cinema Classic's coloured logo, once the app has asked the stand-in for it. */
    static boolean loaded(ImageView logo) throws Exception {
        if (logo == null || !(logo.getDrawable() instanceof BitmapDrawable)
                || Files.readAllLines(Paths.get("target/test-server.log")).stream().noneMatch(l -> l.startsWith("GET /images/1004_cc."))) {
            return false;
        }
        try (InputStream served = new URL("http://127.0.0.1:8480/images/1004_cc.jpg").openStream()) {
            BitmapFactory.Options rgb565 = new BitmapFactory.Options();
            rgb565.inPreferredConfig = ImageLoader.defaultConfig;
            Bitmap shown = ((BitmapDrawable) logo.getDrawable()).getBitmap();
            return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == BitmapFactory.decodeStream(served, null, rgb565).getPixel(0, 0);
        }
    }

    @Test
    public void aChannelsFilmShowsTheChannelsLogoOnItsWatchOption() throws Exception {
        View film = SignedIn.shown(OnDemandRailsTest.onDemandTab().getView(), "Paper Moons");
        SignedIn.tap(SignedIn.scrolledTo(film));
        MobileProgrammeInfoActivity screen = Robolectric.buildActivity(MobileProgrammeInfoActivity.class,
                SignedIn.started(MobileProgrammeInfoActivity.class)).setup().get();
        View option = null;
        ImageView logo = null;
        for (int i = 0; i < 150 && !loaded(logo); i++) {
            SignedIn.idle();
            option = filmOption(screen.getWindow().getDecorView());
            logo = option == null ? null : ((View) option.getParent()).findViewById(R.id.iv_channel_logo);
        }
        assertNotNull(StartApp.describe(screen), option);
        SignedIn.scrolledTo(option);
        // the option's row shows the channel's coloured logo, loaded, beside its label
        assertTrue("the film's watch option shows no channel logo", logo != null && SignedIn.laidOut(logo) && logo.getGlobalVisibleRect(new Rect()));
        assertTrue("the film's option draws no coloured channel logo (the placeholder?)", loaded(logo));
    }

    @Test
    public void aCachedLogoIsNotFetchedAgainWhenTheMainImageFails() throws Exception {
        Backend.ensureRunning();
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        CacheStorage.saveBitmap("cached_logo", red);
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader.loadWithDefaults(RuntimeEnvironment.getApplication(), "uncached_banner", "cached_logo",
                Uri.parse("http://127.0.0.1:9/none.jpg"), Uri.parse("http://127.0.0.1:8480/images/1004_cc.jpg?cached_logo"),
                16, 16, 8, 8, ImageLoader.ScaleType.CENTER_CROP, ImageLoader.ScaleType.CENTER_INSIDE,
                ImageLoader.fallbackPlaceholder, view, ImageLoader.LoadMode.DEFAULT);
        for (int i = 0; i < 100 && view.getTag() != ImageLoader.LoadMode.LOGO; i++) {
            SignedIn.idle();
        }
        for (int i = 0; i < 20; i++) {
            SignedIn.idle();
        }
        assertTrue("the logo step did not run", view.getTag() == ImageLoader.LoadMode.LOGO);
        assertTrue("the logo step fetched the logo again instead of its cached file",
                Files.readAllLines(Paths.get("target/test-server.log")).stream().noneMatch(l -> l.contains("?cached_logo")));
    }

    @Test
    public void aLogoPrefetchWithNoSizeFetchesTheLogo() throws Exception {
        Backend.ensureRunning();
        boolean[] fetched = new boolean[1];
        ImageLoader.fetchUri(RuntimeEnvironment.getApplication(), Uri.parse("http://127.0.0.1:8480/images/1004_cc.jpg?unsized"),
                ImageLoader.ScaleType.CENTER_INSIDE, 0, 0, new ImageLoader.LoadListener() {
                    @Override
                    public void onSuccess() {
                        fetched[0] = true;
                    }

                    @Override
                    public void onFailure() {
                    }
                });
        for (int i = 0; i < 100 && !fetched[0]; i++) {
            SignedIn.idle();
        }
        assertTrue("the logo was not prefetched", fetched[0]);
    }
}
