/*
 * Holds one puzzle's letters, level, word lists and per-length word counts, as built from stored
 * puzzle data.
 */
package com.renvorio.app;

public class Puzzle {

    String letters;
    int level;
    String words;
    String bonusWords;
    int count3, count4, count5, count6, count7;
    // No column holds eight-letter words, so count8 stays 0.
    int count8;

    /**
     * Only the letters, level, word strings and the counts for lengths three to seven are kept.
     */
    public Puzzle(AssetDbHelper helper, int id, String letters, int level, int numLetters, String words,
    		int numWords, int count3, int count4, int count5, int count6, int count7,
    		String bonusWords, int numBonusWords, String isNew) {
    	this.letters = letters;
    	this.level = level;
    	this.words = words;
    	this.bonusWords = bonusWords;
    	this.count3 = count3;
    	this.count4 = count4;
    	this.count5 = count5;
    	this.count6 = count6;
    	this.count7 = count7;
    }
}
