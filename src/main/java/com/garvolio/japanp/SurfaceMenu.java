/*
 * Full-screen menu screen: a background thread keeps drawing a menu image onto a SurfaceView and
 * tests the latest touch position against fixed rectangles down the left edge. The UI thread's
 * touch handler writes myx and myy, and the render thread reads them on every pass. A hit starts
 * the matching activity, finishes this one and ends the process. onResume starts the render thread
 * through resume(), and onPause calls pause(), which ends the process on every path it takes.
 */
package com.garvolio.japanp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

public class SurfaceMenu extends Activity {
	FastRenderView renderView;
	
	public int tempx=100;
	public int tempy=0;
	/**
	 * Written by onTouchEvent on the UI thread and read by the render thread, hence volatile. Both
	 * start at 0, and every region test requires a value above 0, so nothing is chosen before the
	 * first touch.
	 */
	public volatile float myx,myy;
	public int boxx;

	public int alfnum=1;
	public int activnm=1;
	public long i;
	/**
	 * Nothing shown changes this from 0, so the image and all four hit tests run on every pass of
	 * the loop.
	 */
	public int seqnum=0;
	
	private static final String TAG=null;
	private static final String filename4 = "read_times7.txt";
	public static String routimes;
	public String time;
	public String begintimes;
	public long times;
	public long timeDiv;
	
	long boxnum=1;
	public long beginTime;
	public long timeDiff;
	public static String rout;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		renderView = new FastRenderView(this);
		setContentView(renderView);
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
	
	class FastRenderView extends SurfaceView implements Runnable {
		Thread renderThread = null;
		SurfaceHolder holder;
		volatile boolean running = false;

		public FastRenderView(Context context) {
			super(context);
			holder = getHolder();
		}

		/**
		 * Sets running before starting the thread so the loop in run() is entered; each call
		 * creates a new thread.
		 */
		public void resume() {
			running = true;
			renderThread = new Thread(this);
			renderThread.start();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Only DOWN and MOVE update the position, so after the finger lifts the last position
			// stays and keeps being tested. Returning true keeps the move events coming.
			if (event.getAction() == MotionEvent.ACTION_DOWN){
				
				myx =  event.getX();
				myy =  event.getY();
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				myx =  event.getX();
				myy =  event.getY();
	        }
			return true;
		}

		public void run() {
			while (running) {
				// Spins without drawing until the surface exists, since lockCanvas needs a valid
				// surface.
				if (!holder.getSurface().isValid())
					continue;
					
					Canvas canvas = holder.lockCanvas();
				
					if(SurfaceMenu.this.seqnum==0){
			 			// Decoded on every frame and drawn unscaled at the top-left corner, so the
			 			// touch rectangles below are in the same pixel space as the image.
			 			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.menu);
			 			canvas.drawBitmap(bitmap, 0, 0, null);
					}
					
					// Menu entries down the left edge; a touch inside one opens that screen
					if(SurfaceMenu.this.seqnum==0&&myx>0&& myx<150&&myy>0&&myy<115){	
						// Bounds are exclusive: a touch at (80, 60) opens this screen, but one
						// exactly at y = 115 matches neither this region nor the next.
						Intent intent = new Intent(SurfaceMenu.this, p1_SurfaceViewTest6a.class);
						startActivity(intent);
						SurfaceMenu.this.finish();
						// The process ends here, so this frame is never posted.
						Runtime.getRuntime().exit(0);
					}
					if(SurfaceMenu.this.seqnum==0&&myx>0&& myx<150&&myy>115&&myy<210){	
						Intent intent = new Intent(SurfaceMenu.this, p1_SurfaceViewTest6b.class);
						startActivity(intent);
						SurfaceMenu.this.finish();
						Runtime.getRuntime().exit(0);
					}
					if(SurfaceMenu.this.seqnum==0&&myx>0&& myx<150&&myy>210&&myy<300){	
						Intent intent = new Intent(SurfaceMenu.this, p1_SurfaceViewTest6c.class);
						startActivity(intent);
						SurfaceMenu.this.finish();
						Runtime.getRuntime().exit(0);
					}
					// No entry covers y from 300 to 840, so touches there do nothing.
					if(SurfaceMenu.this.seqnum==0&&myx>0&& myx<150&&myy>840&&myy<960){	
						Intent intent = new Intent(SurfaceMenu.this, Totals.class);
						startActivity(intent);
						SurfaceMenu.this.finish();
						Runtime.getRuntime().exit(0);
					}
					
					// Each lockCanvas must be paired with this call before the next lock.
					holder.unlockCanvasAndPost(canvas);
			}
		}

		/**
		 * If the activity is finishing, the process ends at once. Otherwise the loop is stopped
		 * and joined, and then finish and exit run whether the join completes or is interrupted,
		 * so the while loop never reaches a second pass.
		 */
		public void pause() {
			if(SurfaceMenu.this.isFinishing()){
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
