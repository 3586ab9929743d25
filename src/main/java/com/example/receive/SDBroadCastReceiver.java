/*
 * Forwards storage eject and mount broadcasts to the shared ExternalStorageStatus object; any
 * other action is ignored. It also carries a helper that lists writable mount points by reading
 * /proc/mounts.
 */
package com.example.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.example.common.ExternalStorageStatus;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SDBroadCastReceiver extends BroadcastReceiver {
	private static final String TAG="jdoe";
	ExternalStorageStatus mExternalStorageStatus;
	public String __func__() { return new Exception().getStackTrace()[1].getMethodName(); }

	public int __line__() { return new Exception().getStackTrace()[1].getLineNumber(); }
	@Override
	public void onReceive(Context mContext, Intent intent) {
		//Action 用于获取该广播的类型
		String action = intent.getAction();
		// Looked up on each broadcast rather than kept between calls.
		mExternalStorageStatus = ExternalStorageStatus.getInstance(mContext);
		//当USB被移除或卸载时
		if(action.equals("android.intent.action.MEDIA_EJECT"))
		{
			mExternalStorageStatus.UsbEject();
		}
		//当USB被插入时
		else if(action.equals("android.intent.action.MEDIA_MOUNTED"))
		{
			mExternalStorageStatus.UsbMounted();
		}
	}
	/**
	 * The second space-separated field of each /proc/mounts line is the mount point, e.g.
	 * "/dev/block/sda1 /mnt/usb vfat rw 0 0" gives "/mnt/usb". Only readable, writable directories
	 * are kept.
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
				// A line with no space yields one field, and indexing [1] then throws into the
				// catch below.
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
			// Any exception appends the external storage directory after whatever paths were
			// already collected, so the list may hold partial results plus this fallback.
			pathList.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		}
		return pathList;
	}
}
