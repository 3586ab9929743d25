/*
 * Tests the home screen. On start it shows the storage bar and the tab buttons. Its drawer buttons
 * and logo start other activities. A tab whose storage is not mounted must leave the focus on the
 * phone storage. StatFs figures are registered through Robolectric, so the used and total values
 * shown are fixed.
 */
package com.example.umagicfilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ProgressBar;

import com.example.common.ExternalStorageStatus;
import com.example.host.Device;

import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

public class MainActivityTest extends AppHost {

	@Test
	public void startsOnThePhoneStorageWithItsUsedAndTotal() {
		// With ShadowStatFs's 4096-byte blocks, the total is 4096000 bytes, about 3.9MB. 750 used
		// blocks are 3072000 bytes, about 2.9MB, and 750 of 1000 gives the progress of 75.
		ShadowStatFs.registerStats(PHONE, 1000, 250, 250);
		MainActivity main = start();
		assertEquals(":  2.9MB/3.9MB", text(main, R.id.progress_percent));
		assertEquals(75, ((ProgressBar) main.findViewById(R.id.progress_horizontal)).getProgress());
		// The selected tab is disabled and drawn white; the other tabs stay enabled in
		// rgb(0,153,204).
		Button chosen = main.findViewById(R.id.button1);
		assertFalse(chosen.isEnabled());
		assertEquals(Color.WHITE, chosen.getCurrentTextColor());
		for (int id : new int[] { R.id.button2, R.id.button3, R.id.button4 }) {
			assertTrue(main.findViewById(id).isEnabled());
			assertEquals(Color.rgb(0, 153, 204), ((Button) main.findViewById(id)).getCurrentTextColor());
		}
		assertEquals(PHONE, ExternalStorageStatus.getInstance(main).getCurrentFocusStorage());
	}

	@Test
	public void drawerButtonsStartTheirScreensAndTheLogoTheWebAddress() {
		MainActivity main = start();
		int[] buttons = { R.id.drawer_Button_1, R.id.drawer_Button_2, R.id.drawer_Button_3,
				R.id.drawer_Button_4, R.id.drawer_Button_5, R.id.drawer_Button_6 };
		Class<?>[] screens = { Gallery.class, Audio.class, Media.class, Document.class,
				Package.class, AllFiles.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		main.findViewById(R.id.logo).performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.vendor.example/", web.getDataString());
	}

	@Test
	public void aTabWithoutAMountedStorageChangesNothing() {
		// The stick is mounted and announced by broadcast before the activity starts, so the
		// second tab has a storage when the screen is built.
		String stick = mount("/tmp/umagic/usb1", 1024);
		broadcast(Intent.ACTION_MEDIA_MOUNTED, stick);
		ShadowStatFs.registerStats(PHONE, 1000, 250, 250);
		MainActivity main = start();
		// Tab 3 has no path; tab 2's stick is gone without an eject.
		main.findViewById(R.id.button3).performClick();
		Device.umount(stick);
		main.findViewById(R.id.button2).performClick();
		// The focus has not moved: tab 1 is still the only disabled button and the bar keeps the
		// phone's figures.
		assertFalse(main.findViewById(R.id.button1).isEnabled());
		assertTrue(main.findViewById(R.id.button2).isEnabled());
		assertTrue(main.findViewById(R.id.button3).isEnabled());
		assertEquals(":  2.9MB/3.9MB", text(main, R.id.progress_percent));
		assertEquals(PHONE, ExternalStorageStatus.getInstance(main).getCurrentFocusStorage());
	}
}
