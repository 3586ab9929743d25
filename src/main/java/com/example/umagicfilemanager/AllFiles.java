package com.example.umagicfilemanager;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.common.Conversion;
import com.example.common.ExternalStorageStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Browses the folders and files of the current focus storage, one folder at a time. Back goes up
 * to the parent folder, and leaves the screen at the storage's root.
 */
public class AllFiles extends ListActivity {

	private File RootDir;
	private File CurrentDir;
	private List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		RootDir = new File(ExternalStorageStatus.getInstance(this).getCurrentFocusStorage());
		showDir(RootDir);
	}

	/**
	 * Lists the entries directly under dir in name order. A folder that cannot be read lists as
	 * empty.
	 */
	private void showDir(File dir) {
		CurrentDir = dir;
		listItems = new ArrayList<Map<String, Object>>();
		File[] files = dir.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				Map<String, Object> listItem = new HashMap<String, Object>();
				listItem.put("icon", f.isDirectory() ? R.drawable.folder : R.drawable.all_file);
				listItem.put("FileName", f.getName());
				listItem.put("desc", f.isDirectory() ? "" : Conversion.formatFileSize(f.length()));
				listItem.put("file", f);
				listItems.add(listItem);
			}
		}
		setListAdapter(new SimpleAdapter(this, listItems, R.layout.list_item,
				new String[] { "icon", "FileName", "desc" },
				new int[] { R.id.icon, R.id.name, R.id.desc }));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File f = (File) listItems.get(position).get("file");
		if (f.isDirectory()) {
			showDir(f);
		}
	}

	@Override
	public void onBackPressed() {
		if (CurrentDir.equals(RootDir)) {
			super.onBackPressed();
		} else {
			showDir(CurrentDir.getParentFile());
		}
	}
}
