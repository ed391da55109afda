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
		if (thisActivity.selectedWord.equals(thisActivity.correctWord)) {
			// Start new level
			thisActivity.levelChanged = true;
			thisActivity.nextLevel();
			thisActivity.popupDialogs[0].dismiss();
			thisActivity.popupDialogs[0] = null;
		} else {
			thisActivity.recordGuess();
			thisActivity.updateScore();
			thisActivity.saveGame();
			thisActivity.blinkPending = true;
			thisActivity.popupDialogs[0].dismiss();
			thisActivity.popupDialogs[0] = null;
		}
	}
}
