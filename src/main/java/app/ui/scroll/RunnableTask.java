package app.ui.scroll;

/**
 * Runnable task.
 */
public interface RunnableTask {
    /**
     * Runs the task.
     */
    void run();
}
