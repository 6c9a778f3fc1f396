package com.garvolio.japanp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The phone's part that Robolectric lacks, for the tests and the start: a 720x1280 screen that the
 * render loops can draw on, touches, and a process end. A screen calling Runtime.exit only ends the
 * thread that called it, the way the process would end on the phone.
 */
class Phone extends ExternalResource {
	/** Thrown where the app ends its process. */
	static class ProcessEnd extends SecurityException {
	}

	/**
	 * A valid surface whose canvas draws on a bitmap and keeps the texts of the last full pass. As on
	 * the phone, the surface stays locked from lockCanvas to unlockCanvasAndPost.
	 */
	static class Screen extends ShadowSurfaceView.FakeSurfaceHolder {
		final ReentrantLock lock = new ReentrantLock();
		final Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		volatile List<String> texts = new ArrayList<>();
		volatile int passes;
		private List<String> drawing;
		private final Surface surface = new Surface() {
			@Override
			public boolean isValid() {
				return true;
			}
		};

		@Override
		public Surface getSurface() {
			return surface;
		}

		@Override
		public Canvas lockCanvas() {
			lock.lock();
			drawing = new ArrayList<>();
			return new Canvas(bitmap) {
				@Override
				public void drawText(String text, float x, float y, Paint paint) {
					drawing.add(text);
					super.drawText(text, x, y, paint);
				}
			};
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			texts = drawing;
			passes++;
			lock.unlock();
		}

		/** Waits for a pass that begins after this call. */
		void awaitPass() {
			int after = passes + 1;
			if (!waitFor(() -> passes > after))
				throw new AssertionError("no pass drawn");
		}
	}

	Activity activity;
	Screen screen;
	private final List<Activity> opened = new ArrayList<>();

	/** Blocks process ends for as long as the app runs here. */
	@Override
	protected void before() {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new ProcessEnd();
			}

			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}
		});
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			if (!(e instanceof ProcessEnd))
				e.printStackTrace();
		});
	}

	/** Opens the screen that the intent names on a new surface, as the current one. */
	Screen open(Intent intent) throws Exception {
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
		activity = controller.get();
		screen = new Screen();
		Object renderView = field(activity, "renderView");
		set(renderView, "holder", screen);
		controller.start().resume();
		opened.add(activity);
		return screen;
	}

	/** Touches the current screen; a screen that ends the process there ends only this touch. */
	void touch(float x, float y) throws Exception {
		try {
			((View) field(activity, "renderView")).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		} catch (ProcessEnd e) {
		}
	}

	/** The screen that the current one opens before two more passes are drawn, or null. */
	Intent next() {
		int after = screen.passes + 2;
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null || screen.passes > after);
		return next[0];
	}

	/** Stops the render loops still running and lets the JVM end again. */
	@Override
	protected void after() {
		try {
			for (Activity activity : opened) {
				Object renderView = field(activity, "renderView");
				set(renderView, "running", false);
				((Thread) field(renderView, "renderThread")).join();
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		System.setSecurityManager(null);
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	static Object field(Object owner, String name) throws Exception {
		return declared(owner, name).get(owner);
	}

	static void set(Object owner, String name, Object value) throws Exception {
		declared(owner, name).set(owner, value);
	}

	private static Field declared(Object owner, String name) throws Exception {
		for (Class<?> type = owner.getClass();; type = type.getSuperclass())
			for (Field field : type.getDeclaredFields())
				if (field.getName().equals(name)) {
					field.setAccessible(true);
					return field;
				}
	}

	interface Condition {
		boolean met() throws Exception;
	}

	/** Waits up to ten seconds for the condition; false when it is not met by then. */
	static boolean waitFor(Condition condition) {
		try {
			for (long end = System.currentTimeMillis() + 10000; !condition.met(); Thread.sleep(5))
				if (System.currentTimeMillis() > end)
					return false;
			return true;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static void write(String file, String text) throws Exception {
		try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(file, Context.MODE_PRIVATE)) {
			out.write(text.getBytes());
		}
	}

	static String read(String file) throws Exception {
		try (FileInputStream in = RuntimeEnvironment.getApplication().openFileInput(file)) {
			return new String(in.readAllBytes());
		}
	}
}
