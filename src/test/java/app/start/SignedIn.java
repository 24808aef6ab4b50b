package app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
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
import app.firsttime.FirstTimeIntroFragment;
import app.firsttime.LaunchGdprFragment;
import app.model2.BatchRequestType;
import app.mytv.rails.MyTvRailsFragment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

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
        signInAgain();
    }

    /** On the sign-in screen that the app started (at start or after a sign-out): demo/demo, the first profile, home. */
    public static void signInAgain() throws Exception {
        Activity signIn = Robolectric.buildActivity(AuthenticationActivity.class, started(AuthenticationActivity.class)).setup().get();
        for (int i = 0; i < 100 && !laidOut(signIn.findViewById(R.id.bv_sign_in)); i++) {
            idle();
        }
        typeSignIn(signIn);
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

    /** Types demo/demo into the sign-in screen's fields, as the keyboard does, and taps Sign in. */
    public static void typeSignIn(Activity signIn) {
        ((EditText) signIn.findViewById(R.id.etv_username)).setText("demo");
        ((EditText) signIn.findViewById(R.id.etv_password)).setText("demo");
        View button = signIn.findViewById(R.id.bv_sign_in);
        // where the screen is short (a tablet held landscape) the user scrolls the form up to Sign in
        button.requestRectangleOnScreen(new Rect(0, 0, button.getWidth(), button.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        tap(button);
    }

    /** The view, once the page is scrolled (as a finger swipes it) to show it whole. */
    public static View scrolledTo(View view) throws InterruptedException {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle();
        return view;
    }

    /** The view found, once it has shown laid out as the same view for ten idles (a screen lays its buttons out again as its details load), as a finger waits till it rests. */
    public static View rested(Supplier<View> found) throws InterruptedException {
        View view = null;
        for (int i = 0, rested = 0; i < 300 && rested < 10; i++) {
            idle();
            View shown = found.get();
            rested = laidOut(shown) && shown == view ? rested + 1 : 0;
            view = shown;
        }
        return view;
    }

    /** Whether the view shows on the screen with a size, so a finger can reach it. */
    public static boolean laidOut(View view) {
        return view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    /** Sign-in goes on to the household's profile selection, where the first profile is tapped, once shown. */
    public static boolean pickFirstProfile(Activity selection) {
        View profile = selection.findViewById(R.id.rl_profile_item);
        boolean shown = laidOut(profile);
        if (shown) {
            tap(profile);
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
            if (f instanceof FirstTimeIntroFragment && f.isResumed() && f != skipped && laidOut(((FirstTimeIntroFragment) f).skipButton)) {
                skipped = f;
                tap(((FirstTimeIntroFragment) f).skipButton);
                return "skipped the first-time pages";
            }
            if (f instanceof LaunchGdprFragment && f.isResumed() && !((LaunchGdprFragment) f).busy) {
                ViewGroup buttons = ((LaunchGdprFragment) f).buttonLayout;
                TextView last = (TextView) buttons.getChildAt(buttons.getChildCount() - 1);
                if (!laidOut(last)) {
                    return null;
                }
                tap(last);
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
            tap(button);
        }
        return button != null;
    }

    /**
     * Taps a view as a finger does: a touch down, then up, at its centre on the screen, dispatched through its
     * window's decor view. Fails when the view has no size, lies off the screen, or another view takes the touch.
     */
    public static void tap(View view) {
        View root = view.getRootView();
        Rect seen = new Rect();
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0 || !view.getGlobalVisibleRect(seen)) {
            throw new AssertionError(describe(view) + " is not on the screen with a size");
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        if (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) {
            throw new AssertionError(describe(view) + " has its centre off the screen at " + x + "," + y);
        }
        long time = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
        down.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        root.dispatchTouchEvent(down);
        View reached = touched(root);
        boolean inside = false;
        for (View v = reached; v != null && !inside; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            inside = v == view;
        }
        // a list's row takes no touch itself: the list under the finger takes it and clicks the row there
        for (View v = view; v != null && !inside && reached instanceof AdapterView; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            inside = v == reached;
        }
        MotionEvent up = MotionEvent.obtain(time, time + 50, inside ? MotionEvent.ACTION_UP : MotionEvent.ACTION_CANCEL, x, y, 0);
        up.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        if (!inside) {
            throw new AssertionError("a touch at the centre of " + describe(view) + " reaches " + describe(reached));
        }
        // a list clicks the row once the row's pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(reached instanceof AdapterView ? ViewConfiguration.getPressedStateDuration() : 0));
        // the screen draws its frames on after the touch, as a device does: what moves as it is drawn lands
        // (a pager turning to a tapped tab's page scrolls only in its draw)
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                root.draw(frame);
            }
        }
    }

    /** The view that took the touch down last dispatched through the root (the end of its touch targets). */
    static View touched(View root) {
        try {
            Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
            first.setAccessible(true);
            View v = root;
            Object target;
            while (v instanceof ViewGroup && (target = first.get(v)) != null) {
                Field child = target.getClass().getDeclaredField("child");
                child.setAccessible(true);
                v = (View) child.get(target);
            }
            return v == root && !root.isClickable() ? null : v;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static String describe(View view) {
        if (view == null) {
            return "no view";
        }
        String id = "";
        try {
            id = view.getId() == View.NO_ID ? "" : "#" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException generated) {
            id = "#" + view.getId();
        }
        String text = view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "";
        return view.getClass().getSimpleName() + id + text;
    }

    /** The button of the given text once it shows on the screen laid out with a size (as it shows last if it never is), or null if it never did. */
    public static View button(Activity screen, int text) throws InterruptedException {
        View button = null;
        for (int i = 0; i < 150 && !laidOut(button); i++) {
            idle();
            button = shown(screen.getWindow().getDecorView(), screen.getString(text));
        }
        return button;
    }

    /** The shown view (or its nearest clickable parent, e.g. a tab) whose text is the given one, or null. */
    public static View shown(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View button = view;
            while (!button.hasOnClickListeners() && !button.isClickable() && button.getParent() instanceof View) {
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

    /**
     * The texts shown in the items of the rail that home's My TV tab shows under the given title, once it shows
     * an item (as it last showed if it never does; null if no rail shows that title). Each rail shows its own
     * title but the first, whose title is the header above the rails (the category selector's). A rail not
     * wholly on the screen is scrolled to, as a user swipes to it. The screen's frames are drawn meanwhile.
     */
    public static List<String> myTvRail(FragmentActivity home, int title) throws InterruptedException {
        return myTvRail(home, title, null, true);
    }

    /** As {@link #myTvRail(FragmentActivity, int)}, once its items' texts hold the given text (listed) or not. */
    public static List<String> myTvRail(FragmentActivity home, int title, String text, boolean listed) throws InterruptedException {
        List<String> items = null;
        View root = home.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 300 && (items == null || items.isEmpty() || (text != null && items.contains(text) != listed)); i++) {
            idle();
            // the screen draws its frames (the pager slides to the tapped tab's page frame by frame)
            root.draw(frame);
            View rail = myTvRailView(home, title);
            items = rail == null ? null : texts(rail.findViewById(R.id.rv_list), new ArrayList<>());
        }
        return items;
    }

    /** The rail view that home's My TV tab shows on the screen under the given title, or null. */
    public static View myTvRailView(FragmentActivity home, int title) {
        for (Fragment screen : home.getSupportFragmentManager().getFragments()) {
            for (Fragment tab : screen.getChildFragmentManager().getFragments()) {
                if (tab instanceof MyTvRailsFragment && tab.getView() != null) {
                    ViewGroup rails = tab.getView().findViewById(R.id.ll_lists_area);
                    for (int r = 0; r < rails.getChildCount(); r++) {
                        View rail = rails.getChildAt(r);
                        TextView own = rail.findViewById(R.id.tv_category);
                        TextView named = own.isShown() && own.length() > 0 ? own : r == 0 ? ((MyTvRailsFragment) tab).categorySelector.titleView : null;
                        if (named != null && named.isShown() && home.getString(title).contentEquals(named.getText())) {
                            Rect seen = new Rect();
                            if (r > 0 && (!rail.getGlobalVisibleRect(seen) || seen.height() < rail.getHeight())) {
                                ((ScrollView) tab.getView().findViewById(R.id.sv_scroll_area)).scrollTo(0, rail.getTop());
                                shadowOf(Looper.getMainLooper()).idle();
                            }
                            return named.getGlobalVisibleRect(seen) ? rail : null;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** The non-empty texts of the shown text views in a view, on the screen with a size. */
    static List<String> texts(View view, List<String> found) {
        if (view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect())) {
            if (view instanceof TextView && ((TextView) view).length() > 0) {
                found.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Runs the main looper while the app's own threads answer. */
    public static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(100);
    }
}
