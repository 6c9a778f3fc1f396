/*
 * Shows the stored fastest times of three prints (6a, 6b, 6c) with their dates, their sum and a
 * completion count, all read from app-private files, and clears those files on request. The render
 * thread's behaviour is chosen by seqnum: 10000 redraws the screen from the files on every frame,
 * and 1 means a reset is pending. A touch in the top-left band sets 1. The next pass writes "0" to
 * every time file and a zero date to every date file for both the p6 and r6 sets, then goes back
 * to 10000, so the following frame shows the cleared values. A touch in the top-right band returns
 * to the menu and ends the process. The lifecycle handling in pause() matches the menu screen.
 */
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;

public class Totals extends Activity {
	FastRenderView renderView;
	
	public int tempx=100;
	public int tempy=0;
	public float myx,myy;
	public int boxx;

	public int alfnum=1;
	public int activnm=1;
	public long i;
	/**
	 * Written by the touch handler on the UI thread and read by the render thread, hence volatile.
	 */
	public volatile int seqnum=10000;
	
	private static final String TAG=null;
	private static final String filename1 = "p6a_oldTime.txt";
	private static final String filename2 = "p6a_oldDate.txt";
	private static final String filename3 = "p6b_oldTime.txt";
	private static final String filename4 = "p6b_oldDate.txt";
	private static final String filename5 = "p6c_oldTime.txt";
	private static final String filename6 = "p6c_oldDate.txt";
	/**
	 * The r6 files are only written, during a reset; this screen reads only the p6 files and
	 * p1_times.txt.
	 */
	private static final String filename11 = "r6a_oldTime.txt";
	private static final String filename12 = "r6a_oldDate.txt";
	private static final String filename13 = "r6b_oldTime.txt";
	private static final String filename14 = "r6b_oldDate.txt";
	private static final String filename15 = "r6c_oldTime.txt";
	private static final String filename16 = "r6c_oldDate.txt";
	public String time;
	public String begintimes;
	
	public long times;
	/**
	 * Holds the value parsed from one time file; it is shown divided by 1000, so a stored 83250 is
	 * drawn as 83.25.
	 */
	public long LastTime;
	/**
	 * Running sum of every time file that parsed on the current frame.
	 */
	public long alltime;
	long boxnum=1;
	public long beginTime;
	public long timeDiff;
	public long timeDiv;
	public static String rout;
	public static String routimes;
	
	private Calendar c ;
	private int h;
	private int m;
	private int yr;
	private int mon;
	private int dy;
	private int sec;
	private String hi;
	private String mi;
	private String yri;
	private String moni;
	private String dyi;
	private String seci;
	private String routi;
	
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

		public void resume() {
			running = true;
			renderThread = new Thread(this);
			renderThread.start();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN){
				
				myx =  event.getX();
				myy =  event.getY();
				
				// Top right corner goes back to the menu
				if(event.getX()>470&&event.getY()<50)
				{
					Intent intent = new Intent(Totals.this, SurfaceMenu.class);
		    		startActivity(intent );
		    		Totals.this.finish();
		    		Runtime.getRuntime().exit(0);
				}
				// Top left corner requests a reset of all stored times
				if(event.getX()<164&&event.getY()<50)
				{
					// Only raises the flag, so the file writes run later on the render thread and
					// not here.
					seqnum=1;
				}
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				myx =  event.getX();
				myy =  event.getY();
				// The same checks run while dragging, so sliding into a corner acts like tapping
				// it; repeated flags before the loop reacts still cause a single reset.
				if(event.getX()>470&&event.getY()<50)
				{
					Intent intent = new Intent(Totals.this, SurfaceMenu.class);
		    		startActivity(intent );
		    		Totals.this.finish();
		    		Runtime.getRuntime().exit(0);
				}
				if(event.getX()<164&&event.getY()<50)
				{
					seqnum=1;
				}
	         }
			
			return true;
		}

		public void run() {
			while (running) {
				if (!holder.getSurface().isValid())
					continue;
					
					Canvas canvas = holder.lockCanvas();

					// The paints are rebuilt on each frame; only their size and colour differ (36,
					// 130, 21, 24, 82 and 80).
					Paint TopLabel = new Paint();
					TopLabel.setTypeface(Typeface.MONOSPACE);
					TopLabel.setTextSize(36);
					TopLabel.setColor(Color.BLACK);
					Paint TotalLabel = new Paint();
					TotalLabel.setTypeface(Typeface.MONOSPACE);
					TotalLabel.setTextSize(130);
					TotalLabel.setColor(Color.WHITE);
					Paint TotalLabel2 = new Paint();
					TotalLabel2.setTypeface(Typeface.MONOSPACE);
					TotalLabel2.setTextSize(21);
					TotalLabel2.setColor(Color.WHITE);
					Paint DateLabel2 = new Paint();
					DateLabel2.setTypeface(Typeface.MONOSPACE);
					DateLabel2.setTextSize(24);
					DateLabel2.setColor(Color.WHITE);
					Paint PrintName = new Paint();
					PrintName.setTypeface(Typeface.MONOSPACE);
					PrintName.setTextSize(82);
					PrintName.setColor(Color.WHITE);
					Paint AllName = new Paint();
					AllName.setTypeface(Typeface.MONOSPACE);
					AllName.setTextSize(80);
					AllName.setColor(Color.WHITE);
					
					if(Totals.this.seqnum==10000){	
						canvas.drawColor(Color.BLACK);
			 			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.totals);
			 			canvas.drawBitmap(bitmap, 0, 0, null);
			 			
			 			// Cleared at the start of each frame so the total is recomputed instead of
			 			// adding onto the previous frame's sum.
			 			Totals.this.alltime=0;
			 			Totals.this.LastTime=0;
		 				try{
						    // The file is read one byte at a time, each byte taken as a char. A
						    // missing file or text that is not a whole number throws, and the
						    // catch skips this print's label and time and leaves the total
						    // unchanged. An empty file never assigns rout, so it keeps whatever
						    // the last read left there.
						    FileInputStream fIn = openFileInput(filename1);
					        int c;
					        String temp1="";
					        while( (c = fIn.read()) != -1){
					           temp1 = temp1 + Character.toString((char)c);
					           rout = temp1;
					        }           
					        fIn.close();
					        // Example: file text "83250" parses to 83250, raises alltime by 83250
					        // and is drawn as 83.25.
					        Totals.this.LastTime = Long.valueOf(rout);
					        Totals.this.alltime=Totals.this.alltime+Totals.this.LastTime;
		 					// Each print has a block 150 pixels below the previous one: labels at
		 					// y = 152, 302 and 452, times at 275, 425 and 575.
		 					canvas.drawText("Print-6a", 0,152, DateLabel2);	
		 					canvas.drawText(""+LastTime/1000F, 0,275, TotalLabel);
						}catch(Exception e){ 
						}
		 				try{
						    FileInputStream fIn = openFileInput(filename2);
					        int c;
					        String temp1="";
					        while( (c = fIn.read()) != -1){
					           temp1 = temp1 + Character.toString((char)c);
					           routi = temp1;
					        }           
					        fIn.close();
				    		// The date goes on the label's baseline, shifted right to x = 150; it
				    		// is drawn even if the matching time file failed.
				    		canvas.drawText(" "+routi, 150,152, DateLabel2);
				    		
						}catch(Exception e){ 
								
						}
						
						Totals.this.LastTime=0;
						try{
						    FileInputStream fIn = openFileInput(filename3);
					        int c;
					        String temp1="";
					        while( (c = fIn.read()) != -1){
					           temp1 = temp1 + Character.toString((char)c);
					           rout = temp1;
					        }           
					        fIn.close();
					        Totals.this.LastTime = Long.valueOf(rout);
					        Totals.this.alltime=Totals.this.alltime+Totals.this.LastTime;
		 					canvas.drawText("Print-6b", 0,302, DateLabel2);	
		 					canvas.drawText(""+LastTime/1000F, 0,425, TotalLabel);
						}catch(Exception e){ 
						}
		 				try{
						    FileInputStream fIn = openFileInput(filename4);
					        int c;
					        String temp1="";
					        while( (c = fIn.read()) != -1){
					           temp1 = temp1 + Character.toString((char)c);
					           routi = temp1;
					        }           
					        fIn.close();
				    		canvas.drawText(" "+routi, 150,302, DateLabel2);
						}catch(Exception e){ 
						}
						
						Totals.this.LastTime=0;
						try{
						    FileInputStream fIn = openFileInput(filename5);
					        int c;
					        String temp1="";
					        while( (c = fIn.read()) != -1){
					           temp1 = temp1 + Character.toString((char)c);
					           rout = temp1;
					        }           
					        fIn.close();
					     
					        Totals.this.LastTime = Long.valueOf(rout);
					        Totals.this.alltime=Totals.this.alltime+Totals.this.LastTime;
		 					canvas.drawText("Print-6c", 0,452, DateLabel2);	
		 					canvas.drawText(""+LastTime/1000F, 0,575, TotalLabel);
						}catch(Exception e){
							
						}
		 				try{
						    FileInputStream fIn = openFileInput(filename6);
					        int c;
					        String temp1="";
					        while( (c = fIn.read()) != -1){
					           temp1 = temp1 + Character.toString((char)c);
					           routi = temp1;
					        }           
					        fIn.close();
				    		canvas.drawText(" "+routi, 150,452, DateLabel2);
						}catch(Exception e){ 
						}
						
		 				// The total covers only the prints whose time file parsed, e.g. 83250 +
		 				// 90100 with 6c missing shows 173.35.
		 				canvas.drawText("J-Grade-6 Total", 0, 960, AllName);
		 				canvas.drawText(""+alltime/1000F, 0, 1075, TotalLabel);
		 				canvas.drawText("These are fastest times,", 0, 1125, TotalLabel2);
		 				canvas.drawText("not the last/latest times.", 0, 1150, TotalLabel2);
		 				try{
							// A missing or non-numeric count file shows "0 DONE" through the catch
							// branch, at the same position.
							FileInputStream fIn = openFileInput("p1_times.txt");
					        int c;
					        String temp5="";
					        while( (c = fIn.read()) != -1){
					           temp5 = temp5 + Character.toString((char)c);
					           routimes = temp5;
					        }           
					        fIn.close();
					        Log.d(TAG,"old count file successfully read"+routimes);
					        Totals.this.times=Long.valueOf(routimes);
					        canvas.drawText(times+" DONE", 0, 1100, TotalLabel2);
					    }catch(Exception e){
					    	// routimes is static and only set inside the read loop, so the logged
					    	// value may be null or left from an earlier read.
					    	Log.e(TAG,"Error reading old timefile:"+routimes);
					    	Totals.this.times=0L;
					    	canvas.drawText(times+" DONE", 0, 1100, TotalLabel2);
					    }
					}
					
					// Reset: overwrite every stored time with 0 and every date with zeros
					if(Totals.this.seqnum==1){	
						// Restored before any writing so the reset runs only once; the next pass
						// redraws from the rewritten files.
						Totals.this.seqnum=10000;
						Totals.this.timeDiff=0L;
					 				// Every time file below receives this same text, "0", so after
					 				// a reset each print shows 0.0 and the total is 0.0.
					 				rout= Long.toString(timeDiff);
					 				try
								      {  
								    	 // MODE_PRIVATE replaces the file's previous contents
								    	 // instead of appending to them.
								    	 FileOutputStream fOut = openFileOutput(filename1,MODE_PRIVATE);
								         fOut.write(rout.getBytes());
								         fOut.close();
								         Log.d(TAG,"File successfully saved");
								      }
								      catch(Exception e)
								      {
								    	  Log.e(TAG,"Still error saving file:");
								      }
								      
								      c = Calendar.getInstance(); 
										   h = c.get(Calendar.HOUR_OF_DAY); 
										   m = c.get(Calendar.MINUTE); 
										   yr = c.get(Calendar.YEAR);
										   mon = c.get(Calendar.MONTH);
										   dy = c.get(Calendar.DAY_OF_MONTH);
										   sec = c.get(Calendar.SECOND);
					 				try
								      {  
								    	  hi= Integer.toString(0);
										  mi= Integer.toString(0);
										  seci= Integer.toString(0);
										  yri= Integer.toString(0);
										  moni= Integer.toString(0);
										  dyi= Integer.toString(0);
										  // The six zeros give the date text "0/0/0 0:0:0", which
										  // is shown next to each print label after a reset.
										  routi=moni+"/"+dyi+"/"+yri+" "+hi+":"+mi+":"+seci;
								    	 FileOutputStream fOut = openFileOutput(filename2,MODE_PRIVATE);
								         fOut.write(routi.getBytes());
								         fOut.close();
								         Log.d(TAG,"mmmmmmmmmmmmmmmmmmmmmm"+routi);
								         Log.d(TAG,"old time File successfully saved");
								      }
								      catch(Exception e)
								      {
								    	  Log.e(TAG,"Still error saving old time file:");
								      }
											  
					 				Totals.this.timeDiff=0L;
							 				rout= Long.toString(timeDiff);
							 				try
										      {  
										    	 FileOutputStream fOut = openFileOutput(filename3,MODE_PRIVATE);
										         fOut.write(rout.getBytes());
										         fOut.close();
										         Log.d(TAG,"File successfully saved");
										      }
										      catch(Exception e)
										      {
										    	  Log.e(TAG,"Still error saving file:");
										      }
								      
							 				try
										      {  
											     FileOutputStream fOut = openFileOutput(filename4,MODE_PRIVATE);
											     // Uses the routi built for the first date file; it
											     // is assigned before that write is attempted, so it
											     // holds the zero date even if that write failed.
											     fOut.write(routi.getBytes());
											     fOut.close();
											     Log.d(TAG,"mmmmmmmmmmmmmmmmmmmmmm"+routi);
											     Log.d(TAG,"old time File successfully saved");
										      }
										      catch(Exception e)
										      {
										    	  Log.e(TAG,"Still error saving old time file:");
										      }
									  
								     Totals.this.timeDiff=0L;
									 		rout= Long.toString(timeDiff);
									 			try
											      {  
											    	 FileOutputStream fOut = openFileOutput(filename5,MODE_PRIVATE);
											         fOut.write(rout.getBytes());
											         fOut.close();
											         Log.d(TAG,"File successfully saved");
										      }
											      catch(Exception e)
											      {
											    	  Log.e(TAG,"Still error saving file:");
											      }
									  
									 			try
												      {  
												     FileOutputStream fOut = openFileOutput(filename6,MODE_PRIVATE);
												     fOut.write(routi.getBytes());
												     fOut.close();
												     Log.d(TAG,"mmmmmmmmmmmmmmmmmmmmmm"+routi);
												     Log.d(TAG,"old time File successfully saved");
												}
									 			catch(Exception e)
												      {
												    	  Log.e(TAG,"Still error saving old time file:");
												      }
									 			
									 			
										 			Totals.this.timeDiff=0L;
											 		rout= Long.toString(timeDiff);
											 		try
												      {  
												    	 // The r6 set is cleared the same way: "0" for each
												    	 // time file and the zero date for each date file.
												    	 FileOutputStream fOut = openFileOutput(filename11,MODE_PRIVATE);
												         fOut.write(rout.getBytes());
												         fOut.close();
												         Log.d(TAG,"File successfully saved");
												      }
												      catch(Exception e)
												      {
												    	  Log.e(TAG,"Still error saving file:");
												      }
												  
										 			try
													      {  
														     FileOutputStream fOut = openFileOutput(filename12,MODE_PRIVATE);
														     fOut.write(routi.getBytes());
														     fOut.close();
														     Log.d(TAG,"mmmmmmmmmmmmmmmmmmmmmm"+routi);
														     Log.d(TAG,"old time File successfully saved");
													      }
													      catch(Exception e)
													      {
													    	  Log.e(TAG,"Still error saving old time file:");
													      }
												  
													 Totals.this.timeDiff=0L;
												 		rout= Long.toString(timeDiff);
												 			try
														      {  
														    	 FileOutputStream fOut = openFileOutput(filename13,MODE_PRIVATE);
														         fOut.write(rout.getBytes());
														         fOut.close();
														         Log.d(TAG,"File successfully saved");
													      }
														      catch(Exception e)
														      {
														    	  Log.e(TAG,"Still error saving file:");
														      }
												  
												 			try
															      {  
															     FileOutputStream fOut = openFileOutput(filename14,MODE_PRIVATE);
															     fOut.write(routi.getBytes());
															     fOut.close();
															     Log.d(TAG,"mmmmmmmmmmmmmmmmmmmmmm"+routi);
															     Log.d(TAG,"old time File successfully saved");
															}
												 			catch(Exception e)
															      {
															    	  Log.e(TAG,"Still error saving old time file:");
															      }
												 			
												 			
												 				Totals.this.timeDiff=0L;
													 			rout= Long.toString(timeDiff);
													 			try
															      {  
															    	 FileOutputStream fOut = openFileOutput(filename15,MODE_PRIVATE);
															         fOut.write(rout.getBytes());
															         fOut.close();
															         Log.d(TAG,"File successfully saved");
														      }
															      catch(Exception e)
															      {
															    	  Log.e(TAG,"Still error saving file:");
															      }
													  
													 			try
																      {  
																     FileOutputStream fOut = openFileOutput(filename16,MODE_PRIVATE);
																     fOut.write(routi.getBytes());
																     fOut.close();
																     Log.d(TAG,"mmmmmmmmmmmmmmmmmmmmmm"+routi);
																     Log.d(TAG,"old time File successfully saved");
																}
													 			catch(Exception e)
																      {
																    	  Log.e(TAG,"Still error saving old time file:");
																      }
					}
					// Posts the frame in both modes, including the reset pass, which draws nothing
					// new on the canvas.
					holder.unlockCanvasAndPost(canvas);
			}
		}

		/**
		 * Same shutdown as the menu screen: an activity that is finishing ends the process at
		 * once, otherwise the loop is stopped and joined, and the process ends whether or not the
		 * join is interrupted.
		 */
		public void pause() {
			if(Totals.this.isFinishing()){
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
