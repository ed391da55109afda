/*
 * Plays whole games on myPlay through taps on its views and dialogs, using PlayDriver's helpers
 * and, for the network check, a stub puzzle server. Most tests resume the saved round of puzzle
 * 10, so the words and points they expect are fixed, while the new-game test checks only what
 * holds for any dealt puzzle. Timers advance only when a test idles the main looper, so clock
 * readings follow from the seconds idled.
 */
package com.renvorio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.PuzzleServer;

/** The game screen, driven as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest extends PlayDriver {

	@Test
	public void newGameDealsARandomPuzzleOfTheLevel() {
		launch();
		assertEquals("Select Game Level", text(R.id.tvSelectLevel));
		click(R.id.ibGameAdvanced);
		assertEquals(play.playView, play.viewSwitcher.getCurrentView());
		// Advanced deals a puzzle whose stored level is 2 and, in round 1, five letters.
		assertEquals(2, play.puzzle.level);
		assertEquals(5, play.numLetters);
		assertEquals("1", text(R.id.tvRound));
		assertEquals("Advanced Level", text(R.id.tvLevel));
		assertEquals("- ".repeat(play.words[0].length()), play.wordViews[0].getText().toString());
		char[] dealt = new char[5];
		for (int i = 0; i < 5; i++) dealt[i] = (char) ('a' - 1 + play.baseLetters[i]);
		char[] letters = play.puzzle.letters.toCharArray();
		Arrays.sort(dealt);
		Arrays.sort(letters);
		assertEquals(new String(letters), new String(dealt));
		// The first second still shows 3:00, so 61 seconds in, the clock reads 2:00.
		idle(1);
		assertEquals("3:00", text(R.id.tvTime));
		idle(60);
		assertEquals("2:00", text(R.id.tvTime));
	}

	// With saved scores: the change-player and add-player dialogs
	@Test
	public void timedLevelWithScoresAsksForThePlayerFirst() {
		resumeSavedRound(10);
		submit("spur");
		// Quitting a timed game that has points opens the add-player dialog.
		quitGame();
		// OK with an empty name leaves that dialog open.
		play.dialogs[1].findViewById(R.id.bAddNameOK).performClick();
		assertNotNull("an empty name does nothing", play.dialogs[1]);
		addPlayer("Ann");
		assertNull(play.dialogs[1]);
		assertEquals("Now playing: Ann", text(R.id.tvPlayName));
		assertEquals(View.VISIBLE, play.changePlayerButton.getVisibility());
		click(R.id.ibChangePlayer);
		play.dialogs[2].findViewById(R.id.bSkipScore).performClick();
		assertNull(play.dialogs[2]);

		click(R.id.ibMenu);
		// Now that a score is saved, a timed level stays on the menu and opens the change-player
		// dialog first.
		click(R.id.ibGameBasic);
		assertEquals(play.menuView, play.viewSwitcher.getCurrentView());
		assertEquals("          Change Player          ", ((TextView) play.dialogs[2].findViewById(R.id.tvPlayersHead)).getText());
		// rbPlayer5 lies beyond the one saved player's button, so the choice falls back to the
		// new-player label.
		play.dialogs[2].findViewById(R.id.rbPlayer5).performClick();
		play.dialogs[2].findViewById(R.id.bSaveScore).performClick();
		assertEquals(play.playView, play.viewSwitcher.getCurrentView());
		assertEquals("1", text(R.id.tvRound));
		assertEquals("Now playing: new player", text(R.id.tvPlayName));
		// The score to beat is the second field of the serialized table, the top row's score.
		assertEquals("Score to beat: " + play.serializePlayers().split("\\^")[1], text(R.id.tvScoreToBeat));
	}

	@Test
	public void tilesMoveBetweenRowsAndClearMixRedo() {
		resumeSavedRound(10);
		int first = play.baseLetters[0];
		// A used tile leaves 0 in its base slot, which is drawn with the empty-tile image.
		play.baseImages[0].performClick();
		assertEquals(first, play.usedLetters[0]);
		assertEquals(0, play.baseLetters[0]);
		assertEquals(R.drawable.bu_0, image(play.baseImages[0]));
		play.usedImages[0].performClick();
		assertEquals(first, play.baseLetters[0]);
		assertEquals(0, play.usedLetters[0]);

		play.baseImages[1].performClick();
		play.baseImages[2].performClick();
		click(R.id.ibClear);
		assertEquals("[0, 0, 0, 0, 0, 0, 0]", Arrays.toString(play.usedLetters));
		int[] before = play.baseLetters.clone();
		click(R.id.ibMix);
		int[] after = play.baseLetters.clone();
		Arrays.sort(before);
		Arrays.sort(after);
		assertEquals(Arrays.toString(before), Arrays.toString(after));

		submit("spur");
		// Redo brings back the last submitted word's tiles into the used row, in order.
		click(R.id.ibRedo);
		assertEquals("spur", "" + (char) ('a' - 1 + play.usedLetters[0]) + (char) ('a' - 1 + play.usedLetters[1])
				+ (char) ('a' - 1 + play.usedLetters[2]) + (char) ('a' - 1 + play.usedLetters[3]));
	}

	@Test
	public void submittedWordsScoreByKind() {
		resumeSavedRound(10);
		submit("run");
		// A valid three-letter word sets the good message and scores rankPoints[0].
		assertEquals(play.msgGood, play.messageCurrent);
		int three = play.rankPoints[0];
		assertEquals("" + three, text(R.id.tvScore));
		assertEquals("run", play.wordViews[1].getText().toString());
		// A repeat gets the have message; a non-word gets the bad message and adds nothing.
		submit("run");
		assertEquals(play.msgHave, play.messageCurrent);
		submit("nur");
		assertEquals(play.msgBad, play.messageCurrent);
		assertEquals("" + three, text(R.id.tvTotal));
		// pus is a bonus word, worth 30 bonus points and listed in the bonus column gridViews[5].
		submit("pus");
		assertEquals(play.msgBonus, play.messageCurrent);
		assertEquals("30", text(R.id.tvBonus));
		assertEquals("pus", play.gridViews[5][0].getText().toString());
		assertEquals("" + (three + 30), text(R.id.tvTotal));

		// One tile is too few for Go, which raises the more-letters alert instead of checking a
		// word.
		play.baseImages[0].performClick();
		click(R.id.ibGo);
		assertEquals("Please select more letters!", shadowOf(play.alerts[5]).getTitle());
		press(play.alerts[5], AlertDialog.BUTTON_POSITIVE);
		click(R.id.ibClear);

		assertFalse(play.moveOnButton.isEnabled());
		// spurn uses every tile and enables Move On, though run plus spurn is only 461, under 600.
		submit("spurn");
		assertTrue("a full-length word reaches the target", play.moveOnButton.isEnabled());
		for (String w : new String[] {"pun", "sun", "urn", "spur"}) submit(w);
		// Finding every word gives 1000 points, raises the bonus from 30 to 330 and ends the round
		// by itself.
		assertEquals("1000", text(R.id.tvScore));
		assertEquals("330", text(R.id.tvBonus));
		assertEquals("1330", text(R.id.tvTotal));
		assertTrue(play.roundOver);
		// The countdown is replaced by a BlinkTimer that flips bonusTimerStarted; after a second
		// the flag must have changed or be off.
		assertTrue(play.timer instanceof BlinkTimer);
		boolean blink = play.bonusTimerStarted;
		idle(1);
		assertFalse(blink == play.bonusTimerStarted && play.bonusTimerStarted);
	}

	@Test
	public void roundsEndByMoveOnOrTimeAndAMissedTargetEndsTheGame() {
		resumeSavedRound(10);
		submit("run");
		submit("spurn");
		// Move On, enabled by spurn, ends round 1 and reveals the missed words.
		click(R.id.ibMoveOn);
		assertTrue(play.roundOver);
		assertEquals(play.msgWellDone, play.messageCurrent);
		// Missed words such as pun take the skin's missed colour, and the row and tile images
		// switch to the re0_0 drawable.
		assertEquals("pun", play.wordViews[0].getText().toString());
		assertEquals(play.missedColors[play.skin], play.wordViews[0].getCurrentTextColor());
		assertEquals(View.VISIBLE, play.rowImages[0].getVisibility());
		assertEquals(R.drawable.re0_0, image(play.rowImages[0]));
		assertEquals(R.drawable.re0_0, image(play.usedImages[1]));
		assertEquals(View.VISIBLE, play.tapDefHint.getVisibility());

		// A second Move On deals round 2 with six letters and no points yet.
		click(R.id.ibMoveOn);
		assertFalse(play.roundOver);
		assertEquals("2", text(R.id.tvRound));
		assertEquals(6, play.puzzle.letters.length());
		assertFalse(play.moveOnButton.isEnabled());
		// Running out the clock without reaching the target ends the game: Go and Move On are
		// disabled, and New Game is enabled.
		idle(182);
		assertEquals("0:00", text(R.id.tvTime));
		assertEquals(play.msgGameOver, play.messageCurrent);
		assertTrue(play.newGameButton.isEnabled());
		assertFalse(play.moveOnButton.isEnabled());
		assertFalse(play.goButton.isEnabled());
	}

	@Test
	public void menuPausesResumeContinuesQuitAsks() {
		launch();
		click(R.id.ibGameBasic);
		// 11 seconds read 2:50 because the first second still shows 3:00.
		idle(11);
		assertEquals("2:50", text(R.id.tvTime));
		click(R.id.ibMenu);
		assertEquals(play.menuView, play.viewSwitcher.getCurrentView());
		assertEquals("New player", text(R.id.tvSelectLevel));
		// Thirty seconds on the menu do not run the clock, so one second after resuming it still
		// reads 2:50.
		idle(30);
		click(R.id.ibGameBasic);
		assertEquals(play.playView, play.viewSwitcher.getCurrentView());
		idle(1);
		assertEquals("2:50", text(R.id.tvTime));

		click(R.id.ibMenu);
		// Advanced during a game asks before quitting; No clears the alert and keeps the round
		// going.
		click(R.id.ibGameAdvanced);
		assertEquals("Are you sure you want to quit current game?", shadowOf(play.alerts[3]).getMessage());
		press(play.alerts[3], AlertDialog.BUTTON_NEGATIVE);
		assertNull(play.alerts[3]);
		assertFalse(play.roundOver);
		click(R.id.ibGameAdvanced);
		// Yes ends the game and shows the play view with the game-over message.
		press(play.alerts[3], AlertDialog.BUTTON_POSITIVE);
		assertEquals(play.playView, play.viewSwitcher.getCurrentView());
		assertEquals(play.msgGameOver, play.messageCurrent);
		assertTrue(play.newGameButton.isEnabled());
	}

	@Test
	public void highScoresAreSavedListedAndChecked() {
		resumeSavedRound(10);
		submit("run");
		// Ann's score will be her total after run alone.
		String annScore = text(R.id.tvTotal);
		quitGame();
		addPlayer("Ann");
		click(R.id.ibNewGame);
		submitAll();
		// Finding every word beats Ann, so quitting now opens the high-score dialog.
		quitGame();
		TextView head = (TextView) play.dialogs[0].findViewById(R.id.tvPlayersHead);
		assertTrue(head.getText().toString().startsWith("Congratulations on your high score of "));
		play.dialogs[0].findViewById(R.id.bAddPlayer).performClick();
		// Ann is already taken in timed mode, so the duplicate alert appears, and its OK brings
		// back the add-player dialog for Bob.
		addPlayer("Ann");
		assertEquals("Duplicate Name", shadowOf(play.alerts[1]).getTitle());
		press(play.alerts[1], AlertDialog.BUTTON_POSITIVE);
		addPlayer("Bob");
		play.dialogs[1] = null;

		click(R.id.ibMenu);
		click(R.id.ibScores);
		// The timed Basic table lists Bob above Ann, and the empty Advanced tab shows a blank
		// name.
		assertEquals("Bob", ((TextView) play.dialogs[3].findViewById(R.id.tvName0)).getText().toString());
		assertEquals("Ann", ((TextView) play.dialogs[3].findViewById(R.id.tvName1)).getText().toString());
		assertEquals(annScore, ((TextView) play.dialogs[3].findViewById(R.id.tvScore1)).getText().toString());
		play.dialogs[3].findViewById(R.id.ibScoreAdvanced).performClick();
		assertEquals(" ", ((TextView) play.dialogs[3].findViewById(R.id.tvName0)).getText().toString());
		play.dialogs[3].findViewById(R.id.bScoreOK).performClick();

		// An untimed Expert game is saved in the untimed table's Expert row, row 2.
		click(R.id.ibTimeMode);
		click(R.id.ibGameExpert);
		submit(play.words[0]);
		quitGame();
		addPlayer("Cy");
		click(R.id.ibMenu);
		click(R.id.ibScores);
		play.dialogs[3].findViewById(R.id.ibScoreUntimed).performClick();
		assertEquals("Expert", ((TextView) play.dialogs[3].findViewById(R.id.tvRank2)).getText().toString());
		assertEquals("Cy", ((TextView) play.dialogs[3].findViewById(R.id.tvName2)).getText().toString());
	}

	@Test
	public void tappingAWordAfterTheRoundShowsItsDefinition() {
		resumeSavedRound(10);
		// sup is a bonus word, and tapping a listed word during the round shows no definition.
		submit("sup");
		play.gridViews[0][0].performClick();
		assertNull("no definitions during the round", play.alerts[0]);
		submit("spurn");
		// Once the round ends, tapping spur shows its definitions-database entry as the alert
		// message; bonus words open definitions too.
		click(R.id.ibMoveOn);
		play.gridViews[1][0].performClick();
		AlertDialog alert = play.alerts[0];
		assertEquals("spur", shadowOf(alert).getTitle());
		String def = new AssetDbHelper(app, "android_defs3.db", 1).findDefinition("spur").def;
		assertEquals(def, shadowOf(alert).getMessage());
		press(alert, AlertDialog.BUTTON_POSITIVE);
		assertNull(play.alerts[0]);
		play.gridViews[5][0].performClick();
		assertEquals("sup", shadowOf(play.alerts[0]).getTitle());
	}

	// Native graphics measure text as a device does
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void soundTimerAndSkinSettings() {
		launch();
		click(R.id.ibSound);
		assertEquals(R.drawable.mb_j_sound_off, image(play.soundButton));
		click(R.id.ibSound);
		assertEquals(R.drawable.mb_j_sound_on, image(play.soundButton));
		// Timer off hides the clock in play, and the mode cannot be switched back while a game
		// runs.
		click(R.id.ibTimeMode);
		assertEquals(R.drawable.mb_j_timemode_off, image(play.timeButton));
		click(R.id.ibGameBasic);
		assertEquals(View.GONE, play.timeText.getVisibility());
		click(R.id.ibMenu);
		click(R.id.ibTimeMode);
		assertEquals("Cannot Change Timer", shadowOf(play.alerts[2]).getTitle());
		press(play.alerts[2], AlertDialog.BUTTON_POSITIVE);
		assertFalse(play.timeMode);

		click(R.id.ibSkins);
		// The last skin choice must lie inside the window when laid out with native text
		// measurement.
		assertInWindow(play.dialogs[6].findViewById(R.id.rbSkin3));
		// Choosing skin 0 closes the dialog and swaps the background and button drawables; Basic
		// shows resume because a game is in progress.
		play.dialogs[6].findViewById(R.id.rbSkin0).performClick();
		assertNull(play.dialogs[6]);
		assertEquals(R.drawable.bk_sand_800x460, shadowOf(play.menuView.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.bu_b_mix, image(play.mixButton));
		assertEquals(R.drawable.me_b_resumegame, image(play.basicButton));
	}

	@Test
	public void helpAboutCopyAndLike() {
		launch();
		click(R.id.ibHelp);
		TextView help = (TextView) play.dialogs[4].findViewById(R.id.tvHelpText1);
		assertTrue(help.getText().toString().contains("Object of the Game"));
		// A long press copies the help text to the clipboard.
		help.performLongClick();
		ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(help.getText().toString(), clip.getPrimaryClip().getItemAt(0).getText().toString());
		play.dialogs[4].findViewById(R.id.ivAbout).performClick();
		assertTrue(((TextView) play.dialogs[5].findViewById(R.id.tvAboutText)).getText().toString().startsWith("Word Urge 1.0"));
		play.dialogs[5].findViewById(R.id.bAboutOK).performClick();
		assertNull(play.dialogs[5]);

		// Like must be laid out inside the window, and it opens the game's page with a view
		// intent.
		assertInWindow(play.findViewById(R.id.ibLike));
		click(R.id.ibLike);
		Intent like = shadowOf(play).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, like.getAction());
		assertEquals("http://www.puzzlegame.example/", like.getDataString());
	}

	@Test
	public void leavingSavesTheGameAndComingBackRestoresIt() {
		resumeSavedRound(10);
		submit("run");
		submit("pus");
		play.baseImages[0].performClick();
		click(R.id.ibMenu);
		click(R.id.ibHelp);
		String letters = Arrays.toString(play.baseLetters) + Arrays.toString(play.usedLetters);
		// Pausing and stopping saves the game, closes open dialogs and records them in
		// stDialogData, one flag per dialog slot, with slot 4, help, set.
		ctrl.pause().stop();
		assertNull(play.dialogs[4]);
		assertEquals("0000100", prefs().getString("stDialogData", ""));

		// A new activity restores the found words, bonus words, total, both tile rows, the help
		// dialog and the menu view.
		launch();
		assertEquals("run", play.wordViews[1].getText().toString());
		assertEquals("pus", play.gridViews[5][0].getText().toString());
		assertEquals("" + (play.rankPoints[0] + 30), text(R.id.tvTotal));
		assertEquals(letters, Arrays.toString(play.baseLetters) + Arrays.toString(play.usedLetters));
		assertNotNull("the open help dialog comes back", play.dialogs[4]);
		assertTrue(play.dialogs[4].isShowing());
		assertEquals(play.menuView, play.viewSwitcher.getCurrentView());
	}

	/** Waits until the fetch tasks started so far have run; AsyncTask runs them in order. */
	static void awaitFetch() throws InterruptedException {
		// A latch counted down on the serial executor runs only after every task queued before it;
		// the wait gives up after 20 seconds.
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(20, TimeUnit.SECONDS));
	}

	@Test
	public void eachRoundPostsAndKeepsTheUserCodeTheServerGives() throws Exception {
		// The stub server listens on port 443 and is stopped in finally, so a failed assertion
		// cannot leave the port held.
		HttpsServer server = PuzzleServer.start(443);
		try {
			launch();
			// Before any round userId reads ID_UNKNOWN; starting a round posts to the server and
			// stores the code it returns.
			assertEquals("ID_UNKNOWN", play.userId);
			click(R.id.ibGameBasic);
			awaitFetch();
			String code = play.userId;
			assertNotEquals("ID_UNKNOWN", code);
			assertEquals("no paid upgrade", 1, play.upgradeState);

			submitAll();
			// Round 2 posts again and must keep the same code.
			click(R.id.ibMoveOn);
			assertEquals("2", text(R.id.tvRound));
			awaitFetch();
			assertEquals(code, play.userId);
		} finally {
			server.stop(0);
		}
	}
}
