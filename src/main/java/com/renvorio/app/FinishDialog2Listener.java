package com.renvorio.app;

import android.view.View;

class FinishDialog2Listener implements View.OnClickListener {
	final myPlay thisActivity;
	
	FinishDialog2Listener(myPlay activity) {
		thisActivity = activity;
	}

	@Override
	public void onClick(View v) {
		thisActivity.finishPuzzle();
		thisActivity.updateScore();
		thisActivity.refreshWords();
		thisActivity.saveGame();
		if (thisActivity.returnToMenu) {
			thisActivity.gameShowing = false;
			thisActivity.viewFlipper.showNext();
			thisActivity.showMenu();
			thisActivity.returnToMenu = false;
		}
		thisActivity.popupDialogs[2].dismiss();
		thisActivity.popupDialogs[2] = null;
		thisActivity.playSound(thisActivity.clickSound);
	}
}
