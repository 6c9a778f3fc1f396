package com.garvolio.japanp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the app in Robolectric as the phone would. It opens the launcher activity, then
 * touches the current screen at each tap of -Dtaps="x,y x,y ...", a second apart, and follows the
 * screen that a tap opens. After each step it saves the screen as target/start-N.png and prints the
 * screen's name and the texts drawn on it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Rule
	public final Phone phone = new Phone();

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		phone.open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		show(0);
		int step = 0;
		for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
			if (tap.isEmpty())
				continue;
			String[] xy = tap.split(",");
			Thread.sleep(1000);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			phone.touch(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			Intent next = phone.next();
			if (next != null)
				phone.open(next);
			show(++step);
		}
	}

	private void show(int step) throws Exception {
		Phone.Screen screen = phone.screen;
		screen.awaitPass();
		String file = "target/start-" + step + ".png";
		screen.lock.lock();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			System.out.println("step " + step + ": " + phone.activity.getClass().getSimpleName() + " " + screen.texts + " (" + file + ")");
		} finally {
			screen.lock.unlock();
		}
	}
}
