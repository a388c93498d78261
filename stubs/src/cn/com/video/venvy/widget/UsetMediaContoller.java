// Plain stand-in (stubs/) for the Venvy video SDK's media controller: Android's own controller, which
// the stand-in JjVideoView attaches to its Android VideoView.
package cn.com.video.venvy.widget;

import android.content.Context;
import android.widget.MediaController;

public class UsetMediaContoller extends MediaController {

	public UsetMediaContoller(Context context) {
		super(context);
	}

}
