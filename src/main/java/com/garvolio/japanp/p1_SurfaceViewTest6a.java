package com.garvolio.japanp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * Print-6a, a timed print. The clock starts when the screen opens. A touch on DONE in the top right
 * corner ends it: the time is kept when it is the fastest, the run is counted and Totals opens.
 * Print-6b and 6c are this screen with their own name, files and picture.
 */
public class p1_SurfaceViewTest6a extends Activity {
	FastRenderView renderView;

	private static final String TAG=null;
	private static final String countFile = "p1_times.txt";
	String printName = "Print-6a";
	String timeFile = "p6a_oldTime.txt";
	String dateFile = "p6a_oldDate.txt";
	int picture = R.drawable.p6a;
	public long beginTime;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		renderView = new FastRenderView(this);
		setContentView(renderView);
		beginTime = SystemClock.elapsedRealtime();
	}

	@Override
	protected void onResume() {
		super.onResume();
		renderView.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		renderView.pause();
	}

	/** The whole number stored in a file, or 0 when the file is missing or holds anything else. */
	long stored(String filename) {
		try {
			FileInputStream fIn = openFileInput(filename);
			int c;
			String temp1="";
			while( (c = fIn.read()) != -1){
				temp1 = temp1 + Character.toString((char)c);
			}
			fIn.close();
			return Long.valueOf(temp1);
		} catch(Exception e) {
			return 0;
		}
	}

	void save(String filename, String text) {
		try {
			FileOutputStream fOut = openFileOutput(filename,MODE_PRIVATE);
			fOut.write(text.getBytes());
			fOut.close();
		} catch(Exception e) {
			Log.e(TAG,"Error saving file:"+filename);
		}
	}

	/** Keeps the time and its date when it is the first or the fastest, and counts the run. */
	void done(long timeTaken) {
		long oldTime = stored(timeFile);
		if (oldTime == 0 || timeTaken < oldTime) {
			Calendar c = Calendar.getInstance();
			save(timeFile, Long.toString(timeTaken));
			save(dateFile, (c.get(Calendar.MONTH)+1)+"/"+c.get(Calendar.DAY_OF_MONTH)+"/"+c.get(Calendar.YEAR)
					+" "+c.get(Calendar.HOUR_OF_DAY)+":"+c.get(Calendar.MINUTE)+":"+c.get(Calendar.SECOND));
		}
		save(countFile, Long.toString(stored(countFile)+1));
	}

	class FastRenderView extends SurfaceView implements Runnable {
		Thread renderThread = null;
		SurfaceHolder holder;
		volatile boolean running = false;

		public FastRenderView(Context context) {
			super(context);
			holder = getHolder();
		}

		public void resume() {
			running = true;
			renderThread = new Thread(this);
			renderThread.start();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// DONE, in the top right corner, ends the print
			if (event.getAction() == MotionEvent.ACTION_DOWN && event.getX()>470 && event.getY()<50) {
				done(SystemClock.elapsedRealtime()-beginTime);
				Intent intent = new Intent(p1_SurfaceViewTest6a.this, Totals.class);
				startActivity(intent);
				p1_SurfaceViewTest6a.this.finish();
				Runtime.getRuntime().exit(0);
			}
			return true;
		}

		public void run() {
			Paint NameLabel = new Paint();
			NameLabel.setTypeface(Typeface.MONOSPACE);
			NameLabel.setTextSize(82);
			NameLabel.setColor(Color.WHITE);
			Paint TimeLabel = new Paint();
			TimeLabel.setTypeface(Typeface.MONOSPACE);
			TimeLabel.setTextSize(130);
			TimeLabel.setColor(Color.WHITE);
			Paint DoneLabel = new Paint();
			DoneLabel.setTypeface(Typeface.MONOSPACE);
			DoneLabel.setTextSize(36);
			DoneLabel.setColor(Color.WHITE);
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), picture);
			while (running) {
				if (!holder.getSurface().isValid())
					continue;

				Canvas canvas = holder.lockCanvas();
				canvas.drawBitmap(bitmap, 0, 0, null);
				canvas.drawText(printName, 0, 152, NameLabel);
				canvas.drawText(""+(SystemClock.elapsedRealtime()-beginTime)/1000, 0, 275, TimeLabel);
				canvas.drawText("DONE", 600, 40, DoneLabel);
				holder.unlockCanvasAndPost(canvas);
			}
		}

		public void pause() {
			// Pausing always ends the process, as on the menu and Totals
			if(p1_SurfaceViewTest6a.this.isFinishing()){
				finish();
				Runtime.getRuntime().exit(0);
			}
			running = false;
			while (true) {
				try {
					renderThread.join();
					finish();
					Runtime.getRuntime().exit(0);
				} catch (InterruptedException e) {
					finish();
					Runtime.getRuntime().exit(0);
				}
			}
		}
	}
}
