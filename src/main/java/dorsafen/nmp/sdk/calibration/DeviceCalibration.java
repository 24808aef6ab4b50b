/*
 * Tunes playback to the device by working out a maximum bitrate, a hardware or software decoder
 * choice and a bitmask of enabled codecs, and sends each to native code through
 * setCalibrationBitrate, setHardwareDecoding and setEnabledCodecs. setConfiguration is the entry
 * point: it parses a JSON preset into the shared gDevCalPreset, builds a DeviceCPU once,
 * calibrates against it, then enables the codecs the preset lists. All state lives in static
 * fields, so every method reads and writes the same process-wide values, and mCalibrationEnabled
 * decides whether calibrated values reach native code. The hardware check caches its answer after
 * the first call, and codec availability comes from scanning MediaCodecList for a non-software
 * decoder of a MIME type.
 */
package dorsafen.nmp.sdk.calibration;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.NMPSDKCodec;
import dorsafen.nmp.sdk.info.DeviceCPU;

/**
 * This class is used to calibrate the device and play with the best parameters available:
 * if the device cannot decode 1080p using HW, descrease the maximum bitrate.
 * The configuration file allows to define different parameters depending on the CPU specs,
 * and to enable/disable codecs on the fly
 */
public class DeviceCalibration
{
    public static final String TAG = "DeviceCalibration";
    // constants
    public static final String SOFTWARE_DECODER_PREFIX    = "omx.google.";
    /**
     * Second software-decoder name prefix, matched together with SOFTWARE_DECODER_PREFIX against
     * lowercased codec names in isHWDecoderAvailable.
     */
    private static final String SOFTWARE_DECODER_PREFIX_C2 = "c2.android.";
    public static final String SECURE_PLAYBACK_SUFFIX     = ".secure";
    public static final int    WIDTH_4K                   = 3840;
    public static final int    HEIGHT_4K                  = 2160;
    public static final String AVC_VIDEO_MIMETYPE         = "video/avc";
    public static final String HEVC_VIDEO_MIMETYPE        = "video/hevc";
    /**
     * Manufacturer and model names that isHumaxDongle compares case-insensitively against the
     * Build values.
     */
    public static final String HUMAX                      = "humaxdigital";
    public static final String H1                         = "TCC8935_HDMI_DONGLE";
    public static final String H3                         = "h3";

    /**
     * Gates whether calibrated values are sent to native code; enable() and disable() flip it and
     * push or clear the bitrate at once.
     */
    public static boolean mCalibrationEnabled             = true;
    public static boolean mHWDecodingEnabled;
    /**
     * Cached answer of isHWDecodeSupported, meaningful only once mHWDecodingCapabilityChecked is
     * true; both start false by Java default.
     */
    public static boolean mCanHWDecode;
    public static boolean mHWDecodingCapabilityChecked;
    /**
     * Last result of gDevCalPreset.calibrateDevice; enable() resends it only when it is above 0,
     * and 0 is what disable() sends.
     */
    public static int     mCalibratedBitrate              = 0;
    /**
     * Copied from Build when the class loads; isHumaxDongle and the API-level checks read these
     * fields rather than Build directly.
     */
    public static int     mBuildVersion                   = Build.VERSION.SDK_INT;
    public static String  mManufacturer                   = Build.MANUFACTURER;
    public static String  mModel                          = Build.MODEL;
    /**
     * Created and populated lazily by setConfiguration; enableHardwareDecoding and
     * disableHardwareDecoding pass it to calibrateDevice as it stands, so it is null there until
     * setConfiguration has parsed a preset.
     */
    public static DeviceCPU mCPU                                  = null;
    /**
     * Bitmask of NMPSDKCodec values: enableCodec ORs bits in, disableCodec clears them, and each
     * change is mirrored to native code.
     */
    public static int     mCodecMask                      = 0x0;

    /**
     * Preset shared by all methods: parseJSONData fills it, and calibrateDevice,
     * foundHardwareDecoderProfile and getCodecList read from it.
     */
    public static DeviceCalibrationPreset gDevCalPreset = new DeviceCalibrationPreset();

    /**
     * Fetch configuration from JSON and calibrate accordingly
     *
     * @param json calibration configuration
     * @return true calibration was successful
     */
    public static boolean setConfiguration(String json)
    {
        // Stays false when the JSON fails to parse, in which case nothing is recalibrated and the
        // earlier state is kept.
        boolean bResult = false;

        if( gDevCalPreset.parseJSONData( json ) == true )
        {
            // CPU info is gathered once and reused by later setConfiguration calls.
            if( mCPU == null )
            {
                mCPU = new DeviceCPU();
                mCPU.populateInfo();
            }

            // Calibration runs before the codec setup; its return value is not needed here because
            // mCalibratedBitrate already holds it.
            calibrate( mCPU );

            setCodecFromJsonConfiguration();

            bResult = true;
        }

        return bResult;

    }

    /**
     * Forces the HW decoder, if the device supports it
     */
    public static void enableHardwareDecoding()
    {
        if( isHWDecodeSupported() == true )
        {
            // The bitrate is recomputed from the preset on every call, not reused from an earlier
            // calibration.
            mCalibratedBitrate = gDevCalPreset.calibrateDevice( mCPU );

            // set it
            if(mCalibrationEnabled == true && gDevCalPreset.foundHardwareDecoderProfile() )
            {
                // The calibrated bitrate is sent only when calibration is on and the preset
                // matched a hardware profile; otherwise 0 is sent, while mCalibratedBitrate keeps
                // the computed value for a later enable().
                NMPLog.i(TAG, "Setting Calibrated Bitrate : " + mCalibratedBitrate );
                setCalibrationBitrate(mCalibratedBitrate);
            }
            else
            {
                NMPLog.i(TAG, "Setting Bitrate : " + 0 );
                setCalibrationBitrate( 0 );
            }

            NMPLog.i( TAG, "Setting Decoder : Hardware (forced)" );
            // Goes through _setHardwareDecoding so the Java flag and the native setting stay in
            // step.
            _setHardwareDecoding( true );
        }
        else
        {
            // When unsupported, neither the bitrate nor the decoder setting is changed.
            NMPLog.w( TAG, "Hardware decoding is not supported on this device" );
        }
    }

    /**
     * Forces the SW decoder
     */
    public static void disableHardwareDecoding()
    {
        // Unlike the hardware path there is no profile check: the bitrate is sent whenever
        // calibration is on, and nothing is sent when it is off.
        mCalibratedBitrate = gDevCalPreset.calibrateDevice( mCPU );

        if( mCalibrationEnabled == true )
        {
            NMPLog.i( TAG, "Setting Calibrated Bitrate : " + mCalibratedBitrate );
            setCalibrationBitrate( mCalibratedBitrate );
        }

        NMPLog.i( TAG, "Setting Decoder : Software (forced)" );
        _setHardwareDecoding( false );
    }

    public static void _setHardwareDecoding( boolean hwDecoding )
    {
        NMPLog.i( TAG, "Enter - hwDecoding: " + hwDecoding );

        // Kept on the Java side so isHardwareDecodingEnabled and the log in calibrate can read the
        // current choice without asking native code.
        mHWDecodingEnabled = hwDecoding;

        setHardwareDecoding( hwDecoding );

        NMPLog.i( TAG, "Leave" );
    }

    public static int calibrate( DeviceCPU cpu )
    {
        NMPLog.always( TAG, "DeviceCalibrationEnabled : " + mCalibrationEnabled );

        // Always recomputed and stored; when calibration is disabled the value is still returned,
        // but native bitrate and decoder are left untouched.
        mCalibratedBitrate = gDevCalPreset.calibrateDevice( cpu );

        if( mCalibrationEnabled == true )
        {
            NMPLog.always( TAG, "Setting Calibrated Bitrate : " + mCalibratedBitrate );
            setCalibrationBitrate( mCalibratedBitrate );

            // The decoder follows whether the preset matched a hardware profile;
            // isHWDecodeSupported is not consulted on this path.
            _setHardwareDecoding( gDevCalPreset.foundHardwareDecoderProfile() );

            NMPLog.always(TAG, "Setting Decoder : " + (mHWDecodingEnabled ? "Hardware" : "Software")
                    + " (via calibration)");
        }

        NMPLog.always( TAG, "Leave with : " + mCalibratedBitrate );

        return mCalibratedBitrate;
    }

    public static void enable()
    {
        mCalibrationEnabled = true;
        // Only a positive value is resent, so after disable() a calibration result of 0 leaves the
        // native bitrate at 0.
        if( mCalibratedBitrate > 0 )
        {
            setCalibrationBitrate( mCalibratedBitrate );
        }

        NMPLog.d( TAG, "leave with : " + mCalibrationEnabled );
    }

    public static void disable()
    {
        mCalibrationEnabled = false;
        // mCalibratedBitrate is kept, so with a calibrated 4000000, disable() sends 0 and a later
        // enable() sends 4000000 again.
        setCalibrationBitrate( 0 );

        NMPLog.d( TAG, "leave with : " + mCalibrationEnabled );
    }

    public static boolean isEnabled()
    {
        return mCalibrationEnabled;
    }

    public static int getMaximumBitrate()
    {
        return mCalibratedBitrate;
    }

    public static boolean isHWDecodeSupported()
    {
        // Only perform the check once
        if( mHWDecodingCapabilityChecked == false )
        {
            // Marked checked before probing, so every later call returns the cached mCanHWDecode
            // without rescanning codecs.
            mHWDecodingCapabilityChecked = true;
            // Humax dongles are always treated as HW capable
            if( isHumaxDongle() )
            {
                mCanHWDecode = true;
            }
            // mCanHWDecode initialized to false so no need for else
            else if( mBuildVersion >= Build.VERSION_CODES.LOLLIPOP )
            {
                // Only AVC is probed; below API 21 the answer stays false because
                // MediaCodecList.getCodecInfos is unavailable.
                mCanHWDecode = isHWDecoderAvailable(AVC_VIDEO_MIMETYPE);
            }
        }

        return mCanHWDecode;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isHWDecoderAvailable( String videoMimeType )
    {
        NMPLog.i( TAG, "Enter with mime type: " + videoMimeType );

        boolean bResult = false;
        // REGULAR_CODECS limits the scan to codecs suitable for regular playback.
        MediaCodecInfo[] codecInfos = new MediaCodecList( MediaCodecList.REGULAR_CODECS ).getCodecInfos();

        for( MediaCodecInfo codecInfo : codecInfos )
        {
            // Only decoders are counted, and any codec whose lowercased name starts with
            // "omx.google." or "c2.android." is treated as software, so a platform software decoder
            // never makes HW decoding look available.
            if( codecInfo.isEncoder() == false && ( codecInfo.getName().toLowerCase().startsWith(
                    SOFTWARE_DECODER_PREFIX ) == false ) && ( codecInfo.getName().toLowerCase().startsWith(
                    SOFTWARE_DECODER_PREFIX_C2 ) == false ) )
            {
                String[] listMimeType = codecInfo.getSupportedTypes();
                for( String mimeType : listMimeType )
                {
                    // MIME types compare case-insensitively, and the first match ends both the
                    // inner and the outer loop.
                    if( mimeType.equalsIgnoreCase( videoMimeType ) == true )
                    {
                        bResult = true;
                        break;
                    }
                }

                if( bResult == true )
                {
                    break;
                }
            }
        }

        NMPLog.i( TAG, "Leave with return: " + bResult );

        return bResult;
    }

    public static boolean isHardwareDecodingEnabled()
    {
        return mHWDecodingEnabled;
    }

    public static String getDeviceIdentifiers()
    {
        // Builds a single JSON object of six Build fields under a DeviceIdentifiers key by string
        // concatenation.
        return "{\"DeviceIdentifiers\":{\"Manufacturer\":\"" +
                Build.MANUFACTURER + "\",\"Model\":\"" + Build.MODEL + "\",\"Product\":\"" +
                Build.PRODUCT + "\",\"Device\":\"" + Build.DEVICE + "\",\"Board\":\"" +
                Build.BOARD + "\",\"Hardware\":\"" + Build.HARDWARE + "\"}}";
    }

    public static boolean isHumaxDongle()
    {
        // Matches only API level 19 with the Humax manufacturer and one of the two listed models.
        return mBuildVersion == 19 && mManufacturer.equalsIgnoreCase( HUMAX )
                && ( mModel.equalsIgnoreCase( H1 )
                || mModel.equalsIgnoreCase( H3 ) );

    }

    public static void setCodecFromJsonConfiguration()
    {
        NMPLog.d( TAG, "Enter" );

        // Preset codecs are enabled only while calibration is on; names other than VIDEO_HEVC fall
        // through the switch, and nothing is disabled, so earlier enabled codecs stay set.
        if( mCalibrationEnabled == true )
        {
            for( String codec : gDevCalPreset.getCodecList() )
            {
                switch (codec )
                {
                    case DeviceCalibration.JSON_CONFIG_VIDEO_HEVC:
                        enableCodec( NMPSDKCodec.VIDEO_HEVC );
                        break;
                }
            }
        }

        NMPLog.d( TAG, "Leave" );
    }

    public static boolean codecEnabled( NMPSDKCodec codecType )
    {
        NMPLog.i( TAG, "Enter with codec: " + codecType );

        // Tests whether any of the codec's bits are present in mCodecMask.
        boolean bEnabled = ( ( codecType.getValue() & mCodecMask ) > 0 ? true : false );

        NMPLog.i( TAG, "Leave, codec enabled: " + ( ( bEnabled == true ) ? "true" : "false" ) );

        return bEnabled;
    }

    public static boolean enableCodec( NMPSDKCodec codecType )
    {
        NMPLog.i( TAG, "Enter with codec: " + codecType );
        boolean bResult = false;

        // MediaCodecList.getCodecInfos needs API 21
        if( mBuildVersion >= Build.VERSION_CODES.LOLLIPOP )
        {
            // Only HEVC is handled; other codecs log a warning and return false, and below API 21
            // false is returned without a warning.
            switch ( codecType )
            {
                case VIDEO_HEVC:
                    if( isHWDecoderAvailable(HEVC_VIDEO_MIMETYPE) )
                    {
                        // found
                        mCodecMask |= codecType.getValue();

                        NMPLog.d( TAG, "mCodecMask: " + mCodecMask );

                        // Native code receives the whole mask, not only the new bit; enabling an
                        // already set codec ORs the same bit and resends an unchanged mask.
                        setEnabledCodecs( mCodecMask );

                        bResult = true;
                    }
                    break;

                default:
                    NMPLog.w(TAG, "Codec " + codecType + " is not supported by this device");
                    break;
            }
        }

        NMPLog.i( TAG, "Leave with return: " + bResult );

        return bResult;
    }

    public static void disableCodec( NMPSDKCodec codecType )
    {
        NMPLog.i( TAG, "Enter with codec: " + codecType );

        // Native code is updated only if the codec's bit is currently set, so disabling an absent
        // codec does nothing.
        if( ( mCodecMask & codecType.getValue() ) > 0 )
        {
            mCodecMask &= ( ~codecType.getValue() );

            NMPLog.d( TAG, "mCodecMask: " + mCodecMask );

            setEnabledCodecs( mCodecMask );
        }

        NMPLog.i( TAG, "Leave" );
    }

    @Deprecated
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean setVideoDecoderName()
    {
        // Has no effect besides logging and always returns true.
        NMPLog.i( TAG, "Video decoder will automatically be selected by SDK." );

        return true;
    }

    //native
    public static native void setCalibrationBitrate( int bitrate );

    /**
     * Called in this class only through _setHardwareDecoding, which updates mHWDecodingEnabled
     * first.
     */
    public static native void setHardwareDecoding( boolean hwDecoding );

    public static native void setEnabledCodecs( int codecMask );

    // constants
    public static final String JSON_CONFIG_VIDEO_HEVC = "VIDEO_HEVC";
}
