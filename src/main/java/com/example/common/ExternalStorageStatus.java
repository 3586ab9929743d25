/*
 * Keeps one shared record of which mounted USB volumes act as the register, public and private
 * storage. The record is stored in the "StorageStatus" SharedPreferences file, so the choice
 * survives a process restart. UsbMounted reads the live mount list from getMountPathList and fills
 * the three slots, UsbEject empties them, and the getters read them back. The public methods lock
 * the single instance, so a mount scan and a slot update cannot interleave with a read. The
 * focused storage path is kept apart from the slots, in a static field that is never persisted.
 */
package com.example.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ExternalStorageStatus{
	
	private static final String TAG="FileManager";
	private static ExternalStorageStatus Instance=null;
	Context mContext;
    SharedPreferences mSharedPreferences;
    SharedPreferences.Editor editor;
    
    /**
     * Static and held only in memory, so it resets with the process, unlike the three slots.
     */
    private static String CurrentFocusStorage=null;
    
    /**
     * Returns the name of the calling method, taken from the second frame of a freshly built stack
     * trace.
     */
    public String __func__()
	{
		final StackTraceElement ste=new Exception().getStackTrace()[1];
		return ste.getMethodName();
	}
    
    public int __line__()
	{
		final StackTraceElement ste=new Exception().getStackTrace()[1];
		return ste.getLineNumber();
	}
	
    /**
     * Not synchronized; the Context from the first call is kept and later arguments are ignored.
     */
    public static  ExternalStorageStatus getInstance(Context mContext)
    {
    	if(Instance==null)
    	{
    		Instance=new ExternalStorageStatus(mContext);
    	}
    	return Instance;
    }
    
	private ExternalStorageStatus(Context mContext)
	{
		this.mContext=mContext;
		mSharedPreferences=mContext.getSharedPreferences("StorageStatus",
				Context.MODE_PRIVATE);
		editor=mSharedPreferences.edit();
	}
	
	/**
	 * commit writes to disk before returning. A null value removes the key, which is how UsbEject
	 * empties a slot.
	 */
	private void setStorageStatus(String name,String value)
	{
		editor.putString(name, value);
		editor.commit();
	}
	
	/**
	 * Returns null for a slot that was never set or has been cleared, and UsbMounted treats that
	 * as free.
	 */
	private String getStorageStatus(String name)
	{
		return mSharedPreferences.getString(name, null);
	}
	
	public synchronized String getPublicStorageStatus()
	{
		return (getStorageStatus("PublicStorageStatus"));
	}
	
	public synchronized String getPrivateStorageStatus()
	{
		return (getStorageStatus("PrivateStorageStatus"));
	}
	
	public synchronized String getRegisterStorageStatus()
	{
		return (getStorageStatus("RegisterStorageStatus"));
	}
	
	
	
	public synchronized void setCurrentFocusStorage(String path)
	{
		CurrentFocusStorage=path;
	}
	
	public synchronized String getCurrentFocusStorage()
	{
		return CurrentFocusStorage;
	}
	
	/**
	 * Example: volumes A (holding UMagic.exe) and B both have "usb" in their paths, and all slots
	 * are empty. A fills the register slot. B fails the register test because that slot holds A,
	 * so B fills public. A third such volume would fill private, and a fourth would get no slot. A
	 * path already in a slot matches it again, so a rescan keeps the same roles.
	 */
	public synchronized void UsbMounted()
	{
		
		//获取当前挂载的storage列表
		List<String> CurrentStorage=getMountPathList();
		
		for(String  StoragePath:CurrentStorage)
		{
			if((null==getRegisterStorageStatus()||getRegisterStorageStatus().equals(StoragePath))&&
					 StoragePath.toLowerCase().contains("usb")&&
					 new File(StoragePath+"/UMagic.exe").exists())
			{
				setStorageStatus("RegisterStorageStatus",StoragePath);
			}else if((null==getPublicStorageStatus()||getPublicStorageStatus().equals(StoragePath))
					&&StoragePath.toLowerCase().contains("usb"))
			{
				setStorageStatus("PublicStorageStatus",StoragePath);
			}else if((null==getPrivateStorageStatus()||getPrivateStorageStatus().equals(StoragePath))
					&&StoragePath.toLowerCase().contains("usb"))
			{
				setStorageStatus("PrivateStorageStatus",StoragePath);
			}
		}
		
	}
	
	public synchronized void UsbEject()
	{
		setStorageStatus("RegisterStorageStatus",null);
		setStorageStatus("PublicStorageStatus",null);
		setStorageStatus("PrivateStorageStatus",null);
	}
	
	
	
	//获取当前挂载的storage列表
	public synchronized List getMountPathList()
	{
		List pathList=new ArrayList();
        Runtime runtime = Runtime.getRuntime();
        
        try
        {
        	Process p = runtime.exec("cat /proc/mounts");
            BufferedInputStream  inputStream = new BufferedInputStream(p.getInputStream()); 
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream)); 
            String mountLine;
            
            while((mountLine = bufferedReader.readLine()) != null)
            {
            	// A /proc/mounts line reads "device mountpoint type options ...", so the second
            	// column is the mount point; it is kept only if it is a readable, writable
            	// directory.
            	String columns[] = TextUtils.split(mountLine, " ");
                String result = columns[1];
                File file = new File(result);
                
                if(file.isDirectory() && file.canRead() && file.canWrite())
                {
                	pathList.add(result);
                }
            }
            // Waited for once all is read: cat blocks on a full pipe until its output is read.
            if(p.waitFor() != 0)
            {
            	p.exitValue();
            }
            bufferedReader.close(); 
            inputStream.close();
            
        }catch(Exception e)
        {
        	// Any exception, including a line too short to have a second column, adds the primary
        	// external storage directory to whatever was already collected.
        	pathList.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        
        return pathList;
	}
	
	
	
}
