// Plain stand-in (stubs/) for Vitamio's player, as the stand-in VideoView hands it to OnPreparedListener.
package io.vov.vitamio;

public class MediaPlayer {

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mediaPlayer);
	}

	/** Android's player, which plays the video, keeps its normal speed. */
	public void setPlaybackSpeed(float speed) {
	}

}
