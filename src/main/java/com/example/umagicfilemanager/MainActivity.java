/*
 * Start screen that lets the user pick one of up to four storage volumes and shows how full it is.
 * Each button passes a key and a path to PressDown. PressDown returns early unless the path is
 * currently mounted. Otherwise it marks that button as the active one, resets the other three,
 * updates the usage bar, and records the path as the current storage in the shared
 * ExternalStorageStatus. Sizes come from StatFs block counts.
 */
package com.example.umagicfilemanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.common.Conversion;
import com.example.common.ExternalStorageStatus;

import java.io.File;

public class MainActivity extends Activity {
	private static final String TAG = "devlog";
	private Context mContext;
	
	private Button button1, button2, button3, button4;
	private ImageButton SettingsButton;
	private ProgressBar mProgressBar;
	private TextView progress_percent;
	private ExternalStorageStatus mExternalStorageStatus;
	
	/**
	 * Both helpers read stack frame 1, which is the caller, so the log lines report the method and
	 * line that called them.
	 */
	public String __func__() {
		return new Exception().getStackTrace()[1].getMethodName(); 
   }
   public int __line__() {  
		return new Exception().getStackTrace()[1].getLineNumber(); 
   }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		mContext = this;
		// The shared storage-status object gives the mount list and the public, private and
		// register paths used by the buttons.
		mExternalStorageStatus = ExternalStorageStatus.getInstance(mContext);
		
		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		button3 = (Button) findViewById(R.id.button3);
		button4 = (Button) findViewById(R.id.button4);
		SettingsButton= (ImageButton) findViewById(R.id.button5);
		
		mProgressBar = (ProgressBar) findViewById(R.id.progress_horizontal);
		progress_percent = (TextView) findViewById(R.id.progress_percent);

		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Button 1 always passes the primary external storage directory. The other buttons
				// pass paths from ExternalStorageStatus, which may be null.
				PressDown(1, Environment.getExternalStorageDirectory().getAbsolutePath());
			}
		});
		
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, " func = " + __func__() + "  line = " + __line__());
				PressDown(2, mExternalStorageStatus.getPublicStorageStatus());
				Log.i(TAG, " func = " + __func__() + "  line = " + __line__());
			}
		});
		
		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PressDown(3, mExternalStorageStatus.getPrivateStorageStatus());
			}
		});
		
		button4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PressDown(4, mExternalStorageStatus.getRegisterStorageStatus());
			}
		});
		
		SettingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The settings button opens the Settings activity. It does not call PressDown.
				Intent intent = new Intent(mContext, Settings.class);
				mContext.startActivity(intent);
			}
		});
		
		// Selects primary storage on start. If that path is not in the mount list, no button is
		// highlighted and the bar keeps its layout default.
		PressDown(1, Environment.getExternalStorageDirectory().getAbsolutePath());
	}	
	
	private void setProgressStatus(String StoragePath) {
		long Total = getTotalExternalMemorySize(StoragePath);
		long Available = getAvailableExternalMemorySize(StoragePath);
		long Used = Total - Available;
		// Float division gives the percent, truncated by the cast. Example: Total 8 GiB and
		// Available 2 GiB give Used 6 GiB, 6/8*100 = 75. If Total is 0, the division gives NaN,
		// which casts to 0.
		int UsedPercent = (int) ((float)Used/Total*100);
		
		// Shows the result as used/total in formatted units.
		progress_percent.setText(":  " + Conversion.formatFileSize(Used) + "/" + Conversion.formatFileSize(Total));
		mProgressBar.setProgress(UsedPercent);
	}
	
	private void PressDown(int Key, String StoragePath) {
		// A null path, or one not in the current mount list, changes nothing. This includes the
		// button states and the recorded focus storage.
		if ( StoragePath == null || !(mExternalStorageStatus.getMountPathList().contains(StoragePath)) ) {
			return;
		}
		
		// Each case disables and focuses the chosen button and gives it white text. It re-enables
		// the other three, clears their pressed and focus state, and gives them blue text. A
		// disabled button cannot be clicked again while it is active.
		switch(Key) {
		case 1:
			button1.setFocusableInTouchMode(true);
        	button1.requestFocus();
        	button1.setEnabled(false);
        	button1.setTextColor(Color.rgb(255, 255, 255));
        	
			button2.setFocusable(false);
			button2.setPressed(false);
			button2.setFocusableInTouchMode(false);
			button2.setEnabled(true);
			button2.setTextColor(Color.rgb(0, 153,204));
			
			button3.setFocusable(false);
			button3.setPressed(false);
			button3.setFocusableInTouchMode(false);
			button3.setEnabled(true);
			button3.setTextColor(Color.rgb(0, 153,204));
			
			button4.setFocusable(false);
			button4.setPressed(false);    
			button4.setFocusableInTouchMode(false); 
			button4.setEnabled(true);
			button4.setTextColor(Color.rgb(0, 153,204));
			break;
		case 2:
			button2.setFocusableInTouchMode(true);
        	button2.requestFocus();
        	button2.setEnabled(false);
        	button2.setTextColor(Color.rgb(255, 255, 255));
        	
			button1.setFocusable(false);
			button1.setPressed(false);    
			button1.setFocusableInTouchMode(false);    
			button1.setEnabled(true);
			button1.setTextColor(Color.rgb(0, 153,204));
			
			button3.setFocusable(false);
			button3.setPressed(false);    
			button3.setFocusableInTouchMode(false);    
			button3.setEnabled(true);
			button3.setTextColor(Color.rgb(0, 153,204));
			
			button4.setFocusable(false);
			button4.setPressed(false);    
			button4.setFocusableInTouchMode(false);    
			button4.setEnabled(true);
			button4.setTextColor(Color.rgb(0, 153, 204));
			break;
		case 3:
			button3.setFocusableInTouchMode(true);
        	button3.requestFocus();
        	button3.setEnabled(false);
        	button3.setTextColor(Color.rgb(255, 255, 255));
        	
        	button1.setFocusable(false);
        	button1.setPressed(false);
        	button1.setFocusableInTouchMode(false);
        	button1.setEnabled(true);
        	button1.setTextColor(Color.rgb(0, 153,204));
        	
        	button2.setFocusable(false);
        	button2.setPressed(false);
        	button2.setFocusableInTouchMode(false);
        	button2.setEnabled(true);
        	button2.setTextColor(Color.rgb(0, 153,204));
        	
        	button4.setFocusable(false);    
        	button4.setPressed(false);   
        	button4.setFocusableInTouchMode(false);   
        	button4.setEnabled(true);
        	button4.setTextColor(Color.rgb(0, 153,204));
        	break;
		case 4:
			button4.setFocusableInTouchMode(true);
			button4.requestFocus();
			button4.setEnabled(false);
			button4.setTextColor(Color.rgb(255, 255, 255));
			
			button1.setFocusable(false);
			button1.setPressed(false);
	        button1.setFocusableInTouchMode(false);
	        button1.setEnabled(true);
	        button1.setTextColor(Color.rgb(0, 153,204));
			
	        button2.setFocusable(false);
	        button2.setPressed(false);
	        button2.setFocusableInTouchMode(false);
	        button2.setEnabled(true);
			button2.setTextColor(Color.rgb(0, 153,204));    		
	        
	        button3.setFocusable(false);
	        button3.setPressed(false);
	        button3.setFocusableInTouchMode(false);
	        button3.setEnabled(true);
	        button3.setTextColor(Color.rgb(0, 153,204));
	        break;
		// An unknown key leaves the buttons as they are, but still updates the bar and focus
		// storage for a mounted path.
		default:
		    break;
		}
		
		Log.i(TAG, " func = " + __func__() + "  line = " + __line__());
		setProgressStatus(StoragePath);
		Log.i(TAG, " func = " + __func__() + "  line = " + __line__());
		// The current storage is recorded only after the bar is updated.
		mExternalStorageStatus.setCurrentFocusStorage(StoragePath);
		Log.i(TAG, " func = " + __func__() + "  line = " + __line__());
	}
	
	@SuppressWarnings("deprecation")
	public static long getTotalExternalMemorySize(String StoragePath) {
		File path = new File(StoragePath);
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}
	
	@SuppressWarnings("deprecation")
	public static long getAvailableExternalMemorySize(String StoragePath) {
		File path = new File(StoragePath);
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}
}
