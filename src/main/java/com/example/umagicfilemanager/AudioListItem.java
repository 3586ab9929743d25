/*
 * List row for an audio entry. It inflates audio_item into itself and implements Checkable, so a
 * list can drive its selection. The checked flag is kept locally, but setChecked reads
 * Audio.getActionMode() to decide which marker image shows, so the action mode should be set
 * before rows are checked again.
 */
package com.example.umagicfilemanager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AudioListItem extends RelativeLayout implements Checkable {
	private Context mContext;
	private ImageView mImgView = null;
	private TextView AudioName = null;
	private TextView AudioDesc = null;

	private ImageView mSelectView = null;
	private ImageView mUnselectView = null;
	
	/**
	 * Index 1 of a fresh stack trace is the caller's frame, so this returns the name of the
	 * calling method; __line__ does the same for the caller's line number.
	 */
	public String __func__() {
		return new Exception().getStackTrace()[1].getMethodName(); 
    }
    public int __line__() {  
		return new Exception().getStackTrace()[1].getLineNumber(); 
    }
    public AudioListItem(Context context) {
		this(context, null);
	}
    public AudioListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public AudioListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		// Inflating with this as root attaches the layout's children to this view, so the
		// findViewById calls below must come after it.
		LayoutInflater.from(mContext).inflate(R.layout.audio_item, this);
		
		mImgView = (ImageView) findViewById(R.id.icon);
		AudioName = (TextView) findViewById(R.id.music_name);
		AudioDesc = (TextView) findViewById(R.id.desc);

		mSelectView = (ImageView) findViewById(R.id.select);
		mUnselectView = (ImageView) findViewById(R.id.unselect);
	}

	private boolean mChecked;
	
	@Override
	public boolean isChecked() {
		return mChecked;
	}
	
	@Override
	public void setChecked(boolean checked) {
		mChecked = checked;
		Log.i("devlog===", " func = " + __func__() + "  line = " + __line__() + " checked = " + checked + "  Audio.getActionMode() = " + Audio.getActionMode());
		// A checked row gets the highlight drawable; null clears it when unchecked.
		setBackgroundDrawable(checked ? (getResources()
				.getDrawable(R.drawable.background)) : null);
		mSelectView.setVisibility(checked ? VISIBLE : GONE);
        // The select marker follows checked. The unselect marker shows only for an unchecked row
        // in action mode. For a checked row outside action mode, none of these branches match and
        // it keeps its last visibility.
        if(Audio.getActionMode() && checked){
        	mUnselectView.setVisibility(GONE);
        }
		if(!Audio.getActionMode() && !checked){
			mUnselectView.setVisibility(GONE);
		}
		if(Audio.getActionMode() && !checked){
			mUnselectView.setVisibility(VISIBLE);
		}
	}
	
	@Override
	public void toggle() {
		setChecked(!mChecked);	
	}
	
	public void setAudioInfo(int icon, String name, String desc) {
		mImgView.setBackgroundResource(icon);
		AudioName.setText(name);
		AudioDesc.setText(desc);
	}

}
