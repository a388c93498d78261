// Plain stand-in (stubs/) for a listener of the Venvy video SDK: told when the video opened and plays.
package cn.com.video.venvy.param;

public interface OnJjOpenSuccessListener {

	void onJjOpenSuccess();

}
