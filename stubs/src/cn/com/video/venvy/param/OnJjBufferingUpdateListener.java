// Plain stand-in (stubs/) for a listener of the Venvy video SDK: told when the buffered part grows.
package cn.com.video.venvy.param;

public interface OnJjBufferingUpdateListener {

	void onJjBufferingUpdate(int percent);

}
