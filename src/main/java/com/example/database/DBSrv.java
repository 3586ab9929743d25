/*
 * Holds all SQL access to the two file tables. Each method opens the writable database through the
 * helper. It builds the statement with the table name joined in from the type argument and binds
 * path and size as parameters. Prefix lookups and deletes append "%" and use LIKE, so one mount
 * path covers every file beneath it. Queries hand back open Cursors.
 */
package com.example.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DBSrv {
	private static final String TAG="jdoe";
	/**
	 * Lazily created singleton; the Context from the first call is the one the helper keeps.
	 */
	private static DBSrv Instance=null;
	DBHelper helper;
	public String __func__() { return new Exception().getStackTrace()[1].getMethodName(); }

	public int __line__() { return new Exception().getStackTrace()[1].getLineNumber(); }
	private DBSrv(Context ctx)
	{
		this.helper = new DBHelper(ctx);
	}
	//获取单实例对象
	public static DBSrv getInstance(Context mContext)
	{
		if (Instance==null)
			Instance=new DBSrv(mContext);
		return Instance;
	}

	//向数据库中添加挂载信息
	public void insert(String mPath, Double mSize,String type) {
		// 创建使用占位符的SQL
		String sql = "insert into "+type+"(Path,Size) values(?,?)";
		// 获取SQLiteDatabase实例，执行SQL语句
		SQLiteDatabase db = this.helper.getWritableDatabase();
		// Size is bound as a Double, so a null argument stores NULL.
		db.execSQL(sql, new Object[] { mPath, mSize });
	}

	//删除数据库中某个挂载点的某个文件
	public void delete( String mPath,String type) {
		// 创建使用占位符的SQL
		String sql = "delete from "+type+" where Path = ?" ;
		// 获取SQLiteDatabase实例，执行SQL语句
		SQLiteDatabase db = this.helper.getWritableDatabase();
		// Exact match: removes every row whose Path equals mPath, including duplicates.
		db.execSQL(sql, new Object[] {mPath});
	}

	//删除数据库中某个挂载点下的所有文件
	public void groupsDelete( String mPath,String type) {
		// 创建使用占位符的SQL
		String sql = "delete from "+type+" where Path like ?" ;
		// 获取SQLiteDatabase实例，执行SQL语句
		SQLiteDatabase db = this.helper.getWritableDatabase();
		// With "%" appended, "/mnt/usb" deletes "/mnt/usb/a.txt". LIKE also treats a "_" or "%"
		// inside the path as a wildcard.
		db.execSQL(sql, new Object[] {mPath+"%"});
	}

	//查找数据库中某个挂载点下的所有文件
	public Cursor groupsFind( String mPath,String type) {
		Log.i(TAG, " func = " + __func__() + "  line = " + __line__());
		// 创建使用占位符的SQL
		String sql = "select * from "+type+" where Path like ?" ;
		// 获取SQLiteDatabase实例，执行SQL语句
		SQLiteDatabase db = this.helper.getWritableDatabase();
		// Uses the same prefix matching as groupsDelete; the Cursor stays open until the caller
		// closes it.
		Cursor cur=db.rawQuery(sql, new String[]{mPath+"%"});
		return cur;
	}

	//查找数据库中某个表的所有文件
	public Cursor findAll(String type) {
		String sql = "select * from "+type;
		// 获取SQLiteDatabase实例，执行SQL语句
		SQLiteDatabase db = this.helper.getWritableDatabase();
		// The query has no WHERE clause, so every row of the table is returned.
		Cursor cur=db.rawQuery(sql, null);
		return cur;
	}

	//查询出数据库中某个挂载点下的某个文件
	public Cursor findOne( String mPath,String type) {
		// 创建使用占位符的SQL
		String sql = "select * from "+type+" where Path = ?";
		// 获取SQLiteDatabase实例，执行SQL语句
		SQLiteDatabase db = this.helper.getWritableDatabase();
		Cursor cur=db.rawQuery(sql, new String[]{mPath});
		return cur;

	}

	//更新数据库中某个挂载点下的某个文件
	public void update( String mPath,double mSize,String type) {
		// 创建使用占位符的SQL
		String sql = "update "+type+" set Size = ? where Path = ?" ;
		// 获取SQLiteDatabase实例，执行SQL语句
		SQLiteDatabase db = this.helper.getWritableDatabase();
		// Bind order follows the placeholders, Size then Path; every row with that path gets the
		// new size.
		db.execSQL(sql, new Object[] {mSize,mPath});
	}

}
