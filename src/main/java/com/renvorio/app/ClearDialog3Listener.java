/*
 * Dismisses dialog 3, clears its slot in the dialogs array so it can be built again, then plays
 * the click sound.
 */
package com.renvorio.app;

import android.view.View;

class ClearDialog3Listener implements View.OnClickListener {
	
	final myPlay thisActivity;
	
	ClearDialog3Listener(myPlay activity) {
		thisActivity = activity;
	}

	@Override
	public void onClick(View v) {
		thisActivity.dialogs[3].dismiss();
		thisActivity.dialogs[3] = null;
		thisActivity.playSound(thisActivity.soundClick);
	}
}
