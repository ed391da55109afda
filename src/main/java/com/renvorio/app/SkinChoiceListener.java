/*
 * Applies the skin picked in the skins dialog, refreshes the menu buttons and closes the dialog.
 */
package com.renvorio.app;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class SkinChoiceListener implements RadioGroup.OnCheckedChangeListener {
	
	final myPlay thisActivity;
	private final RadioButton[] rbSkins;
	
	SkinChoiceListener(myPlay activity, RadioButton[] radioButtons) {
		thisActivity = activity;
		rbSkins = radioButtons;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Button index i becomes skin number i, so rbSkins must hold at least four buttons, for
		// skins 0 to 3.
		for(int i = 0; i < 4; ++i) {
			if(checkedId == rbSkins[i].getId()) {
				thisActivity.skin = i;
				thisActivity.updateMenuButtons();
				thisActivity.applySkin();
				thisActivity.dialogs[6].dismiss();
				thisActivity.dialogs[6] = null;
			}
		}
	}
}
