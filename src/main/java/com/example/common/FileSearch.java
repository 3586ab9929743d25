/*
 * Walks a directory tree depth-first. For each file the filter accepts, it builds a map whose keys
 * depend on the SearchType code given to the constructor, then posts that map to the Handler as
 * Message.obj. The receiving thread gets matches one by one while the walk is still running. Each
 * child directory gets a new FileSearch with the same filter, handler and type. Size strings come
 * from Conversion.formatFileSize and video thumbnails from Media.getVideoThumbnail. Image previews
 * use one BitmapFactory.Options shared by all instances.
 */
package com.example.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import com.example.umagicfilemanager.Media;
import com.example.umagicfilemanager.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Searches a directory tree and posts each file the filter accepts to the handler as a map. Each
 * subdirectory is searched in turn on the calling thread.
 */
public class FileSearch implements Callable<List<File>> {

	private static final String TAG = "FileManager";
	private File directory;
	private FilenameFilter filter;
	private Handler mHandler;
	private int type;
	private static Object mObject = new Object();
	/**
	 * Shared by every instance, and each constructor call sets inSampleSize to 8. Gallery previews
	 * therefore decode at one eighth of each side, so a 4000x3000 image becomes 500x375.
	 */
	private static BitmapFactory.Options options = new BitmapFactory.Options();

	public String __func__() {
		final StackTraceElement ste = new Exception().getStackTrace()[1];
		return ste.getMethodName();
	}

	public int __line__() {
		final StackTraceElement ste = new Exception().getStackTrace()[1];
		return ste.getLineNumber();
	}

	public FileSearch(File directory, FilenameFilter filter, Handler mHandler,
			int type) {
		this.directory = directory;
		this.filter = filter;
		this.mHandler = mHandler;
		this.type = type;
		options.inSampleSize = 8;
		Log.i(TAG, " func = " + __func__() + "  line = " + __line__());
	}

	@Override
	public List<File> call() throws Exception {
		List<File> list = new ArrayList<File>();
		File[] files = directory.listFiles();
		// unreadable directories yield no listing
		if (files == null) {
			return list;
		}
		ArrayList<Future<List<File>>> results = new ArrayList<Future<List<File>>>();
		for (File f : files) {
			if (f.isDirectory()) {
				Callable<List<File>> runnable = new FileSearch(f, filter,
						mHandler, type);
				FutureTask<List<File>> task = new FutureTask<List<File>>(
						runnable);
				results.add(task);
				// Not a thread per directory: each would stay blocked until its subtree is done.
				task.run();
			} else {
				// The filter is given the parent directory and the bare name, as FilenameFilter
				// expects.
				if (filter.accept(f.getParentFile(), f.getName())) {
					Map<String, Object> listItem = new HashMap<String, Object>();
					// DOCUMENT and PACKAGE build identical maps with the same icon; MUSIC differs
					// from them only in its icon.
					if (type == SearchType.DOCUMENT) {
						String ConversionSize = Conversion.formatFileSize(f
								.length());
						listItem.put("icon", R.drawable.txt);
						listItem.put("FileName", f.getName());
						listItem.put("desc", ConversionSize);
						listItem.put("path", f.getAbsolutePath());
					} else if (type == SearchType.GALLERY) {
						listItem.put("path", f.getAbsolutePath());
						// decodeFile returns null for a file it cannot decode, so the map may hold
						// a null Bitmap.
						Bitmap bm = BitmapFactory.decodeFile(
								f.getAbsolutePath(), options);
						listItem.put("Bitmap", bm);
					} else if (type == SearchType.PACKAGE) {
						String ConversionSize = Conversion.formatFileSize(f
								.length());
						listItem.put("icon", R.drawable.txt);
						listItem.put("FileName", f.getName());
						listItem.put("desc", ConversionSize);
						listItem.put("path", f.getAbsolutePath());

					} else if (type == SearchType.MUSIC) {

						String desc = Conversion.formatFileSize(f.length());
						listItem.put("icon", R.drawable.audio);
						listItem.put("FileName", f.getName());
						listItem.put("desc", desc);
						listItem.put("path", f.getAbsolutePath());
					} else if (type == SearchType.VIDEO) {
						String VideoPath = f.getAbsolutePath();
						Bitmap Thumbnail = Media.getVideoThumbnail(VideoPath,
								96, 96,
								MediaStore.Images.Thumbnails.MICRO_KIND);
						String FileName = VideoPath.substring(VideoPath
								.lastIndexOf("/") + 1);
						listItem.put("Thumbnail", Thumbnail);
						listItem.put("FileName", FileName);
						listItem.put("FilePath", VideoPath);
					}

					// A type that matches none of the codes still posts an empty map. sendToTarget
					// queues the message on mHandler's own thread, so matches arrive there in walk
					// order.
					Message msg = mHandler.obtainMessage();
					msg.obj = listItem;
					msg.sendToTarget();

				}
			}
		}
		// Each child search has already finished, so call() returns only after the whole subtree
		// is done. A child's exception is rethrown here wrapped in ExecutionException.
		for (Future<List<File>> future : results) {
			list.addAll(future.get());
		}
		return list;
	}

}
