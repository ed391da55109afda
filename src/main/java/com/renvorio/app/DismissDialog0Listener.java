package com.renvorio.app;

import android.view.View;

class DismissDialog0Listener implements View.OnClickListener {
	final myPlay thisActivity;
	
	DismissDialog0Listener(myPlay activity) {
		thisActivity = activity;
	}

	@Override
	public void onClick(View v) {
		thisActivity.blinkPending = true;
		thisActivity.popupDialogs[0].dismiss();
		thisActivity.popupDialogs[0] = null;
	}
}
