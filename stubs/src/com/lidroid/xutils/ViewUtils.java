// xUtils 2 replacement (stubs/): fills the @ViewInject fields of an activity, fragment or holder by reflection.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

	/** Fills the activity's @ViewInject fields from its content view; call it after setContentView. */
	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	/**
	 * Fills each field of handler's class that carries @ViewInject(id) with the view of that id under
	 * view. A field whose id is not found keeps its value.
	 */
	public static void inject(Object handler, View view) {
		for (Field field : handler.getClass().getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject == null) {
				continue;
			}
			View found = view.findViewById(inject.value());
			if (found != null) {
				field.setAccessible(true);
				try {
					field.set(handler, found);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

}
