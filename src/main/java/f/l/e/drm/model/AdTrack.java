package f.l.e.drm.model;

import app.resources.drm.model.AdBeacon;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad of the playback's ad breaks (PlaybackViewModel's allAds / currentAdTrack).
 */
public class AdTrack {
   public boolean allowed;
   /** Set once the ad has played to its end. */
   public boolean completed;
   public List<AdBeacon> beacons = new ArrayList<>();
}
