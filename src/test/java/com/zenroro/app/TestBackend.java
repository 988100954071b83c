package com.zenroro.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenroro.backend.Backend;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the backend stand-in in-process (once) with its seed data, and waits for the app's requests. */
public final class TestBackend {
    private TestBackend() {
    }

    public static Backend start() {
        try {
            Backend backend = Backend.start();
            backend.reset();
            return backend;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
