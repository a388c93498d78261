// Plain stand-in (stubs/) for a listener of the Venvy video SDK: told when a link shown over the video is clicked.
package cn.com.video.venvy.param;

public interface OnJjOutsideLinkClickListener {

	void onJjOutsideLinkClick(String url);

}
