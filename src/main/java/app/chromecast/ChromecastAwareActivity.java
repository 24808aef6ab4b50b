package app.chromecast;

import com.calmetra.remotesdk.model.Chromecast;

/**
 * An activity that handles the Chromecast the user picked (the cast icon and the device chooser
 * hand it the connected Chromecast, which may be null).
 */
public interface ChromecastAwareActivity {

    void onChromecastSelected(Chromecast device);
}
