package com.renvorio.app;

import android.content.DialogInterface;

class ResetViewFlipperListener implements DialogInterface.OnClickListener {
	final myPlay thisActivity;
	
	ResetViewFlipperListener(myPlay activity) {
		thisActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		thisActivity.gameShowing = false;
		thisActivity.viewFlipper.showNext();
		thisActivity.gameRunning = false;
		thisActivity.endGame();
		thisActivity.alertDialogs[3] = null;
	}
}
