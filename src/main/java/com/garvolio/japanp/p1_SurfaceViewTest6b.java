package com.garvolio.japanp;

/** Print-6b: the timed print of {@link p1_SurfaceViewTest6a}, with its own name, files and picture. */
public class p1_SurfaceViewTest6b extends p1_SurfaceViewTest6a {
	public p1_SurfaceViewTest6b() {
		printName = "Print-6b";
		timeFile = "p6b_oldTime.txt";
		dateFile = "p6b_oldDate.txt";
		picture = R.drawable.p6b;
	}
}
