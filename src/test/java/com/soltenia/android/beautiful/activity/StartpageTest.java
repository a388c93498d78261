/*
 * Starts the app the way a user would and checks what the first screens show. The first test lets
 * the splash finish by itself, then builds the tab host from the intent the splash started and
 * waits for the home tab's three server-filled lists. It then checks that the home buttons switch
 * tabs and that tab 4 shows the logged-out name. The second test saves a user id of 2 with status
 * 1 in preferences before starting, and expects tab 4 to become the teacher's page.
 */
package com.soltenia.android.beautiful.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Screens;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.fragment.Mall_Fragment;
import com.soltenia.android.beautiful.piaoplmain.PiaoPLmain;
import com.soltenia.android.beautiful.service.MyApplication;
import com.soltenia.android.beautiful.utils.UserSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Version B's start: the splash, then PiaoPLmain on the home tab with the server's lists, and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartpageTest {

	@Test
	public void splashOpensTheTabsOnTheServersHome() {
		// The server must be up before the splash starts, because the home lists are requested as
		// soon as the tab host opens.
		Tests.server();
		Startpage_Activity start = Robolectric.buildActivity(Startpage_Activity.class).setup().get();
		// The splash ends itself, and the test only waits for it to finish.
		assertTrue(Tests.idle(() -> start.isFinishing()));
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(PiaoPLmain.class.getName(), next.getComponent().getClassName());

		// Robolectric does not launch the started activity, so the tab host is built from the
		// splash's own intent.
		PiaoPLmain main = Robolectric.buildActivity(PiaoPLmain.class, next).setup().get();
		// The tab host is read through a static field of PiaoPLmain, so it refers to the host that
		// was built last.
		TabHost tab = PiaoPLmain.tab;
		assertEquals(0, tab.getCurrentTab());
		Activity home = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(home instanceof Beautifulfloatinghome_Activity);
		ViewPager carousel = (ViewPager) home.findViewById(R.id.vp);
		GridView love = (GridView) home.findViewById(R.id.homebuiu_lovegridView);
		GridView newest = (GridView) home.findViewById(R.id.homebuiu_newcgridView);
		// The carousel and both grids fill from server answers, so all three are awaited together.
		assertTrue(Tests.idle(() -> carousel.getAdapter() != null && carousel.getAdapter().getCount() > 0
				&& love.getCount() > 0 && newest.getCount() > 0));

		home.findViewById(R.id.homebiu_imbtncourse).performClick();
		assertEquals(1, tab.getCurrentTab());
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof Courseclassification_Activity);
		// Each home button lives on tab 0, so the test switches back there before the next tap.
		tab.setCurrentTab(0);
		home.findViewById(R.id.homebiu_imbtnsq).performClick();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof TTQnewHot);
		tab.setCurrentTab(0);
		home.findViewById(R.id.homebiu_imbtnshop).performClick();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof Mall_Fragment);
		tab.setCurrentTab(4);
		Activity my = main.getLocalActivityManager().getCurrentActivity();
		// With no saved login, the personal tab shows the logged-out name.
		assertEquals("未登录账号", ((TextView) my.findViewById(R.id.personName)).getText().toString());
	}

	@Test
	public void aSavedTeacherLoginOpensOnTheTeachersPage() {
		Tests.server();
		UserSharedPreferences usp = new UserSharedPreferences(RuntimeEnvironment.getApplication());
		usp.setUsrID("2");
		// Status 1 is what makes tab 4 open Teacher_Activity rather than the student's page.
		usp.setStatus("1");
		ActivityController<PiaoPLmain> main = Screens.main();
		// Starting the host loads the saved id into MyApplication.uid.
		assertEquals("2", MyApplication.uid);
		Activity my = Screens.tab(main, 4);
		assertTrue(my instanceof Teacher_Activity);
		TextView name = (TextView) my.findViewById(R.id.teacherName);
		// The name comes from the server, so the test waits for it.
		assertTrue(Tests.idle(() -> "林老师".equals(name.getText().toString())));
	}
}
