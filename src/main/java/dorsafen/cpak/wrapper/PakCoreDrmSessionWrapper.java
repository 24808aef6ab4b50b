package dorsafen.cpak.wrapper;

import dorsafen.cpak.api.IPakCoreNotifListener;
import dorsafen.cpak.api.PakCoreDrmEntitlement;
import dorsafen.cpak.api.PakCoreDrmSession;

/**
 * Class wrapping the native PakCoreDrmSession subclass.
 * 
 * This class contains raw natives calls to the native implementation. These
 * natives calls must be simplificated have simple types. They are used to
 * interact with native in a JNI way
 * 
 */
public class PakCoreDrmSessionWrapper extends PakCoreDrmSession {

	/**
	 * Inits the java wrapping object with the native reference.
	 * 
	 * @param nativeReference specific native reference transmited from
	 * native side with the wrapping java object.
	 */
	public PakCoreDrmSessionWrapper(long nativeReference) {
		// The value comes from the native side and is stored unchanged, with no check for zero.
		this.nativeReference = nativeReference;
	}

	/**
	 * Override default finalize to perform something specific to delete the
	 * java wrapping object
	 */
	@Override
	public void finalize() {
		// The native release runs first. If it throws, super.finalize() is skipped and only a
		// stack trace is printed.
		try {
			releaseJniResource();
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * A listener that is added here is detached through removeAccessChangedListener below. Add
	 * reports its outcome, while remove does not.
	 */
	@Override
	public native boolean addAccessChangedListener(IPakCoreNotifListener notifListener);
	
	@Override
	public native EDRMAccess getAccess();
	
	@Override
	public native String getPrivateData();
	
	@Override
	public native PakCoreDrmEntitlement getRelatedDrmEntitlement();
	
	@Override
	public native EDRMSessionStatus getStatus();
	
	@Override
	public native boolean isActive();
	
	@Override
	public native void removeAccessChangedListener(IPakCoreNotifListener notifListener);
	
	/**
	 * This is public, so it can be called before finalization. finalize() will call it again.
	 */
	public native void releaseJniResource();

	/**
	 * This field is public and mutable, and is set only by the constructor here.
	 */
	public long nativeReference;
	
}
