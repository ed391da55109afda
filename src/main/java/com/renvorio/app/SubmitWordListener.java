package com.renvorio.app;

import android.view.View;

class SubmitWordListener implements View.OnClickListener {

	final myPlay thisActivity;
	
	SubmitWordListener(myPlay activity) {
		thisActivity = activity;
	}

	@Override
	public void onClick(View v) {
		// Was a word entered?
		boolean isDup = false;
		String thisWord = thisActivity.newNameEdit.getText().toString();
		if (!thisWord.equals("")) {
			if (thisActivity.timeMode) {
				for (int i = 0; i < thisActivity.scoreCounts[thisActivity.level]; ++i) {
					if (thisActivity.playerNames[thisActivity.level][i].toLowerCase().equals(thisWord.toLowerCase())) isDup = true;
				}
			}
			if (!isDup) {
				thisActivity.selectedName = thisWord;
				thisActivity.saveScore();
				thisActivity.sortScores();
				thisActivity.updatePlayerName();
				thisActivity.updateScoreToBeat();
				thisActivity.scoreAdded = true;
			} else {
				thisActivity.showDuplicateName(thisWord);
			}
			thisActivity.dialogs[1].dismiss();
			thisActivity.dialogs[1] = null;
		}
		thisActivity.playSound(thisActivity.soundClick);
	}
}
