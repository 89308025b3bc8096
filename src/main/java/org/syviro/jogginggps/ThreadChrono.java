/*
 * Runs a background stopwatch that, about every 100 ms, posts whole elapsed seconds since
 * construction to MainActivity.setTime on the UI thread until setFlagStart(false) ends the loop.
 */
package org.syviro.jogginggps;

public class ThreadChrono extends Thread {
	private long 			startTime = System.currentTimeMillis();
	private boolean			flagStart = true;
	private MainActivity 	mainActivity = null;
	
	public ThreadChrono(MainActivity mainActivity) {
		this.mainActivity=mainActivity;
	}
	
	public void setFlagStart(boolean flagStart) {
		this.flagStart=flagStart;
	}
	
	public void run() {
		try {
			while (flagStart) {
				// Elapsed time is measured before sleeping, and integer division truncates it:
				// 2999 ms shows 2.
				final long timeEnCours=System.currentTimeMillis() - startTime;
				sleep(100);
				mainActivity.runOnUiThread(new Runnable() {
					public void run() {
						mainActivity.setTime(timeEnCours/1000);
					}
				});
			}
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
	}
}
