/*
 * Opens the game activity's change-player dialog whenever the attached view is clicked.
 */
package com.renvorio.app;

import android.view.View;

class ChangePlayerClickListener implements View.OnClickListener {
	final myPlay thisActivity;
	
	ChangePlayerClickListener(myPlay activity) {
		thisActivity = activity;
	}

	@Override
	public void onClick(View v) {
		thisActivity.showChangePlayerDialog();
	}
}
