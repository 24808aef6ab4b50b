package dorsafen.cpak.wrapper;

import dorsafen.cpak.api.IPakCoreLogProvider;
import dorsafen.cpak.api.PakCoreDebugSettings;

/**
 * Class wrapping the native PakCoreDebugSettings subclass.
 * 
 * This class contains raw natives calls to the native implementation. These
 * natives calls must be simplificated have simple types. They are used to
 * interact with native in a JNI way
 * 
 */
public class PakCoreDebugSettingsWrapper extends PakCoreDebugSettings {
	
	/**
	 * Inits the java wrapping object with the native reference.
	 * 
	 * @param nativeReference specific native reference transmited from
	 * native side with the wrapping java object.
	 */
	public PakCoreDebugSettingsWrapper(long nativeReference) {
		// The value comes from the native side and is stored unchanged. Nothing here checks it, so
		// zero or a stale value is passed straight through.
		this.nativeReference = nativeReference;
	}

	/**
	 * Override default finalize to perform something specific to delete the
	 * java wrapping object
	 */
	@Override
	public void finalize() {
		// super.finalize() runs before the release. If it throws, releaseJniResource is skipped
		// and the throwable is only printed.
		try {
			super.finalize();
			releaseJniResource();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The native methods bind through JNI by package, class, method name and signature, so
	 * renaming any of these breaks the link at call time.
	 */
	@Override
	public native void setConsoleLog(boolean isEnable);
	
	@Override
	public native boolean setFileLog(String filePath);
	
	@Override
	public native void setLevel(EPakCoreDebugLevel level);
	
	@Override
	public native boolean setLogProvider(IPakCoreLogProvider logProvider);
	
	public native void releaseJniResource();
	
	/**
	 * This field is public and mutable, and it is the only state this wrapper holds.
	 */
	public long nativeReference;
}
