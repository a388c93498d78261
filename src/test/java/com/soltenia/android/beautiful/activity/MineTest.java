/*
 * Tests the "Mine" tab of MainActivity for a logged-in user. Server state is prepared through the
 * app's own network calls for posting, following and registering, rather than through screens.
 * mine() logs in on the login screen that "Mine" opens, then restarts MainActivity so the tab
 * reloads. back() runs the same restart after another screen is visited. The tests check the
 * counts, profile edits that survive a fresh app state, following fans back, feedback, the version
 * download and the about and agreement pages. Server values are set and read through Tests.apiA.
 */
package com.soltenia.android.beautiful.activity;

import static com.soltenia.android.beautiful.Screens.toast;
import static com.soltenia.android.beautiful.activity.AccountTest.click;
import static com.soltenia.android.beautiful.activity.AccountTest.next;
import static com.soltenia.android.beautiful.activity.AccountTest.text;
import static com.soltenia.android.beautiful.activity.AccountTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.webkit.WebView;

import com.soltenia.android.beautiful.MyApplication;
import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.util.LoadFind;
import com.soltenia.android.beautiful.util.LoginAndRegist;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** Version A's "Mine" tab for a logged-in user: its counts, the profile, fans and follows, settings. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

	/**
	 * JUnit builds one instance per test, so each test gets its own new phone number.
	 */
	private final String phone = Tests.phone();

	@Before
	public void setUp() {
		Tests.server();
	}

	/** The app started, logged in on the login screen that "Mine" opens, and back on "Mine". */
	private static ActivityController<MainActivity> mine(String phone, String password) {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// AccountTest.mine gives the login screen that "Mine" opens. After the restart it must
		// give null, showing that "Mine" no longer leads to a login screen.
		AccountTest.login(AccountTest.mine(main.get()), phone, password);
		main.pause().stop().restart().resume();
		assertNull(AccountTest.mine(main.get()));
		return main;
	}

	/** Leaves "Mine" for another screen and comes back to it. */
	private static void back(ActivityController<MainActivity> main) {
		// The same restart cycle makes "Mine" reload its counts.
		main.pause().stop().restart().resume();
	}

	/** The current user follows f_id through the app's own call, as the "+关注" of a fan's row does. */
	private static void follow(String f_id) {
		Tests.Answer followed = new Tests.Answer();
		// Follows through the app's own call, and the Answer's awaited result must be "ok".
		LoginAndRegist.whetherAttention(f_id, followed);
		assertEquals("ok", followed.await());
	}

	@Test
	public void personalPageCountsComeFromTheServer() {
		// a new user with one post, followed by two new users, following nobody
		String me = Tests.register(phone, "pass123");
		// A one-element array lets the anonymous listener set a flag that the test waits on.
		// onFail does nothing, so a failed post shows up as the wait never coming true.
		final boolean[] posted = new boolean[1];
		LoadFind.upLoadPostsContent("第一帖", "你好", "", "", 0, new LoadFind.OnLoadedListener() {
			@Override
			public void onSuccess(String result) {
				posted[0] = true;
			}

			@Override
			public void onFail(String msg) {
			}
		});
		assertTrue(Tests.idle(() -> posted[0]));
		for (int i = 0; i < 2; i++) {
			Tests.newUser();
			follow(me);
		}
		// The test waits for the fans count, and the other two counts are read once it has
		// arrived.
		MainActivity main = mine(phone, "pass123").get();
		assertTrue(Tests.idle(() -> text(main, R.id.tvFans).equals("粉丝 2")));
		assertEquals("关注 0", text(main, R.id.tvSee));
		assertEquals("动态 1", text(main, R.id.tvBeLike));
	}

	@Test
	public void editedNameAndPictureShowAfterReopening() throws Exception {
		AccountTest.registered(phone, "pass123");
		MainActivity main = mine(phone, "pass123").get();
		click(main, R.id.imagebt);
		PersonalActivity personal = next(main, PersonalActivity.class);

		// a picture on the device, chosen in the picker
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// Writes a 40 by 30 blue PNG into the public pictures directory and hands it back as the
		// picker's result.
		dir.mkdirs();
		File png = new File(dir, "me.png");
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		click(personal, R.id.circlePic);
		Intent pick = shadowOf(personal).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// receiveResult delivers the picture to the pending pick. The JSONParser log of an
		// uploaded image URL then shows the upload was answered.
		shadowOf(personal).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		assertTrue(Tests.idle(() -> Tests.logged("JSONParser", "imageUrl=/Uploads/") > 0));
		// An eleven-digit age is refused with a toast; 25 is accepted along with the new name.
		type(personal, R.id.etAge, "99999999999");
		assertEquals("年龄格式不正确", toast(personal, R.id.btCun));
		type(personal, R.id.etAge, "25");
		type(personal, R.id.etNiCheng, "新名字");
		click(personal, R.id.btCun);
		assertTrue(Tests.idle(personal::isFinishing));

		// the app started anew reads the user back from its file
		Field user = MyApplication.class.getDeclaredField("user");
		// The private user field is cleared by reflection so the next MainActivity has to load the
		// user again. A width of 40 shows that the uploaded picture is displayed, not some other
		// image.
		user.setAccessible(true);
		user.set(MyApplication.getApp(), null);
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(AccountTest.mine(again));
		assertEquals("新名字", text(again, R.id.tvName));
		ImageView shown = (ImageView) again.findViewById(R.id.imageSmall);
		assertTrue(Tests.idle(() -> shown.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 40));
	}

	@Test
	public void followingAFanBackCountsOnBothSides() {
		// a new user following another one, and followed by a third, who follows them both
		String other = Tests.newUser();
		String me = Tests.register(phone, "pass123");
		follow(other);
		String fan = Tests.phone();
		Tests.register(fan, "secret1");
		follow(me);
		follow(other);
		ActivityController<MainActivity> main = mine(phone, "pass123");
		assertTrue(Tests.idle(() -> text(main.get(), R.id.tvSee).equals("关注 1")));
		click(main.get(), R.id.tvFans);
		FansActivity fans = next(main.get(), FansActivity.class);
		assertTrue(Tests.idle(() -> fans.adapter != null));
		ListView list = (ListView) fans.findViewById(R.id.lvFans);
		// Row 0 is the only fan, and its button offers to follow back.
		View row = fans.adapter.getView(0, null, list);
		assertEquals(fan, text(row, R.id.tv_name));
		assertEquals("+关注", text(row, R.id.cb_attention));

		// Following back flips the label. The fan's row then shows one fan, me, and two follows,
		// and my own follows rise to 2.
		row.findViewById(R.id.cb_attention).performClick();
		assertTrue(Tests.idle(() -> text(row, R.id.cb_attention).equals("已关注")));
		assertEquals("粉丝：1	关注：2", text(row, R.id.tv_fan_and_attention));
		back(main);
		assertTrue(Tests.idle(() -> text(main.get(), R.id.tvSee).equals("关注 2")));
		click(main.get(), R.id.tvSee);
		SeeActivity see = next(main.get(), SeeActivity.class);
		assertTrue(Tests.idle(() -> see.adapter != null));
		assertEquals(2, see.adapter.getCount());

		// Tapping the fan's picture opens their page, which shows 1 fan.
		row.findViewById(R.id.iv_pic).performClick();
		OthersActivity page = next(fans, OthersActivity.class);
		assertTrue(Tests.idle(() -> text(page, R.id.tv_name).equals(fan)));
		assertEquals("粉丝 1", text(page, R.id.tvFans));

		// A second click unfollows: the fan's count drops to 0, and my follows fall back to 1.
		row.findViewById(R.id.cb_attention).performClick();
		assertTrue(Tests.idle(() -> text(row, R.id.cb_attention).equals("+关注")));
		assertEquals("粉丝：0	关注：2", text(row, R.id.tv_fan_and_attention));
		back(main);
		assertTrue(Tests.idle(() -> text(main.get(), R.id.tvSee).equals("关注 1")));
	}

	/** Settings, opened from "Mine" by a newly registered user. */
	private SetActivity settings() {
		// Each call registers and logs in the same phone again, so a test can call settings() only
		// once.
		AccountTest.registered(phone, "pass123");
		MainActivity main = mine(phone, "pass123").get();
		click(main, R.id.imageSheZhi);
		return next(main, SetActivity.class);
	}

	@Test
	public void feedbackIsStoredAndAnEmptyOneRefused() throws Exception {
		SetActivity set = settings();
		click(set, R.id.buttonIdea);
		OpinionActivity opinion = next(set, OpinionActivity.class);

		// An empty submit makes OpinionActivity log an error. A filled one logs a response, and
		// the feedback stored on the server must contain the typed text.
		click(opinion, R.id.btTiJiao);
		assertTrue(Tests.idle(() -> Tests.logged("OpinionActivity", "error-->") > 0));
		type(opinion, R.id.etIdea, "more lessons, " + phone);
		type(opinion, R.id.editText1, "12345");
		click(opinion, R.id.btTiJiao);
		assertTrue(Tests.idle(() -> Tests.logged("OpinionActivity", "response-->") > 0));

		assertTrue(String.valueOf(Tests.apiA("feedback")).contains("more lessons, " + phone));
	}

	@Test
	public void versionDownloadsANewerOne() throws Exception {
		SetActivity set = settings();
		click(set, R.id.buttonPPL);
		VersionActivity version = next(set, VersionActivity.class);
		// With the server's default release, the update button only shows the toast that the app
		// is already current.
		assertTrue(text(version, R.id.tv_version).endsWith("Version 2.0.2"));

		click(version, R.id.bt_update);
		assertTrue(Tests.idle(() -> "您的应用已经是最新版本！".equals(ShadowToast.getTextOfLatestToast())));

		// The expected bytes are those of the apk file the stub server serves.
		byte[] apk = Files.readAllBytes(new File("stubs/server/files/Uploads/app/beautiful.apk").toPath());
		File saved = new File(version.getExternalCacheDir(), "beautiful.apk");
		// With release 2.0.3, the apk is downloaded into the external cache directory. The test
		// waits for the full length and then compares the file byte for byte. The finally block
		// resets the release.
		Tests.apiA("release", "2.0.3");
		try {
			click(version, R.id.bt_update);
			assertTrue(Tests.idle(() -> saved.length() == apk.length));
		} finally {
			Tests.apiA("release", null);
		}
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void aboutAndAgreementOpen() {
		SetActivity set = settings();
		click(set, R.id.buttonPPL);
		VersionActivity version = next(set, VersionActivity.class);
		// button2 opens the agreement, whose WebView was loaded with data containing its title.
		// button3 must start AboutPPLActivity, which next checks.
		click(version, R.id.button2);
		AgreementActivity agreement = next(version, AgreementActivity.class);
		WebView page = (WebView) agreement.findViewById(R.id.wv_agreement);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("用户协议"));
		click(version, R.id.button3);
		next(version, AboutPPLActivity.class);
	}
}
