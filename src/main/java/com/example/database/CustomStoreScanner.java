/*
 * Facade over the shared database service and one SDcardCotrol scanner: callers list stored files
 * and ask for rescans, purges or single removals through it. A single lazily created instance
 * holds both, so the mount list the scanner remembers lasts from one updataStore or deleteStore
 * call to the next.
 */
package com.example.database;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.example.sdcard.SDcardCotrol;

public class CustomStoreScanner {
	private static final String TAG="jdoe";
	private static CustomStoreScanner Instance=null;
	private DBSrv mDBSrv;
	private SDcardCotrol mSDcardCotrol;
	/**
	 * Stack frame 1 is the caller, so this returns the name of the method that calls it; __line__
	 * gives that caller's line number the same way.
	 */
	public String __func__() { return new Exception().getStackTrace()[1].getMethodName(); }

	public int __line__() { return new Exception().getStackTrace()[1].getLineNumber(); }
	//获取单实例对象
	public static CustomStoreScanner getInstance(Context mContext)
	{
		// Only the Context given on the first call is used; later arguments are ignored.
		if (Instance==null)
			Instance=new CustomStoreScanner(mContext);
		return Instance;
	}

	private CustomStoreScanner(Context mContext)
	{
		this.mDBSrv=DBSrv.getInstance(mContext);
		// Kept for the instance's lifetime so its remembered mount list carries over between
		// calls.
		this.mSDcardCotrol=new SDcardCotrol();
	}

	//获取自定义空间列表内容
	public Cursor getCustomStoreContent(String path,String type)
	{
        Log.i(TAG, " func = " + __func__() + "  line = " + __line__()); 
		// The returned Cursor is left open for the caller to close; type must name a table,
		// TextStore or PackageStore.
		return mDBSrv.groupsFind(path,type);
	}
    
	//更新存储信息
	public void updataStore()
	{
		mSDcardCotrol.updataStore(mDBSrv);
	}

	//删除存储信息
	public void deleteStore()
	{
		mSDcardCotrol.deleteStore(mDBSrv);
	}
 
	//删除列表中文件
	public void storeRemoveOne(String path,String type)
	{
		mSDcardCotrol.storeRemoveOne(mDBSrv,path,type);
	}
}
