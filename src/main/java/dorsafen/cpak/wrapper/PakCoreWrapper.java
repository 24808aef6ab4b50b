package dorsafen.cpak.wrapper;

import java.util.List;

import dorsafen.cpak.api.PakCore;
import dorsafen.cpak.api.PakCoreDebugSettings;
import dorsafen.cpak.api.PakCoreDescramblingSession;
import dorsafen.cpak.api.PakCoreDrmAgent;
import dorsafen.cpak.api.PakCoreExtension;
import dorsafen.cpak.api.PakCorePlatformParameters;

/**
 * Class wrapping the native PakCore subclass.
 * 
 * This class contains raw natives calls to the native implementation. These
 * natives calls must be simplificated have simple types. They are used to
 * interact with native in a JNI way
 * 
 */
public class PakCoreWrapper extends PakCore {

	/**
	 * This wrapper declares no constructor and no nativeReference field, so any per-instance
	 * native link is managed outside this class.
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
	 * Deletes native reference to the PakCore implementation.
	 */
	public native void releaseJniResource();

	@Override
	public native PakCoreDebugSettings getDebugSettings();

	@Override
	public native List<? extends PakCoreExtension> getExtensions();

	@Override
	public native PakCorePlatformParameters getPlatformParameters();

	@Override
	public native String getVersion();

	@Override
	public native boolean start();

	/**
	 * There are two overloads. This one takes encryptionService first, while the other leaves it
	 * out. JNI binds each overload by its own signature.
	 */
	@Override
	public native PakCoreDescramblingSession openDescramblingSession(
			String encryptionService, String securityDomainName,
			byte[] signalization);

	@Override
	public native PakCoreDescramblingSession openDescramblingSession(
			String securityDomainName, byte[] signalization);

	/**
	 * In the silent variant encryptionService comes last, which is a different order from the
	 * overload above. Callers must keep the argument order straight.
	 */
	@Override
	public native PakCoreDescramblingSession openSilentDescramblingSession(
			String securityDomainName, byte[] signalization,
			String encryptionService);

	@Override
	public native PakCoreDrmAgent getDrmAgent();
}
