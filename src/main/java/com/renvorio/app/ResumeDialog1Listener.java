/*
 * Resumes the current game from dialog 1. If a new score was pending, it shows the save-score
 * dialog once and clears newScoreFlag. It then marks the score added, closes dialog 1 and clears
 * pendingFlag.
 */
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
		if (thisActivity.newScoreFlag) {
			thisActivity.showSaveScoreDialog();
			thisActivity.newScoreFlag = false;
		}
		thisActivity.scoreAdded = true;
		thisActivity.dialogs[1].dismiss();
		thisActivity.dialogs[1] = null;
		thisActivity.pendingFlag = false;
	}
}
