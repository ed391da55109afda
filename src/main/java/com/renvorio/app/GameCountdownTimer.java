/*
 * Drives the round clock. Each tick writes the remaining time as m:ss into timeText and stores
 * whole seconds in timeRemaining. On finish, the clock is set to zero and the round ends.
 */
package com.renvorio.app;

import android.graphics.Color;
import android.os.CountDownTimer;

class GameCountdownTimer extends CountDownTimer {
	final myPlay thisActivity;

	GameCountdownTimer(myPlay activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		thisActivity = activity;
	}
	
	@Override
	public void onFinish() {
		// Game timeout
		thisActivity.timeRemaining = 0;
		thisActivity.timeText.setText("0:00");
		thisActivity.endRound();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Blink colors in the last seconds
    	int secondsLeft = (int) millisUntilFinished / 1000;
    	// From 13 seconds down, every tick plays the tick sound. Even seconds show blue text on a
    	// transparent background, odd seconds white text on red.
    	if (secondsLeft != 15 && secondsLeft < 14) {
    		thisActivity.playSound(thisActivity.soundTick);
    		if (secondsLeft % 2 == 0) {
            	// Blue
            	thisActivity.timeText.setTextColor(Color.BLUE);
            	thisActivity.timeText.setBackgroundColor(Color.TRANSPARENT);
    		} else {
            	// Red
            	thisActivity.timeText.setTextColor(Color.WHITE);
            	thisActivity.timeText.setBackgroundColor(Color.RED);
    		}
    	}
    	int minutes = secondsLeft / 60;
    	StringBuilder timerString = new StringBuilder(String.valueOf(minutes));
    	timerString.append(":");
    	// Example: 65 seconds gives 1 minute and remainder 5. The single digit is padded with a
    	// zero, showing "1:05".
    	String secondsString = String.valueOf(secondsLeft - minutes * 60);
    	if (secondsString.length() == 1) timerString.append("0");
    	timerString.append(secondsString);
    	thisActivity.timeText.setText(timerString);
    	thisActivity.timeRemaining = secondsLeft;
	}
}
