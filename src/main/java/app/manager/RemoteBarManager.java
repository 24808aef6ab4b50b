/*
 * Keeps a background cast service in step with whether a companion device is known and whether the
 * app is in the foreground. Device results from the event bus feed updateCompanionDevice, which
 * starts the service when a device appears and stops it when the device becomes null.
 * serviceRunning records that the service is wanted, apart from CastService.isRunning. A start
 * requested while the app is in the background only sets the flag, and the next app event from
 * AnalyticsBus then starts the service.
 */
package app.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.calmetra.remotesdk.model.CompanionDevice;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.service.CastService;

import app.access.BasePresenter;
import app.access.EventDispatcher;
import app.analytics.bus.AnalyticsBus;
import app.model.AppForegroundEvent;
import app.result.cast.CastStatusResult;
import app.result.cast.DeviceResult;

import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Starts the cast service while a companion device is connected and stops it when the device goes away.
 */
public class RemoteBarManager extends BasePresenter {

    public static RemoteBarManager instance;

    /**
     * True once a start was requested, even if the foreground check kept the service from
     * starting, and false after a stop.
     */
    public final AtomicBoolean serviceRunning = new AtomicBoolean(false);

    public Context context;

    public CompanionDevice companionDevice = null;

    public RemoteBarManager() {
        init();
    }

    public void init() {
        EventDispatcher.registerSubscriber(this);
        this.context = VodafoneTVLibApp.getContext();

        addDisposable(AnalyticsBus.appEvents
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(this::onCastEvent));

    }

    /**
     * Reconciles on each app event. If the service is wanted but not running, it is started, again
     * subject to the foreground check. If it is not wanted but still running, it is stopped.
     */
    public void onCastEvent(AppForegroundEvent event) {
        if (serviceRunning.get() && !CastService.isRunning) {
            startCastService();
        } else if (!serviceRunning.get() && CastService.isRunning) {
            context.stopService(new Intent(context, CastService.class));
            serviceRunning.set(false);
        }
    }

    /**
     * Only null-to-device and device-to-null changes act. Switching from one device to another, or
     * from null to null, only stores the new value.
     */
    public final void updateCompanionDevice(CompanionDevice companionDevice) {
        if (this.companionDevice == null && companionDevice != null) {
            startCastService();
        } else if (this.companionDevice != null && companionDevice == null) {
            context.stopService(new Intent(context, CastService.class));
            serviceRunning.set(false);
        }

        this.companionDevice = companionDevice;
    }

    public final void startCastService()
    {
        serviceRunning.set(true);

        // start the service only while the app is in the foreground
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = null;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null)
        {
            appProcessInfos = activityManager.getRunningAppProcesses();
        }

        // Lower importance values mean more important, so <= IMPORTANCE_FOREGROUND passes only at
        // foreground level. Only the first listed process is checked.
        if (appProcessInfos != null &&
                appProcessInfos.get(0).importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            context.startService(new Intent(context, CastService.class));
        }
    }


    /**
     * Runs on a background thread despite its name. A result that is not connected, or that has no
     * device, clears the device.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMainThread(DeviceResult result) {
        if (result.connected && result.device != null) {
            updateCompanionDevice(result.device);
        } else {
            updateCompanionDevice(null);
        }
    }

    /**
     * The device is passed on as it is, so a null device in the status stops the service.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMainThread(CastStatusResult result) {
        updateCompanionDevice(result.device);
    }


    @Override
    public String screenName() {
        return "RemoteBarManager";
    }
}
