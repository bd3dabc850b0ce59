/*
 * Drives MapsActivity against the local server from Stubs and reads the markers back as text, one
 * line per marker. The first test checks the bus markers, a found place and a failed search; the
 * second checks the intent and extra for each menu item; the third checks that closing a179n199
 * starts MapsActivity again.
 */
package com.welnovel.ntubus2.ntubus2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MapsActivityTest extends StubServerTest {

	static String mapText(MapsActivity screen) {
		// The cast holds because the SupportMapFragment in stubs/maps returns a TextView from
		// onCreateView.
		return ((TextView) screen.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getText().toString();
	}

	@Test
	public void showsTheBusesOnRoutes1To3AndSearchedPlaces() throws Exception {
		report("1", 1, "103.68", "1.34");
		report("2", 2, "103.69", "1.35");
		// Route 4 is reported but must not appear, since only routes 1 to 3 are kept.
		report("4", 4, "103.7", "1.36");
		MapsActivity screen = Robolectric.buildActivity(MapsActivity.class).setup().get();
		waitFor(() -> !mapText(screen).isEmpty());
		// \d* allows extra digits because the float coordinates are widened to double before
		// printing, so 1.34 may show more decimals.
		assertTrue(mapText(screen), mapText(screen).matches("Bus line 1 at 1\\.34\\d*, 103\\.68\\d*\nBus line 2 at 1\\.35\\d*, 103\\.69\\d*\n"));

		screen.place.setText("lee wee nam");
		screen.findViewById(R.id.search).performClick();
		waitFor(() -> mapText(screen).contains("NS3-03-01"));
		// "lee wee nam" matches the library entry at longitude 103.6811; the marker shows
		// 103.6808, which is 103.6811 less the 0.0003 that getLatlon subtracts.
		assertTrue(mapText(screen), mapText(screen).endsWith("NS3-03-01 at 1.3474, 103.6808\n"));

		screen.place.setText("nowhere");
		screen.findViewById(R.id.search).performClick();
		waitFor(() -> "Place not found".equals(ShadowToast.getTextOfLatestToast()));
		// A failed search adds no marker, so the library is still the last line.
		assertTrue(mapText(screen).endsWith("NS3-03-01 at 1.3474, 103.6808\n"));
	}

	@Test
	public void eachMenuItemStartsItsScreen() {
		Class<?>[] screens = {a179n199.class, a179n199.class, comment.class, versioninf.class, versioninf.class};
		String[] extras = {"dt", "dt", null, "data", "data"};
		int[] values = {179, 199, 0, 0, 1};
		for (int id = 0; id < 5; id++) {
			MapsActivity screen = Robolectric.buildActivity(MapsActivity.class).setup().get();
			shadowOf(screen).clickMenuItem(id);
			Intent started = shadowOf(screen).getNextStartedActivity();
			assertEquals(screens[id].getName(), started.getComponent().getClassName());
			if (extras[id] != null) assertEquals(values[id], started.getIntExtra(extras[id], -1));
			assertEquals(id < 2, screen.isFinishing());
		}
	}

	@Test
	public void closingArrivalsOpensTheMap() {
		a179n199 screen = Robolectric.buildActivity(a179n199.class).setup().destroy().get();
		assertEquals(MapsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
