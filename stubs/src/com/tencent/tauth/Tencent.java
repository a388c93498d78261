// Plain stand-in (stubs/) for the Tencent QQ SDK's entry point: QQ sign-in and sharing are not rebuilt;
// it only hands out the token that QQShare and QzoneShare take.
package com.tencent.tauth;

import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class Tencent {

	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public QQToken getQQToken() {
		return token;
	}

}
