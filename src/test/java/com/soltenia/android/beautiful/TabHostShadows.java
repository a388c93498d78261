package com.soltenia.android.beautiful;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The device's activities-in-a-tab, which Robolectric lacks: its own TabActivity, TabHost and TabSpec
 * shadows keep the tabs as a list without views, and the platform's LocalActivityManager cannot launch
 * an activity under Robolectric. Registered for every test in robolectric.properties. The first three
 * let the platform's own TabActivity, TabHost and TabSpec code run; Manager does what the device's
 * LocalActivityManager does: it creates each tab's activity once, hands its window to the TabHost and
 * moves it through the host's life cycle, pausing the tab left behind.
 */
public final class TabHostShadows {

	private TabHostShadows() {
	}

	@Implements(TabActivity.class)
	public static class Tabs extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(LocalActivityManager.class)
	public static class Manager {

		private static final int CREATED = 0, STARTED = 1, RESUMED = 2, STOPPED = 3;

		private static class Tab {
			ActivityController<? extends Activity> controller;
			int state = CREATED;
		}

		private final Map<String, Tab> started = new LinkedHashMap<>();
		private Tab current;
		private boolean resumed;

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			Tab tab = started.get(id);
			if (tab == null) {
				tab = new Tab();
				try {
					tab.controller = Robolectric.buildActivity(Class.forName(intent.getComponent()
							.getClassName()).asSubclass(Activity.class), intent).create();
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
				started.put(id, tab);
			}
			if (resumed && tab != current) {
				pause(current);
				resume(tab);
			}
			current = tab;
			return tab.controller.get().getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			Tab tab = started.get(id);
			return tab == null ? null : tab.controller.get();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : current.controller.get();
		}

		@Implementation
		protected void dispatchResume() {
			resumed = true;
			resume(current);
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			resumed = false;
			pause(current);
		}

		@Implementation
		protected void dispatchStop() {
			for (Tab tab : started.values()) {
				pause(tab);
				if (tab.state == STARTED) {
					tab.controller.stop();
					tab.state = STOPPED;
				}
			}
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (Tab tab : started.values()) {
				tab.controller.destroy();
			}
			started.clear();
			current = null;
		}

		private static void resume(Tab tab) {
			if (tab == null || tab.state == RESUMED) {
				return;
			}
			if (tab.state == CREATED) {
				tab.controller.start().postCreate(null);
			} else if (tab.state == STOPPED) {
				tab.controller.restart();
			}
			tab.controller.resume();
			tab.state = RESUMED;
		}

		private static void pause(Tab tab) {
			if (tab != null && tab.state == RESUMED) {
				tab.controller.pause();
				tab.state = STARTED;
			}
		}
	}
}
