/*
 * Two-page how-to screen held in a ViewSwitcher. The first button advances to page two; the second
 * launches the game and closes this screen. secondPageActive tracks the visible page, so Back
 * steps from page two to page one and closes the activity only from page one.
 */
package com.renvorio.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

public class myHowto extends Activity {

	ViewSwitcher switcher;
	LinearLayout page1;
	LinearLayout page2;
	
	boolean secondPageActive;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.howto);
		switcher = (ViewSwitcher) findViewById(R.id.viewswitcher);
		page1 = (LinearLayout) findViewById(R.id.llPage1);
		page2 = (LinearLayout) findViewById(R.id.llPage2);
        final Button bOk1 = (Button) findViewById(R.id.bOk1);
    	bOk1.setOnClickListener(new HowtoNextListener(myHowto.this));
        final Button bOk2 = (Button) findViewById(R.id.bOk2);
    	bOk2.setOnClickListener(new HowtoDoneListener(myHowto.this));
	}

	void launchGame() {
		Intent i = new Intent("com.renvorio.app.MYPLAY");
		startActivity(i);
	}
 
	@Override
	public void onBackPressed() {
		if (secondPageActive) {
			secondPageActive = false;
			// With two pages, showNext from the second page wraps back to the first.
			switcher.showNext();
		} else {
			finish();
		}
	}
}
