/*
 * Opens versioninf with data 0 and then 1, the extras sent by MapsActivity's Version and Author
 * items, and checks that updtext shows the string resource inf and then auth.
 */
package com.welnovel.ntubus2.ntubus2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionInfTest {
	@Test
	public void showsVersionTextForData0AndAuthorTextForData1() {
		for (int data = 0; data < 2; data++) {
			versioninf screen = Robolectric.buildActivity(versioninf.class, new Intent().putExtra("data", data)).setup().get();
			assertEquals(screen.getString(data == 0 ? R.string.inf : R.string.auth),
					((TextView) screen.findViewById(R.id.updtext)).getText().toString());
		}
	}
}
