package com.renvorio.app;

import android.view.View;

class ConfirmDialog0Listener implements View.OnClickListener {
	final myPlay thisActivity;
	
	ConfirmDialog0Listener(myPlay activity) {
		thisActivity = activity;
	}

	@Override
	public void onClick(View v) {
		thisActivity.levelChanged = true;
		thisActivity.nextLevel();
		thisActivity.popupDialogs[0].dismiss();
		thisActivity.popupDialogs[0] = null;
	}
}
