/*
 * Holds the splash screen for about four seconds in 100 ms sleeps, then opens the license screen.
 * The finally block always finishes the splash activity, so an interrupt skips the license screen
 * but still closes the splash.
 */
package com.renvorio.app;

class SplashThread extends Thread {

	final myMain thisActivity;
	
	SplashThread(myMain activity) {
		super();
		thisActivity = activity;
	}
	
	@Override
	public void run() {
		try {
            // Splash screen pause time
            int waited = 0;
            while (waited < 4000) {
                sleep(100);
                waited += 100;
            }
            thisActivity.openEula();
        } catch (InterruptedException e) {
            // do nothing
        } finally {
        	thisActivity.finish();
        }
	}
}
