/*
 * Keeps one location-watching presenter that, while enabled, fetches the device location from a
 * main-thread handler at intervals and reverse-geocodes fixes that checkLocationInRange reports as
 * out of range. refreshTimeout starts or stops the cycle. Each fetch message calls
 * requestLocation, which registers one listener on the enabled GPS and network providers and
 * stores the latest fix on the singleton. Out-of-range fixes go to a GeocodeThread, whose own
 * looper runs a GeocodeHandler; it geocodes once, races a 30 second timeout and hands the first
 * outcome to an AddressLocationListener.
 */
package app.access;

import io.reactivex.schedulers.Schedulers;
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.content.ContextCompat;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;

import app.analytics.bus.AnalyticsBus;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.catalog.store.sync.RealmHelper;
import app.network.result.kaltura.PairResult;

import f.l.e.n.model.location.GeocoderCallback;
import f.l.e.n.model.location.GeocoderError;
import f.l.e.n.model.location.LocationHelper;
import f.l.e.n.model.location.SingleUseLocationListener;


import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class GeolocationManager extends BasePresenter {
  
  public static GeolocationManager instance;
  public LocationHandler timeoutHandler;
  public Location lastLocation = null;
  public long lastLocationTime = -1;
  public boolean enabled = false;
  
  public GeolocationManager() {
    registerListeners();
  }
  
  /**
   * Builds the singleton lazily under the class lock. Its fetch handler is bound to the main
   * looper, so fetch messages are handled on the main thread.
   */
  public static synchronized GeolocationManager getInstance() {
    if (instance == null) {
      instance = new GeolocationManager();
      instance.lastLocation = null;
      instance.lastLocationTime = -1;
      instance.timeoutHandler = new LocationHandler(Looper.getMainLooper());
    }
    
    return instance;
  }
  
  /**
   * Checks run in order. No location service gives UNKNOWN, both providers off gives
   * PROVIDERS_DISABLED, and no fine-location permission gives MISSING_PERMISSION; each of these
   * reports once and registers nothing.
   */
  public static void requestLocation(LocationHelper.LocationCallback callback) {
    Context applicationContext = VodafoneTVLibApp.getContext();
    // Stores every fix and its time in seconds on the singleton before passing it on. This reads
    // GeolocationManager.instance, so getInstance must have run first; a null callback is allowed.
    LocationHelper.LocationCallback trickyLocationCallback = new LocationHelper.LocationCallback() {
      @Override
      public void onLocationFound(Location location) {
        GeolocationManager.instance.lastLocation = location;
        GeolocationManager.instance.lastLocationTime = TimeSync.getTimeCache().currentSeconds();
        
        location.getLatitude();
        location.getLongitude();
        
        if (callback != null) {
          callback.onLocationFound(location);
        }
      }
      
      @Override
      public void onLocationError(LocationHelper.LocationError error) {
        if (callback != null) {
          callback.onLocationError(error);
        }
      }
    };
    
    Looper mainLooper = Looper.getMainLooper();
    LocationManager locationManager = (LocationManager) applicationContext.getSystemService(Context.LOCATION_SERVICE);
    
    if (locationManager == null) {
      trickyLocationCallback.onLocationError(LocationHelper.LocationError.UNKNOWN);
    } else {
      boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
      boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
      
      if (!isGpsEnabled && !isNetworkEnabled) {
        trickyLocationCallback.onLocationError(LocationHelper.LocationError.PROVIDERS_DISABLED);
      } else {
        boolean permissionGranted = ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!permissionGranted) {
          trickyLocationCallback.onLocationError(LocationHelper.LocationError.MISSING_PERMISSION);
        } else {
          // A single listener serves both providers and is kept in LocationHelper.currentListener.
          // Updates are requested at most every 10000 ms or 10 m and are delivered on the main
          // looper.
          LocationHelper.currentListener = new SingleUseLocationListener(locationManager, 30000, mainLooper, trickyLocationCallback, false);
          
          if (isGpsEnabled) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, LocationHelper.currentListener, mainLooper);
          }
          
          if (isNetworkEnabled) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 10, LocationHelper.currentListener, mainLooper);
          }
        }
      }
    }
  }
  
  public static void releaseInstance() {
    BasePresenter pres = instance;
    
    if (pres != null) {
      pres.release();
      instance = null;
    }
  }
  
  @Override
  public void release() {
    // Drops any queued fetch message (106) and marks the handler idle before the base release.
    if (timeoutHandler != null) {
      timeoutHandler.removeMessages(106);
      timeoutHandler.active = false;
    }
    super.release();
  }
  
  public void registerListeners() {
    EventDispatcher.registerSubscriber(this);
    addDisposable(AnalyticsBus.appEvents.subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation()).subscribe(new EnableConsumer(this)));
    addDisposable(AnalyticsBus.adEvents.subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation()).subscribe(new DisableConsumer(this)));
  }
  
  /**
   * The parameter shadows the field: the argument chooses start or stop, while instance.enabled
   * gates starting. Starting also needs the geoblock feature on, sync off and the all-geoblocked
   * preference false. It happens only while the handler is idle, so repeated calls never queue a
   * second fetch chain. Stopping removes pending fetch messages.
   */
  public final synchronized void refreshTimeout(boolean enabled) {
    if (instance != null) {
      if (enabled) {
        if (instance.enabled) {
          if ((AppPreferences.isGeoblockFeatureEnabled()) && (!AppUtils.isSyncEnabled()) && (!AppUtils.getBoolPrefOr("key_settings_all_geoblocked", false))) {
            if (instance.timeoutHandler != null) {
              if (!instance.timeoutHandler.active) {
                instance.timeoutHandler.active = true;
                instance.timeoutHandler.scheduleNext();
              }
            }
          }
        }
      } else {
        if (instance.timeoutHandler != null) {
          if (instance.timeoutHandler.active) {
            instance.timeoutHandler.removeMessages(106);
            instance.timeoutHandler.active = false;
          }
        }
      }
    }
  }
  
  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(PairResult result) {
    // XOR with true negates the flag: secondary false starts the fetch cycle, and secondary true
    // stops it.
    refreshTimeout(result.secondary ^ true);
  }
  
  @Override
  public String screenName() {
    return "GeolocationManager";
  }
  
  public static class LocationHandler extends Handler {
    public boolean active;
    public long lastFetchTime = -1;
    
    public LocationHandler(Looper looper) {
      super(looper);
      this.lastFetchTime = -1;
    }
    
    // Fetches again 15 minutes after the previous fetch
    public final void scheduleNext() {
      long timeNow = TimeSync.getTimeCache().currentSeconds();
      // Example: last fetch at 1000 s and now 1500 s gives (1000 + 900 - 1500) * 1000 =
      // 400000 ms of delay. The initial -1 makes the difference negative, so the first fetch runs
      // at once.
      long diff = (this.lastFetchTime + 900 - timeNow) * 1000;
      
      if (diff <= 0) {
        sendEmptyMessage(106);
      } else {
        sendEmptyMessageDelayed(106, diff);
      }
    }
    
    @Override
    public void handleMessage(Message msg) {
      // The fetch time is stored before rescheduling, so the scheduleNext below computes (now +
      // 900 - now) * 1000 = 900000 ms. The next fetch is queued whether or not this request
      // succeeds.
      this.lastFetchTime = TimeSync.getTimeCache().currentSeconds();
      
      requestLocation(new LocationHelper.LocationCallback() {
        @Override
        public void onLocationFound(Location location) {
          if (location != null) {
            // Each out-of-range fix starts its own geocoding thread. The result is only saved to
            // preferences, because no delegate is passed.
            Boolean inRange = RealmHelper.checkLocationInRange(location).first;
            if (!inRange.booleanValue()) {
              GeolocationManager instance = getInstance();
              Location locationF = location;
              GeocodeThread geocodeThread = new GeocodeThread(new AddressLocationListener(instance, null, locationF), locationF);
              geocodeThread.start();
            }
          }
        }
        
        // Errors are dropped; the fetch scheduled below retries after the interval.
        @Override
        public void onLocationError(LocationHelper.LocationError locationError) {
        }
      });
      
      scheduleNext();
    }
  }
  
  /**
   * Message 108 is the timeout, and any other message starts a lookup. The first of the lookup
   * result or the timeout to set responded calls resultCallback and quits the looper; later
   * outcomes are ignored.
   */
  public static class GeocodeHandler extends Handler {
    public AtomicBoolean responded = new AtomicBoolean(false);
    public QuitCallback fetcher;
    public GeocoderCallback resultCallback;
    public Location location;
    
    public GeocodeHandler(QuitCallback fetcher, GeocoderCallback resultCallback, Location location) {
      this.fetcher = fetcher;
      this.resultCallback = resultCallback;
      this.location = location;
    }
    
    @Override
    public void handleMessage(Message msg) {
      boolean timeout = msg.what == 108;
      
      if (timeout) {
        if (!this.responded.getAndSet(true)) {
          this.resultCallback.onError(GeocoderError.TIMEOUT);
          this.fetcher.quit();
        }
      } else {
        Context context = VodafoneTVLibApp.getContext();
        Location location = this.location;
        
        GeocoderCallback geocoderCallback = new GeocoderCallback() {
          @Override
          public void onAddressFound(Address address) {
            if (!GeocodeHandler.this.responded.getAndSet(true)) {
              GeocodeHandler.this.resultCallback.onAddressFound(address);
              GeocodeHandler.this.fetcher.quit();
            }
          }
          
          @Override
          public void onError(GeocoderError error) {
            if (!GeocodeHandler.this.responded.getAndSet(true)) {
              GeocodeHandler.this.resultCallback.onError(error);
              GeocodeHandler.this.fetcher.quit();
            }
          }
        };
        
        boolean present = Geocoder.isPresent();
        if (!present) {
          geocoderCallback.onError(GeocoderError.MISSING_GEOCODER);
        } else {
          Geocoder g = new Geocoder(context);
          
          try {
            List addresses = g.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // A null list is treated as empty and reported as ADDRESS_NOT_FOUND.
            boolean isEmpty = addresses != null ? addresses.isEmpty() : true;
            if (!isEmpty) {
              Address address = (Address) addresses.get(0);
              
              // A numeric country code is replaced by one derived from the country name
              try {
                // "276" parses, so the code is rebuilt from the country name. "DE" or null throws,
                // the catch keeps the code as it is, and the finally delivers the address in every
                // case, even when the name lookup throws.
                Integer.parseInt(address.getCountryCode());
                address.setCountryCode(RealmHelper.countryCodeFromName(address.getCountryName()));
              } catch (Exception ignored) {
              } finally {
                geocoderCallback.onAddressFound(address);
              }
            } else {
              geocoderCallback.onError(GeocoderError.ADDRESS_NOT_FOUND);
            }
          } catch (IOException | IllegalArgumentException x) {
            // Geocoder throws IOException when the lookup service fails and
            // IllegalArgumentException for out-of-range coordinates; both are reported as UNKNOWN.
            geocoderCallback.onError(GeocoderError.UNKNOWN);
          }
        }
      }
    }
    
    public interface QuitCallback {
      void quit();
    }
  }
  
  /**
   * Runs one reverse geocode on its own looper thread. run blocks in Looper.loop until the
   * handler's quit callback stops it, so the thread ends after the first result, error or timeout.
   */
  public static class GeocodeThread extends Thread {
    public GeocoderCallback callback;
    public Location location;
    
    public GeocodeThread(GeocoderCallback geocoderCallback, Location location) {
      this.callback = geocoderCallback;
      this.location = location;
    }
    
    @Override
    public void run() {
      // prepare must come before the handler is built: GeocodeHandler uses the no-argument Handler
      // constructor, which binds it to this thread's looper.
      Looper.prepare();
      
      GeocodeHandler handler = new GeocodeHandler(new GeocodeHandler.QuitCallback() {
        @Override
        public void quit() {
          try {
            // quit is called from handleMessage on this thread, so myLooper is this thread's
            // looper. quitSafely discards the timeout message while it is still in the future.
            Looper.myLooper().quitSafely();
          } catch (NullPointerException ignored) {
          }
        }
      }, callback, location);
      
      handler.sendEmptyMessage(107);
      handler.sendEmptyMessageDelayed(108, 30000);
      
      Looper.loop();
    }
  }
}
