package com.renvorio.app;

import android.view.View;

class ConfirmAnswerListener implements View.OnClickListener {
	final myPlay thisActivity;
	
	ConfirmAnswerListener(myPlay activity) {
		thisActivity = activity;
	}

	@Override
	public void onClick(View v) {
		// Check if right answer
		if (thisActivity.selectedName.equals(thisActivity.newPlayerLabel)) {
			// Start new level
			thisActivity.newScoreFlag = true;
			thisActivity.showAddPlayerDialog();
			thisActivity.dialogs[0].dismiss();
			thisActivity.dialogs[0] = null;
		} else {
			thisActivity.saveScore();
			thisActivity.sortScores();
			thisActivity.updateScoreToBeat();
			thisActivity.scoreAdded = true;
			thisActivity.dialogs[0].dismiss();
			thisActivity.dialogs[0] = null;
		}
	}
}
