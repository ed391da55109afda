/*
 * On a click, scrolls the play screen's playView to its bottom.
 */
package com.renvorio.app;

import android.view.View;

class ScrollDownListener implements View.OnClickListener {
	
	final myPlay thisActivity;
	
	ScrollDownListener(myPlay activity) {
		thisActivity = activity;
	}

	@Override
	public void onClick(View v) {
		thisActivity.playView.fullScroll(View.FOCUS_DOWN);
	}
}
