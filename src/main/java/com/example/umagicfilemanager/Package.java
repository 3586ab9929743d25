/*
 * Lists archive and package files found under the currently focused external storage and lets the
 * user multi-select and delete them. onCreate starts a background search, and the handler appends
 * each row map it receives to listItems and refreshes the adapter. The adapter draws rows from
 * listItems and takes their checked state from mSelectMap. The list's modal multi-choice mode
 * drives the action-mode callbacks, which keep mSelectMap, the checked-count label and the static
 * ActionMode flag in step; PackageItem rows read that flag to choose which selection icons to
 * show.
 */
package com.example.umagicfilemanager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.common.ExternalStorageStatus;
import com.example.common.FileSearch;
import com.example.common.SearchType;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

public class Package extends Activity implements AbsListView.MultiChoiceModeListener {
	
	/**
	 * Static so that PackageItem can read it through getActionMode without a reference to this
	 * activity; it is true only between onCreateActionMode and onDestroyActionMode.
	 */
	private static boolean ActionMode = false;
	private TextView mActionText; 
	
	private Context mContext;
	private ExternalStorageStatus mExternalStorageStatus;
	
	/**
	 * Each map is one row: getView reads the keys "icon", "FileName" and "desc", and the delete
	 * action reads "path".
	 */
	public List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
	/**
	 * Maps a list position to its checked state; a position missing from the map counts as
	 * unchecked, and unchecking stores false rather than removing the entry.
	 */
	private Map<Integer, Boolean> mSelectMap = new HashMap<Integer, Boolean>();
	public ListView mListView;
	/**
	 * Scratch list used only inside the delete action and cleared there after each use.
	 */
	private List<Map<String, Object>> DeleteList = new ArrayList<Map<String, Object>>();
	
	ListAdapter mListAdapter = null;
	
    private String CurrentStorage = null;
	
	public static void setActionMode(boolean mActionMode){
	    ActionMode = mActionMode;
	}
    
	public static boolean getActionMode(){
	    return ActionMode;
	}
	
	/**
	 * The count is passed to String.format with the selection string resource as the pattern, so
	 * that resource needs one integer placeholder.
	 */
	private String formatString(int count){
		return String.format(getString(R.string.selection), count);
	}
	
	// Receives each found archive from the background search and appends it to the list.
	public Handler handler = new Handler() {
		// A Handler made with the no-argument constructor binds to the looper of the thread that
		// creates it, which here is the main thread during activity construction, so this runs on
		// the UI thread and may touch listItems and the adapter; msg.obj is cast unchecked and
		// must be a row map.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Map<String, Object> listItem = (Map<String, Object>) msg.obj;
			listItems.add(listItem);
			mListAdapter.notifyDataSetChanged();
		};
	};
    
    /**
     * Builds a FileSearch over path with an archive-suffix filter and runs it in a FutureTask on a
     * new thread, so onCreate returns at once; the task's result is not read here, and rows reach
     * the list only through handleMessage.
     */
    private void FileSearch(String path, Handler mHandler, List<Map<String, Object>> listItems){
	    File dir = new File(path);
	    FileSearch search = new FileSearch(dir, new FilenameFilter() {	
	    	public boolean accept(File dir, String mName) {
	    		// Lowercasing makes the match case-insensitive: "Backup.TAR.GZ" becomes
	    		// "backup.tar.gz", which ends with ".gz" and is accepted.
	    		String name = mName.toLowerCase(); 
	    		// Only the end of the name is compared, so "notes.zip.txt" is rejected, while any
	    		// name ending in ".z" matches.
	    		if (name.endsWith(".rar") || name.endsWith(".zip")
	    			 || name.endsWith(".tar") || name.endsWith(".cab")
	    			 || name.endsWith(".uue") || name.endsWith(".jar")
	    			 || name.endsWith(".apk") || name.endsWith(".iso")
	    			 || name.endsWith(".z") || name.endsWith(".7-zip")
	    			 || name.endsWith(".ace") || name.endsWith(".lzh")
	    			 || name.endsWith(".gzip") || name.endsWith(".gz")
					 || name.endsWith(".gtar")
					){
	    				return true;
	    		}
				return false;
			}
		}, mHandler, SearchType.PACKAGE);
	    
	    FutureTask<List<File>> task = new FutureTask<List<File>>(search);
		Thread t = new Thread(task);
		t.start();
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the platform rejects window feature requests
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.document);

		mContext = this;
		
		mExternalStorageStatus = ExternalStorageStatus.getInstance(mContext);
		CurrentStorage = mExternalStorageStatus.getCurrentFocusStorage();
		
        mListView = (ListView)findViewById(R.id.doc_list);   
        // The adapter must exist before the search starts, because handleMessage calls
        // mListAdapter.notifyDataSetChanged and would throw if a message arrived while the adapter
        // was still null.
        mListAdapter = new ListAdapter(this);
		
		mListView.setAdapter(mListAdapter);
		// In modal multi-choice mode a long press starts the contextual action mode, and each
		// change in checked state is reported to this activity's listener callbacks.
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);			
		mListView.setMultiChoiceModeListener(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
        
		FileSearch(CurrentStorage, handler, listItems);
    }
		
	/**
	 * Reads listItems and mSelectMap from the enclosing activity, so each refresh shows whatever
	 * those collections hold at that moment.
	 */
	private class ListAdapter extends BaseAdapter {
		private Context mContext;
		
		public ListAdapter (Context ctx) {
			mContext = ctx;
		}
		
		public int getCount() {
			return listItems.size();
		}
		
		public Integer getItem(int position) {
			return position;
		} 
			
		public long getItemId(int position) {
			return position;
		} 
			
		public View getView(int position, View convertView, ViewGroup parent) {
			PackageItem item;
			// Rows are recycled, so a non-null convertView is reused as a PackageItem instead of
			// inflating a new row.
			if (convertView == null) {
				item = new PackageItem(mContext);
			} else {
			    item = (PackageItem)convertView;
			}
			
			Map<String, Object> hashmap = listItems.get(position);
			// Unboxing throws NullPointerException if a row map has no "icon" entry.
			int Icon = (Integer)hashmap.get("icon");	
			String name = (String)hashmap.get("FileName");
			
			String desc = (String)hashmap.get("desc");
			
			item.setInfo(Icon, name, desc);
			boolean value = mSelectMap.get(position) == null ? false : mSelectMap.get(position);
			item.setChecked(value);
			return item;
		}
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// Every case ends by returning true, so the click counts as handled and the action mode is
		// not finished here.
		switch (item.getItemId()) {
			case R.id.menu_delete:
				// The keys in mSelectMap are list positions, so the selected row maps are fetched
				// from listItems by index.
				Iterator<Map.Entry<Integer, Boolean>> entries = mSelectMap.entrySet().iterator(); 
				while (entries.hasNext()) { 
				    Map.Entry<Integer, Boolean> entry = entries.next(); 
				    Integer position = entry.getKey();
				    boolean value = entry.getValue();
				    if (value) {
						DeleteList.add(listItems.get(position));						
					}
				}
				for (int i = 0; i < DeleteList.size(); i++) {
					File f = new File((String)DeleteList.get(i).get("path"));
					// A row stays in DeleteList when the file no longer exists afterwards, whether
					// delete succeeded or the file was already missing.
					if (!f.delete() && f.exists()) {
						// Not removed, on a read-only storage say: the row stays listed.
						DeleteList.remove(i--);
					}
				}
				
				// removeAll compares maps with equals, so rows are matched by their contents
				// rather than by their position.
				listItems.removeAll(DeleteList);
					
				mSelectMap.clear();
				DeleteList.clear();
				
				// Clears the list view's own checked states so that they match the now-empty
				// mSelectMap.
				for (int i = 0; i < mListView.getCount(); i++) {
	                mListView.setItemChecked(i, false);
	            } 
				
				break;
			case R.id.menu_select:
				for (int i = 0; i < mListView.getCount(); i++) {
	                mListView.setItemChecked(i, true);
	                mSelectMap.put(i, true);
	            }
				break;
			case R.id.menu_unselect:
				for (int i = 0; i < mListView.getCount(); i++) {
	                mListView.setItemChecked(i, false);
	                mSelectMap.clear();
	            }
				
				break;
		}
		return true;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// The flag is set first so that rows redrawn from now on show the unselect icon on
		// unchecked items.
		setActionMode(true);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.actionbar_layout, null);
		mActionText = (TextView)v.findViewById(R.id.action_text);
		// mActionText is created only here, and onItemCheckedStateChanged relies on it being set.
		mActionText.setText(formatString(mListView.getCheckedItemCount()));
		mode.setCustomView(v);
		getMenuInflater().inflate(R.menu.action_menu, menu);
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Clears the flag and then redraws, so every row goes back to its look outside action
		// mode.
		setActionMode(false);
		mListAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Makes no menu changes; this is the callback that mode.invalidate in
		// onItemCheckedStateChanged triggers.
		return true;
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position,
			long id, boolean checked) {
		// The count comes from the list view itself, not from mSelectMap.
		mActionText.setText(formatString(mListView.getCheckedItemCount()));
		// false is stored rather than removed, which is why the delete action checks each entry's
		// value.
		mSelectMap.put(position, checked);
		mode.invalidate();		
	}
}
