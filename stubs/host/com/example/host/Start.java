package com.example.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.example.umagicfilemanager.MainActivity;
import com.example.umagicfilemanager.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/*
 * Host stand-in for the start (`mvn test-compile exec:exec`): Robolectric plays the phone. It
 * mounts the stand-in phone storage, points external storage at it, reports its real size, builds
 * MainActivity through its lifecycle, prints the used/total text and saves the window as
 * target/screens/main.png. It asserts nothing and is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	
	public static void main(String[] args) {
		Device.mount(Device.PHONE, 8192);
		Result result;
		try {
			result = JUnitCore.runClasses(Start.class);
		} finally {
			Device.umount(Device.PHONE);
		}
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
	
	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageDirectory(new File(Device.PHONE).toPath());
		Device.report(Device.PHONE);
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println(((TextView) activity.findViewById(R.id.progress_percent)).getText());
		
		View window = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/main.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
