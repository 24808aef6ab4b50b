package dorsafen.cpak.api;

/**
 * Interface common to DRMEntitlement que DRMAgent.
 */
public interface IPakCoreCommunicationStatus
{
    /**
     * %Pak communication status.
     */
    public enum EPakCommunicationStatus
    {
        /// The last communication attempt was successful or no attempt has been performed yet.
        OK,
        /// The error source is not known.
        UNKNOWN,
        /// The player (using %Pak) is too old and must be updated.
        PLAYER_UPGRADE_REQUIRED,
        /// request denied
        ERROR_REQUEST_DENIED,
        /// Bad URL
        ERROR_URL,
        /// Network connection failure
        ERROR_CONNECT,
        /// Bad proxy
        ERROR_PROXY,
        /// Host not found
        ERROR_HOST,
        /// HTTP error
        ERROR_HTTP,
        /// Send error
        ERROR_SEND,
        /// Receive error
        ERROR_RECV,
        /// Timeout
        ERROR_TIMEOUT,
        /// Unexpected internal error
        ERROR_INTERNAL,
        /// Whitebox cryptographic function failed.
        WHITEBOX_CRYPTO_ERROR,
        /// Customer not recognized by the portal
        UNKNOWN_OPERATOR,
        /// Initial request has an incorrect format
        REQUEST_FORMAT_ERROR,
        /// Initial request challenge has an incorrect format
        CHALLENGE_FORMAT_ERROR,
        /// Device ID is incorrect or unknown
        UNDEFINED_DEVICE,
        /// Content ID is incorrect or unknown
        INVALID_CONTENT_ID,
        /// DRM Key ID is incorrect or unknown
        INVALID_KEY_ID,
        /// Portal application error: invalid request used or internal error occured
        PORTAL_ERROR
    }
}
