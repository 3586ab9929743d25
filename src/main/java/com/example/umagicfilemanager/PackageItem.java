/*
 * A checkable list row that inflates an icon, a name, a description and two selection icons into
 * itself. It sets those icons and its background from its own checked state and from Package's
 * static action-mode flag. Package's adapter fills each row through setInfo and setChecked.
 */
package com.example.umagicfilemanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * PackageItem extends from RelativeLayout.
 * It is a checkable list row showing an icon, a name and a description.
 */
public class PackageItem extends RelativeLayout implements Checkable {
    
    /**
     * Backing value for isChecked; it changes only through setChecked, which also updates the
     * visuals.
     */
    private boolean mChecked;
    private Context mContext;
    private ImageView mImgView = null;
    private TextView  Name = null;
    private TextView  Desc = null;
    private ImageView mSelectView = null;
    private ImageView mUnselectView = null;

    public String __func__(){
        // Index 0 of the trace is this method's own frame, so index 1 is the caller, and the
        // method returns the caller's name.
        StackTraceElement traceElement = ((new Exception()) . getStackTrace())[1];
        return traceElement. getMethodName();
    }
    
    public int __line__(){
        // Uses the same caller-frame lookup, but returns the caller's line number, which is
        // negative when the trace has no line information.
        StackTraceElement traceElement = ((new Exception()) . getStackTrace())[1];
        return traceElement.getLineNumber();
    }
    
    public PackageItem(Context context) {
	// Delegates with null attributes and style 0 down to the three-argument constructor.
	this(context, null);
    }

    public PackageItem(Context context, AttributeSet attrs) {
        this (context, attrs, 0);
    }

    public PackageItem(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	mContext = context;
	// Inflating with this row as root attaches the layout's views as children, which lets the
	// findViewById lookups below find them.
	LayoutInflater.from(mContext).inflate(R.layout.document_item, this);
	mImgView = (ImageView)findViewById(R.id.icon);
	Name = (TextView)findViewById(R.id.name);
	Desc = (TextView)findViewById(R.id.desc);	
	mSelectView = (ImageView)findViewById(R.id.select);
	mUnselectView = (ImageView)findViewById(R.id.unselect);
    }
    
    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
	mChecked = checked;
	// The select icon is shown exactly when the row is checked, and only a checked row gets the
	// highlight background.
	int visibility = checked ? View.VISIBLE : View.GONE;
        setBackgroundDrawable (checked ? this.getResources()
		.getDrawable (R.drawable.background) : null);
	mSelectView.setVisibility(visibility);	
	// In action mode an unchecked row shows the unselect icon and a checked row hides it; outside
	// action mode an unchecked row also hides it.
	if (Package.getActionMode() && checked) {
	    visibility = View.GONE;
	    mUnselectView.setVisibility(visibility);
	}
	if (!Package.getActionMode() && !checked) {
	    visibility = View.GONE;
	    mUnselectView.setVisibility(visibility);
	}
	if (Package.getActionMode() && !checked) {
	    visibility = View.VISIBLE;
	    mUnselectView.setVisibility(visibility);
	}
    }
    
    public void toggle() {
	setChecked(!mChecked);
    }
    
    public void setInfo (int icon, String name, String desc) {
	// The icon resource is set as the image view's background, not as its image source.
	mImgView.setBackgroundResource (icon);
	Name.setText (name);
	Desc.setText (desc);
    }
    
}
