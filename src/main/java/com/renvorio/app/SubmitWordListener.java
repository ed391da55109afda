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
		String thisWord = thisActivity.wordInput.getText().toString();
		if (!thisWord.equals("")) {
			if (thisActivity.checkDuplicates) {
				for (int i = 0; i < thisActivity.wordCounts[thisActivity.listIndex]; ++i) {
					if (thisActivity.wordLists[thisActivity.listIndex][i].toLowerCase().equals(thisWord.toLowerCase())) isDup = true;
				}
			}
			if (!isDup) {
				thisActivity.selectedWord = thisWord;
				thisActivity.recordGuess();
				thisActivity.updateScore();
				thisActivity.refreshWords();
				thisActivity.saveGame();
				thisActivity.blinkPending = true;
			} else {
				thisActivity.showDuplicate(thisWord);
			}
			thisActivity.popupDialogs[1].dismiss();
			thisActivity.popupDialogs[1] = null;
		}
		thisActivity.playSound(thisActivity.clickSound);
	}
}
