/*
 * Carries an error code, a message, an optional throwable and a list of child errors, which starts
 * empty. The two-argument constructor puts a device-type key in front of the code, chosen by the
 * ordinal of VodafoneTVLibApp.deviceType. The three-argument constructor keeps the code exactly as
 * given, with no prefix.
 */
package app.model2;

import androidx.annotation.NonNull;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;

import java.util.ArrayList;
import java.util.List;

public class ErrorHolder {
    public String errorCode;
    public String errorMessage;
    public Throwable throwable;

    public List <ErrorHolder> children = new ArrayList<>( );

    public
    ErrorHolder( String errorCode, String errorMessage ) {
        // Prefixes the code with the key of the current device type
        switch ( VodafoneTVLibApp.deviceType.ordinal( ) ) {
            // Ordinal 0 gives K, 1 gives M, 2 gives STV, and any other ordinal falls back to M;
            // e.g. ordinal 2 with code "101" gives "STV101". The prefix follows the declaration
            // order of the device type enum, and a null code becomes "Mnull" or similar.
            case 0:
                this.errorCode = ErrorSource.KIDS.getKey( ) + errorCode;
                break;
            case 1:
                this.errorCode = ErrorSource.MOBILE.getKey( ) + errorCode;
                break;
            case 2:
                this.errorCode = ErrorSource.SMARTTV.getKey( ) + errorCode;
                break;
            default:
                this.errorCode = ErrorSource.MOBILE.getKey( ) + errorCode;
                break;
        }
        this.errorMessage = errorMessage;
    }

    public
    ErrorHolder( String errorCode, String errorMessage, Throwable throwable ) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.throwable = throwable;
    }

    @NonNull
    @Override
    public String toString( ) {
        // Shows only the throwable's simple class name, or "-" when it is null; the child errors
        // are not included.
        return "ErrorHolder{" +
                "errorCode=" + errorCode +
                ", errorMessage=" + errorMessage +
                ", throwable=" + ( throwable == null ? "-" : throwable.getClass( ).getSimpleName( )
        ) +
                '}';
    }

    public
    enum ErrorSource {
        MOBILE( "M" ),
        KIDS( "K" ),
        SMARTTV( "STV" );
        public String key;

        ErrorSource( String key ) {
            this.key = key;
        }

        public
        String getKey( ) {
            return key;
        }
    }
}
