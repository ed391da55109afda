/*
 * Saves the finished game's score under the chosen player, or asks for a name first when the
 * new-player choice is selected.
 */
package com.renvorio.app;

import android.view.View;

class SaveScoreListener implements View.OnClickListener {
	final myPlay thisActivity;
	
	SaveScoreListener(myPlay activity) {
		thisActivity = activity;
	}

	@Override
	public void onClick(View v) {
		// Was New player chosen?
		if (thisActivity.selectedName.equals(thisActivity.newPlayerLabel)) {
			// Ask for the new player's name
			thisActivity.newScoreFlag = true;
			thisActivity.showAddPlayerDialog();
			thisActivity.dialogs[0].dismiss();
			thisActivity.dialogs[0] = null;
		} else {
			// The score goes into the table and is sorted before the score to beat is read from
			// it.
			thisActivity.saveScore();
			thisActivity.sortScores();
			thisActivity.updateScoreToBeat();
			thisActivity.scoreAdded = true;
			thisActivity.dialogs[0].dismiss();
			thisActivity.dialogs[0] = null;
		}
	}
}
