/*
 * Runs the timed prints under Robolectric through the Phone rule and checks the files each run
 * leaves behind. The main looper's clock is moved ahead to set how long a run took. A touch at
 * (600, 20) presses DONE. The files are then read back: the fastest time and its date must be
 * kept, the run count shared by all prints must rise, and a stored value that is not a whole
 * number must count as 0.
 */
package com.garvolio.japanp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrintTest {
	private final Context context = RuntimeEnvironment.getApplication();
	@Rule
	public final Phone phone = new Phone();

	@Test
	public void aRunKeepsTheFastestTimeWithItsDateCountsAndOpensTotals() throws Exception {
		Phone.Screen screen = phone.open(new Intent(context, p1_SurfaceViewTest6a.class));
		// Idling the main looper for 12345 ms moves elapsedRealtime on by that much, so the timer
		// shows 12345 / 1000 = 12 and DONE later stores 12345.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(12345));
		// Waits for a pass that starts after the clock moved, so the texts show 12 and not 0.
		screen.awaitPass();
		assertEquals(List.of("Print-6a", "12", "DONE"), screen.texts);
		// The centre of the 720x1280 screen must carry the Print-6a picture.
		int picture = BitmapFactory.decodeResource(context.getResources(), R.drawable.p6a).getPixel(360, 640);
		assertEquals(picture, screen.bitmap.getPixel(360, 640));
		// x 600 > 470 and y 20 < 50, so the touch lands on DONE.
		phone.touch(600, 20);
		assertEquals(Totals.class.getName(), phone.next().getComponent().getClassName());
		Calendar today = Calendar.getInstance();
		String date = Phone.read("p6a_oldDate.txt");
		assertTrue(date, date.matches((today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.DAY_OF_MONTH) + "/"
				+ today.get(Calendar.YEAR) + " \\d{1,2}:\\d{1,2}:\\d{1,2}"));
		assertEquals("12345", Phone.read("p6a_oldTime.txt"));
		assertEquals("1", Phone.read("p1_times.txt"));

		// A known date shows whether the next, slower run rewrites it.
		Phone.write("p6a_oldDate.txt", "3/1/2026 9:5:7");
		// 20000 is slower than 12345, so only the count changes, to 2.
		run(p1_SurfaceViewTest6a.class, 20000);
		assertEquals("12345", Phone.read("p6a_oldTime.txt"));
		assertEquals("3/1/2026 9:5:7", Phone.read("p6a_oldDate.txt"));
		assertEquals("2", Phone.read("p1_times.txt"));

		// 9000 is faster than 12345, so both the time and the date are replaced.
		run(p1_SurfaceViewTest6a.class, 9000);
		assertEquals("9000", Phone.read("p6a_oldTime.txt"));
		assertNotEquals("3/1/2026 9:5:7", Phone.read("p6a_oldDate.txt"));

		// A stored 0 means no time yet, so 30000 is kept; "many" cannot be read as a number, so
		// the count starts again from 0 and becomes 1.
		Phone.write("p6a_oldTime.txt", "0");
		Phone.write("p1_times.txt", "many");
		run(p1_SurfaceViewTest6a.class, 30000);
		assertEquals("30000", Phone.read("p6a_oldTime.txt"));
		assertEquals("1", Phone.read("p1_times.txt"));
	}

	@Test
	public void print6bAnd6cKeepTheirOwnFiles() throws Exception {
		run(p1_SurfaceViewTest6b.class, 20000);
		run(p1_SurfaceViewTest6c.class, 30500);
		assertEquals("20000", Phone.read("p6b_oldTime.txt"));
		assertEquals("30500", Phone.read("p6c_oldTime.txt"));
		// Print-6b and 6c never touch the Print-6a files.
		assertFalse(context.getFileStreamPath("p6a_oldTime.txt").exists());
		assertFalse(Phone.read("p6b_oldDate.txt").isEmpty());
		assertFalse(Phone.read("p6c_oldDate.txt").isEmpty());
		// Every print adds to the same count file, so two runs give 2.
		assertEquals("2", Phone.read("p1_times.txt"));
	}

	/**
	 * Opens the print, lets the given milliseconds pass, presses DONE and expects Totals to open
	 * next.
	 */
	private void run(Class<?> print, long millis) throws Exception {
		phone.open(new Intent(context, print));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		phone.touch(600, 20);
		assertEquals(Totals.class.getName(), phone.next().getComponent().getClassName());
	}
}
