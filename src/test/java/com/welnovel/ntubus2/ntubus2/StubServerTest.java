/*
 * Shared base for the server-backed tests: subclasses inherit the running server in stubs, waitFor
 * to wait on background threads, and report to feed in bus positions. The proxy settings are
 * system-wide properties, so a test that changes them must put them back.
 */
package com.welnovel.ntubus2.ntubus2;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Stubs;

/** Starts the stand-in server on a free port and sends the app's requests to it through Java's proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTest {
	static Stubs stubs;

	@BeforeClass
	public static void startStubs() throws IOException {
		// Port 0 makes the system choose a free port, and port() reads back the one chosen.
		stubs = new Stubs(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(stubs.port()));
	}

	/** Runs the main looper until a screen's thread has done its work. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			// Idling runs the messages that worker threads posted, which is where the screens
			// update their views; a condition that already holds returns at once, without idling.
			shadowOf(getMainLooper()).idle();
		}
		// After 500 rounds, about ten seconds, this final check fails the test.
		assertTrue(done.getAsBoolean());
	}

	/** A bus reports its place, as the campus buses do. */
	static void report(String id, int route, String lon, String lat) throws IOException {
		new URL("http://campusbus.ntu.edu.sg/report?id=" + id + "&route_id=" + route + "&lon=" + lon + "&lat=" + lat)
				.openStream().close();
	}
}
