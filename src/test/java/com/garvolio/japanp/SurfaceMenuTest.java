/*
 * Checks that the launcher opens SurfaceMenu, that the menu draws its picture, and which screen a
 * touch at each point starts.
 */
package com.garvolio.japanp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import org.robolectric.RuntimeEnvironment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SurfaceMenuTest {
	private final Context context = RuntimeEnvironment.getApplication();
	@Rule
	public final Phone phone = new Phone();

	@Test
	public void theLauncherIsTheMenuAndDrawsItsPicture() throws Exception {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(SurfaceMenu.class.getName(), launch.getComponent().getClassName());
		Phone.Screen screen = phone.open(launch);
		screen.awaitPass();
		// The centre pixel of the 720x1280 screen must match the menu picture.
		int menu = BitmapFactory.decodeResource(context.getResources(), R.drawable.menu).getPixel(360, 640);
		assertEquals(menu, screen.bitmap.getPixel(360, 640));
	}

	@Test
	public void eachEntryOpensItsScreenAndOtherTouchesNone() throws Exception {
		// At x 60, touches at y 50, 160, 250 and 900 must open Print-6a, 6b, 6c and Totals in
		// turn.
		assertEquals(p1_SurfaceViewTest6a.class.getName(), opens(60, 50));
		assertEquals(p1_SurfaceViewTest6b.class.getName(), opens(60, 160));
		assertEquals(p1_SurfaceViewTest6c.class.getName(), opens(60, 250));
		assertEquals(Totals.class.getName(), opens(60, 900));
		// A touch between the entries, or one too far right, must open nothing.
		assertNull(opens(60, 500));
		assertNull(opens(300, 50));
	}

	private String opens(float x, float y) throws Exception {
		// A fresh menu for each touch, already drawn once, so an earlier touch cannot affect this
		// one; next() gives null when nothing starts within two passes.
		phone.open(new Intent(context, SurfaceMenu.class)).awaitPass();
		phone.touch(x, y);
		Intent next = phone.next();
		return next == null ? null : next.getComponent().getClassName();
	}
}
