/*
 * Shows the license text once per app version. Acceptance is stored in the default shared
 * preferences under a key built from the version code, so a new version code asks again. Accept
 * and cancel go to their listeners. When the key is already true, the activity forwards straight
 * to the how-to screen and finishes.
 */
package com.renvorio.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

public class myEula extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eula);
	    PackageInfo versionInfo = readPackageInfo();
	    // Example: version code 7 gives the key "eula_7", which EulaAcceptListener sets to true.
	    final String eulaKey = "eula_" + versionInfo.versionCode;
	    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    boolean hasBeenShown = prefs.getBoolean(eulaKey, false);
        if(!hasBeenShown) {
        	// This is the first activation
        	final String title = "LICENSE AGREEMENT - " + getString(R.string.app_name) + " v" + versionInfo.versionName;
        	final String message = getString(R.string.eula);
        	TextView title_tv = (TextView) findViewById(R.id.tvEulaTitle);
        	title_tv.setText(title);
            TextView message_tv = (TextView) findViewById(R.id.tvEula);
            message_tv.setText(message);
        	final Button accept = (Button) findViewById(R.id.bEulaAccept);
        	accept.setOnClickListener(new EulaAcceptListener(myEula.this, prefs, eulaKey));
        	final Button reject = (Button) findViewById(R.id.bEulaCancel);
        	reject.setOnClickListener(new EulaCancelListener(myEula.this));
        } else {
        	// Forward to next activity
        	openHowto();
        	finish();
        }
	}
	
	/**
	 * Returns null when the package manager cannot find this app's own package name.
	 */
	private PackageInfo readPackageInfo() {
		PackageInfo pi = null;
		try {
			pi = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi;
	}
	
	/**
	 * Starts the how-to screen by action string, so the string must match that activity's intent
	 * filter.
	 */
	void openHowto() {
		Intent i = new Intent("com.renvorio.app.MYHOWTO");
		startActivity(i);
	}
}
