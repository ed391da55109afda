/*
 * Walks the app through its first screens under Robolectric. It builds the launcher activity, then
 * for about six seconds sleeps 100 ms and idles the main looper. Whenever the current activity has
 * started another by intent, it resolves that intent to a class and builds that activity with the
 * intent, and the new activity becomes current. After each launch, show prints the class name and
 * the visible text.
 */
package com.renvorio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example: Robolectric plays the host. It launches the launcher activity, starts each
 * activity the app asks for by intent, and prints what each screen shows.
 * Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		Activity screen = Robolectric.buildActivity(myMain.class).setup().get();
		show(screen);
		// The splash waits 4 s on its own thread before it asks for the next screen.
		for (int tenths = 0; tenths < 60; tenths++) {
			Thread.sleep(100);
			// Runs whatever is queued on the main looper, so work posted there during the sleep
			// takes effect before the started-intent check.
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				String name = screen.getPackageManager().resolveActivity(next, 0).activityInfo.name;
				screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup().get();
				show(screen);
			}
		}
	}

	static void show(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	static void print(View v) {
		// isShown is false when this view or any ancestor is not visible, so hidden text is left
		// out of the printout.
		if (v instanceof TextView && v.isShown()) System.out.println("   " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
	}
}
