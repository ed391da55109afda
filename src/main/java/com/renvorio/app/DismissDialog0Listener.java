/*
 * Marks the score as added, then dismisses dialog 0 and clears its slot in the activity's dialogs
 * array.
 */
package com.renvorio.app;

import android.view.View;

class DismissDialog0Listener implements View.OnClickListener {
	final myPlay thisActivity;
	
	DismissDialog0Listener(myPlay activity) {
		thisActivity = activity;
	}

	@Override
	public void onClick(View v) {
		thisActivity.scoreAdded = true;
		thisActivity.dialogs[0].dismiss();
		thisActivity.dialogs[0] = null;
	}
}
