/*
 * Checks myPlay's scoring, tile and score-table rules by calling its methods directly on a resumed
 * round of puzzle 10. Helpers overwrite the tile arrays and private fields so that each rule
 * starts from chosen values, and the assertions read what the methods leave behind.
 */
package com.renvorio.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the game screen rests on, in a round of puzzle 10 (nprsu). */
@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest extends PlayDriver {

	@Before
	public void resumeRound() {
		resumeSavedRound(10);
	}

	/**
	 * Reflection reaches fields the test cannot name directly, such as currentPlayers.
	 */
	void set(String name, Object value) throws Exception {
		Field f = myPlay.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(play, value);
	}

	void letters(int[] base, int[] used) {
		System.arraycopy(base, 0, play.baseLetters, 0, base.length);
		System.arraycopy(used, 0, play.usedLetters, 0, used.length);
		play.numLetters = base.length;
	}

	@Test
	public void rankPointsScaleToAThousandAndSkipMissingLengths() {
		// Each count times its rank points sums to about a thousand: 10×19 + 8×31 + 4×56 + 2×93 +
		// 1×155 = 1003.
		System.arraycopy(new int[] {10, 8, 4, 2, 1, 0}, 0, play.lengthCounts, 0, 6);
		play.computeRankPoints(play.puzzle);
		assertArrayEquals(new int[] {19, 31, 56, 93, 155}, play.rankPoints);
		// Lengths with no words get 0; here 3×167 + 1×500 = 1001.
		System.arraycopy(new int[] {3, 0, 1, 0, 0, 0}, 0, play.lengthCounts, 0, 6);
		play.computeRankPoints(play.puzzle);
		assertArrayEquals(new int[] {167, 0, 500, 0, 0}, play.rankPoints);
	}

	@Test
	public void targetIsSixHundredRoundPointsAndBonusWordsDoNotCount() {
		// Puzzle 10's own counts give 115 per three-letter word, 192 per four-letter word and 346
		// per five-letter word.
		assertArrayEquals(new int[] {115, 192, 346, 0, 0}, play.rankPoints);
		for (String w : new String[] {"run", "sun", "pun", "urn", "pus"}) submit(w);
		// pus is a bonus word, so only run, sun, pun and urn count: 4×115 = 460, under the 600
		// target.
		assertEquals("460", text(R.id.tvScore));
		assertFalse(play.moveOnButton.isEnabled());
		submit("spur");
		// spur adds 192 for 652, which enables Move On without ending the round.
		assertEquals("652", text(R.id.tvScore));
		assertTrue(play.moveOnButton.isEnabled());
		assertFalse(play.roundOver);
	}

	@Test
	public void sevenLetterPuzzlesNeedFourLettersOthersThree() {
		// Three used letters are too few for seven tiles and raise the explaining alert; a fourth
		// letter passes.
		letters(new int[] {0, 0, 0, 0, 5, 6, 7}, new int[] {1, 2, 3, 0, 0, 0, 0});
		assertFalse(play.hasEnoughLetters());
		assertEquals("You need at least 4 letters for a 7-letter puzzle.", org.robolectric.Shadows.shadowOf(play.alerts[5]).getMessage());
		play.usedLetters[3] = 4;
		assertTrue(play.hasEnoughLetters());
		letters(new int[] {0, 0, 3, 4, 5}, new int[] {1, 2, 0, 0, 0});
		assertFalse(play.hasEnoughLetters());
		play.usedLetters[2] = 3;
		assertTrue(play.hasEnoughLetters());
	}

	@Test
	public void tileMovesClearAndRedoKeepEveryLetterOnce() {
		letters(new int[] {0, 2, 0, 4, 5}, new int[] {1, 3, 0, 0, 0});
		// Returning used slot 0 puts its letter 1 into the first empty base slot, and the used row
		// closes up to the left.
		play.moveLetter(play.areaUsed, 0);
		assertEquals("[1, 2, 0, 4, 5]", Arrays.toString(Arrays.copyOf(play.baseLetters, 5)));
		assertEquals("[3, 0, 0, 0, 0]", Arrays.toString(Arrays.copyOf(play.usedLetters, 5)));
		// A tapped base tile goes to the end of the used row.
		play.moveLetter(play.areaBase, 4);
		assertEquals("[3, 5, 0, 0, 0]", Arrays.toString(Arrays.copyOf(play.usedLetters, 5)));
		// Clearing returns 3 to slot 2 and 5 to slot 4, filling the gaps, and reports false once
		// the used row is already empty.
		assertTrue(play.clearSelection(play.msgNone));
		assertEquals("[1, 2, 3, 4, 5]", Arrays.toString(Arrays.copyOf(play.baseLetters, 5)));
		assertFalse("nothing left to clear", play.clearSelection(play.msgNone));

		// An empty first saved slot means no saved word, so redo refuses.
		play.savedUsedLetters[0] = 0;
		assertFalse("nothing to redo", play.redoLetters());
		System.arraycopy(new int[] {0, 2, 0, 4, 0}, 0, play.savedBaseLetters, 0, 5);
		System.arraycopy(new int[] {5, 3, 1, 0, 0}, 0, play.savedUsedLetters, 0, 5);
		assertTrue(play.redoLetters());
		assertEquals("[5, 3, 1, 0, 0]", Arrays.toString(Arrays.copyOf(play.usedLetters, 5)));
		assertEquals("[0, 2, 0, 4, 0]", Arrays.toString(Arrays.copyOf(play.baseLetters, 5)));
	}

	@Test
	public void shuffleKeepsTheLettersPacksThemLeftAndSwapsTwo() {
		// Three letters with gaps are packed into slots 0 to 2 in some order, with zeros after
		// them.
		letters(new int[] {0, 7, 0, 9, 11, 0}, new int[6]);
		assertTrue(play.shuffleLetters());
		int[] packed = Arrays.copyOf(play.baseLetters, 6);
		assertEquals(0, packed[3] + packed[4] + packed[5]);
		Arrays.sort(packed, 0, 3);
		assertEquals("[7, 9, 11, 0, 0, 0]", Arrays.toString(packed));
		letters(new int[] {0, 7, 0, 9, 0}, new int[5]);
		// Two letters 7 and 9 pack left and then swap, giving 9, 7.
		play.shuffleLetters();
		assertEquals("[9, 7, 0, 0, 0]", Arrays.toString(Arrays.copyOf(play.baseLetters, 5)));
		letters(new int[] {0, 0, 0, 0, 0}, new int[5]);
		assertFalse(play.shuffleLetters());
	}

	@Test
	public void roundsDealFiveSixSixFiveSixSevenThenCycle() {
		// The counts run 5, 6, 6 for the first three rounds, then 5, 6, 7 repeats, and each dealt
		// puzzle has that many letters.
		play.resetGame();
		StringBuilder counts = new StringBuilder("" + play.numLetters);
		for (int r = 2; r <= 9; r++) {
			play.startNewRound();
			counts.append(play.numLetters);
			assertEquals(play.numLetters, play.puzzle.letters.length());
		}
		assertEquals("566567567", counts.toString());
	}

	@Test
	public void randomPuzzleIdsStayInTheirLevelAndLetterGroup() {
		for (int g = 0; g < 9; g++) {
			// Group g maps to level g / 3 and 5 + g % 3 letters; g = 4 is level 1 with six
			// letters, ids 10764 to 15683.
			play.level = g / 3;
			play.numLetters = 5 + g % 3;
			for (int i = 0; i < 300; i++) {
				int id = play.randomPuzzleIndex();
				assertTrue(id >= GROUP_STARTS[g] && id < GROUP_STARTS[g + 1]);
			}
		}
	}

	@Test
	public void scoreTablesSortFillAndSurviveTheirSavedForm() throws Exception {
		// Timed scores go to the level-1 table, sorted highest first and capped at five rows.
		play.timeMode = true;
		play.level = 1;
		String[] names = {"Ann", "Bob", "Cy", "Di", "Ed"};
		for (int i = 0; i < 5; i++) {
			play.selectedName = names[i];
			play.gamePoints = 100 * (i + 1);
			play.saveScore();
			play.sortScores();
		}
		assertEquals("Ed", play.playerNames[1][0]);
		assertEquals("Ann", play.playerNames[1][4]);
		// 250 lands between Cy's 300 and Bob's 200, pushing Ann's 100 out.
		play.selectedName = "Fay";
		play.gamePoints = 250;
		play.saveScore();
		play.sortScores();
		assertEquals("[Ed, Di, Cy, Fay, Bob]", Arrays.toString(play.playerNames[1]));
		// A known name replaces its row even with a lower score, so Di's 50 now sorts last.
		play.selectedName = "Di";
		play.gamePoints = 50;
		play.saveScore();
		play.sortScores();
		assertEquals("an existing name keeps one entry", "[Ed, Cy, Fay, Bob, Di]", Arrays.toString(play.playerNames[1]));

		// Untimed mode keeps one row per level, so Gus fills the level-1 row.
		play.timeMode = false;
		play.selectedName = "Gus";
		play.gamePoints = 70;
		play.saveScore();
		String players = play.serializePlayers();
		String untimed = play.serializeUntimed();
		// Both serialized strings survive a round trip through the preferences: reloading gives
		// five level-1 rows, none at level 0, and identical text.
		play.getSharedPreferences("WuApp", 0).edit().putString("stPlayerData", players).putString("stUntPlayerData", untimed).commit();
		play.scoreCounts[1] = 0;
		play.loadPlayerScores();
		play.loadUntimedPlayers();
		assertEquals(5, play.scoreCounts[1]);
		assertEquals(0, play.scoreCounts[0]);
		assertEquals(players, play.serializePlayers());
		assertEquals(untimed, play.serializeUntimed());
		assertTrue(untimed.startsWith(" ^0^0^ ^~Gus^70^"));
	}

	@Test
	public void scoreToBeatFollowsPlayerTableAndMode() throws Exception {
		play.getSharedPreferences("WuApp", 0).edit()
				.putString("stPlayerData", "A^500^3^d^~B^400^2^d^~C^300^2^d^~D^200^1^d^~E^100^1^d^~; ; ;")
				.putString("stUntPlayerData", "X^90^1^d^~ ^0^0^ ^~ ^0^0^ ^~").commit();
		play.loadPlayerScores();
		play.loadUntimedPlayers();
		play.level = 0;
		play.timeMode = true;
		set("currentPlayers", new String[] {"", "", ""});
		// With no current player, the score to beat is the table's lowest, E's 100.
		play.updateScoreToBeat();
		assertEquals("Score to beat: 100", play.scoreToBeatText.getText().toString());
		set("currentPlayers", new String[] {"B", "", ""});
		// A player who is on the table sees their own score.
		play.updateScoreToBeat();
		assertEquals("Score to beat: 400", play.scoreToBeatText.getText().toString());
		play.timeMode = false;
		play.updateScoreToBeat();
		assertEquals("Score to beat: 90", play.scoreToBeatText.getText().toString());
		play.level = 1;
		play.updateScoreToBeat();
		// An empty untimed row for level 1 hides the text.
		assertEquals(View.GONE, play.scoreToBeatText.getVisibility());
		assertEquals("Advanced Level", play.levelText.getText().toString());
		assertNull(play.alerts[5]);
	}
}
