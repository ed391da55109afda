/*
 * Applies the player chosen in dialog 2 by updating the selection, re-sorting scores, and
 * refreshing the name and score-to-beat, in that order. When changePlayerFlag is set, it also
 * leaves the menu view, switches views and resets the game. The flag is then cleared so this
 * happens only once.
 */
package com.renvorio.app;

import android.view.View;

class FinishDialog2Listener implements View.OnClickListener {
	final myPlay thisActivity;
	
	FinishDialog2Listener(myPlay activity) {
		thisActivity = activity;
	}

	@Override
	public void onClick(View v) {
		thisActivity.updateSelectedPlayer();
		thisActivity.sortScores();
		thisActivity.updatePlayerName();
		thisActivity.updateScoreToBeat();
		if (thisActivity.changePlayerFlag) {
			thisActivity.onMenuView = false;
			thisActivity.viewSwitcher.showNext();
			thisActivity.resetGame();
			thisActivity.changePlayerFlag = false;
		}
		thisActivity.dialogs[2].dismiss();
		thisActivity.dialogs[2] = null;
		thisActivity.playSound(thisActivity.soundClick);
	}
}
