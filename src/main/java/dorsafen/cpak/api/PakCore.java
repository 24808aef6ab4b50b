package dorsafen.cpak.api;

import java.util.List;

/**
 * %Core Access Kit (%CPAK) API.
 * <br/>This is the entry point of all the %CPAK APIs. Use #getInstance() static method to get the unique PakCore instance.
 * 
 */
public abstract class PakCore
{
    /**
     * Version numbers are declared major, micro, minor; keep that in mind when building a string
     * from them.
     */
    public static final int API_VERSION_MAJOR = 1;
    public static final int API_VERSION_MICRO = 6;
    public static final int API_VERSION_MINOR = 4;
    public static final int CPAKAPI_VERSION_MAJOR = 2;
    public static final int CPAKAPI_VERSION_MICRO = 1;
    public static final int CPAKAPI_VERSION_MINOR = 8;
	
	/**
     * %CPAK API Version String
    */
	public abstract String getVersion();
	
    /**
     * Get singleton Pak class.
     */
    public native static PakCore getInstance();

	
    /**
     * Creates %CPAK instance asynchronously 
     * 
     * This method will start the Pak initialization and initialize the %CPAK singleton in background.
     * Add a listener on PakCore::IPakCoreNotifListener::PakReadyNotification event to know when it is ready to be used.
     */
    public native static void createInstance();

    /**
     * Releases %CPAK instance
     * 
     * This method releases the %CPAK singleton. Any %CPAK object, previously instantiated, gets invalid. 
     */	
    public native static void releaseInstance();

    /**
     * Overloaded method for releaseInstance().
     * @see releaseInstance().
     * @param[in] PakReleaseAction Actions to be performed.
     */	
    public native static void releaseInstance(EPakReleaseAction PakReleaseAction);

    // (Debug) Platform Parameters
    public abstract PakCorePlatformParameters getPlatformParameters();

    // (Debug) Debug Settings
    public abstract PakCoreDebugSettings getDebugSettings();

    /**
     * Starts Pak.
     *
     * This method is intended to be called before using %PAK_CORE_LIB functions.
     * 
     * @retval true if %CPAK was properly initialized. This does not mean that PAK is ready yet, you still have to listen for PakCore::IPakCoreNotifListener::PakReadyNotification event.
     * @retval false if %CPAK could not be initialized.
     */
    public abstract boolean start();	

    // (Common) Digital Rights Management (DRM)
    /**
     * Getter on DrmAgent.
     * 
     * @warning Can be "null" if %PAK_CORE_LIB module is not correctly installed or activated
     * @see PakCoreDrmAgent
     */
    public abstract PakCoreDrmAgent getDrmAgent();
    
    /**
     * Returns a (possibly empty) list of the available extensions. 
     */
    public abstract List<? extends PakCoreExtension> getExtensions();    
    
    /**
     * The silent variant takes the key id and an encrypted PMT; the others take a program
     * structure, with or without a key id.
     */
    public abstract PakCoreDescramblingSession openSilentDescramblingSession(String drmKeyId, byte[] cipherPmt, String contentId);
    public abstract PakCoreDescramblingSession openDescramblingSession(String drmKeyId, String contentId, byte[] programStructure);
    public abstract PakCoreDescramblingSession openDescramblingSession(String contentId, byte[] programStructure);
    
}
/* EOF PakCore.java */
