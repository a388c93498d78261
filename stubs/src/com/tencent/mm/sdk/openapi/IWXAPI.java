// Plain stand-in (stubs/) for the WeChat SDK's API: WeChat is not rebuilt.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	/** Registers the app with WeChat; false when that is not possible. */
	boolean registerApp(String appId);

}
