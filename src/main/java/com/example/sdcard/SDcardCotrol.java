/*
 * Keeps the database in step with the mount points present between calls. updataStore clears and
 * rescans mounts that appeared since the last snapshot. deleteStore clears rows of mounts that
 * vanished. Both then re-read the mount list into PrevList. Each scan runs on its own new thread,
 * so updataStore returns before the inserts finish.
 */
package com.example.sdcard;

import android.os.Environment;
import android.text.TextUtils;

import com.example.database.DBSrv;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

public class SDcardCotrol {
	/**
	 * Starts empty, so the first updataStore treats every current mount as new and scans them all.
	 */
	List PrevList=new ArrayList();
	//根据当前挂载点信息更新数据库中存储信息
	public void updataStore(DBSrv mDBSrv)
	{

		List NextList=getMountPathList();
		// Strings compare by equals: with PrevList [/mnt/sdcard] and current [/mnt/sdcard,
		// /mnt/usb], only /mnt/usb is scanned.
		NextList.removeAll(PrevList);
		for(Object item:NextList){
			String temp=(String)item;
			// Clearing first drops rows left by an earlier scan of the same prefix, so the rescan
			// does not duplicate them.
			deletStoreFile(temp,mDBSrv);
			FileSearch(temp,mDBSrv);
		}
		// Re-read rather than reused, because NextList was reduced to the new mounts only.
		PrevList=getMountPathList();

	}
	//删除被卸载的挂载点下的存储信息
	public void deleteStore(DBSrv mDBSrv)
	{
		List NextList=getMountPathList();
		// PrevList is cut down to the vanished mounts: PrevList [a, b] with current [a] leaves
		// [b], whose rows are deleted.
		PrevList.removeAll(NextList);
		for(Object item:PrevList){
			String temp=(String)item;
			deletStoreFile(temp,mDBSrv);
		}
		// Restores PrevList to the full current snapshot after it was reduced above.
		PrevList=getMountPathList();
	}
    //删除用户使用过后列表中的文件
	public void storeRemoveOne(DBSrv mDBSrv,String path,String type)
	{
		mDBSrv.delete(path,type);
	}

	private void deletStoreFile(String path,DBSrv mDBSrv)
	{
		// Both tables are cleared because FileSearch may have put a file under this mount into
		// either one.
		mDBSrv.groupsDelete(path,"TextStore");
		mDBSrv.groupsDelete(path,"PackageStore");
	}

	private void FileSearch(String path,DBSrv mDBSrv)
	{
		File dir =new File(path);
		// The filter decides whether a file is stored at all, by lower-cased extension. FileSearch
		// then picks the table by its own archive list.
		FileSearch callable = new FileSearch(dir, new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				String name=filename.toLowerCase();  
				if(name.endsWith(".c")||name.endsWith(".conf")
						||name.endsWith(".cpp")||name.endsWith(".h")
						||name.endsWith(".java")||name.endsWith(".log")
						||name.endsWith(".prop")||name.endsWith(".rc")
						||name.endsWith(".sh")||name.endsWith(".txt")
						||name.endsWith(".xml")||name.endsWith(".doc")
						||name.endsWith(".docx")||name.endsWith(".ppt")
						||name.endsWith(".pptx")||name.endsWith(".wps")
						||name.endsWith(".pdf")||name.endsWith(".xls")
						||name.endsWith(".xlsx")||name.endsWith(".rar")
						||name.endsWith(".zip")||name.endsWith(".tar")
						||name.endsWith(".cab")||name.endsWith(".uue")
						||name.endsWith(".jar")||name.endsWith(".apk")
						||name.endsWith(".iso")||name.endsWith(".z")
						||name.endsWith(".7-zip")||name.endsWith(".ace")
						||name.endsWith(".lzh")||name.endsWith(".gzip")
						||name.endsWith(".gz")||name.endsWith(".gtar")
						)
					return true;
				else
					return false;
			}}, mDBSrv);
		FutureTask<List<File>> task = new FutureTask<List<File>>(callable);
		Thread t = new Thread(task);
		// The task is not kept, so this class never reads the walk's result or any exception it
		// throws.
		t.start();
	}

	/**
	 * Uses the same /proc/mounts parsing and fallback as the receiver's helper; updataStore and
	 * deleteStore call it twice each.
	 */
	private List getMountPathList() {
		List pathList = new ArrayList();
		Runtime runtime = Runtime.getRuntime();
		
		try {
			Process p = runtime.exec("cat /proc/mounts");
			BufferedInputStream inputStream = new BufferedInputStream(p.getInputStream());
			BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				String result = TextUtils.split(line, " ")[1];
				File file = new File(result);
				// Only add directories that are readable and writable
				if (file.isDirectory() && file.canRead() && file.canWrite())
					pathList.add(result);
			}
			// Waited for once all is read: cat blocks on a full pipe until its output is read.
			int status = p.waitFor();
			if (status != 0) {
				p.exitValue();
			}
			bufferedReader.close();
			inputStream.close();
		} catch (Exception e) {
			pathList.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		}
		return pathList;
	}
}
