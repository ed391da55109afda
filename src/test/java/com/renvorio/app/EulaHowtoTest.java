/*
 * Checks the licence and how-to screens through their own buttons under Robolectric. Accepting the
 * licence stores the eula_1 preference, starts the how-to action and finishes, and any later
 * launch forwards at once; cancelling stores nothing and starts nothing. The how-to screen pages
 * forward with its OK buttons and steps back with Back, and its last OK starts the game screen.
 */
package com.renvorio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EulaHowtoTest {

	@Test
	public void eulaAcceptOpensHowtoAndIsRemembered() {
		myEula eula = Robolectric.buildActivity(myEula.class).setup().get();
		assertEquals("LICENSE AGREEMENT - Word Urge v1.0", ((TextView) eula.findViewById(R.id.tvEulaTitle)).getText().toString());
		assertTrue(((TextView) eula.findViewById(R.id.tvEula)).getText().length() > 0);
		eula.findViewById(R.id.bEulaAccept).performClick();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(eula).getBoolean("eula_1", false));
		assertEquals("com.renvorio.app.MYHOWTO", shadowOf(eula).getNextStartedActivity().getAction());
		assertTrue(eula.isFinishing());

		// With eula_1 already stored, the screen forwards without any tap.
		myEula again = Robolectric.buildActivity(myEula.class).setup().get();
		assertEquals("com.renvorio.app.MYHOWTO", shadowOf(again).getNextStartedActivity().getAction());
		assertTrue(again.isFinishing());
	}

	@Test
	public void eulaCancelClosesWithoutAccepting() {
		myEula eula = Robolectric.buildActivity(myEula.class).setup().get();
		eula.findViewById(R.id.bEulaCancel).performClick();
		assertTrue(eula.isFinishing());
		assertEquals(null, shadowOf(eula).getNextStartedActivity());
		assertTrue(!PreferenceManager.getDefaultSharedPreferences(eula).getBoolean("eula_1", false));
	}

	@Test
	public void howtoPagesNextBackAndDone() {
		myHowto howto = Robolectric.buildActivity(myHowto.class).setup().get();
		assertEquals(howto.page1, howto.switcher.getCurrentView());
		howto.findViewById(R.id.bOk1).performClick();
		assertEquals(howto.page2, howto.switcher.getCurrentView());
		// Back on page two returns to page one; a second Back, on page one, finishes the activity.
		howto.onBackPressed();
		assertEquals(howto.page1, howto.switcher.getCurrentView());
		assertTrue(!howto.isFinishing());
		howto.onBackPressed();
		assertTrue(howto.isFinishing());

		// A fresh activity is needed because the first one has finished.
		myHowto second = Robolectric.buildActivity(myHowto.class).setup().get();
		second.findViewById(R.id.bOk1).performClick();
		second.findViewById(R.id.bOk2).performClick();
		assertEquals("com.renvorio.app.MYPLAY", shadowOf(second).getNextStartedActivity().getAction());
		assertTrue(second.isFinishing());
	}
}
