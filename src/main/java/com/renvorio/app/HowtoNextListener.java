/*
 * Shows the second how-to page and sets secondPageActive, so Back returns to page one instead of
 * closing.
 */
package com.renvorio.app;

import android.view.View;

class HowtoNextListener implements View.OnClickListener {
	final myHowto thisActivity;
	
	HowtoNextListener(myHowto activity) {
		thisActivity = activity;
	}

	@Override
	public void onClick(View v) {
		thisActivity.switcher.showNext();
		thisActivity.secondPageActive = true;
	}
}
