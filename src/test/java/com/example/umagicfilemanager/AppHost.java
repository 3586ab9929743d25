package com.example.umagicfilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.TextView;

import com.example.common.Conversion;
import com.example.common.ExternalStorageStatus;
import com.example.common.SettingsDataProsess;
import com.example.database.CustomStoreScanner;
import com.example.database.DBSrv;
import com.example.host.Device;
import com.example.receive.SDBroadCastReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs each test on a fresh stand-in phone storage, with the app's singletons made anew. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
	static final String PHONE = Device.PHONE;
	private final List<String> mounts = new ArrayList<String>();

	@Before
	public void phone() throws Exception {
		for (Class<?> c : new Class<?>[] { ExternalStorageStatus.class, SettingsDataProsess.class,
				DBSrv.class, CustomStoreScanner.class }) {
			Field f = c.getDeclaredField("Instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		mount(PHONE, 4096);
		ShadowEnvironment.setExternalStorageDirectory(new File(PHONE).toPath());
		// Robolectric registers the manifest's receiver by its actions alone, while Android matches
		// the whole filter, data scheme too: it is registered again with the package manager's one.
		Application app = RuntimeEnvironment.getApplication();
		Intent mounted = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///"));
		for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(mounted,
				PackageManager.GET_RESOLVED_FILTER)) {
			app.registerReceiver(new SDBroadCastReceiver(), r.filter);
		}
	}

	@After
	public void unmount() {
		for (String dir : mounts) {
			Device.umount(dir);
		}
	}

	String mount(String dir, int sizeKb) {
		Device.mount(dir, sizeKb);
		mounts.add(dir);
		return dir;
	}

	/** Makes the phone storage read-only, or writable again. */
	static void readOnly(boolean on) throws Exception {
		assertEquals(0, new ProcessBuilder("mount", "-o", on ? "remount,ro" : "remount,rw", PHONE)
				.inheritIO().start().waitFor());
	}

	/**
	 * Deletes the row at position of a screen that holds two: while the phone storage is read-only
	 * the row stays, then it is deleted with the storage writable again.
	 */
	static void deleteAt(AbsListView list, AbsListView.MultiChoiceModeListener mode, int position)
			throws Exception {
		list.setItemChecked(position, true);
		readOnly(true);
		mode.onActionItemClicked(null, new RoboMenuItem(R.id.menu_delete));
		assertEquals(2, list.getAdapter().getCount());
		readOnly(false);
		list.setItemChecked(position, true);
		mode.onActionItemClicked(null, new RoboMenuItem(R.id.menu_delete));
	}

	static File write(String path, String text) throws Exception {
		File f = new File(path);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(text.getBytes("UTF-8"));
		}
		return f;
	}

	static void broadcast(String action, String path) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.fromFile(new File(path))));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Clicks a button of the home screen and builds the screen that it starts. */
	static <T extends Activity> T open(MainActivity main, int button, Class<T> screen) {
		main.findViewById(button).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper, as the app's background searches post to it, until done holds. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** The used/total text that the app makes of a storage's real figures. */
	static String usedOfTotal(String dir) {
		File f = new File(dir);
		long total = f.getTotalSpace();
		return Conversion.formatFileSize(total - f.getUsableSpace()) + "/" + Conversion.formatFileSize(total);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
