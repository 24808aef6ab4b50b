/*
 * Stops route discovery: when the discovering flag is set and mediaRouter exists, it unregisters
 * the manager's route callback and clears the flag, so RouteSyncTask can start discovery again.
 */
package app.cast;

import androidx.mediarouter.media.MediaRouter;

public class RouteCallbackRemover implements Runnable {

    public final CastManager manager;


    public RouteCallbackRemover(CastManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (this.manager.discovering.get()) {
            MediaRouter router = this.manager.mediaRouter;
            if (router != null) {
                router.removeCallback(this.manager.routeCallback);
                this.manager.discovering.set(false);
            }
        }
    }
}
