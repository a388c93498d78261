// Plain stand-in (stubs/) for a listener of the Venvy video SDK: told when a video starts to open.
package cn.com.video.venvy.param;

public interface OnJjOpenStartListener {

	void onJjOpenStart(String message);

}
