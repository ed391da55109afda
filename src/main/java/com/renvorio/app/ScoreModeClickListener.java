/*
 * Turns a clicked score-mode button into a mode number and asks the game to rebuild its score
 * table with the icon and text views given to the constructor, then redraws the letters.
 */
package com.renvorio.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ScoreModeClickListener implements View.OnClickListener {
	final myPlay game;
	private final ImageView[] scoreIcons;
	private final TextView[][] scoreTextViews;

	ScoreModeClickListener(myPlay game, ImageView[] scoreIcons, TextView[][] scoreTextViews) {
		this.game = game;
		this.scoreIcons = scoreIcons;
		this.scoreTextViews = scoreTextViews;
	}

	@Override
	public void onClick(View v) {
		// Any id that matches no case, including the button for the basic scores, keeps mode 0.
		int newMode = 0;
		switch (v.getId()) {
		case R.id.ibScoreAdvanced:
			newMode = 1;
			break;
		case R.id.ibScoreExpert:
			newMode = 2;
			break;
		case R.id.ibScoreUntimed:
			newMode = 3;
			break;
		}

		game.updateScoreTable(newMode, scoreIcons, scoreTextViews);
		game.refreshLetters(game.areaBase);
	}
}
