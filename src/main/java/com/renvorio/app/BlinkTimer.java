/*
 * Flashes the play screen's bonus text on every tick, alternating transparent and the current
 * skin's missed color. bonusTimerStarted records which of the two is showing.
 */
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
		if (thisActivity.bonusTimerStarted) {
			thisActivity.bonusText.setBackgroundColor(Color.TRANSPARENT);
			thisActivity.bonusTimerStarted = false;
		} else {
			thisActivity.bonusText.setBackgroundColor(thisActivity.missedColors[thisActivity.skin]);
			thisActivity.bonusTimerStarted = true;
		}
		
	}
}
