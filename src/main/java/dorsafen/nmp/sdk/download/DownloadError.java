package dorsafen.nmp.sdk.download;

/** @hide */

public enum DownloadError {
		/**
         * Unknown error.
         */
        ERROR_UNKNOWN(0),
        /**
         * Misformatted URI error.
         */
        ERROR_MISFORMATTED_URI(1),
        /**
         * Misformatted manifest file error.
         */
        ERROR_MISFORMATTED_MANIFEST(2),
        /**
         * Unsupported manifest file error.
         */
        ERROR_UNSUPPORTED_MANIFEST(3),
        /**
         * Unhandled HTTP code error.
         */
        ERROR_HTTP_UNHANDLED_CODE(4),
        /**
         * HTTP data error.
         */
        ERROR_HTTP_DATA_ERROR(5),
        /**
         * Too many HTTP redirects.
         */
        ERROR_HTTP_TOO_MANY_REDIRECTS(6),
        /**
         * Not enough storage space.
         */
        ERROR_INSUFFICIENT_SPACE(7),
        /**
         * Media are live streaming and not supported.
         */
        ERROR_LIVE_CONTENT_NOT_SUPPORTED(8),
        /**
         * No storage space access on your Android device.
         */
        ERROR_NO_STORAGE_ACCESS(9),
        /**
         * HTTP 403 Forbidden.
         */
        ERROR_HTTP_403(10);

        /**
         * Constructor.
         *
         * @param error the value to assign to this error.
         */
        private DownloadError(int error)
        {
            // These numeric codes are the values that fromValue matches against, so changing one
            // breaks matches on values stored earlier.
            mValue = error;
        }

        /**
         * Get the error value.
         *
         * @return the error values
         */
        public int getValue()
        {
            return mValue;
        }

        /**
         * Get the error based upon the mValue provided.
         *
         * @param value
         *            The mValue to convert
         * @return The NMPDownloadError or null of no values match
         */
        public static DownloadError fromValue(int value)
        {
            // Linear scan over all constants. Any value outside 0 to 10 gives null, so callers
            // must handle the missing case.
            for (DownloadError error : values())
            {
                if (error.getValue() == value)
                {
                    return error;
                }
            }
            return null;
        }

        public final int mValue;
}
