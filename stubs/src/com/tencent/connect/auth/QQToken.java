// Plain stand-in (stubs/) for the Tencent QQ SDK's token, made for an app id; nobody is signed in.
package com.tencent.connect.auth;

public class QQToken {

	public QQToken(String appId) {
	}

}
