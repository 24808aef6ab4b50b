package dorsafen.cpak.wrapper;

import dorsafen.cpak.api.securestorage.PakCoreSecureStorageAgent;

/**
 * Class wrapping the native PakCoreSecureStorageAgent subclass.
 * 
 * This class contains raw natives calls to the native implementation. These
 * natives calls must be simplificated have simple types. They are used to
 * interact with native in a JNI way
 * 
 */
public class PakCoreSecureStorageAgentWrapper extends PakCoreSecureStorageAgent {

	/**
	 * Inits the java wrapping object with the native reference.
	 * 
	 * @param nativeReference specific native reference transmited from
	 * native side with the wrapping java object.
	 */
	public PakCoreSecureStorageAgentWrapper(long nativeReference) {
		// The value comes from the native side and is stored unchanged, with no check for zero.
		this.nativeReference = nativeReference;
	}

	/**
	 * Override default finalize to perform something specific to delete the
	 * java wrapping object
	 */
	@Override
	public void finalize() {
		// super.finalize() runs first. If it throws, releaseJniResource is skipped and the
		// throwable is only printed.
		try {
			super.finalize();
			releaseJniResource();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public native void clear();
	
	@Override
	public native String getItem(String key);
	
	/**
	 * getName is the only method here that does not call native code. It always returns the same
	 * fixed string.
	 */
	@Override
	public String getName() {
		return "SecureStorageAgent";
	}

	@Override
	public native void removeItem(String key);
	
	@Override
	public native boolean setItem(String key, String value);

	/**
	 * This is public, so it can be called before finalization. finalize() will call it again.
	 */
	public native void releaseJniResource();
	
	/**
	 * This field is public and mutable, and is set only by the constructor here.
	 */
	public long nativeReference;

}
