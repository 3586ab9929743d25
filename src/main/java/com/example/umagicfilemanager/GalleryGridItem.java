/*
 * Grid cell for a gallery image. It inflates gallery_grid_item, stores its checked flag, and uses
 * Gallery.getActionMode() to choose which select or unselect marker appears. The adapter supplies
 * the picture as a Bitmap through setImgResId.
 */
package com.example.umagicfilemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class GalleryGridItem extends RelativeLayout implements Checkable {
	private Context mContext;
	private ImageView mImgView = null;
	private ImageView mSelectView = null;
	private ImageView mUnselectView = null;
	
	/**
	 * Returns the calling method's name from stack frame 1, for the log line in setChecked.
	 */
	public String __func__() {
		return new Exception().getStackTrace()[1].getMethodName(); 
    }
    public int __line__() {  
		return new Exception().getStackTrace()[1].getLineNumber(); 
    }
    public GalleryGridItem(Context context) {
		this(context, null);
	}
    public GalleryGridItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public GalleryGridItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.gallery_grid_item, this);
		mImgView = (ImageView) findViewById(R.id.img_view);
		mSelectView = (ImageView) findViewById(R.id.select);
		mUnselectView = (ImageView) findViewById(R.id.unselect);
	}

	private boolean mChecked;
	
	@Override
	public void setChecked(boolean checked) {
		mChecked = checked;
		Log.i("devlog===", " func = " + __func__() + "  line = " + __line__() + " checked = " + checked + "  Gallery.getActionMode() = " + Gallery.getActionMode());
		setBackgroundDrawable(checked ? (getResources()
				.getDrawable(R.drawable.background)) : null);
		// Outside action mode and unchecked, both markers are hidden. In action mode, exactly one
		// marker shows. A checked cell outside action mode leaves the unselect marker as it was.
		mSelectView.setVisibility(checked ? VISIBLE : GONE);
        if(Gallery.getActionMode() && checked){
        	mUnselectView.setVisibility(GONE);
        }
		if(!Gallery.getActionMode() && !checked){
			mUnselectView.setVisibility(GONE);
		}
		if(Gallery.getActionMode() && !checked){
			mUnselectView.setVisibility(VISIBLE);
		}
	}
	
	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		// toggle goes through setChecked, so the background and markers are redrawn as well.
		setChecked(!mChecked);	
	}
	
	public void setImgResId(Bitmap bm) {
		// The guard skips the call if the layout had no img_view child. Despite the method name,
		// the argument is a Bitmap, not a resource id.
		if (mImgView != null) {
			mImgView.setImageBitmap(bm);
		}
	}	
}
