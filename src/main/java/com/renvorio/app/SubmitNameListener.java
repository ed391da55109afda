/*
 * Takes the name typed in the add-player dialog and, unless it repeats a saved player, saves the
 * score under it and refreshes the player and score to beat that are shown.
 */
package com.renvorio.app;

import android.view.View;

class SubmitNameListener implements View.OnClickListener {

	final myPlay thisActivity;
	
	SubmitNameListener(myPlay activity) {
		thisActivity = activity;
	}

	@Override
	public void onClick(View v) {
		// Was a name entered?
		boolean isDup = false;
		String thisName = thisActivity.newNameEdit.getText().toString();
		// An empty name leaves the dialog open and only plays the click; any other name closes it,
		// duplicate or not.
		if (!thisName.equals("")) {
			if (thisActivity.timeMode) {
				// Duplicates are checked only in timed mode, ignoring case, against the current
				// level's table.
				for (int i = 0; i < thisActivity.scoreCounts[thisActivity.level]; ++i) {
					if (thisActivity.playerNames[thisActivity.level][i].toLowerCase().equals(thisName.toLowerCase())) isDup = true;
				}
			}
			if (!isDup) {
				thisActivity.selectedName = thisName;
				thisActivity.saveScore();
				thisActivity.sortScores();
				thisActivity.updatePlayerName();
				thisActivity.updateScoreToBeat();
				thisActivity.scoreAdded = true;
			} else {
				thisActivity.showDuplicateName(thisName);
			}
			thisActivity.dialogs[1].dismiss();
			thisActivity.dialogs[1] = null;
		}
		thisActivity.playSound(thisActivity.soundClick);
	}
}
