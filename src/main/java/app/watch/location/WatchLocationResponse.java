/*
 * Carries an enabled flag, or an error holder optionally paired with a
 * LocationHelper.LocationError kept in consentType.
 */
package app.watch.location;

import app.access.ErrorMapper;
import app.model2.ErrorHolder;
import f.l.e.n.model.location.LocationHelper;
import app.network.result.BaseResult;

public class WatchLocationResponse extends BaseResult {

    public boolean enabled = false;
    public LocationHelper.LocationError consentType;

    public WatchLocationResponse(boolean enabled) {
        // Sets the inherited error to the lookup for WATCH_LOCATION with a null second argument.
        super(ErrorMapper.lookupError(ErrorMapper.ApiOperation.WATCH_LOCATION, null));
        this.enabled = enabled;
    }

    public WatchLocationResponse(ErrorHolder error) {
        super();
        // Assigns the given error after the no-argument super constructor, leaving enabled false
        // and consentType null.
        super.error = error;
    }

    public WatchLocationResponse(ErrorHolder error, LocationHelper.LocationError locationError) {
        super();
        super.error = error;
        consentType = locationError;
    }
}
