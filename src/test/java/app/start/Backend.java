package app.start;

import java.io.File;
import java.net.Socket;

/**
 * Starts the backend stand-in (stubs/server/server.py, port 8480) and the SNTP stand-in
 * (stubs/server/sntp.py) and the mail receiver (stubs/server/smtp.py) for tests that run a job against them, unless they already run.
 */
public final class Backend {

    private Backend() {
    }

    public static synchronized void ensureRunning() throws Exception {
        if (listening()) {
            return;
        }
        File logs = new File("target");
        logs.mkdirs();
        Process server = new ProcessBuilder("python3", "stubs/server/server.py", "--port", "8480", "--verbose")
                .redirectErrorStream(true).redirectOutput(new File(logs, "test-server.log")).start();
        Process sntp = new ProcessBuilder("python3", "stubs/server/sntp.py")
                .redirectErrorStream(true).redirectOutput(new File(logs, "test-sntp.log")).start();
        Process smtp = new ProcessBuilder("python3", "stubs/server/smtp.py")
                .redirectErrorStream(true).redirectOutput(new File(logs, "test-smtp.log")).start();
        // the next test's JVM starts its own stand-ins only once these have gone, not into a port
        // that a stand-in still holds while it stops
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            for (Process stub : new Process[] {server, sntp, smtp}) {
                try {
                    stub.destroy();
                    stub.waitFor();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }));
        for (int i = 0; i < 100 && !listening(); i++) {
            Thread.sleep(100);
        }
    }

    static boolean listening() {
        try (Socket ignored = new Socket("127.0.0.1", 8480)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
