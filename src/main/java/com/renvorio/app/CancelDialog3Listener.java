/*
 * Cancels alert 3 when its button is pressed and clears slot 3 of the activity's alerts array.
 */
package com.renvorio.app;

import android.content.DialogInterface;

class CancelDialog3Listener implements DialogInterface.OnClickListener {
	final myPlay thisActivity;
	
	CancelDialog3Listener(myPlay activity) {
		thisActivity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		thisActivity.alerts[3] = null;
	}
}
