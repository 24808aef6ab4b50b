package f.l.e.n.model.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * A {@link LocationListener} that stops listening after the first update or when a timeout elapses.
 */
public abstract class TimeoutLocationListener implements LocationListener {

    /**
     * Location manager instance.
     */
    public LocationManager locationManager = null;

    /**
     * Timeout handler.
     */
    public Handler handler;

    /**
     * Constructor.
     *
     * @param locationManager {@link LocationManager} instance.
     * @param timeout         location timeout.
     * @param looper          {@link Looper} instance.
     */
    public TimeoutLocationListener(LocationManager locationManager, long timeout, Looper looper) {
        // The timeout runs on the given looper, or on the calling thread's looper when none is
        // given; that thread must have one.
        this.locationManager = locationManager;
        if (looper != null) {
            handler = new Handler(looper);
        } else {
            handler = new Handler();
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Notify first, then detach, so the subclass sees the timeout before updates stop.
                onTimeout();
                LocationManager manager = TimeoutLocationListener.this.locationManager;
                if (manager != null) {
                    manager.removeUpdates(TimeoutLocationListener.this);
                }
                if (handler != null) {
                    // Clearing and nulling the handler makes a later location update skip the
                    // cleanup it already did.
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
            }
        };

        handler.postDelayed(runnable, timeout);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Removing the listener here makes it single use: only the first update is handled.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }

        // Clean up timeout handler.
        if (handler != null) {
            // Cancels the pending timeout so it cannot fire after a result.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Fired when locating timeout.
     */
    public abstract void onTimeout();

}
