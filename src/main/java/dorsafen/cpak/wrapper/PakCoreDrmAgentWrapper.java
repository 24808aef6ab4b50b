/*
 * A Java facade for a native DRM agent: apart from the constructor and finalize, every method
 * overrides the PakCoreDrmAgent API as a native method bound through JNI, so no logic runs in
 * Java. The constructor keeps the handle passed from the native side in nativeReference, and
 * finalize calls releaseJniResource when the garbage collector finalizes the object. Notification
 * listeners are registered through the add methods and withdrawn through the matching remove
 * methods.
 */
package dorsafen.cpak.wrapper;

import java.util.Calendar;
import java.util.List;

import dorsafen.cpak.api.IPakCoreCommunicationStatus;
import dorsafen.cpak.api.IPakCoreLicense;
import dorsafen.cpak.api.IPakCoreNotifListener;
import dorsafen.cpak.api.IPakCorePakState;
import dorsafen.cpak.api.PakCoreDrmAgent;
import dorsafen.cpak.api.PakCoreDrmEntitlement;
import dorsafen.cpak.api.PakCoreDrmSession;
import dorsafen.cpak.api.PakCoreHomeDomainsInformation;

/**
 * Class wrapping the native PakCoreDrmAgent subclass.
 * 
 * This class contains raw natives calls to the native implementation. These
 * natives calls must be simplificated have simple types. They are used to
 * interact with native in a JNI way
 * 
 */
public class PakCoreDrmAgentWrapper extends PakCoreDrmAgent {

	/**
	 * Inits the java wrapping object with the native reference.
	 * 
	 * @param nativeReference specific native reference transmited from
	 * native side with the wrapping java object.
	 */
	public PakCoreDrmAgentWrapper(long nativeReference) {
		// The handle is stored exactly as given, with no check for zero or for reuse by another
		// wrapper.
		this.nativeReference = nativeReference;
	}

	/**
	 * Override default finalize to perform something specific to delete the
	 * java wrapping object
	 */
	@Override
	public void finalize() {
		try {
			// Order matters here: a Throwable from super.finalize jumps straight to the catch, so
			// releaseJniResource runs only when super.finalize returns normally.
			super.finalize();
			releaseJniResource();
		} catch (Throwable e) {
			// Any Throwable, including one from the native release, is printed and swallowed so
			// that it never leaves finalize.
			e.printStackTrace();
		}
	}
	
	/**
	 * Each add method reports its outcome as a boolean, while the matching remove method further
	 * down returns nothing, so a caller can only learn whether adding succeeded.
	 */
	@Override
	public native boolean addHomeDomainsChangedListener(IPakCoreNotifListener listener);
	
	@Override
	public native boolean addLicenseImportationStateChangedListener(
			IPakCoreNotifListener listener);
	
	@Override
	public native boolean addPakStateChangedListener(IPakCoreNotifListener listener);
	
	@Override
	public native boolean addPrefetchLicensesStateChangedListener(
			IPakCoreNotifListener listener);
	
	@Override
	public native boolean addSessionsChangedListener(IPakCoreNotifListener listener);
	
	@Override
	public native boolean addStorageErrorListener(IPakCoreNotifListener listener);
	
	@Override
	public native void eraseStoredEntitlements();
	
	/**
	 * This overload receives an explicit list of entitlements to erase, whereas the overload above
	 * takes no arguments.
	 */
	@Override
	public native void eraseStoredEntitlements(
			List<PakCoreDrmEntitlement> listOfEntitlementsToErase);
	
	@Override
	public native List<PakCoreDrmEntitlement> generateListOfStoredDrmEntitlements(
			boolean bMustRequestPakServer);
	
	/**
	 * This overload takes the device secure time as raw bytes together with the date format string
	 * used for them, instead of the server-request flag of the overload above.
	 */
	@Override
	public native List<PakCoreDrmEntitlement> generateListOfStoredDrmEntitlements(
			byte[] baDeviceSecureTime, String strDateFormatUsed);
	
	@Override
	public native List<PakCoreDrmEntitlement> generateListofDrmEntitlements(
			byte[] baPakeLicence, String strContentUsageRules,
			boolean bMustRequestPakServerForMissingMetadata);
	
	@Override
	public native String getDeviceId();
	
	@Override
	public native String getDeviceUniqueId();
	
	@Override
	public native List<PakCoreDrmSession> getDrmSessions();
	
	@Override
	public native PakCoreHomeDomainsInformation getHomeDomainsInformation();
	
	@Override
	public native String getInitializationPayloadForServer();
	
	/**
	 * Same as the overload above, with an extra opaque data string passed through to the native
	 * side.
	 */
	@Override
	public native String getInitializationPayloadForServer(String opaqueData);
	
	@Override
	public native IPakCoreCommunicationStatus.EPakCommunicationStatus getLastCommunicationStatus();
	
	@Override
	public native String getLastGlobalError();
	
	@Override
	public native String getLastHttpStatus();
	
	@Override
	public native EPakStorageError getLastStorageError();
	
	@Override
	public native ELicenseImportationState getLicenseImportationState();
	
	@Override
	public native ELicensePrefetchingState getLicensePrefetchingState();
	
	@Override
	public native String getMetadata(String strKey);
	
	@Override
	public native String getPrefetchLicensesPayloadForServer(String contentUsageRules);
	
	@Override
	public native Calendar getSecureTime();
	
	@Override
	public native String getServerPrivateData();
	
	@Override
	public native IPakCorePakState getState();
	
	@Override
	public native boolean importLicenses(List<IPakCoreLicense> licensesToImport,
			boolean bMergeSessionDuplications);
	
	@Override
	public native void initialize(String serverUrl);
	
	@Override
	public native boolean prefetchLicenses(String serverUrl,
			String serverPrivateData, String standardContentUsageRules,
			boolean bImportLicenses);
	
	@Override
	public native void removeHomeDomainsChangedListener(IPakCoreNotifListener listener);
	
	@Override
	public native void removeLicenseImportationStateChangedListener(
			IPakCoreNotifListener listener);
	
	@Override
	public native void removePakStateChangedListener(IPakCoreNotifListener listener);
	
	@Override
	public native void removePrefetchLicensesStateChangedListener(
			IPakCoreNotifListener listener);
	
	@Override
	public native void removeSessionsChangedListener(IPakCoreNotifListener listener);
	
	@Override
	public native void removeStorageErrorListener(IPakCoreNotifListener listener);
	
	@Override
	public native void setUserAgent(String userAgent);
	
	/**
	 * Unlike initialize, this call also carries opaque data, a user agent and a flag to force
	 * reinitialization.
	 */
	@Override
	public native void silentInitialize(String serverUrl, String opaqueData,
			String userAgent, boolean bForceReinitialization);
	
	/**
	 * This method is public, so callers can release the native resource directly as well as
	 * through finalize.
	 */
	public native void releaseJniResource();
	
	/**
	 * This field is public and mutable, so any code can replace the handle after construction.
	 */
	public long nativeReference;
}
