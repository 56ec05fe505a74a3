/*
 * Base for Robolectric test classes: it starts LocalServers once per class before any test, and
 * offers waitUntil for results that arrive from background threads.
 */
package com.brisabex;

import android.os.Looper;

import com.brisabex.stubs.LocalServers;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Runs each test class in Robolectric with the stand-in servers up and the app pointed at them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@BeforeClass
	public static void startServers() throws Exception {
		LocalServers.start();
	}

	/** Lets the main looper and the app's background work run until the condition holds (10 s at most). */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs queued main-looper work on each pass, so UI callbacks posted by background
			// threads take effect.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			try {
				// A short real sleep lets background threads progress between checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
