package com.renvorio.app;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class LevelChoiceListener implements RadioGroup.OnCheckedChangeListener {
	
	final myPlay thisActivity;
	private final RadioButton[] rbLevels;
	
	LevelChoiceListener(myPlay activity, RadioButton[] radioButtons) {
		thisActivity = activity;
		rbLevels = radioButtons;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for(int i = 0; i < 4; ++i) {
			if(checkedId == rbLevels[i].getId()) {
				thisActivity.skin = i;
				thisActivity.updateMenuButtons();
				thisActivity.applySkin();
				thisActivity.dialogs[6].dismiss();
				thisActivity.dialogs[6] = null;
			}
		}
	}
}
