/*
 * Answers media and contacts queries from two static collections that each test fills. Every
 * registration of this class reads the same collections, so SettingsTest clears them before each
 * test. Insert, update, delete and getType do nothing and return null or 0.
 */
package com.example.umagicfilemanager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * Stand-in for the phone's media and contacts providers, which Robolectric lacks: a query of the
 * media authority returns the images listed here, one of the contacts authority the lookup keys,
 * and a contact's vCard URI opens the vCard kept under its lookup key.
 */
public class Providers extends ContentProvider {
	/**
	 * Cursor rows follow the order in which paths were added. Each size is read from disk at query
	 * time, so a path with no file reports 0.
	 */
	static final List<String> images = new ArrayList<String>();
	/**
	 * The LinkedHashMap keeps insertion order, so contacts come out k1 then k2, and a backup that
	 * joins their vCards follows that order.
	 */
	static final Map<String, String> vcards = new LinkedHashMap<String, String>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// Any authority other than media gets the contacts cursor, whatever projection, selection
		// or order was asked for.
		if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
			MatrixCursor images = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.SIZE });
			for (String path : Providers.images) {
				images.addRow(new Object[] { path, new File(path).length() });
			}
			return images;
		}
		MatrixCursor contacts = new MatrixCursor(new String[] { ContactsContract.Contacts.LOOKUP_KEY });
		for (String key : vcards.keySet()) {
			contacts.addRow(new Object[] { key });
		}
		return contacts;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		String key = uri.getLastPathSegment();
		// A descriptor needs a real file, so the vCard text is written to the cache dir under the
		// key's name before it is opened.
		File vcard = new File(getContext().getCacheDir(), key + ".vcf");
		try (FileOutputStream out = new FileOutputStream(vcard)) {
			out.write(vcards.get(key).getBytes("UTF-8"));
		} catch (IOException e) {
			// The IOException is rethrown as FileNotFoundException, the only checked exception
			// that openAssetFile declares.
			throw new FileNotFoundException(e.toString());
		}
		// UNKNOWN_LENGTH lets readers take the descriptor through to the end of the written file.
		return new AssetFileDescriptor(ParcelFileDescriptor.open(vcard,
				ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
