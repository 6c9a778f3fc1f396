package com.garvolio.japanp;

/** Print-6c: the timed print of {@link p1_SurfaceViewTest6a}, with its own name, files and picture. */
public class p1_SurfaceViewTest6c extends p1_SurfaceViewTest6a {
	public p1_SurfaceViewTest6c() {
		printName = "Print-6c";
		timeFile = "p6c_oldTime.txt";
		dateFile = "p6c_oldDate.txt";
		picture = R.drawable.p6c;
	}
}
