package app.badge;

/**
 * Throws on purpose to crash the app.
 */
public final class CrashRunnableC implements Runnable
{
    public CrashRunnableC()
    {
        super();
    }

    /**
     * Always throws.
     */
    public void run()
    {
        throw new RuntimeException( "CRWC" );
    }
}
