package app.lib.concurrent.worker;

/**
 * Runs work off the calling thread, one task after another.
 */
public interface BackgroundWorker {

    void execute(Runnable task);
}
