/*
 * Sends clicks from the help OK button and the about icon to the game, then redraws the letters.
 */
package com.renvorio.app;

import android.view.View;

class HelpClickListener implements View.OnClickListener {
	final myPlay game;

	HelpClickListener(myPlay game) {
		this.game = game;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bHelpOK:
			game.dialogs[4].dismiss();
			game.dialogs[4] = null;
			break;
		case R.id.ivAbout:
			game.showAboutDialog();
			break;
		}
		// This runs for every clicked view, including ids that match neither case.
		game.refreshLetters(game.areaBase);
	}
}
