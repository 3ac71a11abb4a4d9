package com.belrilin.maker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, as a phone does it: README's start command runs this. The application is created,
 * the launcher activity IntroActivity is started and followed to MainActivity, and each screen
 * shown is written as a PNG to target/screens/. The device's part (granted permissions, one back
 * camera, the photo store) is set up here as the host's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		// Granting the permissions up front keeps a permission request from stopping the start.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		// Camera id 0 with a default CameraInfo is the one back camera the device offers.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		Device.installPhotoStore();

		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class, launch).create();
		// The intro only has a window to draw once visible() has run.
		intro.start().postCreate(null).resume().visible();
		shoot(intro.get(), "1-intro");
		// The activity the intro starts is taken as the next screen, without checking which one it
		// is.
		Intent next = shadowOf(intro.get()).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shoot(main, "2-main");
	}

	private static void shoot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The fixed 480x800 size is measured EXACTLY, so the picture does not depend on the test
		// window's size.
		int width = 480, height = 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		// If the folder already exists, the false result is harmless.
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + new File(dir, name + ".png").getAbsolutePath());
	}
}
