package dorsafen.cpak.api;

import java.util.Calendar;
import java.util.List;

/**
 * DRM Services.
 * 
 */
public abstract class PakCoreDrmAgent
{
	/**
	 * Three kinds of state: READY, INITIALIZING, and error states. Only ERROR_CONNECTION_REQUIRED
	 * may recover; the FATAL ones need a device reset, the operator's consent, or a granted
	 * permission.
	 */
	public static enum EPakState implements IPakCorePakState
	{
		READY,
	    INITIALIZING,
         /** 
         * The DrmAgent needs a permanent internet connection to be able to operate.\n
         * Under this state the DrmAgent can:
         * -# Prefetch licenses (if a former valid home domain certificate is present) using prefetchLicenses().
         * 
         * Fatal error states have three possible causes:
         * -# No Internet connection: maybe a transient problem, there is some action that the own DRM Agent can perform to recover from this state.
         * -# Not allowed source domain: in some cases, it can be possible to recover from this error. Check video content source domain.
         * -# It is not possible to recover from this error: the Client Device must be reset.
         */
	    ERROR_CONNECTION_REQUIRED,
        /**
         * FATAL_ERROR: the Client Device must be reset.
         */
	    FATAL_ERROR,	
	    /**
	     * FATAL_ERROR_OPERATOR: the DRM Agent could not initialize because the operator has rejected the Device.
	     */
	    FATAL_ERROR_OPERATOR,
	    /**
	     * FATAL_ERROR_STORAGE_PERMISSION: Android permission required for using the DRM Agent was refused, please check that the AndroidManifest contains, if under Android SDK minimum 23, the expressions:\n
         * <tt>uses-permission-sdk-23 android:name="android.permission.WRITE_EXTERNAL_STORAGE"</tt>\n
         * <tt>uses-permission-sdk-23 android:name="android.permission.READ_EXTERNAL_STORAGE"</tt> \n
         * and under Android SDK minimum 22, the expression:\n
         * <tt>uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE"</tt>\n
	     * Once those permission are added to the project, Android shall prompt the user the permission request when operating the DRM Agent.
	     */
	    FATAL_ERROR_STORAGE_PERMISSION,
	    /**
	     * FATAL_ERROR_PHONE_STATE_PERMISSION: Android permission required for using the DRM Agent was refused by the end-user, please check that the AndroidManifest contains, if under Android SDK minimum 23, the expressions:\n
	     * <tt>uses-permission-sdk-23 android:name="android.permission.READ_PHONE_STATE"</tt> \n
	     * and under Android SDK minimum 22, the expression:\n
	     * <tt>uses-permission android:name="android.permission.READ_PHONE_STATE"</tt>\n
	     * Once this permission is added to the project, Android shall prompt the user the permission request when operating the DRM Agent.
	     */
	    FATAL_ERROR_PHONE_STATE_PERMISSION
	}

	/**
	 * Progress of license import, reported through the import state listeners.
	 */
	public static enum ELicenseImportationState
	{
		UNSTARTED,
	    IN_PROGRESS,
	    DONE
	}
	
    /**
     * Progress of batch prefetching; unlike import it has a communication failure end state.
     */
    public static enum ELicensePrefetchingState
    {
        UNSTARTED,
        IN_PROGRESS,
        DONE,
        ERROR_COMMUNICATION_FAILED
    }
	
    /**
     * NO_ERROR when storage is fine. DATABASE_OR_DISK_FULL is notified once per session and needs
     * an application restart; NOT_ALLOWED may clear once the user acknowledges.
     */
    public static enum EPakStorageError 
    {
    	NO_ERROR,       /// there is no storage issue right now
        /// not enough space during storage, a notification was sent to the user.
        /// There won't be any more notification of this type during the application's session. client must restart the application although
        DATABASE_OR_DISK_FULL,  
        /// was not able to use the storage due to lack of permission. A notification was sent to the user.
        /// the storage might be operational again if the user acknowledges the storage problem. 
        NOT_ALLOWED,
        DB_ERROR
    } 
    
	public abstract void initialize(String OSSettings);

	/**
	 * Returns the interface type, so callers compare it with EPakState values.
	 */
	public abstract IPakCorePakState getState();
	
	public abstract void setUserAgent(final String userAgent);

	/**
	 * Add methods report success as a boolean; each has a matching remove method for the same
	 * listener.
	 */
	public abstract boolean addPakStateChangedListener(IPakCoreNotifListener Listener);
	
	public abstract void removePakStateChangedListener(IPakCoreNotifListener Listener);

	public abstract String getDeviceId();
    // Initialization Payload
	public abstract String getInitializationPayloadForServer(String Addendum);	
	public abstract String getInitializationPayloadForServer();

	// Individual License Importation
	public abstract boolean importLicenses( List<IPakCoreLicense> Licences
									              ,boolean RemoveLicenseAfterImport 
									              );
	/**
	 * Default keeps the licenses after import.
	 */
	public boolean importLicenses( List<IPakCoreLicense> Licences)
	{
		return importLicenses(Licences, false);
	}
	public abstract boolean addLicenseImportationStateChangedListener(IPakCoreNotifListener Listener);                  
	public abstract void removeLicenseImportationStateChangedListener(IPakCoreNotifListener Listener);
	public abstract ELicenseImportationState getLicenseImportationState();


	// Batch License Acquisition
	public abstract boolean prefetchLicenses( String SourceDomain
									                ,String BroadcastIdentifier
									                ,String Addendum
									                ,boolean ImportIntoStorage );
	/**
	 * Defaults to not importing the prefetched licenses into storage.
	 */
	public boolean prefetchLicenses(String SourceDomain, String BroadcastIdentifier, String Addendum)
	{
		return prefetchLicenses(SourceDomain, BroadcastIdentifier, Addendum, false);
	}
	/**
	 * Defaults to an empty addendum and no import into storage.
	 */
	public boolean prefetchLicenses(String SourceDomain, String BroadcastIdentifier)
	{
		return prefetchLicenses(SourceDomain, BroadcastIdentifier, "", false);
	}
	public abstract boolean addPrefetchLicensesStateChangedListener(IPakCoreNotifListener Listener);
	public abstract  void removePrefetchLicensesStateChangedListener(IPakCoreNotifListener Listener);
	public abstract  ELicensePrefetchingState getLicensePrefetchingState();

	// Sessions
	//DrmSessions
	public abstract boolean addSessionsChangedListener(IPakCoreNotifListener Listener);
	public abstract void removeSessionsChangedListener(IPakCoreNotifListener Listener);
	public abstract List<PakCoreDrmSession> getDrmSessions();
    /// Get the last storage error reported by the DRM Agent.
    /// EPakStorageError::EPakStorageError::NO_ERROR if there was no issue with the storage.
	public abstract EPakStorageError getLastStorageError();
	public abstract boolean addStorageErrorListener(IPakCoreNotifListener Listener);
	public abstract void removeStorageErrorListener(IPakCoreNotifListener Listener);

	// Home Domains
	/**
	 * Return a PakCoreHomeDomainsInformation object. 
	 */
	public abstract PakCoreHomeDomainsInformation getHomeDomainsInformation();
	public abstract boolean addHomeDomainsChangedListener(IPakCoreNotifListener Listener);
	public abstract void removeHomeDomainsChangedListener(IPakCoreNotifListener Listener);

	
	// Miscellaneous
	public abstract String getDeviceUniqueId();
	public abstract String getLastGlobalError();

	/**
	 * Passing erase_datas as true asks to also erase matching data.
	 */
	public abstract List<PakCoreDrmEntitlement>  generateListofDrmEntitlements( byte[] filter
															                    ,String action
															                    ,boolean erase_datas );
	
	/**
	 * The flag controls detection of expired WV entitlements in the list.
	 */
	public abstract List<PakCoreDrmEntitlement>  generateListOfStoredDrmEntitlements(boolean detectExpiredWV);
	public abstract List<PakCoreDrmEntitlement>  generateListOfStoredDrmEntitlements(byte[] filter, String action);

	/**
	 * The no-argument form erases all stored entitlements; the list form only those given.
	 */
	public abstract void eraseStoredEntitlements();
	public abstract void eraseStoredEntitlements(List<PakCoreDrmEntitlement> StoredDrmEntitlements);

	/**
	 * Time from the agent, not the device clock.
	 */
	public abstract Calendar getSecureTime();
	public abstract String getMetadata(String MetadataName);
    /**
     * @warning Not provided to the Client Application unless the Portal explicitly allows it.
     */
	public abstract String getLastHttpStatus();
    /**
     * @warning Not provided to the Client Application unless the Portal explicitly allows it.
     */
	public abstract IPakCoreCommunicationStatus.EPakCommunicationStatus getLastCommunicationStatus();
    /**
     * @warning Encrypted. Not provided to the Client Application unless the Portal explicitly allows it.
     */
	public abstract String getServerPrivateData();

	public abstract String getPrefetchLicensesPayloadForServer(String entitlementPayloadURLEncodedAddendum);
	
	/**
	 * Initializes with values supplied by the caller; doStartInitialization decides whether
	 * initialization starts now.
	 */
	public abstract void silentInitialize(String userAgent, String deviceId, String settings, boolean doStartInitialization);
	/**
	 * Defaults to not starting initialization yet.
	 */
	public void silentInitialize(String userAgent, String deviceId, String settings)
	{
		silentInitialize(userAgent, deviceId, settings, false);
	}

}
