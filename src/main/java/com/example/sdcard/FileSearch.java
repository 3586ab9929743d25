package com.example.sdcard;

import com.example.database.DBSrv;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Walks a directory tree and writes each file the filter accepts into the database. Every
 * subdirectory is walked in turn on the calling thread.
 */
public class FileSearch implements Callable<List<File>> {

    private File directory;
    private FilenameFilter filter;
    private DBSrv mDBSrv;
    private static final String TAG="jdoe";
    public String __func__() { return new Exception().getStackTrace()[1].getMethodName(); }

    public int __line__() { return new Exception().getStackTrace()[1].getLineNumber(); }
    public FileSearch(File directory, FilenameFilter filter,DBSrv mDBSrv) {
        this.directory = directory;
        this.filter = filter;
        this.mDBSrv = mDBSrv;
    }

    @Override
    public List<File> call() throws Exception {
        List<File> list = new ArrayList<File>();
        File[] files = directory.listFiles();
        // Unreadable directories yield no listing
        if (files == null)
            return list;
        List<Future<List<File>>> results = new ArrayList<Future<List<File>>>();
        for (File f : files) {
            if (f.isDirectory()) {
                Callable<List<File>> runnable = new FileSearch(f, filter, mDBSrv);
                FutureTask<List<File>> task = new FutureTask<List<File>>(runnable);
                results.add(task);
                // Run here, not on a thread of its own: a thread per directory, each blocked until
                // its subtree is done, runs out of memory on a card with many directories.
                task.run();
            } else if(filter.accept(f.getParentFile(),f.getName())){
            	// The row goes to the table chosen by extension, with the length in bytes stored
            	// as a double.
            	mDBSrv.insert(f.getAbsolutePath(), (double)(f.length()), getFileType(f.getName()));
            }
        }
        for (Future<List<File>> result : results) {
            // Each subtree is already walked, so call returns only after the whole tree is. A
            // child's exception is rethrown here wrapped in ExecutionException.
            list.addAll(result.get());
        }
        return list;
    }
    /**
     * The name is lowercased first, so "A.TAR" goes to PackageStore. Anything not in this list
     * goes to TextStore.
     */
    private String getFileType(String FileName)
    {
		String name=FileName.toLowerCase(); 
    	if(name.endsWith(".zip")||name.endsWith(".tar")||name.endsWith(".cab")
				||name.endsWith(".uue")||name.endsWith(".jar")||name.endsWith(".apk")
				||name.endsWith(".iso")||name.endsWith(".z")||name.endsWith(".7-zip")
				||name.endsWith(".ace")||name.endsWith(".lzh")||name.endsWith(".gzip")
				||name.endsWith(".gz")||name.endsWith(".gtar")||name.endsWith(".rar")
				)
			return "PackageStore";
		else
	        return "TextStore";
    }


}
