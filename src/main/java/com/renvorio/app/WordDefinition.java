/*
 * Holds one definition row, its id and text, together with the helper that loaded it.
 */
package com.renvorio.app;

public class WordDefinition {

	final AssetDbHelper helper;
    String id;
    String def;

    public WordDefinition(AssetDbHelper helper, String id, String def) {
    	this.helper = helper;
    	this.id = id;
    	this.def = def;
    }
}
