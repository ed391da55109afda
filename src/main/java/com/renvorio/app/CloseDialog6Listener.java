/*
 * Dismisses dialog 6 and clears its slot in the activity's dialogs array so it can be shown again
 * later.
 */
package com.renvorio.app;

import android.view.View;

class CloseDialog6Listener implements View.OnClickListener {
	final myPlay thisActivity;
	
	CloseDialog6Listener(myPlay activity) {
		thisActivity = activity;
	}

	@Override
	public void onClick(View v) {
		thisActivity.dialogs[6].dismiss();
		thisActivity.dialogs[6] = null;
	}
}
