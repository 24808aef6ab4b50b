package app.settings;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.ixvoza.vtv.nz.R;

import app.start.SignedIn;

import org.robolectric.Robolectric;

/**
 * For tests of the settings: home as sign-in starts it, the toolbar's settings icon tapped, and the
 * settings screens shown in its drawer reached by taps.
 */
public final class SettingsDrawer {

    private SettingsDrawer() {
    }

    /** Home once signed in, its Settings opened by the toolbar's icon. */
    public static FragmentActivity open() throws InterruptedException {
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup().get();
        View settings = home.findViewById(R.id.action_show_settings);
        // the icon answers once home has loaded its menu
        for (int i = 0; i < 100 && !(SignedIn.laidOut(settings) && settings.hasOnClickListeners()); i++) {
            SignedIn.idle();
        }
        SignedIn.tap(settings);
        // the drawer slides in as the screen is drawn, frame by frame
        for (int i = 0; i < 100 && !home.findViewById(R.id.navigation_drawer).isShown(); i++) {
            SignedIn.idle();
            draw(home);
        }
        shown(home, SettingsFragment.class);
        return home;
    }

    /** Draws the screen once, as the platform does each frame (a sliding drawer moves as it is drawn). */
    public static void draw(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    /** Taps a view of the drawer once it shows, scrolled into sight first as a user drags the list. */
    public static void tap(View view) throws InterruptedException {
        Activity screen = (Activity) view.getContext();
        for (int i = 0; i < 100 && !SignedIn.laidOut(view); i++) {
            SignedIn.idle();
            draw(screen);
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        SignedIn.idle();
        draw(screen);
        SignedIn.tap(view);
    }

    /** Taps the entry of the given id on the settings screen that shows, and returns the screen it opens. */
    public static <T extends Fragment> T open(FragmentActivity home, int entry, Class<T> screen) throws InterruptedException {
        tap(home.findViewById(R.id.navigation_drawer).findViewById(entry));
        return shown(home, screen);
    }

    /** The settings screen of the given class once it shows in the drawer, laid out. */
    public static <T extends Fragment> T shown(FragmentActivity home, Class<T> screen) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            SignedIn.idle();
            draw(home);
            Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
            if (screen.isInstance(f) && f.isResumed() && SignedIn.laidOut(f.getView())) {
                return screen.cast(f);
            }
        }
        Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        throw new AssertionError(screen.getSimpleName() + " did not show; the drawer holds " + f
                + (f == null || f.getView() == null ? "" : " resumed " + f.isResumed() + " shown " + f.getView().isShown() + " " + f.getView().getWidth() + "x" + f.getView().getHeight()));
    }

    /** Taps the shown view of the given text (or its clickable parent) in a window, e.g. a dialog's button. */
    public static void tapText(View window, int text) throws InterruptedException {
        String label = window.getResources().getString(text);
        View button = null;
        for (int i = 0; i < 100 && (button = SignedIn.shown(window, label)) == null; i++) {
            SignedIn.idle();
        }
        if (button == null) {
            throw new AssertionError("'" + label + "' did not show");
        }
        SignedIn.tap(button);
    }

    /** The dialog of the given tag once it shows, laid out. */
    public static View dialog(FragmentActivity home, String tag) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            SignedIn.idle();
            DialogFragment d = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
            if (d != null && d.getDialog() != null && d.getDialog().isShowing() && SignedIn.laidOut(d.getDialog().getWindow().getDecorView())) {
                return d.getDialog().getWindow().getDecorView();
            }
        }
        throw new AssertionError(tag + " did not show");
    }
}
