/*
 * Closes the game's dialog in slot 5 and clears that slot on click, then redraws the letters from
 * areaBase.
 */
package com.renvorio.app;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final myPlay game;
	
	DismissClickListener(myPlay game) {
		this.game = game;
	}

	@Override
	public void onClick(View v) {
		game.dialogs[5].dismiss();
		game.dialogs[5] = null;
		game.refreshLetters(game.areaBase);
	}
}
