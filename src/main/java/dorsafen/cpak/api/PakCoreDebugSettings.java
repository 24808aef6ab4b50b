package dorsafen.cpak.api;

/**
 * Log settings for the core library; the level applies to the library's own output.
 */
public abstract class PakCoreDebugSettings
{
    /**
     * Levels go from least to most output, NONE to VERBOSE.
     */
    public static enum EPakCoreDebugLevel
    {
        NONE,
        ERROR,      /// log only errors
        WARNING,    /// expose warnings for critical information
        INTEGRATION, /// output information on the global client integration
        VERBOSE      
    };

    /// Sets debug level to specify the level of log information
    public abstract void setLevel(final EPakCoreDebugLevel debugLevel);


    /// Provides a client implementation of IPakCoreLogProvider to handle log messages
    public abstract boolean setLogProvider(IPakCoreLogProvider ILogProvider);


    /**
     * Activates a console based log output.
     * @param[in] activate: true to activate, false to de-activate the console log.
     */
    public abstract void setConsoleLog(final boolean activate);


    /*
     * Sets the specified PAK log file path.
     * @param[in] logFilePath, Path and name of an existing log-file to be used by PAK                          
     * @retval true Operation successful
     * @retval false Invalid/inaccessible path name
     * @note The provided log file will be written with information about the execution of the current application
     * and the state of the modules running. This information can help on future application or integration mistake.
     */
    public abstract boolean setFileLog(final String logFilePath);
}
