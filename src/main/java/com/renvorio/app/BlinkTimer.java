package com.renvorio.app;

import android.graphics.Color;
import android.os.CountDownTimer;

class BlinkTimer extends CountDownTimer {
	final myPlay thisActivity;

	BlinkTimer(myPlay activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		thisActivity = activity;
	}
	
	@Override
	public void onFinish() {
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (thisActivity.blinkOn) {
			thisActivity.blinkView.setBackgroundColor(Color.TRANSPARENT);
			thisActivity.blinkOn = false;
		} else {
			thisActivity.blinkView.setBackgroundColor(thisActivity.levelColors[thisActivity.skillLevel]);
			thisActivity.blinkOn = true;
		}
		
	}
}
