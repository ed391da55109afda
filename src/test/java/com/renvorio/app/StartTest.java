/*
 * Checks the first run under Robolectric. Launching the main activity must leave the puzzle
 * database in place. Puzzles at the edges of each id group must carry the level and letter count
 * their group implies, and each of their words must have a definition. The splash must hand over
 * to the EULA screen, or straight to the play screen once the upgrade preference is set.
 */
package com.renvorio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void newInstallCopiesDatabasesThenOpensEulaAfterSplash() throws Exception {
		myMain main = Robolectric.buildActivity(myMain.class).setup().get();
		AssetDbHelper puzzles = new AssetDbHelper(main, "android_puzzles3.db", 1);
		assertTrue(puzzles.databaseExists());
		// id 15000 lies in the Advanced six-letter group
		Puzzle p = puzzles.parsePuzzle(puzzles.getPuzzle(15000));
		assertEquals(2, p.level);
		assertEquals(6, p.letters.length());
		String word = p.words.split("~")[0];
		assertTrue(new AssetDbHelper(main, "android_defs3.db", 1).findDefinition(word).def.length() > 0);

		assertFalse(main.isFinishing());
		Intent next = null;
		// Polls up to 100 rounds of 100 ms, about ten seconds, and stops at the first intent the
		// splash starts.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(main).getNextStartedActivity();
		}
		assertEquals("com.renvorio.app.MYEULA", next.getAction());
		assertTrue(main.isFinishing());
	}

	@Test
	public void eachGroupsPuzzlesHaveTheirLevelLettersAndDefinitions() {
		AssetDbHelper puzzles = new AssetDbHelper(RuntimeEnvironment.getApplication(), "android_puzzles3.db", 1);
		AssetDbHelper defs = new AssetDbHelper(RuntimeEnvironment.getApplication(), "android_defs3.db", 1);
		puzzles.ensureDatabase();
		defs.ensureDatabase();
		for (int g = 0; g < 9; g++) {
			// Only the first and last id of each group are read, because GROUP_STARTS[g + 1] is
			// where the next group begins; g = 8 therefore needs a tenth entry.
			for (int id : new int[] {PlayDriver.GROUP_STARTS[g], PlayDriver.GROUP_STARTS[g + 1] - 1}) {
				Puzzle p = puzzles.parsePuzzle(puzzles.getPuzzle(id));
				// Three groups share a level and letter counts cycle 5, 6, 7; for example, g = 7
				// gives level 3 with 7 letters.
				assertEquals(g / 3 + 1, p.level);
				assertEquals(5 + g % 3, p.letters.length());
				if (p.level == 3) assertTrue(p.bonusWords.isEmpty());
				// "~+" merges the empty field left when bonusWords is empty, so no empty word is
				// looked up.
				for (String w : (p.words + "~" + p.bonusWords).split("~+"))
					assertTrue(w, defs.findDefinition(w).def.length() > 0);
			}
		}
	}

	@Test
	public void afterAGameItOpensThePlayScreenAtOnce() {
		// The preference is committed before the activity is built, since the test expects setup
		// alone to start the play screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("WuApp", 0).edit().putString("g_iUpgradeState", "1").commit();
		myMain main = Robolectric.buildActivity(myMain.class).setup().get();
		assertEquals("com.renvorio.app.MYPLAY", shadowOf(main).getNextStartedActivity().getAction());
	}
}
