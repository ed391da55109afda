/*
 * Stores on the game activity the name of the player that the choice radio group now selects, then
 * plays a click.
 */
package com.renvorio.app;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class ChangePlayerChoiceListener implements RadioGroup.OnCheckedChangeListener {
	final myPlay thisActivity;
	private final RadioButton[] rbChoices;
	
	ChangePlayerChoiceListener(myPlay activity, RadioButton[] radioButtons) {
		thisActivity = activity;
		rbChoices = radioButtons;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Use the selected player, falling back to a new player
		thisActivity.selectedName = thisActivity.newPlayerLabel;
		// Only the first scoreCounts[level] buttons map to saved names; any other button keeps the
		// new-player fallback.
		for(int i = 0; i < thisActivity.scoreCounts[thisActivity.level]; ++i) {
			if(checkedId == rbChoices[i].getId()) {
				thisActivity.selectedName = thisActivity.playerNames[thisActivity.level][i];
			}
		}
		thisActivity.playSound(thisActivity.soundClick);
	}
}
