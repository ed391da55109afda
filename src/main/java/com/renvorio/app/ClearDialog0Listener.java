/*
 * On a click, clears slot 0 of the activity's alerts array; the dialog itself is not dismissed
 * here.
 */
package com.renvorio.app;

import android.content.DialogInterface;

class ClearDialog0Listener implements DialogInterface.OnClickListener {
	final myPlay thisActivity;
	
	ClearDialog0Listener(myPlay activity) {
		thisActivity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		thisActivity.alerts[0] = null;
	}
}
