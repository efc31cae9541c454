package com.solrirel.myyaya;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stub.MyYayaServer;

/** Starts the stand-in server with the tests' data and waits for replies that arrive on other threads. */
final class TestSupport {

    private TestSupport() {
    }

    static void startServer() {
        MyYayaServer.start("src/test/resources/server-data.json", 8080, 80);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
