/*
 * Tests for how mounted USB sticks are assigned storage roles, shown as MainActivity tabs, indexed
 * by the store scanner and searched. Each test first mounts storages under /tmp/umagic through the
 * host helpers and writes files onto them. It then drives the app, either with media broadcasts or
 * with direct scanner and search calls. Storage roles and the focused storage are read back
 * through ExternalStorageStatus.
 */
package com.example.umagicfilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.example.common.ExternalStorageStatus;
import com.example.common.SearchType;
import com.example.database.CustomStoreScanner;
import com.example.database.DBSrv;
import com.example.host.Device;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class UsbStorageTest extends AppHost {
	/**
	 * All three sticks share the parent /tmp/umagic/, so the scanner query on that prefix covers
	 * every mounted storage at once.
	 */
	static final String USB1 = "/tmp/umagic/usb1", USB2 = "/tmp/umagic/usb2", USB3 = "/tmp/umagic/usb3";

	private ExternalStorageStatus status() {
		return ExternalStorageStatus.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void mountedSticksFillTabsTwoToFourAndEjectClearsThem() throws Exception {
		mount(USB1, 1024);
		mount(USB2, 2048);
		mount(USB3, 3072);
		// The marker file makes USB3 the register storage, as the second test asserts for USB1.
		write(USB3 + "/UMagic.exe", "register");
		broadcast(Intent.ACTION_MEDIA_MOUNTED, USB3);
		MainActivity main = start();
		int[] tabs = { R.id.button2, R.id.button3, R.id.button4 };
		String[] sticks = { USB1, USB2, USB3 };
		for (int i = 0; i < tabs.length; i++) {
			// The stick's real figures must go to StatFs before the click, because the used/total
			// text is checked against them right after.
			Device.report(sticks[i]);
			main.findViewById(tabs[i]).performClick();
			assertFalse(main.findViewById(tabs[i]).isEnabled());
			assertEquals(":  " + usedOfTotal(sticks[i]), text(main, R.id.progress_percent));
			assertEquals(sticks[i], status().getCurrentFocusStorage());
		}
		// Only USB1 is ejected, yet all three roles are expected to be cleared.
		broadcast(Intent.ACTION_MEDIA_EJECT, USB1);
		assertNull(status().getPublicStorageStatus());
		assertNull(status().getPrivateStorageStatus());
		assertNull(status().getRegisterStorageStatus());
		// After the eject, clicking the first stick tab is expected to leave the focus on USB3,
		// with its tab still disabled.
		main.findViewById(R.id.button2).performClick();
		assertFalse(main.findViewById(R.id.button4).isEnabled());
		assertEquals(USB3, status().getCurrentFocusStorage());
	}

	@Test
	public void usbMountedGivesRolesOnlyToUsbPathsAndKeepsBoundOnes() throws Exception {
		// This storage sits under /tmp/umagic but is not a USB path, so it must get no role.
		mount("/tmp/umagic/disk", 1024);
		mount(USB1, 1024);
		write(USB1 + "/UMagic.exe", "register");
		broadcast(Intent.ACTION_MEDIA_MOUNTED, USB1);
		assertEquals(USB1, status().getRegisterStorageStatus());
		assertNull(status().getPublicStorageStatus());
		assertNull(status().getPrivateStorageStatus());

		mount(USB2, 1024);
		broadcast(Intent.ACTION_MEDIA_MOUNTED, USB2);
		assertEquals(USB2, status().getPublicStorageStatus());
		// USB2 is unmounted before USB3 arrives, yet it keeps the public role it is already bound
		// to, while USB3 takes the private one.
		Device.umount(USB2);
		mount(USB3, 1024);
		broadcast(Intent.ACTION_MEDIA_MOUNTED, USB3);
		assertEquals(USB1, status().getRegisterStorageStatus());
		assertEquals(USB2, status().getPublicStorageStatus());
		assertEquals(USB3, status().getPrivateStorageStatus());
	}

	/**
	 * Sorting makes the comparison independent of cursor order, and try-with-resources closes the
	 * cursor even if a read fails.
	 */
	private static List<String> paths(CustomStoreScanner scanner, String storage, String table) {
		List<String> paths = new ArrayList<String>();
		try (Cursor c = scanner.getCustomStoreContent(storage, table)) {
			while (c.moveToNext()) {
				paths.add(c.getString(c.getColumnIndex("Path")));
			}
		}
		Collections.sort(paths);
		return paths;
	}

	@Test
	public void theIndexFollowsTheMountedStorages() throws Exception {
		CustomStoreScanner scanner = CustomStoreScanner.getInstance(RuntimeEnvironment.getApplication());
		scanner.deleteStore();
		mount(USB1, 1024);
		mount(USB2, 1024);
		// The text match ignores case, so c.TXT counts as text, b.zip counts as a package and
		// d.mp3 lands in neither table.
		for (String name : new String[] { "/a.txt", "/b.zip", "/sub/c.TXT", "/sub/d.mp3" }) {
			write(USB1 + name, "x");
		}
		write(USB2 + "/e.txt", "x");
		scanner.updataStore();
		// The expected totals are three texts (a, c and e) and one package (b), across both
		// sticks.
		waitFor(() -> paths(scanner, "/tmp/umagic/", "TextStore").size() == 3
				&& paths(scanner, "/tmp/umagic/", "PackageStore").size() == 1);
		assertEquals(Arrays.asList(USB1 + "/a.txt", USB1 + "/sub/c.TXT"), paths(scanner, USB1, "TextStore"));
		assertEquals(Arrays.asList(USB1 + "/b.zip"), paths(scanner, USB1, "PackageStore"));

		scanner.storeRemoveOne(USB1 + "/a.txt", "TextStore");
		assertEquals(Arrays.asList(USB1 + "/sub/c.TXT"), paths(scanner, USB1, "TextStore"));

		// Once USB1 is unmounted, deleteStore must drop only its rows, and USB2's e.txt must
		// remain.
		Device.umount(USB1);
		scanner.deleteStore();
		assertEquals(0, paths(scanner, USB1, "TextStore").size() + paths(scanner, USB1, "PackageStore").size());
		assertEquals(Arrays.asList(USB2 + "/e.txt"), paths(scanner, USB2, "TextStore"));
	}

	@Test
	public void searchesWalkADeepTreeWithoutAThreadPerDirectory() throws Exception {
		String dir = PHONE;
		// This builds a chain of 500 nested directories, so one thread per directory would push
		// the thread count far past the limit.
		for (int i = 0; i < 500; i++) {
			dir += "/d";
		}
		write(dir + "/deep.zip", "x");
		// The filter records the peak thread count during both searches, and most[0] > 0 shows
		// that it was called. A rise of 10 or more over the baseline fails the test.
		int before = Thread.activeCount();
		int[] most = new int[1];
		FilenameFilter count = (d, name) -> {
			most[0] = Math.max(most[0], Thread.activeCount());
			return true;
		};
		new com.example.sdcard.FileSearch(new File(PHONE), count,
				DBSrv.getInstance(RuntimeEnvironment.getApplication())).call();
		new com.example.common.FileSearch(new File(PHONE), count, new Handler(Looper.getMainLooper()),
				SearchType.PACKAGE).call();
		assertTrue("threads: " + most[0] + ", before: " + before, most[0] > 0 && most[0] < before + 10);
	}
}
