/*
 * Starts the play activity and finishes the how-to screen, so Back from the game skips it.
 */
package com.renvorio.app;

import android.view.View;

class HowtoDoneListener implements View.OnClickListener {
	final myHowto thisActivity;
	
	HowtoDoneListener(myHowto activity) {
		thisActivity = activity;
	}

	@Override
	public void onClick(View v) {
		thisActivity.launchGame();
		thisActivity.finish();
	}
}
