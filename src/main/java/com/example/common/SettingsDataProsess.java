/*
 * Backs up camera photos and contacts onto the USB volume that ExternalStorageStatus has assigned
 * as public or private storage. It also reports used and total space for both volumes. Each
 * operation first reads the slot path, then runs getMountPathList again and goes on only if that
 * path is still mounted, so a slot left over after removal does nothing. One instance per process
 * holds the first Context it was given, along with the ExternalStorageStatus singleton.
 */
package com.example.common;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;

import com.example.umagicfilemanager.MainActivity;
import com.example.umagicfilemanager.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SettingsDataProsess {
	
	private static final String TAG="FileManager";
	/**
	 * Column 0, DATA, holds each image's file path and is the column getPhotoAlbumList reads.
	 */
	public static final String[] IMAGE_COLUMN = new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE};

	private static SettingsDataProsess Instance=null;
	
	Context mContext;
	ExternalStorageStatus mExternalStorageStatus=null;
	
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
	
	private SettingsDataProsess(Context mContext)
	{
		this.mContext=mContext;
		mExternalStorageStatus=ExternalStorageStatus.getInstance(mContext);
	}
	
	/**
	 * Not synchronized; Context arguments after the first call are ignored.
	 */
	public static SettingsDataProsess getInstance(Context mContext)
	{
		if(Instance==null)
		{
			Instance=new SettingsDataProsess(mContext);
		}
		return Instance;
	}

	
	/**
	 * Returns the paths of MediaStore images under a DCIM/Camera folder. It returns null, not an
	 * empty list, when the query yields no cursor or no rows. If rows exist but none is a camera
	 * photo, the result is an empty list.
	 */
	public List<String> getPhotoAlbumList()
	{
		ContentResolver resolver=mContext.getContentResolver();
		List<String> mList=new ArrayList<String>();
		String path=null;
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
    	           IMAGE_COLUMN, null, null, null);
		if (cursor != null && cursor.moveToFirst()) 
		{
			do
			{
		           path= cursor.getString(cursor.getColumnIndex(IMAGE_COLUMN[0]));
		           if(path.indexOf("DCIM/Camera")!=-1)
		           {
		        	   mList.add(path);
		           }
		           
		    }while (cursor.moveToNext());
		    cursor.close();
		}else
		{
			if(cursor!=null)
			{
				cursor.close();
			}
			mList=null;
		}
		return mList;
	}
	
	/**
	 * which is 0 for the public slot and 1 for private. Any other value, an unassigned slot, an
	 * unmounted path or a null photo list makes the call return without copying.
	 */
	public void backupPhoto(int which)
	{
		String targetPath=null;
		List<String> mList=getPhotoAlbumList();
		if(mList!=null)
		{
			if(which==0)
			{
				targetPath=mExternalStorageStatus.getPublicStorageStatus();
			}else if(which==1)
			{
				targetPath=mExternalStorageStatus.getPrivateStorageStatus();
			}
			if(targetPath!=null)
			{
				if(mExternalStorageStatus.getMountPathList().contains(targetPath))
				{
				    for(String srcFile:mList)
				    {
				       // Every photo lands flat in <volume>/DCIM/Camera/ under its bare name, so a
				       // photo whose name already exists there is skipped even if its content
				       // differs.
				       String targetDir=targetPath+"/DCIM/Camera/";
				       String name=new File(srcFile).getName();
				       if(!new File(targetDir+name).exists())
				       {
				    	   File mtargetDir=new File(targetDir);
	                       if(!mtargetDir.exists())
	                       {
	                    	   mtargetDir.mkdirs();
	                       }
	                       try
	                       {
	                           new File(targetDir+name).createNewFile();
	                       } catch (IOException e1) 
	                       {
	                           e1.printStackTrace();
	                       }
	                       
	                       // Both streams are closed on every path, and a copy that fails leaves no
	                       // file behind, so that the next backup copies the photo again.
	                       try (FileInputStream fis=new FileInputStream(srcFile);
		                       FileOutputStream fos=new FileOutputStream(targetDir+name))
	                       { 
		                       int len=0;
		                       // Copies in 1024-byte chunks; a 2500-byte photo takes reads of
		                       // 1024, 1024 and 452 bytes before read returns -1.
		                       byte buf[]=new byte[1024];
		                       try
		                       {
		                           while((len=fis.read(buf))!=-1)
		                           {
		                    	       fos.write(buf, 0, len);
		                           }
		                       } catch (IOException e)
		                       {
		                           e.printStackTrace();
		                           new File(targetDir+name).delete();
		                       }
	                       }catch (IOException e) 
		                   {
		                       e.printStackTrace();
		                       new File(targetDir+name).delete();
		                   }      
				       }
	                   

				    }
				}
			}
		}
	}

	
	/**
	 * Example: a public volume has Total 8589934592 and Available 2147483648 bytes, so Used is
	 * 6442450944. formatFileSize keeps one decimal at or above 1048576 bytes and gives "6GB/8GB",
	 * after the public and used labels. A half that fails the mount check shows its label followed
	 * by the not-connected text. The public line always comes first.
	 */
	public String getUdiskDetailStr()
	{
		String PublicStr,PrivateStr;
		String PublicPath=mExternalStorageStatus.getPublicStorageStatus();
		String PrivatePath=mExternalStorageStatus.getPrivateStorageStatus();
		// getMountPathList runs again here and again at the private check, so one call can read
		// /proc/mounts twice.
		if(PublicPath!=null&&mExternalStorageStatus.getMountPathList().contains(PublicPath))
		{
			long Total,Available,Used;
			int i=0;
			Total=MainActivity.getTotalExternalMemorySize(PublicPath);
			Available=MainActivity.getAvailableExternalMemorySize(PublicPath);
			Used=Total-Available;
			i=(int) (((float)Used/(float)Total)*100.0f);
			PublicStr=mContext.getResources().getString(R.string._public)+"  "+
			                mContext.getResources().getString(R.string.used)
			                    +Conversion.formatFileSize(Used)+"/"+Conversion.formatFileSize(Total);
		}else
		{
			PublicStr=mContext.getResources().getString(R.string._public)
					   +mContext.getResources().getString(R.string.Not_connected);
		}
		if(PrivatePath!=null&&mExternalStorageStatus.getMountPathList().contains(PrivatePath))
		{
			long Total,Available,Used;
			int i=0;
			Total=MainActivity.getTotalExternalMemorySize(PrivatePath);
			Available=MainActivity.getAvailableExternalMemorySize(PrivatePath);
			Used=Total-Available;
			i=(int) (((float)Used/(float)Total)*100.0f);
			PrivateStr=mContext.getResources().getString(R.string.privacy)+"  "+
			                mContext.getResources().getString(R.string.used)
			                    +Conversion.formatFileSize(Used)+"/"+Conversion.formatFileSize(Total);
		}else
		{
			PrivateStr=mContext.getResources().getString(R.string.privacy)
					  +mContext.getResources().getString(R.string.Not_connected);
		}
		return PublicStr+"\n"+PrivateStr;
	}
    
	/**
	 * Chooses the slot the same way as backupPhoto; the vCards are written only if the chosen path
	 * is still mounted.
	 */
	public void backupAddressBook(int which)
	{
		String targetPath=null;
		Log.i(TAG, " func = "+__func__()+"  line = "+__line__());
		if(which==0)
		{
			targetPath=mExternalStorageStatus.getPublicStorageStatus();
		}else if(which==1)
		{
			targetPath=mExternalStorageStatus.getPrivateStorageStatus();
		}
		if(targetPath!=null)
		{
			if(mExternalStorageStatus.getMountPathList().contains(targetPath))
			{
				backup(mContext,targetPath);
			}
		}
	}
	
	
	private void backup(Context context,String targetPath)
	{
		 ContentResolver cr = context.getContentResolver(); 
         // Queries every contact with all columns, but only LOOKUP_KEY is read, because the vCard
         // URI identifies each contact by that key.
         Cursor cur =cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null); 
         int index = cur.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY); 
         File mDir=new File(targetPath+"/Contacts");
         if(!mDir.exists())
         {
        	 // mkdir creates only one level, which is enough because targetPath is a mount point
        	 // that already exists.
        	 mDir.mkdir();
         }
         // The file name is a 14-digit local-time stamp, so two backups within the same second
         // truncate and rewrite the same file.
         SimpleDateFormat format= new SimpleDateFormat("yyyyMMddHHmmss");
		 Date date=new Date();
		 String str= format.format(date);
         // The streams are closed when the try ends, on a failure too.
         try (FileOutputStream fout = new FileOutputStream(targetPath+"/Contacts/"+str+".vcf"))
         { 
             byte[] data = new byte[1024];  
             while (cur.moveToNext() ) 
             { 
                 String lookupKey = cur.getString(index); 
                 // Each contact's vCard is streamed from the contacts provider and appended, so
                 // the file holds all contacts one after another.
                 Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey); 
                 AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(uri, "r");  
                 try (FileInputStream fin = fd.createInputStream())
                 {
                     int len;
                     while ( (len = fin.read(data) )!= -1)
                     { 
                         fout.write(data, 0, len);  
                     }
                 }
             }
         }
         catch (Exception e) 
         {  
             e.printStackTrace(); 
         } 
         // Placed after the try, so the cursor is released whether the writing succeeds or fails.
         cur.close();
	}
	
}
