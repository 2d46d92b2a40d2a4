// Test-side launcher of the stand-in for the app's servers (stubs/server: StandInServer), which runs
// on this machine in its own JVM (Robolectric's Conscrypt in the test JVM breaks a JDK HttpsServer).
package com.belvelio.jiudpdf_ocr;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the stand-in server once per JVM and reads the verification codes it prints.
 * <p>
 * The JVM-wide state lives in system properties (strings only), because Robolectric loads this
 * class once per sandbox class loader: "standin.launcher.started" and "standin.launcher.code.&lt;address&gt;".
 * Waits are counted sleeps and latch timeouts, so they do not depend on a clock Robolectric may shadow.
 */
public final class StandIn {
    public static final String SERVER_MAIN = "com.belvelio.jiudpdf_ocr.standin.StandInServer";
    public static final int API_PORT = 881;
    private static final String STARTED = "standin.launcher.started";
    private static final String CODE = "standin.launcher.code.";
    private static final Object LOCK = "standin.launcher.lock".intern(); // one monitor for every class loader
    private static final Pattern CODE_LINE = Pattern.compile("^\\[stand-in\\] code for (.+): (\\d{6})$");
    private static final String READY_LINE = "[stand-in] ready";

    private StandIn() {
    }

    /** Starts the stand-in server (ports 881 and 443 on 127.0.0.1) unless this JVM already did, or one already listens. */
    public static synchronized void ensureStarted() {
        synchronized (LOCK) {
            if (System.getProperty(STARTED) != null) return;
            if (listening()) {
                useExternal();
                return;
            }
            String keystore = System.getProperty("standin.keystore", "target/tls/server.p12");
            if (!new File(keystore).isFile()) {
                throw new IllegalStateException("stand-in: keystore " + keystore + " not found (mvn generate-test-resources makes target/tls/server.p12)");
            }
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            Process process;
            try {
                process = new ProcessBuilder(java, "-Dstandin.exitOnStdinEof=true", "-cp", System.getProperty("java.class.path"),
                        SERVER_MAIN, keystore).start();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in: cannot start " + java, e);
            }
            CountDownLatch ready = new CountDownLatch(1);
            Deque<String> lastLines = new ArrayDeque<>();
            pump(process.getInputStream(), StandardCharsets.UTF_8, System.out, lastLines, line -> {
                Matcher m = CODE_LINE.matcher(line);
                if (m.matches()) System.setProperty(CODE + m.group(1), m.group(2));
                if (line.equals(READY_LINE)) ready.countDown();
            });
            pump(process.getErrorStream(), Charset.defaultCharset(), System.err, lastLines, line -> { });
            try {
                for (int i = 0; i < 300 && !ready.await(100, TimeUnit.MILLISECONDS); i++) {
                    if (!process.isAlive()) break;
                }
                if (ready.getCount() > 0) ready.await(200, TimeUnit.MILLISECONDS); // let the reader drain
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (ready.getCount() > 0) {
                boolean alive = process.isAlive();
                process.destroyForcibly();
                if (!alive && listening()) { // lost a race with another JVM starting it
                    useExternal();
                    return;
                }
                String output;
                synchronized (lastLines) { output = String.join("\n", lastLines); }
                throw new IllegalStateException("stand-in: the server did not print '" + READY_LINE + "' "
                        + (alive ? "within 30 s" : "(it exited with code " + process.exitValue() + ")") + "; its last output:\n" + output);
            }
            Process started = process; // the hook keeps it (and so its stdin) reachable; the server exits on stdin EOF too
            Runtime.getRuntime().addShutdownHook(new Thread(started::destroy, "stand-in-stop"));
            System.setProperty(STARTED, "pid " + process.pid());
        }
    }

    /**
     * The last verification code the server printed for this email address or phone number
     * ("[stand-in] code for &lt;address&gt;: &lt;code&gt;"), waiting up to about 5 s for one to appear;
     * null when none did (always so when the server was started by someone else).
     */
    public static String lastCode(String address) {
        String key = CODE + address.trim();
        for (int i = 0; i < 100; i++) {
            String code = System.getProperty(key);
            if (code != null) return code;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return System.getProperty(key);
            }
        }
        return System.getProperty(key);
    }

    private static void useExternal() {
        System.setProperty(STARTED, "external");
        System.out.println("[StandIn] something already listens on 127.0.0.1:" + API_PORT + "; using it (lastCode cannot see its codes)");
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", API_PORT), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Echoes a stream of the server line by line on a daemon thread, keeping the last 20 lines for error messages. */
    private static void pump(InputStream in, Charset charset, PrintStream echo, Deque<String> lastLines, Consumer<String> onLine) {
        Thread thread = new Thread(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, charset))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    echo.println(line);
                    synchronized (lastLines) {
                        lastLines.addLast(line);
                        if (lastLines.size() > 20) lastLines.removeFirst();
                    }
                    onLine.accept(line);
                }
            } catch (IOException ignored) {
                // the server went away
            }
        }, "stand-in-output");
        thread.setDaemon(true);
        thread.start();
    }
}
