/*
 * Starts MapsActivity under Robolectric, waits until r has set buses, then walks the window's
 * views depth first and prints the text of every TextView.
 */
package com.welnovel.ntubus2.ntubus2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: opens MapsActivity as Android does and prints what its screen shows. Left out of the
 * normal test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		MapsActivity screen = Robolectric.buildActivity(MapsActivity.class).setup().get();
		// Only the static polling helper is borrowed; it fails the test by assertion after 500
		// rounds of 20 ms.
		StubServerTest.waitFor(() -> screen.buses != null);
		print(screen.getWindow().getDecorView());
	}

	static void print(View view) {
		// print recurses through every child, so nested layouts print in view order; views that
		// are neither kind are skipped.
		if (view instanceof TextView) System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
	}
}
