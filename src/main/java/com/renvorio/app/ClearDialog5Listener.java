/*
 * On a click, clears slot 5 of the activity's alerts array; the dialog itself is not dismissed
 * here.
 */
package com.renvorio.app;

import android.content.DialogInterface;

class ClearDialog5Listener implements DialogInterface.OnClickListener {
	final myPlay thisActivity;
	
	ClearDialog5Listener(myPlay activity) {
		thisActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		thisActivity.alerts[5] = null;
	}
}
