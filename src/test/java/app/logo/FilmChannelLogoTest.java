package app.logo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calmetra.vodafonetv.lib.model.VodAsset;
import com.calmetra.vodafonetv.programinfo.MobileProgrammeInfoActivity;
import com.ixvoza.vtv.nz.R;

import app.badge.AssetActions;
import app.content.model.PlayableItem;
import app.ondemand.rail2.OnDemandRailsTest;
import app.start.SignedIn;
import app.start.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A channel's film: the stand-in's Paper Moons carries Cinema Classic's provider tag and is the catch-up copy
 * of what the channel airs. Opened from the On demand rail, its programme info lists its watch options (the
 * channel's aired broadcasts and the film itself), and the film's own option shows the channel's logo.
 */
@RunWith(RobolectricTestRunner.class)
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

    /** Whether the view shows an image that the image loader fetched (not its placeholder). */
    static boolean loaded(ImageView logo) {
        return logo != null && logo.getDrawable() != null && logo.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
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
        // the option's row shows the channel's logo, loaded, beside its label
        assertTrue("the film's watch option shows no channel logo", logo != null && SignedIn.laidOut(logo) && logo.getGlobalVisibleRect(new Rect()));
        assertTrue("the film's channel logo never loaded", loaded(logo));
    }
}
