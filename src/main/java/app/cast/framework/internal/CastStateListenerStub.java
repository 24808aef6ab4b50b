/*
 * Binder stub that handles raw transactions by code. Code 1 returns the wrapped listener, code 2
 * logs the new cast state by name, and code 3 returns a fixed integer.
 */
package app.cast.framework.internal;

import android.os.Parcel;

import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import app.cast.CastManager;
import app.internal.BinderStub;
import app.util.MessageBuilder;

import java.util.Locale;

public final class CastStateListenerStub extends BinderStub implements CastStateListenerBinder {

    public final CastStateListener listener;

    public CastStateListenerStub(CastStateListener listener) {
        // Interface descriptor that incoming transactions are expected to carry.
        super("com.google.android.gms.cast.framework.ICastStateListener");
        this.listener = listener;
    }

    @Override
    public final boolean handleTransaction(int code, Parcel in, Parcel out, int flags) {
        switch (code) {

            case 1:
                IObjectWrapper wrapper = ObjectWrapper.wrap(listener);
                out.writeNoException();
                out.writeStrongBinder(wrapper.asBinder());
                return true;

            case 2:
                int state = in.readInt();
                // Works only when the listener is a CastManager.StateListener; any other listener
                // type throws ClassCastException here.
                CastManager manager = ((CastManager.StateListener) this.listener).manager;
                String name;
                switch (state) {
                    case 1:
                        name = "NO_DEVICES_AVAILABLE";
                        break;
                    case 2:
                        name = "NOT_CONNECTED";
                        break;
                    case 3:
                        name = "CONNECTING";
                        break;
                    case 4:
                        name = "CONNECTED";
                        break;
                    default:
                        // Unlisted values stay visible, e.g. 7 logs as UNKNOWN_STATE(7);
                        // Locale.ROOT keeps the digits locale-independent.
                        name = String.format(Locale.ROOT, "UNKNOWN_STATE(%d)", state);
                        break;
                }
                CastManager.log(MessageBuilder.of("onCastStateChanged | newState: ").append(name).toString());
                out.writeNoException();
                return true;

            case 3:
                out.writeNoException();
                out.writeInt(12451009);
                return true;
        }
        // Returning false tells the caller this code was not handled here.
        return false;
    }
}
