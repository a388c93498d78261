// Plain stand-in (stubs/) for the Venvy video SDK's player view: hands on to an Android VideoView that
// fills it, so that the resource given plays with Android's player and the listeners hear of it. The
// SDK's own service (app key, page name, video type, saved exit time, outside links) is not rebuilt.
package cn.com.video.venvy.param;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import cn.com.video.venvy.widget.UsetMediaContoller;

public class JjVideoView extends RelativeLayout {

	private final VideoView video;
	private View bufferingView;
	private int bufferPercentage;
	private OnJjOpenStartListener openStart;
	private OnJjOpenSuccessListener openSuccess;
	private OnJjBufferStartListener bufferStart;
	private OnJjBufferingUpdateListener bufferingUpdate;
	private OnJjCompletionListener completion;

	public JjVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		video = new VideoView(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(CENTER_IN_PARENT);
		addView(video, params);
		video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {
						bufferPercentage = percent;
						if (bufferingUpdate != null) {
							bufferingUpdate.onJjBufferingUpdate(percent);
						}
					}
				});
				showBuffering(false);
				if (openSuccess != null) {
					openSuccess.onJjOpenSuccess();
				}
				video.start();
			}
		});
		video.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
					showBuffering(true);
					if (bufferStart != null) {
						bufferStart.onJjBufferStartListener(what);
					}
				} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
					showBuffering(false);
				}
				return false;
			}
		});
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (completion != null) {
					completion.onJjCompletion();
				}
			}
		});
	}

	/** Opens the video at url (or path) and plays it once it is ready. */
	public void setResourceVideo(String url) {
		showBuffering(true);
		if (openStart != null) {
			openStart.onJjOpenStart("正在打开视频");
		}
		video.setVideoPath(url);
	}

	/** Stops the video that plays, before another is opened. */
	public void setVideoJjResetState() {
		video.stopPlayback();
	}

	public void setMediaController(UsetMediaContoller controller) {
		video.setMediaController(controller);
	}

	/** The view shown while the video opens or buffers. */
	public void setMediaBufferingView(View view) {
		bufferingView = view;
	}

	public int getBufferPercentage() {
		return bufferPercentage;
	}

	public void setOnJjOpenStart(OnJjOpenStartListener listener) {
		openStart = listener;
	}

	public void setOnJjOpenSuccess(OnJjOpenSuccessListener listener) {
		openSuccess = listener;
	}

	public void setOnJjBufferStart(OnJjBufferStartListener listener) {
		bufferStart = listener;
	}

	public void setOnJjBufferingUpdateListener(OnJjBufferingUpdateListener listener) {
		bufferingUpdate = listener;
	}

	public void setOnJjCompletionListener(OnJjCompletionListener listener) {
		completion = listener;
	}

	public void setOnJjOutsideLinkClick(OnJjOutsideLinkClickListener listener) {
	}

	public void setVideoJjAppKey(String appKey) {
	}

	public void setVideoJjPageName(String pageName) {
	}

	public void setVideoJjType(int type) {
	}

	public void setVideoJjSaveExitTime(boolean save) {
	}

	private void showBuffering(boolean shown) {
		if (bufferingView != null) {
			bufferingView.setVisibility(shown ? VISIBLE : GONE);
		}
	}

}
