/*
 * List row for a document entry, built the same way as the audio row. It inflates document_item,
 * keeps its own checked flag, and takes the action mode from Document.getActionMode() when it
 * draws its markers. setInfo fills the icon, name and description.
 */
package com.example.umagicfilemanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DocumentItem extends RelativeLayout implements Checkable {
	private Context mContext;
	private ImageView mImgView = null;
	private TextView Name = null;
	private TextView Desc = null;

	private ImageView mSelectView = null;
	private ImageView mUnselectView = null;
	
	public String __func__() {
		return new Exception().getStackTrace()[1].getMethodName(); 
    }
    public int __line__() {  
		return new Exception().getStackTrace()[1].getLineNumber(); 
    }
    public DocumentItem(Context context) {
		this(context, null);
	}
    public DocumentItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * Every constructor ends here, so each path inflates the layout and caches the child views.
     */
    public DocumentItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.document_item, this);
		
		mImgView = (ImageView) findViewById(R.id.icon);
		Name = (TextView) findViewById(R.id.name);
		Desc = (TextView) findViewById(R.id.desc);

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
		setBackgroundDrawable(checked ? (getResources()
				.getDrawable(R.drawable.background)) : null);
		// Example: in action mode, unchecking shows the unselect marker and hides the select
		// marker. Outside action mode, unchecking hides both.
		mSelectView.setVisibility(checked ? VISIBLE : GONE);
        if(Document.getActionMode() && checked){
        	mUnselectView.setVisibility(GONE);
        }
		if(!Document.getActionMode() && !checked){
			mUnselectView.setVisibility(GONE);
		}
		if(Document.getActionMode() && !checked){
			mUnselectView.setVisibility(VISIBLE);
		}
	}
	
	@Override
	public void toggle() {
		setChecked(!mChecked);	
	}
	
	/**
	 * The icon is set as a background resource, so it fills the view's bounds.
	 */
	public void setInfo(int icon, String name, String desc) {
		mImgView.setBackgroundResource(icon);
		Name.setText(name);
		Desc.setText(desc);
	}
}
