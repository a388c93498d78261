package com.soltenia.android.beautiful.stubs;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The xUtils replacement fills an activity's @ViewInject fields from its content view, as B's screens call it. */
@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

	public static class Screen extends Activity {
		@ViewInject(1)
		private TextView title;
		@ViewInject(2)
		private ImageButton back;
		@ViewInject(3)
		private TextView absent;
		private TextView plain;
		private LinearLayout root;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			root = new LinearLayout(this);
			TextView text = new TextView(this);
			text.setId(1);
			root.addView(text);
			ImageButton button = new ImageButton(this);
			button.setId(2);
			root.addView(button);
			setContentView(root);
			ViewUtils.inject(this);
		}
	}

	@Test
	public void injectFillsTheAnnotatedFieldsByTheirIds() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		assertSame(screen.root.getChildAt(0), screen.title);
		assertSame(screen.root.getChildAt(1), screen.back);
		assertNull(screen.absent);
		assertNull(screen.plain);
	}
}
