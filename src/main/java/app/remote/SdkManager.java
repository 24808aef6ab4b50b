/*
 * Static SDK-wide state shared by the controller and cast code. init copies the given properties,
 * stores the context and key, and creates the shared CastManager only when a receiver application
 * id is configured. getController lazily builds the one CastController the rest of the SDK reaches
 * through this class.
 */
package app.remote;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.calmetra.remotesdk.model.enums.Modules;

import app.cast.CastManager;
import app.remote.controller.CastController;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class SdkManager {

    public static String sdkKey;

    public static Context context = null;

    public static List<Modules> supportedModules = new ArrayList<>();

    public static Properties properties;

    public static CastController controller;

    /**
     * Returns the controller, creating it on first use
     *
     * @return the controller
     */
    public static CastController getController() {
        if (controller == null) {
            controller = new CastController();
        }
        return controller;
    }


    /**
     * Initialises the SDK
     *
     * @param application      parent application
     * @param parameters       configuration parameters
     * @param context          application context
     * @param sdkManagerKey    unique sdk key
     */
    public static void init(Application application,  Properties parameters, Context context, String sdkManagerKey) {
        // Copying into a fresh Properties means later changes to the caller's object are not seen
        // here.
        properties = new Properties();
        properties.putAll(parameters);
        SdkManager.context = context;
        sdkKey = sdkManagerKey;
        String applicationId = properties.getProperty("g.cc.r.a.i", null);

        // Cast setup needs both a non-empty id and a context; without them CastManager stays
        // uninitialised, but BOXES is still registered below.
        if (!TextUtils.isEmpty(applicationId) && context != null) {
            System.currentTimeMillis();
            CastManager.initialized = true;
            CastManager.appContext = context;
            CastManager.receiverAppId = applicationId;
            // An existing instance is kept, so repeated init calls reuse the same CastManager,
            // which CastController may also have created.
            if (CastManager.instance == null) {
                CastManager.instance = new CastManager();
            }
            System.currentTimeMillis();
        }
        // The contains check keeps the list free of duplicates when init runs more than once.
        if(!supportedModules.contains(Modules.BOXES)) {
            supportedModules.add(Modules.BOXES);
        }
    }
}
