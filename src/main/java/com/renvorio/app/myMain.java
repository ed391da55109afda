/*
 * Launcher activity that reads the upgrade state stored in the "WuApp" preferences to choose the
 * startup path. With state 0, it shows the splash layout, copies both asset databases
 * synchronously on the UI thread, then starts SplashThread, which later opens the license screen.
 * Any other state goes straight to the game.
 */
package com.renvorio.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

public class myMain extends Activity implements View.OnClickListener {
    private AssetDbHelper puzzleDb;
    private AssetDbHelper defDb;

@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	// Was the app upgraded?
    	SharedPreferences iPref = getSharedPreferences("WuApp", 0);
        String cs = iPref.getString("g_iUpgradeState", "0");
    	// The stored value defaults to "0" when absent; a non-numeric string makes parseInt throw.
    	int state = Integer.parseInt(cs);
		if (state == 0) {
	    	// Startup screen
	    	setContentView(R.layout.splash);

	    	// Copy databases if needed before game starts
			prepareDatabases();
	    	
	    	Thread splashThread = new SplashThread(this);
	        splashThread.start();
		} else {
			// Launch into game
			openPlay();
		}
    }

	void openEula() {
		Intent i = new Intent("com.renvorio.app.MYEULA");
		startActivity(i);
	}

	void openPlay() {
		Intent i = new Intent("com.renvorio.app.MYPLAY");
		startActivity(i);
	}

	/**
	 * The null check makes this run once per activity instance. Each helper copies its file only
	 * when that file is missing.
	 */
	void prepareDatabases() {
		if (puzzleDb == null) {
	        puzzleDb = new AssetDbHelper(this, "android_puzzles3.db", 1);
	        puzzleDb.ensureDatabase();
	        defDb = new AssetDbHelper(this, "android_defs3.db", 1);
	        defDb.ensureDatabase();
		}
	}
    
	@Override
	public void onClick(View v) {
	}

    @Override
	protected void onDestroy() {
		super.onDestroy();
	}

    @Override
	protected void onPause() {
		super.onPause();
	}

    @Override
	protected void onResume() {
		super.onResume();
	}

    @Override
	protected void onStart() {
		super.onStart();
	}

    @Override
	protected void onStop() {
		super.onStop();
	}
}
