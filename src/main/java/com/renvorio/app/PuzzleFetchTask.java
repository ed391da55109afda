/*
 * Posts the player's id, round, version code, signed data, signature and skin as a form on a
 * background thread, then reads the reply text. A short reply is treated as a status rather than a
 * puzzle: its first character picks an action, and the rest becomes the new userId. The result is
 * 1 when the request and read finish without an exception, and 0 otherwise.
 */
package com.renvorio.app;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

class PuzzleFetchTask extends AsyncTask<String, Integer, Integer> {

	final myPlay thisActivity;
	
	PuzzleFetchTask(myPlay activity) {
		thisActivity = activity;
	}

	/**
	 * Reads its form values from the activity's fields and writes userId and upgradeState back to
	 * them from the background thread.
	 */
	protected Integer fetchPuzzle(String... params) {
    	int result = 0;
    	HttpClient httpclient = new DefaultHttpClient();
    	HttpPost httppost = new HttpPost("https://user.puzzlehost.example/getpuzzlenew.cgi");
		List<NameValuePair> pairs = new ArrayList<NameValuePair>(6);
		pairs.add(new BasicNameValuePair("u", thisActivity.userId));
		pairs.add(new BasicNameValuePair("i", "A"));
		pairs.add(new BasicNameValuePair("r", Integer.toString(thisActivity.round)));
		pairs.add(new BasicNameValuePair("v", Integer.toString(thisActivity.versionCode)));
		pairs.add(new BasicNameValuePair("sd", thisActivity.signedData));
		pairs.add(new BasicNameValuePair("sg", thisActivity.signature));
    	pairs.add(new BasicNameValuePair("sk", Integer.toString(thisActivity.skin)));

    	try {
        	// Add parameters
    		httppost.setEntity(new UrlEncodedFormEntity(pairs));
    		
    		// Execute HTTP Post Request
    		HttpResponse response = httpclient.execute(httppost);
    		// A null response returns 0 without reading anything.
    		if (response == null) {
    			return result;
    		}
    		// Get puzzle string
    		InputStream is = response.getEntity().getContent();
    		String thisPuzzle = thisActivity.readStream(is);
    		
    		// Only replies of 1 to 19 characters are examined. For example, "u123" sets userId to
    		// "123", and "p123" does the same and also sets upgradeState to stateTwo. Longer or
    		// empty replies change nothing.
    		if (thisPuzzle != null && thisPuzzle.length() > 0 && thisPuzzle.length() < 20) {
    			String leadingChar = thisPuzzle.substring(0, 1);
    			if (leadingChar.equals("p")) {
        			thisActivity.upgradeState = thisActivity.stateTwo;
        			thisActivity.userId = thisPuzzle.substring(1);
        		} else if (leadingChar.equals("u")) {
        			thisActivity.userId = thisPuzzle.substring(1);
        		}
    		}
        	// Reached whenever the reply was read, even if it was ignored, so 1 does not mean the
        	// activity changed.
        	result = 1;
    	} catch (ClientProtocolException e) {
    	} catch (IOException e) {
    	} catch (Exception e) {
    	}
		// Any exception is swallowed by the empty catch blocks and leaves 0.
		return result;
	}

	protected void reportProgress(Integer... values) {
	}

	@Override
	protected Integer doInBackground(String... params) {
		return fetchPuzzle(params);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		reportProgress(values);
	}
}
