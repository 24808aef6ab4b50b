package dorsafen.cpak.wrapper;

import dorsafen.cpak.api.PakCoreDescramblingSession;
import dorsafen.cpak.api.PakCoreProgressiveBufferingDscSession;

/**
 * Class wrapping the native PakCoreProgressiveBufferingDscSession subclass.
 * 
 * This class contains raw natives calls to the native implementation. These
 * natives calls must be simplificated have simple types. They are used to
 * interact with native in a JNI way
 * 
 */
public class PakCoreProgressiveBufferingDscSessionWrapper extends PakCoreProgressiveBufferingDscSession {

	/**
	 * Inits the java wrapping object with the native reference.
	 * 
	 * @param nativeReference specific native reference transmited from native
	 * side with the wrapping java object.
	 */
	public PakCoreProgressiveBufferingDscSessionWrapper(long nativeReference) {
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
	 * The flag is passed through to native code as it is. When it is true, the call may wait until
	 * data is available.
	 */
	@Override
	public native byte[] dequeueClearBufferData(boolean bMustBlockUntilHasData);
	
	@Override
	public native boolean enqueueScrambledBufferData(byte[] scrambledBufferData);
	
	@Override
	public native PakCoreDescramblingSession getRelatedDescramblingSession();
	
	@Override
	public native void terminateSession();
	
	/**
	 * Unlike the other wrappers, this release is private, so only finalize() can trigger it.
	 */
	private native void releaseJniResource();
	
	/**
	 * This field is public and mutable, and is set only by the constructor here.
	 */
	public long nativeReference;
}
