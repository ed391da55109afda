/*
 * Sets soundLoaded as soon as any sample finishes loading. It does not look at the sample id or
 * the status code.
 */
package com.renvorio.app;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
	
	final myPlay thisActivity;
	
	SoundLoadListener(myPlay activity) {
		thisActivity = activity;
	}
	
	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Did game sounds load?
        thisActivity.soundLoaded = true;
	}
}
