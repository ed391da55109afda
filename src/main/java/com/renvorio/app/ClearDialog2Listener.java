/*
 * On a click, clears slot 2 of the activity's alerts array; the dialog itself is not dismissed
 * here.
 */
package com.renvorio.app;

import android.content.DialogInterface;

class ClearDialog2Listener implements DialogInterface.OnClickListener {
	final myPlay thisActivity;
	
	ClearDialog2Listener(myPlay activity) {
		thisActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		thisActivity.alerts[2] = null;
	}
}
