/*
 * Stores pairs of device id and marker text in one SQLite table and looks up the markers for a
 * device. Call openToRead or openToWrite before insert, deleteAll or queueMarker, because those
 * use the handle opened there, and call close afterwards. The nested helper creates the table the
 * first time the database file is opened.
 */
package com.daldeno.tacticalpad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteAdapter {
	public static final String KEY_ID = "_id";
	public static final String KEY_DEVICE = "id_device";
	public static final String KEY_MARKER = "id_marker";
	public static final String MYDATABASE_TABLE = "markers";
	/**
	 * Rows get an auto-incremented _id. Both text columns reject null, so an insert with a null
	 * device or marker fails.
	 */
	private static final String SCRIPT_CREATE_DATABASE = "create table "
	+ MYDATABASE_TABLE + " ("
	+ KEY_ID + " integer primary key autoincrement, "
	
	+ KEY_DEVICE + " text not null,"
	+ KEY_MARKER + " text not null"
	
	+ ");";   
	public static final String MYDATABASE_NAME = "tacticalpad";
	public static final int MYDATABASE_VERSION = 1;
	private SQLiteHelper sqLiteHelper;
	private SQLiteDatabase sqLiteDatabase;
	private Context context;
	public class SQLiteHelper extends SQLiteOpenHelper {

	public SQLiteHelper(Context context, String name,
	SQLiteDatabase.CursorFactory factory, int version) {
	super(context, name, factory, version);
		}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SCRIPT_CREATE_DATABASE);
		}
		/**
		 * An empty upgrade keeps the existing table unchanged if MYDATABASE_VERSION is raised.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
		int newVersion) {
			}
		}
		public SQLiteAdapter(Context c){
		context = c;
	}
	/**
	 * Each open creates a fresh helper and replaces the stored one, so close only closes the most
	 * recent.
	 */
	public SQLiteAdapter openToRead() throws android.database.SQLException {
		sqLiteHelper = new SQLiteHelper(context, MYDATABASE_NAME, null, MYDATABASE_VERSION);
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		return this; 
		}   
	
	public SQLiteAdapter openToWrite() throws android.database.SQLException {
		sqLiteHelper = new SQLiteHelper(context, MYDATABASE_NAME, null, MYDATABASE_VERSION);
		sqLiteDatabase = sqLiteHelper.getWritableDatabase();
		return this; 
		}   
	public void close(){
		sqLiteHelper.close();
		}
	/**
	 * Returns the new row id, or -1 when the insert fails.
	 */
	public long insert(String device, String marker){
		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_DEVICE, device);
		contentValues.put(KEY_MARKER, marker);
		return sqLiteDatabase.insert(MYDATABASE_TABLE, null, contentValues);
	}
	public int deleteAll(){
		return sqLiteDatabase.delete(MYDATABASE_TABLE, null, null);
	}
	/**
	 * Returns a cursor over id_marker for the rows whose id_device equals the bound argument, and
	 * the caller must close it. String.valueOf turns a null id into the text "null".
	 */
	public Cursor queueMarker(String id_device){
		
		String[] columns = new String[] {KEY_MARKER};
		Cursor cursor = sqLiteDatabase.query(MYDATABASE_TABLE, columns, KEY_DEVICE + "=?", new String[] {String.valueOf(id_device)}, null, null, null);
		return cursor;
	}
}
