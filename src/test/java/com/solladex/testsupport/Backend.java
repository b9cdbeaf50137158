package com.solladex.testsupport;

import android.os.Looper;

import org.robolectric.Shadows;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import stub.server.BackendServer;

/**
 * The backend stand-in for tests, started once on a free port. Call ensureStarted() before
 * anything builds CommonMethods (a static block or @BeforeClass): the app reads "solladex.server"
 * only then.
 */
public final class Backend {

    private static BackendServer server;

    private Backend() {
    }

    public static synchronized BackendServer ensureStarted() {
        if (server == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                int port = socket.getLocalPort();
                socket.close();
                server = BackendServer.start(port);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("solladex.server", server.url());
        }
        return server;
    }

    /**
     * Idles the main looper until the condition holds; fails after timeoutMillis. For work done on
     * background threads (network, ffmpeg) that reports back on the main thread.
     */
    public static void waitUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMillis + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
