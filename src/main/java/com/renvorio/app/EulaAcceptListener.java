/*
 * Records acceptance by storing true under the version-specific key, committed synchronously, then
 * opens the how-to screen. It finishes the license activity so Back does not return to it.
 */
package com.renvorio.app;

import android.content.SharedPreferences;
import android.view.View;

class EulaAcceptListener implements View.OnClickListener {

	final myEula thisActivity;
	private final SharedPreferences prefs;
	private final String key;
	
	EulaAcceptListener(myEula activity, SharedPreferences thisPrefs, String thisKey) {
		thisActivity = activity;
		prefs = thisPrefs;
		key = thisKey;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, true);
		editor.commit();
		thisActivity.openHowto();
		thisActivity.finish();
	}
}
