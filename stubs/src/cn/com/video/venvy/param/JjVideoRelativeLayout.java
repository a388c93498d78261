// Plain stand-in (stubs/) for the Venvy video SDK's layout around its player: a plain RelativeLayout;
// the SDK's switch to full screen is not rebuilt.
package cn.com.video.venvy.param;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class JjVideoRelativeLayout extends RelativeLayout {

	public JjVideoRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Names the screen's root layout, which the SDK's full screen would cover. */
	public void setJjToFront(RelativeLayout layout) {
	}

}
