/*
 * Sets newScoreFlag and opens the add-player dialog, then dismisses dialog 0 and clears its slot.
 */
package com.renvorio.app;

import android.view.View;

class ConfirmDialog0Listener implements View.OnClickListener {
	final myPlay thisActivity;
	
	ConfirmDialog0Listener(myPlay activity) {
		thisActivity = activity;
	}

	@Override
	public void onClick(View v) {
		thisActivity.newScoreFlag = true;
		thisActivity.showAddPlayerDialog();
		thisActivity.dialogs[0].dismiss();
		thisActivity.dialogs[0] = null;
	}
}
