// Plain stand-in (stubs/) for Vitamio's media controller with its full-screen button: Android's own
// controller, with an added button that calls the OnClickFullScreenListener.
package io.vov.vitamio.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

/**
 * This is Android's MediaController, not Vitamio's own; setAnchorView adds a top-end image button
 * that calls the full-screen listener when one is set.
 */
public class MediaController extends android.widget.MediaController {

	public interface OnClickFullScreenListener {
		void onClick(MediaController parent, ImageButton v);
	}

	private OnClickFullScreenListener fullScreenListener;

	public MediaController(Context context) {
		super(context);
	}

	public void setOnClickFullScreenListener(OnClickFullScreenListener listener) {
		fullScreenListener = listener;
	}

	@Override
	public void setAnchorView(View view) {
		super.setAnchorView(view);
		final ImageButton fullScreen = new ImageButton(getContext());
		fullScreen.setImageResource(android.R.drawable.ic_menu_zoom);
		fullScreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fullScreenListener != null) {
					fullScreenListener.onClick(MediaController.this, fullScreen);
				}
			}
		});
		addView(fullScreen, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.END));
	}

}
