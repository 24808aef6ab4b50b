package com.calmetra.vodafonetv;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.model.SecondLevelScreen;

import app.access.RatingManager;
import app.access.ErrorMapper;
import app.lib.tv.core.model.StartupTask;
import app.model2.AppModule;
import app.model2.DeviceType;
import app.model2.ProfileType;
import app.manager.RemoteBarManager;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.Arrays;
import java.util.Stack;

/**
 * Application with all necessary VTV initialization
 */
public class VodafoneTVApp extends VodafoneTVLibApp {

    /**
     * Static state shared across the whole process; its contents outlive any single activity and
     * are only cleared by whatever code empties them.
     */
    public static Stack<SecondLevelScreen> screenStack = new Stack<>();
    public static AbstractActivity currentActivity = null;
    public static int activityCount = 0;
    public static boolean isInForeground = false;
    /** Height of the remote bar while it is shown, 0 otherwise; set by the cast service. */
    public static int remoteBarHeight = 0;

    public static ErrorMapper.GenericErrorType crashlyticsCallback = null;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public synchronized void setUpPlatform() {
        // The remote-bar manager is only created, and casting only switched on, when the companion
        // module is among the enabled features, so RemoteBarManager.instance stays null otherwise.
        if (features.contains(AppModule.COMPANION)) {
            System.currentTimeMillis();
            System.currentTimeMillis();
            // create the companion singleton only once
            if (RemoteBarManager.instance == null) {
                RemoteBarManager.instance = new RemoteBarManager();
            }
            setChromecastEnabled(true);
            System.currentTimeMillis();
            System.currentTimeMillis();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate() so this value replaces whatever the parent assigned to
        // deviceType.
        deviceType = ProfileType.APP;
        System.currentTimeMillis();
        SQLiteDatabase.loadLibs(VodafoneTVLibApp.getContext());

        // A crash on the previous run blocks the rating prompt, only when ratings are enabled; the
        // flag reflects the previous run, not this one.
        if (FirebaseCrashlytics.getInstance().didCrashOnPreviousExecution() && RatingManager.enabled) {
            RatingManager.getInstance().blocked = true;
        }

        System.currentTimeMillis();
        // Form factor comes from the isTablet boolean resource, so it follows the resource
        // qualifiers picked for the current device.
        formFactor = getResources().getBoolean(R.bool.isTablet)
                ? DeviceType.TABLET : DeviceType.PHONE;
        tasks.addAll(Arrays.asList(StartupTask.values()));
    }

}
