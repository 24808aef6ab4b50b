package dorsafen.cpak.wrapper;

import android.content.Context;

import dorsafen.cpak.api.PakCoreAndroidPlatformParameters;

/**
 * Class wrapping the native PakCoreAndroidPlatformParameters subclass.
 * 
 * This class contains raw natives calls to the native implementation. These
 * natives calls must be simplificated have simple types. They are used to
 * interact with native in a JNI way
 * 
 */
public class PakCorePlatformParametersWrapper extends PakCoreAndroidPlatformParameters {
	
	/**
	 * Inits the java wrapping object with the native reference.
	 * 
	 * @param nativeReference specific native reference transmited from
	 * native side with the wrapping java object.
	 */
	public PakCorePlatformParametersWrapper(long nativeReference) {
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
	
	/**
	 * The Android Context is handed to native code, and Java does nothing more with it.
	 */
	@Override
	public native void setContext(Context context);
	
	@Override
	public native boolean setOperatorVaultBuffer(byte[] baOperatorVaultBuffer);
	
	@Override
	public native boolean setUserStoreFilePath(String userStoreFilePath);
	
	/**
	 * This is public, so it can be called before finalization. finalize() will call it again.
	 */
	public native void releaseJniResource();
	
	/**
	 * This field is public and mutable, and is set only by the constructor here.
	 */
	public long nativeReference;
}
