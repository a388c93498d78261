// Plain stand-in (stubs/) for Vitamio's video view: hands on to Android's VideoView, so that the path
// given plays with Android's player; the stand-in MediaController attaches as Android's own.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {

	/** Fits the video into the view with its aspect ratio kept. */
	public static final int VIDEO_LAYOUT_SCALE = 1;

	private float videoAspectRatio;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
		super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				videoAspectRatio = mp.getVideoHeight() == 0 ? 0 : (float) mp.getVideoWidth() / mp.getVideoHeight();
				listener.onPrepared(new MediaPlayer());
			}
		});
	}

	/** Width over height of the prepared video; 0 before. */
	public float getVideoAspectRatio() {
		return videoAspectRatio;
	}

	/** Android's VideoView already fits the video into the view with its aspect ratio kept. */
	public void setVideoLayout(int layout, float aspectRatio) {
	}

}
