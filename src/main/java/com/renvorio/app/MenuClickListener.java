/*
 * Forwards every click to the play activity's onMenuClick along with the clicked view.
 */
package com.renvorio.app;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
	final myPlay thisActivity;
	
	MenuClickListener(myPlay activity) {
		thisActivity = activity;
	}

	@Override
	public void onClick(View v) {
		thisActivity.onMenuClick(v);
	}
}
