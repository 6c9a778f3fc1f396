/*
 * Fills the stored files and checks the texts that Totals draws. Each print's fastest time must
 * show in seconds with its date, followed by their sum and the run count. A touch at the top left
 * must reset every stored time and date. A touch at the top right must go back to the menu and
 * finish Totals.
 */
package com.garvolio.japanp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TotalsTest {
	private final Context context = RuntimeEnvironment.getApplication();
	@Rule
	public final Phone phone = new Phone();

	@Test
	public void showsTheStoredFastestTimesTheirSumAndTheCount() throws Exception {
		store();
		Phone.Screen screen = phone.open(new Intent(context, Totals.class));
		// 12345, 20000 and 30500 ms show as 12.345, 20.0 and 30.5; the total is 62.845.
		shows(screen, List.of("Print-6a", "12.345", " 3/1/2026 9:5:7", "Print-6b", "20.0", " 3/2/2026 10:0:0",
				"Print-6c", "30.5", " 3/3/2026 11:0:0", "J-Grade-6 Total", "62.845",
				"These are fastest times,", "not the last/latest times.", "7 DONE"));

		// A time of "20.5" is not whole milliseconds. The expected texts then leave out the
		// Print-6b name and time, and the total 42.845 is 12.345 + 30.5. The count "seven" shows
		// as 0.
		Phone.write("p6b_oldTime.txt", "20.5");
		Phone.write("p1_times.txt", "seven");
		shows(screen, List.of("Print-6a", "12.345", " 3/1/2026 9:5:7", " 3/2/2026 10:0:0",
				"Print-6c", "30.5", " 3/3/2026 11:0:0", "J-Grade-6 Total", "42.845",
				"These are fastest times,", "not the last/latest times.", "0 DONE"));
	}

	@Test
	public void theTopLeftCornerClearsEveryStoredTimeAndDate() throws Exception {
		store();
		Phone.Screen screen = phone.open(new Intent(context, Totals.class));
		screen.awaitPass();
		// Touches the top left corner.
		phone.touch(100, 20);
		shows(screen, List.of("Print-6a", "0.0", " 0/0/0 0:0:0", "Print-6b", "0.0", " 0/0/0 0:0:0",
				"Print-6c", "0.0", " 0/0/0 0:0:0", "J-Grade-6 Total", "0.0",
				"These are fastest times,", "not the last/latest times.", "7 DONE"));
		// The reset also writes the r6a, r6b and r6c files, not only the three prints shown; the
		// count stays 7.
		for (String print : List.of("p6a", "p6b", "p6c", "r6a", "r6b", "r6c")) {
			assertEquals("0", Phone.read(print + "_oldTime.txt"));
			assertEquals("0/0/0 0:0:0", Phone.read(print + "_oldDate.txt"));
		}
	}

	@Test
	public void theTopRightCornerGoesBackToTheMenu() throws Exception {
		phone.open(new Intent(context, Totals.class)).awaitPass();
		phone.touch(600, 20);
		assertEquals(SurfaceMenu.class.getName(), phone.next().getComponent().getClassName());
		// Totals must also be finishing after it opens the menu.
		assertTrue(phone.activity.isFinishing());
	}

	private void store() throws Exception {
		Phone.write("p6a_oldTime.txt", "12345");
		Phone.write("p6a_oldDate.txt", "3/1/2026 9:5:7");
		Phone.write("p6b_oldTime.txt", "20000");
		Phone.write("p6b_oldDate.txt", "3/2/2026 10:0:0");
		Phone.write("p6c_oldTime.txt", "30500");
		Phone.write("p6c_oldDate.txt", "3/3/2026 11:0:0");
		Phone.write("p1_times.txt", "7");
	}

	/**
	 * Waits up to ten seconds for a matching pass, then asserts, so a mismatch reports the last
	 * texts drawn.
	 */
	private static void shows(Phone.Screen screen, List<String> texts) {
		Phone.waitFor(() -> screen.texts.equals(texts));
		assertEquals(texts, screen.texts);
	}
}
