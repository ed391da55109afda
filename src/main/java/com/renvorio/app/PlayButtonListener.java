package com.renvorio.app;

import android.view.View;

class PlayButtonListener implements View.OnClickListener {
	final myPlay thisActivity;
	
	PlayButtonListener(myPlay activity) {
		thisActivity = activity;
	}

	@Override
	public void onClick(View v) {
		thisActivity.showChangePlayerDialog();
	}
}
