package com.solladex.testsupport;

import android.os.Looper;

import org.robolectric.Shadows;

import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import stub.server.BackendServer;

/**
 * The backend stand-in for tests, started once on the port of "solladex.server" (set for every test
 * by the pom), so the app's CommonMethods points at it whichever test builds it first.
 */
public final class Backend {

    private static BackendServer server;

    private Backend() {
    }

    public static synchronized BackendServer ensureStarted() {
        if (server == null) {
            try {
                server = BackendServer.start(URI.create(System.getProperty("solladex.server")).getPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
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
