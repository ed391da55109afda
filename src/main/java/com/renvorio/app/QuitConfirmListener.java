/*
 * Ends the current game once the quit confirmation is accepted, leaving the menu for the play view
 * before the round is ended.
 */
package com.renvorio.app;

import android.content.DialogInterface;

class QuitConfirmListener implements DialogInterface.OnClickListener {
	final myPlay thisActivity;
	
	QuitConfirmListener(myPlay activity) {
		thisActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		thisActivity.onMenuView = false;
		thisActivity.viewSwitcher.showNext();
		thisActivity.goNextRound = false;
		thisActivity.endRound();
		thisActivity.alerts[3] = null;
	}
}
