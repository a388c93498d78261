// Plain stand-in (stubs/) for a listener of the Venvy video SDK: told when the video played to its end.
package cn.com.video.venvy.param;

public interface OnJjCompletionListener {

	void onJjCompletion();

}
