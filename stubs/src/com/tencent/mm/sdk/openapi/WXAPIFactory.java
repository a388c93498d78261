// Plain stand-in (stubs/) for the WeChat SDK's factory: the API it makes reports WeChat as not
// available, since WeChat is not rebuilt.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return false;
			}
		};
	}

}
