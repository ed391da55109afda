/*
 * Base for game-screen tests that drive myPlay through its own views and dialogs under
 * Robolectric. Each test first accepts the licence, then calls launch or resumeSavedRound to get a
 * started activity in play. From there it uses the helpers to tap tiles and dialog buttons,
 * advance the main looper's clock and read texts and drawables. Letters are coded 1 for a through
 * 26 for z, as in the activity's tile arrays, with 0 for an empty slot.
 */
package com.renvorio.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drives the game screen as a player does: menu buttons, tiles, Go, dialogs. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlayDriver {

	/** First puzzle id of each level and letter-count group, Basic 5 to Expert 7, then one past the last. */
	static final int[] GROUP_STARTS = {1, 1382, 5092, 8634, 10764, 15684, 20310, 24919, 31094, 37005};

	Context app;
	ActivityController<myPlay> ctrl;
	myPlay play;

	@Before
	public void acceptLicence() {
		app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(myEula.class).setup().get().findViewById(R.id.bEulaAccept).performClick();
	}

	void launch() {
		ctrl = Robolectric.buildActivity(myPlay.class).setup();
		play = ctrl.get();
	}

	/**
	 * Failing unless the view is enabled and shown keeps tests from tapping anything a player
	 * could not.
	 */
	void click(int id) {
		View v = play.findViewById(id);
		assertTrue(v.isEnabled() && v.isShown());
		v.performClick();
	}

	/**
	 * Advances the main looper's clock, running every timer callback that falls due within that
	 * span.
	 */
	void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Asserts that v has a size and lies inside its window, as laid out on the default screen. */
	static void assertInWindow(View v) {
		// Pending layout passes run first, so the sizes and positions read here are current.
		shadowOf(Looper.getMainLooper()).idle();
		int[] at = new int[2];
		v.getLocationInWindow(at);
		View window = v.getRootView();
		assertTrue(v.getWidth() > 0 && v.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
				&& at[0] + v.getWidth() <= window.getWidth() && at[1] + v.getHeight() <= window.getHeight());
	}

	/** Taps the tiles that spell word, then Go. */
	void submit(String word) {
		// Tiles already used hold 0, so a repeated letter finds the next tile with its code; for
		// example n gives 'n' - 'a' + 1 = 14.
		for (char ch : word.toCharArray()) {
			int i = 0;
			while (play.baseLetters[i] != ch - 'a' + 1) i++;
			play.baseImages[i].performClick();
		}
		click(R.id.ibGo);
	}

	/** Finds every word of the round. */
	void submitAll() {
		for (String w : Arrays.copyOf(play.words, play.wordCount)) submit(w);
	}

	/** Saves a round of puzzle id in progress the way onPause does, then comes back to it. */
	Puzzle resumeSavedRound(int id) {
		// Takes the stored row for id and writes it under the preference keys the activity
		// restores from, with 181 seconds left and no word found; the tap on Basic then resumes
		// that round.
		AssetDbHelper db = new AssetDbHelper(app, "android_puzzles3.db", 1);
		db.ensureDatabase();
		String saved = db.getPuzzle(id);
		Puzzle p = db.parsePuzzle(saved);
		SharedPreferences.Editor e = prefs().edit().putString("g_isGameOver", "false")
				.putString("g_isRoundOver", "false").putString("g_stPuzzleCurrent", saved)
				.putString("g_iNumLetters", "" + p.letters.length()).putString("g_iTimeRemain", "181")
				.putString("g_isWordFounds", "false~".repeat(p.words.split("~").length))
				.putString("g_isExWordFounds", "false~".repeat(p.bonusWords.split("~").length));
		for (int i = 0; i < p.letters.length(); i++) e.putString("g_iBaseLet" + i, "" + (p.letters.charAt(i) - 'a' + 1));
		e.commit();
		launch();
		click(R.id.ibGameBasic);
		return p;
	}

	SharedPreferences prefs() {
		return app.getSharedPreferences("WuApp", 0);
	}

	String text(int id) {
		return ((TextView) play.findViewById(id)).getText().toString();
	}

	int image(View v) {
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	void press(AlertDialog alert, int button) {
		alert.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	void quitGame() {
		click(R.id.ibMenu);
		click(R.id.ibGameAdvanced);
		// Menu then Advanced raises the quit alert, and its positive button ends the game.
		press(play.alerts[3], AlertDialog.BUTTON_POSITIVE);
	}

	void addPlayer(String name) {
		((EditText) play.dialogs[1].findViewById(R.id.etNewName)).setText(name);
		play.dialogs[1].findViewById(R.id.bAddNameOK).performClick();
	}

}
