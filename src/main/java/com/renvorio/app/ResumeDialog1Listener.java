package com.renvorio.app;

import android.view.View;

class ResumeDialog1Listener implements View.OnClickListener {
	final myPlay thisActivity;
	
	ResumeDialog1Listener(myPlay activity) {
		thisActivity = activity;
	}

	@Override
	public void onClick(View v) {
		// Resume current game
		if (thisActivity.levelChanged) {
			thisActivity.restoreLevel();
			thisActivity.levelChanged = false;
		}
		thisActivity.blinkPending = true;
		thisActivity.popupDialogs[1].dismiss();
		thisActivity.popupDialogs[1] = null;
		thisActivity.resumeDialogShown = false;
	}
}
