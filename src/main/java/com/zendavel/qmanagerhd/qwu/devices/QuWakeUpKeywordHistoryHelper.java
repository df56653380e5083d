/*
 * Keeps, per server unique id, the five most recently searched wake-up keywords in a SQLite table
 * along with the time of last use. insert creates a row with five empty slots, update moves a
 * keyword to the first slot and shifts the others down, clearAll blanks the slots, and delete
 * removes the row. update reads the current slots through query before writing, and when no row is
 * found it inserts one first. Each write method opens and closes the writable database itself,
 * while query leaves its cursor open for the caller.
 */
package com.zendavel.qmanagerhd.qwu.devices;

import com.zendavel.qmanagerhd.qwu.QuWakeUpSlideMenu;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanmetro.debugtools.DebugLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class QuWakeUpKeywordHistoryHelper extends SQLiteOpenHelper {
	private static final String TAG = "[QuWakeUpKeywordHistoryHelper]--";
	private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "quwakeup_keyword_history_db";
    private static final String TABLENAME_KEYWORD_HISTORY = "keyword_history";
    public final static String COLUMNNAME_ID = "_id";
	public final static String COLUMNNAME_UNIQUE_ID = "unique_id";
	public final static String COLUMNNAME_TIME_USED = "time_used";
	public final static String COLUMNNAME_KEYWORD_FIRST= "keyword_first";
	public final static String COLUMNNAME_KEYWORD_SECOND = "keyword_second";
	public final static String COLUMNNAME_KEYWORD_THIRD= "keyword_third";
	public final static String COLUMNNAME_KEYWORD_FOURTH = "keyword_fourth";
	public final static String COLUMNNAME_KEYWORD_FIFTH = "keyword_fifth";
    
	public QuWakeUpKeywordHistoryHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	
		StringBuilder sqlCmdString = new StringBuilder();
		sqlCmdString.append("CREATE TABLE if not exists ");
		sqlCmdString.append(TABLENAME_KEYWORD_HISTORY);
		sqlCmdString.append(" (_id INTEGER primary key autoincrement, ");
		sqlCmdString.append("unique_id text, ");
		sqlCmdString.append("keyword_first text, ");
		sqlCmdString.append("keyword_second text, ");
		sqlCmdString.append("keyword_third text, ");
		sqlCmdString.append("keyword_fourth text, ");
		sqlCmdString.append("keyword_fifth text, ");
		// Stored as text in getDateTimeNow's fixed-width format, so sorting the strings also sorts
		// by time.
		sqlCmdString.append("time_used DATETIME not null");
		sqlCmdString.append(");");
		db.execSQL(sqlCmdString.toString());
	}
	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
     
    }
	
	/**
	 * A null id returns every row, newest first; the caller owns the cursor and must close it.
	 */
	public Cursor query (String uniqueId) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor;
		if(uniqueId == null) {	
				cursor = db.query(
					TABLENAME_KEYWORD_HISTORY, 
					null,
					null, 
					null, 
					null, 
					null, 
					COLUMNNAME_TIME_USED + " DESC");
		}
		else {
			cursor = db.query(
					TABLENAME_KEYWORD_HISTORY, 
					null,
					COLUMNNAME_UNIQUE_ID + "=?", 
					new String[] {uniqueId}, 
					null, 
					null, 
					COLUMNNAME_TIME_USED + " DESC");
		}
		return cursor;
	}

	public void insert(String uniqueId) {
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMNNAME_UNIQUE_ID, uniqueId);
			// Slots start as empty strings rather than null so update's equals checks can compare
			// them.
			values.put(COLUMNNAME_KEYWORD_FIRST, "");
			values.put(COLUMNNAME_KEYWORD_SECOND, "");
			values.put(COLUMNNAME_KEYWORD_THIRD, "");
			values.put(COLUMNNAME_KEYWORD_FOURTH, "");
			values.put(COLUMNNAME_KEYWORD_FIFTH, "");
			values.put(COLUMNNAME_TIME_USED, getDateTimeNow());
			SQLiteDatabase db = this.getWritableDatabase();	
			db.insert(TABLENAME_KEYWORD_HISTORY, null, values);
			db.close();	
	    }
		catch(Exception e) {
			DebugLog.log(TAG  + e);
		}
	}
	
	public void update(String uniqueId,String keyword) {
		Cursor cursor = null;
		try{
			ContentValues values = new ContentValues();
			String keywordFirst = "";
			String keywordSecond = "";
			String keywordThird = "";
			String keywordFourth = "";
			String keywordFifth = "";
			// Only the first row, the newest for this id, supplies the slots.
			cursor = query(uniqueId);
					
			if (cursor != null) {
				if (cursor.getCount() == 0){		
					// The new row is for the session server's id, not the id passed in; the cursor
					// already has zero rows, so every slot keeps its empty-string default.
					insert(QuWakeUpSlideMenu.mSession.getServer().getUniqueID());
				}
				if (cursor.moveToFirst()) {
					int indexNickname = cursor.getColumnIndex(COLUMNNAME_KEYWORD_FIRST);
					if (indexNickname != -1) {
						keywordFirst = cursor.getString(cursor.getColumnIndex(COLUMNNAME_KEYWORD_FIRST));
					}
				}
				if (cursor.moveToFirst()) {
					int indexNickname = cursor.getColumnIndex(COLUMNNAME_KEYWORD_SECOND);
					if (indexNickname != -1) {
						keywordSecond = cursor.getString(cursor.getColumnIndex(COLUMNNAME_KEYWORD_SECOND));
					}
				}
				if (cursor.moveToFirst()) {
					int indexNickname = cursor.getColumnIndex(COLUMNNAME_KEYWORD_THIRD);
					if (indexNickname != -1) {
						keywordThird = cursor.getString(cursor.getColumnIndex(COLUMNNAME_KEYWORD_THIRD));
					}
				}
				if (cursor.moveToFirst()) {
					int indexNickname = cursor.getColumnIndex(COLUMNNAME_KEYWORD_FOURTH);
					if (indexNickname != -1) {
						keywordFourth = cursor.getString(cursor.getColumnIndex(COLUMNNAME_KEYWORD_FOURTH));
					}
				}
				if (cursor.moveToFirst()) {			
					int indexNickname = cursor.getColumnIndex(COLUMNNAME_KEYWORD_FIFTH);
					if (indexNickname != -1) {
						keywordFifth = cursor.getString(cursor.getColumnIndex(COLUMNNAME_KEYWORD_FIFTH));
					}
				}			
			}
			
			// Keyword is new: it goes first and the rest shift down, dropping the fifth; slots
			// A,B,C,D,E with keyword X become X,A,B,C,D.
			if(!keyword.equals(keywordFirst)
			   && !keyword.equals(keywordSecond)
			   && !keyword.equals(keywordThird)
			   && !keyword.equals(keywordFourth)
			   && !keyword.equals(keywordFifth))
			{
				values.put(COLUMNNAME_KEYWORD_FIRST, keyword);
				values.put(COLUMNNAME_KEYWORD_SECOND, keywordFirst);
				values.put(COLUMNNAME_KEYWORD_THIRD, keywordSecond);
				values.put(COLUMNNAME_KEYWORD_FOURTH, keywordThird);
				values.put(COLUMNNAME_KEYWORD_FIFTH, keywordFourth);
			}
			else if(keyword.equals(keywordFirst)
				&&!keyword.equals(keywordSecond)
				&&!keyword.equals(keywordThird)
				&&!keyword.equals(keywordFourth)
				&&!keyword.equals(keywordFifth))
			{
				// Keyword is already first: the order stays the same and only the time is
				// refreshed.
				values.put(COLUMNNAME_KEYWORD_FIRST, keyword);
				values.put(COLUMNNAME_KEYWORD_SECOND, keywordSecond);
				values.put(COLUMNNAME_KEYWORD_THIRD, keywordThird);
				values.put(COLUMNNAME_KEYWORD_FOURTH, keywordFourth);
				values.put(COLUMNNAME_KEYWORD_FIFTH, keywordFifth);
			}
			else if(!keyword.equals(keywordFirst)
				&& keyword.equals(keywordSecond)
				&&!keyword.equals(keywordThird)
				&&!keyword.equals(keywordFourth)
				&&!keyword.equals(keywordFifth))
			{
				// Keyword was second: it swaps with the first, so A,B,C,D,E with B becomes
				// B,A,C,D,E.
				values.put(COLUMNNAME_KEYWORD_FIRST, keyword);
				values.put(COLUMNNAME_KEYWORD_SECOND, keywordFirst);
				values.put(COLUMNNAME_KEYWORD_THIRD, keywordThird);
				values.put(COLUMNNAME_KEYWORD_FOURTH, keywordFourth);
				values.put(COLUMNNAME_KEYWORD_FIFTH, keywordFifth);
			}
			else if(!keyword.equals(keywordFirst)
				&&!keyword.equals(keywordSecond)
				&& keyword.equals(keywordThird)
				&&!keyword.equals(keywordFourth)
				&&!keyword.equals(keywordFifth))
			{
				// Keyword was third: it moves to the front ahead of the first two, so A,B,C,D,E
				// with C becomes C,A,B,D,E.
				values.put(COLUMNNAME_KEYWORD_FIRST, keyword);
				values.put(COLUMNNAME_KEYWORD_SECOND, keywordFirst);
				values.put(COLUMNNAME_KEYWORD_THIRD, keywordSecond);
				values.put(COLUMNNAME_KEYWORD_FOURTH, keywordFourth);
				values.put(COLUMNNAME_KEYWORD_FIFTH, keywordFifth);
			}
			else if(!keyword.equals(keywordFirst)
				&&!keyword.equals(keywordSecond)
				&&!keyword.equals(keywordThird)
				&& keyword.equals(keywordFourth)
				&&!keyword.equals(keywordFifth))
			{
				// Keyword was fourth: A,B,C,D,E with D becomes D,A,B,C,E.
				values.put(COLUMNNAME_KEYWORD_FIRST, keyword);
				values.put(COLUMNNAME_KEYWORD_SECOND, keywordFirst);
				values.put(COLUMNNAME_KEYWORD_THIRD, keywordSecond);
				values.put(COLUMNNAME_KEYWORD_FOURTH, keywordThird);
				values.put(COLUMNNAME_KEYWORD_FIFTH, keywordFifth);
			}
			else if(!keyword.equals(keywordFirst)
				&&!keyword.equals(keywordSecond)
				&&!keyword.equals(keywordThird)
				&&!keyword.equals(keywordFourth)
				&& keyword.equals(keywordFifth))
			{
				// Keyword was fifth: A,B,C,D,E with E becomes E,A,B,C,D.
				values.put(COLUMNNAME_KEYWORD_FIRST, keyword);
				values.put(COLUMNNAME_KEYWORD_SECOND, keywordFirst);
				values.put(COLUMNNAME_KEYWORD_THIRD, keywordSecond);
				values.put(COLUMNNAME_KEYWORD_FOURTH, keywordThird);
				values.put(COLUMNNAME_KEYWORD_FIFTH, keywordFourth);
			}
			// When the keyword matches more than one slot, such as "" against slots a,"","","","",
			// no branch runs and only the id and time are written; a null keyword throws at the
			// first equals and is logged.
			values.put(COLUMNNAME_UNIQUE_ID, uniqueId);
			values.put(COLUMNNAME_TIME_USED, getDateTimeNow());
			SQLiteDatabase db = this.getWritableDatabase();
			// Writes every row with this id; with no such row nothing changes.
			db.update(
					TABLENAME_KEYWORD_HISTORY, 
					values, 
					COLUMNNAME_UNIQUE_ID + "=?", 
					new String[] {uniqueId});
			db.close();
		}
		catch(Exception e) {
			DebugLog.log(TAG  + e);
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	public void clearAll(String uniqueId) {
		try {
			ContentValues values = new ContentValues();
			SQLiteDatabase db = this.getWritableDatabase();
			// Blanks all five slots and refreshes the time; an id with no row is left without one.
			values.put(COLUMNNAME_KEYWORD_FIRST, "");
			values.put(COLUMNNAME_KEYWORD_SECOND, "");
			values.put(COLUMNNAME_KEYWORD_THIRD, "");
			values.put(COLUMNNAME_KEYWORD_FOURTH, "");
			values.put(COLUMNNAME_KEYWORD_FIFTH, "");
			values.put(COLUMNNAME_UNIQUE_ID, uniqueId);
			values.put(COLUMNNAME_TIME_USED, getDateTimeNow());
			db.update(
					TABLENAME_KEYWORD_HISTORY, 
					values, 
					COLUMNNAME_UNIQUE_ID + "=?", 
					new String[] {uniqueId});
			db.close();
		} 
		catch(Exception e) {
			DebugLog.log(e);
		}
	}
	
	public void delete(String uniqueId) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(TABLENAME_KEYWORD_HISTORY , COLUMNNAME_UNIQUE_ID + "=?", new String[] {uniqueId});
			db.close();
		}
		catch(Exception e) {
			DebugLog.log(e);
			// Closes the whole helper after a failure, so the next call has to reopen the
			// database.
			super.close();
		}
	}
	private String getDateTimeNow(){
		// Formats the current local time with the default locale, giving text such as "yyyy-MM-dd
		// HH:mm:ss" filled with digits.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		return dateFormat.format(date);
	}
}
