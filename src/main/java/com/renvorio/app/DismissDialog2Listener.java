/*
 * Dismisses dialog 2, clears its slot so it can be built again, then plays the click sound.
 */
package com.renvorio.app;

import android.view.View;

class DismissDialog2Listener implements View.OnClickListener {
	final myPlay thisActivity;
	
	DismissDialog2Listener(myPlay activity) {
		thisActivity = activity;
	}

	@Override
	public void onClick(View v) {
		thisActivity.dialogs[2].dismiss();
		thisActivity.dialogs[2] = null;
		thisActivity.playSound(thisActivity.soundClick);
	}
}
