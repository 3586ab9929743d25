/*
 * Application subclass that keeps a static reference to itself, set in onCreate, along with three
 * static storage path strings that onCreate resets to null. Unlike the slots in
 * ExternalStorageStatus, these paths live only in memory.
 */
package com.example.common;

import android.app.Application;

public class UmagicApplication extends Application {

	private static UmagicApplication instance;
	
	private static String PublicStorage;
	private static String PrivateStorage;
	private static String RegisterStorage;
	
	@Override
	public void onCreate() {
		super.onCreate();
		setPublicStorage(null);
		setPrivateStorage(null);
		setRegisterStorage(null);
		
		instance = this;
	}

	public void setPublicStorage(String PublicStorage)
	{
		UmagicApplication.PublicStorage=PublicStorage;
	}
	
	public void setPrivateStorage(String PrivateStorage)
	{
		UmagicApplication.PrivateStorage=PrivateStorage;
	}
	
	public void setRegisterStorage(String RegisterStorage)
	{
		UmagicApplication.RegisterStorage=RegisterStorage;
	}
	
	public String getPublicStorage()
	{
		return PublicStorage;
	}
	
	public String getPrivateStorage()
	{
		return PrivateStorage;
	}
	
	public String getRegisterStorage()
	{
		return RegisterStorage;
	}
	
	/**
	 * Returns null until onCreate has run.
	 */
	public static UmagicApplication getInstance() {
		return instance;
	}

}
