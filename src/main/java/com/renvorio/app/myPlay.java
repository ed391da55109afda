/*
 * Runs a word game in one activity: each round draws a random puzzle from a puzzle database, deals
 * five to seven letter tiles, and checks the words the player builds against the puzzle's word
 * list and bonus list. Points per word length come from computeRankPoints. Reaching roundTarget or
 * finding a full-length word passes the round; otherwise endRound ends the game and may offer to
 * save a high score. All game, view and score state lives in fields shared by every method.
 * onPause writes that state to shared preferences through saveState, and onResume rebuilds it
 * through restoreState and loadGameState, which need the views bound in onCreate.
 */
package com.renvorio.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

/**
 * Handles taps on the tiles and the play buttons itself, through onClick. The level, scores,
 * skins, sound, timer and help buttons go to menuClickListener instead, and each dialog uses its
 * own listener objects.
 */
public class myPlay extends Activity implements View.OnClickListener {

	//********************************************************************
	// declarations
	//********************************************************************	
	
	String versionName;
	/**
	 * Filled together with versionName by loadPackageInfo from the installed package. Both keep
	 * their default values if the package lookup fails.
	 */
	int versionCode;
	
	/**
	 * Created in onCreate before bindViews, which hands it to the menu buttons. If it were still
	 * null at that point, those buttons would get no listener.
	 */
	protected View.OnClickListener menuClickListener;
	
	/**
	 * The letter-tap sound plays from soundPool only once soundLoaded is true; until then
	 * playSound falls back to the click MediaPlayer. loadSounds sets soundLoaded to false and
	 * stores the id returned by load in soundId.
	 */
	SoundPool soundPool;
	int soundId;
	boolean soundLoaded;
	
	/**
	 * menuView and playView are the two children swapped by viewSwitcher. restoreState compares
	 * them with getNextView to decide which one must end up showing.
	 */
	View menuView;
	
	/**
	 * Puzzle words as split from the '~' list. Only the first wordCount entries belong to the
	 * current puzzle, because an empty list sets wordCount to 0 without clearing the array.
	 * gridColumns is how many word columns are shown, at most maxGridColumns.
	 */
	String[] words;
	int wordCount;
	int gridColumns;
	
	/**
	 * Extra valid words outside the puzzle list. Each one earns exWordBonus, and none of them
	 * counts toward roundTarget.
	 */
	String[] bonusWords;
	int bonusWordCount;
	
	/**
	 * Counts from 1 within a game. resetGame sets it to 0 so that the increment in startNewRound
	 * makes the first round 1.
	 */
	int round;
	int puzzleId;
	/**
	 * True between endRound and the next startNewRound. While it is set, the tiles and the mix,
	 * clear, redo and go buttons stay disabled and the answers stay shown.
	 */
	boolean roundOver;
	/**
	 * Score bookkeeping. savedPoints is gamePoints at the start of the round. roundPoints counts
	 * toward roundTarget. bonusPoints collects bonus-word and all-words points. gamePoints grows
	 * with both kinds, and when every word is found it is rebuilt as savedPoints + roundPoints +
	 * bonusPoints.
	 */
	int gamePoints;
	int roundPoints;
	int savedPoints;
	int bonusPoints;
	/**
	 * Set once the round has passed: by reaching roundTarget, by finding a numLetters-long word,
	 * or by finding every word. endRound reads it to tell a passed round from game over.
	 */
	boolean goNextRound;
	
	TextView levelLabel;	
	TextView scoreLabel;
	TextView scoreText;
	TextView bonusLabel;
	TextView bonusText;
	boolean bonusTimerStarted;
	
	/**
	 * Tile count of the current puzzle, 5 to 7 during play. The letter arrays are sized for
	 * letterSlots (7), and every loop over tiles stops at numLetters.
	 */
	int numLetters;
	
	TableRow wordsHeadRow;
	TableLayout wordsTable;
	TextView tapDefHint;
	TextView playerNameText;
	
	String currentPuzzle;
	Puzzle puzzle;
	
	ScrollView playView;
	
	/**
	 * Message codes from msgNone to msgBonus. updateMessage compares the two to know when the word
	 * row must be restored after a message.
	 */
	int messageCurrent, messagePrevious;

	TextView totalLabel;
	TextView totalText;
	TextView roundText;
	TextView scoreToBeatText;
 	TextView levelText;
	ImageView moreImage;
	/**
	 * True while the menu child of viewSwitcher is showing. It is saved, and restoreState uses it
	 * to reopen the same view after a finished round.
	 */
	boolean onMenuView;

	ImageButton basicButton;
	ImageButton advancedButton;
	ImageButton expertButton;
	ImageButton scoresButton;
	ImageButton skinsButton;
	ImageButton soundButton;
	ImageButton timeButton;
	ImageButton helpButton;
	ImageButton changePlayerButton;
	ImageButton likeButton;
	ImageButton mixButton;
	ImageButton clearButton;
	ImageButton redoButton;
	ImageButton goButton;
	ImageButton newGameButton;
	ImageButton moveOnButton;
	ImageButton menuButton;

	TextView timeLabel;
	TextView timeText;
	
	protected CountDownTimer timer;
	/**
	 * Seconds left in the round. stopTimer(resetTimeFlag) zeroes it; stopTimer(keepTimeFlag) keeps
	 * it, so that onMenuClick can restart the countdown from it.
	 */
	int timeRemaining;
	
	ViewSwitcher viewSwitcher;

	String userId;
	/**
	 * Read from preferences in restoreState, where a stored upgradeNone is turned into
	 * upgradeDone.
	 */
	int upgradeState;
	
	String signedData;
	String signature;
	
	/**
	 * Gate for every sound in playSound. It is toggled from the menu and saved as g_isSoundOn.
	 */
	private boolean soundOn;
	/**
	 * Timed games run a countdown and keep a five-slot score table per level; untimed games keep
	 * one record per level. It can only change while gameOver is set, as toggleTimeMode enforces.
	 */
	boolean timeMode;
	int level;
	/**
	 * Its saved default is true, so with no stored state the menu offers level selection.
	 * resetGame clears it, and endRound sets it when a round fails.
	 */
	private boolean gameOver;
	/**
	 * False while a finished game still has a score-saving step pending. checkScore clears it and
	 * startNewRound sets it. restoreState reruns checkScore when it was saved as false at game
	 * over.
	 */
	boolean scoreAdded;
	
	/**
	 * Both start null, which openDatabases takes as the sign that the databases are not open yet.
	 */
	private AssetDbHelper puzzleDb, defDb;
	/**
	 * scoreSlots (5) bounds each timed score table. scoreToBeat is the target score shown to the
	 * player, worked out in updateScoreToBeat.
	 */
	private int scoreSlots, scoreToBeat;

	/**
	 * The name picked in the player dialogs. newPlayerLabel in this field means no saved player,
	 * which updateSelectedPlayer turns into an empty current name.
	 */
	String selectedName;
	
	boolean pendingFlag;
	/**
	 * newScoreFlag is set by checkScore when it opens the add-player dialog with no record beaten.
	 * changePlayerFlag is set by onMenuClick when it opens the change-player dialog before a new
	 * game.
	 */
	boolean newScoreFlag;
	boolean changePlayerFlag;

	EditText newNameEdit;
	
	/**
	 * Set in onCreate before findGridViews, which uses 32 dip grid text instead of 16 when it is
	 * true.
	 */
	boolean largeScreen;
	
	/**
	 * Index 0 to 3 into every skin table built by initSkinResources. restoreState defaults it to
	 * 2.
	 */
	int skin;
	int skinIndex0 = 0;
	int skinIndex1 = 1;
	int skinIndex2 = 2;
	int skinIndex3 = 3;

	/**
	 * Each table below has one entry per skin, filled by initSkinResources and indexed by skin.
	 */
	int[] textColors; 
	int[] missedColors; 
	int[] backgrounds; 
	int[] levelBasicImages;
	int[] levelAdvancedImages;
	int[] levelExpertImages;
	int[] resumeImages;
	int[] quitImages;
	int[] scoresImages;
	int[] colorsImages;
	int[] soundOffImages;
	int[] soundOnImages;
	int[] timeOffImages;
	int[] timeOnImages;
	int[] helpImages;
	int[] aboutImages;
	int[] mixImages;
	int[] clearImages;
	int[] redoImages;
	int[] goImages;
	int[] mixAltImages;
	int[] clearAltImages;
	int[] redoAltImages;
	int[] goAltImages;
	int[] newGameImages;
	int[] newGameAltImages;
	int[] moveOnImages;
	int[] moveOnAltImages;
	int[] nextRoundImages;
	int[] menuImages;
	int[] moreImages;
	int[] changeImages;
	int[] pauseImages;
	
	/**
	 * Score-dialog tab icons. The full icon marks the table being shown, and the shadow versions
	 * mark the others (see updateScoreTable).
	 */
	int[] basicIcons;
	int[] advancedIcons;
	int[] expertIcons;
	int[] untimedIcons;
	int[] basicShadows;
	int[] advancedShadows;
	int[] expertShadows;
	int[] untimedShadows;

	int upgradeNone = 0;
	int upgradeDone = 1;
	int stateTwo = 2;
	
	/**
	 * Three play levels (0 basic, 1 advanced, 2 expert), used as the first index of every
	 * per-level table.
	 */
	int levelCount = 3;
	int soundCount = 12;

	/**
	 * Indexes into mediaPlayers, one per sound loaded in loadSounds.
	 */
	int soundClick = 0;
	int soundTick = 1;
	int soundMix = 2;
	int soundRedo = 3;
	int soundClear = 4;
	int soundMoveOn = 5;
	int soundGameOver = 6;
	int soundTargetHit = 7;
	int soundAllWords = 8;
	int soundGood = 9;
	int soundBonus = 10;
	int soundBad = 11;
	
	MediaPlayer[] mediaPlayers;
	
	/**
	 * Equal to soundCount, so it lies outside mediaPlayers. playSound treats it as the request for
	 * the pooled letter sound.
	 */
	int soundLetterIndex = 12;
	
	/**
	 * Dialog slots: 0 save score, 1 add player, 2 change player, 3 scores, 4 help, 5 about, 6
	 * skins. Whether each slot holds a reference is saved by dialogStateString and replayed by
	 * restoreState.
	 */
	int dialogCount = 7;
	Dialog[] dialogs;

	/**
	 * Alert slots used here: 0 definition, 1 duplicate name, 2 refused timer switch, 3 quit
	 * confirmation, 5 too few letters.
	 */
	int alertCount = 6;
	AlertDialog[] alerts;

	/**
	 * These size the per-puzzle flag and view arrays, so a puzzle must not list more words or
	 * bonus words than these.
	 */
	int maxWords = 30;
	int maxBonusWords = 54;
	/**
	 * letterSlots is the largest tile count. maxGridColumns is the most word columns the grid has
	 * views for.
	 */
	int letterSlots = 7;
	int maxGridColumns = 16;
	int extraSlots = 12;
	
	/**
	 * Area codes passed to moveLetter and refreshLetters. Base is the row of unused tiles; used is
	 * the row forming the word.
	 */
	int areaBase = 0;
	int areaUsed = 1;

	/**
	 * rankCount covers word lengths 3 to 7, with one point value each. gridRows adds a sixth grid
	 * row that shows found bonus words.
	 */
	int rankCount = 5;
	int gridRows = 6;

	/**
	 * exWordBonus is added per bonus word. roundTarget is the number of round points needed to
	 * pass. maxRoundPoints is what all puzzle words together are worth (see computeRankPoints).
	 * roundSeconds is the countdown length.
	 */
	int exWordBonus = 30;
	int roundTarget = 600;
	int maxRoundPoints = 1000;
	int recordBufferSize = 300;
	int roundSeconds = 181;

	/**
	 * Arguments for stopTimer: resetTimeFlag zeroes timeRemaining, and keepTimeFlag leaves it as
	 * it is.
	 */
	boolean resetTimeFlag = true;
	boolean keepTimeFlag = false;
	boolean trueFlag = true;
	boolean falseFlag = false;
	
	/**
	 * Codes for messageCurrent. updateMessage maps codes 1 to 7 to an image, and code 0 to no
	 * message.
	 */
	int msgNone = 0;
	int msgGood = 1;
	int msgHave = 2;
	int msgBad = 3;
	int msgGameOver = 4;
	int msgWellDone = 5;
	int msgGreatJob = 6;
	int msgBonus = 7;
	
	int stateIdle = 0;
	int stateSelected = 1;
	int stateFinished = 2;

	/**
	 * Reward images per level in letterImageIds. Only 30 row views exist, so index 30 appears only
	 * through updateHint.
	 */
	int rowImageSlots = 31;
	
	TableRow[] rowLayouts;
	ImageView[] rowImages;
	
	/**
	 * Tile letter codes: 0 is an empty slot and 1 to 26 are a to z, as in the lookup string used
	 * by submitWord and startNewRound. usedLetters is kept packed from slot 0, so its first 0 ends
	 * the word.
	 */
	int[] baseLetters;
	int[] usedLetters;
	
	/**
	 * Copies of both rows, taken by submitWord just before the tiles go back. redoLetters restores
	 * them, and savedUsedLetters[0] == 0 means there is nothing to redo.
	 */
	int[] savedBaseLetters;
	int[] savedUsedLetters;
	
	ImageView[] baseImages;
	ImageView[] usedImages;
	
	/**
	 * letterDrawables[code] is the tile image for that letter code, with entry 0 the empty tile.
	 */
	int[] letterDrawables;

	/**
	 * gridViews[r][c] is the cell in column c of row r. Rows 0 to 4 hold words of length r+3; row
	 * 5 holds found bonus words.
	 */
	TextView[][] gridViews;
	/**
	 * Word counts per length, 3 to 8, set by setupGrid. computeRankPoints reads only the first
	 * five.
	 */
	int[] lengthCounts;
	TableRow[] gridColumnRows; 
	TextView[] rowLabels;
	
	/**
	 * wordFound and wordViews run parallel to words, and foundWords counts the true flags.
	 */
	boolean[] wordFound;
	int foundWords;
	TextView[] wordViews;

	/**
	 * bonusFound runs parallel to bonusWords. bonusFoundWords and bonusViews are in the order the
	 * bonus words were found; a bonusViews entry is the grid cell showing that word, or null.
	 */
	int bonusFoundCount;
	boolean[] bonusFound;
	TextView[] bonusViews;
	String[] bonusFoundWords;

	/**
	 * Points per found word, indexed by word length minus 3, set by computeRankPoints.
	 */
	int[] rankPoints;
	
	/**
	 * scoreCounts[level] is how many of the scoreSlots records are in use; the records beyond it
	 * hold blanks. currentPlayers[level] is that level's player, or an empty string for a new
	 * player.
	 */
	int[] scoreCounts;
	private String[] currentPlayers;
	
	// [levelCount][scoreSlots]
	String[][] playerNames;
	/**
	 * These four tables run in parallel. sortScores reorders all of them together by descending
	 * score.
	 */
	private int[][] playerScores;
	private int[][] playerRounds;
	private String[][] playerDates;

	/**
	 * Untimed mode keeps one record per level. A score of 0 marks an empty record, and
	 * updateScoreTable and updateScoreToBeat treat it as no score.
	 */
	private String[] untimedNames;
	private int[] untimedScores;
	private int[] untimedRounds;
	private String[] untimedDates;

	/**
	 * Shown on the extra radio button of the player dialogs, and also used as a sentinel value in
	 * selectedName.
	 */
	String newPlayerLabel;
	boolean hintShown;
	
	boolean timerFlag;
	
	/**
	 * Per-level reward images and their shadow versions, 31 of each, filled in bindRowViews.
	 */
	int[][] letterImageIds;
	int[][] letterShadowIds;
		
	/**
	 * Only arrays and counters are set up here. The views that fill them can be looked up only
	 * after setContentView, so onCreate binds them.
	 */
	public myPlay() {
		
		//******************************************************************
		// initialization
		//******************************************************************	
		
		mediaPlayers = new MediaPlayer[soundCount];

	    // Dialogs
		dialogs = new Dialog[dialogCount];

		alerts = new AlertDialog[alertCount];

	    // Letter rows
		rowLayouts = new TableRow[5];
	    rowImages = new ImageView[rowImageSlots];

	    // letters
	    baseLetters = new int[letterSlots];
	    usedLetters = new int[letterSlots];
	    
	    savedBaseLetters = new int[letterSlots];
	    savedUsedLetters = new int[letterSlots];
	
	    baseImages = new ImageView[letterSlots];
	    usedImages = new ImageView[letterSlots];
	    
	    // 27 tile images: the empty tile plus one per letter.
	    letterDrawables = new int[27];

	    // grid
	    gridViews = new TextView[gridRows][maxGridColumns+1];
	    // Six entries, for word lengths 3 to 8.
	    lengthCounts = new int[6];

	  	gridColumnRows = new TableRow[maxGridColumns+1]; 
	  	rowLabels = new TextView[gridRows];
	    
	  	// words
	    wordFound = new boolean[maxWords];
	    foundWords = 0;
	    wordViews = new TextView[maxWords];

	    bonusFoundCount = 0;
	    bonusFound = new boolean[maxBonusWords];
	    bonusViews = new TextView[maxBonusWords];
	    
	    bonusFoundWords = new String[maxBonusWords];

	    rankPoints = new int[rankCount];

	    // high scores
		scoreSlots = 5;		
		scoreCounts = new int[levelCount];
		currentPlayers = new String[levelCount];
		// The first index is the play level (0 to 2).
		playerNames = new String[levelCount][scoreSlots];
		playerScores = new int[levelCount][scoreSlots];
		playerRounds = new int[levelCount][scoreSlots];
		playerDates = new String[levelCount][scoreSlots];
	
		// untimed
		untimedNames = new String[levelCount];
		untimedScores = new int[levelCount];
		untimedRounds = new int[levelCount];
		untimedDates = new String[levelCount];
		
		newPlayerLabel = "New player";
			   	
	  	// hints
	    hintShown = false;
	    timerFlag = false;
	    
	    letterImageIds = new int[levelCount][rowImageSlots];
	    letterShadowIds = new int[levelCount][rowImageSlots];
	    
	}
	
	/**
	 * Masks out the size bits of screenLayout, so both large and extra-large screens compare at or
	 * above SCREENLAYOUT_SIZE_LARGE.
	 */
	public boolean isLargeScreen(Context context) {
		return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
	}

	private void loadPackageInfo() {
		
		// If the package cannot be found, the exception is ignored, and versionName and
		// versionCode keep their current values.
		try {
			PackageInfo myPackageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(),
					PackageManager.GET_META_DATA);
			versionCode=myPackageInfo.versionCode;
			versionName=myPackageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
				
	}
	
	/**
	 * Called from endRound when every puzzle word was found and the game is not over. roundOver is
	 * still false at that call, so the all-words sound plays. The countdown has already been
	 * cancelled, and the new BlinkTimer replaces it in the timer field, so a later stopTimer
	 * cancels the blink timer instead.
	 */
	void startBonusTimer() {
		bonusTimerStarted = true;
		if (!roundOver) playSound(soundAllWords);
		// 1200 ms in total, with a tick every 200 ms.
		timer = new BlinkTimer(this, 1200L, 200L);
		timer.start();
	}
	
	/**
	 * Writes every puzzle word into its cell and colours the words never found with the skin's
	 * missed colour. It then clears cell backgrounds across the visible grid.
	 */
	void showAnswers() {

		// Found words already show their text; this step also replaces the dashes of missed words.
		for (int i=0; i<wordCount; i++) {
			wordViews[i].setText(words[i]);
			if (!wordFound[i]) wordViews[i].setTextColor(missedColors[skin]);
		}

		if (level!=2) {
			for (int i=0; i<bonusFoundCount; i++) {
			}
		}

		for (int r=0; r<gridRows; r++) {
			for (int c=0; c<gridColumns; c++) {
				gridViews[r][c].setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}
	
	/**
	 * Shows tile slots 5 and 6 only for 6- and 7-letter puzzles. Any other numLetters leaves their
	 * visibility unchanged.
	 */
	void updateLetterBoxes() {
		switch(numLetters) {
		case 5:
			baseImages[5].setVisibility(View.GONE);
			usedImages[5].setVisibility(View.GONE);
			baseImages[6].setVisibility(View.GONE);
			usedImages[6].setVisibility(View.GONE);
			break;
			
		case 6:
			baseImages[5].setVisibility(View.VISIBLE);
			usedImages[5].setVisibility(View.VISIBLE);
			baseImages[6].setVisibility(View.GONE);
			usedImages[6].setVisibility(View.GONE);
			break;

		case 7:
			baseImages[5].setVisibility(View.VISIBLE);
			usedImages[5].setVisibility(View.VISIBLE);
			baseImages[6].setVisibility(View.VISIBLE);
			usedImages[6].setVisibility(View.VISIBLE);
			break;
		}			
	}

	/**
	 * During a running timed round the button shows the pause image, since showMenu stops the
	 * countdown. Otherwise it shows the plain menu image.
	 */
	void updateMenuButton() {
		if (roundOver) {
			menuButton.setImageResource(menuImages[skin]);
		}
		else if (timeMode) {
			menuButton.setImageResource(pauseImages[skin]);
		}
		else { 
			menuButton.setImageResource(menuImages[skin]);
		}
		
	}
	
	/**
	 * Green behind the round score once the round has passed, and red behind the bonus when it is
	 * above 0.
	 */
	void updateScoreLabels() {
		if (goNextRound) {
			scoreText.setBackgroundColor(Color.parseColor("#66ff00"));
		}
		else {
			scoreText.setBackgroundColor(Color.TRANSPARENT);
		}
		if (bonusPoints>0) bonusText.setBackgroundColor(Color.parseColor("#ff6666"));
		else bonusText.setBackgroundColor(Color.TRANSPARENT);
		scoreText.setText(Integer.toString(roundPoints));
		totalText.setText(Integer.toString(gamePoints));
		bonusText.setText(Integer.toString(bonusPoints));
	}
	
	/**
	 * Disabled after game over and before the round has passed. Once the round has passed it reads
	 * move on during the round and next round after it.
	 */
	void updateMoveOnButton() {
		if (gameOver) {
			moveOnButton.setImageResource(moveOnAltImages[skin]);
			moveOnButton.setEnabled(false);
		}
		else {
			if (goNextRound) {
				moveOnButton.setEnabled(true);
				if (roundOver) {
					moveOnButton.setImageResource(nextRoundImages[skin]);
				}
				else {
					moveOnButton.setImageResource(moveOnImages[skin]);
				}
				
			}
			else {
				moveOnButton.setEnabled(false);
				moveOnButton.setImageResource(moveOnAltImages[skin]);
			}
		}
	}
	
	/**
	 * Picks the image for messageCurrent, then shows it in used slot 0 with the other used slots
	 * hidden, so the message covers the word row.
	 */
	void updateMessage() {
		int mId = 0;
		
		switch(messageCurrent) {
		case 1: mId = R.drawable.mgw_good; break;
		case 2: mId = R.drawable.mgw_have; break;
		case 3: mId = R.drawable.mgw_bad; break;
		case 4: mId = R.drawable.mgf_gameover; break;
		case 5: mId = R.drawable.mgf_welldone; break;
		case 6: mId = R.drawable.mgf_greatjob; break;
		case 7: mId = R.drawable.mgw_bonus; break;	
		}
		
		// Back to no message: slot 0 gets the empty tile and the other slots return. This happens
		// only on the change away from a message, so a tile already drawn in slot 0 is not blanked
		// by a repeated no-message call.
		if (messageCurrent==msgNone) {
			if (messagePrevious!=msgNone) {
				usedImages[0].setImageResource(letterDrawables[0]);
				for (int i=1; i<numLetters; i++) {
					usedImages[i].setVisibility(View.VISIBLE);
				}
			}
		}
		else{
			usedImages[0].setImageResource(mId);
			for(int i=1;i<numLetters; i++) {
				usedImages[i].setVisibility(View.GONE);
			}
		}
		// Remembered so the next call can detect a change back to no message.
		messagePrevious=messageCurrent;
	}

	/**
	 * Binds the seven tile views of each row and fills letterDrawables. bindViews calls it before
	 * giving the tiles their listeners.
	 */
	void bindLetterViews() {
		// Find all the letters
	    baseImages[0]= (ImageView) findViewById(R.id.ivLetBase0);
	    baseImages[1]= (ImageView) findViewById(R.id.ivLetBase1);
	    baseImages[2]= (ImageView) findViewById(R.id.ivLetBase2);
	    baseImages[3]= (ImageView) findViewById(R.id.ivLetBase3);
	    baseImages[4]= (ImageView) findViewById(R.id.ivLetBase4);
	    baseImages[5]= (ImageView) findViewById(R.id.ivLetBase5);
	    baseImages[6]= (ImageView) findViewById(R.id.ivLetBase6);
	    
	    usedImages[0]= (ImageView) findViewById(R.id.ivLetUsed0);
	    usedImages[1]= (ImageView) findViewById(R.id.ivLetUsed1);
	    usedImages[2]= (ImageView) findViewById(R.id.ivLetUsed2);
	    usedImages[3]= (ImageView) findViewById(R.id.ivLetUsed3);
	    usedImages[4]= (ImageView) findViewById(R.id.ivLetUsed4);
	    usedImages[5]= (ImageView) findViewById(R.id.ivLetUsed5);
	    usedImages[6]= (ImageView) findViewById(R.id.ivLetUsed6);	    
	    	
	    // Index 0 is the empty tile; index n is the tile for the n-th letter of the alphabet.
	    letterDrawables[0]=R.drawable.bu_0;
	    letterDrawables[1]=R.drawable.bu_aa;
	    letterDrawables[2]=R.drawable.bu_ab;
	    letterDrawables[3]=R.drawable.bu_ac;
	    letterDrawables[4]=R.drawable.bu_ad;
	    letterDrawables[5]=R.drawable.bu_ae;
	    letterDrawables[6]=R.drawable.bu_af;
	    letterDrawables[7]=R.drawable.bu_ag;
	    letterDrawables[8]=R.drawable.bu_ah;
	    letterDrawables[9]=R.drawable.bu_ai;
	    letterDrawables[10]=R.drawable.bu_aj;
	    letterDrawables[11]=R.drawable.bu_ak;
	    letterDrawables[12]=R.drawable.bu_al;
	    letterDrawables[13]=R.drawable.bu_am;
	    letterDrawables[14]=R.drawable.bu_an;
	    letterDrawables[15]=R.drawable.bu_ao;
	    letterDrawables[16]=R.drawable.bu_ap;
	    letterDrawables[17]=R.drawable.bu_aq;
	    letterDrawables[18]=R.drawable.bu_ar;
	    letterDrawables[19]=R.drawable.bu_as;
	    letterDrawables[20]=R.drawable.bu_at;
	    letterDrawables[21]=R.drawable.bu_au;
	    letterDrawables[22]=R.drawable.bu_av;
	    letterDrawables[23]=R.drawable.bu_aw;
	    letterDrawables[24]=R.drawable.bu_ax;
	    letterDrawables[25]=R.drawable.bu_ay;
	    letterDrawables[26]=R.drawable.bu_az;	    

	}
	
	/**
	 * After a round ends, shows a reward image in used slot 1: this round's image if the round
	 * passed, otherwise the last image earned. During play, slot 1 returns to the empty tile.
	 */
	void updateHint() {

		int index;

		if (roundOver) {
			// Passed round: index round-1, capped at 30. A passed round 4 gives index 3.
			if (goNextRound) {
				if (round < rowImageSlots) {
					index = round - 1;
				}
				else index = rowImageSlots - 1;
			}
			else {
				// Failed round: index round-2 (the last passed round), capped at 30, or 0 in round
				// 1. A failed round 4 gives index 2.
				if (round > 1) {
					if (round < rowImageSlots+1) {
						index = round - 2;
					}
					else index = rowImageSlots - 1;
				}
				else index = 0;
			}
			// Made visible here because updateMessage hides slot 1 while a message is showing.
			usedImages[1].setVisibility(View.VISIBLE);
			usedImages[1].setImageResource(letterImageIds[level][index]);

			hintShown = true;
		}
		else {
			usedImages[1].setImageResource(letterDrawables[0]);
			hintShown = false;
		}

	}

	/**
	 * Lays out the reward strip: images for rounds already passed, then this round's slot as
	 * earned, as a shadow or hidden, then the rest hidden. With round 3 in progress, slots 0 and 1
	 * show images, slot 2 a shadow, and slots 3 to 29 are hidden. Once round 3 passes, slot 2
	 * shows its image.
	 */
	void updateRowImages() {

		int last, last2;
		
		// last is the number of earlier rounds to draw, capped at 30 so that index 29 is the last
		// row view touched.
		if (round < rowImageSlots) {
			last = round - 1;
		}
		else last = rowImageSlots - 1;
			
		for (int i=0; i < last; i++ ){
			rowImages[i].setVisibility(View.VISIBLE);
			rowImages[i].setImageResource(letterImageIds[level][i]);
		}

		// Passed round: this round's image is drawn. From round 31 on there is no row view left,
		// so nothing more is drawn.
		if (goNextRound) {
			if (round < rowImageSlots) {
				rowImages[round - 1].setVisibility(View.VISIBLE);
				rowImages[round - 1].setImageResource(letterImageIds[level][round - 1]);
				last2=round;
			}
			else last2 = last;
		}
		else {
			// Failed round: this round's slot is hidden along with the rest.
			if (roundOver) {
				last2 = round - 1;
			}
			else {
				// In play: this round's shadow is shown, as the image still to be won.
				if (round < rowImageSlots) {
					rowImages[round - 1].setVisibility(View.VISIBLE);
					rowImages[round - 1].setImageResource(letterShadowIds[level][round - 1]);
				}
				last2=round;
			}
		}
		// Hides the remaining slots up to index 29, the last row view.
		for (int i=last2; i<rowImageSlots-1; i++ ){
			rowImages[i].setVisibility(View.GONE);
		}
	}
		
	/**
	 * Binds the five rows and the 30 row image views, then fills the reward and shadow tables with
	 * 31 entries per level.
	 */
	void bindRowViews() {
		
		// rows
		rowLayouts[0]= (TableRow) findViewById(R.id.rwRow0);
		rowLayouts[1]= (TableRow) findViewById(R.id.rwRow1);
		rowLayouts[2]= (TableRow) findViewById(R.id.rwRow2);
		rowLayouts[3]= (TableRow) findViewById(R.id.rwRow3);
		rowLayouts[4]= (TableRow) findViewById(R.id.rwRow4);
		    
		// row images
	    rowImages[0]= (ImageView) findViewById(R.id.rw0);
	    rowImages[1]= (ImageView) findViewById(R.id.rw1);
	    rowImages[2]= (ImageView) findViewById(R.id.rw2);
	    rowImages[3]= (ImageView) findViewById(R.id.rw3);
	    rowImages[4]= (ImageView) findViewById(R.id.rw4);
	    rowImages[5]= (ImageView) findViewById(R.id.rw5);
	    rowImages[6]= (ImageView) findViewById(R.id.rw6);
	    rowImages[7]= (ImageView) findViewById(R.id.rw7);
	    rowImages[8]= (ImageView) findViewById(R.id.rw8);
	    rowImages[9]= (ImageView) findViewById(R.id.rw9);
	    
	    rowImages[10]= (ImageView) findViewById(R.id.rw10);
	    rowImages[11]= (ImageView) findViewById(R.id.rw11);
	    rowImages[12]= (ImageView) findViewById(R.id.rw12);
	    rowImages[13]= (ImageView) findViewById(R.id.rw13);
	    rowImages[14]= (ImageView) findViewById(R.id.rw14);
	    rowImages[15]= (ImageView) findViewById(R.id.rw15);
	    rowImages[16]= (ImageView) findViewById(R.id.rw16);
	    rowImages[17]= (ImageView) findViewById(R.id.rw17);
	    rowImages[18]= (ImageView) findViewById(R.id.rw18);
	    rowImages[19]= (ImageView) findViewById(R.id.rw19);
	    
	    rowImages[20]= (ImageView) findViewById(R.id.rw20);
	    rowImages[21]= (ImageView) findViewById(R.id.rw21);
	    rowImages[22]= (ImageView) findViewById(R.id.rw22);
	    rowImages[23]= (ImageView) findViewById(R.id.rw23);
	    rowImages[24]= (ImageView) findViewById(R.id.rw24);
	    rowImages[25]= (ImageView) findViewById(R.id.rw25);
	    rowImages[26]= (ImageView) findViewById(R.id.rw26);
	    rowImages[27]= (ImageView) findViewById(R.id.rw27);
	    rowImages[28]= (ImageView) findViewById(R.id.rw28);
	    rowImages[29]= (ImageView) findViewById(R.id.rw29);

	    letterImageIds[0][0]=R.drawable.re0_0;
	    letterImageIds[0][1]=R.drawable.re0_1;
	    letterImageIds[0][2]=R.drawable.re0_2;
	    letterImageIds[0][3]=R.drawable.re0_3;
	    letterImageIds[0][4]=R.drawable.re0_4;
	    letterImageIds[0][5]=R.drawable.re0_5;
	    letterImageIds[0][6]=R.drawable.re0_6;
	    letterImageIds[0][7]=R.drawable.re0_7;
	    letterImageIds[0][8]=R.drawable.re0_8;
	    letterImageIds[0][9]=R.drawable.re0_9;
	    letterImageIds[0][10]=R.drawable.re0_10;
	    letterImageIds[0][11]=R.drawable.re0_11;
	    letterImageIds[0][12]=R.drawable.re0_12;
	    letterImageIds[0][13]=R.drawable.re0_13;
	    letterImageIds[0][14]=R.drawable.re0_14;
	    letterImageIds[0][15]=R.drawable.re0_15;
	    letterImageIds[0][16]=R.drawable.re0_16;
	    letterImageIds[0][17]=R.drawable.re0_17;
	    letterImageIds[0][18]=R.drawable.re0_18;
	    letterImageIds[0][19]=R.drawable.re0_19;
	    letterImageIds[0][20]=R.drawable.re0_20;
	    letterImageIds[0][21]=R.drawable.re0_21;
	    letterImageIds[0][22]=R.drawable.re0_22;
	    letterImageIds[0][23]=R.drawable.re0_23;
	    letterImageIds[0][24]=R.drawable.re0_24;
	    letterImageIds[0][25]=R.drawable.re0_25;
	    letterImageIds[0][26]=R.drawable.re0_26;
	    letterImageIds[0][27]=R.drawable.re0_27;
	    letterImageIds[0][28]=R.drawable.re0_28;
	    letterImageIds[0][29]=R.drawable.re0_29;
	    letterImageIds[0][30]=R.drawable.re0_30;

	    letterShadowIds[0][0]=R.drawable.re0_0sh;
	    letterShadowIds[0][1]=R.drawable.re0_1sh;
	    letterShadowIds[0][2]=R.drawable.re0_2sh;
	    letterShadowIds[0][3]=R.drawable.re0_3sh;
	    letterShadowIds[0][4]=R.drawable.re0_4sh;
	    letterShadowIds[0][5]=R.drawable.re0_5sh;
	    letterShadowIds[0][6]=R.drawable.re0_6sh;
	    letterShadowIds[0][7]=R.drawable.re0_7sh;
	    letterShadowIds[0][8]=R.drawable.re0_8sh;
	    letterShadowIds[0][9]=R.drawable.re0_9sh;
	    letterShadowIds[0][10]=R.drawable.re0_10sh;
	    letterShadowIds[0][11]=R.drawable.re0_11sh;
	    letterShadowIds[0][12]=R.drawable.re0_12sh;
	    letterShadowIds[0][13]=R.drawable.re0_13sh;
	    letterShadowIds[0][14]=R.drawable.re0_14sh;
	    letterShadowIds[0][15]=R.drawable.re0_15sh;
	    letterShadowIds[0][16]=R.drawable.re0_16sh;
	    letterShadowIds[0][17]=R.drawable.re0_17sh;
	    letterShadowIds[0][18]=R.drawable.re0_18sh;
	    letterShadowIds[0][19]=R.drawable.re0_19sh;
	    letterShadowIds[0][20]=R.drawable.re0_20sh;
	    letterShadowIds[0][21]=R.drawable.re0_21sh;
	    letterShadowIds[0][22]=R.drawable.re0_22sh;
	    letterShadowIds[0][23]=R.drawable.re0_23sh;
	    letterShadowIds[0][24]=R.drawable.re0_24sh;
	    letterShadowIds[0][25]=R.drawable.re0_25sh;
	    letterShadowIds[0][26]=R.drawable.re0_26sh;
	    letterShadowIds[0][27]=R.drawable.re0_27sh;
	    letterShadowIds[0][28]=R.drawable.re0_28sh;
	    letterShadowIds[0][29]=R.drawable.re0_29sh;
	    letterShadowIds[0][30]=R.drawable.re0_30sh;

	    letterImageIds[1][0]=R.drawable.re1_0;
	    letterImageIds[1][1]=R.drawable.re1_1;
	    letterImageIds[1][2]=R.drawable.re1_2;
	    letterImageIds[1][3]=R.drawable.re1_3;
	    letterImageIds[1][4]=R.drawable.re1_4;
	    letterImageIds[1][5]=R.drawable.re1_5;
	    letterImageIds[1][6]=R.drawable.re1_6;
	    letterImageIds[1][7]=R.drawable.re1_7;
	    letterImageIds[1][8]=R.drawable.re1_8;
	    letterImageIds[1][9]=R.drawable.re1_9;
	    letterImageIds[1][10]=R.drawable.re1_10;
	    letterImageIds[1][11]=R.drawable.re1_11;
	    letterImageIds[1][12]=R.drawable.re1_12;
	    letterImageIds[1][13]=R.drawable.re1_13;
	    letterImageIds[1][14]=R.drawable.re1_14;
	    letterImageIds[1][15]=R.drawable.re1_15;
	    letterImageIds[1][16]=R.drawable.re1_16;
	    letterImageIds[1][17]=R.drawable.re1_17;
	    letterImageIds[1][18]=R.drawable.re1_18;
	    letterImageIds[1][19]=R.drawable.re1_19;
	    letterImageIds[1][20]=R.drawable.re1_20;
	    letterImageIds[1][21]=R.drawable.re1_21;
	    letterImageIds[1][22]=R.drawable.re1_22;
	    letterImageIds[1][23]=R.drawable.re1_23;
	    letterImageIds[1][24]=R.drawable.re1_24;
	    letterImageIds[1][25]=R.drawable.re1_25;
	    letterImageIds[1][26]=R.drawable.re1_26;
	    letterImageIds[1][27]=R.drawable.re1_27;
	    letterImageIds[1][28]=R.drawable.re1_28;
	    letterImageIds[1][29]=R.drawable.re1_29;
	    letterImageIds[1][30]=R.drawable.re1_30;
	    
	    letterShadowIds[1][0]=R.drawable.re1_0sh;
	    letterShadowIds[1][1]=R.drawable.re1_1sh;
	    letterShadowIds[1][2]=R.drawable.re1_2sh;
	    letterShadowIds[1][3]=R.drawable.re1_3sh;
	    letterShadowIds[1][4]=R.drawable.re1_4sh;
	    letterShadowIds[1][5]=R.drawable.re1_5sh;
	    letterShadowIds[1][6]=R.drawable.re1_6sh;
	    letterShadowIds[1][7]=R.drawable.re1_7sh;
	    letterShadowIds[1][8]=R.drawable.re1_8sh;
	    letterShadowIds[1][9]=R.drawable.re1_9sh;
	    letterShadowIds[1][10]=R.drawable.re1_10sh;
	    letterShadowIds[1][11]=R.drawable.re1_11sh;
	    letterShadowIds[1][12]=R.drawable.re1_12sh;
	    letterShadowIds[1][13]=R.drawable.re1_13sh;
	    letterShadowIds[1][14]=R.drawable.re1_14sh;
	    letterShadowIds[1][15]=R.drawable.re1_15sh;
	    letterShadowIds[1][16]=R.drawable.re1_16sh;
	    letterShadowIds[1][17]=R.drawable.re1_17sh;
	    letterShadowIds[1][18]=R.drawable.re1_18sh;
	    letterShadowIds[1][19]=R.drawable.re1_19sh;
	    letterShadowIds[1][20]=R.drawable.re1_20sh;
	    letterShadowIds[1][21]=R.drawable.re1_21sh;
	    letterShadowIds[1][22]=R.drawable.re1_22sh;
	    letterShadowIds[1][23]=R.drawable.re1_23sh;
	    letterShadowIds[1][24]=R.drawable.re1_24sh;
	    letterShadowIds[1][25]=R.drawable.re1_25sh;
	    letterShadowIds[1][26]=R.drawable.re1_26sh;
	    letterShadowIds[1][27]=R.drawable.re1_27sh;
	    letterShadowIds[1][28]=R.drawable.re1_28sh;
	    letterShadowIds[1][29]=R.drawable.re1_29sh;
	    letterShadowIds[1][30]=R.drawable.re1_30sh;

	    letterImageIds[2][0]=R.drawable.re2_0;
	    letterImageIds[2][1]=R.drawable.re2_1;
	    letterImageIds[2][2]=R.drawable.re2_2;
	    letterImageIds[2][3]=R.drawable.re2_3;
	    letterImageIds[2][4]=R.drawable.re2_4;
	    letterImageIds[2][5]=R.drawable.re2_5;
	    letterImageIds[2][6]=R.drawable.re2_6;
	    letterImageIds[2][7]=R.drawable.re2_7;
	    letterImageIds[2][8]=R.drawable.re2_8;
	    letterImageIds[2][9]=R.drawable.re2_9;
	    letterImageIds[2][10]=R.drawable.re2_10;
	    letterImageIds[2][11]=R.drawable.re2_11;
	    letterImageIds[2][12]=R.drawable.re2_12;
	    letterImageIds[2][13]=R.drawable.re2_13;
	    letterImageIds[2][14]=R.drawable.re2_14;
	    letterImageIds[2][15]=R.drawable.re2_15;
	    letterImageIds[2][16]=R.drawable.re2_16;
	    letterImageIds[2][17]=R.drawable.re2_17;
	    letterImageIds[2][18]=R.drawable.re2_18;
	    letterImageIds[2][19]=R.drawable.re2_19;
	    letterImageIds[2][20]=R.drawable.re2_20;
	    letterImageIds[2][21]=R.drawable.re2_21;
	    letterImageIds[2][22]=R.drawable.re2_22;
	    letterImageIds[2][23]=R.drawable.re2_23;
	    letterImageIds[2][24]=R.drawable.re2_24;
	    letterImageIds[2][25]=R.drawable.re2_25;
	    letterImageIds[2][26]=R.drawable.re2_26;
	    letterImageIds[2][27]=R.drawable.re2_27;
	    letterImageIds[2][28]=R.drawable.re2_28;
	    letterImageIds[2][29]=R.drawable.re2_29;
	    letterImageIds[2][30]=R.drawable.re2_30;

	    letterShadowIds[2][0]=R.drawable.re2_0sh;
	    letterShadowIds[2][1]=R.drawable.re2_1sh;
	    letterShadowIds[2][2]=R.drawable.re2_2sh;
	    letterShadowIds[2][3]=R.drawable.re2_3sh;
	    letterShadowIds[2][4]=R.drawable.re2_4sh;
	    letterShadowIds[2][5]=R.drawable.re2_5sh;
	    letterShadowIds[2][6]=R.drawable.re2_6sh;
	    letterShadowIds[2][7]=R.drawable.re2_7sh;
	    letterShadowIds[2][8]=R.drawable.re2_8sh;
	    letterShadowIds[2][9]=R.drawable.re2_9sh;
	    letterShadowIds[2][10]=R.drawable.re2_10sh;
	    letterShadowIds[2][11]=R.drawable.re2_11sh;
	    letterShadowIds[2][12]=R.drawable.re2_12sh;
	    letterShadowIds[2][13]=R.drawable.re2_13sh;
	    letterShadowIds[2][14]=R.drawable.re2_14sh;
	    letterShadowIds[2][15]=R.drawable.re2_15sh;
	    letterShadowIds[2][16]=R.drawable.re2_16sh;
	    letterShadowIds[2][17]=R.drawable.re2_17sh;
	    letterShadowIds[2][18]=R.drawable.re2_18sh;
	    letterShadowIds[2][19]=R.drawable.re2_19sh;
	    letterShadowIds[2][20]=R.drawable.re2_20sh;
	    letterShadowIds[2][21]=R.drawable.re2_21sh;
	    letterShadowIds[2][22]=R.drawable.re2_22sh;
	    letterShadowIds[2][23]=R.drawable.re2_23sh;
	    letterShadowIds[2][24]=R.drawable.re2_24sh;
	    letterShadowIds[2][25]=R.drawable.re2_25sh;
	    letterShadowIds[2][26]=R.drawable.re2_26sh;
	    letterShadowIds[2][27]=R.drawable.re2_27sh;
	    letterShadowIds[2][28]=R.drawable.re2_28sh;
	    letterShadowIds[2][29]=R.drawable.re2_29sh;
	    letterShadowIds[2][30]=R.drawable.re2_30sh;

	}
	
	/**
	 * The tap-for-definition hint is visible whenever the round or the game is over, which is when
	 * listenDef answers taps. It is hidden during play.
	 */
	void updateTapHint() {
		if (gameOver) {
			tapDefHint.setVisibility(View.VISIBLE);
		}
		else if (roundOver) {
			tapDefHint.setVisibility(View.VISIBLE);
		}
		else tapDefHint.setVisibility(View.GONE);
	}
	
	/**
	 * The player name and the change-player button appear only in timed mode. The button appears
	 * only after game over, and only when at least one score is saved at this level.
	 */
	void updatePlayerName() {
		
		if (timeMode) {
			
			if (gameOver) {
				if (scoreCounts[level]==0) {
					changePlayerButton.setVisibility(View.GONE);
				}
				else changePlayerButton.setVisibility(View.VISIBLE);
			}
			else if (roundOver) changePlayerButton.setVisibility(View.GONE);
			else changePlayerButton.setVisibility(View.GONE);
			
			playerNameText.setVisibility(View.VISIBLE);
			// An empty current name means a new player.
			if (currentPlayers[level].equals("")) {
				playerNameText.setText(Html.fromHtml("Now playing: <b>new player</b>"));
			}
			else {
				playerNameText.setText(Html.fromHtml("Now playing: <b>" + currentPlayers[level] + "</b>"));
			}
		}
		else {
			playerNameText.setVisibility(View.GONE);
			changePlayerButton.setVisibility(View.GONE);
		}
	}

	void loadUntimedPlayers() {

		SharedPreferences mySharedPreferences = getSharedPreferences("WuApp", 
			    MODE_PRIVATE);
		
		// " " means nothing is stored yet. Otherwise exactly levelCount records are expected,
		// which serializeUntimed always writes, one per level.
		String uData = mySharedPreferences.getString("stUntPlayerData", " ");
			
		if (uData.equals(" ")) {
			for (int i=0; i<levelCount; i++) {
				untimedNames[i] = " ";
				untimedScores[i] = 0;
				untimedRounds[i] = 0; 
				untimedDates[i] = " ";
			}
		}
		else {
			// Records are split on '~' and fields on '^'. serializeUntimed ends each record with
			// '^~', so split drops the trailing empty pieces; a record like name^420^3^date^ gives
			// four fields.
			String[] records=uData.split("~");
			for (int i=0; i<levelCount; i++) {
				String[] fields=records[i].split("\\^");
				untimedNames[i] = fields[0];
				untimedScores[i] = Integer.parseInt(fields[1]);
				untimedRounds[i] = Integer.parseInt(fields[2]); 
				untimedDates[i] = fields[3];
			}
		}
		
	}
	
	/**
	 * Parses the timed score tables from stPlayerData. There is one section per level, separated
	 * by ';', and each is either ' ' for no records or '~'-separated records of '^'-separated
	 * name, score, rounds and date. The default ' ; ; ;' yields three empty sections.
	 */
	void loadPlayerScores() {
		
		SharedPreferences mySharedPreferences = getSharedPreferences("WuApp", 
			    MODE_PRIVATE);
		
		String pData;
		String[] players;
		String[] records = new String[scoreSlots];
		String[] fields;

		pData = mySharedPreferences.getString("stPlayerData", " ; ; ;");
		
		players = pData.split(";");
		
		for (int i=0; i<levelCount; i++) {
			if (players[i].equals(" ")) {
				scoreCounts[i]=0;
				
			}
			else {
				records=players[i].split("~");
				// The number of records becomes the count in use. serializePlayers writes at most
				// scoreCounts records, which never exceeds scoreSlots.
				scoreCounts[i]=records.length;
			}
			for (int j=0; j<scoreCounts[i]; j++) {
				fields=records[j].split("\\^");
				playerNames[i][j] = fields[0];
				playerScores[i][j] = Integer.parseInt(fields[1]);
				playerRounds[i][j] = Integer.parseInt(fields[2]); 
				playerDates[i][j] = fields[3];
			}
			// Unused slots are blanked so that records from an earlier load do not linger.
			for (int j=scoreCounts[i]; j<scoreSlots; j++) {
				playerNames[i][j] = "";
				playerScores[i][j] = 0;
				playerRounds[i][j] = 0; 
				playerDates[i][j] = "";
			}
		}
	}

	/**
	 * Sets scoreToBeat, its label and the level label. For a timed new player, the target is the
	 * lowest score of a full table, or 0 when there is room, since any score gets in. For a timed
	 * named player, it is that player's own record; a name missing from the table leaves
	 * scoreToBeat at its previous value. For untimed play, it is the level's single record.
	 */
	void updateScoreToBeat() {
		if (timeMode) {
			if (currentPlayers[level].equals("")) {
				if (scoreCounts[level]==scoreSlots) {
					scoreToBeat = playerScores[level][scoreSlots-1];
				}
				else scoreToBeat = 0;
			}
			else {
				for (int i=0; i<scoreCounts[level]; i++) {
					if (playerNames[level][i].equals(currentPlayers[level])) {
						scoreToBeat = playerScores[level][i];
					}
				}
			}
		}
		else {
			scoreToBeat = untimedScores[level];
		}
			
		
		// 0 hides the label, so a first game shows no target.
		if (scoreToBeat==0) {
			scoreToBeatText.setVisibility(View.GONE);
		}
		else {
			String scoreToBeatString = "<b>" + scoreToBeat + "</b>";
			scoreToBeatText.setText(Html.fromHtml("Score to beat: " + scoreToBeatString));
			scoreToBeatText.setVisibility(View.VISIBLE);
		}
		
		String levelString;
		if (level==0) levelString = "Basic Level";
		else if (level==1) levelString = "Advanced Level";
		else levelString = "Expert Level";
		levelText.setText(levelString);
	}
	
	/**
	 * Decides which dialog follows a finished game. In timed mode, a score that beats any record
	 * at this level opens the save-score dialog; otherwise the add-player dialog opens with
	 * newScoreFlag set. An empty table counts as no record beaten. Untimed play always asks for a
	 * name.
	 */
	void checkScore() {
		boolean newHigh=false;
		// Reset here; the dialog that opens fills selectedName again.
		scoreAdded = false;
		newScoreFlag = false;
		selectedName = "";
		
		// check for new high score
	  	   if (timeMode) {
	  		 for (int i=0; i<scoreCounts[level]; i++) {
	  			 if (playerScores[level][i] < gamePoints) {
	  				 newHigh = true; 
	  			 }
	  		 }
	  		 
			   if (newHigh)	{
				   // show save score dialog
					showSaveScoreDialog();
					   
				   }
			   else {
				   // show new player dialog
				   newScoreFlag=true;
				   showAddPlayerDialog();
			   }

	   }
	   else {
		   // untimed: ask for a name
		   showAddPlayerDialog();

	   }
	}
	
	/**
	 * Builds dialog 0 from the players layout. Records scoring more than gamePoints show as plain
	 * text. Records at or below it show as radio buttons that can be replaced, with the current
	 * player's row checked. The sixth radio button is for a new player and appears only when there
	 * is no current player.
	 */
	void showSaveScoreDialog()
	{		
		
		StringBuilder sb = new StringBuilder(200);
		
		// Each call makes a new dialog and stores it in slot 0, where onPause finds it to dismiss.
		dialogs[0] = new Dialog(myPlay.this, R.style.Rewards_Dialog);
		
		dialogs[0].setContentView(R.layout.players);
		dialogs[0].setCancelable(true);
		
		// Connect to the TextView for the headline
		TextView tvHead = (TextView) dialogs[0].findViewById(R.id.tvPlayersHead);

		// Set the TextView with the current headline
		sb.append("Congratulations on your high score of ");
		sb.append(Integer.toString(gamePoints));
		sb.append("!");
		// substring(0) copies the text out, so the builder can be cleared and reused for each row.
		String displayString = sb.substring(0);
		sb.setLength(0);
		tvHead.setText(displayString);
		
		// Connect to the TextView's for the player names
		TextView[] tvPlayers = new TextView[scoreSlots];
		tvPlayers[0] = (TextView) dialogs[0].findViewById(R.id.tvPlayer0);
		tvPlayers[1] = (TextView) dialogs[0].findViewById(R.id.tvPlayer1);
		tvPlayers[2] = (TextView) dialogs[0].findViewById(R.id.tvPlayer2);
		tvPlayers[3] = (TextView) dialogs[0].findViewById(R.id.tvPlayer3);
		tvPlayers[4] = (TextView) dialogs[0].findViewById(R.id.tvPlayer4);

		// Connect to the RadioButton's for the player choices
		RadioButton[] rbPlayers = new RadioButton[scoreSlots+1];
		rbPlayers[0] = (RadioButton) dialogs[0].findViewById(R.id.rbPlayer0);
		rbPlayers[1] = (RadioButton) dialogs[0].findViewById(R.id.rbPlayer1);
		rbPlayers[2] = (RadioButton) dialogs[0].findViewById(R.id.rbPlayer2);
		rbPlayers[3] = (RadioButton) dialogs[0].findViewById(R.id.rbPlayer3);
		rbPlayers[4] = (RadioButton) dialogs[0].findViewById(R.id.rbPlayer4);
		rbPlayers[5] = (RadioButton) dialogs[0].findViewById(R.id.rbPlayer5);
		

		// Set the TextView's and RadioButton's with the current player names
		for (int i=0; i<scoreCounts[level]; i++) {
			// With records 900 and 500 and gamePoints 600, row 1 is the text '1. name - 900' and
			// row 2 becomes the radio button '2. name - 500'.
			if (gamePoints < playerScores[level][i]) {
				sb.append(Integer.toString(i+1));
				sb.append(". ");
				sb.append(playerNames[level][i]);				
				sb.append(" - ");
				sb.append(playerScores[level][i]);
				displayString = sb.substring(0);
				sb.setLength(0);
				tvPlayers[i].setText(displayString);
				rbPlayers[i].setVisibility(View.GONE);
			}
			else {
				sb.append(Integer.toString(i+1));
				sb.append(". ");
				sb.append(playerNames[level][i]);				
				sb.append(" - ");
				sb.append(playerScores[level][i]);
				displayString = sb.substring(0);
				sb.setLength(0);
				rbPlayers[i].setText(displayString);
				tvPlayers[i].setVisibility(View.GONE);

				if (playerNames[level][i].equals(currentPlayers[level])) {
					selectedName = playerNames[level][i];
					rbPlayers[i].setChecked(true);
				} 
			}
		}

		// Slots past the stored records are hidden in both forms.
		for (int i=scoreCounts[level]; i<scoreSlots; i++) {
			tvPlayers[i].setVisibility(View.GONE);
			rbPlayers[i].setVisibility(View.GONE);
		}

		rbPlayers[scoreSlots].setText(newPlayerLabel);
		
		// A new player starts out selected as newPlayerLabel. When a named player is current, the
		// new-player choice is hidden here.
		if (currentPlayers[level].equals("")) {
			selectedName = newPlayerLabel;
			rbPlayers[scoreSlots].setChecked(true);
		}
		else {
			rbPlayers[scoreSlots].setVisibility(View.GONE);
		}

		// Connect the player table with a listener
		RadioGroup rgPlayers = (RadioGroup) dialogs[0].findViewById(R.id.rgPlayers);
		// The listener receives the whole button array, including the new-player button at index
		// scoreSlots.
		rgPlayers.setOnCheckedChangeListener(new ChoiceSelectListener(myPlay.this, rbPlayers));
		
		Button bAddPlayer = (Button) dialogs[0].findViewById(R.id.bAddPlayer);
		bAddPlayer.setOnClickListener(new ConfirmDialog0Listener(myPlay.this));		
		
		Button bSaveScore = (Button) dialogs[0].findViewById(R.id.bSaveScore);
		bSaveScore.setOnClickListener(new SaveScoreListener(myPlay.this));
		Button bSkipScore = (Button) dialogs[0].findViewById(R.id.bSkipScore);
		bSkipScore.setOnClickListener(new DismissDialog0Listener(myPlay.this));
		
		dialogs[0].show();
		
	}

	/**
	 * Builds dialog 1. The name field is kept in newNameEdit, so it can be read after this method
	 * returns.
	 */
	void showAddPlayerDialog()
	{		
		dialogs[1] = new Dialog(myPlay.this, R.style.Rewards_Dialog);
		
		dialogs[1].setContentView(R.layout.addplayer);
		dialogs[1].setCancelable(true);
		
		newNameEdit = (EditText) dialogs[1].findViewById(R.id.etNewName);
		
		Button bAddNameOK = (Button) dialogs[1].findViewById(R.id.bAddNameOK);
		bAddNameOK.setOnClickListener(new SubmitNameListener(myPlay.this));

		Button bAddNameCancel = (Button) dialogs[1].findViewById(R.id.bAddNameCancel);
		bAddNameCancel.setText("Cancel");
		bAddNameCancel.setOnClickListener(new ResumeDialog1Listener(myPlay.this));
		
		dialogs[1].show();
		
	}

	/**
	 * Stores gamePoints for selectedName. In timed mode, a record with that name is overwritten
	 * whatever its old score; a new name takes the next free slot, or the last slot of a full
	 * table. Table order is not restored here; sortScores reorders by score. In untimed mode, the
	 * level's single record is replaced.
	 */
	void saveScore() {
		int k=-1;
		Calendar myCalendar=Calendar.getInstance();
		// The hh:mma part ends the stored date; updateScoreTable cuts it off at the hh before the
		// last ":" to show the date alone.
		SimpleDateFormat myDateFormat = new SimpleDateFormat("MMM d, yyyy hh:mma");
			
	   if (timeMode) {
		   
		   // The saved name becomes the level's current player, so the next game targets this
		   // record.
		   currentPlayers[level]=selectedName;
		   
		   for (int i=0; i<scoreCounts[level]; i++) {
			   if (playerNames[level][i].equals(selectedName)) k=i;
		   }
		   if (k==-1) {
			   if (scoreCounts[level]==scoreSlots) {
				   // A full table gives up its last slot, which holds the lowest score once the
				   // table is sorted.
				   k=scoreCounts[level]-1;
			   }
			   else {
				   k=scoreCounts[level];
				   scoreCounts[level]++;
			   }
		   }
		   
		   playerNames[level][k]=selectedName;
		   playerScores[level][k]=gamePoints;
		   playerRounds[level][k]=round; 
		   playerDates[level][k]=myDateFormat.format(myCalendar.getTime());
		   
		   
	   }
	   else {
		   untimedNames[level]=selectedName;
		   untimedScores[level]=gamePoints;
		   untimedRounds[level]=round; 
		   untimedDates[level]=myDateFormat.format(myCalendar.getTime());
	   }

	}
	
	/**
	 * Writes the three untimed records as name^score^rounds^date^, each followed by '~', the form
	 * loadUntimedPlayers reads. The capacity is only a size hint.
	 */
	String serializeUntimed() {

		StringBuilder sb = new StringBuilder(levelCount*recordBufferSize);
		
		for (int j=0; j<levelCount; j++) {
				  	sb.append(untimedNames[j]);
				  	sb.append("^");
				  	sb.append(Integer.toString(untimedScores[j]));
				  	sb.append("^");
				  	sb.append(Integer.toString(untimedRounds[j]));
				  	sb.append("^");
				  	sb.append(untimedDates[j]);
				  	sb.append("^");
				  	sb.append("~");
		}
		
		return sb.substring(0);
			
	}

	/**
	 * Writes the timed tables for stPlayerData: for each level, either ' ' or its records as
	 * name^score^rounds^date^~, then ';'. With one record at level 0 and none elsewhere the result
	 * is 'name^420^3^date^~; ; ;', which loadPlayerScores splits back into three sections.
	 */
	String serializePlayers() {

		StringBuilder sb = new StringBuilder(scoreSlots*recordBufferSize);
		
		for (int i=0; i<levelCount; i++) {
			// A lone space marks an empty level, which loadPlayerScores tests for. It also keeps a
			// trailing empty section from being dropped by split.
			if (scoreCounts[i]==0) {
				sb.append(" ");
			}
			else {	
				for (int j=0; j<scoreCounts[i]; j++) {
				  	sb.append(playerNames[i][j]);
				  	sb.append("^");
				  	sb.append(Integer.toString(playerScores[i][j]));
				  	sb.append("^");
				  	sb.append(Integer.toString(playerRounds[i][j]));
				  	sb.append("^");
				  	sb.append(playerDates[i][j]);
				  	sb.append("^");
				  	sb.append("~");
				}
			}
			sb.append(";");
		}
		
		return sb.substring(0);
			
	}

	/**
	 * Builds dialog 2 for picking the player of the next timed game. Every record is a radio
	 * button; the text rows and the add button are hidden. The new-player choice is always
	 * offered, and it is checked when there is no current player. OK and Cancel reuse the layout's
	 * save and skip buttons.
	 */
	void showChangePlayerDialog()
	{		
		StringBuilder sb = new StringBuilder(200);
		
		dialogs[2] = new Dialog(myPlay.this, R.style.Rewards_Dialog);
		
		dialogs[2].setContentView(R.layout.players);
		dialogs[2].setCancelable(true);
		
		// Connect to the TextView for the headline
		TextView tvHead = (TextView) dialogs[2].findViewById(R.id.tvPlayersHead);
	
		// Set the TextView with the current headline
		String displayString = "          Change Player          ";
		tvHead.setText(displayString);
		
		// Connect to the TextView's for the player names
		TextView[] tvPlayers = new TextView[scoreSlots];
		tvPlayers[0] = (TextView) dialogs[2].findViewById(R.id.tvPlayer0);
		tvPlayers[1] = (TextView) dialogs[2].findViewById(R.id.tvPlayer1);
		tvPlayers[2] = (TextView) dialogs[2].findViewById(R.id.tvPlayer2);
		tvPlayers[3] = (TextView) dialogs[2].findViewById(R.id.tvPlayer3);
		tvPlayers[4] = (TextView) dialogs[2].findViewById(R.id.tvPlayer4);

		for (int i=0; i<scoreSlots; i++) {
			tvPlayers[i].setVisibility(View.GONE);
		}
		Button bAddPlayer = (Button) dialogs[2].findViewById(R.id.bAddPlayer);
		bAddPlayer.setVisibility(View.GONE);
		
		// Connect to the RadioButton's for the player choices
		RadioButton[] rbPlayers = new RadioButton[scoreSlots+1];
		rbPlayers[0] = (RadioButton) dialogs[2].findViewById(R.id.rbPlayer0);
		rbPlayers[1] = (RadioButton) dialogs[2].findViewById(R.id.rbPlayer1);
		rbPlayers[2] = (RadioButton) dialogs[2].findViewById(R.id.rbPlayer2);
		rbPlayers[3] = (RadioButton) dialogs[2].findViewById(R.id.rbPlayer3);
		rbPlayers[4] = (RadioButton) dialogs[2].findViewById(R.id.rbPlayer4);
		rbPlayers[5] = (RadioButton) dialogs[2].findViewById(R.id.rbPlayer5);
		
		// Set the RadioButton's with the current player names
		for (int i=0; i<scoreCounts[level]; i++) {
			sb.append(playerNames[level][i]);				
			sb.append(" - ");
			sb.append(playerScores[level][i]);
			displayString = sb.substring(0);
			sb.setLength(0);
			rbPlayers[i].setText(displayString);

			// The current player's record starts checked, with its name already in selectedName.
			if (playerNames[level][i].equals(currentPlayers[level])) {
				selectedName = playerNames[level][i];
				rbPlayers[i].setChecked(true);
			} 
		}
		for (int i=scoreCounts[level]; i<scoreSlots; i++) {
			rbPlayers[i].setVisibility(View.GONE);
		}
		
		rbPlayers[scoreSlots].setText(newPlayerLabel);
		
		if (currentPlayers[level].equals("")) {
			selectedName = newPlayerLabel;
			rbPlayers[scoreSlots].setChecked(true);
		}
		
		// Connect the player table with a listener
		RadioGroup rgPlayers = (RadioGroup) dialogs[2].findViewById(R.id.rgPlayers);
		rgPlayers.setOnCheckedChangeListener(new ChangePlayerChoiceListener(myPlay.this, rbPlayers));
		
		Button bSaveScore = (Button) dialogs[2].findViewById(R.id.bSaveScore);
		bSaveScore.setText("OK");
		bSaveScore.setOnClickListener(new FinishDialog2Listener(myPlay.this));
		Button bSkipScore = (Button) dialogs[2].findViewById(R.id.bSkipScore);
		bSkipScore.setText("Cancel");
		bSkipScore.setOnClickListener(new DismissDialog2Listener(myPlay.this));

		dialogs[2].show();
		
	}

	/**
	 * Turns the dialog choice into currentPlayers[level]. The new-player label gives an empty
	 * name, and a name found in the table is taken. A name not found leaves the current player
	 * unchanged.
	 */
	void updateSelectedPlayer() {
		if (selectedName.equals(newPlayerLabel)) {
			currentPlayers[level]="";
		}
		else {
			for (int i=0; i<scoreCounts[level]; i++) {
				if (playerNames[level][i].equals(selectedName)) currentPlayers[level] = playerNames[level][i];
			}
		}
	}
	
	/**
	 * Bubble sort per level by descending score. The name, round and date are swapped along with
	 * the score, so each record stays whole. lastj shrinks after each pass because the smallest
	 * score has sunk to the end. Strict > keeps equal scores in their existing order. Scores 300,
	 * 500, 400 become 500, 400, 300 in the first pass.
	 */
	void sortScores() {

		int tSi, tRn, lastj;
		String tSn, tSd;
		for (int i=0; i<levelCount; i++) { // bubble sort each level by score, descending
			lastj = scoreCounts[i] - 1;
			for (int k=0; k<scoreCounts[i]-1; k++) {
				for (int j=0; j<lastj; j++) {
					if (playerScores[i][j+1] > playerScores [i][j]) {
						tSi = playerScores[i][j+1];
						playerScores[i][j+1] = playerScores[i][j];
						playerScores[i][j] = tSi;
						
						tSn = playerNames[i][j+1];
						playerNames[i][j+1] = playerNames[i][j];
						playerNames[i][j] = tSn;

						tRn = playerRounds[i][j+1];
						playerRounds[i][j+1] = playerRounds[i][j];
						playerRounds[i][j] = tRn;

						tSd = playerDates[i][j+1];
						playerDates[i][j+1] = playerDates[i][j];
						playerDates[i][j] = tSd;

					}
				}
				lastj--;
			}
		}
				
	}
	
	/**
	 * Builds dialog 5. Adding the fromHtml result to a String turns it into plain text, so its
	 * line breaks and entities survive but no styling does.
	 */
	void showAboutDialog() {

		dialogs[5] = new Dialog(myPlay.this, R.style.Rewards_Dialog);
		
		dialogs[5].setContentView(R.layout.about);
		dialogs[5].setCancelable(true);
	
		TextView tvAboutText = (TextView) dialogs[5].findViewById(R.id.tvAboutText);
		String aboutString = "Word Urge " + versionName +
								Html.fromHtml("<br><br>Game and software copyright &copy; 2013, Example Studio, Inc.<br>All Rights Reserved.<br><br>Word Urge is a trademark of Example Studio, Inc." +
													 "<br><br>See www.puzzlegame.example/credits for contributors<br>Dedicated to Alex, Sam, and Robin");
		tvAboutText.setText(aboutString);
		
		// event handling
		Button bAboutOK = (Button) dialogs[5].findViewById(R.id.bAboutOK);
		bAboutOK.setOnClickListener(new DismissClickListener(myPlay.this));
		
		dialogs[5].show();
		
			
	}
	
	/**
	 * Joins the stream's lines with no separator between them. Any read error ends the loop
	 * quietly, and what was read so far is returned.
	 */
	String readStream (InputStream is) {

		 StringBuilder sb  = new StringBuilder();
		 BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		 String line;

		try {
			while ((line = reader.readLine()) != null)
			{
			  sb.append(line);
			}
		} catch (Exception e) {}

		return sb.toString();

	}
	
	/**
	 * Moves the tapped tile to the other row; the caller checks that the slot holds a letter. Base
	 * to used: the letter goes to the first empty used slot, keeping the word packed, and leaves a
	 * gap in the base row. Used to base: the letter fills the first base gap, and the used letters
	 * after it shift left. Used [3,5,9,0] with slot 1 tapped becomes [3,9,0,0], and 5 lands in the
	 * first base gap.
	 */
	void moveLetter(int area, int index)
	{
		
		int letterId, targetIndex;

		// move a tapped letter to the other area
		
		if (area==areaBase) {
			letterId=baseLetters[index];
			for (targetIndex=0; targetIndex<numLetters; targetIndex++) {
				if (usedLetters[targetIndex]==0) {
					usedLetters[targetIndex]=letterId;
					usedImages[targetIndex].setImageResource(letterDrawables[letterId]);
					// Setting the index to numLetters ends the search after the first empty slot.
					targetIndex=numLetters;
				}
			}
			baseLetters[index]=0;
			baseImages[index].setImageResource(letterDrawables[0]);
		}
		else { // area used
			letterId=usedLetters[index];
			for (targetIndex=0; targetIndex<numLetters; targetIndex++) {
				if (baseLetters[targetIndex]==0) {
					baseLetters[targetIndex]=letterId;
					baseImages[targetIndex].setImageResource(letterDrawables[letterId]);
					targetIndex=numLetters;
				}
			}
			// Closes the gap the tapped letter left, so the word stays packed from slot 0.
			for (int i=index; i<(numLetters-1); i++) {
				usedLetters[i]=usedLetters[i+1];
			}
			usedLetters[numLetters-1]=0;
			
			// The whole used row is redrawn because every tile after the tapped one moved.
			refreshLetters(areaUsed);
		}
		
		playSound(soundLetterIndex);

	}

	/**
	 * Fills the score dialog for table id: 0 to 2 for the timed levels and 3 for untimed. It
	 * highlights that tab's icon while the others show their shadows. The texts columns are rank,
	 * name, score, round and date.
	 */
	void updateScoreTable(int id, ImageView[] icons, TextView[][] texts) {
		switch(id) {
		case 0: 
			icons[0].setImageResource(basicIcons[skin]); 
			icons[1].setImageResource(advancedShadows[skin]);
			icons[2].setImageResource(expertShadows[skin]);
			icons[3].setImageResource(untimedShadows[skin]);
			 break;
		case 1:
			icons[0].setImageResource(basicShadows[skin]); 
			icons[1].setImageResource(advancedIcons[skin]);
			icons[2].setImageResource(expertShadows[skin]);
			icons[3].setImageResource(untimedShadows[skin]);
			 break;
		case 2: 
			icons[0].setImageResource(basicShadows[skin]); 
			icons[1].setImageResource(advancedShadows[skin]);
			icons[2].setImageResource(expertIcons[skin]);
			icons[3].setImageResource(untimedShadows[skin]);
			 break;
		case 3: 
			icons[0].setImageResource(basicShadows[skin]); 
			icons[1].setImageResource(advancedShadows[skin]);
			icons[2].setImageResource(expertShadows[skin]);
			icons[3].setImageResource(untimedIcons[skin]);
			 break;
		}
		
		// Untimed table: one row per level, with the level name in the rank column. Rows 3 and 4
		// are blanked.
		if (id==3) {
			texts[0][0].setText("Basic");
			texts[1][0].setText("Advanced");
			texts[2][0].setText("Expert");
			texts[3][0].setText(" ");
			texts[4][0].setText(" ");
			for (int j=0; j<levelCount; j++) {
				if (untimedScores[j]>0) {
					texts[j][1].setText(untimedNames[j]);
					texts[j][2].setText(Integer.toString(untimedScores[j]));
					texts[j][3].setText(Integer.toString(untimedRounds[j]));
					int timeColon = untimedDates[j].lastIndexOf(':');
					// This cuts the time (hh:mm and the locale's AM/PM marker) off the stored date.
					// The score>0 test also keeps this substring away from the " " placeholder
					// dates of empty records.
					texts[j][4].setText(untimedDates[j].substring(0, timeColon-2));
				}
				else {
					texts[j][1].setText(" ");
					texts[j][2].setText(" ");
					texts[j][3].setText(" ");
					texts[j][4].setText(" ");
				}
				for (int k=levelCount; k<scoreSlots; k++) {
					texts[k][1].setText(" ");
					texts[k][2].setText(" ");
					texts[k][3].setText(" ");
					texts[k][4].setText(" ");
				}
				
			}
		}
		else {
			// Rank numbers 1 to 5 are always shown, and rows past scoreCounts get blank fields.
			for (int j=0; j<5; j++) {
				texts[j][0].setText(Integer.toString(j+1));
			}
			for (int j=0; j<scoreCounts[id]; j++) {
				texts[j][1].setText(playerNames[id][j]);
				texts[j][2].setText(Integer.toString(playerScores[id][j]));
				texts[j][3].setText(Integer.toString(playerRounds[id][j]));
				// Two characters before the last ':' is where the hour begins, so the substring
				// keeps only the date part of the stored time.
				int timeColon = playerDates[id][j].lastIndexOf(':');
				texts[j][4].setText(playerDates[id][j].substring(0, timeColon-2));
			}		
			for (int k=scoreCounts[id]; k<scoreSlots; k++) {
				texts[k][1].setText(" ");
				texts[k][2].setText(" ");
				texts[k][3].setText(" ");
				texts[k][4].setText(" ");
			}
		}
	}
	
	/**
	 * Scales the per-length weights 3, 5, 9, 15, 25 for lengths 3 to 7, so that finding every
	 * puzzle word is worth about maxRoundPoints. With 10 three-letter, 6 four-letter and 2
	 * five-letter words, the weight total is 78 and the multiplier is 1000/78 = 12.82. That gives
	 * 38, 64 and 115 points per word, which add to 994.
	 */
	void computeRankPoints(Puzzle puzzle) {
		int[] pointSchedule = new int[6];
		pointSchedule[0]=3;
		pointSchedule[1]=5;
		pointSchedule[2]=9;
		pointSchedule[3]=15;
		pointSchedule[4]=25;
		pointSchedule[5]=30;
		
		float totalWeight=0.0f;
		float multiplier;

		// word counts per length were set up by setupGrid
		for (int i=0; i<rankCount; i++) {
			totalWeight += pointSchedule[i]*lengthCounts[i];
		}
		
		multiplier=maxRoundPoints/totalWeight;
		
		for (int i=0; i<rankCount; i++) {
			// Adding 0.5 before the int cast rounds to the nearest point. Lengths with no words
			// get 0.
			if (lengthCounts[i]!=0) rankPoints[i]=(int) (multiplier*pointSchedule[i]+0.5);
			else rankPoints[i]=0;
		}
	}

	/**
	 * Shows alert 5 with the minimum tile count for this puzzle size.
	 */
	void showNotEnoughLetters(String required) {
		
		StringBuilder sb = new StringBuilder(100);
		sb.append("You need at least ");
		sb.append(required);
		sb.append(" letters for a ");
		sb.append(numLetters);
		sb.append("-letter puzzle.");
		
		String message = sb.substring(0);
	
		alerts[5] = new AlertDialog.Builder(this).create();
		alerts[5].setTitle("Please select more letters!");
		alerts[5].setMessage(message);
		alerts[5].setButton("OK", new ClearDialog5Listener(this));
		alerts[5].show();

	}

   /**
    * Cancels whatever timer the field holds, the countdown or the blink timer. Passing
    * resetTimeFlag also zeroes timeRemaining; keepTimeFlag leaves it for a later startTimer.
    */
   public void stopTimer( boolean isClearing){
    	
      if (timer != null){
			timer.cancel();
		}

      if (isClearing==resetTimeFlag) {
		   timeRemaining=0;    
      }

    }

    /**
     * usedLetters is packed from slot 0, so a letter in slot 2 means at least three letters are
     * chosen, and one in slot 3 at least four. 7-letter puzzles need four letters and smaller ones
     * three. Too few shows alert 5 and returns false.
     */
    boolean hasEnoughLetters() {

    	boolean result = true;
		String requiredLetters = "3";

		if (numLetters==7) {
			requiredLetters = "4";
			if (usedLetters[3]==0) result = false;
		}
		else {
			if (usedLetters[2]==0) result = false;
		}
			
		if (!result) showNotEnoughLetters(requiredLetters);
    	
    	return result;
    	
    }
    
	/**
	 * Returns every chosen tile, in word order, to the first gaps of the base row, stopping at the
	 * first empty used slot. The used row is redrawn before updateMessage, which may draw a
	 * message over slot 0, and the base row after it. Returns whether anything moved; with nothing
	 * chosen, the message is left as it was.
	 */
	boolean clearSelection(int message) {
		int letterId, targetIndex;
		boolean lettersMoved;
		
		lettersMoved=false;
		
		for (int i=0; i<numLetters; i++) {
			letterId=usedLetters[i];
			usedLetters[i]=0;
			if (letterId!=0) {
				for (targetIndex=0; targetIndex<numLetters; targetIndex++) {
					if (baseLetters[targetIndex]==0) {
						baseLetters[targetIndex]=letterId;
						targetIndex=numLetters;
					}
				}
				lettersMoved=true;
			}
			else i=numLetters;
		}
		if (lettersMoved) {
			refreshLetters(areaUsed);
			messageCurrent=message;
			updateMessage();
			refreshLetters(areaBase);
		}

		return lettersMoved;

	}

	/**
	 * Builds dialog 4 with the HTML help text. The text quotes 600 of 1000 points and a 300-point
	 * all-words bonus, which match roundTarget, maxRoundPoints and the all-words bonus in
	 * submitWord, so the text must follow any change to those values.
	 */
	void showHelpDialog() {
		dialogs[4] = new Dialog(myPlay.this, R.style.Rewards_Dialog);
		
		dialogs[4].setContentView(R.layout.help);
		dialogs[4].setCancelable(true);
		
	    // Set the Text for the TextView with the scroll text
	    TextView tvHelpText1 = (TextView) dialogs[4].findViewById(R.id.tvHelpText1);
		String helpString = "Word Urge is fun to play with partners and great for learning SCRABBLE\u00ae words." + 
				"<br><br><b>Object of the Game</b><br>" + "Make as many words as possible from the letters in the puzzle. " + 
				"&nbsp;You have three minutes* to find enough words to move to the next round and win a reward." +
				"<br><br><b>How to Play</b><br>" + "Tap letters to make a word, then tap <b><i>go</i></b>.<br>" +
				"<b><i>mix</i></b> - shuffles the unused letters<br>" +
				" <b><i>redo</i></b> - selects the last letters you used to make a word<br>" +
				"<b><i>clear</i></b> - returns all the selected letters to the puzzle<br>" +
				"<b><i>pause</i></b> - stops the timer and displays the menu<br>" +
				"<b><i>move on</i></b> - ends the current round before time is up<br>" +
				"<br><b>Tips</b><br>" + "If you select a letter you don't want, tap it again to return it to the puzzle.<br>" +
				"Use <b><i>redo</i></b>, then remove or add a letter to make a new word.<br>" +
				"<br><b>Scoring</b><br>" + "To move to the next round you need 600 out of 1000 points, or find the longest word. " +
				"&nbsp;Points are determined by word length and the number of words in the puzzle." +
				"<br><br><b>Bonus Points</b><br>" + "Earn bonus points when you find words from a higher level. " +
				"&nbsp;For example, in the Basic level you may find a word from the Advanced or Expert levels. " +
				"&nbsp;Bonus points are added to your total score but do not count towards the 600 points needed to advance to the next round. " +
				"&nbsp;Find all the words in a puzzle to collect 300 bonus points." +
				"<br><br><b>High Scores</b><br>" + "Save high scores for up to five players on each play level. " +
				"&nbsp;Scores are saved for the player or team you select at the beginning of a game. " +
				"&nbsp;This lets you compete against your own high score as well as compare your score to others. " +
				"&nbsp; When the timer is off, only the highest score for each level is saved." +
				"<br><br><b>Rewards</b><br>" + "Win a reward by successfully completing a round. " +
				"&nbsp;Your rewards are displayed below the puzzle words. Play Advanced or Expert levels to win a new set of rewards!" +
				"<br><br><b>Definitions</b><br>" + "At the end of a round the missed words are revealed. " + 
				"&nbsp;Tap any word to see its definition." +
				"<br><br><b>Play Levels</b><br>" + 
				"<b><i>Basic</i></b> - challenging for most adults with words that most would know<br>" +
				"<b><i>Advanced*</i></b> - a mix of basic and advanced words from the arts, sciences, and industry; " + 
				"&nbsp;may include vulgar or offensive words used in SCRABBLE\u00ae tournament play<br>" +
				"<b><i>Expert*</i></b> - all words used by competitive SCRABBLE\u00ae players in North America" +
				"<br><br><b>Contact Us</b><br>" + 
				"We welcome your comments or questions. " + 
				"&nbsp; Please contact us at: support@puzzlegame.example.<br>";
		tvHelpText1.setText(Html.fromHtml(helpString));
		// Long-pressing the text builds the context menu, and onCreateContextMenu copies the text
		// to the clipboard at that moment.
		registerForContextMenu(tvHelpText1);

		// One listener serves both the OK button and the about image.
		HelpClickListener myClickListener = new HelpClickListener(this);
		
	    Button bHelpOK = (Button) dialogs[4].findViewById(R.id.bHelpOK);
	    bHelpOK.setOnClickListener(myClickListener);
	    
	    ImageView ivAbout = (ImageView) dialogs[4].findViewById(R.id.ivAbout);
	    ivAbout.setImageResource(aboutImages[skin]);
	    ivAbout.setOnClickListener(myClickListener);

		dialogs[4].show();
	    
	}

	/**
	 * Builds dialog 3 full-screen on the skin background. It has a 5 by 5 grid of rank, name,
	 * score, round and date cells, and four tab icons that share one ScoreModeClickListener. It
	 * opens on the current level's table in timed mode and on the untimed table otherwise.
	 */
	void showScoresDialog() {
		
		
		dialogs[3] = new Dialog(myPlay.this, R.style.Rewards_Dialog);

		dialogs[3].setContentView(R.layout.scores);
		dialogs[3].setCancelable(true);
		
	    // Connect to the Window for the scores 
	    dialogs[3].getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	    dialogs[3].getWindow().setBackgroundDrawableResource(backgrounds[skin]);
	    
		// Connect to the TextView's for the player names
		TextView[][] tvTopPlayers = new TextView[5][5];
		tvTopPlayers[0][0] = (TextView) dialogs[3].findViewById(R.id.tvRank0);
		tvTopPlayers[0][1] = (TextView) dialogs[3].findViewById(R.id.tvName0);
		tvTopPlayers[0][2] = (TextView) dialogs[3].findViewById(R.id.tvScore0);
		tvTopPlayers[0][3] = (TextView) dialogs[3].findViewById(R.id.tvRound0);
		tvTopPlayers[0][4] = (TextView) dialogs[3].findViewById(R.id.tvDate0);

		tvTopPlayers[1][0] = (TextView) dialogs[3].findViewById(R.id.tvRank1);
		tvTopPlayers[1][1] = (TextView) dialogs[3].findViewById(R.id.tvName1);
		tvTopPlayers[1][2] = (TextView) dialogs[3].findViewById(R.id.tvScore1);
		tvTopPlayers[1][3] = (TextView) dialogs[3].findViewById(R.id.tvRound1);
		tvTopPlayers[1][4] = (TextView) dialogs[3].findViewById(R.id.tvDate1);

		tvTopPlayers[2][0] = (TextView) dialogs[3].findViewById(R.id.tvRank2);
		tvTopPlayers[2][1] = (TextView) dialogs[3].findViewById(R.id.tvName2);
		tvTopPlayers[2][2] = (TextView) dialogs[3].findViewById(R.id.tvScore2);
		tvTopPlayers[2][3] = (TextView) dialogs[3].findViewById(R.id.tvRound2);
		tvTopPlayers[2][4] = (TextView) dialogs[3].findViewById(R.id.tvDate2);
		
		tvTopPlayers[3][0] = (TextView) dialogs[3].findViewById(R.id.tvRank3);
		tvTopPlayers[3][1] = (TextView) dialogs[3].findViewById(R.id.tvName3);
		tvTopPlayers[3][2] = (TextView) dialogs[3].findViewById(R.id.tvScore3);
		tvTopPlayers[3][3] = (TextView) dialogs[3].findViewById(R.id.tvRound3);
		tvTopPlayers[3][4] = (TextView) dialogs[3].findViewById(R.id.tvDate3);

		tvTopPlayers[4][0] = (TextView) dialogs[3].findViewById(R.id.tvRank4);
		tvTopPlayers[4][1] = (TextView) dialogs[3].findViewById(R.id.tvName4);
		tvTopPlayers[4][2] = (TextView) dialogs[3].findViewById(R.id.tvScore4);
		tvTopPlayers[4][3] = (TextView) dialogs[3].findViewById(R.id.tvRound4);
		tvTopPlayers[4][4] = (TextView) dialogs[3].findViewById(R.id.tvDate4);

		ImageView[] ibScoreModes = new ImageView[4];
		ibScoreModes[0] = (ImageView) dialogs[3].findViewById(R.id.ibScoreBasic);
		ibScoreModes[1] = (ImageView) dialogs[3].findViewById(R.id.ibScoreAdvanced);
		ibScoreModes[2] = (ImageView) dialogs[3].findViewById(R.id.ibScoreExpert);
		ibScoreModes[3] = (ImageView) dialogs[3].findViewById(R.id.ibScoreUntimed);
	    
	    TableRow[] rwScores = new TableRow[2];
	    rwScores[0] = (TableRow) dialogs[3].findViewById(R.id.rwScore3);
	    rwScores[1] = (TableRow) dialogs[3].findViewById(R.id.rwScore4);
	    
		ScoreModeClickListener myClickListener = new ScoreModeClickListener(this, ibScoreModes, tvTopPlayers);

		ibScoreModes[0].setOnClickListener(myClickListener);
		ibScoreModes[1].setOnClickListener(myClickListener);
		ibScoreModes[2].setOnClickListener(myClickListener);
		ibScoreModes[3].setOnClickListener(myClickListener);

		// Index 3 selects the untimed table in updateScoreTable.
		if (timeMode) updateScoreTable(level, ibScoreModes, tvTopPlayers);
		else updateScoreTable(3, ibScoreModes, tvTopPlayers);

	    // Connect the OK button with a listener
		Button bScoreOK = (Button) dialogs[3].findViewById(R.id.bScoreOK);
		bScoreOK.setOnClickListener(new ClearDialog3Listener(myPlay.this));

		dialogs[3].show();

	}

	/**
	 * Both helpers start null and so compare equal, which makes the databases open on the first
	 * call. Afterwards they are different objects, and the block is skipped. A failing
	 * ensureDatabase surfaces as an Error with a fixed message.
	 */
	void openDatabases() {
	    // Open the puzzle and definition databases once
		if (defDb==puzzleDb) {
			puzzleDb = new AssetDbHelper(this, "android_puzzles3.db", 1);
	    
			try {
           puzzleDb.ensureDatabase();
        } catch (Error e) {
        	  throw new Error("Unable to create database");
        }

			defDb = new AssetDbHelper(this, "android_defs3.db", 1);
	    
			try {
           defDb.ensureDatabase();
        } catch (Error e) {
      	  throw new Error("Unable to create database");
        }
		}		
	}

	void loadRandomPuzzle() {
		
		int pId = randomPuzzleIndex();
		currentPuzzle = puzzleDb.getPuzzle(pId);
		
	}

	/**
	 * Picks a puzzle id from the block for this level and tile count. Blocks are numbered from 1
	 * in the order B5, B6, B7, A5 up to E7, so block level*3 + (numLetters-5) starts at 1 plus the
	 * sum of the earlier counts. Level 1 with 6 letters is block 4, starting at
	 * 1+1381+3710+3542+2130 = 10764, so the id falls between 10764 and 15683.
	 */
	int randomPuzzleIndex() {
		
		// These local counts hide the field of the same name.
		int [] lengthCounts = new int[9];
		int [] lengthIndexes = new int[9];
		int firstIndex = 0; 
		int lengthIndex;

		// number of puzzles per level and letter count
		lengthCounts[0]=1381;	//B5 Basic
		lengthCounts[1]=3710;	//B6
		lengthCounts[2]=3542;	//B7
		lengthCounts[3]=2130;	//A5 Advanced
		lengthCounts[4]=4920;	//A6
		lengthCounts[5]=4626;	//A7
		lengthCounts[6]=4609;	//E5 Expert
		lengthCounts[7]=6175;	//E6
		lengthCounts[8]=5911;	//E7
		lengthIndexes[0]=1;
		
        for (int i=1; i<9; i++) {
        	lengthIndexes[i]=lengthIndexes[i-1]+lengthCounts[i-1];
        }
        
        // numLetters must be 5 to 7 and level 0 to 2, or the index falls outside the table.
        lengthIndex = level*3+(numLetters-5);
        Random r = new Random();
        firstIndex=lengthIndexes[lengthIndex];
        return r.nextInt(lengthCounts[lengthIndex])+firstIndex;
		
	}

	/**
	 * Builds dialog 6 with one radio button per skin. The current skin is checked before the
	 * listener is attached, so that initial check does not reach the listener.
	 */
	void showSkinsDialog()
	{		

		dialogs[6] = new Dialog(myPlay.this, R.style.Rewards_Dialog);
		
		dialogs[6].setContentView(R.layout.skins);
		dialogs[6].setCancelable(true);
		
		RadioButton[] rbSkins = new RadioButton[4];
		rbSkins[0] = (RadioButton) dialogs[6].findViewById(R.id.rbSkin0);
		rbSkins[1] = (RadioButton) dialogs[6].findViewById(R.id.rbSkin1);
		rbSkins[2] = (RadioButton) dialogs[6].findViewById(R.id.rbSkin2);
		rbSkins[3] = (RadioButton) dialogs[6].findViewById(R.id.rbSkin3);

		RadioGroup rgSkins = (RadioGroup) dialogs[6].findViewById(R.id.rgSkins);
		rbSkins[skin].setChecked(true);
		rgSkins.setOnCheckedChangeListener(new SkinChoiceListener(myPlay.this, rbSkins));
	
		Button bCancel = (Button) dialogs[6].findViewById(R.id.bCancel);
		bCancel.setOnClickListener(new CloseDialog6Listener(myPlay.this));		
		
		dialogs[6].show();
		
	}
	
	/**
	 * Redraws everything that depends on skin. The play buttons take their greyed variants while
	 * the round is over, and the new-game button is bright only after game over.
	 */
	void applySkin() {
		
		menuView.setBackgroundResource(backgrounds[skin]);
		playView.setBackgroundResource(backgrounds[skin]);
		
		if (roundOver) {
			mixButton.setImageResource(mixAltImages[skin]);
			clearButton.setImageResource(clearAltImages[skin]);
			goButton.setImageResource(goAltImages[skin]);
			redoButton.setImageResource(redoAltImages[skin]);
		}
		else {
			mixButton.setImageResource(mixImages[skin]);
			clearButton.setImageResource(clearImages[skin]);
			goButton.setImageResource(goImages[skin]);
			redoButton.setImageResource(redoImages[skin]);
		}
		moreImage.setImageResource(moreImages[skin]);
		changePlayerButton.setImageResource(changeImages[skin]);
		scoresButton.setImageResource(scoresImages[skin]);
		skinsButton.setImageResource(colorsImages[skin]);
		helpButton.setImageResource(helpImages[skin]);
		
		updateMenuButton();

		updateMoveOnButton();
				
		if (gameOver) {
			newGameButton.setImageResource(newGameImages[skin]);
		}
		else {
			newGameButton.setImageResource(newGameAltImages[skin]);
		}
		
	}

	/**
	 * Fills every per-skin table. Each has four entries, indexed by skin.
	 */
	void initSkinResources() {

		textColors = new int[4]; 
		textColors[skinIndex0] = Color.parseColor("#000000");
		textColors[skinIndex1] = Color.parseColor("#000000");
		textColors[skinIndex2] = Color.parseColor("#000000");
		textColors[skinIndex3] = Color.parseColor("#000000");

		missedColors = new int[4]; 
		missedColors[skinIndex0] = Color.parseColor("#ff0033");
		missedColors[skinIndex1] = Color.parseColor("#ff0033");
		missedColors[skinIndex2] = Color.parseColor("#ff0033");
		missedColors[skinIndex3] = Color.parseColor("#ff0033");

		backgrounds = new int[4]; 
		backgrounds[skinIndex0]=R.drawable.bk_sand_800x460;
		backgrounds[skinIndex1]=R.drawable.bk_sand_800x460;
		backgrounds[skinIndex2]=R.drawable.bk_metal_400x220;
		backgrounds[skinIndex3]=R.drawable.bk_marble_460x280;
		
		levelBasicImages = new int[4];
		levelBasicImages[skinIndex0]=R.drawable.me_b_basic;
		levelBasicImages[skinIndex1]=R.drawable.me_basic;
		levelBasicImages[skinIndex2]=R.drawable.me_basic;
		levelBasicImages[skinIndex3]=R.drawable.me_basic;

		levelAdvancedImages = new int[4];
		levelAdvancedImages[skinIndex0]=R.drawable.me_b_advanced;
		levelAdvancedImages[skinIndex1]=R.drawable.me_advanced;
		levelAdvancedImages[skinIndex2]=R.drawable.me_advanced;
		levelAdvancedImages[skinIndex3]=R.drawable.me_advanced;

		levelExpertImages = new int[4];
		levelExpertImages[skinIndex0]=R.drawable.me_b_expert;
		levelExpertImages[skinIndex1]=R.drawable.me_expert;
		levelExpertImages[skinIndex2]=R.drawable.me_expert;
		levelExpertImages[skinIndex3]=R.drawable.me_expert;

		resumeImages = new int[4];
		resumeImages[skinIndex0]=R.drawable.me_b_resumegame; 
		resumeImages[skinIndex1]=R.drawable.me_resumegame;
		resumeImages[skinIndex2]=R.drawable.me_resumegame;
		resumeImages[skinIndex3]=R.drawable.me_resumegame;
				

		quitImages = new int[4];
		quitImages[skinIndex0]=R.drawable.me_b_quitgame;
		quitImages[skinIndex1]=R.drawable.me_quitgame;
		quitImages[skinIndex2]=R.drawable.me_quitgame;
		quitImages[skinIndex3]=R.drawable.me_quitgame;

		scoresImages = new int[4];
		scoresImages[skinIndex0]=R.drawable.mb_j_scores;
		scoresImages[skinIndex1]=R.drawable.mb_j_scores;
		scoresImages[skinIndex2]=R.drawable.mb_j_scores;
		scoresImages[skinIndex3]=R.drawable.mb_j_scores;

		colorsImages = new int[4];
		colorsImages[skinIndex0]=R.drawable.mb_j_colors;
		colorsImages[skinIndex1]=R.drawable.mb_j_colors;
		colorsImages[skinIndex2]=R.drawable.mb_j_colors;
		colorsImages[skinIndex3]=R.drawable.mb_j_colors;

		soundOffImages = new int[4];
		soundOffImages[skinIndex0]=R.drawable.mb_j_sound_off;
		soundOffImages[skinIndex1]=R.drawable.mb_j_sound_off;
		soundOffImages[skinIndex2]=R.drawable.mb_j_sound_off;
		soundOffImages[skinIndex3]=R.drawable.mb_j_sound_off;

		soundOnImages = new int[4];
		soundOnImages[skinIndex0]=R.drawable.mb_j_sound_on;
		soundOnImages[skinIndex1]=R.drawable.mb_j_sound_on;
		soundOnImages[skinIndex2]=R.drawable.mb_j_sound_on;
		soundOnImages[skinIndex3]=R.drawable.mb_j_sound_on;

		timeOffImages = new int[4];
		timeOffImages[skinIndex0]=R.drawable.mb_j_timemode_off;
		timeOffImages[skinIndex1]=R.drawable.mb_j_timemode_off;
		timeOffImages[skinIndex2]=R.drawable.mb_j_timemode_off;
		timeOffImages[skinIndex3]=R.drawable.mb_j_timemode_off;
	
		timeOnImages = new int[4];
		timeOnImages[skinIndex0]=R.drawable.mb_j_timemode_on;
		timeOnImages[skinIndex1]=R.drawable.mb_j_timemode_on;
		timeOnImages[skinIndex2]=R.drawable.mb_j_timemode_on;
		timeOnImages[skinIndex3]=R.drawable.mb_j_timemode_on;
		
		helpImages = new int[4];
		helpImages[skinIndex0]=R.drawable.mb_j_help;
		helpImages[skinIndex1]=R.drawable.mb_j_help;
		helpImages[skinIndex2]=R.drawable.mb_j_help;
		helpImages[skinIndex3]=R.drawable.mb_j_help;

		aboutImages = new int[4];
		aboutImages[skinIndex0]=R.drawable.mb_j_about;
		aboutImages[skinIndex1]=R.drawable.mb_j_about;
		aboutImages[skinIndex2]=R.drawable.mb_j_about;
		aboutImages[skinIndex3]=R.drawable.mb_j_about;

		mixImages = new int[4];
		mixImages[skinIndex0]=R.drawable.bu_b_mix;
		mixImages[skinIndex1]=R.drawable.bu_mix;
		mixImages[skinIndex2]=R.drawable.bu_mix;
		mixImages[skinIndex3]=R.drawable.bu_mix;

		mixAltImages = new int[4];
		mixAltImages[skinIndex0]=R.drawable.bu_b_mix_g;
		mixAltImages[skinIndex1]=R.drawable.bu_mix_g;
		mixAltImages[skinIndex2]=R.drawable.bu_mix_g;
		mixAltImages[skinIndex3]=R.drawable.bu_mix_g;

		clearImages = new int[4];
		clearImages[skinIndex0]=R.drawable.bu_b_clear;
		clearImages[skinIndex1]=R.drawable.bu_clear;
		clearImages[skinIndex2]=R.drawable.bu_clear;
		clearImages[skinIndex3]=R.drawable.bu_clear;

		clearAltImages = new int[4];
		clearAltImages[skinIndex0]=R.drawable.bu_b_clear_g;
		clearAltImages[skinIndex1]=R.drawable.bu_clear_g;
		clearAltImages[skinIndex2]=R.drawable.bu_clear_g;
		clearAltImages[skinIndex3]=R.drawable.bu_clear_g;

		redoImages = new int[4];
		redoImages[skinIndex0]=R.drawable.bu_b_redo;
		redoImages[skinIndex1]=R.drawable.bu_redo;
		redoImages[skinIndex2]=R.drawable.bu_redo;
		redoImages[skinIndex3]=R.drawable.bu_redo;

		redoAltImages = new int[4];
		redoAltImages[skinIndex0]=R.drawable.bu_b_redo_g;
		redoAltImages[skinIndex1]=R.drawable.bu_redo_g;
		redoAltImages[skinIndex2]=R.drawable.bu_redo_g;
		redoAltImages[skinIndex3]=R.drawable.bu_redo_g;

		goImages = new int[4];
		goImages[skinIndex0]=R.drawable.bu_b_go;
		goImages[skinIndex1]=R.drawable.bu_go;
		goImages[skinIndex2]=R.drawable.bu_go;
		goImages[skinIndex3]=R.drawable.bu_go;

		goAltImages = new int[4];
		goAltImages[skinIndex0]=R.drawable.bu_b_go_g;
		goAltImages[skinIndex1]=R.drawable.bu_go_g;
		goAltImages[skinIndex2]=R.drawable.bu_go_g;
		goAltImages[skinIndex3]=R.drawable.bu_go_g;

		newGameImages = new int[4];
		newGameImages[skinIndex0]=R.drawable.bu_b_newgame;
		newGameImages[skinIndex1]=R.drawable.bu_newgame;
		newGameImages[skinIndex2]=R.drawable.bu_newgame;
		newGameImages[skinIndex3]=R.drawable.bu_newgame;

		newGameAltImages = new int[4];
		newGameAltImages[skinIndex0]=R.drawable.bu_b_newgame_g;
		newGameAltImages[skinIndex1]=R.drawable.bu_newgame_g;
		newGameAltImages[skinIndex2]=R.drawable.bu_newgame_g;
		newGameAltImages[skinIndex3]=R.drawable.bu_newgame_g;
		
		moveOnImages = new int[4];
		moveOnImages[skinIndex0]=R.drawable.bu_b_moveon;
		moveOnImages[skinIndex1]=R.drawable.bu_moveon;
		moveOnImages[skinIndex2]=R.drawable.bu_moveon;
		moveOnImages[skinIndex3]=R.drawable.bu_moveon;
		
		moveOnAltImages = new int[4];
		moveOnAltImages[skinIndex0]=R.drawable.bu_b_moveon_g;
		moveOnAltImages[skinIndex1]=R.drawable.bu_moveon_g;
		moveOnAltImages[skinIndex2]=R.drawable.bu_moveon_g;
		moveOnAltImages[skinIndex3]=R.drawable.bu_moveon_g;
		
		nextRoundImages = new int[4];
		nextRoundImages[skinIndex0]=R.drawable.bu_b_nextround;
		nextRoundImages[skinIndex1]=R.drawable.bu_nextround;
		nextRoundImages[skinIndex2]=R.drawable.bu_nextround;
		nextRoundImages[skinIndex3]=R.drawable.bu_nextround;

		menuImages = new int[4];
		menuImages[skinIndex0]=R.drawable.bu_b_menu;
		menuImages[skinIndex1]=R.drawable.bu_menu;
		menuImages[skinIndex2]=R.drawable.bu_menu;
		menuImages[skinIndex3]=R.drawable.bu_menu;

		moreImages = new int[4];
		moreImages[skinIndex0]=R.drawable.bu_b_more;
		moreImages[skinIndex1]=R.drawable.bu_more;
		moreImages[skinIndex2]=R.drawable.bu_more;
		moreImages[skinIndex3]=R.drawable.bu_more;

		changeImages = new int[4];
		changeImages[skinIndex0]=R.drawable.bu_b_change;
		changeImages[skinIndex1]=R.drawable.bu_change;
		changeImages[skinIndex2]=R.drawable.bu_change;
		changeImages[skinIndex3]=R.drawable.bu_change;

		pauseImages = new int[4];
		pauseImages[skinIndex0]=R.drawable.bu_b_pause;
		pauseImages[skinIndex1]=R.drawable.bu_pause;
		pauseImages[skinIndex2]=R.drawable.bu_pause;
		pauseImages[skinIndex3]=R.drawable.bu_pause;

		basicIcons = new int[4];
		basicIcons[skinIndex0]=R.drawable.sc_b_basic;
		basicIcons[skinIndex1]=R.drawable.sc_basic;
		basicIcons[skinIndex2]=R.drawable.sc_basic;
		basicIcons[skinIndex3]=R.drawable.sc_basic;

		basicShadows = new int[4];
		basicShadows[skinIndex0]=R.drawable.sc_b_basic_sh;
		basicShadows[skinIndex1]=R.drawable.sc_basic_sh;
		basicShadows[skinIndex2]=R.drawable.sc_basic_sh;
		basicShadows[skinIndex3]=R.drawable.sc_basic_sh;

		advancedIcons = new int[4];
		advancedIcons[skinIndex0]=R.drawable.sc_b_advanced;
		advancedIcons[skinIndex1]=R.drawable.sc_advanced;
		advancedIcons[skinIndex2]=R.drawable.sc_advanced;
		advancedIcons[skinIndex3]=R.drawable.sc_advanced;

		advancedShadows = new int[4];
		advancedShadows[skinIndex0]=R.drawable.sc_b_advanced_sh;
		advancedShadows[skinIndex1]=R.drawable.sc_advanced_sh;
		advancedShadows[skinIndex2]=R.drawable.sc_advanced_sh;
		advancedShadows[skinIndex3]=R.drawable.sc_advanced_sh;

		expertIcons = new int[4];
		expertIcons[skinIndex0]=R.drawable.sc_b_expert;
		expertIcons[skinIndex1]=R.drawable.sc_expert;
		expertIcons[skinIndex2]=R.drawable.sc_expert;
		expertIcons[skinIndex3]=R.drawable.sc_expert;

		expertShadows = new int[4];
		expertShadows[skinIndex0]=R.drawable.sc_b_expert_sh;
		expertShadows[skinIndex1]=R.drawable.sc_expert_sh;
		expertShadows[skinIndex2]=R.drawable.sc_expert_sh;
		expertShadows[skinIndex3]=R.drawable.sc_expert_sh;

		untimedIcons = new int[4];
		untimedIcons[skinIndex0]=R.drawable.sc_b_untimed;
		untimedIcons[skinIndex1]=R.drawable.sc_untimed;
		untimedIcons[skinIndex2]=R.drawable.sc_untimed;
		untimedIcons[skinIndex3]=R.drawable.sc_untimed;

		untimedShadows = new int[4];
		untimedShadows[skinIndex0]=R.drawable.sc_b_untimed_sh;
		untimedShadows[skinIndex1]=R.drawable.sc_untimed_sh;
		untimedShadows[skinIndex2]=R.drawable.sc_untimed_sh;
		untimedShadows[skinIndex3]=R.drawable.sc_untimed_sh;

	}
	
	/**
	 * Splits the puzzle's word list on '~' and gives each word a grid cell: row length-3, and
	 * column its place among the words of that length. The column restarts only when the length
	 * changes, so the list must be grouped by length. 'cat~dog~cart' puts cat at [0][0], dog at
	 * [0][1] and cart at [1][0].
	 */
	void loadWords(Puzzle puzzle) {
		
		int wordLength;
		if (puzzle.words.equals("")) {
			wordCount=0;
		}
		else {
			words = puzzle.words.split("~");
			wordCount = words.length;
		}

		int col = 0;
		int oldLength=0;
		for (int i=0; i<wordCount; i++) {
			wordFound[i]=false;
			wordLength = words[i].length();
			if (wordLength != oldLength) {
				col = 0;
				oldLength= wordLength;
			}
			wordViews[i]= gridViews[wordLength-3][col];
			col++;
		}
		
		if (puzzle.bonusWords.equals("")) {
			 bonusWordCount=0;
		}
		else {
			bonusWords =puzzle.bonusWords.split("~");
			bonusWordCount = bonusWords.length;
		}
		// Bonus words start unfound and get no view until submitWord finds them.
		for (int i=0; i<bonusWordCount; i++) {
			 bonusFound[i]=false;
			 bonusViews[i]= null;
		}
		
	}


	/**
	 * Shows alert 0, with the word as title and the definition text from defDb.
	 */
	void showDefinition(String word) {
		
		WordDefinition wd = defDb.findDefinition(word);

		alerts[0] = new AlertDialog.Builder(this).create();
		alerts[0].setTitle(word);
		alerts[0].setMessage(wd.def);
		alerts[0].setButton("OK", new ClearDialog0Listener(this));
		alerts[0].show();

	}

	/**
	 * Only the first numLetters tiles of each row change; hidden slots keep their state.
	 */
	void setLettersEnabled(boolean enabled) {
		
		for (int i=0; i<numLetters; i++) {
			baseImages[i].setEnabled(enabled);
			usedImages[i].setEnabled(enabled);
		}

	}

	/**
	 * Restores both rows exactly as they were when the last word was submitted.
	 * savedUsedLetters[0] == 0 means no word has been submitted this round, since startNewRound
	 * clears it.
	 */
	boolean redoLetters() {
		boolean result = false;
		
		if (savedUsedLetters[0]!=0) {
			System.arraycopy(savedUsedLetters, 0, usedLetters, 0, numLetters);
			System.arraycopy(savedBaseLetters, 0, baseLetters, 0, numLetters);
			refreshLetters(areaUsed);
			refreshLetters(areaBase);
			result=true;
		}
		return result;
	}
	
	/**
	 * Called by submitWord to put the tiles back. First it packs the base letters to the right
	 * end, scanning from the right so each letter lands in the rightmost gap. Then the chosen
	 * letters fill the gaps from the left, in word order. Base [a,0,c,0,e] with used [b,d] becomes
	 * [0,0,a,c,e] and then [b,d,a,c,e]. Any base letter counts as moved, so the message is set
	 * whenever the base row is not empty.
	 */
	boolean resetSelection(int message) {
		boolean lettersMoved=false;
		int letterId, targetIndex;

		// move base tiles to other base tiles
		for (int i=numLetters-1; i>-1; i--) {
			letterId=baseLetters[i];
			baseLetters[i]=0;
			if (letterId!=0) {
				for (targetIndex=numLetters-1; targetIndex>-1; targetIndex--) {
					if (baseLetters[targetIndex]==0) {
						baseLetters[targetIndex]=letterId;
						// Setting targetIndex to 0 ends the downward search once the loop
						// decrements it.
						targetIndex=0;
					}
				}
				lettersMoved=true;
			}

		}
		
		// move used tiles to empty base tiles
		for (int i=0; i<numLetters; i++) {
			letterId=usedLetters[i];
			usedLetters[i]=0;
			if (letterId!=0) {
				for (targetIndex=0; targetIndex<numLetters; targetIndex++) {
					if (baseLetters[targetIndex]==0) {
						baseLetters[targetIndex]=letterId;
						targetIndex=numLetters;
					}
				}
				lettersMoved=true;
			}
			else i=numLetters;
		}
		if (lettersMoved) {
			refreshLetters(areaUsed);
			messageCurrent=message;
			updateMessage();
			refreshLetters(areaBase);
		}

		return lettersMoved;

	}
	
	/**
	 * Checks the chosen tiles against the puzzle words and then the bonus words, returns the
	 * tiles, and scores the result. The message is msgGood for a new puzzle word, msgBonus for a
	 * new bonus word, msgHave for a repeat, and msgBad otherwise.
	 */
	void submitWord() {

		String word;
		int wordLength;
		boolean longestFound = false;
		int result = msgBad;
		
		// convert used ids into a single word;
	    StringBuilder sb = new StringBuilder(numLetters);
	    for (int i=0;i<numLetters;i++) {
	    	if (usedLetters[i]!=0) {
	    		// Code n maps to the n-th character of the lookup string, so 1 gives 'a' and 26
	    		// gives 'z'.
	    		sb.append("0abcdefghijklmnopqrstuvwxyz".substring(usedLetters[i],usedLetters[i]+1));
	    	}
	    	else i=numLetters;
	    }
		word=sb.substring(0);	 

		// Saved before resetSelection moves the tiles, so redo brings this word back.
		System.arraycopy(baseLetters, 0, savedBaseLetters, 0, numLetters);
		System.arraycopy(usedLetters, 0, savedUsedLetters, 0, numLetters);

	    for (int k=0; k<wordCount; k++) {
	    	if (words[k].equals(word)) {		  			
				if (wordFound[k]) {
		  			result=msgHave;
				}
				else {
					wordFound[k]=true;
	  				foundWords++;
	  				wordViews[k].setText(words[k]);
	 	  			// A word using every tile passes the round, whatever roundPoints is.
	 	  			if (word.length()==numLetters) {
	 	  				longestFound=true;
					}
	 	  			result=msgGood;
				}
		 		k=wordCount;
		  	}

	    }

	    // not a puzzle word: try the bonus words
	    if (result==msgBad) {
		  	for (int l=0; l<bonusWordCount; l++) {
	  			if (bonusWords[l].equals(word)) {		  				
					if (bonusFound[l]) {
						result=msgHave;
					}
					else {
						bonusFound[l]=true;

						// When the visible bonus cells are full, one more column is opened, up to
						// maxGridColumns. Beyond that, the word is still counted but not shown.
						if (bonusFoundCount==gridColumns && gridColumns < maxGridColumns) {
							addGridColumn();
						}
						if (bonusFoundCount < gridColumns) {
			  				gridViews[5][bonusFoundCount].setText(bonusWords[l]);
			  				bonusViews[bonusFoundCount]=gridViews[5][bonusFoundCount];
			  			}			  												
						// Recorded in find order, whether or not a cell could show it, so
						// saveState keeps every found bonus word.
						bonusFoundWords[bonusFoundCount]=bonusWords[l];
						bonusFoundCount++;

			  			result=msgBonus;
					}
					l=bonusWordCount;
		  		}
		  	}
	    }

		// Returns the tiles and shows the result message in one step.
		resetSelection(result);
 		
 		if (result==msgGood) {
			// Every word found: roundPoints is set to maxRoundPoints and 300 bonus points are
			// added. gamePoints is then rebuilt from savedPoints, so the per-word points already
			// added are not counted twice, and the round ends at once.
			if (foundWords==wordCount) {
 				roundPoints=maxRoundPoints;
 				goNextRound=true;
 				bonusPoints+=300;
				gamePoints=savedPoints+roundPoints+bonusPoints;
				updateScoreLabels();
				endRound();
			}
			else {
				wordLength = word.length();
				// Adds the points for this length. With rankPoints[1] = 64 and roundPoints at 560,
				// a four-letter word gives 624, which reaches roundTarget and passes the round.
				roundPoints+=rankPoints[wordLength-3];
				gamePoints+=rankPoints[wordLength-3];
				// The target sound plays once, on the word that passes the round; later words play
				// the plain good sound.
				if (!goNextRound) {
					if (roundPoints<roundTarget && !longestFound) {
						playSound(soundGood);
					}
					else {
						goNextRound=true;
						updateMoveOnButton();
						updateRowImages();
						playSound(soundTargetHit);
					}
				}
				else playSound(soundGood);
				updateScoreLabels();
			}

		}
		else if (result==msgHave || result==msgBad) {
			playSound(soundBad);
		}
		// A bonus word adds exWordBonus to the bonus and total scores but not to roundPoints.
		if (result==msgBonus) {
			bonusPoints+=exWordBonus;
			gamePoints+=exWordBonus;
			playSound(soundBonus);
			updateScoreLabels();
		}

	}
	
    /**
     * seconds is converted to milliseconds, with one tick per second.
     */
    public void startTimer( int seconds){

    	timer = new GameCountdownTimer(this, seconds * 1000, 1000L);    
  		timer.start();

    }

	/**
	 * Shapes the word grid for a puzzle. gridColumns is the largest count among lengths 3 to 7,
	 * and the row-5 count is capped to it. Rows with no words are hidden, except row 5, which
	 * stays visible for bonus words. Cells for expected words show one dash per letter; other
	 * visible cells show a space.
	 */
	void setupGrid(Puzzle puzzle) {
		
		lengthCounts[0] = puzzle.count3;
		lengthCounts[1] = puzzle.count4;
		lengthCounts[2] = puzzle.count5;
		lengthCounts[3] = puzzle.count6;
		lengthCounts[4] = puzzle.count7;
		lengthCounts[5] = puzzle.count8;

		gridColumns = 0;
		for (int i=0; i<(gridRows-1);i++){
			if (lengthCounts[i]>gridColumns) {
				gridColumns=lengthCounts[i];
			}
		}
		if (lengthCounts[5]>gridColumns) {
			lengthCounts[5]=gridColumns;
		}

		for (int j=0; j<gridRows; j++) {
			if (lengthCounts[j]==0 && j!=gridRows-1) {
				rowLabels[j].setVisibility(View.GONE);
				for (int i=0; i<maxGridColumns; i++) {
					gridViews[j][i].setVisibility(View.GONE);
				}
			}
			else {
				rowLabels[j].setVisibility(View.VISIBLE);
				for (int i=0; i <maxGridColumns; i++) {
					if (i<gridColumns) {
						gridViews[j][i].setVisibility(View.VISIBLE);
						if (i<lengthCounts[j] && j!=gridRows-1){
							String dashes="- - - - - - - ";
							// The dash pattern takes two characters per letter: row 0 gets '- - -
							// ' for three letters, and row 4 gets all 14 characters for seven.
							dashes=dashes.substring(0,(j+3)*2);
							gridViews[j][i].setText(dashes);
						}
						else {
							gridViews[j][i].setText(" ");
						}
					}
				}
			}
		}
		
		// gridColumnRows[i] follows column i, so hiding it hides the cells past gridColumns.
		for (int i=0; i<maxGridColumns; i++) {
			if (i<gridColumns) gridColumnRows[i].setVisibility(View.VISIBLE);
			else gridColumnRows[i].setVisibility(View.GONE);
		}

		wordsHeadRow.setVisibility(View.VISIBLE);
	
		// set grid background
		for (int i=0; i<gridRows; i++) {
			for (int j=0; j<gridColumns; j++) {
				gridViews[i][j].setBackgroundColor(Color.TRANSPARENT);				
				gridViews[i][j].setTextColor(textColors[skin]);
			}
		}
		
	}
	
	/**
	 * Shows alert 1, saying that the typed name is already in use.
	 */
	void showDuplicateName(String duplicateName) {
		
		
		StringBuilder sb = new StringBuilder(40);
		
		sb.append("The name '");
		sb.append(duplicateName);
		sb.append("' is taken. Please enter a different name.");
		String message = sb.substring(0);
	
		alerts[1] = new AlertDialog.Builder(this).create();
		alerts[1].setTitle("Duplicate Name");
		alerts[1].setMessage(message);
		alerts[1].setButton("OK", new ResetDialog1Listener(this));
		alerts[1].show();

	}

	/**
	 * Opens one more grid column at index gridColumns for the rows that have words, then
	 * increments gridColumns. Callers keep gridColumns below maxGridColumns before calling.
	 */
	void addGridColumn() {
		// add cell
		for (int i=0; i<gridRows; i++) {
			if (lengthCounts[i]!=0) {
				gridViews[i][gridColumns].setVisibility(View.VISIBLE);
				gridViews[i][gridColumns].setText(" ");
			}
		}
		
		gridColumnRows[gridColumns].setVisibility(View.VISIBLE);

		for (int i=0; i<gridRows; i++) {
			gridViews[i][gridColumns].setBackgroundColor(Color.TRANSPARENT);
			gridViews[i][gridColumns].setTextColor(textColors[skin]);
		}
		gridColumns++;

	}
			
	/**
	 * Redraws one row's tiles from their letter codes.
	 */
	void refreshLetters(int areaRef) {

		for (int i=0; i<numLetters; i++) {
			if (areaRef==areaBase) {
				baseImages[i].setImageResource(letterDrawables[baseLetters[i]]);
			}
			else {
				usedImages[i].setImageResource(letterDrawables[usedLetters[i]]);
			}
		}

	}

	/**
	 * Nothing plays when sound is off. The letter sound uses the pool at full volume once loaded.
	 * Any other sound uses its own MediaPlayer, and the click player stands in when that player is
	 * missing, as MediaPlayer.create returns null on failure.
	 */
	void playSound(int sound) {
		
		if (soundOn) {
			if (sound==soundLetterIndex) {
				if (soundLoaded) soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
				else {
					if (mediaPlayers[soundClick] != null) mediaPlayers[soundClick].start();
				}
			}
			else {
				if (mediaPlayers[sound] != null) mediaPlayers[sound].start();
				else {
					if (mediaPlayers[soundClick] != null) mediaPlayers[soundClick].start();
				}
			}

		}
	}

	/**
	 * Shuffles the letters left in the base row and packs them to the front, removing gaps. Two
	 * letters are simply swapped. Three or more get as many random swaps as there are letters, and
	 * a swap may pick the same slot twice. Returns whether the base row held any letter.
	 */
	boolean shuffleLetters() {

		int[] shuffleBase = new int[numLetters];
		int shuffleCount = 0;
		int shuffleFirst, shuffleSecond, shuffleThird;
		boolean shuffleMoved = false;
		
		// load target shuffle array
		for (int i=0; i<numLetters; i++) {
			if (baseLetters[i]!=0) {
				shuffleBase[shuffleCount]=baseLetters[i];
				shuffleCount++;
				shuffleMoved = true;				
			}
		}
		
		// do the actual shuffle
		if (shuffleCount>1) {
			if (shuffleCount==2) {
				shuffleFirst=shuffleBase[0];
				shuffleBase[0]=shuffleBase[1];
				shuffleBase[1]=shuffleFirst;
			}
			else {
				for (int i=0; i<shuffleCount; i++) {
					Random rShuffle = new Random();
					shuffleFirst=rShuffle.nextInt(shuffleCount);
					shuffleSecond=rShuffle.nextInt(shuffleCount);
					shuffleThird=shuffleBase[shuffleFirst];
					shuffleBase[shuffleFirst]=shuffleBase[shuffleSecond];
					shuffleBase[shuffleSecond]=shuffleThird;
				}
			}
		}

		// unload target shuffle array
		for (int i=0; i<shuffleCount; i++) {
			baseLetters[i]=shuffleBase[i];
		}

		// clear any stray letters from base board
		for (int i=shuffleCount; i<numLetters; i++) {
			baseLetters[i]=0;
		}
		
		return shuffleMoved;
	}
	
	/**
	 * During a running timed round, stops the countdown without losing its time, then switches to
	 * the menu. timeRemaining is raised by one, so the countdown that onMenuClick restarts begins
	 * one second above the stored value.
	 */
	void showMenu() {
		
		if (!roundOver) {
			if (timeMode) {
				stopTimer(keepTimeFlag);
				timeRemaining++;
			}
		}
		// Refreshed before the switch, so the menu shows resume and quit for the game in progress.
		updateMenuButtons();
		
		onMenuView=true;
		viewSwitcher.showNext();
		
	}

	void openScores() {

		showScoresDialog();
		
	}
	
	void toggleSound() {
		
		if (soundOn){
			soundOn=false;
			soundButton.setImageResource(soundOffImages[skin]);
		}
		else {
			 soundOn=true;
			 soundButton.setImageResource(soundOnImages[skin]);
		}

	}
	
	/**
	 * The timer can only be switched between games; during a game, alert 2 explains the refusal.
	 */
	void toggleTimeMode() {
		if (gameOver) {
			if (timeMode){
				timeMode=false;
				timeButton.setImageResource(timeOffImages[skin]);
			}
			else {
				 timeMode=true;
				 timeButton.setImageResource(timeOnImages[skin]);
			}
			updateTimerLabels();
			updatePlayerName();
			updateScoreToBeat();
		}
		else {
			showTimerChangeError();
		}
		
	}

	/**
	 * One character per dialog slot, '1' while the slot holds a reference. onPause saves this
	 * before it dismisses and clears the slots, so it records which dialogs were open.
	 */
	String dialogStateString() {
		StringBuilder sb=new StringBuilder(dialogCount);
		
		for (int i=0; i<dialogCount; i++) {
			if (dialogs[i]==null) {
				sb.append("0");
			}
			else {
				sb.append("1");
			}
		}
		return sb.substring(0);
	}
	
	String alertStateString() {
		StringBuilder sb=new StringBuilder(alertCount);
		
		for (int i=0; i<alertCount; i++) {
			if (alerts[i]==null) {
				sb.append("0");
			}
			else {
				sb.append("1");
			}
		}
		return sb.substring(0);
	}

	/**
	 * Writes every setting, score table and game field to the WuApp preferences as strings.
	 * restoreState and loadGameState read them back under the same keys.
	 */
	void saveState() {

		SharedPreferences mySharedPreferences = getSharedPreferences("WuApp", 
			      MODE_PRIVATE);
		SharedPreferences.Editor myEditor = mySharedPreferences.edit();

		// general information (seldom changes)
		myEditor.putString("g_iUpgradeState", Integer.toString(upgradeState));
		myEditor.putString("g_stUserId", userId);
		myEditor.putString("g_isOnMenuView", Boolean.toString(onMenuView));
		myEditor.putString("g_isGameOver", Boolean.toString(gameOver));
		myEditor.putString("g_isSoundOn", Boolean.toString(soundOn));
		myEditor.putString("g_isTimeModeOn", Boolean.toString(timeMode));
		myEditor.putString("g_iSkin", Integer.toString(skin));
		myEditor.putString("g_iLevel", Integer.toString(level));
		
		myEditor.putString("g_stCurrentName0", currentPlayers[0]);
		myEditor.putString("g_stCurrentName1", currentPlayers[1]);
		myEditor.putString("g_stCurrentName2", currentPlayers[2]);

		myEditor.putString("g_stPuzzleCurrent", currentPuzzle);
		
		// Per-slot open flags, read back by restoreState to reopen dialogs.
		myEditor.putString("stDialogData", dialogStateString());
		myEditor.putString("stAlertData", alertStateString());
		myEditor.putString("stPlayerData", serializePlayers());
		myEditor.putString("stUntPlayerData", serializeUntimed());
		
		// game information (frequent updates)
		myEditor.putString("g_iPointsGame", Integer.toString(gamePoints));
		myEditor.putString("g_iRound", Integer.toString(round));
		myEditor.putString("g_iNumLetters", Integer.toString(numLetters));
		myEditor.putString("g_iPointsGameSaved", Integer.toString(savedPoints));
		// Stored one above the current count.
		myEditor.putString("g_iTimeRemain", Integer.toString(timeRemaining+1));
		
		myEditor.putString("g_isRoundOver", Boolean.toString(roundOver));
		myEditor.putString("g_iPointsRound", Integer.toString(roundPoints));
		myEditor.putString("g_iPointsBonus", Integer.toString(bonusPoints));
		myEditor.putString("g_goNextRound", Boolean.toString(goNextRound));
		myEditor.putString("g_iMsgCurrent", Integer.toString(messageCurrent));
		myEditor.putString("g_iMsgPrevious", Integer.toString(messagePrevious));
		myEditor.putString("g_iPuzzleID", Integer.toString(puzzleId));
		myEditor.putString("g_wasAddScoreDone", Boolean.toString(scoreAdded));
		
		myEditor.putString("g_iBaseLet0", Integer.toString(baseLetters[0]));
		myEditor.putString("g_iBaseLet1", Integer.toString(baseLetters[1]));
		myEditor.putString("g_iBaseLet2", Integer.toString(baseLetters[2]));
		myEditor.putString("g_iBaseLet3", Integer.toString(baseLetters[3]));
		myEditor.putString("g_iBaseLet4", Integer.toString(baseLetters[4]));
		myEditor.putString("g_iBaseLet5", Integer.toString(baseLetters[5]));
		myEditor.putString("g_iBaseLet6", Integer.toString(baseLetters[6]));
		
		myEditor.putString("g_iUsedLet0", Integer.toString(usedLetters[0]));
		myEditor.putString("g_iUsedLet1", Integer.toString(usedLetters[1]));
		myEditor.putString("g_iUsedLet2", Integer.toString(usedLetters[2]));
		myEditor.putString("g_iUsedLet3", Integer.toString(usedLetters[3]));
		myEditor.putString("g_iUsedLet4", Integer.toString(usedLetters[4]));
		myEditor.putString("g_iUsedLet5", Integer.toString(usedLetters[5]));
		myEditor.putString("g_iUsedLet6", Integer.toString(usedLetters[6]));
		
		myEditor.putString("g_iSaveBaseLet0", Integer.toString(savedBaseLetters[0]));
		myEditor.putString("g_iSaveBaseLet1", Integer.toString(savedBaseLetters[1]));
		myEditor.putString("g_iSaveBaseLet2", Integer.toString(savedBaseLetters[2]));
		myEditor.putString("g_iSaveBaseLet3", Integer.toString(savedBaseLetters[3]));
		myEditor.putString("g_iSaveBaseLet4", Integer.toString(savedBaseLetters[4]));
		myEditor.putString("g_iSaveBaseLet5", Integer.toString(savedBaseLetters[5]));
		myEditor.putString("g_iSaveBaseLet6", Integer.toString(savedBaseLetters[6]));

		myEditor.putString("g_iSaveUsedLet0", Integer.toString(savedUsedLetters[0]));
		myEditor.putString("g_iSaveUsedLet1", Integer.toString(savedUsedLetters[1]));
		myEditor.putString("g_iSaveUsedLet2", Integer.toString(savedUsedLetters[2]));
		myEditor.putString("g_iSaveUsedLet3", Integer.toString(savedUsedLetters[3]));
		myEditor.putString("g_iSaveUsedLet4", Integer.toString(savedUsedLetters[4]));
		myEditor.putString("g_iSaveUsedLet5", Integer.toString(savedUsedLetters[5]));
		myEditor.putString("g_iSaveUsedLet6", Integer.toString(savedUsedLetters[6]));
		
		// Found flags as 'true~false~...' in word order, parsed by loadGameState. Bonus flags
		// follow bonusWords order, and found bonus words follow find order.
		StringBuilder sb=new StringBuilder(wordCount*3);

		for (int i=0; i<wordCount; i++) {
			sb.append(Boolean.toString(wordFound[i]));
			sb.append("~");
		}
		myEditor.putString("g_isWordFounds", sb.substring(0));

		StringBuilder sc=new StringBuilder(bonusWordCount*3);

		for (int i=0; i<bonusWordCount; i++) {
			sc.append(Boolean.toString(bonusFound[i]));
			sc.append("~");
		}
		myEditor.putString("g_isExWordFounds", sc.substring(0));
		
		StringBuilder sd=new StringBuilder(bonusFoundCount*9);

		for (int i=0; i<bonusFoundCount; i++) {
			sd.append(bonusFoundWords[i]);
			sd.append("~");
		}
		myEditor.putString("g_stExWordsFound", sd.substring(0));

		// commit writes synchronously, so the state is stored before onPause dismisses the
		// dialogs.
		myEditor.commit();

	}

	/**
	 * Shows a definition when a grid cell is tapped after the round. Puzzle cells look up the word
	 * itself, and bonus cells the text they display. During play, taps are ignored.
	 */
	public void listenDef(View view) {
		if (roundOver) {
			
			for (int k=0; k<wordCount; k++) {
				if (findViewById(view.getId()) == wordViews[k]) {
					playSound(soundClick);
					showDefinition(words[k]);
					break;
				} 
			}
			
			for (int k=0; k<bonusFoundCount; k++) {
				if (findViewById(view.getId()) == bonusViews[k]) {
					playSound(soundClick);
					showDefinition(bonusViews[k].getText().toString());
					return;
				} 
			}

		} 

	}

	/**
	 * Rebuilds the activity from preferences on every resume. Score tables load before
	 * updateScoreToBeat reads them. loadGameState needs the views and databases set up in
	 * onCreate. applySkin follows it because it reads roundOver and gameOver.
	 */
	void restoreState() {

		SharedPreferences mySharedPreferences = getSharedPreferences("WuApp", 
			    MODE_PRIVATE);

		// general settings
		upgradeState = Integer.parseInt(mySharedPreferences.getString("g_iUpgradeState", "0"));

		userId = mySharedPreferences.getString("g_stUserId", "ID_UNKNOWN");
		signedData = mySharedPreferences.getString("g_stSignedData", "0");
		signature = mySharedPreferences.getString("g_stSignature", "0");

		loadPackageInfo();

		// A stored upgradeNone is replaced by upgradeDone.
		if (upgradeState==upgradeNone) {
			upgradeState=upgradeDone;
		}
		// Defaults for a first launch: sound on, timed mode, skin 2, basic level, menu showing.
		soundOn = Boolean.valueOf(mySharedPreferences.getString("g_isSoundOn", "true"));
		timeMode = Boolean.valueOf(mySharedPreferences.getString("g_isTimeModeOn", "true"));
		skin = Integer.parseInt(mySharedPreferences.getString("g_iSkin", "2"));
		level = Integer.parseInt(mySharedPreferences.getString("g_iLevel", "0"));
		onMenuView = Boolean.valueOf(mySharedPreferences.getString("g_isOnMenuView", "true"));
		
		currentPlayers[0] = mySharedPreferences.getString("g_stCurrentName0", "");
		currentPlayers[1] = mySharedPreferences.getString("g_stCurrentName1", "");
		currentPlayers[2] = mySharedPreferences.getString("g_stCurrentName2", "");

		// Loaded before updateScoreToBeat, which reads scoreCounts and both tables.
		loadPlayerScores();
		loadUntimedPlayers();
		updateScoreToBeat();
		
		loadGameState();
		updateTimerLabels();		
		applySkin();

		// getNextView is the child that is not showing. A round in progress reopens on the menu,
		// as after a pause. A finished round reopens on whichever view onMenuView names.
		if (!roundOver) {
			if (viewSwitcher.getNextView()==menuView) viewSwitcher.showNext();
		}
		else if (onMenuView && viewSwitcher.getNextView()==menuView) {
			viewSwitcher.showNext();
		}
		else if (!onMenuView && viewSwitcher.getNextView()==playView) {
			viewSwitcher.showNext();
		}

		// When the menu is showing, its buttons are refreshed for the restored state.
		if (viewSwitcher.getNextView()==playView) updateMenuButtons();
		
		// A missing value reads as true, so with no stored state there is no pending score.
		scoreAdded = Boolean.valueOf(mySharedPreferences.getString("g_wasAddScoreDone", "true"));
		if (!scoreAdded && gameOver) checkScore();

		// restore dialogs
		String dialogData=mySharedPreferences.getString("stDialogData", "0000000");
		boolean[] dialogFlags= new boolean[dialogCount];
		for (int i=0; i< dialogCount; i++) {
			dialogFlags[i]=dialogData.substring(i,i+1).equals("1");
			if (dialogFlags[i]) {
				switch(i) {
				case 0: 
					showSaveScoreDialog();
					break;
				case 1: 
					showAddPlayerDialog();
					break;
				case 3: 
					showScoresDialog();
					break;
				case 4: 
					showHelpDialog();
					break;
				case 5: 
					showAboutDialog();
					break;
				case 6: 
					showSkinsDialog();
					break;
				}				
			}
		}
		
		// alerts are read back but not restored
		String alertData=mySharedPreferences.getString("g_stAlertData", "000000");
		boolean[] alertFlags= new boolean[alertCount];
		for (int i=0; i< alertCount; i++) {
			alertFlags[i]=Boolean.valueOf(alertData.substring(i,i+1));
			if (alertFlags[i]) {
				switch(i) {
				default: 
					break;
				}				
			}
		}

	}

	/**
	 * Loads the pooled letter sound (up to 7 streams on the music stream) and one MediaPlayer per
	 * other sound. soundLoaded is left false here, and playSound uses the click sound for letters
	 * until it turns true.
	 */
	void loadSounds() {

		soundLoaded=false;
		
		// Sound pool for the letter click sound
		soundPool = new SoundPool(7, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
        soundId = 	soundPool.load(this, R.raw.chick, 1);

		mediaPlayers[soundClick] = MediaPlayer.create(myPlay.this, R.raw.click);
		mediaPlayers[soundTick] = MediaPlayer.create(myPlay.this, R.raw.tick);
		mediaPlayers[soundGood] = MediaPlayer.create(myPlay.this, R.raw.word_good);
		mediaPlayers[soundBonus] = MediaPlayer.create(myPlay.this, R.raw.word_bonus);
		mediaPlayers[soundBad] = MediaPlayer.create(myPlay.this, R.raw.word_bad);
		mediaPlayers[soundMix] = MediaPlayer.create(myPlay.this, R.raw.mix);
		mediaPlayers[soundRedo] = MediaPlayer.create(myPlay.this, R.raw.redo);
		mediaPlayers[soundClear] = MediaPlayer.create(myPlay.this, R.raw.clear);
		mediaPlayers[soundMoveOn] = MediaPlayer.create(myPlay.this, R.raw.round_move_on);
		mediaPlayers[soundGameOver] = MediaPlayer.create(myPlay.this, R.raw.round_game_over);
		mediaPlayers[soundTargetHit] = MediaPlayer.create(myPlay.this, R.raw.word_target_hit);
		mediaPlayers[soundAllWords] = MediaPlayer.create(myPlay.this, R.raw.round_all_words);

	}
	
	/**
	 * Binds all buttons. Menu buttons get menuClickListener, which onCreate creates first. The
	 * play buttons and all 14 tiles get this activity's onClick, and the change-player and like
	 * buttons get their own listeners.
	 */
	void bindViews() {
		
		basicButton= (ImageButton) findViewById(R.id.ibGameBasic);
		basicButton.setOnClickListener(menuClickListener);

		advancedButton= (ImageButton) findViewById(R.id.ibGameAdvanced);
		advancedButton.setOnClickListener(menuClickListener);

		expertButton= (ImageButton) findViewById(R.id.ibGameExpert);
		expertButton.setOnClickListener(menuClickListener);
		
		scoresButton= (ImageButton) findViewById(R.id.ibScores);
		scoresButton.setOnClickListener(menuClickListener);

		skinsButton= (ImageButton) findViewById(R.id.ibSkins);
		skinsButton.setOnClickListener(menuClickListener);

		soundButton= (ImageButton) findViewById(R.id.ibSound);
		soundButton.setOnClickListener(menuClickListener);

		timeButton= (ImageButton) findViewById(R.id.ibTimeMode);
		timeButton.setOnClickListener(menuClickListener);

		helpButton= (ImageButton) findViewById(R.id.ibHelp);
		helpButton.setOnClickListener(menuClickListener);

		changePlayerButton= (ImageButton) findViewById(R.id.ibChangePlayer);
		changePlayerButton.setOnClickListener(new ChangePlayerClickListener(myPlay.this));
		
		likeButton = (ImageButton) findViewById(R.id.ibLike);
		likeButton.setOnClickListener(new LikeClickListener(myPlay.this));

		mixButton= (ImageButton) findViewById(R.id.ibMix);
	    mixButton.setOnClickListener(this);

	    clearButton= (ImageButton) findViewById(R.id.ibClear);
	    clearButton.setOnClickListener(this);
	    
	    redoButton= (ImageButton) findViewById(R.id.ibRedo);
	    redoButton.setOnClickListener(this);

	    goButton= (ImageButton) findViewById(R.id.ibGo);
	    goButton.setOnClickListener(this);
	    
	    newGameButton=(ImageButton) findViewById(R.id.ibNewGame);
   	    newGameButton.setOnClickListener(this);

   	    moveOnButton=(ImageButton) findViewById(R.id.ibMoveOn);
   	    moveOnButton.setOnClickListener(this);
	    
	    menuButton=(ImageButton) findViewById(R.id.ibMenu);
	    menuButton.setOnClickListener(this);
	    
	    bindLetterViews();
	    
	    for (int i=0; i<letterSlots; i++) {
		    baseImages[i].setOnClickListener(this);
		    usedImages[i].setOnClickListener(this);
	    }
		
	}

	/**
	 * Maps the tapped view to a tile area and slot. For a button, it runs the button's action and
	 * sets evtSrc to -1 instead.
	 */
	@Override
	public void onClick(View sender)
	{
		// evtSrc 0 with areaUsed covers used slot 0; -1 means the tap was not on a tile.
		int evtSrc = 0; // tag which letter changes area
		int evtSrcId = areaUsed; // tag which area was clicked
		
		switch (sender.getId()) {
  		case R.id.ivLetBase0: evtSrcId=areaBase; break;

  		case R.id.ivLetBase1: evtSrc=1; evtSrcId=areaBase; break;

  		case R.id.ivLetBase2: evtSrc=2; evtSrcId=areaBase; break;

  		case R.id.ivLetBase3: evtSrc=3; evtSrcId=areaBase; break;

  		case R.id.ivLetBase4: evtSrc=4; evtSrcId=areaBase; break;

  		case R.id.ivLetBase5: evtSrc=5; evtSrcId=areaBase; break;

  		case R.id.ivLetBase6: evtSrc=6; evtSrcId=areaBase; break;

  		case R.id.ivLetUsed0: break;

  		case R.id.ivLetUsed1: evtSrc=1; break;

  		case R.id.ivLetUsed2: evtSrc=2; break;

  		case R.id.ivLetUsed3: evtSrc=3; break;

  		case R.id.ivLetUsed4: evtSrc=4; break;

  		case R.id.ivLetUsed5: evtSrc=5; break;
  		
  		case R.id.ivLetUsed6: evtSrc=6; break;

  		// resetGame starts a new game at the current level.
  		case R.id.ibNewGame: 
  			resetGame();
  			playSound(soundClick);
	    	evtSrc=-1;
  			break;

  		case R.id.ibMoveOn: 
  			// Ends the round early, or starts the next round after a finished one.
  			if (roundOver) {
  				startNewRound();
  			}
  			else {
  				endRound();
  				stopTimer(resetTimeFlag);
  			}
 			playSound(soundClick);
 	    	evtSrc=-1;
  			break;

  		case R.id.ibMenu: 
  	    	showMenu();
 			playSound(soundClick);
 	    	evtSrc=-1;
  			break;

  		case R.id.ibMix:
			if (shuffleLetters()) {
	  			refreshLetters(areaBase);
	  			playSound(soundMix);
			}
			messageCurrent=msgNone;
	  		updateMessage();
 	    	evtSrc=-1;
   			break;

 		case R.id.ibGo: 
 			// submitWord runs only when enough letters are chosen; otherwise hasEnoughLetters
 			// shows alert 5.
 			if (hasEnoughLetters()) {
 	  			submitWord(); 		
 			}
 	    	evtSrc=-1;
  			break;

  		case R.id.ibRedo:
  			// The message is cleared first so redo draws its letters into a visible word row.
  			messageCurrent=msgNone;
  			updateMessage();
  			if (redoLetters()) {
  				playSound(soundRedo);
  			}
 	    	evtSrc=-1;
  			break;

  		case R.id.ibClear: 
    	   if (clearSelection(msgNone)) playSound(soundClear);
 	    	evtSrc=-1;
  			break;

  		default: evtSrc=-1;

  		}
		
  		// A tile tap first clears any message so the word row is visible, then moves the letter if
  		// the slot holds one. Taps on empty slots do nothing more.
  		if (evtSrc!=-1) {
  			messageCurrent=msgNone;
  	  		updateMessage();
  	  		if (evtSrcId==areaBase) {
  	  			if (baseLetters[evtSrc]!=0) {
	 	  			moveLetter(areaBase,evtSrc);
	  			}
  	  		}
  	  		else {
  	  			if (usedLetters[evtSrc]!=0) {
	 	  			moveLetter(areaUsed,evtSrc);
	  			}
  	  		}

	    }

	}
			
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Sets the layout, then opens the databases, loads sounds and skin tables, and binds
		// views, each step finding what it needs from the earlier ones. Game state is not restored
		// here but in onResume.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.play);
		// Computed before findGridViews, which sizes the grid text from it.
		largeScreen = isLargeScreen(this);
		
		// Hardware volume keys then adjust the music stream, which the sound pool plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		viewSwitcher = (ViewSwitcher) findViewById(R.id.viewswitcher);
		menuView = findViewById(R.id.viewMenu);
		playView = (ScrollView) findViewById(R.id.viewPlay);
				
		// Created before bindViews hands it to the menu buttons.
		menuClickListener = new MenuClickListener(this);
		
		// initialize databases
		openDatabases();
		
		// Prepare sounds
		loadSounds();
		
		// initialize resources
		initSkinResources();
				
		// bind UI variables to views
		bindViews();
	   
		findGridViews();
		bindRowViews();
	    
		tapDefHint = (TextView) findViewById(R.id.tvTapDef);
		playerNameText = (TextView) findViewById(R.id.tvPlayName);
		
	    findScoreViews();
				
		// Load other info
		for(int i=0; i<dialogCount; i++) {
			dialogs[i]=null;
		}

		for(int i=0; i<alertCount; i++) {
			alerts[i]=null;
		}

	}

	/**
	 * The clipboard is set when the menu is built on long press, not when its item is chosen.
	 */
	@Override
	 public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    menu.add(0, v.getId(), 0, "Tap HERE to copy help text to Clipboard");
	    TextView tv = (TextView) v;
		ClipboardManager myClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
	    myClipboard.setText(tv.getText());
	}
	
	/* Called before the activity is destroyed. */
	@Override
	protected void onDestroy() {
		// Close the database helpers
		puzzleDb.close();
		defDb.close();
		
		for (int i=0; i<soundCount; i++) {
			if (mediaPlayers[i] != null) {
				mediaPlayers[i].reset();
				mediaPlayers[i].release();
				mediaPlayers[i] = null;
			}
		}
		
		if (soundPool != null) {
			// Release any sound pool resources.
			soundPool.release(); 
		}

		super.onDestroy();
	}


	/**
	 * Menu taps. After game over, the three level buttons start a game at that level. During a
	 * game, basic resumes, and advanced or expert ask to quit, matching the images set in
	 * updateMenuButtons.
	 */
	public void onMenuClick(View sender)
	{
		boolean changeView = false;
		boolean changeModes = false;
		boolean quit = false;
		
		switch (sender.getId()) {
	   		case R.id.ibGameBasic:
	   			if (gameOver) {
	   				level=0;
	   				changeModes = true;
	   			}
	   			changeView=true;
	   			break;
	   		case R.id.ibGameAdvanced:
	   			if (gameOver) {
	   				level=1;
	   				changeModes = true;
	   			}
	   			else quit = true;
	   			changeView=true;
	   			break;
	   		case R.id.ibGameExpert:
	   			if (gameOver) {
	   				level=2;
	   				changeModes = true;
	   			}
	   			else quit = true;
	   			changeView=true;
	   			break;
	   		case R.id.ibScores:
	   			openScores();
	   			break;
	   		case R.id.ibSkins:
	   			showSkinsDialog();
	   			break;
	   		case R.id.ibSound:
	   			toggleSound();
	   			break;
	   		case R.id.ibTimeMode:
	   			toggleTimeMode();
	   			break;
	   		case R.id.ibHelp:
	   			showHelpDialog();
	   			break;
  		}

  		if (changeView) {
  			// The play view is scrolled to the top before it is shown.
  			playView.fullScroll(View.FOCUS_UP);
  			// A timed game at a level with saved players first asks who is playing; otherwise play
  			// starts at once.
  			if (changeModes) {
  				if (scoreCounts[level]>0 && timeMode) {
  					changePlayerFlag=true;
  		   			showChangePlayerDialog();
  				}
  				else {
  		  			onMenuView=false;
  		   			viewSwitcher.showNext();
  		   			resetGame();
  				}
	   		}
  			else if (quit) {
  				showQuitConfirm();
  			}
  			else {
	   			onMenuView=false;
	   			viewSwitcher.showNext();
	   			// Resuming restarts the countdown from timeRemaining only in a running timed
	   			// round.
	   			if (!roundOver) {
	   				if (timeMode) startTimer(timeRemaining);
	   			}
  			}

	   	}
  		// The click plays for every menu tap, including those that change nothing.
  		playSound(soundClick);
	}

	/**
	 * Stops the countdown keeping its time and saves state while the dialog slots still show which
	 * dialogs are open. It then dismisses and clears those slots.
	 */
	@Override
	protected void onPause() {
		stopTimer(keepTimeFlag);
		saveState();
	    // Remove any dialogs on display
	    for (int i=0; i<dialogCount; i++) {
	    	if (dialogs[i] != null) {
	    	   dialogs[i].dismiss();
	    	   dialogs[i] = null;
	    	}
	    }

	    for (int i=0; i<alertCount; i++) {
	    	if (alerts[i] != null) {
	    	   alerts[i].dismiss();
	    	   alerts[i] = null;
	    	}
	    }

		super.onPause();
	}

	/**
	 * restoreState runs on every resume, including the first launch, where the preference defaults
	 * apply.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		restoreState();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * In the game-over state the three buttons choose a level. During a game they become resume
	 * and quit, with expert hidden, and the label shows the player or untimed mode.
	 */
	void updateMenuButtons() {
		
		if (gameOver) {
			levelLabel.setText("Select Game Level");
			basicButton.setImageResource(levelBasicImages[skin]);
			basicButton.setEnabled(true);
			advancedButton.setImageResource(levelAdvancedImages[skin]);
			advancedButton.setEnabled(true);
			expertButton.setImageResource(levelExpertImages[skin]);
			expertButton.setVisibility(View.VISIBLE);
			expertButton.setEnabled(true);
		}
		else { 
			if (timeMode) {
				String levelString;
				if (currentPlayers[level].equals("")) levelString = newPlayerLabel;
				else levelString = "Player: " + currentPlayers[level];
				levelLabel.setText(levelString);
			}
			else {
				levelLabel.setText("Untimed Game");
			}
			basicButton.setImageResource(resumeImages[skin]);
			basicButton.setEnabled(true);
			advancedButton.setImageResource(quitImages[skin]);
			advancedButton.setEnabled(true);
			expertButton.setVisibility(View.INVISIBLE);
		}

		if (soundOn) {
			soundButton.setImageResource(soundOnImages[skin]);
		}
		else {
			soundButton.setImageResource(soundOffImages[skin]);
		}
		
		if (timeMode) {
			timeButton.setImageResource(timeOnImages[skin]);
		}
		else {
			timeButton.setImageResource(timeOffImages[skin]);
		}

	}

	/**
	 * Reads the game fields. If a puzzle is stored, it then rebuilds the grid, the words, the
	 * found flags, the bonus column and the controls. A puzzle value of ' ' means no game has been
	 * played yet.
	 */
	void loadGameState() {
		
		SharedPreferences mySharedPreferences = getSharedPreferences("WuApp", 
			      MODE_PRIVATE);
		// Missing keys give a finished game in round 1.
		gameOver = Boolean.valueOf(mySharedPreferences.getString("g_isGameOver", "true"));
		gamePoints = Integer.parseInt(mySharedPreferences.getString("g_iPointsGame", "0"));
		round = Integer.parseInt(mySharedPreferences.getString("g_iRound", "1"));
		numLetters = Integer.parseInt(mySharedPreferences.getString("g_iNumLetters", "4"));
		savedPoints = Integer.parseInt(mySharedPreferences.getString("g_iPointsGameSaved", "0"));
		// The stored value is one above the count at the time of saving.
		timeRemaining = Integer.parseInt(mySharedPreferences.getString("g_iTimeRemain", Integer.toString(0)));
		
		roundOver = Boolean.valueOf(mySharedPreferences.getString("g_isRoundOver", "true"));
		roundPoints = Integer.parseInt(mySharedPreferences.getString("g_iPointsRound", "0"));
		bonusPoints = Integer.parseInt(mySharedPreferences.getString("g_iPointsBonus", "0"));
		goNextRound = Boolean.valueOf(mySharedPreferences.getString("g_goNextRound", "false"));
		messageCurrent = Integer.parseInt(mySharedPreferences.getString("g_iMsgCurrent", "0"));
		messagePrevious = Integer.parseInt(mySharedPreferences.getString("g_iMsgPrevious", "0"));
		
		baseLetters[0] = Integer.parseInt(mySharedPreferences.getString("g_iBaseLet0", "0"));
		baseLetters[1] = Integer.parseInt(mySharedPreferences.getString("g_iBaseLet1", "0"));
		baseLetters[2] = Integer.parseInt(mySharedPreferences.getString("g_iBaseLet2", "0"));
		baseLetters[3] = Integer.parseInt(mySharedPreferences.getString("g_iBaseLet3", "0"));
		baseLetters[4] = Integer.parseInt(mySharedPreferences.getString("g_iBaseLet4", "0"));
		baseLetters[5] = Integer.parseInt(mySharedPreferences.getString("g_iBaseLet5", "0"));
		baseLetters[6] = Integer.parseInt(mySharedPreferences.getString("g_iBaseLet6", "0"));
		
		usedLetters[0] = Integer.parseInt(mySharedPreferences.getString("g_iUsedLet0", "0"));
		usedLetters[1] = Integer.parseInt(mySharedPreferences.getString("g_iUsedLet1", "0"));
		usedLetters[2] = Integer.parseInt(mySharedPreferences.getString("g_iUsedLet2", "0"));
		usedLetters[3] = Integer.parseInt(mySharedPreferences.getString("g_iUsedLet3", "0"));
		usedLetters[4] = Integer.parseInt(mySharedPreferences.getString("g_iUsedLet4", "0"));
		usedLetters[5] = Integer.parseInt(mySharedPreferences.getString("g_iUsedLet5", "0"));
		usedLetters[6] = Integer.parseInt(mySharedPreferences.getString("g_iUsedLet6", "0"));
		
		savedBaseLetters[0] = Integer.parseInt(mySharedPreferences.getString("g_iSaveBaseLet0", "0"));
		savedBaseLetters[1] = Integer.parseInt(mySharedPreferences.getString("g_iSaveBaseLet1", "0"));
		savedBaseLetters[2] = Integer.parseInt(mySharedPreferences.getString("g_iSaveBaseLet2", "0"));
		savedBaseLetters[3] = Integer.parseInt(mySharedPreferences.getString("g_iSaveBaseLet3", "0"));
		savedBaseLetters[4] = Integer.parseInt(mySharedPreferences.getString("g_iSaveBaseLet4", "0"));
		savedBaseLetters[5] = Integer.parseInt(mySharedPreferences.getString("g_iSaveBaseLet5", "0"));
		savedBaseLetters[6] = Integer.parseInt(mySharedPreferences.getString("g_iSaveBaseLet6", "0"));
		
		savedUsedLetters[0] = Integer.parseInt(mySharedPreferences.getString("g_iSaveUsedLet0", "0"));
		savedUsedLetters[1] = Integer.parseInt(mySharedPreferences.getString("g_iSaveUsedLet1", "0"));
		savedUsedLetters[2] = Integer.parseInt(mySharedPreferences.getString("g_iSaveUsedLet2", "0"));
		savedUsedLetters[3] = Integer.parseInt(mySharedPreferences.getString("g_iSaveUsedLet3", "0"));
		savedUsedLetters[4] = Integer.parseInt(mySharedPreferences.getString("g_iSaveUsedLet4", "0"));
		savedUsedLetters[5] = Integer.parseInt(mySharedPreferences.getString("g_iSaveUsedLet5", "0"));
		savedUsedLetters[6] = Integer.parseInt(mySharedPreferences.getString("g_iSaveUsedLet6", "0"));
		
		updateMenuButton();
		updateMoveOnButton();

		roundText.setText(Integer.toString(round));
		
		currentPuzzle= mySharedPreferences.getString("g_stPuzzleCurrent", " ");
		
		if (!currentPuzzle.equals(" ")) {
			puzzle=puzzleDb.parsePuzzle(currentPuzzle);
		
			// setup grid elements
			setupGrid(puzzle);
			loadWords(puzzle);
			computeRankPoints(puzzle);
			
			// restore words found
			String data=mySharedPreferences.getString("g_isWordFounds", "0");
			String[] parts=data.split("~");
			foundWords = 0;
			// Flags are read in word order; the saved list must have at least wordCount entries.
			for (int i=0; i<wordCount; i++) {
				wordFound[i]=Boolean.valueOf(parts[i]);
				if (wordFound[i]) foundWords++;
			}
			
			data=mySharedPreferences.getString("g_isExWordFounds", "0");
			parts=data.split("~");
			bonusFoundCount=0;
			for (int i=0; i<bonusWordCount; i++) {
				bonusFound[i]=Boolean.valueOf(parts[i]);
				if (bonusFound[i]) bonusFoundCount++;
			}
			
			data=mySharedPreferences.getString("g_stExWordsFound","");
			parts=data.split("~");
			// Found bonus words are read back in find order.
			for (int i=0; i<bonusFoundCount; i++) {
				bonusFoundWords[i]=parts[i];
			}
			
			
			for (int i=0; i<wordCount; i++) {
				if (wordFound[i]) wordViews[i].setText(words[i]);
			}

			// Opens one column per found bonus word beyond the grid's width, up to maxGridColumns,
			// before the bonus cells are reassigned.
			for (int i=gridColumns; i<bonusFoundCount; i++) {
				if (i<maxGridColumns) {
					addGridColumn();
				}
			}

			// Found bonus words past the last column are kept in bonusFoundWords but get no cell.
			for (int i=0; i<bonusFoundCount; i++) {
				if (i<gridColumns) {
					bonusViews[i]=gridViews[5][i];
					gridViews[5][i].setText(bonusFoundWords[i]);
				}
			}
			
			updateScoreLabels();
			updateRowImages();
			
			// restore UI elements
			if (roundOver) {
				showAnswers();
				setLettersEnabled(false);
				mixButton.setEnabled(false);
		   	    clearButton.setEnabled(false);
		   	    redoButton.setEnabled(false);
		   	    goButton.setEnabled(false);
				mixButton.setImageResource(mixAltImages[skin]);
		   	    clearButton.setImageResource(clearAltImages[skin]);
		   	    redoButton.setImageResource(redoAltImages[skin]);
		   	    goButton.setImageResource(goAltImages[skin]);
			}
			
			if (gameOver) {
				newGameButton.setEnabled(true);
				newGameButton.setImageResource(newGameImages[skin]);
			}
			else {
		   	    newGameButton.setEnabled(false);
				newGameButton.setImageResource(newGameAltImages[skin]);
			}
			
			updatePlayerName();
			updateTapHint();
		
			updateLetterBoxes();
			refreshLetters(areaBase);
			refreshLetters(areaUsed);
			updateMessage();
			// The reward hint is drawn only after a finished round.
			if (roundOver) updateHint();
			
		}

	}

	/**
	 * Binds the grid cells, row labels and column rows and formats them. Text is 32 dip on large
	 * screens and 16 otherwise, so largeScreen must be set first.
	 */
	void findGridViews() {
		// get references to all grid TextView items
		wordsTable= (TableLayout) findViewById(R.id.tbWords);
		
		gridViews[0][0] = (TextView) findViewById(R.id.bW30);
		gridViews[0][1] = (TextView) findViewById(R.id.bW31);
		gridViews[0][2] = (TextView) findViewById(R.id.bW32);
		gridViews[0][3] = (TextView) findViewById(R.id.bW33);
		gridViews[0][4] = (TextView) findViewById(R.id.bW34);
		gridViews[0][5] = (TextView) findViewById(R.id.bW35);
		gridViews[0][6] = (TextView) findViewById(R.id.bW36);
		gridViews[0][7] = (TextView) findViewById(R.id.bW37);
		gridViews[0][8] = (TextView) findViewById(R.id.bW38);
		gridViews[0][9] = (TextView) findViewById(R.id.bW39);
		gridViews[0][10] = (TextView) findViewById(R.id.bW310);
		gridViews[0][11] = (TextView) findViewById(R.id.bW311);
		gridViews[0][12] = (TextView) findViewById(R.id.bW312);
		gridViews[0][13] = (TextView) findViewById(R.id.bW313);
		gridViews[0][14] = (TextView) findViewById(R.id.bW314);
		gridViews[0][15] = (TextView) findViewById(R.id.bW315);

		gridViews[1][0] = (TextView) findViewById(R.id.bW40);
		gridViews[1][1] = (TextView) findViewById(R.id.bW41);
		gridViews[1][2] = (TextView) findViewById(R.id.bW42);
		gridViews[1][3] = (TextView) findViewById(R.id.bW43);
		gridViews[1][4] = (TextView) findViewById(R.id.bW44);
		gridViews[1][5] = (TextView) findViewById(R.id.bW45);
		gridViews[1][6] = (TextView) findViewById(R.id.bW46);
		gridViews[1][7] = (TextView) findViewById(R.id.bW47);
		gridViews[1][8] = (TextView) findViewById(R.id.bW48);
		gridViews[1][9] = (TextView) findViewById(R.id.bW49);
		gridViews[1][10] = (TextView) findViewById(R.id.bW410);
		gridViews[1][11] = (TextView) findViewById(R.id.bW411);
		gridViews[1][12] = (TextView) findViewById(R.id.bW412);
		gridViews[1][13] = (TextView) findViewById(R.id.bW413);
		gridViews[1][14] = (TextView) findViewById(R.id.bW414);
		gridViews[1][15] = (TextView) findViewById(R.id.bW415);

		gridViews[2][0] = (TextView) findViewById(R.id.bW50);
		gridViews[2][1] = (TextView) findViewById(R.id.bW51);
		gridViews[2][2] = (TextView) findViewById(R.id.bW52);
		gridViews[2][3] = (TextView) findViewById(R.id.bW53);
		gridViews[2][4] = (TextView) findViewById(R.id.bW54);
		gridViews[2][5] = (TextView) findViewById(R.id.bW55);
		gridViews[2][6] = (TextView) findViewById(R.id.bW56);
		gridViews[2][7] = (TextView) findViewById(R.id.bW57);
		gridViews[2][8] = (TextView) findViewById(R.id.bW58);
		gridViews[2][9] = (TextView) findViewById(R.id.bW59);
		gridViews[2][10] = (TextView) findViewById(R.id.bW510);
		gridViews[2][11] = (TextView) findViewById(R.id.bW511);
		gridViews[2][12] = (TextView) findViewById(R.id.bW512);
		gridViews[2][13] = (TextView) findViewById(R.id.bW513);
		gridViews[2][14] = (TextView) findViewById(R.id.bW514);
		gridViews[2][15] = (TextView) findViewById(R.id.bW515);

		gridViews[3][0] = (TextView) findViewById(R.id.bW60);
		gridViews[3][1] = (TextView) findViewById(R.id.bW61);
		gridViews[3][2] = (TextView) findViewById(R.id.bW62);
		gridViews[3][3] = (TextView) findViewById(R.id.bW63);
		gridViews[3][4] = (TextView) findViewById(R.id.bW64);
		gridViews[3][5] = (TextView) findViewById(R.id.bW65);
		gridViews[3][6] = (TextView) findViewById(R.id.bW66);
		gridViews[3][7] = (TextView) findViewById(R.id.bW67);
		gridViews[3][8] = (TextView) findViewById(R.id.bW68);
		gridViews[3][9] = (TextView) findViewById(R.id.bW69);
		gridViews[3][10] = (TextView) findViewById(R.id.bW610);
		gridViews[3][11] = (TextView) findViewById(R.id.bW611);
		gridViews[3][12] = (TextView) findViewById(R.id.bW612);
		gridViews[3][13] = (TextView) findViewById(R.id.bW613);
		gridViews[3][14] = (TextView) findViewById(R.id.bW614);
		gridViews[3][15] = (TextView) findViewById(R.id.bW615);

		gridViews[4][0] = (TextView) findViewById(R.id.bW70);
		gridViews[4][1] = (TextView) findViewById(R.id.bW71);
		gridViews[4][2] = (TextView) findViewById(R.id.bW72);
		gridViews[4][3] = (TextView) findViewById(R.id.bW73);
		gridViews[4][4] = (TextView) findViewById(R.id.bW74);
		gridViews[4][5] = (TextView) findViewById(R.id.bW75);
		gridViews[4][6] = (TextView) findViewById(R.id.bW76);
		gridViews[4][7] = (TextView) findViewById(R.id.bW77);
		gridViews[4][8] = (TextView) findViewById(R.id.bW78);
		gridViews[4][9] = (TextView) findViewById(R.id.bW79);
		gridViews[4][10] = (TextView) findViewById(R.id.bW710);
		gridViews[4][11] = (TextView) findViewById(R.id.bW711);
		gridViews[4][12] = (TextView) findViewById(R.id.bW712);
		gridViews[4][13] = (TextView) findViewById(R.id.bW713);
		gridViews[4][14] = (TextView) findViewById(R.id.bW714);
		gridViews[4][15] = (TextView) findViewById(R.id.bW715);

		gridViews[5][0] = (TextView) findViewById(R.id.bW80);
		gridViews[5][1] = (TextView) findViewById(R.id.bW81);
		gridViews[5][2] = (TextView) findViewById(R.id.bW82);
		gridViews[5][3] = (TextView) findViewById(R.id.bW83);
		gridViews[5][4] = (TextView) findViewById(R.id.bW84);
		gridViews[5][5] = (TextView) findViewById(R.id.bW85);
		gridViews[5][6] = (TextView) findViewById(R.id.bW86);
		gridViews[5][7] = (TextView) findViewById(R.id.bW87);
		gridViews[5][8] = (TextView) findViewById(R.id.bW88);
		gridViews[5][9] = (TextView) findViewById(R.id.bW89);
		gridViews[5][10] = (TextView) findViewById(R.id.bW810);
		gridViews[5][11] = (TextView) findViewById(R.id.bW811);
		gridViews[5][12] = (TextView) findViewById(R.id.bW812);
		gridViews[5][13] = (TextView) findViewById(R.id.bW813);
		gridViews[5][14] = (TextView) findViewById(R.id.bW814);
		gridViews[5][15] = (TextView) findViewById(R.id.bW815);

	    rowLabels[0]= (TextView) findViewById(R.id.tvNum3);
	    rowLabels[1]= (TextView) findViewById(R.id.tvNum4);
	    rowLabels[2]= (TextView) findViewById(R.id.tvNum5);
	    rowLabels[3]= (TextView) findViewById(R.id.tvNum6);
	    rowLabels[4]= (TextView) findViewById(R.id.tvNum7);
	    rowLabels[5]= (TextView) findViewById(R.id.tvNum8);

	    wordsHeadRow= (TableRow) findViewById(R.id.rwWordsHead);
		gridColumnRows[0]= (TableRow) findViewById(R.id.rwWords0);
		gridColumnRows[1]= (TableRow) findViewById(R.id.rwWords1);
		gridColumnRows[2]= (TableRow) findViewById(R.id.rwWords2);
		gridColumnRows[3]= (TableRow) findViewById(R.id.rwWords3);
		gridColumnRows[4]= (TableRow) findViewById(R.id.rwWords4);
		gridColumnRows[5]= (TableRow) findViewById(R.id.rwWords5);
		gridColumnRows[6]= (TableRow) findViewById(R.id.rwWords6);
		gridColumnRows[7]= (TableRow) findViewById(R.id.rwWords7);
		gridColumnRows[8]= (TableRow) findViewById(R.id.rwWords8);
		gridColumnRows[9]= (TableRow) findViewById(R.id.rwWords9);
		gridColumnRows[10]= (TableRow) findViewById(R.id.rwWords10);
		gridColumnRows[11]= (TableRow) findViewById(R.id.rwWords11);
		gridColumnRows[12]= (TableRow) findViewById(R.id.rwWords12);
		gridColumnRows[13]= (TableRow) findViewById(R.id.rwWords13);
		gridColumnRows[14]= (TableRow) findViewById(R.id.rwWords14);
		gridColumnRows[15]= (TableRow) findViewById(R.id.rwWords15);	

		wordsTable.setBackgroundColor(Color.TRANSPARENT);
		
		// format row labels
		for (int i = 0; i < gridRows; i++) {
			rowLabels[i].setBackgroundColor(Color.TRANSPARENT);				
			rowLabels[i].setGravity(Gravity.CENTER);
			rowLabels[i].setTextColor(Color.BLACK);				
			rowLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, largeScreen?32:16);
		}

		// format columns
		for (int i = 0; i < maxGridColumns; i++) {
			gridColumnRows[i].setBackgroundColor(Color.TRANSPARENT);				
		}
		
		// format word cells
		for (int i = 0; i < gridRows; i++) {
			for (int j = 0; j < maxGridColumns; j++) {
				gridViews[i][j].setTypeface(null, Typeface.BOLD);
				gridViews[i][j].setTextSize(TypedValue.COMPLEX_UNIT_DIP, largeScreen?32:16);
				gridViews[i][j].setGravity(Gravity.CENTER);
			}
		}	
	}

	/**
	 * Binds the score, time, round and level labels, and attaches the more image's listener.
	 */
	void findScoreViews() {
		
		levelLabel = (TextView) findViewById(R.id.tvSelectLevel);
		timeLabel = (TextView) findViewById(R.id.tvTimeLabel);
		timeText = (TextView) findViewById(R.id.tvTime);
		
		scoreLabel = (TextView) findViewById(R.id.tvScoreLabel);		
		scoreText = (TextView) findViewById(R.id.tvScore);

		bonusLabel = (TextView) findViewById(R.id.tvBonusLabel);		
		bonusText = (TextView) findViewById(R.id.tvBonus);
		
		totalLabel=(TextView) findViewById(R.id.tvTotalLabel);
		totalText = (TextView) findViewById(R.id.tvTotal);
		
		roundText = (TextView) findViewById(R.id.tvRound);

		scoreToBeatText = (TextView) findViewById(R.id.tvScoreToBeat);
		levelText = (TextView) findViewById(R.id.tvLevel);
		
		moreImage = (ImageView) findViewById(R.id.ivMore);
		moreImage.setOnClickListener(new ScrollDownListener(this));
		
	}

	/**
	 * Shows alert 2, naming the direction of the refused switch.
	 */
	void showTimerChangeError()
	{		
		StringBuilder sb = new StringBuilder(100);
		
		sb.append("You need to end current game before switching timer ");
		
		if (timeMode) {
			sb.append("off.");
		}
		else {
			sb.append("on.");
		}
		
		String message = sb.substring(0);
	
		alerts[2] = new AlertDialog.Builder(this).create();
		alerts[2].setTitle("Cannot Change Timer");
		alerts[2].setMessage(message);
		alerts[2].setButton("OK", new ClearDialog2Listener(this));
		alerts[2].show();

	}

	void updateTimerLabels () {
		if (timeMode) {
			timeLabel.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.VISIBLE);
		}
		else {
			timeLabel.setVisibility(View.GONE);
			timeText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Starts a new game at the current level. numLetters 4 and round 0 are set so that
	 * startNewRound's increments give round 1 with five tiles.
	 */
	void resetGame() {
		numLetters = 4;
		gamePoints=0;
		round=0;
		
 	    newGameButton.setImageResource(newGameAltImages[skin]);
 	    newGameButton.setEnabled(false);
 	    gameOver=false;
 	   // Runs before the round starts, so the target shown matches the current player and level.
 	   updateScoreToBeat();
		startNewRound();
		
	}
	
	void showQuitConfirm() {
		alerts[3] = new AlertDialog.Builder(this).create();
		alerts[3].setCancelable(true);
		alerts[3].setMessage("Are you sure you want to quit current game?");
		
		// add yes and no button, set their listeners
		alerts[3].setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new QuitConfirmListener(this));
		alerts[3].setButton(DialogInterface.BUTTON_NEGATIVE, "No", new CancelDialog3Listener(this));
		
		// show alert dialog
		alerts[3].show();
	}
	
	/**
	 * Deals a new round: starts the countdown in timed mode, chooses the tile count, loads and
	 * lays out a random puzzle, deals and shuffles its letters, and resets the round scores.
	 */
	void startNewRound() {
		
		// No score is pending during play.
		scoreAdded = true;
		roundOver=false;
		if (timeMode) {
			timeRemaining = roundSeconds;
			startTimer(timeRemaining);
		}
		// Clears redo until a word is submitted in this round.
		savedUsedLetters[0] = 0;

		// The tile count is chosen before round is incremented. From resetGame the counts run 5,
		// 6, 6, 5, 6, 7, 5, 6, 7: round values 2 and 3 force 6 and 5, and a count of 8 wraps to 5.
		numLetters++;
		
		if (numLetters==8) numLetters=5;
		else {
	  		switch (round) {
		  		case 2: numLetters=6; break;
		  		case 3: numLetters=5; break;
	  		}
		}
		
		foundWords=0;
		bonusFoundCount=0;
		// The tile count must be set first, because randomPuzzleIndex picks its block from
		// numLetters.
		loadRandomPuzzle();
		puzzle=puzzleDb.parsePuzzle(currentPuzzle);
		new PuzzleFetchTask(this).execute(new String[0]);

		// Laid out before loadWords, which takes cells from the grid.
		setupGrid(puzzle);
		updateHint();
 	    messageCurrent=msgNone;
 	    updateMessage();
 	    updatePlayerName();
 	    updateTapHint();

 	    // load word list
 		loadWords(puzzle);
 	    computeRankPoints(puzzle);

 	    // load letters
 	    String newletters = puzzle.letters;

		int i,j;
	    
		// Each puzzle letter becomes its code through its place in the lookup string; the '0' at
		// index 0 never matches a letter. puzzle.letters needs at least numLetters letters from a
		// to z.
		for (i=0; i<numLetters; i++) {
	 		for (j=0; j<27; j++) {
		 		if (newletters.substring(i, i+1).equals("0abcdefghijklmnopqrstuvwxyz".substring(j,j+1))) {
		 			baseLetters[i]=j;
		 			j=27;
		 		}
	 		}
	    	usedLetters[i]=0;
	    }

	    updateLetterBoxes();
	    setLettersEnabled(true);

		// shuffle, and once more if the letters still spell a full-length word
		shuffleLetters();
		// A second shuffle is tried once if the dealt row spells a full-length puzzle word.
		if (!isNewWord()) shuffleLetters();

		refreshLetters(areaBase);
		refreshLetters(areaUsed);

		// reset round variables
		roundPoints = 0;
		// The total so far becomes the base for this round.
		savedPoints = gamePoints;
		bonusPoints = 0;
		round++;
		goNextRound = false;
  		updateScoreLabels();
  		updateRowImages();
  		updateMenuButton();
  		
  		timeText.setTextColor(Color.BLUE);
  		timeText.setBackgroundColor(Color.TRANSPARENT);
  		
		roundText.setText(Integer.toString(round));
 	    mixButton.setEnabled(true);
 	    clearButton.setEnabled(true);
 	    redoButton.setEnabled(true);
 	    goButton.setEnabled(true);
  		mixButton.setImageResource(mixImages[skin]);
  		clearButton.setImageResource(clearImages[skin]);
  		redoButton.setImageResource(redoImages[skin]);
  		goButton.setImageResource(goImages[skin]);

  		updateMoveOnButton();
  		
	}
			
	/**
	 * Returns false when the base row spells one of the puzzle's numLetters-long words. The scan
	 * starts from the end of the list and stops at the first shorter word, so full-length words
	 * must come last.
	 */
	boolean isNewWord() {
		StringBuilder sb=new StringBuilder(numLetters);
		boolean result = true;
		
		for (int j=0;j<numLetters;j++) {
	    	sb.append("0abcdefghijklmnopqrstuvwxyz".substring(baseLetters[j],baseLetters[j]+1));
	    }

		String newword = sb.substring(0);
		
		for (int i=wordCount-1; i>=0; i--) {
			if (words[i].length()==numLetters) {
		  		if (words[i].equals(newword)) {			
		  			result=false;
		  		}
			}
			else {
				// Setting i to 0 ends the loop after its decrement.
				i=0;
			}
		}
		
		return result;
	
	}
	
	/**
	 * Closes the round. It returns the chosen tiles and stops and zeroes the countdown, then
	 * either marks the round passed or ends the game. Finally it locks the tiles and buttons and
	 * shows the answers.
	 */
	void endRound() {

		int msgType;
				
		clearSelection(msgNone);

		stopTimer(resetTimeFlag);
	  			
		// Finding every word starts the blink timer, unless the game is already over.
		if (foundWords==wordCount && !gameOver) {
 			startBonusTimer();
		}
		roundOver=true;
		if (goNextRound) {
			msgType=msgWellDone;
			if (bonusPoints != 0) {
		  		updateScoreLabels();
				msgType=msgGreatJob;
			}

	 		// Bonus points are folded into roundPoints for the after-round display.
	 		roundPoints+=bonusPoints;

	 		messageCurrent=msgType;
	 		updateMessage();
	 		updateHint();

	 		if (!gameOver) playSound(soundMoveOn);

		}
		else {
			gameOver=true;
	 		messageCurrent=msgGameOver;
	 		updateMessage();

	 		newGameButton.setImageResource(newGameImages[skin]);
			newGameButton.setEnabled(true);

			// Round 1 has no earned reward to show.
			if (round>1) updateHint();

			// A score above scoreToBeat leads to checkScore; with no target set, any positive
			// score does.
			if (gamePoints>scoreToBeat) checkScore(); // save score dialog		    		 	

			playSound(soundGameOver);

		}

		updateMoveOnButton();
		setLettersEnabled(false);
		showAnswers();
		updateRowImages();
		updateMenuButton();
		
		updatePlayerName();
		updateTapHint();
		
 	    mixButton.setEnabled(false);
 	    clearButton.setEnabled(false);
 	    redoButton.setEnabled(false);
 	    goButton.setEnabled(false);
  		mixButton.setImageResource(mixAltImages[skin]);
  		clearButton.setImageResource(clearAltImages[skin]);
  		redoButton.setImageResource(redoAltImages[skin]);
  		goButton.setImageResource(goAltImages[skin]);
  		
	}
	
}
