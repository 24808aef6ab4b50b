package app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calmetra.vodafonetv.authentication.AuthenticationActivity;
import com.calmetra.vodafonetv.launch.LaunchActivity;
import com.ixvoza.vtv.nz.R;

import app.analytics.tracking.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start of the program (not a test; run by tools/start.sh): the host creates the manifest's
 * application class, then the launcher activity, against the backend stand-in. It runs the main
 * looper, follows each activity that the app starts, plays the user's part (grants the permissions
 * that the app asks for, signs in as demo/demo) and prints each screen as it shows, until the first
 * screen after sign-in or the time limit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    static final long LIMIT_MS = Long.getLong("start.limit.ms", 120_000);

    /** The screen that shows when the start ends. */
    public static Activity current;

    @Test
    public void start() throws Exception {
        // the player SDK's native library, which a device ships with the app (its stand-in marks it loaded)
        AppUtils.initContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        boolean signedIn = false;
        boolean picked = false;
        ShadowActivity.PermissionsRequest answered = null;
        String last = "";
        long end = System.currentTimeMillis() + LIMIT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            ShadowActivity shadow = shadowOf(activity);
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
                if (signedIn && !(activity instanceof AuthenticationActivity)) {
                    settle(activity, end);
                    System.out.println(describe(activity));
                    current = activity;
                    return;
                }
            }
            String screen = describe(activity);
            if (!screen.equals(last)) {
                System.out.println(screen);
                last = screen;
            }
            if (!signedIn && SignedIn.laidOut(activity.findViewById(R.id.bv_sign_in)) && activity.findViewById(R.id.etv_username).isShown()) {
                SignedIn.typeSignIn(activity);
                System.out.println("-- typed demo/demo and pressed sign in");
                signedIn = true;
            }
            if (signedIn && !picked && SignedIn.pickFirstProfile(activity)) {
                System.out.println("-- picked the first profile");
                picked = true;
            }
            // at first start the first-time pages and the privacy notices follow: skipped, OK, Agree
            String passed = picked && activity instanceof FragmentActivity ? SignedIn.passFirstStart(activity) : null;
            if (passed != null) {
                System.out.println("-- " + passed);
            }
        }
        System.out.println("-- time limit reached");
        current = activity;
    }

    /** Lets the screen fill from the backend for a few seconds. */
    public static void settle(Activity activity, long end) throws InterruptedException {
        for (int i = 0; i < 100 && System.currentTimeMillis() < end; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** The activity, its fragments and the texts of its visible views. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("== ").append(activity.getClass().getSimpleName());
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                out.append(" [").append(f.getClass().getSimpleName()).append(']');
            }
        }
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        for (String text : texts) {
            out.append("\n   ").append(text);
        }
        return out.toString();
    }

    static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
