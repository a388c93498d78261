// Plain stand-in (stubs/) for a listener of the Venvy video SDK: told when a buffering starts.
package cn.com.video.venvy.param;

public interface OnJjBufferStartListener {

	void onJjBufferStartListener(int newState);

}
