/*
 * Copies a prebuilt SQLite file from the app's assets into the app's database directory on first
 * use, then reads word definitions and puzzle rows from it. ensureDatabase must run before any
 * query, because onCreate and onUpgrade do nothing and so never build tables themselves. getPuzzle
 * flattens one puzzle row into a comma-joined string, and parsePuzzle turns that string back into
 * a Puzzle, unscrambling its letter fields through rotateAlphabet when the row is flagged.
 */
package com.renvorio.app;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetDbHelper extends SQLiteOpenHelper {

	/**
	 * Used both as the asset file name to copy and as the database file name, so the two must
	 * match.
	 */
	String dbName;
	int dbVersion;

    private SQLiteDatabase database;
    private final Context context;

	public AssetDbHelper(Context context, String dbName, int dbVersion) {
		super(context, dbName, null, dbVersion);

		this.context = context;
		this.dbName = dbName;
		this.dbVersion = dbVersion;
	}

	/**
	 * Left empty because the tables arrive with the copied asset file, not from SQL run here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

    public boolean databaseExists() {
        File dbFile = context.getDatabasePath(dbName);
        return dbFile.exists();
    }

    /**
     * Overwrites whatever file already sits at the database path, in 1024-byte chunks.
     */
    private void copyFromAssets() throws IOException {
        InputStream inputStream = context.getAssets().open(dbName);
        String outPath = context.getDatabasePath(dbName).getPath();
        OutputStream outputStream = new FileOutputStream(outPath);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which stops the loop.
        while ((length = inputStream.read(buffer)) > 0)
        	outputStream.write(buffer, 0, length);
        outputStream.flush();
        outputStream.close();
        inputStream.close();
    }

    /**
     * Copies only when no database file exists yet, so an existing copy is never replaced.
     */
    public void ensureDatabase() {
        if (!databaseExists()) {
            // Creates the empty database before the asset copy overwrites it
            this.getReadableDatabase();
            try {
                copyFromAssets();
            } catch (IOException e) {
                // An IOException is rethrown as an unchecked Error, so callers have nothing to
                // catch.
                throw new Error("Error copying database");
            }
            // Releases the connection opened before the copy, so the next getReadableDatabase
            // opens the copied file.
            close();
        }
    }

    @Override
    public synchronized void close() {
        if (database != null) database.close();
        super.close();
    }
    
    /**
     * Looks up one row of android_defs by _id and wraps its first two columns. The cursor and the
     * connection are both closed before returning, so each call opens a fresh connection.
     */
    WordDefinition findDefinition(String id) {
        SQLiteDatabase defDb = this.getReadableDatabase();
        String [] columns = new String[] {"_id", "Def"};
        String [] whereArgs = new String[] {id};
        Cursor c = defDb.query("android_defs", columns, "_id=?", whereArgs, null, null, null, null);
        if (c != null) c.moveToFirst();
        WordDefinition wd = new WordDefinition(this, c.getString(0), c.getString(1));
        c.close();
        defDb.close();
        return wd;
    }
    
    /**
     * The level number is used directly as the _id key. Each of the 14 columns is followed by a
     * comma, so a row gives "id,letters,…,isnew," with a trailing comma. A comma inside any value
     * would shift every later field in parsePuzzle.
     */
    public String getPuzzle(int level) {
        SQLiteDatabase puzzleDb = this.getReadableDatabase();
        
        String [] columns = new String[] {"_id","Letters","Level","Num_Letters","Puzzle","Num_Words",
        		"Words_Three","Words_Four","Words_Five","Words_Six","Words_Seven",
        		"Expuzzle", "Num_Exwords", "Is_New"};
        String [] whereArgs = new String[] {String.valueOf(level)};
        Cursor c = puzzleDb.query("android_puzzles", columns, "_id=?", whereArgs, null, null, null, null);
        if (c != null) c.moveToFirst();
        
        StringBuilder retString = new StringBuilder(500);
        for (int i = 0; i < 14; ++i) {
        	retString.append(c.getString(i));
        	retString.append(",");
        }
        c.close();
        return retString.substring(0);
    }
    
    public Puzzle parsePuzzle(String thisPuzzle) {
    	Puzzle p = null;
    	String[] puzzleInfo = thisPuzzle.split(",");
    	// An empty first field yields a null Puzzle instead of one built from blanks.
    	if (!puzzleInfo[0].equals("")) {
        	// Fields 0 to 12 map in order to the constructor arguments. Field 13 (Is_New) is not
        	// passed; the literal "E" is passed in its place.
        	p = new Puzzle(this, Integer.parseInt(puzzleInfo[0]), puzzleInfo[1], Integer.parseInt(puzzleInfo[2]),
            		Integer.parseInt(puzzleInfo[3]), puzzleInfo[4], Integer.parseInt(puzzleInfo[5]),
            		Integer.parseInt(puzzleInfo[6]), Integer.parseInt(puzzleInfo[7]), Integer.parseInt(puzzleInfo[8]),
            		Integer.parseInt(puzzleInfo[9]), Integer.parseInt(puzzleInfo[10]), puzzleInfo[11],
            		Integer.parseInt(puzzleInfo[12]), "E"); 
            // Unscramble the puzzle?
            if (thisPuzzle.substring(thisPuzzle.length() - 2).equals("E,")) {
                // The string ends in "E," only when the Is_New value ends in E. The puzzle's level
                // then selects which rotation decodes the letters, words and bonus words.
                p.letters = rotateAlphabet(p.letters, p.level);
                p.words = rotateAlphabet(p.words, p.level);
                p.bonusWords = rotateAlphabet(p.bonusWords, p.level);
            }
    	}
    	return p;
    }
    
    /**
     * Maps each character through the rotation string chosen by rot. '~' passes through unchanged;
     * every other character must be a lowercase a–z, so that its offset indexes into the rotation.
     */
    String rotateAlphabet(String startString, int rot) {
        // Unscrambles the puzzle based on cipher id number
        String rotation = "";
        int thisValue;
        switch (rot) { // The ciphers
        case 1:  rotation = "hijklmnopqrstuvwxyzabcdefg"; break;
        case 2:  rotation = "cdefghijklmnopqrstuvwxyzabcdefg"; break;
        case 3:  rotation = "yzabcdefghijklmnopqrstuvwx"; break;
        }
        int sLength = startString.length();
        StringBuilder newString = new StringBuilder(sLength + 1);
        String thisLetter;
        for (int i = 0; i < sLength; ++i) {
            thisLetter = startString.substring(i, i + 1);
            if (thisLetter.equals("~")) newString.append(thisLetter);
            else {
                // 'a' has code point 97, so 'c' (99) gives index 2 and takes the third character
                // of the rotation string.
                thisValue = thisLetter.codePointAt(0) - 97;
                newString.append(rotation.substring(thisValue, thisValue + 1));
            }
        }
        return newString.substring(0);
    }
}
