/*
 * Drawer fragment whose buttons open the app's category screens and whose logo opens a web page.
 * onCreateView only inflates the layout. onActivityCreated looks up each button through the host
 * activity and attaches a listener that starts the matching activity with an explicit intent.
 */
package com.example.umagicfilemanager;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

public class SortFragment extends Fragment {
	
	private View parentView;
	private Button GalleryButton;
	private Button MusicButton;
	private Button VideoButton;
	private Button DocButton;
	private Button PackageButton;
	private Button AllFilesButton;
	private ImageButton mImageButton;
	
	private void initViews(){

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		parentView = inflater.inflate(R.layout.sort_fragment, container, false);
		initViews();
		return parentView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The buttons are looked up here, not in onCreateView, because the lookup goes through the
		// activity's view hierarchy, which contains the fragment's view only once that view has
		// been added.
		super.onActivityCreated(savedInstanceState);
		
		// If the activity has no view with this id, the lookup returns null and setting the
		// listener throws NullPointerException.
		GalleryButton = (Button)getActivity().findViewById(R.id.drawer_Button_1);
        GalleryButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// An explicit intent names its target class, so the system does no intent
				// resolution and starts exactly that activity.
				Intent intent = new Intent (getActivity(), Gallery.class);
				getActivity().startActivity(intent);
			}
		});
        
        MusicButton = (Button)getActivity().findViewById(R.id.drawer_Button_2);
        MusicButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent (getActivity(), Audio.class);
				getActivity().startActivity(intent);
			}
		});
        
        VideoButton = (Button)getActivity().findViewById(R.id.drawer_Button_3);
        VideoButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent (getActivity(), Media.class);
				getActivity().startActivity(intent);
			}
		});
        
        DocButton = (Button)getActivity().findViewById(R.id.drawer_Button_4);
        DocButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent (getActivity(), Document.class);
				getActivity().startActivity(intent);
			}
		});
        
		PackageButton = (Button)getActivity().findViewById(R.id.drawer_Button_5);
        PackageButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Opens the Package screen, which lists archive files found on the current
				// storage.
				Intent intent = new Intent (getActivity(), Package.class);
				getActivity().startActivity(intent);
			}
		});
        
		AllFilesButton = (Button)getActivity().findViewById(R.id.drawer_Button_6);
        AllFilesButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent (getActivity(), AllFiles.class);
				getActivity().startActivity(intent);
			}
		});

        mImageButton = (ImageButton)getActivity().findViewById(R.id.logo);
        mImageButton.setOnClickListener(new ImageButton.OnClickListener(){
			public void onClick(View v) {
				// ACTION_VIEW on an http URI lets the system pick an app that handles web links,
				// and startActivity throws ActivityNotFoundException when no such app is
				// installed.
				Uri uri = Uri.parse("http://www.vendor.example/");
				Intent it  = new Intent (Intent.ACTION_VIEW, uri);
				getActivity().startActivity(it);
			}
        });
	}
}
