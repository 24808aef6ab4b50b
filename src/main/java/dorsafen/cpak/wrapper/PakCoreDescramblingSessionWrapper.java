package dorsafen.cpak.wrapper;

import java.util.EnumSet;

import dorsafen.cpak.api.PakCoreDescramblingSession;
import dorsafen.cpak.api.PakCoreDrmSession;
import dorsafen.cpak.api.PakCoreProgressiveBufferingDscSession;
import dorsafen.cpak.api.PakCoreUniversalUniqueID;

/**
 * Class wrapping the native PakCoreDescramblingSession subclass.
 * 
 * This class contains raw natives calls to the native implementation. These
 * natives calls must be simplificated have simple types. They are used to
 * interact with native in a JNI way
 * 
 */
public class PakCoreDescramblingSessionWrapper extends PakCoreDescramblingSession {
	
	/**
	 * Inits the java wrapping object with the native reference.
	 * 
	 * @param nativeReference specific native reference transmited from
	 * native side with the wrapping java object.
	 */
	public PakCoreDescramblingSessionWrapper(long nativeReference) {
		// The value comes from the native side and is stored unchanged, with no check for zero.
		this.nativeReference = nativeReference;
	}

	/**
	 * Override default finalize to perform something specific to delete the
	 * java wrapping object
	 */
	@Override
	public void finalize() {
		// Here the native release runs before super.finalize(). If the release throws,
		// super.finalize() is skipped, and either throwable is only printed.
		try {
			releaseJniResource();
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * All session operations are native. Overloads such as the two enqueueScrambledBuffer forms
	 * are told apart by their JNI signatures, so changing a parameter type breaks the binding.
	 */
	@Override
	public native byte[] dequeueClearBuffer();
	
	@Override
	public native boolean enqueueScrambledBuffer(byte[] buffer,
			EScramblingControl scramblingControl);
	
	@Override
	public native boolean enqueueScrambledBuffer(byte[] extensionHeader,
			byte[] pesPayload);
	
	@Override
	public native void flushBuffers();
	
	@Override
	public native byte[] getDescramblingKey();
	
	/**
	 * The native side builds and returns this EnumSet, so it may hold several session types at
	 * once.
	 */
	@Override
	public native EnumSet<EDescramblingSessionType> getDescramblingSessionType();
	
	@Override
	public native int getDrmContentEMI();
	
	@Override
	public native PakCoreDrmSession getDrmSession();
	
	@Override
	public native PakCoreProgressiveBufferingDscSession startProgressiveBufferingSession(
			byte[] firstClearData);
	
	@Override
	public native void terminateDescramblingSession();
	
	@Override
	public native boolean updateKeyId(PakCoreUniversalUniqueID keyId);
	
	@Override
	public native boolean updateSignalization(byte[] baLastEsBufferPrivateData);
	
	/**
	 * This is public, so callers can release the native resource before finalization. finalize()
	 * will still call it a second time.
	 */
	public native void releaseJniResource();
	
	/**
	 * This field is public and mutable, and is set only by the constructor here.
	 */
	public long nativeReference;
}
