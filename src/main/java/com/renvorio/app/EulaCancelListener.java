/*
 * Closes the license screen without storing acceptance, so the license shows again the next time
 * it opens.
 */
package com.renvorio.app;

import android.view.View;

class EulaCancelListener implements View.OnClickListener {

	final myEula thisActivity;
	
	EulaCancelListener(myEula activity) {
		thisActivity = activity;
	}

	@Override
	public void onClick(View v) {
		thisActivity.finish();
	}
}
