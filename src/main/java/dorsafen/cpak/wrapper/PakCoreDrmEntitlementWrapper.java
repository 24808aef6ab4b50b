package dorsafen.cpak.wrapper;

import java.util.Calendar;

import dorsafen.cpak.api.IPakCoreCommunicationStatus;
import dorsafen.cpak.api.IPakCoreEntitlementState;
import dorsafen.cpak.api.PakCoreDrmEntitlement;

/**
 * Class wrapping the native PakCoreDrmEntitlement subclass.
 * 
 * This class contains raw natives calls to the native implementation. These
 * natives calls must be simplificated have simple types. They are used to
 * interact with native in a JNI way
 * 
 */
public class PakCoreDrmEntitlementWrapper extends PakCoreDrmEntitlement {

	/**
	 * Inits the java wrapping object with the native reference.
	 * 
	 * @param nativeReference specific native reference transmited from
	 * native side with the wrapping java object.
	 */
	public PakCoreDrmEntitlementWrapper(long nativeReference) {
		// The value comes from the native side and is stored unchanged, with no check for zero.
		this.nativeReference = nativeReference;
	}

	/**
	 * Override default finalize to perform something specific to delete the
	 * java wrapping object
	 */
	@Override
	public void finalize() {
		// The native release runs before super.finalize(). If it throws, super.finalize() is
		// skipped and only a stack trace is printed.
		try {
			releaseJniResource();
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every accessor is native. Dates come back as Calendar objects built by the native side, and
	 * Java does no conversion here.
	 */
	@Override
	public native String generatePrmSyntax();
	
	@Override
	public native String getContentId();
	
	@Override
	public native String getContentName();
	
	@Override
	public native Calendar getCreationDate();
	
	@Override
	public native String getEntitlementPayloadForServer();
	
	/**
	 * This overload adds entitlement metadata to the version that takes no arguments. JNI tells
	 * them apart by signature.
	 */
	@Override
	public native String getEntitlementPayloadForServer(String strEntitlementMetadata);
	
	@Override
	public native Calendar getExpirationDate();
	
	@Override
	public native Calendar getFirstVisualizationDate();
	
	@Override
	public native String getKeyId();
	
	@Override
	public native IPakCoreCommunicationStatus.EPakCommunicationStatus getLastCommunicationStatus();
	
	@Override
	public native String getLastHttpStatus();
	
	@Override
	public native String getOperatorUsageRules();
	
	@Override
	public native int getRelatedHomeDomainKeyIndex();
	
	@Override
	public native String getRelatedHomeDomainName();
	
	@Override
	public native String getServerPrivateData();
	
	@Override
	public native String getSpecificMetadata();
	
	@Override
	public native String getStandardUsageRules();
	
	@Override
	public native IPakCoreEntitlementState getState();
	
	@Override
	public native int getViewingWindowDuration();
	
	@Override
	public native boolean isPersisted();
	
	@Override
	public native boolean isViewingWindowRelative();
	
	/**
	 * The three strings are passed through to the native side unchanged, and Java does no
	 * validation.
	 */
	@Override
	public native boolean requestLicense(String serverUrl, String serverPrivateDataPayload, String strEntitlementMetadata);
	
	@Override
	public native void setEntitlement(String strMetadata, String strValue);
	
	/**
	 * This is public, so it can be called before finalization. finalize() will call it again.
	 */
	public native void releaseJniResource();
	
	/**
	 * This field is public and mutable, and is set only by the constructor here.
	 */
	public long nativeReference;

}
