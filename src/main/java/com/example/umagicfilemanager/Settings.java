package com.example.umagicfilemanager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.example.common.SettingsDataProsess;

/**
 * Backs up the photo album or the address book to the public or the private USB storage, and
 * shows the USB storage detail.
 */
public class Settings extends PreferenceActivity {

	private SettingsDataProsess mSettingsDataProsess;
	/**
	 * The chosen target: 0 for the public storage, 1 for the private one.
	 */
	private int Which = 0;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		mSettingsDataProsess = SettingsDataProsess.getInstance(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		// Read each time the screen is shown, so a stick mounted meanwhile is counted.
		findPreference("external_storage_detail").setSummary(mSettingsDataProsess.getUdiskDetailStr());
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		final String key = preference.getKey();
		if (!"photo_album_backup".equals(key) && !"address_book_backup".equals(key)) {
			return super.onPreferenceTreeClick(preferenceScreen, preference);
		}
		Which = 0;
		String[] targets = { getString(R.string.backup_to_public), getString(R.string.backup_to_secret) };
		new AlertDialog.Builder(this)
			.setTitle(preference.getTitle())
			.setSingleChoiceItems(targets, Which, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Which = which;
				}
			})
			.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if ("photo_album_backup".equals(key)) {
						mSettingsDataProsess.backupPhoto(Which);
					} else {
						mSettingsDataProsess.backupAddressBook(Which);
					}
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.show();
		return true;
	}
}
