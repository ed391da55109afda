/*
 * When alert 1 is answered, opens the add-player dialog and then clears slot 1 of the alerts
 * array.
 */
package com.renvorio.app;

import android.content.DialogInterface;

class ResetDialog1Listener implements DialogInterface.OnClickListener {
	final myPlay thisActivity;
	
	ResetDialog1Listener(myPlay activity) {
		thisActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		thisActivity.showAddPlayerDialog();
		thisActivity.alerts[1] = null;
	}
}
