package dorsafen.nmp.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Enumeration;

import dorsafen.nmp.sdk.calibration.DeviceCalibration;

/**
 * Provides base library identification methods and constants.
 *
 */
public final class NMPSDK
{
    public static final String TAG = "NMPSDK";
    public static final String CLOSE_RESOURCE_EXCEPTION_MSG =
            "Close resource cause exception: ";

    /*
     * The following constants are used by getSdkVersion() to build the reported SDK version.
     */
    /* starting minor version number for this repo  */
    public static final int MINOR = 23;
    /* starting major version number for this repo  */
    public static final int MAJOR = 4;
    /* starting revision version number for this repo */
    public static final int REVISION = 2;
    /* starting bamboo build number for this repo */
    public static final int BAMBOO_BUILD_NUM = 19;
    /* Build prefix of the SDK package. */
    public static final String BUILD_PREFIX = "com.dorsafen.opentv.player.sdk.android";
    /* starting build suffix for this repo */
    public static final String BUILD_SUFFIX = "1232107";
    /* Boolean that marks the SDK as a production build. */
    public static final boolean IS_PRODUCTION_BUILD = true;
    /* profiles type used to load default profiles from raw resource. */
    public static final String PROFILE_TYPE = "raw";
    /* profiles name which is loaded from resource. */
    public static final String PROFILE_NAME = "profiles";

    public static final String LIBDEFAULTNAME = "nmpsdk";

    public static String sDynamicsLibPath = LIBDEFAULTNAME;  /* the default library name means load the library from the default location */

    public static String sConfigJSON = "";
    public static boolean sLoaded = false;

    /** Prevents instantiation of the class. */
    public NMPSDK()
    {
        throw new IllegalStateException("NMPSDK is a static class and cannot be instantiated");
    }

    /**
     * Gets the SDK version. This may differ from the player framework
     * version, and must be used when one wants to know which SDK version is integrated with the Player Framework.
     *
     * @return always returns a non-empty string
     */
    public static String getSdkVersion()
    {
        return MAJOR + "." +
                MINOR + "." +
                REVISION + "." +
                BUILD_SUFFIX + "." +
                "production";
    }

    /**
     * Gets a boolean indicating if the SDK is built for the production testing.
     */
    public static boolean isProductionBuild() {
        return IS_PRODUCTION_BUILD;
    }

    /**
     * Helper to log if the supported ABI is 32-Bit or 64-bit
     */
    public static String getSupportABIBits()
    {
        String abis = TextUtils.join(", ", Build.SUPPORTED_ABIS);
        return abis.contains("64") ? "64-Bit" : "32-Bit";
    }

    /**
     * Load the library.
     *
     * @param appctx the Android application context.
     */
    public static void load(Context appctx) {
        NMPLog.i(TAG, "Enter" + " with sLoaded = " + sLoaded);
        NMPLog.always(TAG, "This player is powered by SDK version: " + NMPSDK.getSdkVersion());
        NMPLog.always(TAG, "This device is " + NMPSDK.getSupportABIBits());

        if (!sLoaded) {
            try {
                if (LIBDEFAULTNAME.equalsIgnoreCase(sDynamicsLibPath)) {
                    NMPLog.i(TAG, "Start loadLibrary from default path : " + LIBDEFAULTNAME);
                    System.loadLibrary(LIBDEFAULTNAME);
                } else {
                    NMPLog.i(TAG, "Start load from custom path : " + sDynamicsLibPath);
                    System.load(sDynamicsLibPath);
                }

                NMPLog.i(TAG, "End of load Library success");
            } catch (UnsatisfiedLinkError ule) {
                // Add system log that the library has not been found
                NMPLog.e(TAG, "Leave" + " with load Library failed : " + ule.toString());
                return;
            }
            // Pass the native library directory (or an empty string without context) to the native side.
            String libLocation = "";
            if (appctx != null) {
                File baseDir = new File(appctx.getApplicationInfo().nativeLibraryDir);
                libLocation = baseDir.toString();
            }
            native_init(libLocation);

            // register the certificate file location
            if (appctx != null) {
                copyCaCertAndSetLocation(appctx);
            }

            sLoaded = true;
        }

        // Update default profiles for projects without latest profiles.json file.
        if (null == appctx) {
            NMPLog.e(TAG, "Leave" + " with null context, integration issue");
            return;
        }
        // If the device supports it, enable the hardware decoding.
        if (DeviceCalibration.isHWDecodeSupported()) {
            DeviceCalibration.enableHardwareDecoding();
        }
        try {
            sConfigJSON = loadResourceFile(appctx, PROFILE_NAME, PROFILE_TYPE);
        } catch (IOException e) {
            NMPLog.e(TAG, Arrays.toString(e.getStackTrace()));
        } catch (RuntimeException e) {
            NMPLog.e(TAG, "The default profiles.json file is missing from res/raw folder.");
        }
        if (sConfigJSON.length() > 0) {
            DeviceCalibration.setConfiguration(sConfigJSON);
        }
        NMPLog.i(TAG, "Leave");
    }

    public static String loadResourceFile(Context context, String file, String type) throws IOException {
        NMPLog.i(TAG, "Loading " + file + " " + type);
        String content = "";
        Resources resources = context.getResources();
        int id = 0;

        id = resources.getIdentifier(file, type,
                context.getPackageName());

        InputStream inputStream = null;
        InputStreamReader inputreader = null;
        BufferedReader buffreader = null;

        try {
            String line;

            inputStream = resources.openRawResource(id);
            inputreader = new InputStreamReader(inputStream);
            buffreader = new BufferedReader(inputreader);

            while ((line = buffreader.readLine()) != null) {
                content += line;
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                	NMPLog.e(TAG, CLOSE_RESOURCE_EXCEPTION_MSG +  e.getMessage());
                }
            }
            if (inputreader != null) {
                try {
                    inputreader.close();
                } catch (IOException e) {
                	NMPLog.e(TAG, CLOSE_RESOURCE_EXCEPTION_MSG + e.getMessage());
                }

            }
            if (buffreader != null) {
                try {
                    buffreader.close();
                } catch (IOException e) {
                     NMPLog.e(TAG, CLOSE_RESOURCE_EXCEPTION_MSG + e.getMessage());
                }
            }
        }
        return content;

    }

    public static void setLibPath(String libPath) {
        sDynamicsLibPath = libPath;
        NMPLog.i(TAG, "The SDK native path is: " + libPath);
    }

    /**
     * Load the library.
     *
     * @param appctx the Android application context.
     * @param jsonConfigurationPath ignored
     * @deprecated
      */
    @Deprecated
    public static void load(Context appctx,
                            @SuppressWarnings("unused") String jsonConfigurationPath) {
        NMPSDK.load(appctx);
    }

    /**
     * Passes the native library location to the native library.
     *
     * @param customPath the native library directory, or an empty string
     */
    public static native void native_init(String customPath);

    /**
     * Copy and save CA certificates for ssl
     */
    public static void copyCaCertAndSetLocation(Context appCtx) {
        NMPLog.d(TAG, "Enter");

        FileOutputStream fos    = null;
        OutputStreamWriter osw  = null;
        try {
            // Get built-in certificates
            KeyStore ks = KeyStore.getInstance("AndroidCAStore");
            ks.load(null, null);
            Enumeration<String> aliases = ks.aliases();

            // Extract the certs into a string buffer
            StringBuilder sbAllCerts  = new StringBuilder();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                X509Certificate cert = (X509Certificate) ks.getCertificate(alias);

                byte    buffer_array[] = Base64.encode(cert.getEncoded(), Base64.DEFAULT);
                String  certContents   = new String(buffer_array);
                sbAllCerts.append("-----BEGIN CERTIFICATE-----").append("\n");
                sbAllCerts.append(certContents);
                sbAllCerts.append("-----END CERTIFICATE-----")   .append("\n");
            }

            // Store the certificates into the file system
            fos = appCtx.openFileOutput(APPLICATION_SSL_CA_FILE_NAME, Context.MODE_PRIVATE);
            osw = new OutputStreamWriter(fos);
            osw.write(sbAllCerts.toString());

            // Finally, complete path and set native location
            sPathToApplicationSslCaFile = appCtx.getFilesDir().getAbsolutePath() + "/" + APPLICATION_SSL_CA_FILE_NAME;
            if (!_setSSLCertificateLocation(sPathToApplicationSslCaFile))
            {
                throw new IOException("Unable to register Application SSL Ca file with JNI");
            }
        } catch (NoSuchAlgorithmException | KeyStoreException | CertificateException | IOException cause) {
            NMPLog.e(TAG, "Error copying CA File " + cause.getMessage());
            sPathToApplicationSslCaFile = "";
        } finally {
            if (osw != null) {
                try {
                    osw.close();
                } catch (IOException e) {
                	NMPLog.e(TAG, CLOSE_RESOURCE_EXCEPTION_MSG + e.getMessage());
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e)
                {
                	NMPLog.e(TAG, CLOSE_RESOURCE_EXCEPTION_MSG + e.getMessage());
                }
            }
        }
        NMPLog.d(TAG, "Leave");
    }

    /**
     * Disable SSL verification for https (eg. it means allow self-signed certificates)
     */
    public static boolean disableSSLVerification() {
        // remove the global certificates
        if( !sPathToApplicationSslCaFile.isEmpty() )
        {
            if( !new File(sPathToApplicationSslCaFile).delete() )
            {
                NMPLog.w(TAG,"CA file could not be deleted");
            }
        }

        // but set the "no certificate required" location to native
        return _setSSLCertificateLocation("");
    }


    /**
     * Set the SSL Certificate location to a full path
     */
    public static native boolean _setSSLCertificateLocation(String certificatePath);

    /* The CA file that is registered with the system.
     * This is the file that is created from the systems installed
     * certificates.
     */
    public static final String APPLICATION_SSL_CA_FILE_NAME = "cert.pem";
    public static String sPathToApplicationSslCaFile = "";

}
