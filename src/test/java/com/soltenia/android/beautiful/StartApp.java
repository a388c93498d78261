package com.soltenia.android.beautiful;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): runs the app as the device launches it. MyApplication, then the launcher
 * activity.MainActivity, or the activity named by -Dactivity (as "am start -n" does). Activities that the
 * shown one starts are opened in turn, as the host would. Saves target/start-Name.png and prints the texts
 * shown. Not a test: surefire runs it only when asked for with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	private static final int WIDTH = 480;
	private static final int HEIGHT = 800;

	@Test
	public void start() throws Exception {
		Tests.server();
		String name = System.getProperty("activity", "activity.MainActivity");
		Intent intent = new Intent();
		Class<?> type = Class.forName(BuildConfig.class.getPackage().getName() + "." + name);
		Activity activity = null;
		for (int opened = 0; type != null && opened < 5; opened++) {
			activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
			final Activity shown = activity;
			Tests.idle(() -> shadowOf(shown).peekNextStartedActivity() != null);
			Tests.idle(1500);
			intent = shadowOf(activity).getNextStartedActivity();
			type = intent == null || intent.getComponent() == null ? null
					: Class.forName(intent.getComponent().getClassName());
		}
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, WIDTH, HEIGHT);
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start-" + activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Shown: " + activity.getClass().getName() + " (" + png + ")");
		print(root);
	}

	private static void print(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		if (view.getVisibility() != View.VISIBLE || at[0] >= WIDTH || at[0] + view.getWidth() <= 0
				|| at[1] >= HEIGHT || at[1] + view.getHeight() <= 0) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
