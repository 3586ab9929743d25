/*
 * Drives the Settings screen end to end. Each test mounts one or two stick directories, reports
 * them, broadcasts a mount and opens Settings from the home screen's fifth button. It then taps a
 * backup preference and answers its dialog. Providers is registered for both authorities, so the
 * backups read the images and vCards each test sets up. Results are checked by reading what is
 * left in the stick directories.
 */
package com.example.umagicfilemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.ListView;

import com.example.host.Device;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class SettingsTest extends AppHost {
	/**
	 * In settingsWith's order, USB1 is the public stick and USB2 the private one.
	 */
	static final String USB1 = "/tmp/umagic/usb1", USB2 = "/tmp/umagic/usb2";

	@Before
	public void providers() {
		Providers.images.clear();
		Providers.vcards.clear();
		Robolectric.setupContentProvider(Providers.class, MediaStore.AUTHORITY);
		Robolectric.setupContentProvider(Providers.class, ContactsContract.AUTHORITY);
	}

	/** Taps the preference with key, picks target (0 public, 1 private) and presses button. */
	private static void backup(Settings settings, String key, int target, int button) {
		ListView list = settings.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The preference is matched by identity in the adapter and clicked through the
			// ListView, so Settings' onPreferenceTreeClick runs.
			if (list.getAdapter().getItem(i) == settings.findPreference(key)) {
				list.performItemClick(null, i, i);
			}
		}
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// target is the position in the single-choice list, which Settings stores as the chosen
		// storage before the button acts.
		dialog.getListView().performItemClick(null, target, target);
		dialog.getButton(button).performClick();
		// Idling the main looper runs anything the button's work posted before the test reads
		// files.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	/** Mounts the sticks, the first public and the second private, and opens Settings. */
	private Settings settingsWith(String... sticks) {
		for (String stick : sticks) {
			mount(stick, 1024);
			Device.report(stick);
		}
		// Only the first stick is announced by broadcast, to the receiver that AppHost registers.
		broadcast(Intent.ACTION_MEDIA_MOUNTED, sticks[0]);
		return open(start(), R.id.button5, Settings.class);
	}

	@Test
	public void photoBackupCopiesTheCameraPhotosOnce() throws Exception {
		for (String name : new String[] { "/DCIM/Camera/p1.jpg", "/DCIM/Camera/p2.jpg", "/Pictures/x.jpg" }) {
			Providers.images.add(write(PHONE + name, name).getPath());
		}
		// One photo is gone from the phone, one is larger than the stick: neither leaves a file.
		Providers.images.add(PHONE + "/DCIM/Camera/gone.jpg");
		// 1536 KB of NUL chars is 1.5MB, more than the 1024 KB stick.
		Providers.images.add(write(PHONE + "/DCIM/Camera/big.jpg", new String(new char[1536 * 1024])).getPath());
		Settings settings = settingsWith(USB1);
		backup(settings, "photo_album_backup", 0, DialogInterface.BUTTON_POSITIVE);
		File camera = new File(USB1 + "/DCIM/Camera");
		String[] copied = camera.list();
		Arrays.sort(copied);
		// Only p1 and p2 arrive: x.jpg is outside DCIM/Camera, gone.jpg has no file and big.jpg
		// does not fit.
		assertArrayEquals(new String[] { "p1.jpg", "p2.jpg" }, copied);
		assertEquals("/DCIM/Camera/p2.jpg", read(new File(camera, "p2.jpg")));
		assertFalse(new File(USB1 + "/Pictures").exists());

		// The existing copy is changed on purpose; a second backup keeps "kept" and adds no file,
		// so a name already on the stick is skipped, not compared.
		write(USB1 + "/DCIM/Camera/p1.jpg", "kept");
		backup(settings, "photo_album_backup", 0, DialogInterface.BUTTON_POSITIVE);
		assertEquals("kept", read(new File(camera, "p1.jpg")));
		assertEquals(2, camera.list().length);
	}

	@Test
	public void contactsBackupWritesOneVcfOfAllContactsToTheChosenStick() throws Exception {
		Providers.vcards.put("k1", "BEGIN:VCARD\nFN:Ann\nEND:VCARD\n");
		Providers.vcards.put("k2", "BEGIN:VCARD\nFN:Bob\nEND:VCARD\n");
		Settings settings = settingsWith(USB1, USB2);
		// Target 1 picks the private stick, USB2, and the single file holds both vCards joined in
		// vcards' insertion order.
		backup(settings, "address_book_backup", 1, DialogInterface.BUTTON_POSITIVE);
		File[] backups = new File(USB2 + "/Contacts").listFiles();
		assertEquals(1, backups.length);
		assertTrue(backups[0].getName().matches("\\d{14}\\.vcf"));
		assertEquals("BEGIN:VCARD\nFN:Ann\nEND:VCARD\nBEGIN:VCARD\nFN:Bob\nEND:VCARD\n", read(backups[0]));
		assertFalse(new File(USB1 + "/Contacts").exists());
	}

	@Test
	public void detailShowsThePublicStickAndThePrivateOneAsNotConnected() {
		Settings settings = settingsWith(USB1);
		// With only USB1 mounted, the summary set in onResume shows it as public with
		// usedOfTotal's figures and the private slot as not connected.
		assertEquals("Public  Used: " + usedOfTotal(USB1) + "\nPrivate: not connected",
				settings.findPreference("external_storage_detail").getSummary());
	}

	@Test
	public void cancelOrAStickThatIsGoneWritesNothing() throws Exception {
		Providers.images.add(write(PHONE + "/DCIM/Camera/p1.jpg", "p1").getPath());
		Providers.vcards.put("k1", "BEGIN:VCARD\nFN:Ann\nEND:VCARD\n");
		Settings settings = settingsWith(USB1);
		// Cancelling either dialog runs no backup, so the stick directory stays empty.
		backup(settings, "photo_album_backup", 0, DialogInterface.BUTTON_NEGATIVE);
		backup(settings, "address_book_backup", 0, DialogInterface.BUTTON_NEGATIVE);
		assertArrayEquals(new String[0], new File(USB1).list());
		// After Device.umount, confirmed backups of both kinds must still leave USB1 empty.
		Device.umount(USB1);
		backup(settings, "photo_album_backup", 0, DialogInterface.BUTTON_POSITIVE);
		backup(settings, "address_book_backup", 0, DialogInterface.BUTTON_POSITIVE);
		assertArrayEquals(new String[0], new File(USB1).list());
	}
}
