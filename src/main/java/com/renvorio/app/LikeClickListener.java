/*
 * Opens the game's web page, through a view intent to whatever app handles it, when the attached
 * view is clicked.
 */
package com.renvorio.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class LikeClickListener implements View.OnClickListener {
	final myPlay thisActivity;

	LikeClickListener(myPlay activity) {
		thisActivity = activity;
	}

	@Override
	public void onClick(View v) {
		// Open the game's page
		thisActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.puzzlegame.example/")));
	}
}
