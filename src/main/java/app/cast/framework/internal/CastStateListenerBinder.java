package app.cast.framework.internal;

import android.os.IInterface;

/**
 * Binder interface through which cast state changes reach a listener.
 */
public interface CastStateListenerBinder extends IInterface {
}
