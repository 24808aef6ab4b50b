package app.badge;

/**
 * Throws on purpose to crash the app.
 */
public final class CrashRunnableD implements Runnable
{
    public CrashRunnableD()
    {
        super();
    }

    /**
     * Always throws.
     */
    public void run()
    {
        throw new RuntimeException( "CRWD" );
    }
}
