package app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calmetra.vodafonetv.authentication.AuthenticationActivity;
import com.calmetra.vodafonetv.deeplinkin.DeepLinkActivity;
import com.calmetra.vodafonetv.launch.LaunchActivity;
import com.calmetra.vodafonetv.programinfo.MobileProgrammeInfoActivity;
import com.ixvoza.vtv.nz.R;

import app.access.SyncManager;
import app.analytics.tracking.AppUtils;
import app.badge.RailViewUtils;
import app.content.model.CategoryState;
import app.firsttime.FirstTimeIntroFragment;
import app.firsttime.LaunchGdprFragment;
import app.model2.BatchRequestType;
import app.mytv.rails.CategoryListFragment;
import com.calmetra.vodafonetv.model.MyTvCategoryUI;
import app.mytv.rails.MyTvRailsFragment;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * For tests of jobs after sign-in: the app's start against the backend stand-in up to its sign-in
 * screen, where demo/demo signs in (as tools/start.sh does).
 */
public final class SignedIn {

    private SignedIn() {
    }

    public static void signIn() throws Exception {
        Backend.ensureRunning();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Activity signIn = Robolectric.buildActivity(AuthenticationActivity.class, started(AuthenticationActivity.class)).setup().get();
        for (int i = 0; i < 100 && !signIn.findViewById(R.id.etv_username).isShown(); i++) {
            idle();
        }
        ((EditText) signIn.findViewById(R.id.etv_username)).setText("demo");
        ((EditText) signIn.findViewById(R.id.etv_password)).setText("demo");
        signIn.findViewById(R.id.bv_sign_in).performClick();
        for (int i = 0; i < 100 && AppUtils.getMasterSiteGuid().isEmpty(); i++) {
            idle();
        }
        Activity selection = Robolectric.buildActivity(AuthenticationActivity.class, started(AuthenticationActivity.class)).setup().get();
        for (int i = 0; i < 100 && !pickFirstProfile(selection); i++) {
            idle();
        }
        for (int i = 0; i < 100 && AppUtils.getProfileSiteGuid().isEmpty(); i++) {
            idle();
        }
        // at first start the first-time pages and the privacy notices follow the choice; home after them
        for (int i = 0; i < 150 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            idle();
            passFirstStart(selection);
        }
    }

    /**
     * Sign-in starts the recordings and series recordings sync; a recording's fetch while it runs gets the
     * sync's placeholder and the new recording is not stored: a test records once the sync is over, as a
     * user does from home.
     */
    public static void recordingsSynced() throws InterruptedException {
        SyncManager sync = SyncManager.getInstance();
        for (int i = 0; i < 100 && (sync.updateStartTime == 0 || sync.isInProgress(BatchRequestType.GET_RECORDINGS)
                || sync.isInProgress(BatchRequestType.GET_SERIES_RECORDINGS)); i++) {
            idle();
        }
    }

    /** Sign-in goes on to the household's profile selection, where the first profile is picked, once shown. */
    public static boolean pickFirstProfile(Activity selection) {
        View profile = selection.findViewById(R.id.rl_profile_item);
        boolean shown = profile != null && profile.isShown();
        if (shown) {
            profile.performClick();
        }
        return shown;
    }

    /**
     * Opens a link as the system hands it to the app. A link kept for later (DeepLinkActivity finishes
     * early while it reads the profile empty) is replayed as home replays it when it shows.
     */
    public static void openLink(String url) {
        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
        if (link.isFinishing() && RailViewUtils.getStoredDeepLinkResult() != null) {
            Robolectric.buildActivity(DeepLinkActivity.class, DeepLinkActivity.createIntent(link)).setup();
        }
    }

    /** The next started activity of the given class (those started before it are passed), or null. */
    public static Intent started(Class<? extends Activity> type) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        return null;
    }

    static Fragment skipped;

    /**
     * The first start's pages and privacy notices after the profile's choice, as a user passes them:
     * the pages skipped, each notice answered with its last button (OK, Agree). What it tapped, or null.
     */
    public static String passFirstStart(Activity activity) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof FirstTimeIntroFragment && f.isResumed() && f != skipped) {
                skipped = f;
                ((FirstTimeIntroFragment) f).skipButton.performClick();
                return "skipped the first-time pages";
            }
            if (f instanceof LaunchGdprFragment && f.isResumed() && !((LaunchGdprFragment) f).busy) {
                ViewGroup buttons = ((LaunchGdprFragment) f).buttonLayout;
                TextView last = (TextView) buttons.getChildAt(buttons.getChildCount() - 1);
                last.performClick();
                return "pressed " + last.getText();
            }
        }
        return null;
    }

    /** Opens a programme info link (e.g. media/2001) as the system hands it over, and its screen once started. */
    public static Activity programmeInfo(String link) throws InterruptedException {
        openLink("https://tv.example/programInfoScreen/" + link);
        return Robolectric.buildActivity(MobileProgrammeInfoActivity.class, started(MobileProgrammeInfoActivity.class)).setup().get();
    }

    /** Taps the button of the given text once it shows; false if it never did. */
    public static boolean tap(Activity screen, int text) throws InterruptedException {
        View button = button(screen, text);
        if (button != null) {
            button.performClick();
        }
        return button != null;
    }

    /** The button of the given text once it shows on the screen, or null if it never did. */
    public static View button(Activity screen, int text) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            idle();
            View button = shown(screen.getWindow().getDecorView(), screen.getString(text));
            if (button != null) {
                return button;
            }
        }
        return null;
    }

    /** The shown view (or its clickable parent) whose text is the given one, or null. */
    public static View shown(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View button = view;
            while (!button.hasOnClickListeners() && button.getParent() instanceof View) {
                button = (View) button.getParent();
            }
            return button;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The My TV rail of the given type as home shows it, or null before its rails load. */
    public static CategoryState myTvRail(FragmentActivity home, CategoryListFragment.MyTvCategoryType type) {
        for (Fragment screen : home.getSupportFragmentManager().getFragments()) {
            for (Fragment tab : screen.getChildFragmentManager().getFragments()) {
                if (tab instanceof MyTvRailsFragment && ((MyTvRailsFragment) tab).playlistViewModel.currentItems != null) {
                    for (CategoryState state : ((MyTvRailsFragment) tab).playlistViewModel.currentItems) {
                        if (((MyTvCategoryUI) state.categoryUi).categoryType == type) {
                            return state;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** The My TV rail of the given type once it holds content (as it last showed if it never does). */
    public static CategoryState filledMyTvRail(FragmentActivity home, CategoryListFragment.MyTvCategoryType type) throws InterruptedException {
        CategoryState rail = null;
        for (int i = 0; i < 300 && (rail == null || rail.getContent().isEmpty()); i++) {
            idle();
            rail = myTvRail(home, type);
        }
        return rail;
    }

    /** Runs the main looper while the app's own threads answer. */
    public static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(100);
    }
}
