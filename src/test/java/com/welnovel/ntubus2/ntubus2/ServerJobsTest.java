/*
 * Checks the jobs that talk to the local server: a179n199's arrival rows, the comment screen,
 * get's bus list and getLoc's place search. Each a179n199 row is a TextView in ll that holds the
 * stop name, Next Bus and Subsequent. Service 179 shows 23 rows and 199 shows 24, one for each
 * stop in the route lists in Stubs.
 */
package com.welnovel.ntubus2.ntubus2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ServerJobsTest extends StubServerTest {

	static String row(a179n199 screen, int i) {
		return ((TextView) screen.ll.getChildAt(i)).getText().toString();
	}

	static void assert179Rows(a179n199 screen) throws InterruptedException {
		waitFor(() -> screen.ll.getChildCount() == 23);
		for (int i = 0; i < 23; i++)
			assertTrue(row(screen, i), row(screen, i).matches(screen.station179[i] + "\n +Next Bus:\\d+\n +Subsequent:\\d+\n"));
	}

	@Test
	public void arrivalsListEveryStopOfTheChosenService() throws Exception {
		a179n199 screen = Robolectric.buildActivity(a179n199.class).setup().get();
		assert179Rows(screen);

		// Menu item 1 selects service 199 and item 0 selects 179, as the row counts show.
		shadowOf(screen).clickMenuItem(1);
		waitFor(() -> screen.ll.getChildCount() == 24);
		for (int i = 0; i < 24; i++)
			assertTrue(row(screen, i), row(screen, i).startsWith(screen.station199[i] + "\n      Next Bus:"));

		// 199's rows still queued when 179 is chosen are not shown
		shadowOf(screen).clickMenuItem(1);
		// join makes the 199 thread finish posting before 179 is chosen, so its rows are still
		// waiting in the main looper when the switch happens.
		screen.t.join();
		shadowOf(screen).clickMenuItem(0);
		assert179Rows(screen);
	}

	@Test
	public void aStopWithNoTimesShowsQuestionMarksOrNull() throws Exception {
		a179n199 screen = Robolectric.buildActivity(a179n199.class).setup().get();
		waitFor(() -> screen.ll.getChildCount() == 23);
		// A stop code not on the route makes the server answer - for both times, and the row then
		// shows ?? for each.
		screen.stationNum179[0] = "99999";
		shadowOf(screen).clickMenuItem(0);
		waitFor(() -> screen.ll.getChildCount() == 23);
		assertEquals("Boon Lay Int\n      Next Bus:??\n      Subsequent:??\n", row(screen, 0));

		// This server sends an empty 200 reply; pointing the proxy port at it gives a row that
		// shows null for both times.
		HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		empty.createContext("/", exchange -> { exchange.sendResponseHeaders(200, -1); exchange.close(); });
		empty.start();
		System.setProperty("http.proxyPort", String.valueOf(empty.getAddress().getPort()));
		try {
			shadowOf(screen).clickMenuItem(0);
			waitFor(() -> screen.ll.getChildCount() == 23);
			assertEquals("Boon Lay Int\n      Next Bus:null\n      Subsequent:null\n", row(screen, 0));
		} finally {
			// The proxy port is restored in finally, so that a failed assertion does not leave
			// later tests talking to the empty server.
			System.setProperty("http.proxyPort", String.valueOf(stubs.port()));
			empty.stop(0);
		}
	}

	@Test
	public void commentIsSentWithTheUserAndThanked() throws Exception {
		// The path is relative to the working directory; the user expected on the server is
		// tester, without the file's trailing newline.
		new File("sdcard/ntubusmap").mkdirs();
		Files.writeString(new File("sdcard/ntubusmap/aaa").toPath(), "tester\n");
		comment screen = Robolectric.buildActivity(comment.class).setup().get();
		screen.edit.setText("two words");
		screen.submit.performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Thanks for your comments!", shadowOf(dialog).getMessage().toString());
		assertEquals("", screen.edit.getText().toString());
		// The space in the comment reaches the server as an underscore, and the same text is saved
		// to sdcard/ntubusmap/cmt.
		assertEquals(List.of(Map.of("comment", "two_words", "user", "tester")), stubs.comments);
		assertEquals("two_words", Files.readString(new File("sdcard/ntubusmap/cmt").toPath()));
	}

	@Test
	public void busPositionsKeepOnlyRoutes1To3() throws Exception {
		report("a", 1, "103.68", "1.34");
		report("b", 3, "103.69", "1.35");
		report("c", 5, "103.7", "1.36");
		// A second report from bus a replaces the first, because positions keeps one entry per id
		// and a LinkedHashMap keeps a key's original place; so a comes first with its latest
		// coordinates.
		report("a", 1, "103.681", "1.341");
		List<info> buses = new get().main();
		assertEquals(2, buses.size());
		// Route 5 is dropped, leaving a and then b in report order.
		assertArrayEquals(new float[] {1f, 103.681f, 1.341f}, new float[] {buses.get(0).getLine(), buses.get(0).getLon(), buses.get(0).getLat()}, 0f);
		assertArrayEquals(new float[] {3f, 103.69f, 1.35f}, new float[] {buses.get(1).getLine(), buses.get(1).getLon(), buses.get(1).getLat()}, 0f);
	}

	@Test
	public void placeSearchGivesShiftedPlaceAndUnitOrZeroWhenUnknown() {
		getLoc loc = new getLoc();
		// getLatlon subtracts 0.0003 from the longitude: 103.6823 becomes 103.6820. getInfo gives
		// the unit number of the last search, and nothing for an open place such as the sports
		// field.
		assertArrayEquals(new double[] {1.3429, 103.6823 - 0.0003}, loc.getLatlon("south spine"), 1e-9);
		assertEquals("SS1-01-15", loc.getInfo());
		assertArrayEquals(new double[] {1.3496, 103.688 - 0.0003}, loc.getLatlon("sports field"), 1e-9);
		assertEquals("", loc.getInfo());
		// An unknown place gives 0,0, which MapsActivity treats as not found.
		assertArrayEquals(new double[] {0, 0}, loc.getLatlon("no such place"), 0);
	}
}
