/*
 * Defines the SQLite schema for CustomStore.db: two tables of the same shape, each holding a file
 * path and its size. One table is for archive files and one for other accepted files.
 */
package com.example.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {
	//数据库描述信息
	private static final String DB_NAME="CustomStore.db";   
	/**
	 * onUpgrade does nothing, so raising this number leaves existing tables unchanged.
	 */
	private static final int DB_VERSION=1;


	public DBHelper(Context ctx,String name,SQLiteDatabase.CursorFactory cursorFactory,int version)
	{
		super(ctx,name,cursorFactory,version);
	}
	public DBHelper(Context ctx)
	{
		// DBSrv uses this constructor, so every instance opens the same file at the same version.
		this(ctx,DB_NAME,null,DB_VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 输入用于创建表的SQL
		String TextStore="create table TextStore("+"id integer primary key autoincrement,"+"Path TEXT,"+"Size double)";
		// SQLiteOpenHelper calls onCreate only when the database file does not exist yet, so both
		// tables are made together exactly once.
		String PackageStore="create table PackageStore("+"id integer primary key autoincrement,"+"Path TEXT,"+"Size double)";
		// 执行建表SQL语句
		db.execSQL(TextStore);
		db.execSQL(PackageStore);
    Log.e("jdoe","my god=======22222222ccccccccc");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
